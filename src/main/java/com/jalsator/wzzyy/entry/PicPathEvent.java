/*
 * Carries a single picture path from its creator to its reader, with a getter and toString but no
 * setter.
 */
package com.jalsator.wzzyy.entry;

/**
 * Set once in the constructor.
 */
public class PicPathEvent {
    private String picPath;

    public PicPathEvent(String picPath) {
        this.picPath = picPath;
    }

    public String getPicPath() {
        return picPath;
    }

    @Override
    public String toString() {
        return "PicPathEvent{" +
                "picPath='" + picPath + '\'' +
                '}';
    }
}
