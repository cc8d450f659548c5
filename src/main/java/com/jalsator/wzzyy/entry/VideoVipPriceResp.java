/*
 * Maps a response whose Code key holds a list of price entries, read with getVipPriceList, and
 * whose apistate is read with getApiState.
 */
package com.jalsator.wzzyy.entry;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoVipPriceResp {
    @SerializedName("Message")
    private String message;
    @SerializedName("apistate")
    private String apiState;
    @SerializedName("Code")
    private List<CodeBean> vipPriceList;

    public String getApiState() {
        return apiState;
    }

    public List<CodeBean> getVipPriceList() {
        return vipPriceList;
    }
}
