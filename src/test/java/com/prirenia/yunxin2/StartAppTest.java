/*
 * Robolectric tests that launch the app from SplashActivity and check which screen it reaches.
 * start starts the test server via TestSupport and lets the splash screen run until it is
 * finishing. It then builds the activity the splash started, using that same intent, and prints
 * the visible texts of that screen and of any dialog still showing. The first test runs with no
 * saved settings and expects GuideActivity; the second saves has_guide first and expects
 * MainActivity.
 */
package com.prirenia.yunxin2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prirenia.yunxin2.ui.activity.GuideActivity;
import com.prirenia.yunxin2.ui.activity.MainActivity;
import com.prirenia.yunxin2.ui.activity.SplashActivity;
import com.prirenia.yunxin2.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Starts the app from its launcher against the server stand-in and prints the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartReachesGuideWithConfigStored() throws Exception {
        assertEquals(GuideActivity.class, start().getClass());
        // meal must start as a JSON array whose first object begins with goodsid, and ad_data must
        // contain the quoted "014".
        assertTrue(SpUtil.getString(app, "meal").startsWith("[{\"goodsid\"") && SpUtil.getString(app, "ad_data").contains("\"014\""));
        assertTrue(SpUtil.getBoolean(app, "sy_quhao"));
    }

    @Test
    public void laterStartReachesMainWithFourPages() throws Exception {
        SpUtil.putBoolean(app, "has_guide", true);
        Activity main = start();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    private Activity start() throws Exception {
        TestSupport.startServer();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(splash::isFinishing));
        // The intent the splash started; if it started none, this is null and the next line
        // throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + "\nIt shows: " + texts(screen.getWindow().getDecorView(), true)
                + (dialog != null && dialog.isShowing() ? "\nA dialog shows: " + texts(dialog.getWindow().getDecorView(), false) : ""));
        return screen;
    }

    /** Texts of the shown TextViews under v (inWindow: not those on other pages). */
    public static List<String> texts(View v, boolean inWindow) {
        List<String> out = new ArrayList<>();
        // For the screen, getGlobalVisibleRect also drops views lying outside the visible window,
        // such as other pager pages; dialog texts skip that check.
        if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0 && (!inWindow || v.getGlobalVisibleRect(new Rect())))
            out.add(((TextView) v).getText().toString());
        // Walks depth first, each view before its children, in child order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i), inWindow));
        return out;
    }
}
