/*
 * Callback pair marking the start and the end of some work.
 */
package com.jalsator.wzzyy.callback;

public interface ProgressCallback {
    void onPrepare();
    void onFinish();
}
