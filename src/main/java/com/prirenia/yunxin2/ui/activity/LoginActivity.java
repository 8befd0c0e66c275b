/*
 * Password login screen that also offers one-key login when the "sy_quhao" preference is true, and
 * in that case initView starts one-key login straight away. The password path requires a non-empty
 * account, a non-empty password and a selected agreement box, then sends uid and the MD5 of the
 * password to "user_login". Both login paths handle success the same way: they toast the server
 * message and, on code 0, write user_phone, user_id, user_account_pwd and incall_visible to
 * preferences, post "refresh" on the EventBus, open MainActivity, set RESULT_OK and finish. The
 * protocol text carries two clickable ranges that open WebViewActivity pages.
 */
package com.prirenia.yunxin2.ui.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.prirenia.yunxin2.net.RequestManager;
import com.prirenia.yunxin2.utils.Encrypt;
import com.prirenia.yunxin2.utils.LogUtil;
import com.prirenia.yunxin2.utils.ShanYanManager;
import com.prirenia.yunxin2.utils.SpUtil;
import com.prirenia.yunxin2.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_login_phone)
    EditText edtPhone;

    @BindView(R.id.et_login_pwd)
    EditText edtPwd;

    @BindView(R.id.visible)
    ImageView ivVisible;

    @BindView(R.id.txt_protocol)
    TextView tvProtocol;
    @BindView(R.id.bt_login1)
    RelativeLayout oneKey;

    @BindView(R.id.cb_read)
    ImageView cb_read;

    /**
     * True while the password is masked, and the eye icon toggles it together with the
     * transformation method.
     */
    private boolean changeToVisible = true;
    @Override
    public void initView() {
        super.initView();
        // Prefills the account box with the stored user_id, which a successful login sets from the
        // server's phone field.
        String account = SpUtil.getString(mContext, "user_id");
        edtPhone.setText(account);

        tvProtocol.setText(getClickableSpan());
        // LinkMovementMethod is needed so the ClickableSpans in the protocol text receive taps.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        if (SpUtil.getBoolean(mContext,"sy_quhao")) {
            // One-key login starts on its own when the screen opens with the flag set, not only
            // when bt_login1 is tapped.
            shanYanLogin();
            oneKey.setVisibility(View.VISIBLE);
        }else {
            oneKey.setVisibility(View.GONE);
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.bt_login, R.id.back, R.id.visible, R.id.tv_reg, R.id.tv_find,R.id.bt_login1,R.id.cb_read})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.bt_login1:
                if (SpUtil.getBoolean(mContext,"sy_quhao")) {
                    shanYanLogin();
                }
                break;
            case R.id.bt_login:
                // Both inputs are trimmed, so entries made only of whitespace count as empty and
                // stop at the checks below.
                String account = edtPhone.getText().toString().trim();
                String pwd = edtPwd.getText().toString().trim();

                if (account.isEmpty()) {
                    ToastUtil.showShort(mContext, getString(R.string.login_account_hint));
                    return;
                }
                if (pwd.isEmpty()) {
                    ToastUtil.showShort(mContext, getString(R.string.tip_input_pwd));
                    return;
                }
                // The agreement box is an ImageView whose selected state stands for checked, and
                // the cb_read case toggles it.
                if (!cb_read.isSelected()){
                    ToastUtil.showShort(mContext, "请勾选协议");
                    return;
                }
                login(account, pwd);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.cb_read:
                cb_read.setSelected(!cb_read.isSelected());
                break;
            case R.id.protoco2:
                Intent it = new Intent(mContext, WebViewActivity.class);
                it.putExtra("url","file:///android_asset/user_protocol.html");
                startActivity(it);
                break;
            case R.id.visible:
                String pwd2 = edtPwd.getText().toString().trim();
                // Swapping the transformation method shows or masks the text, and the icon's
                // selected state mirrors the change.
                if (changeToVisible) {
                    ivVisible.setSelected(true);
                    changeToVisible = false;
                    edtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivVisible.setSelected(false);
                    changeToVisible = true;
                    edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // The cursor goes to the trimmed length, so for "ab  " it lands at index 2, before
                // the trailing spaces.
                edtPwd.setSelection(pwd2.length());
                break;
            case R.id.tv_reg:
                startActivity(new Intent(mContext, RegistActivity.class));
                break;
            case R.id.tv_find:
                startActivity(new Intent(mContext, FindPwdActivity.class));
                break;
        }
    }
    private void shanYanLogin() {
        ShanYanManager.getInstance(mContext).getMobile(new ShanYanManager.OnGetPhoneSuccess() {
            @Override
            public void onSuccess(String s) {
                // onFail only logs, and the screen stays as it is.
                oneKeyLogin(s);
            }

            @Override
            public void onFail(String s) {
                LogUtil.e("error");
            }
        });
    }

    private void oneKeyLogin(final String phone) {
        showLoading();

        Map<String, String> params = new HashMap<>();

        params.put("uid", phone);
        RequestManager.getInstance(this).requestAsyn("flash_submit", 2, params, new RequestManager.ReqCallBack<LoginResult>() {
            @Override
            public void onReqSuccess(LoginResult result) {
                ToastUtil.showShort(LoginActivity.this, result.msg);
                hideLoading();
                if (result.code == 0) {
                    SpUtil.putString(mContext, "user_phone", phone);
                    SpUtil.putString(mContext, "user_id", result.phone);
                    // This stores the MD5 of the pwd the server returned, whereas login stores the
                    // MD5 of the typed password.
                    SpUtil.putString(mContext, "user_account_pwd", Encrypt.getMD5Str(result.pwd));
                    SpUtil.putBoolean(mContext, "incall_visible", result.display.equals("1"));

                    //用户资料更新，通知刷新
                    EventBus.getDefault().post("refresh");

                    Intent it = new Intent(mContext, MainActivity.class);
                    startActivity(it);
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

    private void login(final String account, final String pwd) {
        showLoading();

        Map<String, String> params = new HashMap<>();

        params.put("uid", account);
        // Only the MD5 hash of the trimmed password is sent.
        params.put("pwd", Encrypt.getMD5Str(pwd));
        RequestManager.getInstance(this).requestAsyn("user_login", 2, params, new RequestManager.ReqCallBack<LoginResult>() {
            @Override
            public void onReqSuccess(LoginResult result) {
                ToastUtil.showShort(LoginActivity.this, result.msg);
                hideLoading();
                if (result.code == 0) {
                    //用户信息写入本地
                    SpUtil.putString(mContext, "user_phone", account);
                    SpUtil.putString(mContext, "user_id", result.phone);
                    // This uses the same hashing as the request, so the stored value equals the
                    // pwd parameter that was sent.
                    SpUtil.putString(mContext, "user_account_pwd", Encrypt.getMD5Str(pwd));
                    SpUtil.putBoolean(mContext, "incall_visible", result.display.equals("1"));

                    //用户资料更新，通知刷新
                    EventBus.getDefault().post("refresh");

                    Intent it = new Intent(mContext, MainActivity.class);
                    startActivity(it);
                    // RESULT_OK lets GuideActivity, which starts this screen with request code
                    // 1000, finish itself too.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Failure only hides the loading indicator, and no message is shown here.
                hideLoading();
            }
        });

    }

    /**
     * 点击协议事件
     */
    private SpannableString getClickableSpan() {
        // The spans below cover two ranges of this text, [0,6) and [7,15), and the character at
        // index 6 between them gets no span.
        SpannableString spanableInfo = new SpannableString("\u300a\u9690\u79c1\u653f\u7b56\u300b\u548c\u300a\u7528\u6237\u8bb8\u53ef\u534f\u8bae\u300b");
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spanableInfo.setSpan(underlineSpan,0,6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The first range opens WebViewActivity on a remote page passed as the "url"
                // extra.
                Intent it = new Intent(mContext, WebViewActivity.class);
                it.putExtra("url","https://privacy.example/mobile/article/detail?merid=8&source=app&id=374");
                startActivity(it);
            }
        }, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The theme color is applied over the same range as the underline and click, so the whole
        // clickable part is styled as a link.
        spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new UnderlineSpan(),7,15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mContext, WebViewActivity.class);
                // The second range opens the bundled user protocol asset in WebViewActivity.
                it.putExtra("url","file:///android_asset/user_protocol.html");
                startActivity(it);
            }
        }, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanableInfo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
