/*
 * Assigns WelfareFragment's WebView, back row and progress bar from the inflated layout, throwing
 * if any id is missing or has the wrong type. unbind nulls all three after a once-only guard and
 * then lets the base binding release its views.
 */
package com.jalsator.wzzyy.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment_ViewBinding;

public class WelfareFragment_ViewBinding extends BaseFragment_ViewBinding {
  private WelfareFragment target;

  @UiThread
  public WelfareFragment_ViewBinding(WelfareFragment target, View source) {
    super(target, source);

    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WelfareFragment target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.backLayout = null;
    target.progressBar = null;

    super.unbind();
  }
}
