/*
 * Reads one string from the JSON key CreateState through Gson and returns it from getCreateState;
 * toString shows only that value.
 */
package com.jalsator.wzzyy.entry;

import com.google.gson.annotations.SerializedName;

public class NewLoginResp {
    @SerializedName("CreateState")
    private String CreateState;

    public String getCreateState() {
        return CreateState;
    }

    @Override
    public String toString() {
        return "LoginResp{" +
                "CreateState='" + CreateState + '\'' +
                '}';
    }
}
