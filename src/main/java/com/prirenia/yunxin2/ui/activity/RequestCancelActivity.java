/*
 * Sends the signed-in user's deactivation request when the cancel button is tapped. It reads the
 * user id and password hash that the login flows saved in SpUtil. On a zero response code it
 * clears the saved password, opens LoginActivity and finishes. Any other result or failure keeps
 * the user on this screen and shows a toast.
 */
package com.prirenia.yunxin2.ui.activity;

import android.content.Intent;

import butterknife.OnClick;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.bean.UserInfo;
import com.prirenia.yunxin2.net.RequestManager;
import com.prirenia.yunxin2.utils.SpUtil;
import com.prirenia.yunxin2.utils.ToastUtil;

import java.util.HashMap;

public class RequestCancelActivity extends BaseWhiteBarActivity {

    @Override
    public int initLayoutId() {
        return R.layout.activity_request_cancel;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "申请注销账号", "");
    }

    @OnClick(R.id.btn_cancel)
    public void click() {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        // Both values come from what RegistActivity and the login screens saved: the server's user
        // id and the MD5 password hash.
        map.put("uid", SpUtil.getString(mContext, "user_id"));
        map.put("pwd", SpUtil.getString(mContext, "user_account_pwd"));

        RequestManager.getInstance(mContext).requestAsyn("deactivation", 2, map, new RequestManager.ReqCallBack<UserInfo>() {
            @Override
            public void onReqSuccess(UserInfo result) {
                hideLoading();
                String msg;
                if (result.code == 0) {
                    msg = "您的已经成功申请注销帐号";
                    // Only the saved password is cleared; the user id stays stored.
                    SpUtil.putString(mContext, "user_account_pwd", "");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // For a non-zero code the server's own message is shown.
                    msg = result.msg;
                }
                ToastUtil.showShort(mContext, msg);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                hideLoading();
                // The request failure text is shown as-is.
                ToastUtil.showShort(mContext, errorMsg);
            }
        });
    }
}
