/*
 * Carries a title, content, target work number, speaker and char count, all set in the
 * constructor. The parameter order is title, targetWork, speaker, charNum, content, and targetWork
 * has no getter.
 */
package com.jalsator.wzzyy.entry;

public class PayAudioEvent {

    private String title;
    private String content;

    private int targetWork;
    private String speaker;
    private int charNum;

    public PayAudioEvent(String title, int targetWork, String speaker, int charNum, String content) {
        this.title = title;
        this.content = content;
        this.targetWork = targetWork;
        this.speaker = speaker;
        this.charNum = charNum;

    }

    public String getContent() {
        return content;
    }

    public String getSpeaker() {
        return speaker;
    }

    public int getCharNum() {
        return charNum;
    }

    public String getTitle() {
        return title;
    }
}
