// Stand-in for the Baidu TTS SDK's SpeechSynthesizer (called members only): hands speech on to
// Debian's espeak-ng and ffmpeg through stubmedia.Engine (16 kHz 16-bit mono PCM); per = voice
// variant, spd 0..9 and vol 0..15 map to espeak-ng -s 80+20*spd and -a 20*vol. No model data needed.
package com.baidu.tts.client;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubmedia.Engine;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_NETWORK = "HIGH_SPEED_NETWORK";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";

    private static SpeechSynthesizer instance;
    private final Map<String, String> params = new HashMap<>();
    private final Engine engine = new Engine();
    private SpeechSynthesizerListener listener;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    /**
     * Always 0 here, with no credential or authorization check; Baidu's initTts returns an error
     * code when authorization fails.
     */
    public int initTts(TtsMode mode) {
        return 0;
    }

    public int speak(String text) {
        return run(text, "0", true);
    }

    public int synthesize(String text) {
        return run(text, "0", false);
    }

    public int batchSpeak(List<SpeechSynthesizeBag> bags) {
        for (SpeechSynthesizeBag bag : bags) {
            run(bag.getText(), bag.getUtteranceId(), true);
        }
        return 0;
    }

    private int run(String text, String id, boolean play) {
        SpeechSynthesizerListener l = listener;
        int len = Math.max(1, text.length());
        engine.submit(text, params.get(PARAM_SPEAKER), 80 + 20 * Engine.num(params.get(PARAM_SPEED), 5),
                20 * Engine.num(params.get(PARAM_VOLUME), 5), false, null, null, play, new Engine.Listener() {
                    public void start() {
                        l.onSynthesizeStart(id);
                    }

                    public void data(byte[] pcm, int k, int n) {
                        l.onSynthesizeDataArrived(id, pcm, (k + 1) * len / n - 1);
                    }

                    public void synthesized() {
                        l.onSynthesizeFinish(id);
                    }

                    public void speechStart() {
                        l.onSpeechStart(id);
                    }

                    public void speechProgress(int k, int n) {
                        l.onSpeechProgressChanged(id, (k + 1) * len / n - 1);
                    }

                    public void done() {
                        l.onSpeechFinish(id);
                    }

                    public void error(String message) {
                        l.onError(id, new SpeechError(-1, message));
                    }
                });
        return 0;
    }

    public int pause() {
        engine.pause();
        return 0;
    }

    public int resume() {
        engine.resume();
        return 0;
    }

    public int stop() {
        engine.stop();
        return 0;
    }

    public void release() {
        engine.stop();
        synchronized (SpeechSynthesizer.class) {
            instance = null;
        }
    }
}
