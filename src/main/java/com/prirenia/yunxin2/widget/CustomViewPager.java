/*
 * Behaves exactly as NoScrollViewPager: it ignores swipes, and setCurrentItem jumps without
 * animation.
 */
package com.prirenia.yunxin2.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 拨号页、提醒页里的 ViewPager：页面只随上方的两个标签切换（标签状态不跟随滑动，所以不能滑动）。
 */
public class CustomViewPager extends NoScrollViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
