/*
 * Holds one image URL that Gson reads from the JSON key pngurl, returned by getPngurl and shown by
 * toString.
 */
package com.jalsator.wzzyy.entry;

import com.google.gson.annotations.SerializedName;

public class BannerEntry {

    @SerializedName(value = "pngurl")
    private String pngurl;

    public String getPngurl() {
        return pngurl;
    }

    @Override
    public String toString() {
        return "BannerEntry{" +
                "pngurl='" + pngurl + '\'' +
                '}';
    }
}
