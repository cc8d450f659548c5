package com.jalsator.wzzyy.tts;

import android.content.Context;
import android.os.Handler;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.jalsator.wzzyy.tool.log.MyLog;

/**
 * iFlytek synthesizer wrapper. Reports through handler messages, obj never null: 200 speech start,
 * 201 file progress, 301 play progress, 202 play finished, 203 play error, 300 file done, 400 file
 * error.
 */
public class TtsSpeaker {
    private static final String TAG = TtsSpeaker.class.getSimpleName();
    private static TtsSpeaker instance;

    private Handler handler;
    private SpeechSynthesizer synthesizer;

    private TtsSpeaker(Context context) {
        synthesizer = SpeechSynthesizer.createSynthesizer(context, null);
        synthesizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
    }

    public static TtsSpeaker getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new TtsSpeaker(context);
        }
        instance.handler = handler;
        return instance;
    }

    public void setParams(String voice, String volume, String speed) {
        synthesizer.setParameter(SpeechConstant.VOICE_NAME, voice);
        synthesizer.setParameter(SpeechConstant.VOLUME, volume);
        synthesizer.setParameter(SpeechConstant.SPEED, speed);
    }

    public void speak(String text) {
        synthesizer.startSpeaking(text, new Listener(handler, null));
    }

    public void synthesizeToUri(String text, String path) {
        synthesizer.synthesizeToUri(text, path, new Listener(handler, path));
    }

    public void pause() {
        synthesizer.pauseSpeaking();
    }

    public void resume() {
        synthesizer.resumeSpeaking();
    }

    public void stop() {
        synthesizer.stopSpeaking();
    }

    public void release() {
        synthesizer.destroy();
        instance = null;
    }

    // path is null while speaking
    private static class Listener implements SynthesizerListener {
        private final Handler handler;
        private final String path;

        Listener(Handler handler, String path) {
            this.handler = handler;
            this.path = path;
        }

        @Override
        public void onSpeakBegin() {
            handler.sendMessage(handler.obtainMessage(200, 0));
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            if (path != null) {
                handler.sendMessage(handler.obtainMessage(201, percent));
            }
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            handler.sendMessage(handler.obtainMessage(301, percent));
        }

        @Override
        public void onCompleted(SpeechError error) {
            if (error != null) {
                MyLog.info(TAG, "onCompleted: " + error.getErrorDescription());
                handler.sendMessage(handler.obtainMessage(path != null ? 400 : 203, error.getErrorCode()));
            } else {
                handler.sendMessage(handler.obtainMessage(path != null ? 300 : 202, path != null ? path : ""));
            }
        }
    }
}
