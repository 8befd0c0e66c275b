/*
 * Binds NotRemindFragment's list and refresh layout, and nulls them on unbind.
 */
package com.prirenia.yunxin2.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prirenia.yunxin2.R;

public class NotRemindFragment_ViewBinding implements Unbinder {
  private NotRemindFragment target;

  /**
   * Both views are required, so a missing id in the layout fails when binding.
   */
  public NotRemindFragment_ViewBinding(NotRemindFragment target, View source) {
    this.target = target;

    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * The target is cleared before the fields, so a second unbind throws instead of running twice.
   */
  @Override
  public void unbind() {
    NotRemindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy = null;
    target.mRefreshLayout = null;
  }
}
