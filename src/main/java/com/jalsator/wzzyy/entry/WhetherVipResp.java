/*
 * Maps a VIP status response: apistate, Message and a single Code object parsed into the nested
 * CodeBean. That bean holds the SVIP id, a timer, a price, and creation and due date strings.
 * Callers read the state and the entry, and toString nests the entry's own toString.
 */
package com.jalsator.wzzyy.entry;

import com.google.gson.annotations.SerializedName;

public class WhetherVipResp {
    @SerializedName("Message")
    private String message;
    @SerializedName("apistate")
    private String apiState;
    @SerializedName("Code")
    private CodeBean vipPrice;

    public String getApiState() {
        return apiState;
    }

    public CodeBean getVipPrice() {
        return vipPrice;
    }

    @Override
    public String toString() {
        return "WhetherVipResp{" +
                "apiState='" + apiState + '\'' +
                ", message='" + message + '\'' +
                ", vipPrice=" + vipPrice +
                '}';
    }

    public static class CodeBean {
        @SerializedName("SVIP_ID")
        private String svipId;
        @SerializedName("Timer")
        private String timer;
        @SerializedName("Price")
        private String price;
        @SerializedName("Cre_Datetime")
        private String creDatetime;
        /**
         * Kept as a raw string; no date parsing happens in this class.
         */
        @SerializedName("Due_Datetime")
        private String dueDatetime;

        public String getSvipId() {
            return svipId;
        }

        public String getDueDatetime() {
            return dueDatetime;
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
}
