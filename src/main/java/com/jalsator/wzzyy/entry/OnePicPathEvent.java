package com.jalsator.wzzyy.entry;

/**
 * Has no setter or constructor, so picPath is null unless filled reflectively.
 */
public class OnePicPathEvent {
    private String picPath;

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
