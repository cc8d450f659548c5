/*
 * Wires a SettingFragment to its inflated layout with Butter Knife. The constructor looks up each
 * required view under source and stores twelve of them in the fragment's fields. It attaches a
 * debounced click listener to thirteen views, and every listener forwards to the fragment's single
 * onClick(View), which has to tell them apart by view id. Each clickable view is also kept in this
 * object's own fields so unbind() can later detach its listener. unbind() may run only once; a
 * second call throws.
 */
package com.jalsator.wzzyy.fragment.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment_ViewBinding;

/**
 * Describe: 代码自动生成工具  只是为了省去了 findViewById\setOnClickListener步骤  并无他用
 */

public class SettingFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null from construction until unbind(); unbind() uses null here to detect a repeated call.
   */
  private SettingFragment target;

  /**
   * Each view field below keeps the exact view whose click listener was set, so unbind() can clear
   * it. Views bound only for clicks, such as circ_red_iv, are reachable from nowhere else.
   */
  private View viewBack;

  private View viewCompoundBtn;

  private View viewRightText;

  private View viewCircRed;

  private View viewCircAdd;

  private View viewIntervalRed;

  private View viewIntervalAdd;

  private View viewMusicHeadRed;

  private View viewMusicHeadAdd;

  private View viewPlay;

  private View viewMusicLaterAdd;

  private View viewMusicLaterRed;

  private View viewChoiceMusic;

  /**
   * findRequiredView throws if the id is absent from source, and castView throws if the view is
   * not the expected widget class; the quoted description strings only feed those error messages.
   * Because target is final and captured by every anonymous listener, each view holds a reference
   * to the fragment until unbind() clears its listener.
   */
  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.ll_back, "field 'back'", LinearLayout.class);
    viewBack = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap normally
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'rightText' and method 'onClick'");
    target.rightText = Utils.castView(view, R.id.tv_right, "field 'rightText'", TextView.class);
    viewRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.compound_btn, "field 'compoundBtn' and method 'onClick'");
    target.compoundBtn = Utils.castView(view, R.id.compound_btn, "field 'compoundBtn'", Button.class);
    viewCompoundBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views are looked up and cast in one step, with no listener and no entry in this
    // class's own fields.
    target.circNumTv = Utils.findRequiredViewAsType(source, R.id.circ_num_tv, "field 'circNumTv'", TextView.class);
    target.intervalNumTv = Utils.findRequiredViewAsType(source, R.id.cirv_interval_num_tv, "field 'intervalNumTv'", TextView.class);
    target.musicHeadTv = Utils.findRequiredViewAsType(source, R.id.music_head_tv, "field 'musicHeadTv'", TextView.class);
    target.musicLaterTv = Utils.findRequiredViewAsType(source, R.id.music_later_tv, "field 'musicLaterTv'", TextView.class);
    target.musicNameTv = Utils.findRequiredViewAsType(source, R.id.music_name_tv, "field 'musicNameTv'", TextView.class);
    target.playLayout = Utils.findRequiredViewAsType(source, R.id.play_layout, "field 'playLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.play_or_stop, "field 'playIv' and method 'onClick'");
    target.playIv = Utils.castView(view, R.id.play_or_stop, "field 'playIv'", ImageView.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.playSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'playSeekBar'", SeekBar.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    // From here on the views take clicks but have no fragment field, so the fragment's onClick
    // must recognise their ids, since nothing else in the fragment refers to them.
    view = Utils.findRequiredView(source, R.id.circ_red_iv, "method 'onClick'");
    viewCircRed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.circ_add_iv, "method 'onClick'");
    viewCircAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cirv_interval_red_iv, "method 'onClick'");
    viewIntervalRed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cirv_interval_add_iv, "method 'onClick'");
    viewIntervalAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_head_red_iv, "method 'onClick'");
    viewMusicHeadRed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_head_add_iv, "method 'onClick'");
    viewMusicHeadAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_later_add_iv, "method 'onClick'");
    viewMusicLaterAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_later_red_iv, "method 'onClick'");
    viewMusicLaterRed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_music_layout, "method 'onClick'");
    viewChoiceMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears target before anything else, so a second call fails fast with IllegalStateException
   * rather than running the teardown twice.
   */
  @Override
  public void unbind() {
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer holds the view tree, and fragment code that reads these
    // fields afterwards sees null.
    target.back = null;
    target.rightText = null;
    target.compoundBtn = null;
    target.circNumTv = null;
    target.intervalNumTv = null;
    target.musicHeadTv = null;
    target.musicLaterTv = null;
    target.musicNameTv = null;
    target.playLayout = null;
    target.playIv = null;
    target.playSeekBar = null;
    target.timeTv = null;

    // Removing each listener drops the view-to-fragment reference captured in the anonymous
    // listener; the stored view is then nulled as well.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRightText.setOnClickListener(null);
    viewRightText = null;
    viewCompoundBtn.setOnClickListener(null);
    viewCompoundBtn = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewCircRed.setOnClickListener(null);
    viewCircRed = null;
    viewCircAdd.setOnClickListener(null);
    viewCircAdd = null;
    viewIntervalRed.setOnClickListener(null);
    viewIntervalRed = null;
    viewIntervalAdd.setOnClickListener(null);
    viewIntervalAdd = null;
    viewMusicHeadRed.setOnClickListener(null);
    viewMusicHeadRed = null;
    viewMusicHeadAdd.setOnClickListener(null);
    viewMusicHeadAdd = null;
    viewMusicLaterAdd.setOnClickListener(null);
    viewMusicLaterAdd = null;
    viewMusicLaterRed.setOnClickListener(null);
    viewMusicLaterRed = null;
    viewChoiceMusic.setOnClickListener(null);
    viewChoiceMusic = null;

    // Base bindings are released last, after this class's own.
    super.unbind();
  }
}
