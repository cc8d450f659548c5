/*
 * Extends AudioEvent with music details (URL, name, duration, file URL) and text details (title,
 * speaker, char count, content), all fixed at construction and read through getters. Both
 * constructors take the same first seven parameters, but only the longer one sets content, so
 * getContent returns null for an event built with the shorter one.
 */
package com.jalsator.wzzyy.entry;

import com.jalsator.media.base.AudioEvent;

public class SettingEvent extends AudioEvent {

    private String fileUrl;

    private String musicName;
    private String musicUrl;
    private int duration;

    private String title;
    private String speaker;
    private int charNum;

    private String content;

    /**
     * The parameters run musicUrl, musicName, duration, fileUrl, title, speaker, charNum, content;
     * neighbouring strings share a type, so swapping two of them still compiles.
     */
    public SettingEvent(String musicUrl, String musicName, int duration, String fileUrl, String title, String speaker, int charNum, String content) {
        this.musicUrl = musicUrl;
        this.fileUrl = fileUrl;
        this.musicName = musicName;
        this.title = title;
        this.speaker = speaker;
        this.charNum = charNum;
        this.duration = duration;
        this.content = content;
    }

    public SettingEvent(String musicUrl, String musicName, int duration, String fileUrl, String title, String speaker, int charNum) {
        this.musicUrl = musicUrl;
        this.fileUrl = fileUrl;
        this.musicName = musicName;
        this.title = title;
        this.speaker = speaker;
        this.charNum = charNum;
        this.duration = duration;
    }

    public String getContent() {
        return content;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getSpeaker() {
        return speaker;
    }

    public int getCharNum() {
        return charNum;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getMusicName() {
        return musicName;
    }
}
