/*
 * Connects ContactPageFragment to its layout. The constructor looks up each required view by id,
 * casts it and stores it in the fragment's matching field. It also wires the clear button and the
 * two add buttons to the fragment's click method through debouncing listeners. unbind reverses
 * this by clearing the fields and listeners and dropping the target.
 */
package com.prirenia.yunxin2.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.widget.AlphaView;

public class ContactPageFragment_ViewBinding implements Unbinder {
  private ContactPageFragment target;

  private View delSearchClickView;

  private View addNewContactClickView;

  private View addContactClickView;

  public ContactPageFragment_ViewBinding(final ContactPageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the named field in its message when the id is absent or
    // the view has another type, so the layout and the fields must agree.
    target.lvContacts = Utils.findRequiredViewAsType(source, R.id.lv_contact, "field 'lvContacts'", ListView.class);
    target.alphaView = Utils.findRequiredViewAsType(source, R.id.alpha, "field 'alphaView'", AlphaView.class);
    target.tvLetter = Utils.findRequiredViewAsType(source, R.id.tv_alpha, "field 'tvLetter'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // The clear button is both a field and a click target. It is found once, cast separately and
    // kept in delSearchClickView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.bt_search_del, "field 'vDelSearch' and method 'click'");
    target.vDelSearch = Utils.castView(view, R.id.bt_search_del, "field 'vDelSearch'", ImageView.class);
    delSearchClickView = view;
    // DebouncingOnClickListener ignores clicks that come too soon after the previous one, so a
    // quick double tap runs click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ll_add_contact = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_add_contact'", LinearLayout.class);
    target.open = Utils.findRequiredViewAsType(source, R.id.bt_one_key, "field 'open'", TextView.class);
    target.ll_no_permission = Utils.findRequiredViewAsType(source, R.id.ll_no_permission, "field 'll_no_permission'", LinearLayout.class);
    // These two views only need a click handler, so they are kept here for unbind and never stored
    // in the fragment.
    view = Utils.findRequiredView(source, R.id.add_new_contact, "method 'click'");
    addNewContactClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_contact, "method 'click'");
    addContactClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactPageFragment target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvContacts = null;
    target.alphaView = null;
    target.tvLetter = null;
    target.etSearch = null;
    target.vDelSearch = null;
    target.ll_add_contact = null;
    target.open = null;
    target.ll_no_permission = null;

    // Each listener is removed so the views no longer reach the fragment through it.
    delSearchClickView.setOnClickListener(null);
    delSearchClickView = null;
    addNewContactClickView.setOnClickListener(null);
    addNewContactClickView = null;
    addContactClickView.setOnClickListener(null);
    addContactClickView = null;
  }
}
