/*
 * Bottom bar tab built in code as a vertical, centred icon above a 12sp label, with its icons,
 * colours and text read from the BottomBarItem XML attributes. setStatus picks the selected or
 * normal icon and colour. The constructor ends by calling it with false, so every item starts
 * unselected.
 */
package com.prirenia.yunxin2.widget.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenia.yunxin2.R;

/**
 * 底部栏的一项：图标和文字，选中与未选中各有图标和文字颜色
 */
public class BottomBarItem extends LinearLayout {
    private final ImageView mImageView;
    private final TextView mTextView;
    private int mIconNormal;
    private int mIconSelected;
    private int mTextColorNormal;
    private int mTextColorSelected;

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem);
        mIconNormal = ta.getResourceId(R.styleable.BottomBarItem_iconNormal, 0);
        mIconSelected = ta.getResourceId(R.styleable.BottomBarItem_iconSelected, 0);
        // Without the attributes, text colours fall back to text_gray and theme_color, and icons
        // fall back to resource id 0.
        mTextColorNormal = ta.getColor(R.styleable.BottomBarItem_textColorNormal, getResources().getColor(R.color.text_gray));
        mTextColorSelected = ta.getColor(R.styleable.BottomBarItem_textColorSelected, getResources().getColor(R.color.theme_color));
        String text = ta.getString(R.styleable.BottomBarItem_itemText);
        ta.recycle();

        mImageView = new ImageView(context);
        addView(mImageView);
        mTextView = new TextView(context);
        mTextView.setText(text);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(mTextView);
        setStatus(false);
    }

    /**
     * Also shows the new icon at once, even while the item is selected; the next setStatus call
     * shows the correct icon again.
     */
    public void setIconNormalResourceId(int resId) {
        mIconNormal = resId;
        mImageView.setImageResource(resId);
    }

    public void setStatus(boolean isSelected) {
        mImageView.setImageResource(isSelected ? mIconSelected : mIconNormal);
        mTextView.setTextColor(isSelected ? mTextColorSelected : mTextColorNormal);
    }
}
