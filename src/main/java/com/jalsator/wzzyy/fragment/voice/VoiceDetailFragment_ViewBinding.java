/*
 * Extends the base fragment binding. After the superclass binds its own views, it binds
 * VoiceDetailFragment's seven view fields and routes clicks on choice_voice_btn and play_iv to
 * fragment.onClick through debouncing listeners. unbind clears this class's fields and listeners,
 * then calls super.unbind, and throws if the bindings were already cleared.
 */
package com.jalsator.wzzyy.fragment.voice;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment_ViewBinding;

public class VoiceDetailFragment_ViewBinding extends BaseFragment_ViewBinding {
  private VoiceDetailFragment fragment;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View choiceVoiceBtnView;

  private View playImgView;

  @UiThread
  public VoiceDetailFragment_ViewBinding(final VoiceDetailFragment fragment, View source) {
    // The base binding runs first, so the views it owns are set before this class binds its own.
    super(fragment, source);

    this.fragment = fragment;

    View view;
    // ll_back is bound here only as a field, with no listener attached in this class. All five
    // lookups are required and throw if the view is missing.
    fragment.backLayout = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
    fragment.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    fragment.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
    fragment.typeTv = Utils.findRequiredViewAsType(source, R.id.type, "field 'typeTv'", TextView.class);
    fragment.voiceIntroTv = Utils.findRequiredViewAsType(source, R.id.voice_intro_tv, "field 'voiceIntroTv'", TextView.class);
    // One lookup serves both the field and the click method, which is why the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.choice_voice_btn, "field 'choiceVoiceBtn' and method 'onClick'");
    fragment.choiceVoiceBtn = Utils.castView(view, R.id.choice_voice_btn, "field 'choiceVoiceBtn'", Button.class);
    choiceVoiceBtnView = view;
    // The debouncing listener drops a click that arrives while another debounced click is still
    // pending, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_iv, "field 'playImg' and method 'onClick'");
    fragment.playImg = Utils.castView(view, R.id.play_iv, "field 'playImg'", ImageView.class);
    playImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceDetailFragment fragment = this.fragment;
    // A null fragment means unbind already ran, so a second call throws.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.backLayout = null;
    fragment.headImg = null;
    fragment.nameTv = null;
    fragment.typeTv = null;
    fragment.voiceIntroTv = null;
    fragment.choiceVoiceBtn = null;
    fragment.playImg = null;

    choiceVoiceBtnView.setOnClickListener(null);
    choiceVoiceBtnView = null;
    playImgView.setOnClickListener(null);
    playImgView = null;

    // The base class's bindings are cleared last, after this class's fields and listeners.
    super.unbind();
  }
}
