/*
 * Receives a JSON reply through Gson holding a user id, account, password, creation time, a
 * boolean state and three text results. Only resultContent, from key ReTxt, has a getter, and
 * toString prints every field.
 */
package com.jalsator.wzzyy.entry;

import com.google.gson.annotations.SerializedName;

public class LoginResp {


    @SerializedName("UserId")
    private int userId;
    /**
     * The JSON key is spelled Accont, and the annotation must keep that spelling for Gson to fill
     * account.
     */
    @SerializedName("Accont")
    private String account;
    @SerializedName("Password")
    private String password;
    @SerializedName("CreDateTime")
    private String createDateTime;
    @SerializedName("state")
    private boolean state;

    public String getResultContent() {
        return resultContent;
    }

    @SerializedName("ReTxt")
    private String resultContent;
    @SerializedName("yzm")
    private String findPsd;
    @SerializedName("zt")
    private String registerStatus;


    @Override
    public String toString() {
        return "LoginResp{" +
                "userId=" + userId +
                ", account='" + account + '\'' +
                ", password='" + password + '\'' +
                ", createDateTime='" + createDateTime + '\'' +
                ", state=" + state +
                ", findPsd='" + findPsd + '\'' +
                ", registerStatus='" + registerStatus + '\'' +
                ", resultContent='" + resultContent + '\'' +
                '}';
    }
}
