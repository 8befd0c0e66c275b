/*
 * Shows the splash layout and asks ConfigManager for configuration. When its callback runs, it
 * opens MainActivity if the has_guide flag is set, or GuideActivity otherwise, and then finishes.
 */
package com.prirenia.yunxin2.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.net.ConfigManager;
import com.prirenia.yunxin2.utils.SpUtil;

/**
 * 启动页：取配置后进入引导页（首次）或主界面
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Navigation happens only inside this callback, so the splash stays up until ConfigManager
        // invokes it.
        ConfigManager.getInstance(this, goods -> {
            boolean guided = SpUtil.getBoolean(this, "has_guide");
            startActivity(new Intent(this, guided ? MainActivity.class : GuideActivity.class));
            finish();
        }).getConfig();
    }
}
