/*
 * Binds VideoWorkListFragment's list view as required and its MultiStateView as optional, and
 * clears both on unbind. Unlike the other binding, it implements Unbinder directly instead of
 * extending a base binding.
 */
package com.jalsator.wzzyy.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kennyc.view.MultiStateView;
import com.jalsator.wzzyy.R;

public class VideoWorkListFragment_ViewBinding implements Unbinder {
  private VideoWorkListFragment target;

  @UiThread
  public VideoWorkListFragment_ViewBinding(VideoWorkListFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    // The optional lookup leaves the field null if the id is missing, instead of throwing.
    target.multiStateView = Utils.findOptionalViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoWorkListFragment target = this.target;
    // Throws on a second unbind because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.multiStateView = null;
  }
}
