/*
 * Binds SpeakersFragment's two lists, state view and retry button from its layout with Butter
 * Knife. Clicks on the retry button and on ll_back go through debounced listeners to the
 * fragment's onClick(View). unbind() clears the fragment's fields and both listeners, and throws
 * if called a second time.
 */
package com.jalsator.wzzyy.fragment.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kennyc.view.MultiStateView;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment_ViewBinding;

/**
 * Describe: 代码自动生成工具  只是为了省去了 findViewById\setOnClickListener步骤  并无他用
 */

public class SpeakersFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind(), which uses that to reject a repeat call.
   */
  private SpeakersFragment target;

  private View viewAgainLoad;

  private View viewBack;

  /**
   * Each lookup throws if the id is missing or the view has the wrong class, and the quoted
   * description names the field or method in that error.
   */
  @UiThread
  public SpeakersFragment_ViewBinding(final SpeakersFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mainLv = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainLv'", ListView.class);
    target.moreLv = Utils.findRequiredViewAsType(source, R.id.more_list, "field 'moreLv'", ListView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
    view = Utils.findRequiredView(source, R.id.again_load, "field 'againLoadBtn' and method 'onClick'");
    target.againLoadBtn = Utils.castView(view, R.id.again_load, "field 'againLoadBtn'", Button.class);
    viewAgainLoad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ll_back is looked up in source only for its click; the fragment holds no field for it.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SpeakersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLv = null;
    target.moreLv = null;
    target.multiStateView = null;
    target.againLoadBtn = null;

    // Removing the listeners drops the reference to the fragment that each anonymous listener
    // captured.
    viewAgainLoad.setOnClickListener(null);
    viewAgainLoad = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    super.unbind();
  }
}
