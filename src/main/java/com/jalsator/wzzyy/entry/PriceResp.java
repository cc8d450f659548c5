/*
 * Receives an entry from JSON through Gson holding an int id, a class string and a double price.
 * Only the price has a getter, and a missing PropsPrice key leaves it at 0.0.
 */
package com.jalsator.wzzyy.entry;

import com.google.gson.annotations.SerializedName;

public class PriceResp {
    @SerializedName("PropsID")
    private int propsID;
    @SerializedName("PropsClass")
    private String propsClass;
    @SerializedName("PropsPrice")
    private double propsPrice;

    public double getPropsPrice() {
        return propsPrice;
    }

    @Override
    public String toString() {
        return "PriceResp{" +
                "propsID=" + propsID +
                ", propsClass='" + propsClass + '\'' +
                ", propsPrice=" + propsPrice +
                '}';
    }
}
