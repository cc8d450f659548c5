/*
 * Callback for a click on a view at a given position.
 */
package com.jalsator.wzzyy.callback;

import android.view.View;

public interface ViewPositionListener {
    void onPositionClick(View view, int position);
}
