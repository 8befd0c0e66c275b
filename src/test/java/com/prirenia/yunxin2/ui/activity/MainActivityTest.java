/*
 * Two Robolectric tests of MainActivity. One seeds SpUtil with a notice and a forced-update flag
 * and tips, then starts the activity. It expects an update dialog holding only the tips and one
 * button, and a started NoticeActivity that shows the notice. The other taps the dial tab twice
 * and checks that boardUp and the tab icon flip and flip back. It runs twice: the second round
 * uses the activity rebuilt by recreate(), so the toggle must also work after a configuration
 * change.
 */
package com.prirenia.yunxin2.ui.activity;

import static com.prirenia.yunxin2.StartAppTest.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void storedNoticeAndForcedUpdateShow() {
        Context app = RuntimeEnvironment.getApplication();
        SpUtil.putString(app, "notice", "今晚系统维护");
        SpUtil.putBoolean(app, "has_new_version", true);
        SpUtil.putString(app, "update_flag", "y");
        SpUtil.putString(app, "update_tips", "发现新版本");
        // The notice intent is taken from the activity's own shadow right after setup, so the
        // notice is started during startup.
        Intent it = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity();
        // List equality means the dialog holds exactly the tips and 确定, with no second button.
        assertEquals(Arrays.asList("发现新版本", "确定"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), false));
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, it).setup().get();
        assertTrue(texts(notice.getWindow().getDecorView(), false).contains("今晚系统维护"));
    }

    @Test
    public void dialTabAgainFoldsPad() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int round = 0; round < 2; round++) { // the second round after the activity is recreated, as on rotation
            MainActivity main = controller.get();
            // The tab's first child is its icon. Robolectric records which drawable resource it
            // was made from, so the check works without comparing bitmaps.
            ImageView icon = (ImageView) main.dialItem.getChildAt(0);
            main.dialItem.performClick();
            assertTrue(main.boardUp);
            assertEquals(R.drawable.ic_tab_dial_p_down, shadowOf(icon.getDrawable()).getCreatedFromResId());
            main.dialItem.performClick();
            assertFalse(main.boardUp);
            assertEquals(R.drawable.ic_tab_dial_p_up, shadowOf(icon.getDrawable()).getCreatedFromResId());
            if (round == 0) {
                // recreate() replaces the activity, so the next round's controller.get() returns a
                // new MainActivity with fresh dialItem and boardUp fields.
                controller.recreate();
            }
        }
    }
}
