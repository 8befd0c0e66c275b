/*
 * Message dialog with one or two buttons. The constructor only stores the texts; inite must run
 * before show, because it sets the layout, fills it and wires both buttons to the
 * ClickListenerInterface. The button handlers read that field at click time, so setClicklistener
 * may come before or after inite, and a click with no listener does nothing. Neither button
 * dismisses the dialog by itself. showTip runs this whole sequence.
 */
package com.prirenia.yunxin2.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.presenter.OnDialogClick;

/**
 * 提示框：内容和左右两个按钮；左按钮文字为空时只有右按钮。
 */
public class CustomNormalDialog extends Dialog {
    private final String content, left, right;
    private final boolean cancelable;
    private ClickListenerInterface clickListener;

    public interface ClickListenerInterface {
        void doLeft();

        void doRight();
    }

    public CustomNormalDialog(Context context, String content, String left, String right, boolean cancelable) {
        super(context, R.style.fullHeightDialog);
        this.content = content;
        this.left = left;
        this.right = right;
        this.cancelable = cancelable;
    }

    public void inite() {
        setContentView(R.layout.dialog_custom_normal);
        // With cancelable false, neither the back key nor a touch outside closes the dialog, so
        // only a button callback can.
        setCancelable(cancelable);
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
        TextView tvLeft = findViewById(R.id.dialog_left);
        TextView tvRight = findViewById(R.id.dialog_right);
        tvLeft.setText(left);
        tvRight.setText(right);
        if (TextUtils.isEmpty(left)) {
            tvLeft.setVisibility(View.GONE);
            // Hides the divider line as well as the left button.
            findViewById(R.id.dialog_btn_line).setVisibility(View.GONE);
        }
        tvLeft.setOnClickListener(v -> {
            if (clickListener != null) clickListener.doLeft();
        });
        tvRight.setOnClickListener(v -> {
            if (clickListener != null) clickListener.doRight();
        });
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    /** Shows a tip: the left button only dismisses it; the right one dismisses it, then calls listener.onOkClick. */
    public static void showTip(Context context, String content, String left, String right, boolean cancelable, final OnDialogClick listener) {
        final CustomNormalDialog dialog = new CustomNormalDialog(context, content, left, right, cancelable);
        dialog.inite();
        dialog.setClicklistener(new ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                dialog.dismiss();
                // listener must not be null, or the right button throws after dismissing the
                // dialog.
                listener.onOkClick();
            }
        });
        dialog.show();
    }
}
