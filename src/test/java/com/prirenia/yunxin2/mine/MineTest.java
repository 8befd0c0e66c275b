/*
 * Robolectric tests for the MineFragment and MealPageFragment screens, driven the way a user would
 * drive them. Each fragment is hosted in a bare FragmentActivity and the main looper is drained
 * after each action. The list is then laid out so rows can be clicked by adapter position. Started
 * activities are read back from the application's shadow. Expected account values are not
 * hard-coded: ask() fetches them straight from the configured server, using the uid and password
 * that sign-in stored in SpUtil. The recharge tests seed a stored package list, then check the
 * refresh gesture and the payment dialog's three outcomes.
 */
package com.prirenia.yunxin2.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.TestSupport;
import com.prirenia.yunxin2.ui.activity.BalanceActivity;
import com.prirenia.yunxin2.ui.activity.LoginActivity;
import com.prirenia.yunxin2.ui.activity.RechargeActivity;
import com.prirenia.yunxin2.ui.activity.RegistActivity;
import com.prirenia.yunxin2.ui.activity.SettingActivity;
import com.prirenia.yunxin2.ui.fragment.MealPageFragment;
import com.prirenia.yunxin2.ui.fragment.MineFragment;
import com.prirenia.yunxin2.utils.SpUtil;
import com.prirenia.yunxin2.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * One Application instance serves SpUtil reads and writes and the started-activity queue, so
     * all helpers and tests share it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start and resume. commitNow then creates the
     * fragment's view at once, and idle() runs whatever the fragment posted while starting. The
     * result is null if the fragment makes no view.
     */
    private View host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
        return f.getView();
    }

    /**
     * Robolectric's paused main looper runs posted tasks only when it is idled, so every action
     * that posts work needs this before its effect can be checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out tall enough to hold every row and gives the row at adapter position p. */
    private static View row(View root, int p) {
        RecyclerView r = root.findViewById(R.id.recy);
        // A 3000 px exact height gives room for every row used here, up to position 8, so each row
        // gets a view holder. Without this layout pass, findViewHolderForAdapterPosition returns
        // null and .itemView throws. Laying out again on each call also picks up adapter changes
        // since the last call.
        r.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 480, 3000);
        return r.findViewHolderForAdapterPosition(p).itemView;
    }

    private static String text(View v, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is absent from v.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * performClick runs the listener synchronously and idle() runs what it posted.
     * getNextStartedActivity removes the intent it returns, so each call sees only newer starts,
     * and it gives null when nothing was started.
     */
    private Intent clickAndNext(View v) {
        v.performClick();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The server's own answer to an action for the signed-in account. */
    private JSONObject ask(String action) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.server_url) + action).openConnection();
        // Turning on output makes HttpURLConnection send a POST. The form body carries the uid and
        // password that sign-in saved, without URL encoding.
        c.setDoOutput(true);
        c.getOutputStream().write(("uid=" + SpUtil.getString(app, "user_id") + "&pwd=" + SpUtil.getString(app, "user_account_pwd")).getBytes(StandardCharsets.UTF_8));
        // An HTTP error status makes getInputStream throw, and a body that is not a JSON object
        // throws JSONException, so either one fails the test.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void signedInMineShowsAccountAndOpensMenu() throws Exception {
        // Sign-in happens before hosting so the fragment finds a stored account when its view is
        // created.
        TestSupport.signIn(app, "13900001111", "pw123456");
        View root = host(new MineFragment());
        String nickname = ask("get_user_stat").getString("nickname");
        // The nickname is filled in asynchronously, so the check waits through idleUntil and must
        // get true back.
        assertTrue(TestSupport.idleUntil(() -> text(root, R.id.nickName).equals(nickname)));
        assertEquals("13900001111", text(root, R.id.tv_phone));
        // While signed in, rows 1, 2 and 4 open the balance, recharge and settings screens.
        assertEquals(BalanceActivity.class.getName(), clickAndNext(row(root, 1)).getComponent().getClassName());
        assertEquals(RechargeActivity.class.getName(), clickAndNext(row(root, 2)).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), clickAndNext(row(root, 4)).getComponent().getClassName());

        // Built directly rather than from the captured intent, so the screen starts with no
        // extras.
        View balance = Robolectric.buildActivity(BalanceActivity.class).setup().get().findViewById(android.R.id.content);
        assertTrue(TestSupport.idleUntil(() -> ((RecyclerView) balance.findViewById(R.id.recy)).getAdapter().getItemCount() == 3));
        // Only the server's first balance entry is compared, on both its name and its value.
        JSONObject first = ask("get_balance").getJSONArray("data").getJSONObject(0);
        assertEquals(first.getString("name"), text(row(balance, 0), R.id.name));
        assertEquals(first.getString("value"), text(row(balance, 0), R.id.value));

        // sign-out asks first; only the dialog's OK clears the password and opens the login
        clickAndNext(row(root, 8).findViewById(R.id.tv_btn));
        // The first click's result is ignored: it only opens the confirmation dialog, whose right
        // button must read 确定.
        assertEquals("确定", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_right));
        // The password is still stored while the dialog is open, so opening the dialog alone does
        // not sign out.
        assertTrue(SpUtil.getString(app, "user_account_pwd").length() > 0);
        Intent next = clickAndNext(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right));
        assertEquals("", SpUtil.getString(app, "user_account_pwd"));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedOutMineSendsToSignUpAndLogin() {
        // No sign-in here; Robolectric gives each test a fresh application, so no account from the
        // other test is stored.
        View root = host(new MineFragment());
        assertEquals("点击登录", text(root, R.id.tv_phone));
        // Signed out, row 1 leads to registration instead of the balance screen.
        assertEquals(RegistActivity.class.getName(), clickAndNext(row(root, 1)).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), clickAndNext(root.findViewById(R.id.rl_item)).getComponent().getClassName());
    }

    /**
     * Stores one package priced "1000", which the page shows as 10.0元 (1000 / 100 = 10.0), so
     * prices are kept in hundredths.
     */
    private View recharge() throws Exception {
        TestSupport.signIn(app, "13900002222", "pw123456");
        SpUtil.putString(app, "meal", "[{\"goodsid\":\"1\",\"name\":\"旧套餐\",\"price\":\"1000\"}]");
        return host(new MealPageFragment());
    }

    private static Dialog pick(View root) {
        // Row 1 holds the first package; clicking it opens the payment dialog, returned as the
        // latest dialog.
        row(root, 1).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rechargeListComesFromStoreAndPullRefreshesIt() throws Exception {
        View root = recharge();
        // Row 1, not row 0, holds the first package.
        assertEquals("旧套餐", text(row(root, 1), R.id.tv_name));
        assertEquals("10.0元", text(row(root, 1), R.id.tv_price));
        View refresh = root.findViewById(R.id.refresh);
        long t = SystemClock.uptimeMillis();
        // Down at y=10, moves to 200 and 400, lifts at 400, all at x=100. SmartRefreshLayout
        // intercepts at the first move (190 px is past the touch slop). On lift it halves the
        // drag: (400 - 10) / 2 = 195 px, past its 60 dp header at the default density of 1, so
        // onRefresh fires.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // After the refresh the list holds 4 items, and the server's package replaces the stored
        // one in row 1.
        assertTrue(TestSupport.idleUntil(() -> ((RecyclerView) root.findViewById(R.id.recy)).getAdapter().getItemCount() == 4));
        assertEquals("10元 100分钟", text(row(root, 1), R.id.tv_name));
    }

    @Test
    public void payByWeChatAndAlipayAndEmptyAccount() throws Exception {
        View root = recharge();
        Dialog d = pick(root);
        // Picking a package marks its row's ll_goods view as selected.
        assertTrue(row(root, 1).findViewById(R.id.ll_goods).isSelected());
        d.findViewById(R.id.rl_wx).performClick();
        d.findViewById(R.id.ok).performClick();
        // The WeChat payment starts its activity asynchronously, so the check peeks until an
        // intent appears and only then takes it.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent wx = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        // Built from the captured intent so the entry screen gets the same extras the page sent;
        // its message is compared with a fixed string.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup().get();
        assertEquals("\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef", text(entry.findViewById(android.R.id.content), R.id.tv_message));

        pick(root).findViewById(R.id.ok).performClick(); // Alipay is the default choice
        // PayTask.pay here answers with resultStatus 6001, and the page is expected to show the
        // pay_fail toast.
        assertTrue(TestSupport.idleUntil(() -> app.getString(R.string.pay_fail).equals(ShadowToast.getTextOfLatestToast())));

        ((TextView) root.findViewById(R.id.edit_phone)).setText("");
        // With the account field empty, the ok click must end in a toast, and one idle is enough
        // to show it.
        pick(root).findViewById(R.id.ok).performClick();
        idle();
        assertEquals("\u8bf7\u8f93\u5165\u5145\u503c\u8d26\u53f7", ShadowToast.getTextOfLatestToast());
    }
}
