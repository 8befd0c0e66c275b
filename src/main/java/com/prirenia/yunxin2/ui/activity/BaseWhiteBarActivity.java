/*
 * Replaces the base status bar setup. The flags it sets drop LAYOUT_FULLSCREEN, so
 * setTitleBarTitle leaves the title bar in place.
 */
package com.prirenia.yunxin2.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.view.View;

/**
 * 白色状态栏的页面（6.0 起状态栏图标为深色，之前用深色状态栏保证图标可见）。
 */
public abstract class BaseWhiteBarActivity extends BaseActivity {

    @Override
    protected void initStatusBar() {
        // LIGHT_STATUS_BAR exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().setStatusBarColor(Color.DKGRAY);
        }
    }
}
