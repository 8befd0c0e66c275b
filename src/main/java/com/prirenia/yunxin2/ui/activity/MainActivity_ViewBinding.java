/*
 * Butter Knife binding for MainActivity. The constructor finds the bottom bar layout, the view
 * pager and the dial tab item in a view hierarchy and writes them into the activity's fields, and
 * unbind sets those fields back to null.
 */
package com.prirenia.yunxin2.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.widget.NoScrollViewPager;
import com.prirenia.yunxin2.widget.bottombar.BottomBarItem;
import com.prirenia.yunxin2.widget.bottombar.BottomBarLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the window's decor view, so this must run after the content view is set, or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mBottomBarLayout = Utils.findRequiredViewAsType(source, R.id.bbl, "field 'mBottomBarLayout'", BottomBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoScrollViewPager.class);
    target.dialItem = Utils.findRequiredViewAsType(source, R.id.tab_dial, "field 'dialItem'", BottomBarItem.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomBarLayout = null;
    target.viewPager = null;
    target.dialItem = null;
  }
}
