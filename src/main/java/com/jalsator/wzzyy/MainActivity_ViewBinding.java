/*
 * Binding for MainActivity: the constructor finds main_group and rb_mine in the source view and
 * assigns them, typed, to the activity's fields. unbind nulls both fields so the views are not
 * held after destroy.
 */
package com.jalsator.wzzyy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.main_group, "field 'radioGroup'", RadioGroup.class);
        target.mineRdoBtn = Utils.findRequiredViewAsType(source, R.id.rb_mine, "field 'mineRdoBtn'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioGroup = null;
        target.mineRdoBtn = null;
    }
}
