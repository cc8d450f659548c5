/*
 * Binds UploadedWorkFragment's list and state views from its root view and clears them again on
 * unbind; the superclass binds and clears the fields of BaseFragment.
 */
package com.jalsator.wzzyy.fragment.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.kennyc.view.MultiStateView;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment_ViewBinding;

public class UploadedWorkFragment_ViewBinding extends BaseFragment_ViewBinding {
  private UploadedWorkFragment target;

  @UiThread
  public UploadedWorkFragment_ViewBinding(UploadedWorkFragment target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups throw if the layout lacks the id or the view has the wrong type, naming the
    // field in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    UploadedWorkFragment target = this.target;
    // A second unbind fails fast, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.multiStateView = null;

    super.unbind();
  }
}
