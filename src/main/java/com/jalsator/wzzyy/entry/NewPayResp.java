/*
 * Reads the string under the JSON key merNo through Gson and returns it.
 */
package com.jalsator.wzzyy.entry;

import com.google.gson.annotations.SerializedName;

public class NewPayResp {

    @SerializedName("merNo")
    private String merNo;

    public String getMerNo() {
        return merNo;
    }
}
