/*
 * Tests the dial pad on MainActivity: typing and deleting digits, its list switching between the
 * call log and contact matches, the call button's checks and its server call, dial type 4 with its
 * chooser dialog, key tones, and the call log grouped by number. FakeCalls stands behind the
 * CallLog authority with an in-memory SQLite table. open rebuilds MainActivity after re-enabling
 * clicks and keeps its controller so a test can recreate it. press clicks a view and drains the
 * main looper, type presses the key for each digit through KEYS, and next asserts and returns the
 * next recorded activity start.
 */
package com.prirenia.yunxin2.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.TestSupport;
import com.prirenia.yunxin2.adapter.CallLogAdapter;
import com.prirenia.yunxin2.adapter.ContactAdapter;
import com.prirenia.yunxin2.bean.CallLogData;
import com.prirenia.yunxin2.bean.ContactBean;
import com.prirenia.yunxin2.ui.activity.CallLogDetailActivity;
import com.prirenia.yunxin2.ui.activity.DialWaitActivity;
import com.prirenia.yunxin2.ui.activity.LoginActivity;
import com.prirenia.yunxin2.ui.activity.MainActivity;
import com.prirenia.yunxin2.ui.activity.SettingActivity;
import com.prirenia.yunxin2.utils.ContactManager;
import com.prirenia.yunxin2.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DialTest {
    /** The system call log's stand-in: a table in memory. */
    public static class FakeCalls extends ContentProvider {
        SQLiteDatabase db;
        public boolean onCreate() {
            // A null path gives an in-memory database that lives as long as this provider
            // instance; the table has only the five columns the tests insert.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table calls(number text, name text, date integer, duration integer, type integer)");
            return true;
        }
        public Uri insert(Uri u, ContentValues v) { db.insert("calls", null, v); return u; }
        /**
         * Projection, selection and sort order go straight to SQLite, so a query naming a column
         * outside these five fails.
         */
        public Cursor query(Uri u, String[] c, String s, String[] a, String o) { return db.query("calls", c, s, a, null, null, o); }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Indexed by digit, so KEYS[c - '0'] is the key for character c; any non-digit character falls
     * outside 0 to 9 and throws.
     */
    private static final int[] KEYS = {R.id.ll_dial_0, R.id.ll_dial_1, R.id.ll_dial_2, R.id.ll_dial_3, R.id.ll_dial_4,
            R.id.ll_dial_5, R.id.ll_dial_6, R.id.ll_dial_7, R.id.ll_dial_8, R.id.ll_dial_9};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can recreate the same activity, as happens on rotation.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void open() {
        TestSupport.resetClicks();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) press(KEYS[c - '0']);
    }

    private String number() {
        return ((EditText) main.findViewById(R.id.et_call_num)).getText().toString();
    }

    private Intent next(Class<?> screen) {
        Intent it = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), it.getComponent().getClassName());
        return it;
    }

    /**
     * Replaces ContactManager.CONTACTLIST with a list holding only 张三, so contact search needs no
     * provider.
     */
    private static void contactZhang() {
        ContactBean zhang = new ContactBean();
        zhang.mContactName = "张三";
        zhang.phoneNumList.add("13800138000");
        ContactManager.CONTACTLIST = new ArrayList<>();
        ContactManager.CONTACTLIST.add(zhang);
    }

    @Test
    public void padTypesGroupsDeletesAndSearchesContacts() {
        contactZhang();
        open();
        ListView list = main.findViewById(R.id.lv_calllog);
        type("13800138000");
        // Digits are spaced 3-4-4 as they are typed, and a number matching a contact switches the
        // list to contact results.
        assertEquals("138 0013 8000", number());
        assertTrue(list.getAdapter() instanceof ContactAdapter);
        assertEquals(1, list.getAdapter().getCount());
        press(R.id.ll_dial_del);
        assertEquals("138 0013 800", number());
        // A long press on delete clears every digit and brings back the call log list.
        main.findViewById(R.id.ll_dial_del).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", number());
        assertTrue(list.getAdapter() instanceof CallLogAdapter);
        type("5");
        // One digit shows the ll_item panel; deleting that digit hides it again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_item).getVisibility());
        press(R.id.ll_dial_del);
        assertEquals(View.GONE, main.findViewById(R.id.ll_item).getVisibility());

        main = controller.recreate().get(); // as on rotation: the pad restored in place still searches
        shadowOf(Looper.getMainLooper()).idle();
        type("138");
        list = main.findViewById(R.id.lv_calllog);
        assertTrue(list.getAdapter() instanceof ContactAdapter);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void callLogGroupsByNumberAndOpensDetail() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        Robolectric.setupContentProvider(FakeCalls.class, CallLog.AUTHORITY);
        long now = System.currentTimeMillis();
        // Each row holds number, age in ms and call type (1 incoming, 2 outgoing, 3 missed). The
        // first and third rows are the same number with and without spaces, so they must group as
        // one entry, giving two entries in all. The 138 entry comes first because its newest call
        // is 0 ms old, against 30000 for 139.
        String[][] calls = {{"13800138000", "60000", "1"}, {"13900139000", "30000", "2"}, {"138 0013 8000", "0", "3"}};
        for (String[] c : calls) {
            ContentValues v = new ContentValues();
            v.put(CallLog.Calls.NUMBER, c[0]);
            v.put(CallLog.Calls.DATE, now - Long.parseLong(c[1]));
            v.put(CallLog.Calls.DURATION, 65);
            v.put(CallLog.Calls.TYPE, Integer.parseInt(c[2]));
            app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
        }
        contactZhang();
        open();
        ListView list = main.findViewById(R.id.lv_calllog);
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2));
        list.performItemClick(null, 0, 0);
        Intent it = next(CallLogDetailActivity.class);
        // The grouped entry carries the number without spaces.
        assertEquals("13800138000", ((CallLogData) it.getSerializableExtra("data")).getFilterPhone());

        CallLogDetailActivity detail = Robolectric.buildActivity(CallLogDetailActivity.class, it).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The name is resolved from the list contactZhang set up, not from a provider.
        assertEquals("张三", detail.mContactInfo.mContactName);
        ListView records = detail.findViewById(R.id.fl_records).findViewById(R.id.listview);
        // Both 138 calls are listed newest first, so row 0 is the missed call (type 3), shown as
        // 未接.
        assertEquals(2, records.getAdapter().getCount());
        assertEquals("未接", ((TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void callButtonNeedsSignInAndNumberThenAsksServer() throws Exception {
        open();
        // With no stored sign-in, the call button opens the login screen instead of calling.
        press(R.id.iv_dialout);
        next(LoginActivity.class);

        TestSupport.signIn(app, "13700137000", "123456");
        press(R.id.iv_dialout);
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());

        type("13800138000");
        press(R.id.iv_dialout);
        Intent it = next(DialWaitActivity.class);
        assertEquals("13800138000", it.getStringExtra("callNum"));
        DialWaitActivity wait = Robolectric.buildActivity(DialWaitActivity.class, it).setup().get();
        TextView msg = wait.findViewById(R.id.tv_msg);
        // The wait screen shows this message once the server has answered the call request.
        assertTrue(TestSupport.idleUntil(() -> msg.getText().toString().equals("呼叫成功,请注意接听来电")));
        wait.findViewById(R.id.btn_hangup).performClick();
        assertTrue(wait.isFinishing());
    }

    @Test
    public void dialTypeFourAsksThenCallsBackOrOpensTheDialer() throws Exception {
        TestSupport.signIn(app, "13700137000", "123456");
        open();
        press(R.id.ll_dial_set);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next(SettingActivity.class)).setup().get();
        // Dial type 4 is chosen on a separate settings screen and takes effect on MainActivity's
        // next call.
        setting.findViewById(R.id.rb_dialtype_4).performClick();
        type("13800138000");
        for (int choice : new int[]{R.id.i1, R.id.i2}) {
            press(R.id.iv_dialout);
            Dialog chooser = ShadowDialog.getLatestDialog();
            chooser.findViewById(R.id.ok).performClick();
            // Pressing ok before a choice is picked leaves the chooser open.
            assertTrue(chooser.isShowing());
            chooser.findViewById(choice).performClick();
            chooser.findViewById(R.id.ok).performClick();
            assertFalse(chooser.isShowing());
        }
        // Two starts were recorded, and the one from i2 is read first: the system dialer with the
        // number as a tel URI. The earlier one, from i1, is the wait screen for a server call.
        Intent dialer = shadowOf(app).getNextStartedActivity(); // the latest first
        assertEquals(Intent.ACTION_DIAL, dialer.getAction());
        assertEquals("tel:13800138000", dialer.getDataString());
        assertEquals("13800138000", next(DialWaitActivity.class).getStringExtra("callNum"));
    }

    @Test
    public void keyTonesOutliveAnotherDialPad() {
        SpUtil.putBoolean(app, "key_sound_open", true);
        open();
        // A second MainActivity is built and destroyed while the first stays open, so tearing down
        // the second pad must not silence the first pad's key tones.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        // Counting from here ignores tones played earlier; the one new tone must be DTMF 5.
        int played = ShadowToneGenerator.getPlayedTones().size();
        type("5");
        assertEquals(played + 1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(ToneGenerator.TONE_DTMF_5, ShadowToneGenerator.getPlayedTones().get(played).type());
    }
}
