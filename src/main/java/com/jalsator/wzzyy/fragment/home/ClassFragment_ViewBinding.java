/*
 * Connects ClassFragment's annotated fields to views in the inflated layout and routes clicks on
 * the back and retry views to target.onClick. The constructor fills the fields after the base
 * binding has run, and unbind clears them and the listeners before handing off to the base class.
 */
package com.jalsator.wzzyy.fragment.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kennyc.view.MultiStateView;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment_ViewBinding;

public class ClassFragment_ViewBinding extends BaseFragment_ViewBinding {
    private ClassFragment target;

    private View backLayoutView;

    private View againLoadView;

    @UiThread
    public ClassFragment_ViewBinding(final ClassFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
        // Throws if the view is missing, and the description string names the field in the error;
        // the view is kept so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'backLayout' and method 'onClick'");
        target.backLayout = Utils.castView(view, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
        backLayoutView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rightBtn = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'rightBtn'", ImageView.class);
        target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
        view = Utils.findRequiredView(source, R.id.again_load, "field 'againLoadBtn' and method 'onClick'");
        target.againLoadBtn = Utils.castView(view, R.id.again_load, "field 'againLoadBtn'", Button.class);
        againLoadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ClassFragment target = this.target;
        // A second unbind call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.backLayout = null;
        target.rightBtn = null;
        target.multiStateView = null;
        target.againLoadBtn = null;

        // Removing the listeners frees the listener objects that hold the fragment.
        backLayoutView.setOnClickListener(null);
        backLayoutView = null;
        againLoadView.setOnClickListener(null);
        againLoadView = null;

        // The base fields are cleared last, after this class's own fields.
        super.unbind();
    }
}
