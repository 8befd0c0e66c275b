/*
 * Binds each menu item's icon and label to a row, and shows the row's separator line only when the
 * item's topBlock flag is true.
 */
package com.prirenia.yunxin2.adapter;

import android.view.View;
import android.widget.ImageView;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.bean.MineMenuItem;
import com.prirenia.yunxin2.widget.baseAdapter.BaseQuickAdapter;
import com.prirenia.yunxin2.widget.baseAdapter.BaseViewHolder;

public class MineAdapter extends BaseQuickAdapter<MineMenuItem, BaseViewHolder> {

    public MineAdapter() {
        super(R.layout.item_mine_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineMenuItem item, int position) {
        View line = helper.getView(R.id.line);
        ImageView iv = helper.getView(R.id.imageView);
        iv.setImageResource(item.resourceId);
        helper.setText(R.id.tv_text, item.name);
        // Both branches set visibility, so a recycled row never keeps the separator from another
        // item.
        if (item.topBlock) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
    }
}
