/*
 * Binds ColorFragment's back row to the layout after the base binding runs, and unbind clears it
 * and then the base fields.
 */
package com.jalsator.wzzyy.fragment.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment_ViewBinding;

public class ColorFragment_ViewBinding extends BaseFragment_ViewBinding {
    private ColorFragment target;

    @UiThread
    public ColorFragment_ViewBinding(ColorFragment target, View source) {
        super(target, source);

        this.target = target;

        target.backLayout = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'backLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ColorFragment target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backLayout = null;

        super.unbind();
    }
}
