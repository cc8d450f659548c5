/*
 * Pairs an int result code with an Android Intent; the empty constructor leaves 0 and null.
 */
package com.jalsator.wzzyy.entry;

import android.content.Intent;

public class Event {
    private int resultCode;
    private Intent data;

    public Event() {
    }

    public Event(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    private String msg;
}
