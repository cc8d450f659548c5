/*
 * Callback interface reporting a changed start–end range or one selected position.
 */
package com.jalsator.wzzyy.callback;

public interface IndexListener {

    void onRangeChanged(int start, int end);

    void onPositionSelected(int position);
}
