/*
 * Connects a dub screen's layout to VideoDubFragment. The constructor looks up views in the
 * inflated source view and stores them in the fragment's fields, and it sends clicks from each
 * wired view to the fragment's single onClick(View). Required views must exist or binding fails.
 * The optional ones (pause, volume, speed, the three pause buttons and speakers_layout) are wired
 * only when present. Every view given a listener is also kept in a field here so unbind can detach
 * it. unbind must run exactly once, after the constructor, and it clears the fragment's fields
 * before handing over to the base binding.
 */
package com.jalsator.wzzyy.fragment.home;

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

public class VideoDubFragment_ViewBinding extends BaseFragment_ViewBinding {

    /**
     * Set in the constructor and cleared by unbind; once it is null, the bindings count as already
     * released.
     */
    private VideoDubFragment target;

    /**
     * Views that got a click listener are kept so unbind can remove it. The optional ones stay
     * null when their id is absent from the layout.
     */
    private View playOrStopView;

    private View titleRightView;

    private View backLayoutView;

    private View pauseView;

    private View volumeView;

    private View speedView;

    private View pauseHalfView;

    private View pause1sView;

    private View pause2sView;

    private View speakersLayoutView;

    @UiThread
    public VideoDubFragment_ViewBinding(final VideoDubFragment target, View source) {
        // The base binding runs first, before this class fills its own fields.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // another type. So a layout without play_dub_sb cannot bind this fragment.
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.play_dub_sb, "field 'seekBar'", SeekBar.class);

        View view;
        // Finding and casting are two steps because the same view serves as the fragment's
        // ImageView field and as the listener holder kept here.
        view = Utils.findRequiredView(source, R.id.play_or_stop, "field 'playOrStop'");
        target.playOrStop = Utils.castView(view, R.id.play_or_stop, "field 'playOrStop'", ImageView.class);
        playOrStopView = view;
        // The debouncing listener ignores a repeat click that arrives before the first one has
        // been handled, so a double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.characterEdit = Utils.findRequiredViewAsType(source, R.id.edit_character, "field 'characterEdit'", EditText.class);
        target.speakersText = Utils.findRequiredViewAsType(source, R.id.speakers, "field 'speakersText'", TextView.class);
        target.headIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'headIv'", ImageView.class);
        target.popupLayout = Utils.findRequiredViewAsType(source, R.id.popup_layout, "field 'popupLayout'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.iv_right, "field 'titleRight'");
        target.titleRight = Utils.castView(view, R.id.iv_right, "field 'titleRight'", ImageView.class);
        titleRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_back, "field 'backLayout'");
        target.backLayout = Utils.castView(view, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
        backLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.charNumText = Utils.findRequiredViewAsType(source, R.id.char_num, "field 'charNumText'", TextView.class);

        // From here on, views are looked up with plain findViewById, which returns null when the
        // layout lacks the id. Each of these views is optional and gets no fragment field, only a
        // click route to onClick.
        view = source.findViewById(R.id.pause);
        if (view != null) {
            pauseView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        view = source.findViewById(R.id.volume);
        if (view != null) {
            volumeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        view = source.findViewById(R.id.speed);
        if (view != null) {
            speedView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        view = source.findViewById(R.id.pause_half);
        if (view != null) {
            pauseHalfView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        view = source.findViewById(R.id.pause_1s);
        if (view != null) {
            pause1sView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        view = source.findViewById(R.id.pause_2s);
        if (view != null) {
            pause2sView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        view = source.findViewById(R.id.speakers_layout);
        if (view != null) {
            speakersLayoutView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        VideoDubFragment fragment = target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Clearing the fragment's view fields drops its references to this view tree.
        fragment.seekBar = null;
        fragment.playOrStop = null;
        fragment.characterEdit = null;
        fragment.speakersText = null;
        fragment.headIv = null;
        fragment.popupLayout = null;
        fragment.titleRight = null;
        fragment.backLayout = null;
        fragment.charNumText = null;

        // Required views were always set by the constructor, so they are unhooked without a null
        // check.
        playOrStopView.setOnClickListener(null);
        playOrStopView = null;

        titleRightView.setOnClickListener(null);
        titleRightView = null;

        backLayoutView.setOnClickListener(null);
        backLayoutView = null;

        // Optional views are checked first because they stay null when their ids were not in the
        // layout.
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

        if (speakersLayoutView != null) {
            speakersLayoutView.setOnClickListener(null);
            speakersLayoutView = null;
        }

        // Base bindings are released last, after this class has cleared its own.
        super.unbind();
    }
}
