/*
 * Shows each balance entry as a name and value pair in an item_phone_balance row.
 */
package com.prirenia.yunxin2.adapter;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.bean.PhoneBalance;
import com.prirenia.yunxin2.widget.baseAdapter.BaseQuickAdapter;
import com.prirenia.yunxin2.widget.baseAdapter.BaseViewHolder;

public class PhoneBalanceAdpater extends BaseQuickAdapter<PhoneBalance.DataBean, BaseViewHolder> {

    public PhoneBalanceAdpater() {
        super(R.layout.item_phone_balance);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneBalance.DataBean item, int position) {
        helper.setText(R.id.name, item.name);
        helper.setText(R.id.value, item.value);
    }
}
