/*
 * Binds the version text view of AboutFragment on top of the base binding and clears it again on
 * unbind, which may run only once.
 */
package com.jalsator.wzzyy.fragment.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.ui.BaseFragment_ViewBinding;

public class AboutFragment_ViewBinding extends BaseFragment_ViewBinding {
    private AboutFragment target;

    @UiThread
    public AboutFragment_ViewBinding(AboutFragment target, View source) {
        super(target, source);

        this.target = target;

        // Fails at bind time if version_tv is missing or is not a TextView.
        target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is cleared, so the view field can still be nulled
        // afterwards.
        AboutFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.versionTv = null;

        super.unbind();
    }
}
