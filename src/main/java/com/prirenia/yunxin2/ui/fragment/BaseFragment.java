/*
 * Gives fragments a shared lifecycle. onCreate caches the hosting activity as mContext.
 * onCreateView inflates the layout returned by initLayout and binds it with ButterKnife.
 * onViewCreated then calls init, initData, initView and initListener in that order, so each
 * subclass hook runs with bound views and with the earlier hooks already done. It also keeps two
 * separate dialogs, a progress spinner rebuilt on each load and a reused loading dialog, and has a
 * one-call tip dialog helper.
 */
package com.prirenia.yunxin2.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.prirenia.yunxin2.presenter.OnDialogClick;
import com.prirenia.yunxin2.widget.CustomNormalDialog;
import com.prirenia.yunxin2.widget.LoadingDialog;

public abstract class BaseFragment extends Fragment {
    private Dialog dialog;
    protected Context mContext;
    private View mView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses inflate layouts and build dialogs with mContext, so they depend on this
        // running before onCreateView.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No inflater or container is passed, so the subclass decides how to inflate. The view is
        // bound before any init hook runs.
        mView = initLayout();
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initData();
        initView();
        initListener();
    }

    protected abstract View initLayout();

    protected void init() {

    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initListener() {

    }

    private ProgressDialog mProgressDialog;

    protected void loadProgressDialog(@Nullable String message) {

        // A dialog still on screen is dismissed first, so each call replaces the previous spinner
        // instead of stacking a second one.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    /**
     * 关闭 dialog
     */
    protected void dismissProgressDialog() {


        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // Cleared even when it was not showing, so the next load builds a fresh dialog.
        mProgressDialog = null;
    }

    public void showLoading() {
        // Created once and then reused. Later calls only show it when it is hidden, so repeated
        // calls never stack loading dialogs.
        if (dialog == null) {
            dialog = LoadingDialog.createDialog(mContext);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        }
    }

    public void baseTipDialog(String content,String left,String right,OnDialogClick listener){
        CustomNormalDialog.showTip(mContext, content, left, right, true, listener);
    }
}
