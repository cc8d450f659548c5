/*
 * Binds MusicFragment's views after its layout is inflated: the constructor first lets the base
 * binding bind its own fields, then looks up each required view by id, stores it in the fragment's
 * fields, and routes clicks on the retry button and the back layout to onClick through debouncing
 * listeners. unbind reverses this, clearing the fields and listeners before the base binding
 * clears its own, and may run only once.
 */
package com.jalsator.wzzyy.fragment.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kennyc.view.MultiStateView;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment_ViewBinding;

public class MusicFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private MusicFragment target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View againLoadView;
    private View backLayoutView;

    @UiThread
    public MusicFragment_ViewBinding(final MusicFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mainLv = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainLv'", ListView.class);
        target.moreLv = Utils.findRequiredViewAsType(source, R.id.more_list, "field 'moreLv'", ListView.class);
        target.lvLayout = Utils.findRequiredViewAsType(source, R.id.lv_layout, "field 'lvLayout'", LinearLayout.class);
        target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
        View view;
        // Throws with this description if the view is missing from the layout.
        view = Utils.findRequiredView(source, R.id.again_load, "field 'againLoadBtn' and method 'onClick'");
        target.againLoadBtn = Utils.castView(view, R.id.again_load, "field 'againLoadBtn'", Button.class);
        againLoadView = view;
        // The debouncing listener suppresses rapid repeated clicks before reaching onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The back layout has no field; only its click is bound.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        backLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MusicFragment target = this.target;
        // A second unbind fails here instead of clearing already-null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainLv = null;
        target.moreLv = null;
        target.lvLayout = null;
        target.multiStateView = null;
        target.againLoadBtn = null;

        againLoadView.setOnClickListener(null);
        againLoadView = null;
        backLayoutView.setOnClickListener(null);
        backLayoutView = null;

        super.unbind();
    }
}
