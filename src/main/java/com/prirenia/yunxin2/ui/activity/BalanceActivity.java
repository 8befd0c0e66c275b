/*
 * Shows the account's figures from get_balance as name and value rows. They are loaded once, when
 * the view is set up, with the stored user id and password.
 */
package com.prirenia.yunxin2.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.adapter.PhoneBalanceAdpater;
import com.prirenia.yunxin2.bean.PhoneBalance;
import com.prirenia.yunxin2.net.RequestManager;
import com.prirenia.yunxin2.utils.SpUtil;
import com.prirenia.yunxin2.utils.ToastUtil;

import java.util.HashMap;

/**
 * 我的话费
 */
public class BalanceActivity extends BaseActivity {
    /**
     * Created with the page and filled only on a successful answer.
     */
    private PhoneBalanceAdpater adapter = new PhoneBalanceAdpater();

    @Override
    public int initLayoutId() {
        return R.layout.activity_balance;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "我的话费", "");
        RecyclerView recy = findViewById(R.id.recy);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        // The dialog is hidden in both callbacks, so it closes whatever the outcome.
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", SpUtil.getString(mContext, "user_id"));
        map.put("pwd", SpUtil.getString(mContext, "user_account_pwd"));
        RequestManager.getInstance(mContext).requestAsyn("get_balance", 2, map, new RequestManager.ReqCallBack<PhoneBalance>() {
            @Override
            public void onReqSuccess(PhoneBalance result) {
                hideLoading();
                // A non-zero code shows the server's msg and leaves the list as it was.
                if (result.code == 0) {
                    adapter.setNewData(result.data);
                } else {
                    ToastUtil.showShort(mContext, result.msg);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                hideLoading();
                // errorMsg is the exception text RequestManager builds, such as a timeout's, and
                // is shown as is.
                ToastUtil.showShort(mContext, errorMsg);
            }
        });
    }
}
