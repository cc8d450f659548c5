// Stand-in for com.dou361's DialogUIUtils (not served by Maven Central): loading and custom-view dialogs
// built on android.app.Dialog; each show... call gives a BuildBean whose show() shows the dialog and returns it.
package com.dou361.dialogui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogUIUtils {

    public static class BuildBean {
        private final Dialog dialog;

        BuildBean(Dialog dialog) {
            this.dialog = dialog;
        }

        public Dialog show() {
            dialog.show();
            return dialog;
        }
    }

    /** A spinner with msg beside it, or below it when vertical. */
    public static BuildBean showLoading(Context context, String msg, boolean vertical, boolean cancelable,
                                        boolean outsideTouchable, boolean whiteBg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(whiteBg ? Color.WHITE : 0xCC000000);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(whiteBg ? Color.DKGRAY : Color.WHITE);
        layout.addView(text);
        return showCustomAlert(context, layout, Gravity.CENTER, cancelable, outsideTouchable);
    }

    public static BuildBean showCustomAlert(Context context, View view) {
        return showCustomAlert(context, view, Gravity.CENTER);
    }

    public static BuildBean showCustomAlert(Context context, View view, int gravity) {
        return showCustomAlert(context, view, gravity, true, true);
    }

    public static BuildBean showCustomAlert(Context context, View view, int gravity, boolean cancelable,
                                            boolean outsideTouchable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(gravity);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        return new BuildBean(dialog);
    }

    /** Full width, at the bottom of the screen. */
    public static BuildBean showCustomBottomAlert(Context context, View view) {
        BuildBean bean = showCustomAlert(context, view, Gravity.BOTTOM);
        bean.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return bean;
    }
}
