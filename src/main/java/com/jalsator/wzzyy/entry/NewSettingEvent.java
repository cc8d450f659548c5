/*
 * Carries a text path given to its only constructor and read through getTextPath, next to fields
 * for voice parameter, speed, type, chars and text content. toString prints those five fields but
 * not textPath, and it wraps the double speed in quotes.
 */
package com.jalsator.wzzyy.entry;

public class NewSettingEvent {
    private String voiceParam;
    private double voiceSpeed;
    private String voiceType;
    private String chars;
    private String textContent;
    private String textPath;

    public NewSettingEvent(String textPath) {
        this.textPath = textPath;
    }

    public String getTextPath() {
        return textPath;
    }

    @Override
    public String toString() {
        return "NewSettingEvent{" +
                "voiceParam='" + voiceParam + '\'' +
                ", voiceSpeed='" + voiceSpeed + '\'' +
                ", voiceType='" + voiceType + '\'' +
                ", chars='" + chars + '\'' +
                ", textContent='" + textContent + '\'' +
                '}';
    }
}
