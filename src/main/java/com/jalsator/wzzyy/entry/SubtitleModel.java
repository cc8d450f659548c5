/*
 * Holds one subtitle line with a node number, start and end, text, and two float positions, and
 * orders lines by ascending start.
 */
package com.jalsator.wzzyy.entry;

import android.support.annotation.NonNull;

public class SubtitleModel implements Comparable {
    private int node;
    private int start ;
    private int end ;
    private String context ;
    private float left;
    private float right;


public int getStart() {
    return start;
}

    @Override
    public String toString() {
        return "SubtitleModel{" +
                "node=" + node +
                ", start=" + start +
                ", end=" + end +
                ", context='" + context + '\'' +
                '}';
    }

    @Override
    public int compareTo(@NonNull Object o) {
        if (this == o) {
            return 0;

        } else {
            SubtitleModel sd = (SubtitleModel) o;
            // Integer.compare avoids the overflow a subtraction could give, so a start of 1000
            // against 2500 returns -1. An argument that is not a SubtitleModel throws
            // ClassCastException at the cast.
            return Integer.compare(this.getStart(), sd.getStart());
        }
    }
}
