/*
 * Fills a row with a push item's name, mobile number, message and time. Unlike RemindAdapter it
 * shows the time and attaches no dial action.
 */
package com.prirenia.yunxin2.adapter;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.bean.RemindList;
import com.prirenia.yunxin2.widget.baseAdapter.BaseQuickAdapter;
import com.prirenia.yunxin2.widget.baseAdapter.BaseViewHolder;

public class NotRemindAdapter extends BaseQuickAdapter<RemindList.DataBean, BaseViewHolder> {

    public NotRemindAdapter() {
        super(R.layout.item_not_remind);
    }

    @Override
    protected void convert(BaseViewHolder helper, RemindList.DataBean item, int position) {
        helper.setText(R.id.name, item.push_name);
        helper.setText(R.id.phone, item.push_mobile);
        helper.setText(R.id.title, item.push_msg);
        helper.setText(R.id.time, item.push_time);
    }
}
