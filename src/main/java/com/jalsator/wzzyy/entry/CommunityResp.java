/*
 * Holds one list item with a music id, name and URL, voice fields, and a playStatus that callers
 * change through setPlayStatus. None of the fields carry @SerializedName, so Gson, if it fills the
 * object, matches JSON keys to the exact field names, capitals included, such as Tone and
 * VoiceImages.
 */
package com.jalsator.wzzyy.entry;

public class CommunityResp {


    private int musicid ;

    private String musicname ;

    private String musicurl;

    private String Tone;

    private String VoiceImages;

    private String VoiceShor;

    private String VoiceName;


    /**
     * Starts at 0 and is the only field with a setter.
     */
    private int playStatus;

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public String getMusicname() {
        return musicname;
    }

    public String getMusicurl() {
        return musicurl;
    }

    public String getVoiceImages() {
        return VoiceImages;
    }

    public String getVoiceName() {
        return VoiceName;
    }

    @Override
    public String toString() {
        return "CommunityResp{" +
                "musicid=" + musicid +
                ", musicname='" + musicname + '\'' +
                ", musicurl='" + musicurl + '\'' +
                ", Tone='" + Tone + '\'' +
                ", VoiceImages='" + VoiceImages + '\'' +
                ", VoiceShor='" + VoiceShor + '\'' +
                ", VoiceName='" + VoiceName + '\'' +
                '}';
    }
}
