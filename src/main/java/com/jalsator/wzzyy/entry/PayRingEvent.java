/*
 * Bundles a list of RingUser entries with a ring path, both set in the constructor. The getter
 * returns the same ArrayList that was passed in, and toString prints each user through
 * RingUser.toString.
 */
package com.jalsator.wzzyy.entry;

import java.util.ArrayList;

public class PayRingEvent {
    private ArrayList<RingUser> ringUserList;
    private String ringPath;

    public PayRingEvent(ArrayList<RingUser> ringUserList, String ringPath) {
        this.ringPath = ringPath;
        this.ringUserList = ringUserList;
    }

    public ArrayList<RingUser> getRingUserList() {
        return ringUserList;
    }

    public String getRingPath() {
        return ringPath;
    }

    @Override
    public String toString() {
        return "PayRingEvent{" +
                "ringUserList=" + ringUserList +
                ", ringPath='" + ringPath + '\'' +
                '}';
    }
}
