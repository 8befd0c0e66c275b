/*
 * Butter Knife binding for RemindFragment. The constructor fills five view fields and wires the
 * call-log and contact tabs to target.click through debouncing listeners. It keeps those two views
 * in callLogClickView and contactClickView so unbind can remove the listeners. unbind nulls all
 * fields, detaches both listeners and throws IllegalStateException if called twice.
 */
package com.prirenia.yunxin2.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.widget.CustomViewPager;

public class RemindFragment_ViewBinding implements Unbinder {
  private RemindFragment target;

  /**
   * Held only so unbind can clear the listener set on tv_calllog.
   */
  private View callLogClickView;
  /**
   * Held only so unbind can clear the listener set on tv_contact.
   */
  private View contactClickView;

  public RemindFragment_ViewBinding(final RemindFragment target, View source) {
    this.target = target;

    View view;
    target.vMeetCall = Utils.findRequiredViewAsType(source, R.id.v_meetcall, "field 'vMeetCall'", LinearLayout.class);
    // tv_calllog is found once and used for both the field and the click listener. castView throws
    // if it is not a TextView, and because that happens before the listener is attached, a wrong
    // type means no listener is set.
    view = Utils.findRequiredView(source, R.id.tv_calllog, "field 'vCallLog' and method 'click'");
    target.vCallLog = Utils.castView(view, R.id.tv_calllog, "field 'vCallLog'", TextView.class);
    callLogClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Same pattern for tv_contact: one lookup feeds the vContact field, the saved click view and
    // its listener, which forwards to the same click method as the call-log tab.
    view = Utils.findRequiredView(source, R.id.tv_contact, "field 'vContact' and method 'click'");
    target.vContact = Utils.castView(view, R.id.tv_contact, "field 'vContact'", TextView.class);
    contactClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
    target.rlt_dial = Utils.findRequiredViewAsType(source, R.id.rlt_dial, "field 'rlt_dial'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RemindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vMeetCall = null;
    target.vCallLog = null;
    target.vContact = null;
    target.viewPager = null;
    target.rlt_dial = null;

    // Both listeners are cleared so the anonymous listeners stop referencing target once it is
    // unbound.
    callLogClickView.setOnClickListener(null);
    callLogClickView = null;
    contactClickView.setOnClickListener(null);
    contactClickView = null;
  }
}
