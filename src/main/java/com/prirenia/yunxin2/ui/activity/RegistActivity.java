/*
 * Drives account registration by phone number, with a one-key sign-in as an alternative. The user
 * asks for an SMS code through getCode, which starts a 60-second MyCountDownTimer that locks the
 * code button. Then regist submits phone, code and password and, on success, chains straight into
 * login with the same phone and password. Both login and the one-key path (shanYanLogin to
 * oneKeyLogin) save the session to SpUtil, post "refresh" on EventBus, open MainActivity and
 * finish with RESULT_OK.
 */
package com.prirenia.yunxin2.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.bean.LoginResult;
import com.prirenia.yunxin2.bean.UserInfo;
import com.prirenia.yunxin2.net.RequestManager;
import com.prirenia.yunxin2.utils.Encrypt;
import com.prirenia.yunxin2.utils.LogUtil;
import com.prirenia.yunxin2.utils.ShanYanManager;
import com.prirenia.yunxin2.utils.SpUtil;
import com.prirenia.yunxin2.utils.StringUtils;
import com.prirenia.yunxin2.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class RegistActivity extends BaseActivity {

    @BindView(R.id.et_login_phone)
    EditText edtPhone;
    @BindView(R.id.et_pwd)
    EditText edtPwd;
    @BindView(R.id.et_code)
    EditText edtCode;
    @BindView(R.id.visible)
    ImageView ivVisible;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.txt_protocol)
    TextView tvProtocol;
    @BindView(R.id.bt_login1)
    RelativeLayout oneKey;
    @BindView(R.id.cb_read)
    ImageView cb_read;

    /**
     * True while the password is masked, so the next tap on the eye icon reveals it; each tap
     * flips the flag.
     */
    private boolean changeToVisible = true;

    /**
     * Null until the first successful code request; onDestroy cancels it so ticks do not reach
     * views after the activity is gone.
     */
    private MyCountDownTimer mMyCountDownTimer;

    @Override
    public int initLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, getString(R.string.settings), "");
        tvProtocol.setText(getClickableSpan());
        // Without LinkMovementMethod the ClickableSpans built by getClickableSpan are drawn but do
        // not react to taps.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        // The stored "sy_quhao" flag decides whether the one-key entry is shown; click checks the
        // same flag again before acting.
        if (SpUtil.getBoolean(mContext, "sy_quhao")) {
            oneKey.setVisibility(View.VISIBLE);
        } else {
            oneKey.setVisibility(View.GONE);
        }
    }

    /**
     * A single handler for every bound view, dispatched on the view id; the id list must match the
     * listeners set up in RegistActivity_ViewBinding.
     */
    @OnClick({R.id.back, R.id.visible, R.id.code, R.id.bt_login, R.id.login, R.id.bt_login1, R.id.cb_read})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cb_read:
                // The image's selected state acts as the agreement checkbox; the bt_login branch
                // refuses to register while it is unselected.
                cb_read.setSelected(!cb_read.isSelected());
                break;
            case R.id.visible:
                // Read before the transformation is swapped, because swapping it resets the
                // cursor.
                String pwd2 = edtPwd.getText().toString().trim();
                if (changeToVisible) {
                    ivVisible.setSelected(true);
                    changeToVisible = false;
                    edtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivVisible.setSelected(false);
                    changeToVisible = true;
                    edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the trimmed text; with trailing spaces, e.g.
                // "abc  ", it lands at index 3, not 5.
                edtPwd.setSelection(pwd2.length());
                break;
            case R.id.code:
                String phone = edtPhone.getText().toString().trim();
                // Empty and badly formatted numbers are rejected here, so getCode only ever
                // receives a non-empty string that passes StringUtils.isPhoneNumber.
                if (phone.isEmpty()) {
                    ToastUtil.showShort(mContext, getString(R.string.login_account_hint));
                    break;
                }

                if (!StringUtils.isPhoneNumber(phone)) {
                    ToastUtil.showShort(mContext, getString(R.string.number_type_error));
                    break;
                }

                getCode(phone);
                break;

            // Submits the registration. The checks run in order (phone empty, phone format, code,
            // password, agreement), and the first one that fails shows its toast and breaks
            // without a request.
            case R.id.bt_login:
                String phone1 = edtPhone.getText().toString().trim();
                // This local String hides the TextView field code inside this case; the timer
                // still uses the field.
                String code = edtCode.getText().toString().trim();
                String pwd = edtPwd.getText().toString().trim();

                if (phone1.isEmpty()) {
                    ToastUtil.showShort(mContext, getString(R.string.login_account_hint));
                    break;
                }

                if (!StringUtils.isPhoneNumber(phone1)) {
                    ToastUtil.showShort(mContext, getString(R.string.number_type_error));
                    break;
                }
                if (code.isEmpty()) {
                    ToastUtil.showShort(mContext, getString(R.string.input_code));
                    break;
                }
                if (pwd.isEmpty()) {
                    ToastUtil.showShort(mContext, getString(R.string.tip_input_pwd));
                    break;
                }
                if (!cb_read.isSelected()) {
                    ToastUtil.showShort(mContext, "请勾选协议");
                    break;
                }
                regist(phone1, pwd, code);
                break;
            case R.id.login:
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
            case R.id.bt_login1:
                // Checked again on click, so a tap does nothing if the flag is now false even when
                // the button is visible.
                if (SpUtil.getBoolean(mContext, "sy_quhao")) {
                    shanYanLogin();
                }
                break;
        }

    }

    /**
     * Asks ShanYanManager for the device's number and hands it to oneKeyLogin; a failure is only
     * logged and gives the user no feedback.
     */
    private void shanYanLogin() {
        ShanYanManager.getInstance(mContext).getMobile(new ShanYanManager.OnGetPhoneSuccess() {
            @Override
            public void onSuccess(String phone) {
                oneKeyLogin(phone);
            }

            @Override
            public void onFail(String msg) {
                LogUtil.e("error");
            }
        });
    }

    /**
     * Signs in with the number alone under the "flash_submit" action; the loading shown here is
     * hidden in both callbacks.
     */
    private void oneKeyLogin(String phone) {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", phone);

        RequestManager.getInstance(this).requestAsyn("flash_submit", 2, map, new RequestManager.ReqCallBack<LoginResult>() {
            @Override
            public void onReqSuccess(LoginResult result) {
                // The server message is shown whether or not the code is 0.
                ToastUtil.showShort(RegistActivity.this, result.msg);
                hideLoading();
                if (result.code == 0) {
                    SpUtil.putString(mContext, "user_phone", phone);
                    SpUtil.putString(mContext, "user_id", result.phone);
                    // Unlike login, the stored password hash comes from the pwd the server
                    // returns, not from user input.
                    SpUtil.putString(mContext, "user_account_pwd", Encrypt.getMD5Str(result.pwd));
                    SpUtil.putBoolean(mContext, "incall_visible", result.display.equals("1"));
                    EventBus.getDefault().post("refresh");

                    startActivity(new Intent(mContext, MainActivity.class));
                    // RESULT_OK is set before finish so a caller that started this screen for a
                    // result sees success.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                hideLoading();
            }
        });
    }

    /**
     * Both link ranges come from character offsets in the 15-character string: 0 to 6 covers the
     * first bracketed title, and 7 to 15 covers the second. Index 6, the joining character, stays
     * plain.
     */
    private SpannableString getClickableSpan() {
        SpannableString spanStr = new SpannableString("《隐私政策》和《用户许可协议》");
        spanStr.setSpan(new UnderlineSpan(), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("url", "https://app.example/mobile/article/detail?merid=8&source=app&id=374");
                                startActivity(intent);
                            }
                        }
                , 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Underline, click target and theme colour are three separate spans laid over the same
        // range.
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new UnderlineSpan(), 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("url", "file:///android_asset/user_protocol.html");
                                startActivity(intent);
                            }
                        }
                , 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * Requests an SMS code for the phone; only a response code of 0 starts the countdown.
     */
    private void getCode(String phone) {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);

        RequestManager.getInstance(this).requestAsyn("reg_code", 2, map, new RequestManager.ReqCallBack<UserInfo>() {
            @Override
            public void onReqSuccess(UserInfo result) {
                hideLoading();
                ToastUtil.showShort(mContext, result.msg);
                if (result.code == 0) {
                    // Runs 60000 ms with a tick every 1000 ms, so the button shows about 59, 58,
                    // ... down to 1 before onFinish restores it.
                    mMyCountDownTimer = new MyCountDownTimer(60000, 1000);
                    mMyCountDownTimer.start();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                hideLoading();
            }
        });
    }

    /**
     * Sends the registration. The loading indicator started here stays up on success, because
     * login hides it when it finishes.
     */
    private void regist(String phone, String pwd, String code) {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The invite code is always sent as an empty string.
        map.put("invite", "");
        map.put("vcode", code);
        // Registration sends the password encrypted with rc4toHex, while login below sends an MD5
        // hash of the same plain password.
        map.put("pwd", Encrypt.rc4toHex(pwd, "RC4_KEY_PLACEHOLDER"));

        RequestManager.getInstance(this).requestAsyn("reg_submit", 2, map, new RequestManager.ReqCallBack<LoginResult>() {
            @Override
            public void onReqSuccess(LoginResult result) {
                ToastUtil.showShort(RegistActivity.this, result.msg);
                if (result.code == 0) {
                    // Signs in right away with the plain password typed here; a non-zero code
                    // hides the loading and leaves the user on the form.
                    login(phone, pwd);
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                hideLoading();
            }
        });
    }

    /**
     * Does not call showLoading itself, since it only runs from regist, which already did.
     */
    private void login(String phone, String pwd) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", phone);
        map.put("pwd", Encrypt.getMD5Str(pwd));

        RequestManager.getInstance(this).requestAsyn("user_login", 2, map, new RequestManager.ReqCallBack<LoginResult>() {
            @Override
            public void onReqSuccess(LoginResult result) {
                hideLoading();
                if (result.code == 0) {
                    SpUtil.putString(RegistActivity.this, "user_phone", phone);
                    SpUtil.putString(mContext, "user_id", result.phone);
                    // Stores the same MD5 value sent in the request; RequestCancelActivity later
                    // sends this stored value back for deactivation.
                    SpUtil.putString(mContext, "user_account_pwd", Encrypt.getMD5Str(pwd));
                    SpUtil.putBoolean(mContext, "incall_visible", result.display.equals("1"));
                    EventBus.getDefault().post("refresh");

                    startActivity(new Intent(mContext, MainActivity.class));
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                hideLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only if a code request succeeded.
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
        }
    }

    /**
     * Keeps the code button disabled while it counts down, and is an inner class so it can reach
     * the field code.
     */
    private class MyCountDownTimer extends CountDownTimer {

        private MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            code.setClickable(false);
            code.setSelected(true);
            // Whole seconds left are found by integer division, e.g. 42700 ms gives 42, and are
            // put into the count_down_resend format.
            code.setText(String.format(getString(R.string.count_down_resend), millisUntilFinished / 1000 + ""));
        }

        @Override
        public void onFinish() {
            // Makes the button clickable again and restores its "get code" label.
            code.setClickable(true);
            code.setSelected(false);
            code.setText(getString(R.string.get_code));
        }
    }
}
