/*
 * Shows a push item's name, mobile number and message, and gives each row a dial button that
 * starts a call flow for that entry.
 */
package com.prirenia.yunxin2.adapter;

import android.content.Intent;
import android.view.View;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.bean.RemindList;
import com.prirenia.yunxin2.ui.activity.DialWaitActivity;
import com.prirenia.yunxin2.widget.baseAdapter.BaseQuickAdapter;
import com.prirenia.yunxin2.widget.baseAdapter.BaseViewHolder;

public class RemindAdapter extends BaseQuickAdapter<RemindList.DataBean, BaseViewHolder> {

    public RemindAdapter() {
        super(R.layout.item_remind);
    }

    @Override
    protected void convert(BaseViewHolder helper, RemindList.DataBean item, int position) {
        helper.setText(R.id.name, item.push_name);
        helper.setText(R.id.phone, item.push_mobile);
        helper.setText(R.id.title, item.push_msg);
        // A new listener is attached on every bind, so a recycled row always dials the item it
        // currently shows.
        helper.getView(R.id.dial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DialWaitActivity receives the number as callNum and the name as the dial note.
                // mContext comes from BaseQuickAdapter.
                Intent intent = new Intent(mContext, DialWaitActivity.class);
                intent.putExtra("callNum", item.push_mobile);
                intent.putExtra("name", item.push_name); // 拨号备注
                mContext.startActivity(intent);
            }
        });
    }
}
