// Stand-in for the iFlytek SDK's SynthesizerListener (called members only); see SpeechSynthesizer.
package com.iflytek.cloud;

/**
 * The real interface also has onSpeakPaused, onSpeakResumed and onEvent.
 */
public interface SynthesizerListener {
    void onSpeakBegin();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onCompleted(SpeechError error);
}
