/*
 * Binds BaseFragment's back and title views from a source view and routes back clicks to its
 * onClick, then clears those references again in unbind.
 */
package com.jalsator.wzzyy.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.wzzyy.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  private View backView;

  @UiThread
  public BaseFragment_ViewBinding(final BaseFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if ll_back is not found in source.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'back'");
    target.back = Utils.castView(view, R.id.ll_back, "field 'back'", LinearLayout.class);
    backView = view;
    // The debouncing listener ignores repeat clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    // A second unbind call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;

    // Removes the listener so the view no longer keeps this binding's target reachable.
    backView.setOnClickListener(null);
    backView = null;
  }
}
