/*
 * Describes one voice as parsed by Gson: an id, a name, an image, short text, a type, an
 * introduction and a tone, plus a message. It extends AudioEvent, so it can be passed where that
 * type is expected, and it supplies its message through the overridden getMsg.
 */
package com.jalsator.wzzyy.entry;

import com.google.gson.annotations.SerializedName;
import com.jalsator.media.base.AudioEvent;

public class VoiceInfoResp extends AudioEvent {
    @SerializedName("VoiceID")
    private int voiceId;
    @SerializedName("VoiceName")
    private String voiceName;
    @SerializedName("VoiceImages")
    private String voiceImages;
    @SerializedName("VoiceShort")
    private String voiceShort;
    @SerializedName("Type")
    private String type;
    @SerializedName("introduce")
    private String introduce;
    @SerializedName("Tone")
    private String tone;
    /**
     * Filled from the Massage key, not from Message; getMsg returns this value in place of the
     * AudioEvent one.
     */
    @SerializedName("Massage")
    private String msg;

    public String getType() {
        return type;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public String getVoiceImages() {
        return voiceImages;
    }

    public String getVoiceShort() {
        return voiceShort;
    }

    public String getTone() {
        return tone;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // Leaves out type and introduce.
        return "VoiceInfoResp{" +
                "voiceId=" + voiceId +
                ", voiceName='" + voiceName + '\'' +
                ", voiceImages='" + voiceImages + '\'' +
                ", voiceShort='" + voiceShort + '\'' +
                ", tone='" + tone + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
