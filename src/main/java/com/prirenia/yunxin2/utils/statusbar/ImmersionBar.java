/*
 * Moves a title bar's content below the status bar by the system status_bar_height dimension, or
 * by 0 if that dimension is not found.
 */
package com.prirenia.yunxin2.utils.statusbar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

public class ImmersionBar {

    /** 标题栏向下让出状态栏的高度（固定高度的标题栏同时加高）。 */
    public static void setTitleBar(Activity activity, View view) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed height (above 0) grows. MATCH_PARENT and WRAP_CONTENT are negative, so
        // those views just get the padding.
        if (lp != null && lp.height > 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
