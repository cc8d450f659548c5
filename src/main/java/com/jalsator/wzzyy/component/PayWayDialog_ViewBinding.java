/*
 * Binds the views of PayWayDialog. The constructor finds each required view under source and
 * stores the typed ones in the dialog's fields. Every clickable view gets a debouncing listener
 * that forwards to target.onClick, which switches on the view id. unbind reverses all of this, and
 * it may run only once.
 */
package com.jalsator.wzzyy.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.wzzyy.R;

public class PayWayDialog_ViewBinding implements Unbinder {
  private PayWayDialog target;

  /**
   * These references are kept only so that unbind can remove their click listeners.
   */
  private View aliPayView;

  private View wxPayView;

  private View dialogCloseView;

  private View aliPayLayoutView;

  private View wxPayLayoutView;

  /**
   * The dialog's layout must contain every id bound here, since a missing one makes the
   * constructor throw.
   */
  @UiThread
  public PayWayDialog_ViewBinding(final PayWayDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // absent or the view has another type.
    target.orderPayTv = Utils.findRequiredViewAsType(source, R.id.order_money_tv, "field 'orderPayTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ali_pay, "field 'aliPay' and method 'onClick'");
    target.aliPay = Utils.castView(view, R.id.ali_pay, "field 'aliPay'", RadioButton.class);
    aliPayView = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier one has been handled,
    // then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_pay, "field 'wxPay' and method 'onClick'");
    target.wxPay = Utils.castView(view, R.id.wx_pay, "field 'wxPay'", RadioButton.class);
    wxPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.payTv = Utils.findRequiredViewAsType(source, R.id.pay_tv, "field 'payTv'", TextView.class);
    // The close and layout-row views have no field in the dialog, so only their listeners are set.
    view = Utils.findRequiredView(source, R.id.dialog_close_iv, "method 'onClick'");
    dialogCloseView = view;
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
    view = Utils.findRequiredView(source, R.id.wx_pay_layout, "method 'onClick'");
    wxPayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayWayDialog target = this.target;
    // target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderPayTv = null;
    target.aliPay = null;
    target.wxPay = null;
    target.payTv = null;

    // Removing each listener drops the anonymous class's hold on target before the reference is
    // nulled.
    aliPayView.setOnClickListener(null);
    aliPayView = null;
    wxPayView.setOnClickListener(null);
    wxPayView = null;
    dialogCloseView.setOnClickListener(null);
    dialogCloseView = null;
    aliPayLayoutView.setOnClickListener(null);
    aliPayLayoutView = null;
    wxPayLayoutView.setOnClickListener(null);
    wxPayLayoutView = null;
  }
}
