/*
 * Shows each recharge package as a row with its name and its price in yuan, and marks the row
 * whose package is flagged selected.
 */
package com.prirenia.yunxin2.adapter;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.bean.GoodsBean;
import com.prirenia.yunxin2.widget.baseAdapter.BaseQuickAdapter;
import com.prirenia.yunxin2.widget.baseAdapter.BaseViewHolder;

/** Recharge packages; the chosen one is marked. */
public class BalanceAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    public BalanceAdapter() {
        super(R.layout.item_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item, int position) {
        helper.setText(R.id.tv_name, item.name);
        // price is a fen string: "1000" parses to 1000.0, and dividing by 100 gives "10.0元".
        helper.setText(R.id.tv_price, Float.parseFloat(item.price) / 100 + "元");
        helper.getView(R.id.ll_goods).setSelected(item.isSelect);
    }
}
