/*
 * Holds one of two payloads: a message, which the String constructor also copies into path, or a
 * list of AudioEntry items with a selected position. Only msg has a getter, and toString prints
 * the list, position and path but not msg.
 */
package com.jalsator.media.base;

import com.jalsator.wzzyy.entry.AudioEntry;

import java.util.ArrayList;

public class AudioEvent {
    private String msg;
    private ArrayList<AudioEntry> localAudios;
    private int position;

    public AudioEvent(int position, ArrayList<AudioEntry> localAudios) {
        this.localAudios = localAudios;
        this.position = position;
    }

    public String getMsg() {
        return msg;
    }

    public AudioEvent(String msg) {
        this.msg = msg;this.path=msg;
    }
    public AudioEvent(){}

    private String path;

    @Override
    public String toString() {
        return "Event{" +
                "localAudios=" + localAudios +
                ", position=" + position +
                ", path='" + path + '\'' +
                '}';
    }
}
