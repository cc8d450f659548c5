/*
 * Wires the back button, pay button and payment row of VipPayVideoFragment to its onClick through
 * debouncing listeners, after the base binding has bound the shared views. Each view is kept in a
 * field so unbind can clear its listener. unbind may run only once and throws if the bindings were
 * already cleared, then hands over to the base unbind.
 */
package com.jalsator.wzzyy.fragment.home;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment_ViewBinding;

public class VipPayVideoFragment_ViewBinding extends BaseFragment_ViewBinding {
    private VipPayVideoFragment target;

    private View backView;
    private View payButtonView;
    private View aliPayLayoutView;

    @UiThread
    public VipPayVideoFragment_ViewBinding(final VipPayVideoFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from the layout, and the description
        // string names the binding in that error.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_btn, "method 'onClick'");
        payButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ali_pay_layout, "method 'onClick'");
        aliPayLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind fail this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        backView.setOnClickListener(null);
        backView = null;
        payButtonView.setOnClickListener(null);
        payButtonView = null;
        aliPayLayoutView.setOnClickListener(null);
        aliPayLayoutView = null;

        super.unbind();
    }
}
