/*
 * Builds, but does not show, a full-height-style dialog with the loading layout; the caller shows
 * and dismisses it.
 */
package com.prirenia.yunxin2.widget;

import android.app.Dialog;
import android.content.Context;

import com.prirenia.yunxin2.R;

public class LoadingDialog {

    public static Dialog createDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.fullHeightDialog);
        dialog.setContentView(R.layout.dialog_loading);
        return dialog;
    }
}
