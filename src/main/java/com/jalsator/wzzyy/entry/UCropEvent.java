/*
 * Carries a crop success flag and a list of image paths, and toString prints both.
 */
package com.jalsator.wzzyy.entry;

import java.util.List;

public class UCropEvent {
    private boolean isUCropSuc;
    private List<String> imgPath;

    @Override
    public String toString() {
        return "UCropEvent{" +
                "isUCropSuc=" + isUCropSuc +
                ", imgPath='" + imgPath + '\'' +
                '}';
    }
}
