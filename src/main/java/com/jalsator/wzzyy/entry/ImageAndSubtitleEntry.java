/*
 * Holds an image path, a cropped image path, subtitle text and two flags. Only imgPath has a
 * getter, and toString leaves out the cropped path and the crop flag.
 */
package com.jalsator.wzzyy.entry;

public class ImageAndSubtitleEntry {
    private String imgPath;
private String cropImgPath;

    private String subStr;
    private boolean isSubtitle;

    private boolean crop;

    public String getImgPath() {
        return imgPath;
    }


    @Override
    public String toString() {
        return "ImageAndSubtitleEntry{" +
                "imgPath='" + imgPath + '\'' +
                ", subStr='" + subStr + '\'' +
                ", isSubtitle=" + isSubtitle +
                '}';
    }
}
