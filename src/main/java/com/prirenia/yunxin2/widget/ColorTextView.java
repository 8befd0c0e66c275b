/*
 * Shows text with the first case-insensitive occurrence of a keyword in the theme colour; null
 * text shows as empty.
 */
package com.prirenia.yunxin2.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prirenia.yunxin2.R;

/**
 * 搜索结果文字：关键字（不分大小写）标成主题色
 */
public class ColorTextView extends TextView {

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShortText(String text, String keyword) {
        if (text == null) {
            text = "";
        }
        int start = -1;
        if (!TextUtils.isEmpty(keyword)) {
            // Tries each start in turn, so the first match wins: "Zhang San" with keyword "san"
            // matches at 6 and colours characters 6 to 8.
            for (int i = 0; i + keyword.length() <= text.length(); i++) {
                if (text.regionMatches(true, i, keyword, 0, keyword.length())) {
                    start = i;
                    break;
                }
            }
        }
        // An empty keyword or no match sets the plain text with no span.
        if (start < 0) {
            setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.theme_color)),
                start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
    }
}
