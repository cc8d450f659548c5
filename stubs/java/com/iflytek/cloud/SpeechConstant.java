// Stand-in for the iFlytek SDK's SpeechConstant (called members only): parameter keys.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String VOICE_NAME = "voice_name";
    public static final String SPEED = "speed";
    public static final String VOLUME = "volume";
    public static final String AUDIO_FORMAT = "audio_format";
}
