/*
 * Binds settings screen controls to preferences. The key-sound switch and the dial-type radio
 * group show their stored values on open and write back on every change. The cancel item opens
 * RequestCancelActivity.
 */
package com.prirenia.yunxin2.ui.activity;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.utils.SpUtil;

/**
 * 设置：按键音、拨号方式、注销账号
 */
public class SettingActivity extends BaseActivity {
    @Override
    public int initLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "设置", "");
        CompoundButton keySound = findViewById(R.id.sw_key_sound);
        keySound.setChecked(SpUtil.getBoolean(mContext, "key_sound_open"));
        keySound.setOnCheckedChangeListener((b, checked) -> SpUtil.putBoolean(mContext, "key_sound_open", checked));

        RadioGroup dialType = findViewById(R.id.rg_dialtype);
        // Only a stored 4 selects rb_dialtype_4. Any other value, including the default 1 when
        // nothing is stored, selects rb_dialtype_1.
        dialType.check(SpUtil.getInt(mContext, "dialtype", 1) == 4 ? R.id.rb_dialtype_4 : R.id.rb_dialtype_1);
        // Stores 4 for rb_dialtype_4 and 1 for any other checked id.
        dialType.setOnCheckedChangeListener((g, id) -> SpUtil.putInt(mContext, "dialtype", id == R.id.rb_dialtype_4 ? 4 : 1));

        findViewById(R.id.tv_request_cancel).setOnClickListener(v -> startActivity(new Intent(mContext, RequestCancelActivity.class)));
    }
}
