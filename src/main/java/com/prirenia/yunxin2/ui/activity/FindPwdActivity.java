/*
 * Looks up accounts by phone number. findPwd checks the typed number, shows a loading indicator,
 * posts a "find_pwd" request and puts the returned users into the RecyclerView adapter.
 * hideLoading runs on every outcome. A nonzero result code clears the list and toasts the server
 * message. A failed request toasts the error text and leaves the previous list as it was.
 */
package com.prirenia.yunxin2.ui.activity;

import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.adapter.PwdListAdapter;
import com.prirenia.yunxin2.bean.FindPwdResult;
import com.prirenia.yunxin2.net.RequestManager;
import com.prirenia.yunxin2.utils.StringUtils;
import com.prirenia.yunxin2.utils.ToastUtil;

import java.util.HashMap;

/**
 * 找回密码
 */
public class FindPwdActivity extends BaseActivity {

    private EditText edtPhone;
    private PwdListAdapter mAdapter;

    @Override
    public int initLayoutId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "找回密码", "");
        edtPhone = findViewById(R.id.et_phone);
        RecyclerView rv = findViewById(R.id.rv_pwd);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new PwdListAdapter();
        rv.setAdapter(mAdapter);
        findViewById(R.id.bt_find).setOnClickListener(v -> findPwd());
    }

    private void findPwd() {
        String phone = edtPhone.getText().toString().trim();
        // An invalid number stops here with a toast, before showLoading, so no indicator is left
        // showing and no request is sent.
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtil.showShort(mContext, getString(R.string.number_type_error));
            return;
        }
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        RequestManager.getInstance(mContext).requestAsyn("find_pwd", 2, map, new RequestManager.ReqCallBack<FindPwdResult>() {
            @Override
            public void onReqSuccess(FindPwdResult result) {
                hideLoading();
                // Only code 0 counts as success. Any other code empties the list, so users from an
                // earlier search don't stay on screen under the new error.
                if (result.code == 0) {
                    mAdapter.setNewData(result.users);
                } else {
                    mAdapter.setNewData(null);
                    ToastUtil.showShort(mContext, result.msg);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                hideLoading();
                // On a network failure the adapter is not touched, so the last successful result
                // stays visible.
                ToastUtil.showShort(mContext, errorMsg);
            }
        });
    }
}
