/*
 * Connects a VideoDisplayFragment to its layout with Butter Knife. The video player, switch,
 * volume bar and text views are found and cast into the fragment's fields. Four views get
 * debounced click listeners that all call the fragment's onClick(View), which must tell them apart
 * by id. Each clicked view is also kept here so unbind() can remove its listener. unbind() nulls
 * the fragment's fields, detaches the listeners, then lets the base binding release its own; it
 * throws IllegalStateException on a second call.
 */
package com.jalsator.wzzyy.fragment.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment_ViewBinding;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Describe: 代码自动生成工具  只是为了省去了 findViewById\setOnClickListener步骤  并无他用
 */

public class VideoDisplayFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the fragment from construction until unbind(); null marks the bindings as cleared.
   */
  private VideoDisplayFragment target;

  /**
   * The four view fields below keep the clicked views so their listeners can be removed in
   * unbind().
   */
  private View viewBgMusic;

  private View viewAddChar;

  private View viewRight;

  private View viewBack;

  /**
   * A missing id or a view of the wrong class makes the lookup throw, with the quoted description
   * naming the field or method in the message. The final target is captured by every listener
   * below, so each clicked view refers to the fragment until unbind().
   */
  @UiThread
  public VideoDisplayFragment_ViewBinding(final VideoDisplayFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.jcVideoPlayer = Utils.findRequiredViewAsType(source, R.id.jc_video, "field 'jcVideoPlayer'", JCVideoPlayerStandard.class);
    view = Utils.findRequiredView(source, R.id.bg_music_layout, "field 'bgMusicLayout' and method 'onClick'");
    target.bgMusicLayout = Utils.castView(view, R.id.bg_music_layout, "field 'bgMusicLayout'", LinearLayout.class);
    viewBgMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_char_layout, "field 'addCharLayout' and method 'onClick'");
    target.addCharLayout = Utils.castView(view, R.id.add_char_layout, "field 'addCharLayout'", LinearLayout.class);
    viewAddChar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bgMusicTv = Utils.findRequiredViewAsType(source, R.id.bg_music_tv, "field 'bgMusicTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", Switch.class);
    target.musicVolumeBar = Utils.findRequiredViewAsType(source, R.id.music_volume_bar, "field 'musicVolumeBar'", SeekBar.class);
    // The back view gets a listener but no fragment field.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The target is cleared before any other step, so a repeated call fails at the null check
   * instead of touching already-nulled views.
   */
  @Override
  public void unbind() {
    VideoDisplayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jcVideoPlayer = null;
    target.bgMusicLayout = null;
    target.addCharLayout = null;
    target.bgMusicTv = null;
    target.titleTv = null;
    target.tvRight = null;
    target.switchBtn = null;
    target.musicVolumeBar = null;

    // Removing each listener releases the fragment reference held by its view.
    viewBgMusic.setOnClickListener(null);
    viewBgMusic = null;
    viewAddChar.setOnClickListener(null);
    viewAddChar = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // Base bindings are released only after this class's own.
    super.unbind();
  }
}
