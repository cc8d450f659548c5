/*
 * Bottom-anchored dialog for choosing between two payment methods. ButterKnife binds its views
 * after the layout is set. Both the row layout and the radio button of a method route to one
 * selector, which records the choice as 101 or 102 in payType. The pay text view hands its click
 * to the listener given at construction.
 */
package com.jalsator.wzzyy.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsator.wzzyy.R;

public class PayWayDialog extends Dialog  {


    @BindView(R.id.order_money_tv)
    TextView orderPayTv;
    @BindView(R.id.ali_pay)
    RadioButton aliPay;
    @BindView(R.id.wx_pay)
    RadioButton wxPay;
    @BindView(R.id.pay_tv)
    TextView payTv;

    private View.OnClickListener payClickListener;

    /**
     * Starts at 0, meaning nothing chosen yet; it is public so code holding the dialog can read
     * the choice.
     */
    public int payType;//101支付宝，102微信


    /**
     * Protected, so only this package or subclasses can create the dialog.
     */
    protected PayWayDialog(Context context, View.OnClickListener payClickListener) {
        super(context);
        this.payClickListener = payClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        // Binding has to follow setContentView, because the bound views are looked up in the
        // content just set.
        ButterKnife.bind(this);
        Window window=getWindow();
        // Bottom gravity, full width and a y offset of 0 place the dialog across the screen along
        // its bottom edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width= ViewGroup.LayoutParams.MATCH_PARENT;
        params.y=0;
        window.setAttributes(params);
        // payClickListener, given to the constructor, is read only here.
        payTv.setOnClickListener(payClickListener);
    }

    @OnClick({R.id.dialog_close_iv,R.id.ali_pay_layout,R.id.ali_pay,R.id.wx_pay_layout,R.id.wx_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_close_iv:
                dismiss();
                break;
            case R.id.ali_pay_layout:
                selectAliPay();
                break;
            case R.id.ali_pay:
                selectAliPay();
                break;
            case R.id.wx_pay_layout:
                selectWxPay();
                break;
            case R.id.wx_pay:
                selectWxPay();
                break;
        }
    }

    private void selectAliPay() {
        // Repeat taps on the chosen method do nothing; otherwise both buttons are set explicitly,
        // so exactly one shows as checked.
        if (payType!=101){
            payType=101;
            aliPay.setChecked(true);
            wxPay.setChecked(false);
        }
    }

    private void selectWxPay() {
        if (payType!=102){
            payType=102;
            wxPay.setChecked(true);
            aliPay.setChecked(false);
        }
    }




}
