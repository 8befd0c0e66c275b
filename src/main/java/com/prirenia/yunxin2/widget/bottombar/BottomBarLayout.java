/*
 * Links a row of BottomBarItem children to a ViewPager. setViewPager must be called once the
 * children exist: it records them in order and gives each a click handler. The handler jumps the
 * pager to that page without animation, marks only that item selected and calls the listener.
 * setViewPager then selects the pager's current page.
 */
package com.prirenia.yunxin2.widget.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部Tab栏：子View为BottomBarItem，点击切换ViewPager，每次点击（包括当前项）都回调
 */
public class BottomBarLayout extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int position);
    }

    private final List<BottomBarItem> mItems = new ArrayList<>();
    private ViewPager mViewPager;
    private OnItemSelectedListener mListener;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mItems.clear();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            // Every child must be a BottomBarItem, or this cast throws ClassCastException.
            BottomBarItem item = (BottomBarItem) getChildAt(i);
            mItems.add(item);
            item.setOnClickListener(v -> {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(position, false);
                }
                select(position);
                if (mListener != null) {
                    mListener.onItemSelected(mItems.get(position), position);
                }
            });
        }
        // viewPager must not be null here, since its current page is read at once.
        select(viewPager.getCurrentItem());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private void select(int position) {
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setStatus(i == position);
        }
    }
}
