/*
 * Binds NewSettingFragment's views for ButterKnife: the constructor looks up each view id in the
 * inflated layout and stores the result in the fragment field of the same name. The base class
 * binding runs first. unbind clears the fragment reference and then nulls the same fields before
 * the base class unbinds its own. ButterKnife.bind in onCreateView returns this object, and
 * onDestroyView calls unbind on it.
 */
package com.jalsator.wzzyy.fragment.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment_ViewBinding;

public class NewSettingFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private NewSettingFragment target;

  /**
   * Every lookup is required: a missing id, or a view of another type, makes the lookup fail, and
   * the fragment is never half bound.
   */
  @UiThread
  public NewSettingFragment_ViewBinding(NewSettingFragment target, View source) {
    // The base class binding runs before the fields of this class are set.
    super(target, source);

    this.target = target;

    // The header views (back, title, right icon and right text) are bound here along with the
    // settings views.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    // The string names the field, so an error points to the field whose view could not be found.
    target.textCircNumTv = Utils.findRequiredViewAsType(source, R.id.text_circ_num_tv, "field 'textCircNumTv'", TextView.class);
    target.circRedIv = Utils.findRequiredViewAsType(source, R.id.circ_red_iv, "field 'circRedIv'", ImageView.class);
    target.circAddIv = Utils.findRequiredViewAsType(source, R.id.circ_add_iv, "field 'circAddIv'", ImageView.class);
    target.circNumTv = Utils.findRequiredViewAsType(source, R.id.circ_num_tv, "field 'circNumTv'", TextView.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", LinearLayout.class);
    target.textCircIntervalTv = Utils.findRequiredViewAsType(source, R.id.text_circ_interval_tv, "field 'textCircIntervalTv'", TextView.class);
    target.cirvIntervalRedIv = Utils.findRequiredViewAsType(source, R.id.cirv_interval_red_iv, "field 'cirvIntervalRedIv'", ImageView.class);
    target.cirvIntervalAddIv = Utils.findRequiredViewAsType(source, R.id.cirv_interval_add_iv, "field 'cirvIntervalAddIv'", ImageView.class);
    target.cirvIntervalNumTv = Utils.findRequiredViewAsType(source, R.id.cirv_interval_num_tv, "field 'cirvIntervalNumTv'", TextView.class);
    target.layout3 = Utils.findRequiredViewAsType(source, R.id.layout3, "field 'layout3'", LinearLayout.class);
    target.musicHeadSTv = Utils.findRequiredViewAsType(source, R.id.music_head_s_tv, "field 'musicHeadSTv'", TextView.class);
    target.musicHeadRedIv = Utils.findRequiredViewAsType(source, R.id.music_head_red_iv, "field 'musicHeadRedIv'", ImageView.class);
    target.musicHeadAddIv = Utils.findRequiredViewAsType(source, R.id.music_head_add_iv, "field 'musicHeadAddIv'", ImageView.class);
    target.musicHeadTv = Utils.findRequiredViewAsType(source, R.id.music_head_tv, "field 'musicHeadTv'", TextView.class);
    target.layout4 = Utils.findRequiredViewAsType(source, R.id.layout4, "field 'layout4'", LinearLayout.class);
    target.musicLaterSTv = Utils.findRequiredViewAsType(source, R.id.music_later_s_tv, "field 'musicLaterSTv'", TextView.class);
    target.musicLaterRedIv = Utils.findRequiredViewAsType(source, R.id.music_later_red_iv, "field 'musicLaterRedIv'", ImageView.class);
    target.musicLaterAddIv = Utils.findRequiredViewAsType(source, R.id.music_later_add_iv, "field 'musicLaterAddIv'", ImageView.class);
    target.musicLaterTv = Utils.findRequiredViewAsType(source, R.id.music_later_tv, "field 'musicLaterTv'", TextView.class);
    target.layout5 = Utils.findRequiredViewAsType(source, R.id.layout5, "field 'layout5'", LinearLayout.class);
    target.choiceMusicTv = Utils.findRequiredViewAsType(source, R.id.choice_music_tv, "field 'choiceMusicTv'", TextView.class);
    target.musicNameTv = Utils.findRequiredViewAsType(source, R.id.music_name_tv, "field 'musicNameTv'", TextView.class);
    target.choiceMusicLayout = Utils.findRequiredViewAsType(source, R.id.choice_music_layout, "field 'choiceMusicLayout'", LinearLayout.class);
    target.musicVolumeTv = Utils.findRequiredViewAsType(source, R.id.music_volume_tv, "field 'musicVolumeTv'", TextView.class);
    target.musicVolumeBar = Utils.findRequiredViewAsType(source, R.id.music_volume_bar, "field 'musicVolumeBar'", SeekBar.class);
    target.musicVolumeLayout = Utils.findRequiredViewAsType(source, R.id.music_volume_layout, "field 'musicVolumeLayout'", LinearLayout.class);
    target.textVolumeTv = Utils.findRequiredViewAsType(source, R.id.text_volume_tv, "field 'textVolumeTv'", TextView.class);
    target.textVolumeBar = Utils.findRequiredViewAsType(source, R.id.text_volume_bar, "field 'textVolumeBar'", SeekBar.class);
    target.textVolumeLayout = Utils.findRequiredViewAsType(source, R.id.text_volume_layout, "field 'textVolumeLayout'", LinearLayout.class);
    // Bound before the fragment's initMedia, which sets the click listener on it.
    target.compoundBtn = Utils.findRequiredViewAsType(source, R.id.compound_btn, "field 'compoundBtn'", Button.class);
    // The player row views are bound, but the shown fragment code does not use them.
    target.playOrStop = Utils.findRequiredViewAsType(source, R.id.play_or_stop, "field 'playOrStop'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.playLayout = Utils.findRequiredViewAsType(source, R.id.play_layout, "field 'playLayout'", LinearLayout.class);
  }

  /**
   * Each field set in the constructor is set back to null here, so the views can be freed after
   * the fragment's view is gone.
   */
  @Override
  public void unbind() {
    NewSettingFragment target = this.target;
    // A second call fails here instead of quietly nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding marks itself as used.
    this.target = null;

    // Keep this list matched to the constructor; a field left out would go on holding its view.
    target.llBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.textCircNumTv = null;
    target.circRedIv = null;
    target.circAddIv = null;
    target.circNumTv = null;
    target.layout2 = null;
    target.textCircIntervalTv = null;
    target.cirvIntervalRedIv = null;
    target.cirvIntervalAddIv = null;
    target.cirvIntervalNumTv = null;
    target.layout3 = null;
    target.musicHeadSTv = null;
    target.musicHeadRedIv = null;
    target.musicHeadAddIv = null;
    target.musicHeadTv = null;
    target.layout4 = null;
    target.musicLaterSTv = null;
    target.musicLaterRedIv = null;
    target.musicLaterAddIv = null;
    target.musicLaterTv = null;
    target.layout5 = null;
    target.choiceMusicTv = null;
    target.musicNameTv = null;
    target.choiceMusicLayout = null;
    target.musicVolumeTv = null;
    target.musicVolumeBar = null;
    target.musicVolumeLayout = null;
    target.textVolumeTv = null;
    target.textVolumeBar = null;
    target.textVolumeLayout = null;
    target.compoundBtn = null;
    target.playOrStop = null;
    target.seekBar = null;
    target.timeTv = null;
    target.playLayout = null;

    // The base class unbinds last, the reverse of the construction order.
    super.unbind();
  }
}
