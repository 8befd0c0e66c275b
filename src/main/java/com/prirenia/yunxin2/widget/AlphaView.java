/*
 * Vertical index of the 27 labels A–Z and #, drawn in equal-height cells with the touched one in
 * the theme colour. onTouchEvent turns the finger's y into a cell index, keeps it in current for
 * onDraw, and calls onTextChanged only when the index changes. A press calls onActionChanged with
 * true and sets the background tint; a release or cancel calls it with false and clears the tint.
 */
package com.prirenia.yunxin2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prirenia.yunxin2.R;

/**
 * 联系人字母索引条：竖排 A–Z、#，按住时报告手指下的字母
 */
public class AlphaView extends View {
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    public interface OnRulerChangedListener {
        void onSearchPressed();

        void onTextChanged(char letter);

        void onActionChanged(boolean isActivity);
    }

    private OnRulerChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current = -1;

    public AlphaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setOnRulerChangedListener(OnRulerChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            paint.setColor(ContextCompat.getColor(getContext(), i == current ? R.color.theme_color : R.color.text_gray));
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f,
                    cell * i + (cell - paint.ascent() - paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            current = -1;
            setBackgroundColor(0);
            invalidate();
            if (listener != null) {
                listener.onActionChanged(false);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            current = -1;
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_color));
            if (listener != null) {
                listener.onActionChanged(true);
            }
        }
        // With height 540, each of the 27 cells is 20 px, so y 105 gives 5.25, which is cell 5,
        // "F". The clamp sends touches dragged above or below the view to "A" or "#".
        int index = getHeight() <= 0 ? 0 : (int) (event.getY() * LETTERS.length() / getHeight());
        index = Math.max(0, Math.min(LETTERS.length() - 1, index));
        if (index != current) {
            current = index;
            invalidate();
            if (listener != null) {
                listener.onTextChanged(LETTERS.charAt(index));
            }
        }
        return true;
    }
}
