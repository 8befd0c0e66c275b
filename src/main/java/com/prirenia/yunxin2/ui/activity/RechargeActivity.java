/*
 * Hosts a MealPageFragment in the fl_content container under a back-arrow title bar. All recharge
 * content and logic live in that fragment.
 */
package com.prirenia.yunxin2.ui.activity;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.ui.fragment.MealPageFragment;

/**
 * 账户充值
 */
public class RechargeActivity extends BaseActivity {

    @Override
    public int initLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "账户充值", "");
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new MealPageFragment()).commit();
    }
}
