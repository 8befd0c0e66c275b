/*
 * Binds DialFragment's views by id into its fields and routes taps on the two tab labels to its
 * click method through debouncing listeners. unbind clears the fields, detaches both listeners and
 * drops the target, and it may be called only once.
 */
package com.prirenia.yunxin2.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.widget.CustomViewPager;

public class DialFragment_ViewBinding implements Unbinder {
  private DialFragment target;

  private View callLogClickView;

  private View contactClickView;

  public DialFragment_ViewBinding(final DialFragment target, View source) {
    this.target = target;

    View view;
    // Each tab label is both a field and a click target, so the view is found once, cast for the
    // field and kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_calllog, "field 'vCallLog' and method 'click'");
    target.vCallLog = Utils.castView(view, R.id.tv_calllog, "field 'vCallLog'", TextView.class);
    callLogClickView = view;
    // Quick repeated taps are debounced, so click runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact, "field 'vContact' and method 'click'");
    target.vContact = Utils.castView(view, R.id.tv_contact, "field 'vContact'", TextView.class);
    contactClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These views are bound without handlers. A missing or wrongly typed id makes the constructor
    // throw with the field named in the message.
    target.vMeetCall = Utils.findRequiredViewAsType(source, R.id.v_meetcall, "field 'vMeetCall'", LinearLayout.class);
    target.etCallNumber = Utils.findRequiredViewAsType(source, R.id.et_call_num, "field 'etCallNumber'", EditText.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area_dial, "field 'tvArea'", TextView.class);
    target.rlt_dial = Utils.findRequiredViewAsType(source, R.id.rlt_dial, "field 'rlt_dial'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialFragment target = this.target;
    // Guards against a second call, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vCallLog = null;
    target.vContact = null;
    target.vMeetCall = null;
    target.etCallNumber = null;
    target.tvArea = null;
    target.rlt_dial = null;
    target.viewPager = null;

    // Removing the listeners means the tab views no longer reach the fragment through them.
    callLogClickView.setOnClickListener(null);
    callLogClickView = null;
    contactClickView.setOnClickListener(null);
    contactClickView = null;
  }
}
