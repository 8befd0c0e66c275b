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
    private RegistActivity target;

    private View view2131231297;
    private View view2131230795;
    private View view2131230833;
    private View view2131230807;
    private View view2131230819;
    private View view2131230989;
    private View view2131230808;

    public RegistActivity_ViewBinding(RegistActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RegistActivity_ViewBinding(final RegistActivity target, View source) {
        this.target = target;

        View view;
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'edtPhone'", EditText.class);
        target.edtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'edtPwd'", EditText.class);
        target.edtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'edtCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.visible, "field 'ivVisible' and method 'click'");
        target.ivVisible = Utils.castView(view, R.id.visible, "field 'ivVisible'", ImageView.class);
        view2131231297 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.code, "field 'code' and method 'click'");
        target.code = Utils.castView(view, R.id.code, "field 'code'", TextView.class);
        view2131230795 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.txt_protocol, "field 'tvProtocol'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_login1, "field 'oneKey' and method 'click'");
        target.oneKey = Utils.castView(view, R.id.bt_login1, "field 'oneKey'", RelativeLayout.class);
        view2131230833 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_read, "field 'cb_read' and method 'click'");
        target.cb_read = Utils.castView(view, R.id.cb_read, "field 'cb_read'", ImageView.class);
        view2131230807 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_login, "method 'click'");
        view2131230819 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'click'");
        view2131230989 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login, "method 'click'");
        view2131230808 = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtPhone = null;
        target.edtPwd = null;
        target.edtCode = null;
        target.ivVisible = null;
        target.code = null;
        target.tvProtocol = null;
        target.oneKey = null;
        target.cb_read = null;

        view2131231297.setOnClickListener(null);
        view2131231297 = null;
        view2131230795.setOnClickListener(null);
        view2131230795 = null;
        view2131230833.setOnClickListener(null);
        view2131230833 = null;
        view2131230807.setOnClickListener(null);
        view2131230807 = null;
        view2131230819.setOnClickListener(null);
        view2131230819 = null;
        view2131230989.setOnClickListener(null);
        view2131230989 = null;
        view2131230808.setOnClickListener(null);
        view2131230808 = null;
    }
}
