/*
 * Fills the profile screen from stored preferences: a circle-cropped avatar, the nickname, the
 * phone number and the WeChat account, each text with its own label prefix.
 */
package com.prirenia.yunxin2.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.utils.SpUtil;
import com.prirenia.yunxin2.utils.StringUtils;

/**
 * 个人信息
 */
public class SelfInfoActivity extends BaseActivity {

    @Override
    public int initLayoutId() {
        return R.layout.activity_self_info;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "个人信息", "");
        String head = SpUtil.getString(mContext, "head_url");
        // A blank head URL loads the bundled logo instead, and both cases get the circle crop. The
        // cast to Object lets the ternary mix a resource id and a URL string for Glide's load.
        Glide.with(this).load(StringUtils.isBlank(head) ? (Object) R.drawable.ic_logo : head)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) findViewById(R.id.iv_head));
        // A blank nickname shows the setting_nickname string instead. Phone and WeChat are shown
        // exactly as stored, with no fallback.
        String nick = SpUtil.getString(mContext, "nick_name");
        ((TextView) findViewById(R.id.tv_nickname)).setText("昵称：" + (StringUtils.isBlank(nick) ? getString(R.string.setting_nickname) : nick));
        ((TextView) findViewById(R.id.tv_phone)).setText("手机号：" + SpUtil.getString(mContext, "user_phone"));
        ((TextView) findViewById(R.id.tv_wx)).setText("微信：" + SpUtil.getString(mContext, "wx_account"));
    }
}
