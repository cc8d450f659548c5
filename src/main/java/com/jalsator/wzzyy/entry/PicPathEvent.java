package com.jalsator.wzzyy.entry;

/**
 * Set once in the constructor. There is no getter, so only toString exposes picPath.
 */
public class PicPathEvent {
    private String picPath;

    public PicPathEvent(String picPath) {
        this.picPath = picPath;
    }

    @Override
    public String toString() {
        return "PicPathEvent{" +
                "picPath='" + picPath + '\'' +
                '}';
    }
}
