/*
 * Robolectric tests of RemindFragment, which holds two child pages, each with a RecyclerView. Page
 * 0 lists reminders still pending and page 1 lists reminders whose time has passed. Reminders are
 * made through AddPhoneRemindActivity, built directly from an intent. Its result reaches the host
 * only when the test delivers it with receiveResult, or the lists catch up on an EventBus
 * "refresh" event. The controller, host and remind fields are shared across a test, and the second
 * test reassigns host and remind after recreating the activity. The tests check input validation,
 * contact picking, editing that replaces text, refreshing and dialing a past reminder.
 */
package com.prirenia.yunxin2.ui.fragment;

import static com.prirenia.yunxin2.StartAppTest.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.TestSupport;
import com.prirenia.yunxin2.ui.activity.AddPhoneRemindActivity;
import com.prirenia.yunxin2.ui.activity.DialWaitActivity;
import com.prirenia.yunxin2.ui.activity.SelectContactActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemindTest {
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;
    /**
     * JUnit makes a new test instance per test, so each test starts with a fresh fragment. After a
     * recreate the restored fragment must be fetched instead.
     */
    private RemindFragment remind = new RemindFragment();

    /**
     * Each test signs in with its own phone number before the fragment is added.
     */
    private void show(String phone) throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication(), phone, "123456");
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, remind).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list(int page) {
        // Child fragments are indexed in the order the fragment added them. The page's view must
        // already exist, or getView() is null and this throws.
        return remind.getChildFragmentManager().getFragments().get(page).getView().findViewById(R.id.recy);
    }

    private List<String> shown(int page) {
        return texts(list(page), false);
    }

    private static AddPhoneRemindActivity open(Intent it) {
        // Built from the intent alone, so no result flows back to the host by itself.
        return Robolectric.buildActivity(AddPhoneRemindActivity.class, it).setup().get();
    }

    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Writes the message and a time days from now in minute precision, then saves. For example,
     * days = 1 is 86,400,000 ms ahead, and -0.01 is 864,000 ms, that is 14.4 minutes, in the past.
     * It then waits for the screen to finish and requires RESULT_OK.
     */
    private static void save(AddPhoneRemindActivity add, String msg, double days) throws Exception {
        set(add, R.id.et_msg, msg);
        set(add, R.id.et_time, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + (long) (days * 86400000))));
        add.findViewById(R.id.btn_save).performClick();
        assertTrue(TestSupport.idleUntil(add::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void pickedContactIsListedPendingAndEdited() throws Exception {
        show("13800000101");
        // The add button lives inside page 0's list view.
        list(0).findViewById(R.id.btn_add).performClick();
        Intent addIntent = shadowOf(host).getNextStartedActivity();
        AddPhoneRemindActivity add = open(addIntent);
        // Saving with no phone number shows a toast and leaves the screen open.
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入提醒的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        add.findViewById(R.id.btn_pick).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(SelectContactActivity.class.getName(), pick.getComponent().getClassName());
        // Delivers a contact pick carrying name and phone extras, as SelectContactActivity's
        // result would.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "张三").putExtra("phone", "13912345678"));
        save(add, "开会", 1);
        // The host's result is delivered by hand with no data, since the add screen was built
        // apart from the host.
        shadowOf(host).receiveResult(addIntent, Activity.RESULT_OK, null);
        assertTrue(TestSupport.idleUntil(() -> shown(0).containsAll(Arrays.asList("张三", "13912345678", "开会"))));

        list(0).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent editIntent = shadowOf(host).getNextStartedActivity();
        AddPhoneRemindActivity edit = open(editIntent);
        // The edit screen shows every text of the first row, so it opens prefilled from that
        // reminder.
        assertTrue(texts(edit.getWindow().getDecorView(), false).containsAll(texts(list(0).getChildAt(0), false)));
        save(edit, "改期", 2);
        shadowOf(host).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertTrue(TestSupport.idleUntil(() -> shown(0).contains("改期")));
        // The old message is gone, so saving an edit replaces the reminder instead of adding one.
        assertFalse(shown(0).contains("开会"));
    }

    @Test
    public void refreshReloadsBothAndDoneReminderDials() throws Exception {
        show("13800000102");
        // Started with an empty intent and no host, so the lists learn of these reminders only
        // through the refresh below.
        AddPhoneRemindActivity add = open(new Intent());
        set(add, R.id.et_name, "李四");
        set(add, R.id.et_phone, "13700000000");
        // The time is 14.4 minutes in the past, so this reminder is expected on page 1 with a dial
        // button.
        save(add, "回电", -0.01);
        add = open(new Intent());
        set(add, R.id.et_phone, "13600000000");
        save(add, "明天", 1);

        host = controller.recreate().get(); // as on rotation: the pages restored in place are the ones refreshed
        // The restored RemindFragment is a new instance, so list() must read pages from it instead
        // of the old one.
        remind = (RemindFragment) host.getSupportFragmentManager().getFragments().get(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The plain string "refresh" on the default EventBus must reload both pages.
        EventBus.getDefault().post("refresh");
        assertTrue(TestSupport.idleUntil(() -> shown(1).contains("回电") && shown(0).contains("明天")));
        remind.vContact.performClick();
        // The past reminder's dial button passes its number and name to DialWaitActivity as the
        // callNum and name extras.
        list(1).findViewById(R.id.dial).performClick();
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(DialWaitActivity.class.getName(), dial.getComponent().getClassName());
        assertEquals("13700000000", dial.getStringExtra("callNum"));
        assertEquals("李四", dial.getStringExtra("name"));
    }
}
