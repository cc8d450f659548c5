package com.jalsator.wzzyy.newpkg.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Alipay's "result" JSON; only the response code is read.
 */
public class NewZfbBean {
    @SerializedName("alipay_trade_app_pay_response")
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
