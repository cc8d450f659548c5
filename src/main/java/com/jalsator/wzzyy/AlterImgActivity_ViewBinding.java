/*
 * Connects AlterImgActivity to its layout. The constructor requires main_iv, stores it in mainIv
 * and routes its clicks to onClick. unbind reverses both steps so the activity and the view can be
 * released.
 */
package com.jalsator.wzzyy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AlterImgActivity_ViewBinding implements Unbinder {
    private AlterImgActivity target;

    private View mainIvView;

    @UiThread
    public AlterImgActivity_ViewBinding(final AlterImgActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.main_iv, "field 'mainIv' and method 'onClick'");
        target.mainIv = Utils.castView(view, R.id.main_iv, "field 'mainIv'", ImageView.class);
        mainIvView = view;
        // DebouncingOnClickListener calls doClick only for clicks that are not rapid repeats.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlterImgActivity target = this.target;
        // target doubles as the bound flag: the first unbind clears it, so a second call throws
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainIv = null;

        mainIvView.setOnClickListener(null);
        mainIvView = null;
    }
}
