/*
 * Binds MonthlyPaymentFragment's fields to views in an inflated layout and sends clicks on seven
 * views to the fragment's single onClick(View), which tells them apart by the view it receives.
 * The constructor runs the base binding first, then looks up each view by id. A required lookup
 * throws if the layout lacks that id, so a mismatched layout fails at bind time. Every view given
 * a listener is also kept in a private field so unbind can detach it later. unbind must follow the
 * constructor and may run only once.
 */
package com.jalsator.wzzyy.fragment.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kennyc.view.MultiStateView;
import com.youth.banner.Banner;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment_ViewBinding;

public class MonthlyPaymentFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held until unbind; the null left behind afterwards is how a second unbind is detected.
   */
  private MonthlyPaymentFragment target;

  /**
   * Each of these holds a clickable view only so unbind can remove its listener; again_load and
   * ll_back have no field on the target, so these are their only references.
   */
  private View aMonthPayBtnView;
  private View hayPayBtnView;
  private View aYearPayBtnView;
  private View lifelongPayBtnView;
  private View usernameView;
  private View againLoadView;
  private View llBackView;

  @UiThread
  public MonthlyPaymentFragment_ViewBinding(final MonthlyPaymentFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.omPriceTv = Utils.findRequiredViewAsType(source, R.id.om_price_tv, "field 'omPriceTv'", TextView.class);
    // Reused for each clickable view: found once, cast into the target field, stored here, then
    // given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.a_month_pay_btn, "field 'aMonthPayBtn' and method 'onClick'");
    target.aMonthPayBtn = Utils.castView(view, R.id.a_month_pay_btn, "field 'aMonthPayBtn'", Button.class);
    aMonthPayBtnView = view;
    // ButterKnife's debouncing listener drops a click that arrives before an earlier one has been
    // handled, so a quick double tap on a pay button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.hpTv = Utils.findRequiredViewAsType(source, R.id.hp_tv, "field 'hpTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hay_pay_btn, "field 'hayPayBtn' and method 'onClick'");
    target.hayPayBtn = Utils.castView(view, R.id.hay_pay_btn, "field 'hayPayBtn'", Button.class);
    hayPayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ayPriceTv = Utils.findRequiredViewAsType(source, R.id.ay_price_tv, "field 'ayPriceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.a_year_pay_btn, "field 'aYearPayBbtn' and method 'onClick'");
    target.aYearPayBbtn = Utils.castView(view, R.id.a_year_pay_btn, "field 'aYearPayBbtn'", Button.class);
    aYearPayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lifelongCastTv = Utils.findRequiredViewAsType(source, R.id.lifelong_cast_tv, "field 'lifelongCastTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lifelong_pay_btn, "field 'lifelongPayBtn' and method 'onClick'");
    target.lifelongPayBtn = Utils.castView(view, R.id.lifelong_pay_btn, "field 'lifelongPayBtn'", Button.class);
    lifelongPayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // usernameTv is a TextView but is still clickable, and its clicks go to the same onClick as
    // the pay buttons.
    view = Utils.findRequiredView(source, R.id.username_tv, "field 'usernameTv' and method 'onClick'");
    target.usernameTv = Utils.castView(view, R.id.username_tv, "field 'usernameTv'", TextView.class);
    usernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.remainingDayTv = Utils.findRequiredViewAsType(source, R.id.remaining_day_tv, "field 'remainingDayTv'", TextView.class);
    target.hayCastPriceTv = Utils.findRequiredViewAsType(source, R.id.hcp_tv, "field 'hayCastPriceTv'", TextView.class);
    target.ayCastPriceTv = Utils.findRequiredViewAsType(source, R.id.ay_cast_tv, "field 'ayCastPriceTv'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // Optional lookup: if the layout has no multiStateView id, the field is set to null instead of
    // throwing, so the fragment must check it for null before use.
    target.multiStateView = Utils.findOptionalViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    // This view and ll_back only need a listener, so they are found without being stored on the
    // target.
    view = Utils.findRequiredView(source, R.id.again_load, "method 'onClick'");
    againLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MonthlyPaymentFragment target = this.target;
    // Because target is cleared right after this check, any later call to unbind fails here
    // instead of touching released fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view hierarchy be collected even if the fragment
    // outlives its views.
    target.omPriceTv = null;
    target.aMonthPayBtn = null;
    target.hpTv = null;
    target.hayPayBtn = null;
    target.ayPriceTv = null;
    target.aYearPayBbtn = null;
    target.lifelongCastTv = null;
    target.lifelongPayBtn = null;
    target.usernameTv = null;
    target.remainingDayTv = null;
    target.hayCastPriceTv = null;
    target.ayCastPriceTv = null;
    target.banner = null;
    target.multiStateView = null;

    // Each listener reaches the fragment through target, so removing it stops a view that is still
    // referenced elsewhere from keeping the fragment reachable.
    aMonthPayBtnView.setOnClickListener(null);
    aMonthPayBtnView = null;
    hayPayBtnView.setOnClickListener(null);
    hayPayBtnView = null;
    aYearPayBtnView.setOnClickListener(null);
    aYearPayBtnView = null;
    lifelongPayBtnView.setOnClickListener(null);
    lifelongPayBtnView = null;
    usernameView.setOnClickListener(null);
    usernameView = null;
    againLoadView.setOnClickListener(null);
    againLoadView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;

    // Base fields are released last, the reverse of the constructor, which bound them first.
    super.unbind();
  }
}
