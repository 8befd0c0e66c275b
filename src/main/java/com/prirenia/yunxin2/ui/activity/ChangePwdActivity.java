/*
 * Changes the account password with change_pwd and, on success, updates the stored password form
 * that other requests use.
 */
package com.prirenia.yunxin2.ui.activity;

import android.widget.EditText;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.bean.BaseResult;
import com.prirenia.yunxin2.net.RequestManager;
import com.prirenia.yunxin2.utils.Encrypt;
import com.prirenia.yunxin2.utils.SpUtil;
import com.prirenia.yunxin2.utils.ToastUtil;

import java.util.HashMap;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity {

    private EditText edtOld, edtNew;

    @Override
    public int initLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "修改密码", "");
        edtOld = findViewById(R.id.et_old_pwd);
        edtNew = findViewById(R.id.et_new_pwd);
        findViewById(R.id.bt_submit).setOnClickListener(v -> changePwd());
    }

    private void changePwd() {
        String old = edtOld.getText().toString().trim();
        final String pwd = edtNew.getText().toString().trim();
        // Both fields are required after trimming, so input of only spaces counts as empty.
        if (old.isEmpty() || pwd.isEmpty()) {
            ToastUtil.showShort(mContext, getString(R.string.tip_input_pwd));
            return;
        }
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", SpUtil.getString(mContext, "user_id"));
        // The old password goes in the same Encrypt.getMD5Str form that user_account_pwd holds and
        // that other requests send as pwd.
        map.put("pwd", Encrypt.getMD5Str(old));
        // The new password is sent through Encrypt.rc4toHex instead, the form that find_pwd
        // answers carry.
        map.put("new_pwd", Encrypt.rc4toHex(pwd, "RC4_KEY_PLACEHOLDER"));
        RequestManager.getInstance(mContext).requestAsyn("change_pwd", 2, map, new RequestManager.ReqCallBack<BaseResult>() {
            @Override
            public void onReqSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.showShort(mContext, result.msg);
                if (result.code == 0) {
                    // Storing the new password's getMD5Str form keeps later requests, which read
                    // user_account_pwd, in step with the change.
                    SpUtil.putString(mContext, "user_account_pwd", Encrypt.getMD5Str(pwd));
                    finish();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                hideLoading();
                // A failed request leaves the page open with the exception text shown.
                ToastUtil.showShort(mContext, errorMsg);
            }
        });
    }
}
