/*
 * Carries a title and a video path set by the constructor. videoType and dubCharNum take no
 * constructor argument and have no setter, so they stay 0, and toString prints them as 0.
 */
package com.jalsator.wzzyy.entry;

public class PayEvent {
    private String videoPath;
    private String title;
    private int videoType;
    private int dubCharNum;

    /**
     * Takes title first and videoPath second, the reverse of the order in which the fields are
     * declared.
     */
    public PayEvent(String title, String videoPath) {
        this.title = title;
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "PayEvent{" +
                ", title='" + title + '\'' +
                ", videoType=" + videoType +
                ", dubCharNum=" + dubCharNum +
                ", videoPath='" + videoPath + '\'' +
                '}';
    }
}
