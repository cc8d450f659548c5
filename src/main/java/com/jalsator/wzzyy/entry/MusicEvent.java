/*
 * Extends AudioEvent with a music URL, name, duration and file URL, each fixed at construction and
 * read through getters.
 */
package com.jalsator.wzzyy.entry;

import com.jalsator.media.base.AudioEvent;

public class MusicEvent extends AudioEvent {

    private String fileUrl;

    private String musicName;
    private String musicUrl;
    private int id;
    private int duration;

    public int getDuration() {
        return duration;
    }

    /**
     * The arguments run musicUrl, musicName, duration, fileUrl; both URLs are strings, so passing
     * them swapped still compiles.
     */
    public MusicEvent(String musicUrl, String musicName, int duration, String fileUrl) {
        this.fileUrl = fileUrl;
        this.musicName = musicName;
        this.duration = duration;
        this.musicUrl=musicUrl;
    }


    public String getFileUrl() {
        return fileUrl;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getMusicName() {
        return musicName;
    }
}
