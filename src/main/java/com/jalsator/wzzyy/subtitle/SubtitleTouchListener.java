/*
 * Callbacks that SubtitleTextView fires on finger press and release.
 */
package com.jalsator.wzzyy.subtitle;

interface SubtitleTouchListener {
    //  按下监听
    void onTouchDown();

    //  松开监听
    void onTouchUp();
}
