/*
 * Butter Knife binding for DialPageFragment. The constructor stores eight views into the
 * fragment's fields and gives each of the fifteen ids in CLICK_IDS a debouncing listener that
 * forwards to target.click. clickViews keeps those views in the same order as CLICK_IDS so unbind
 * can detach every listener. unbind also nulls all eight fields and throws if called a second
 * time.
 */
package com.prirenia.yunxin2.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.prirenia.yunxin2.R;

public class DialPageFragment_ViewBinding implements Unbinder {
  /**
   * Digit keys, delete, settings, dial-out and the two contact actions all share the single click
   * method. ll_dial_del appears here and is also bound to the ll_delete field, so that one view is
   * both a field and a click source.
   */
  private static final int[] CLICK_IDS = {R.id.ll_dial_1, R.id.ll_dial_2, R.id.ll_dial_3, R.id.ll_dial_4,
      R.id.ll_dial_5, R.id.ll_dial_6, R.id.ll_dial_7, R.id.ll_dial_8, R.id.ll_dial_9, R.id.ll_dial_0,
      R.id.ll_dial_del, R.id.ll_dial_set, R.id.iv_dialout, R.id.add_new_contact, R.id.add_contact};

  private DialPageFragment target;

  /**
   * Sized from CLICK_IDS, so adding an id to that array automatically gets a slot here and gets
   * unbound.
   */
  private final View[] clickViews = new View[CLICK_IDS.length];

  public DialPageFragment_ViewBinding(final DialPageFragment target, View source) {
    this.target = target;

    target.btn = Utils.findRequiredViewAsType(source, R.id.bt_one_key, "field 'btn'", TextView.class);
    target.ll_add_contact = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_add_contact'", LinearLayout.class);
    target.lvCallLogs = Utils.findRequiredViewAsType(source, R.id.lv_calllog, "field 'lvCallLogs'", ListView.class);
    target.ll_no_permission = Utils.findRequiredViewAsType(source, R.id.ll_no_permission, "field 'll_no_permission'", LinearLayout.class);
    target.ll_tip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'll_tip'", LinearLayout.class);
    target.vDialPad = Utils.findRequiredViewAsType(source, R.id.dialpad, "field 'vDialPad'", FrameLayout.class);
    target.ll_delete = Utils.findRequiredViewAsType(source, R.id.ll_dial_del, "field 'll_delete'", LinearLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    for (int i = 0; i < CLICK_IDS.length; i++) {
      // findRequiredView throws when an id is absent from the source view, so a layout missing any
      // of these views fails at bind time rather than on a later click.
      View view = Utils.findRequiredView(source, CLICK_IDS[i], "method 'click'");
      clickViews[i] = view;
      // DebouncingOnClickListener drops a click that arrives before the previous one has been
      // handled. The clicked view is passed on so click can branch on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    DialPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn = null;
    target.ll_add_contact = null;
    target.lvCallLogs = null;
    target.ll_no_permission = null;
    target.ll_tip = null;
    target.vDialPad = null;
    target.ll_delete = null;
    target.banner = null;

    // Detaching each listener drops the anonymous listener that holds target. This loop expects
    // the constructor to have filled every slot.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
