/*
 * Receives an order reply from JSON through Gson: merchant and order identifiers, creation and due
 * times, payment and amount, state, user, task and pay type. Only order number, creation time,
 * payment and task name have getters, and toString prints merNo alone.
 */
package com.jalsator.wzzyy.entry;

import com.google.gson.annotations.SerializedName;

public class PayResp {

    @SerializedName("merNo")
    private String merNo;
    @SerializedName("OrderNo")
    private String orderNo ;
    @SerializedName("CreDatetime")
    private String creDatetime ;
    /**
     * Payment and Amount are doubles, so a reply that lacks either key leaves that field at 0.0.
     */
    @SerializedName("Payment")
    private double payment;
    @SerializedName("OrderId")
    private int orderId ;
    @SerializedName("zy")
    private String result ;

    public String getOrderNo() {
        return orderNo;
    }

    public String getCreDatetime() {
        return creDatetime;
    }

    public double getPayment() {
        return payment;
    }

    @SerializedName("Duedatetime")
    private String duedatetime ;

    @SerializedName("state")
    private int state;
    @SerializedName("UserName")
    private String userName ;
    @SerializedName("TaskId")
    private String taskId ;
    @SerializedName("TaskName")
    private String taskName ;

    @SerializedName("PayType")
    private String payType ;

    @SerializedName("Amount")
    private double amount ;

    public String getTaskName() {
        return taskName;
    }

    @Override
    public String toString() {
        return "PayResp{" +
                "merNo='" + merNo + '\'' +
                '}';
    }
}
