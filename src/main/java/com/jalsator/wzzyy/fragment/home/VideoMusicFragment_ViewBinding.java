/*
 * Wires the background-music screen's layout into VideoMusicFragment. The list and state views are
 * stored in the fragment's fields, and the retry button, the no-music text and ll_back each send
 * clicks to the fragment's onClick. The views that hold listeners are kept here so unbind can
 * detach them, and a second unbind throws.
 */
package com.jalsator.wzzyy.fragment.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kennyc.view.MultiStateView;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment_ViewBinding;

public class VideoMusicFragment_ViewBinding extends BaseFragment_ViewBinding {

    private VideoMusicFragment target;

    private View againLoadView;

    private View noMusicView;

    private View backLayoutView;

    @UiThread
    public VideoMusicFragment_ViewBinding(final VideoMusicFragment target, View source) {
        // The base binding runs first, before this class fills its own fields.
        super(target, source);

        this.target = target;

        // Every lookup here is required, so a missing id or a wrong view type ends binding with an
        // exception naming the field.
        target.mainLv = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainLv'", ListView.class);
        target.moreLv = Utils.findRequiredViewAsType(source, R.id.more_list, "field 'moreLv'", ListView.class);
        target.lvLayout = Utils.findRequiredViewAsType(source, R.id.lv_layout, "field 'lvLayout'", LinearLayout.class);
        target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.again_load, "field 'againLoadBtn' and method 'onClick'");
        target.againLoadBtn = Utils.castView(view, R.id.again_load, "field 'againLoadBtn'", Button.class);
        againLoadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.no_music_tv, "field 'noMusicTv' and method 'onClick'");
        target.noMusicTv = Utils.castView(view, R.id.no_music_tv, "field 'noMusicTv'", TextView.class);
        noMusicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // ll_back gets only a click route and no fragment field, so only its listener view is
        // kept.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        backLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        VideoMusicFragment fragment = target;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any second call fail the check above.
        target = null;

        fragment.mainLv = null;
        fragment.moreLv = null;
        fragment.lvLayout = null;
        fragment.multiStateView = null;
        fragment.againLoadBtn = null;
        fragment.noMusicTv = null;

        // These views were always set by the constructor, so their listeners are removed without
        // null checks.
        againLoadView.setOnClickListener(null);
        againLoadView = null;
        noMusicView.setOnClickListener(null);
        noMusicView = null;

        backLayoutView.setOnClickListener(null);
        backLayoutView = null;

        // Base bindings are released after this class's own.
        super.unbind();
    }
}
