/*
 * Binds AudioPayFragment's fields to views in its inflated layout and routes taps on eight views
 * to its onClick. The constructor looks up each view, assigns the field and stores the clickable
 * ones so unbind can detach their listeners later. The fragment gets this object from
 * ButterKnife.bind and calls unbind in onDestroy, which clears everything and then hands over to
 * the base binding.
 */
package com.jalsator.wzzyy.fragment.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kennyc.view.MultiStateView;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment_ViewBinding;

public class AudioPayFragment_ViewBinding extends BaseFragment_ViewBinding {
    private AudioPayFragment target;

    /**
     * Kept only so unbind can remove the click listeners; again_load, pay_btn and the two layout
     * rows have no fragment field of their own.
     */
    private View viewBack;
    private View viewRight;
    private View viewAliPay;
    private View viewWxPay;
    private View viewAgainLoad;
    private View viewPayBtn;
    private View viewAliPayLayout;
    private View viewWxPayLayout;

    @UiThread
    public AudioPayFragment_ViewBinding(final AudioPayFragment target, View source) {
        // The base binding runs first, setting whatever fields BaseFragment declares before the
        // ones below.
        super(target, source);

        this.target = target;

        View view;
        // Required lookups throw IllegalStateException naming the field if the layout lacks the
        // id, so a layout change shows up at bind time rather than as a later null.
        target.orderIdLayout = Utils.findRequiredViewAsType(source, R.id.order_id_layout, "field 'orderIdLayout'", LinearLayout.class);
        target.speakerLayout = Utils.findRequiredViewAsType(source, R.id.speaker_layout, "field 'speakerLayout'", LinearLayout.class);
        target.orderOnlyMoneyLayout = Utils.findRequiredViewAsType(source, R.id.order_only_money_layout, "field 'orderOnlyMoneyLayout'", LinearLayout.class);
        target.orderMoneyLayout = Utils.findRequiredViewAsType(source, R.id.order_money_layout, "field 'orderMoneyLayout'", LinearLayout.class);
        target.spearkerTv = Utils.findRequiredViewAsType(source, R.id.speaker_tv, "field 'spearkerTv'", TextView.class);
        target.moneyTv = Utils.findRequiredViewAsType(source, R.id.order_money, "field 'moneyTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.ll_back, "field 'back'", LinearLayout.class);
        viewBack = view;
        // The debouncing listener drops a second tap that arrives before the first has been
        // handled, then forwards to the fragment's single onClick switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'rightTv' and method 'onClick'");
        target.rightTv = Utils.castView(view, R.id.tv_right, "field 'rightTv'", TextView.class);
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ali_pay, "field 'aliPay' and method 'onClick'");
        target.aliPay = Utils.castView(view, R.id.ali_pay, "field 'aliPay'", RadioButton.class);
        viewAliPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wx_pay, "field 'wxPay' and method 'onClick'");
        target.wxPay = Utils.castView(view, R.id.wx_pay, "field 'wxPay'", RadioButton.class);
        viewWxPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The only optional lookup: if the layout has no multiStateView the field is left null
        // instead of throwing.
        target.multiStateView = Utils.findOptionalViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
        target.unitPriceTv = Utils.findRequiredViewAsType(source, R.id.hint_money_tv, "field 'unitPriceTv'", TextView.class);
        // again_load, pay_btn and the two layout rows are bound for clicks only, with no field on
        // the fragment.
        view = Utils.findRequiredView(source, R.id.again_load, "method 'onClick'");
        viewAgainLoad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_btn, "method 'onClick'");
        viewPayBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ali_pay_layout, "method 'onClick'");
        viewAliPayLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wx_pay_layout, "method 'onClick'");
        viewWxPayLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AudioPayFragment target = this.target;
        // A second unbind fails here, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields stops them from holding views after teardown.
        target.orderIdLayout = null;
        target.speakerLayout = null;
        target.orderOnlyMoneyLayout = null;
        target.orderMoneyLayout = null;
        target.spearkerTv = null;
        target.moneyTv = null;
        target.back = null;
        target.rightTv = null;
        target.aliPay = null;
        target.wxPay = null;
        target.multiStateView = null;
        target.unitPriceTv = null;

        // Listeners are removed so the views no longer hold this binding or the fragment through
        // the click callbacks.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewAliPay.setOnClickListener(null);
        viewAliPay = null;
        viewWxPay.setOnClickListener(null);
        viewWxPay = null;
        viewAgainLoad.setOnClickListener(null);
        viewAgainLoad = null;
        viewPayBtn.setOnClickListener(null);
        viewPayBtn = null;
        viewAliPayLayout.setOnClickListener(null);
        viewAliPayLayout = null;
        viewWxPayLayout.setOnClickListener(null);
        viewWxPayLayout = null;

        // The base class clears its own bindings last.
        super.unbind();
    }
}
