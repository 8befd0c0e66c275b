package com.prirenia.yunxin2.presenter;

/** Called when the confirming button of a tip dialog is pressed. */
public interface OnDialogClick {
    void onOkClick();
}
