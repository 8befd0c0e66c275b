/*
 * Drives the account screens (login, registration, one-tap sign-in, password recovery, password
 * change, deactivation) under Robolectric against the stubserver that setUp starts before each
 * test. Each test builds a screen, fills fields with type, presses views with click, and waits
 * with await or TestSupport.idleUntil for work on other threads to post back to the main looper.
 * Results are read from three places: the latest toast, the next activity start recorded by the
 * application shadow, and the values SpUtil holds under user_id, user_phone and user_account_pwd.
 */
package com.prirenia.yunxin2.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.TestSupport;
import com.prirenia.yunxin2.ui.activity.ChangePwdActivity;
import com.prirenia.yunxin2.ui.activity.FindPwdActivity;
import com.prirenia.yunxin2.ui.activity.GuideActivity;
import com.prirenia.yunxin2.ui.activity.LoginActivity;
import com.prirenia.yunxin2.ui.activity.MainActivity;
import com.prirenia.yunxin2.ui.activity.RegistActivity;
import com.prirenia.yunxin2.ui.activity.RequestCancelActivity;
import com.prirenia.yunxin2.utils.Encrypt;
import com.prirenia.yunxin2.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Called before every test rather than once per class, because startServer restarts the
        // server whenever another Robolectric sandbox owns it and also re-enables ButterKnife
        // clicks.
        TestSupport.startServer();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Draining the main looper runs whatever the click posted, so a toast raised on the main
        // thread can be read right after this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the request a click started: the screen closes or a new toast shows. */
    private static void await(Activity a, int toasts) throws Exception {
        // Counts toasts instead of comparing text, because a failed request may repeat the
        // previous toast's text. The wait gives up after 10 s, and its false result is ignored
        // here, so the asserts that follow are what fail.
        TestSupport.idleUntil(() -> a.isFinishing() || ShadowToast.shownToastCount() > toasts);
    }

    private String next() {
        // Removes one recorded start per call, so two calls never return the same intent; null
        // means nothing was started.
        Intent it = shadowOf(app).getNextStartedActivity();
        return it == null ? null : it.getComponent().getClassName();
    }

    private String sp(String key) {
        return SpUtil.getString(app, key);
    }

    private LoginActivity login(String phone, String pwd) throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_login_phone, phone);
        type(a, R.id.et_login_pwd, pwd);
        // The agreement box must be ticked, or the screen stops at the 请勾选协议 toast before any
        // request is sent.
        click(a, R.id.cb_read);
        // Taken just before the press, so await can tell the reply's toast from earlier ones.
        int n = ShadowToast.shownToastCount();
        click(a, R.id.bt_login);
        await(a, n);
        return a;
    }

    @Test
    public void signInChecksInputAndStoresTheAccount() throws Exception {
        // The account exists on the server first, so the later password checks depend on the
        // server's answer.
        Server.create("13800000001", "abc123");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With an empty form, each press reports only the first missing item: phone, then
        // password, then the unticked agreement box.
        click(a, R.id.bt_login);
        assertEquals(a.getString(R.string.login_account_hint), toast());
        type(a, R.id.et_login_phone, "13800000001");
        click(a, R.id.bt_login);
        assertEquals(a.getString(R.string.tip_input_pwd), toast());
        type(a, R.id.et_login_pwd, "abc123");
        click(a, R.id.bt_login);
        assertEquals("请勾选协议", toast());

        // A wrong password keeps the screen open and starts no other screen.
        LoginActivity wrong = login("13800000001", "nope");
        assertEquals("密码错误", toast());
        assertFalse(wrong.isFinishing());
        assertEquals(null, next());

        // A good login closes the screen, opens MainActivity and stores the phone as both id and
        // phone, with the MD5 of the password rather than the password.
        assertTrue(login("13800000001", "abc123").isFinishing());
        assertEquals(MainActivity.class.getName(), next());
        assertEquals("13800000001", sp("user_id"));
        assertEquals("13800000001", sp("user_phone"));
        assertEquals(Encrypt.getMD5Str("abc123"), sp("user_account_pwd"));
    }

    @Test
    public void registerWithTheCodeSignsIn() throws Exception {
        RegistActivity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
        TextView code = a.findViewById(R.id.code);
        // A 7-digit number is refused with a toast at once, before any request.
        type(a, R.id.et_login_phone, "1380000");
        click(a, R.id.code);
        assertEquals(a.getString(R.string.number_type_error), toast());

        // System.out is swapped so the code the server prints can be read back; the finally
        // restores it even if the wait throws.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            type(a, R.id.et_login_phone, "13800000002");
            click(a, R.id.code);
            // Once the request succeeds, the button label turns into a countdown containing 秒, and
            // the button stays unclickable while it runs.
            TestSupport.idleUntil(() -> code.getText().toString().contains("秒"));
        } finally {
            System.setOut(out);
        }
        assertFalse(code.isClickable());
        // Expects a printed line made of reg_code, the phone, and then the code digits; group 1
        // holds the digits, and the first match is used.
        Matcher m = Pattern.compile("reg_code 13800000002 (\\d+)").matcher(console.toString());
        assertTrue(console.toString(), m.find());

        type(a, R.id.et_code, m.group(1));
        type(a, R.id.et_pwd, "reg456");
        click(a, R.id.cb_read);
        click(a, R.id.bt_login);
        TestSupport.idleUntil(a::isFinishing);
        assertEquals(MainActivity.class.getName(), next());
        assertEquals("13800000002", sp("user_id"));
        assertEquals(Encrypt.getMD5Str("reg456"), sp("user_account_pwd"));
    }

    @Test
    public void oneTapSignInUsesTheSimNumber() throws Exception {
        SpUtil.putBoolean(app, "sy_quhao", true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000003");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        GuideActivity a = Robolectric.buildActivity(GuideActivity.class).setup().get();
        click(a, R.id.bt_one_key);
        TestSupport.idleUntil(a::isFinishing);
        assertEquals(MainActivity.class.getName(), next());
        assertEquals("13800000003", sp("user_id"));
        // The test does not know the stored password, so it only checks that one was stored.
        assertFalse(sp("user_account_pwd").isEmpty());
    }

    @Test
    public void recoveryListsThePasswordInClear() throws Exception {
        Server.create("13800000004", "secret9");
        FindPwdActivity a = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        type(a, R.id.et_phone, "13800000004");
        click(a, R.id.bt_find);
        RecyclerView rv = a.findViewById(R.id.rv_pwd);
        // Rows appear only after the request returns, so the wait is for the first child view.
        assertTrue(TestSupport.idleUntil(() -> rv.getChildCount() > 0));
        assertEquals("secret9", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_pwd)).getText().toString());
    }

    @Test
    public void changedPasswordSignsIn() throws Exception {
        // signIn creates the account and stores its login as the app does, so the change screen
        // runs signed in.
        TestSupport.signIn(app, "13800000005", "old111");
        ChangePwdActivity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(a, R.id.et_old_pwd, "old111");
        type(a, R.id.et_new_pwd, "new222");
        click(a, R.id.bt_submit);
        TestSupport.idleUntil(a::isFinishing);
        assertEquals(Encrypt.getMD5Str("new222"), sp("user_account_pwd"));
        // A fresh login with the new password shows that the change reached the server, not just
        // local storage.
        assertTrue(login("13800000005", "new222").isFinishing());
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void deactivationSignsOut() throws Exception {
        TestSupport.signIn(app, "13800000006", "pw1234");
        RequestCancelActivity a = Robolectric.buildActivity(RequestCancelActivity.class).setup().get();
        click(a, R.id.btn_cancel);
        TestSupport.idleUntil(a::isFinishing);
        // Deactivation empties the stored password and sends the user to the login screen.
        assertEquals("", sp("user_account_pwd"));
        assertEquals(LoginActivity.class.getName(), next());
    }
}
