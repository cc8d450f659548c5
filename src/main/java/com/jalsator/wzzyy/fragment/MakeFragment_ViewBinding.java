/*
 * Binds MakeFragment's view fields and click handler to its layout. Eleven views are required, and
 * looking one up throws if it is missing. Five of those eleven also get a debounced listener that
 * forwards clicks to target.onClick. Six more views are click-only and optional: they are found
 * with plain findViewById and wired only when the layout contains them. unbind reverses all of
 * this, checks the optional views for null before detaching them, and then calls the base unbind
 * once.
 */
package com.jalsator.wzzyy.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment_ViewBinding;

public class MakeFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Becomes null after unbind, which blocks a second unbind.
   */
  private MakeFragment target;

  private View playOrStopView;

  private View speakersLayoutView;

  private View titleRightView;

  private View backLayoutView;

  private View musicView;

  /**
   * The six references from here down stay null when the layout lacks the matching id, and unbind
   * checks them for that reason.
   */
  private View pauseView;

  private View volumeView;

  private View speedView;

  private View pauseHalfView;

  private View pause1sView;

  private View pause2sView;

  @UiThread
  public MakeFragment_ViewBinding(final MakeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A required lookup throws when the id is absent or the type does not match, naming the field
    // in the message.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    // The view is looked up once, then cast for the field and reused to install the listener.
    view = Utils.findRequiredView(source, R.id.play_or_stop, "field 'playOrStop'");
    target.playOrStop = Utils.castView(view, R.id.play_or_stop, "field 'playOrStop'", ImageView.class);
    playOrStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.characterEdit = Utils.findRequiredViewAsType(source, R.id.edit_character, "field 'characterEdit'", EditText.class);
    target.speakersText = Utils.findRequiredViewAsType(source, R.id.speakers, "field 'speakersText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.speakers_layout, "field 'speakersLayout'");
    target.speakersLayout = Utils.castView(view, R.id.speakers_layout, "field 'speakersLayout'", LinearLayout.class);
    speakersLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.headIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'headIv'", ImageView.class);
    target.popupLayout = Utils.findRequiredViewAsType(source, R.id.popup_layout, "field 'popupLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'titleRight'");
    target.titleRight = Utils.castView(view, R.id.iv_right, "field 'titleRight'", ImageView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The same id is also bound in HomeFragment_ViewBinding, but each binding searches only its
    // own source view, so the two do not clash.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'backLayout'");
    target.backLayout = Utils.castView(view, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.charNumText = Utils.findRequiredViewAsType(source, R.id.char_num, "field 'charNumText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.music, "field 'musicText'");
    target.musicText = Utils.castView(view, R.id.music, "field 'musicText'", TextView.class);
    musicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findViewById returns null rather than throwing when the id is absent, so a layout can leave
    // out any of these six views.
    view = source.findViewById(R.id.pause);
    if (view != null) {
      pauseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.volume);
    if (view != null) {
      volumeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.speed);
    if (view != null) {
      speedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.pause_half);
    if (view != null) {
      pauseHalfView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.pause_1s);
    if (view != null) {
      pause1sView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.pause_2s);
    if (view != null) {
      pause2sView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    MakeFragment target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.playOrStop = null;
    target.characterEdit = null;
    target.speakersText = null;
    target.speakersLayout = null;
    target.headIv = null;
    target.popupLayout = null;
    target.titleRight = null;
    target.backLayout = null;
    target.charNumText = null;
    target.musicText = null;

    // The five required click views were set in the constructor or it threw, so they need no null
    // check.
    playOrStopView.setOnClickListener(null);
    playOrStopView = null;
    speakersLayoutView.setOnClickListener(null);
    speakersLayoutView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    musicView.setOnClickListener(null);
    musicView = null;
    // Without this check, a layout that omits the pause view would throw here during unbind.
    if (pauseView != null) {
      pauseView.setOnClickListener(null);
      pauseView = null;
    }
    if (volumeView != null) {
      volumeView.setOnClickListener(null);
      volumeView = null;
    }
    if (speedView != null) {
      speedView.setOnClickListener(null);
      speedView = null;
    }
    if (pauseHalfView != null) {
      pauseHalfView.setOnClickListener(null);
      pauseHalfView = null;
    }
    if (pause1sView != null) {
      pause1sView.setOnClickListener(null);
      pause1sView = null;
    }
    if (pause2sView != null) {
      pause2sView.setOnClickListener(null);
      pause2sView = null;
    }

    // The base binding is released after this class's own cleanup, which reverses the
    // constructor's order.
    super.unbind();
  }
}
