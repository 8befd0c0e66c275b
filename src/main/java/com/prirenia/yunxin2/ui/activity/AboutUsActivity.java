/*
 * Shows the app's label and installed version name under an About title bar.
 */
package com.prirenia.yunxin2.ui.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.prirenia.yunxin2.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public int initLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "关于我们", "");
        PackageManager pm = getPackageManager();
        ((TextView) findViewById(R.id.tv_app_name)).setText(getApplicationInfo().loadLabel(pm));
        // If the package lookup throws NameNotFoundException, the version text stays as the layout
        // left it and only the stack trace is printed.
        try {
            ((TextView) findViewById(R.id.tv_version)).setText("版本 " + pm.getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
