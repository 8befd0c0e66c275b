/*
 * Both touch methods return false, so the pager neither intercepts nor consumes touches, and its
 * pages' own views still receive them.
 */
package com.prirenia.yunxin2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能滑动的 ViewPager：页面只随标签切换，切换时不带滑动动画。
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Calls with one argument are sent to the two-argument form with smoothScroll false.
        super.setCurrentItem(item, false);
    }
}
