/*
 * Payment result screen: a title bar with a back icon, over the "message" string passed in the
 * starting intent.
 */
package com.prirenia.yunxin2.wxapi;

import android.widget.TextView;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.ui.activity.BaseActivity;

/**
 * 微信支付结果
 */
public class WXPayEntryActivity extends BaseActivity {

    @Override
    public int initLayoutId() {
        return R.layout.activity_wx_pay_entry;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "支付结果", "");
        ((TextView) findViewById(R.id.tv_message)).setText(getIntent().getStringExtra("message"));
    }
}
