// Stand-in for the Baidu TTS SDK's TtsMode (called members only); the stand-in speaks alike in each.
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}
