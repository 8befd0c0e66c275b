/*
 * Shows the announcement text stored under the "notice" preference key, below a back-arrow title
 * bar; this screen makes no request of its own.
 */
package com.prirenia.yunxin2.ui.activity;

import android.widget.TextView;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.utils.SpUtil;

/**
 * 公告
 */
public class NoticeActivity extends BaseActivity {
    @Override
    public int initLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "公告", "");
        ((TextView) findViewById(R.id.tv_notice)).setText(SpUtil.getString(mContext, "notice"));
    }
}
