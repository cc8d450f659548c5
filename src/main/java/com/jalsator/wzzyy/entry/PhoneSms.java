/*
 * Reads the string under the JSON key yzm through Gson and returns it from getYzm and toString.
 */
package com.jalsator.wzzyy.entry;

import com.google.gson.annotations.SerializedName;

public class PhoneSms {
    @SerializedName("yzm")
    private String yzm;

    public String getYzm() {
        return yzm;
    }

    @Override
    public String toString() {
        return "PhoneSms{" +
                "yzm='" + yzm + '\'' +
                '}';
    }
}
