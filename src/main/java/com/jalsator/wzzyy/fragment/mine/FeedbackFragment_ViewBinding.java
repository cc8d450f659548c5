/*
 * Connects a FeedbackFragment to its inflated layout. The constructor looks up the two input
 * fields, the back row and the result text by id and stores them in the fragment. It also sends
 * clicks on the back row and on the submit button to the fragment's onClick. Both clicked views
 * are kept here so that unbind, called once after construction, can detach their listeners and
 * clear every field it set.
 */
package com.jalsator.wzzyy.fragment.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment_ViewBinding;

public class FeedbackFragment_ViewBinding extends BaseFragment_ViewBinding {
  private FeedbackFragment target;

  private View viewBack;

  /**
   * The submit button has no fragment field of its own, so this reference is the only way unbind
   * can reach it to remove its listener.
   */
  private View viewSubmit;

  @UiThread
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    super(target, source);

    this.target = target;

    target.feedbackEdit = Utils.findRequiredViewAsType(source, R.id.input_feedback, "field 'feedbackEdit'", EditText.class);
    target.telEdit = Utils.findRequiredViewAsType(source, R.id.tel_edit, "field 'telEdit'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'backLayout' and method 'onClick'");
    target.backLayout = Utils.castView(view, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.feedbackResultTv = Utils.findRequiredViewAsType(source, R.id.feedback_result_tv, "field 'feedbackResultTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackFragment target = this.target;
    // Clearing target first makes a second unbind throw here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackEdit = null;
    target.telEdit = null;
    target.backLayout = null;
    target.feedbackResultTv = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    super.unbind();
  }
}
