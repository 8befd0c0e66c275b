/*
 * Binds LoginActivity's views by id and routes their clicks to its click method. The phone,
 * password and protocol views are bound as fields only. The visibility icon, one-key layout and
 * agreement box are bound as fields and also get click listeners, while the login, back, register
 * and find-password views get listeners only. Each listener is a DebouncingOnClickListener that
 * forwards the clicked view to target.click, where the view id picks the action. unbind nulls the
 * six fields, removes the seven listeners and can run only once.
 */
package com.prirenia.yunxin2.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirenia.yunxin2.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * target is non-null from construction until unbind, which uses null to detect a second call.
   */
  private LoginActivity target;

  /**
   * The listener views are kept so that unbind can detach their listeners.
   */
  private View visibleClickView;
  private View oneKeyClickView;
  private View cbReadClickView;
  private View loginClickView;
  private View backClickView;
  private View regClickView;
  private View findClickView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not an EditText, so a
    // layout mismatch shows up at bind time instead of on first use.
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'edtPhone'", EditText.class);
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'edtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.visible, "field 'ivVisible' and method 'click'");
    target.ivVisible = Utils.castView(view, R.id.visible, "field 'ivVisible'", ImageView.class);
    visibleClickView = view;
    // DebouncingOnClickListener ignores a click that comes right after an accepted one, which
    // keeps a quick double tap from calling click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.txt_protocol, "field 'tvProtocol'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_login1, "field 'oneKey' and method 'click'");
    // The one-key view is cast to RelativeLayout, so the layout must declare bt_login1 as that
    // type or binding throws.
    target.oneKey = Utils.castView(view, R.id.bt_login1, "field 'oneKey'", RelativeLayout.class);
    oneKeyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_read, "field 'cb_read' and method 'click'");
    // cb_read is both a field and a click target, because click reads and flips its selected
    // state.
    target.cb_read = Utils.castView(view, R.id.cb_read, "field 'cb_read'", ImageView.class);
    cbReadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // bt_login has no field in the activity, so only the view reference for its listener is kept.
    view = Utils.findRequiredView(source, R.id.bt_login, "method 'click'");
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reg, "method 'click'");
    regClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find, "method 'click'");
    findClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a second unbind throws at the check above instead
    // of failing on null views.
    this.target = null;

    target.edtPhone = null;
    target.edtPwd = null;
    target.ivVisible = null;
    target.tvProtocol = null;
    target.oneKey = null;
    target.cb_read = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // listeners.
    visibleClickView.setOnClickListener(null);
    visibleClickView = null;
    oneKeyClickView.setOnClickListener(null);
    oneKeyClickView = null;
    cbReadClickView.setOnClickListener(null);
    cbReadClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    regClickView.setOnClickListener(null);
    regClickView = null;
    findClickView.setOnClickListener(null);
    findClickView = null;
  }
}
