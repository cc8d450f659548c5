/*
 * Wraps a Baidu SpeechSynthesizer in mixed mode so it can either play text aloud or write
 * synthesized PCM audio to a file, and reports progress to a Handler. The constructor first copies
 * model files from assets into the temp directory, then configures the synthesizer with those
 * paths. speak and synthesize set the shared saveToFile flag and textLength. The SpeechListener
 * callbacks read these to decide whether to write the file and how to compute percentages. Text
 * passed to speak that is longer than 512 characters is split at 。 into a batch, and
 * sentenceStarts maps each utterance id back to its offset in the text.
 */
package com.jalsator.wzzyy.tts;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.jalsator.wzzyy.R;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.util.FileHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reports through handler messages: 200 speech start, 201 file progress, 301 play progress, 302
 * file done, 202 play finished or play error, 400 setup failure or file error.
 */
public class TtsManager {
    private static final String TAG = TtsManager.class.getSimpleName();
    private static TtsManager instance;

    private Context context;
    private final Handler handler;

    private SpeechSynthesizer synthesizer;
    private File outputFile;
    private BufferedOutputStream outputStream;
    private String appId = "YOUR_APP_ID";
    private String apiKey = "YOUR_API_KEY";
    private String secretKey = "YOUR_SECRET_KEY";
    /**
     * Static, so it is shared by every instance; setVoiceParams changes the synthesizer's speaker
     * without updating this field.
     */
    private static String speaker = "0";
    private String volume = "9";
    private String speed = "5";

    /**
     * Length of the text last passed to speak or synthesize; it is the divisor for every progress
     * percentage.
     */
    private int textLength = 0;
    // Where each sentence of a batch speak starts in the text, by utterance id; empty otherwise.
    private ArrayList<Integer> sentenceStarts = new ArrayList<>();
    /**
     * Set to false by speak and to true by synthesize; the listener callbacks check it to choose
     * between writing the file and only reporting playback.
     */
    private boolean saveToFile = false;

    /**
     * The model files are copied before initSynthesizer runs, because that method points the
     * synthesizer at the copied paths.
     */
    public TtsManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        initModelFiles();
        initSynthesizer();
    }

    /**
     * Builds a new manager on each call and stores it in instance, replacing any earlier one; the
     * constructor is public too, so other instances can also exist.
     */
    public static TtsManager create(Context context, Handler handler) {
        instance = new TtsManager(context, handler);
        return instance;
    }


    /**
     * Applies the values to the live synthesizer only; the parameters shadow the fields, so the
     * stored defaults stay unchanged. After release the synthesizer is null, and this reports 400
     * instead.
     */
    public void setVoiceParams(String speaker, String volume, String speed) {
        if (synthesizer == null) {
            handler.sendMessage(handler.obtainMessage(400, R.string.percent));
            Log.e("socialsdk", "mSpeechSynthesizer == null");
            return;
        } else {
            synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "" + speed);
            synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "" + volume);
            synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, speaker);
        }
    }


    /**
     * Copies without overwriting, so files already in tempDir are kept as they are;
     * initSynthesizer uses only the text file and the female speech file.
     */
    private void initModelFiles() {
        copyAssetFile(false, "bd_etts_speech_female.dat", FilePaths.tempDir + "bd_etts_speech_female.dat");
        copyAssetFile(false, "bd_etts_speech_male.dat", FilePaths.tempDir + "bd_etts_speech_male.dat");
        copyAssetFile(false, "bd_etts_text.dat", FilePaths.tempDir + "bd_etts_text.dat");
    }


    /**
     * Every parameter, including both model paths and the credentials, is set before initTts,
     * which then starts the engine in MIX mode with them.
     */
    private void initSynthesizer() {
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(context);
        SpeechListener listener = new SpeechListener();
        synthesizer.setSpeechSynthesizerListener(listener);
        synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, FilePaths.tempDir + "bd_etts_text.dat");
        // 声学模型文件路径
        synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, FilePaths.tempDir + "bd_etts_speech_female.dat");
        // 请替换为语音开发者平台上注册应用得到的App ID
        synthesizer.setAppId(appId);
        // 请替换为语音开发者平台注册应用得到的apikey和secretkey
        synthesizer.setApiKey(apiKey, secretKey);
        // 发音人
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, speaker);
        // 设置Mix模式的合成策略
        synthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_NETWORK);
        // 设置合成的音量
        synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, volume);
        // 设置合成的语速
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, speed);
        // 初始化tts
        synthesizer.initTts(TtsMode.MIX);
    }

    /**
     * 将assets中的资源文件拷贝到目标路径
     *
     * @param isCover 是否覆盖已存在的目标文件
     * @param source  assets中的文件名
     * @param dest    目标文件路径
     */
    private void copyAssetFile(boolean isCover, String source, String dest) {
        File file = new File(dest);
        // With isCover false, this reduces to copying only when dest does not exist yet.
        if (isCover || (!isCover && !file.exists())) {
            InputStream is = null;
            FileOutputStream fos = null;

            try {
                is = context.getResources().getAssets().open(source);
                fos = new FileOutputStream(dest);
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                int size = 0;
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed, so the next start copies the asset again.
                file.delete();
            } finally {
                // Each stream is closed in its own try, so a failing close of one still lets the
                // other close.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 合成监听器
    public class SpeechListener implements SpeechSynthesizerListener {
        @Override
        public void onSynthesizeStart(String s) {
            MyLog.info(TAG, ">>>onSynthesizeStart()<<< s: " + s);
            if (saveToFile) {
                outputFile = new File(FileHelper.getMusicWorkDir() + "baidu.pcm");
                MyLog.info(TAG, "try to write audio file to " + outputFile.getAbsolutePath());
                try {
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    outputFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(outputFile);
                    outputStream = new BufferedOutputStream(fos);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("socialsdk", e.toString());
                    Log.e("socialsdk", e.getMessage());
                    handler.sendMessage(handler.obtainMessage(400, R.string.percent));
                    throw new RuntimeException(e);
                }

            }
        }

        @Override
        public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
            if (saveToFile) {
                try {
                    outputStream.write(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int progress = (int) (((i + 1) / (textLength * 1.0)) * 100);
                handler.sendMessage(handler.obtainMessage(201, progress));
            }
        }

        @Override
        public void onSynthesizeFinish(String s) {
            MyLog.info(TAG, ">>>onSynthesizeFinish()<<< s: " + s);
            if (saveToFile) {
                closeOutputStream();
                handler.sendMessage(handler.obtainMessage(302, 1));
            }
        }

        @Override
        public void onSpeechStart(String s) {
            // Sent in both modes, with 0 as the payload.
            handler.sendMessage(handler.obtainMessage(200, 0));
            MyLog.info(TAG, ">>>onSpeechStart()<<< s: " + s);
        }

        @Override
        public void onSpeechProgressChanged(String s, int i) {
            // Same formula as file progress, sent as 301 whether or not saving. In a batch, i counts
            // within sentence s, so the text before that sentence is added.
            int start = sentenceStarts.isEmpty() ? 0 : sentenceStarts.get(Integer.parseInt(s));
            // For example, with textLength 1000, utterance "2" starting at 600 and i = 99,
            // progress is (600 + 99 + 1) / 1000.0 * 100 = 70.
            int progress = (int) (((start + i + 1) / (textLength * 1.0)) * 100);
            handler.sendMessage(handler.obtainMessage(301, progress));
        }

        @Override
        public void onSpeechFinish(String s) {
            MyLog.info(TAG, "播放完成 " + s);
            // A batch has finished only after its last sentence.
            if (sentenceStarts.isEmpty() || Integer.parseInt(s) == sentenceStarts.size() - 1) {
                // With three sentences the size is 3, so only id "2" sends 202; after a plain
                // speak, any id sends it.
                handler.sendMessage(handler.obtainMessage(202, R.string.percent));
            }
        }

        @Override
        public void onError(String s, SpeechError speechError) {
            MyLog.info(TAG, ">>>onError()<<< s: " + speechError.toString());
            // Closes the partial file before 400; without saving, an error reuses 202, so play end
            // and play error look alike.
            if (saveToFile) {
                closeOutputStream();
                handler.sendMessage(handler.obtainMessage(400, R.string.percent));
            } else {
                handler.sendMessage(handler.obtainMessage(202, R.string.percent));
            }
        }
    }

    /**
     * Always plays rather than saves, and resets the batch offsets. Text over 512 characters goes
     * to batchSpeak as one bag per sentence, while shorter text is spoken whole. A negative SDK
     * result is only logged.
     */
    public void speak(String text) {
        saveToFile = false;
        textLength = text.length();
        sentenceStarts.clear();
        if (text.length() > 512) {
            ArrayList<SpeechSynthesizeBag> bags = splitText(text);
            int start = 0;
            for (SpeechSynthesizeBag bag : bags) {
                // For "ab。cde。f" the bags are ab, cde and f, with starts 0, 3 and 7, each start
                // skipping the dropped 。.
                sentenceStarts.add(start);
                // splitText drops the 。 after each sentence
                start += bag.getText().length() + 1;
            }
            int result = synthesizer.batchSpeak(bags);
            if (result < 0) {
                Log.e(TAG, result + "=====");
            }
        } else {
            int result = synthesizer.speak(text);
            if (result < 0) {
                Log.e(TAG, result + "=====");
            }
        }
    }

    /**
     * Switches to file mode and returns the SDK result code unchanged; the text is passed whole,
     * whatever its length.
     */
    public int synthesize(String text) {
        textLength = text.length();
        saveToFile = true;
        return synthesizer.synthesize(text);
    }

    // 构建SpeechSynthesizeBag
    private SpeechSynthesizeBag buildBag(String text, String id) {
        SpeechSynthesizeBag speechSynthesizeBag = new SpeechSynthesizeBag();
        speechSynthesizeBag.setText(text);
        speechSynthesizeBag.setUtteranceId(id);
        return speechSynthesizeBag;
    }

    // 按句号拆分文本
    public ArrayList<SpeechSynthesizeBag> splitText(String text) {
        long startTime = System.currentTimeMillis();
        ArrayList<SpeechSynthesizeBag> bags = new ArrayList<>();
        String[] array = text.split("。");
        for (int i = 0; i < array.length; i++) {
            bags.add(buildBag(array[i], String.valueOf(i)));
        }
        // Logs the time the split took, in milliseconds.
        Log.e("mainactivity", (System.currentTimeMillis() - startTime) + "");
        return bags;
    }

    /**
     * pause, resume and stop pass straight through to the synthesizer.
     */
    public void pause() {
        synthesizer.pause();
    }

    public void resume() {
        synthesizer.resume();
    }


    public void stop() {
        synthesizer.stop();
    }

    /**
     * Nulls the field, so a second call does nothing and setVoiceParams reports 400 afterwards.
     */
    public void release() {
        if (this.synthesizer != null) {
            this.synthesizer.release();
            this.synthesizer = null;
        }
    }


    /**
     * The field is nulled only after a successful close; the null check makes a repeated call do
     * nothing.
     */
    private void closeOutputStream() {
        if (outputStream != null) {
            try {
                outputStream.flush();
                outputStream.close();
                outputStream = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
