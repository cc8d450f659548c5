/*
 * Receives a JSON reply through Gson with status, return message, task id, expenses, remaining and
 * send time, all kept as strings. The class has no getters, so toString is the only way to read
 * these values, and declaring four fields below it changes neither the parsing nor the printed
 * order.
 */
package com.jalsator.wzzyy.entry;

import com.google.gson.annotations.SerializedName;

public class SendSmsResp {
    @SerializedName("status")
    private String status;

    @SerializedName("returnmsg")
    private String returnMsg;

    @Override
    public String toString() {
        return "SendSmsResp{" +
                "status='" + status + '\'' +
                ", returnMsg='" + returnMsg + '\'' +
                ", taskId='" + taskId + '\'' +
                ", expenses='" + expenses + '\'' +
                ", remaining='" + remaining + '\'' +
                ", sendTime='" + sendTime + '\'' +
                '}';
    }

    @SerializedName("taskid")
    private String taskId;
    @SerializedName("expenses")
    private String expenses;
    @SerializedName("remaining")
    private String remaining;
    @SerializedName("sendtime")
    private String sendTime;
}
