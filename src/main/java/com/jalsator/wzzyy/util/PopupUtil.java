/*
 * Inflates a layout into a focusable PopupWindow sized to its content and shows it at the window's
 * top right, 48dp down. Each call creates a new window, and nothing here keeps a reference that
 * could dismiss it later.
 */
package com.jalsator.wzzyy.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupUtil {

    /**
     * Shows layout at the top right, below the title bar; a touch outside closes it.
     */
    public static void showPopupWindow(Activity activity, View anchor, int layout) {
        View content = View.inflate(activity, layout, null);
        PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Setting a non-null background lets touches outside the popup and the back key dismiss
        // it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // The anchor only supplies the window token. The position comes from the gravity and the
        // 48dp y offset, converted to pixels with DensityUtils.
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, 0, DensityUtils.dp2px(activity, 48));
    }
}
