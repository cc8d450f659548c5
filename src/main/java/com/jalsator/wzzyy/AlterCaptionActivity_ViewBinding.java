/*
 * Connects AlterCaptionActivity's annotated fields to views found in the source view, and sends
 * clicks on the back layout, the right title text and the caption to the activity's onClick. The
 * constructor does every lookup and attaches the debouncing click listeners. unbind clears the
 * fields and detaches those listeners, and it can succeed only once.
 */
package com.jalsator.wzzyy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AlterCaptionActivity_ViewBinding implements Unbinder {
  private AlterCaptionActivity target;

  /**
   * These three view fields keep the click sources so that unbind can detach their listeners.
   */
  private View viewLlBack;

  private View viewTvRight;

  private View viewCaptionTv;

  @UiThread
  public AlterCaptionActivity_ViewBinding(final AlterCaptionActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing or the view has the wrong type, and the message names
    // the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'backLayout' and method 'onClick'");
    target.backLayout = Utils.castView(view, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
    viewLlBack = view;
    // The debouncing listener ignores rapid repeat taps, so double taps do not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'rightTv' and method 'onClick'");
    target.rightTv = Utils.castView(view, R.id.tv_right, "field 'rightTv'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.caption_tv, "field 'captionTv' and method 'onClick'");
    target.captionTv = Utils.castView(view, R.id.caption_tv, "field 'captionTv'", TextView.class);
    viewCaptionTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.styleRv = Utils.findRequiredViewAsType(source, R.id.style_rv, "field 'styleRv'", RecyclerView.class);
    target.ttfRv = Utils.findRequiredViewAsType(source, R.id.ttf_rv, "field 'ttfRv'", RecyclerView.class);
    target.textSizeSb = Utils.findRequiredViewAsType(source, R.id.text_size_sb, "field 'textSizeSb'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlterCaptionActivity target = this.target;
    // A second call throws, because target is cleared below and the first call has already nulled
    // it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.backLayout = null;
    target.rightTv = null;
    target.captionTv = null;
    target.styleRv = null;
    target.ttfRv = null;
    target.textSizeSb = null;

    // Detaching the listeners drops their references to the activity after unbinding.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewCaptionTv.setOnClickListener(null);
    viewCaptionTv = null;
  }
}
