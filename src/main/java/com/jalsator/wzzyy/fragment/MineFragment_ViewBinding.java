/*
 * Connects MineFragment to its inflated layout. The constructor looks up each view by id, casts it
 * to the field's type and stores it on the fragment. For the eight clickable views it also keeps
 * its own reference and attaches a debouncing listener that forwards the click to the fragment's
 * onClick. unbind undoes all of this: it nulls the fragment's fields, detaches and drops every
 * listener, and only then lets the base binding release its part.
 */
package com.jalsator.wzzyy.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment_ViewBinding;

public class MineFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind, which makes a second unbind detectable.
   */
  private MineFragment target;

  /**
   * These view references exist only so that unbind can detach the listeners it attached.
   */
  private View clearCacheView;

  private View signView;

  private View myWorkView;

  private View payRecordView;

  private View useGuideView;

  private View feedbackView;

  private View shareAppView;

  private View aboutView;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    // The base binding is set up first and released last, in unbind, so it brackets this class's
    // own work.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.clear_cache_layout, "field 'clearCacheLayout' and method 'onClick'");
    target.clearCacheLayout = Utils.castView(view, R.id.clear_cache_layout, "field 'clearCacheLayout'", LinearLayout.class);
    clearCacheView = view;
    // The debouncing listener ignores further clicks that arrive before a pending click has been
    // handled, so a double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_tv, "field 'signTv' and method 'onClick'");
    target.signTv = Utils.castView(view, R.id.sign_tv, "field 'signTv'", TextView.class);
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_work_tv, "field 'myWorkTv' and method 'onClick'");
    target.myWorkTv = Utils.castView(view, R.id.my_work_tv, "field 'myWorkTv'", TextView.class);
    myWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_record_layout, "field 'payRecordLayout' and method 'onClick'");
    // castView throws if the found view is not a TextView, matching the declared field type.
    target.payRecordLayout = Utils.castView(view, R.id.pay_record_layout, "field 'payRecordLayout'", TextView.class);
    payRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_guide_layout, "field 'useGuideLayout' and method 'onClick'");
    target.useGuideLayout = Utils.castView(view, R.id.use_guide_layout, "field 'useGuideLayout'", LinearLayout.class);
    useGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_layout, "field 'feedbackLayout' and method 'onClick'");
    target.feedbackLayout = Utils.castView(view, R.id.feedback_layout, "field 'feedbackLayout'", LinearLayout.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back row and the username label get no click handler, so they are only looked up and
    // cast.
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
    target.usernameTv = Utils.findRequiredViewAsType(source, R.id.username_tv, "field 'usernameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_app_layout, "field 'shareAppLayout' and method 'onClick'");
    target.shareAppLayout = Utils.castView(view, R.id.share_app_layout, "field 'shareAppLayout'", LinearLayout.class);
    shareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The about row has a click handler but no field on the fragment, so only the listener and
    // aboutView are set.
    view = Utils.findRequiredView(source, R.id.about_layout, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clearCacheLayout = null;
    target.signTv = null;
    target.myWorkTv = null;
    target.payRecordLayout = null;
    target.useGuideLayout = null;
    target.feedbackLayout = null;
    target.backLayout = null;
    target.usernameTv = null;
    target.shareAppLayout = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, and through
    // them to this binding's target.
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    signView.setOnClickListener(null);
    signView = null;
    myWorkView.setOnClickListener(null);
    myWorkView = null;
    payRecordView.setOnClickListener(null);
    payRecordView = null;
    useGuideView.setOnClickListener(null);
    useGuideView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    shareAppView.setOnClickListener(null);
    shareAppView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;

    super.unbind();
  }
}
