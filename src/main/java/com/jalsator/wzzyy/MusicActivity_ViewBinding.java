/*
 * Binding for MusicActivity: the constructor looks up music_rv, ll_back and tv_title, assigns them
 * to the activity's fields and wires ll_back's clicks to onClick. unbind nulls the fields and
 * removes that listener. Every lookup is required, so a layout missing any of these ids fails at
 * bind time.
 */
package com.jalsator.wzzyy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MusicActivity_ViewBinding implements Unbinder {
    private MusicActivity target;

    private View backLayoutView;

    @UiThread
    public MusicActivity_ViewBinding(final MusicActivity target, View source) {
        this.target = target;

        View view;
        target.musicRv = Utils.findRequiredViewAsType(source, R.id.music_rv, "field 'musicRv'", RecyclerView.class);
        // ll_back is looked up once and serves both the field and the click listener;
        // backLayoutView keeps it so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'backLayout' and method 'onClick'");
        target.backLayout = Utils.castView(view, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
        backLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicActivity target = this.target;
        // target serves as the bound flag, so a repeat unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.musicRv = null;
        target.backLayout = null;
        target.titleTv = null;

        backLayoutView.setOnClickListener(null);
        backLayoutView = null;
    }
}
