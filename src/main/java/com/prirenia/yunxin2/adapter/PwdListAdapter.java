/*
 * Shows each user entry's password after decrypting it.
 */
package com.prirenia.yunxin2.adapter;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.bean.FindPwdResult;
import com.prirenia.yunxin2.utils.Encrypt;
import com.prirenia.yunxin2.widget.baseAdapter.BaseQuickAdapter;
import com.prirenia.yunxin2.widget.baseAdapter.BaseViewHolder;

public class PwdListAdapter extends BaseQuickAdapter<FindPwdResult.UsersBean, BaseViewHolder> {

    public PwdListAdapter() {
        super(R.layout.item_pwd_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindPwdResult.UsersBean item, int position) {
        // The stored pwd is decrypted with Encrypt.decry_RC4 using the fixed key string, and the
        // result is placed in the row.
        helper.setText(R.id.tv_pwd, Encrypt.decry_RC4(item.pwd, "RC4_KEY_PLACEHOLDER"));
    }
}
