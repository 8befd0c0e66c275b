/*
 * Entry screen offering registration, password login or, when the stored "sy_quhao" flag is true,
 * a one-key login. Any of the three buttons first records "has_guide" in preferences. Register and
 * login open their screens for a result with request code 1000, and onActivityResult finishes this
 * screen when either returns RESULT_OK. The one-key path asks ShanYanManager for the phone number
 * and posts it as "uid" to the "flash_submit" request. On a zero result code it saves the user
 * fields to preferences, posts "refresh" on the EventBus, opens MainActivity and finishes.
 */
package com.prirenia.yunxin2.ui.activity;

import android.content.Intent;
import android.view.View;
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

public class GuideActivity extends BaseActivity {


    @BindView(R.id.bt_one_key)
    TextView oneKey;

    @Override
    public int initLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void init() {
        super.init();
        // The one-key button is shown only when the "sy_quhao" preference is true, and click
        // checks the same flag again before starting one-key login.
        if (SpUtil.getBoolean(mContext,"sy_quhao")) {
            oneKey.setVisibility(View.VISIBLE);
        }else {
            oneKey.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.regist, R.id.bt_login, R.id.bt_one_key})
    public void click(View v) {
        // This runs before the switch, so the flag is set for any of the three buttons, even if
        // the user later backs out of the screen that opens.
        SpUtil.putBoolean(mContext, "has_guide", true);
        Intent it;
        switch (v.getId()) {
            case R.id.regist:
                it = new Intent(mContext, RegistActivity.class);
                // Request code 1000 is matched in onActivityResult, so a RESULT_OK from the child
                // closes this screen as well.
                startActivityForResult(it, 1000);
                break;
            case R.id.bt_login:
                it = new Intent(mContext, LoginActivity.class);
                startActivityForResult(it, 1000);
                break;
            case R.id.bt_one_key:
                if (SpUtil.getBoolean(mContext,"sy_quhao")) {
                    shanYanLogin();
                }
                break;
        }
    }
    private void shanYanLogin() {
        ShanYanManager.getInstance(mContext).getMobile(new ShanYanManager.OnGetPhoneSuccess() {
            @Override
            public void onSuccess(String s) {
                // The number returned by ShanYanManager goes straight to oneKeyLogin, while onFail
                // only logs and shows the user nothing.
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
                // The server message is toasted for every reply, but only code 0 counts as success
                // and moves on.
                ToastUtil.showShort(GuideActivity.this, result.msg);
                hideLoading();
                if (result.code == 0) {
                    SpUtil.putString(mContext, "user_phone", phone);
                    SpUtil.putString(mContext, "user_id", result.phone);
                    // The stored password is the MD5 of the pwd the server returned, since nothing
                    // was typed on this screen.
                    SpUtil.putString(mContext, "user_account_pwd", Encrypt.getMD5Str(result.pwd));
                    // incall_visible is true only when display equals "1", so any other value,
                    // including an empty one, stores false.
                    SpUtil.putBoolean(mContext, "incall_visible", result.display.equals("1"));

                    //用户资料更新，通知刷新
                    EventBus.getDefault().post("refresh");

                    Intent it = new Intent(mContext, MainActivity.class);
                    startActivity(it);
                    // setResult before finish lets a caller that started this screen for a result
                    // see the success.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On failure the loading indicator is only hidden, and the screen stays open with
                // no message.
                hideLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1000) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
