/*
 * Extends AudioEvent to carry one VoiceInfoResp, given to the constructor and returned by the
 * getter as the same reference.
 */
package com.jalsator.wzzyy.entry;

import com.jalsator.media.base.AudioEvent;

public class SpeechInfoEvent extends AudioEvent {

    private String speaker;
    private String speakerImg;
    private String parameter;
    private VoiceInfoResp voiceInfoResp;

    public SpeechInfoEvent(VoiceInfoResp voiceInfoResp) {
        this.voiceInfoResp = voiceInfoResp;
    }

    public VoiceInfoResp getVoiceInfoResp() {
        return voiceInfoResp;
    }
}
