/*
 * Butter Knife binding that finds the required listview in the source view and stores it in
 * PhoneDetailFragment's field. unbind nulls that field and throws IllegalStateException on a
 * second call.
 */
package com.prirenia.yunxin2.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirenia.yunxin2.R;

public class PhoneDetailFragment_ViewBinding implements Unbinder {
  private PhoneDetailFragment target;

  public PhoneDetailFragment_ViewBinding(PhoneDetailFragment target, View source) {
    this.target = target;

    // Throws if R.id.listview is missing or is not a ListView.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    PhoneDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
