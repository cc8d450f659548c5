/*
 * Binds WorkActivity's view fields from a source view and routes clicks on iv_right and on the
 * optional ll_back to target.onClick through debouncing listeners. unbind nulls those fields,
 * detaches the listeners, and throws if called a second time.
 */
package com.jalsator.wzzyy.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kennyc.view.MultiStateView;
import com.jalsator.wzzyy.R;

public class WorkActivity_ViewBinding implements Unbinder {
  private WorkActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View rightIvView;

  private View backView;

  @UiThread
  public WorkActivity_ViewBinding(final WorkActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    // iv_right is required: a missing view throws here. It is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'rightIv'");
    target.rightIv = Utils.castView(view, R.id.iv_right, "field 'rightIv'", ImageView.class);
    rightIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    // ll_back is looked up without being required. When it is absent, backView stays null, and
    // unbind checks for that.
    view = source.findViewById(R.id.ll_back);
    if (view != null) {
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkActivity target = this.target;
    // A null target marks bindings as already cleared, so a second unbind throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rightIv = null;
    target.mList = null;
    target.mMultiStateView = null;

    rightIvView.setOnClickListener(null);
    rightIvView = null;
    if (backView != null) {
      backView.setOnClickListener(null);
      backView = null;
    }
  }
}
