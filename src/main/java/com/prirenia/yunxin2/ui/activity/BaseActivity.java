/*
 * Sets up every page the same way before its subclass hooks run. It then offers subclasses the
 * title bar, a reusable loading dialog and tip dialogs.
 */
package com.prirenia.yunxin2.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.presenter.OnDialogClick;
import com.prirenia.yunxin2.utils.statusbar.ImmersionBar;
import com.prirenia.yunxin2.widget.CustomNormalDialog;
import com.prirenia.yunxin2.widget.LoadingDialog;

/**
 * 页面基类：布局、绑定、初始化顺序 init → initData → initView → initListener；沉浸式状态栏。
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Context mContext;
    private Unbinder mUnbinder;
    private Dialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that every hook and dialog can use it.
        mContext = this;
        // Runs before setContentView; setTitleBarTitle later checks the flags it sets.
        initStatusBar();
        setContentView(initLayoutId());
        // Binding must follow setContentView so that the views exist; it is undone in onDestroy.
        mUnbinder = ButterKnife.bind(this);
        init();
        initData();
        initView();
        initListener();
    }

    /** 状态栏透明，内容画到状态栏下面（标题栏由 ImmersionBar 让出高度）。 */
    protected void initStatusBar() {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public abstract int initLayoutId();

    public void init() {
    }

    public void initData() {
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void setTitleBarTitle(int backIcon, String title, String rightText) {
        View bar = findViewById(R.id.title_bar);
        // Checked against the live flags, so a subclass that replaces them without
        // LAYOUT_FULLSCREEN skips the ImmersionBar step.
        if ((getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0) {
            ImmersionBar.setTitleBar(this, bar);
        }
        ImageView back = findViewById(R.id.title_bar_back);
        back.setImageResource(backIcon);
        // The back icon always finishes the page.
        back.setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_bar_title)).setText(title);
    }

    public void showLoading() {
        // The dialog is built on first use and reused after that.
        if (mLoading == null) {
            mLoading = LoadingDialog.createDialog(mContext);
        }
        // Repeated calls while it is showing do not stack dialogs, and hideLoading does nothing
        // when none is showing.
        if (!mLoading.isShowing()) {
            mLoading.show();
        }
    }

    public void hideLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    public void baseTipDialog(String content, String left, String right, boolean cancelable, OnDialogClick listener) {
        CustomNormalDialog.showTip(mContext, content, left, right, cancelable, listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        mUnbinder.unbind();
    }
}
