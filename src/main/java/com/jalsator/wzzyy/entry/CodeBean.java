/*
 * Receives a priced entry from a JSON reply through Gson, mapping six keys onto private fields
 * that are all strings, not numbers. Only timer, price and rePrice have getters, and toString
 * prints every field except rePrice.
 */
package com.jalsator.wzzyy.entry;

import com.google.gson.annotations.SerializedName;

public class CodeBean {

    @SerializedName("Timer")
    private String timer;
    @SerializedName("Price")
    private String price;
    @SerializedName("SVIP_ID")
    private String svipId;
    @SerializedName("Cre_Datetime")
    private String creDatetime;

    public String getRePrice() {
        return rePrice;
    }

    /**
     * Declaring this field below its getter does not change how Gson maps it.
     */
    @SerializedName("RE_Price")
    private String rePrice;
    @SerializedName("Due_Datetime")
    private String dueDatetime;

    public String getTimer() {

        return timer;
    }

    public String getPrice() {

        return price;
    }

    @Override
    public String toString() {
        return "CodeBean{" +
                "timer='" + timer + '\'' +
                ", price='" + price + '\'' +
                ", svipId='" + svipId + '\'' +
                ", creDatetime='" + creDatetime + '\'' +
                ", dueDatetime='" + dueDatetime + '\'' +
                '}';
    }
}
