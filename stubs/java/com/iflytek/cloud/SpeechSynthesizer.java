// Stand-in for the iFlytek SDK's SpeechSynthesizer (called members only): hands speech on to
// Debian's espeak-ng and ffmpeg through stubmedia.Engine ([pN] pause marks become breaks);
// voice_name = voice variant, speed 0..100 and volume 0..100 map to espeak-ng -s 80+2*speed and
// -a 2*volume. synthesizeToUri writes 16 kHz mono PCM, or WAV when audio_format is "wav".
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import stubmedia.Engine;

public class SpeechSynthesizer {
    private final Map<String, String> params = new HashMap<>();
    private final Engine engine = new Engine();

    /**
     * initListener is ignored, so no onInit ever arrives; iFlytek's createSynthesizer reports its
     * init result through that listener.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, Object initListener) {
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener l) {
        return run(text, null, l);
    }

    public int synthesizeToUri(String text, String uri, SynthesizerListener l) {
        return run(text, uri, l);
    }

    private int run(String text, String uri, SynthesizerListener l) {
        int len = text.length();
        boolean play = uri == null;
        engine.submit(text, params.get(SpeechConstant.VOICE_NAME), 80 + 2 * Engine.num(params.get(SpeechConstant.SPEED), 50),
                2 * Engine.num(params.get(SpeechConstant.VOLUME), 50), true, uri,
                "wav".equals(params.get(SpeechConstant.AUDIO_FORMAT)) ? "wav" : "s16le", play, new Engine.Listener() {
                    public void start() {
                    }

                    public void data(byte[] pcm, int k, int n) {
                        l.onBufferProgress((k + 1) * 100 / n, 0, (k + 1) * len / n, null);
                    }

                    public void synthesized() {
                        if (!play) {
                            l.onCompleted(null);
                        }
                    }

                    public void speechStart() {
                        l.onSpeakBegin();
                    }

                    public void speechProgress(int k, int n) {
                        l.onSpeakProgress((k + 1) * 100 / n, k * len / n, (k + 1) * len / n);
                    }

                    public void done() {
                        l.onCompleted(null);
                    }

                    public void error(String message) {
                        // Every failure here carries the same fixed code, whereas iFlytek's SDK
                        // reports a code that depends on the cause.
                        l.onCompleted(new SpeechError(20999, message));
                    }
                });
        return 0;
    }

    public void pauseSpeaking() {
        engine.pause();
    }

    public void resumeSpeaking() {
        engine.resume();
    }

    public void stopSpeaking() {
        engine.stop();
    }

    public boolean destroy() {
        engine.stop();
        return true;
    }
}
