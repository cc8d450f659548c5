/*
 * Reads the JSON keys State and CreateState through Gson into two strings that the class exposes
 * only through toString.
 */
package com.jalsator.wzzyy.entry;

import com.google.gson.annotations.SerializedName;

public class Resp {

    @SerializedName("State")
    private String state;
    @SerializedName("CreateState")
    private String createState;

    @Override
    public String toString() {
        return "Resp{" +
                "state='" + state + '\'' +
                ", createState='" + createState + '\'' +
                '}';
    }
}
