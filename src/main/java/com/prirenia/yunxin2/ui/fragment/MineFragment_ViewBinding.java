/*
 * Binds MineFragment's three annotated views from the inflated layout and clears them again on
 * unbind.
 */
package com.prirenia.yunxin2.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prirenia.yunxin2.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Each lookup is required, so a layout without recy, refresh or tv_title fails here rather than
   * later with a null field.
   */
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  /**
   * Can run only once: the target is cleared first, so a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.refresh = null;
    target.tvTitle = null;
  }
}
