/*
 * Binds GuideActivity's one-key TextView and attaches debounced click listeners to the one-key,
 * login and register views, each forwarding the view to target.click. The single-argument
 * constructor uses the window's decor view as the search root. unbind clears the field and the
 * listeners, and a second call throws IllegalStateException.
 */
package com.prirenia.yunxin2.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirenia.yunxin2.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View oneKeyClickView;
  private View loginClickView;
  private View registClickView;

  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.bt_one_key, "field 'oneKey' and method 'click'");
    // castView reuses the view found above, so one lookup serves both the field and the listener.
    target.oneKey = Utils.castView(view, R.id.bt_one_key, "field 'oneKey'", TextView.class);
    oneKeyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login, "method 'click'");
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.regist, "method 'click'");
    registClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.oneKey = null;

    oneKeyClickView.setOnClickListener(null);
    oneKeyClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    registClickView.setOnClickListener(null);
    registClickView = null;
  }
}
