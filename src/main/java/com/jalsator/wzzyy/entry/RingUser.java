/*
 * Wraps one phone number string, fixed at construction and returned by getPhoneNum; PayRingEvent
 * holds a list of these.
 */
package com.jalsator.wzzyy.entry;

public class RingUser {
    private String phoneNum;

    public String getPhoneNum() {
        return phoneNum;
    }

    public RingUser(String phoneNum) {

        this.phoneNum = phoneNum;
    }

    @Override
    public String toString() {
        return "RingUser{" +
                "phoneNum='" + phoneNum + '\'' +
                '}';
    }
}
