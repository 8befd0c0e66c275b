/*
 * Looks up the views RegistActivity needs from the given root, assigns them to its fields, and
 * sends clicks on seven views to its click method. unbind reverses this: it clears the fields and
 * the listeners and drops the target, so the binding can be cleared only once. The seven listener
 * fields exist only so unbind can detach what the constructor attached.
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

public class RegistActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and the check there on this field turns a second unbind into an
     * IllegalStateException.
     */
    private RegistActivity target;

    private View visibleClickView;
    private View codeClickView;
    private View oneKeyClickView;
    private View cbReadClickView;
    private View btLoginClickView;
    private View backClickView;
    private View loginClickView;

    public RegistActivity_ViewBinding(RegistActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public RegistActivity_ViewBinding(final RegistActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type; the quoted text names the field in that error.
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'edtPhone'", EditText.class);
        target.edtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'edtPwd'", EditText.class);
        target.edtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'edtCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.visible, "field 'ivVisible' and method 'click'");
        target.ivVisible = Utils.castView(view, R.id.visible, "field 'ivVisible'", ImageView.class);
        visibleClickView = view;
        // DebouncingOnClickListener ignores rapid repeat taps, which keeps a double tap from
        // firing two requests; every listener calls the same target.click with the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.code, "field 'code' and method 'click'");
        target.code = Utils.castView(view, R.id.code, "field 'code'", TextView.class);
        codeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.txt_protocol, "field 'tvProtocol'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_login1, "field 'oneKey' and method 'click'");
        target.oneKey = Utils.castView(view, R.id.bt_login1, "field 'oneKey'", RelativeLayout.class);
        oneKeyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_read, "field 'cb_read' and method 'click'");
        target.cb_read = Utils.castView(view, R.id.cb_read, "field 'cb_read'", ImageView.class);
        cbReadClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // bt_login, back and login have no matching field, so only their listeners are set up and
        // kept for unbind.
        view = Utils.findRequiredView(source, R.id.bt_login, "method 'click'");
        btLoginClickView = view;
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
        view = Utils.findRequiredView(source, R.id.login, "method 'click'");
        loginClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RegistActivity target = this.target;
        // A second call lands here because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are nulled so the target no longer holds references to the
        // views.
        target.edtPhone = null;
        target.edtPwd = null;
        target.edtCode = null;
        target.ivVisible = null;
        target.code = null;
        target.tvProtocol = null;
        target.oneKey = null;
        target.cb_read = null;

        // Each stored view loses its listener, which removes the listener's reference back to the
        // target.
        visibleClickView.setOnClickListener(null);
        visibleClickView = null;
        codeClickView.setOnClickListener(null);
        codeClickView = null;
        oneKeyClickView.setOnClickListener(null);
        oneKeyClickView = null;
        cbReadClickView.setOnClickListener(null);
        cbReadClickView = null;
        btLoginClickView.setOnClickListener(null);
        btLoginClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
        loginClickView.setOnClickListener(null);
        loginClickView = null;
    }
}
