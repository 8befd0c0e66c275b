/*
 * Connects RequestCancelActivity's btn_cancel to its no-argument click method through a debouncing
 * listener, then detaches that listener on unbind. A second unbind throws.
 */
package com.prirenia.yunxin2.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirenia.yunxin2.R;

public class RequestCancelActivity_ViewBinding implements Unbinder {
    private RequestCancelActivity target;

    private View cancelClickView;

    public RequestCancelActivity_ViewBinding(RequestCancelActivity target) {
        // Takes the decor view as the search root, so the layout must already be inflated.
        this(target, target.getWindow().getDecorView());
    }

    public RequestCancelActivity_ViewBinding(final RequestCancelActivity target, View source) {
        this.target = target;

        View view;
        // Throws if btn_cancel is missing from the layout.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'click'");
        cancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is dropped because click takes no arguments.
                target.click();
            }
        });
    }

    @Override
    public void unbind() {
        RequestCancelActivity target = this.target;
        // target is nulled right after this check, so only the first unbind gets past it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
    }
}
