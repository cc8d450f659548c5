/*
 * Holds one item of a JSON reply: Gson fills the private fields by reflection from the keys named
 * in each @SerializedName, so the class needs no setters for server values. Callers read most of
 * them through getters and flip a separate loading flag through setLoading.
 */
package com.jalsator.wzzyy.entry;

import com.google.gson.annotations.SerializedName;

public class AdInfoResp {
    @SerializedName("VoiceValues")
    private String voiceValues;
    @SerializedName("VoiceShort")
    private String voiceShort;
    @SerializedName("VoiceImages")
    private String voiceImages;
    /**
     * The JSON key Musictitle lands in musicName; renaming the field keeps parsing as it is, but
     * changing the annotation value stops that key from being read.
     */
    @SerializedName("Musictitle")
    private String musicName;
    @SerializedName("CompleteName")
    private String completeName;
    /**
     * Unlike its neighbours, this key starts with a lowercase letter, and Gson matches keys
     * case-sensitively by default.
     */
    @SerializedName("completeID")
    private int completeID;
    @SerializedName("CompleteClass")
    private String completeClass;
    @SerializedName("CompleteText")
    private String completeText;
    @SerializedName("Clicks")
    private int clicks;
    @SerializedName("BackMusicURL")
    private String backMusicURL;


    private boolean isLoading;

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getVoiceImages() {
        return voiceImages;
    }

    public String getVoiceShort() {
        return voiceShort;
    }

    public String getCompleteName() {
        return completeName;
    }

    public String getVoiceValues() {
        return voiceValues;
    }

    public String getCompleteText() {
        return completeText;
    }

    public int getClicks() {
        return clicks;
    }

    public String getBackMusicUrl() {
        return backMusicURL;
    }

    @Override
    public String toString() {
        return "AdInfoResp{" +
                ", completeName='" + completeName + '\'' +
                ", backMusicURL='" + backMusicURL + '\'' +
                '}';
    }
}
