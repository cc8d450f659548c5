/*
 * Lets the user type narration text, preview it spoken by one of two speech engines, and
 * synthesize it into an audio file before moving on to VideoDisplayFragment. The chosen voice and
 * engine arrive as a SpeechInfoEvent, and the image and subtitle list arrives as an
 * ImagePathEvent; both are sticky EventBus events. The engines report back through the static
 * playHandler, and handleUiMessage turns their message codes into seek bar, button and dialog
 * updates. A text watcher and a keyboard layout listener keep the character count, marker deletion
 * and the marker popup in step with the edit box. Settings dialogs change speed and volume, and
 * playback restarts with the new values.
 */
package com.jalsator.wzzyy.fragment.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dou361.dialogui.DialogUIUtils;
import com.iflytek.sunflower.FlowerCollector;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.callback.ProgressCallback;
import com.jalsator.wzzyy.net.FfmpegTask;
import com.jalsator.wzzyy.entry.ImageAndSubtitleEntry;
import com.jalsator.wzzyy.entry.ImagePathEvent;
import com.jalsator.wzzyy.entry.ImagePathsEvent;
import com.jalsator.wzzyy.entry.PageSkipEvent;
import com.jalsator.wzzyy.entry.SpeechInfoEvent;
import com.jalsator.wzzyy.entry.VoiceInfoResp;
import com.jalsator.wzzyy.media.AudioPlayer;
import com.jalsator.wzzyy.tool.ffmpeg.FfmpegCommands;
import com.jalsator.wzzyy.tts.TtsManager;
import com.jalsator.wzzyy.tts.TtsSpeaker;
import com.jalsator.wzzyy.util.DensityUtils;
import com.jalsator.wzzyy.util.FileHelper;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.util.ToastUtil;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.ui.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Playback and synthesis both read the same state: engineType picks the engine, voiceName, speed
 * and volume set its parameters, and speechText or baiduText is the text spoken. playState moves
 * between 1, 2 and 3 as the play button is pressed and as the engines send messages back.
 */
public class VideoDubFragment extends BaseFragment {
    public String TAG = VideoDubFragment.class.getSimpleName();
    @BindView(R.id.ll_back)
    LinearLayout backLayout;
    @BindView(R.id.edit_character)
    EditText characterEdit;

    @BindView(R.id.speakers)
    TextView speakersText;
    @BindView(R.id.head_iv)
    ImageView headIv;
    @BindView(R.id.iv_right)
    ImageView titleRight;
    @BindView(R.id.play_or_stop)
    ImageView playOrStop;
    @BindView(R.id.char_num)
    TextView charNumText;
    @BindView(R.id.play_dub_sb)
    SeekBar seekBar;
    @BindView(R.id.popup_layout)
    LinearLayout popupLayout;


    /**
     * Holds the ButterKnife binding made in onCreateView so that onDestroy can unbind the views.
     */
    private Unbinder unbinder;
    private AudioPlayer player;
    private TtsSpeaker xunfeiEngine;
    private TtsManager baiduEngine;
    private View rootView;
    private Dialog compoundDialog;
    private Dialog loadingDialog;
    private TextView percentText;
    private SeekBar compoundProgressBar;
    /**
     * The handler is static, so it is shared by every instance of this fragment. Both engines
     * receive it when they are created, and onDestroy sets it to null.
     */
    private static Handler playHandler;
    /**
     * cursorPos and editableText are working values for insertPauseMarker, refreshed on each call.
     */
    int cursorPos;
    /**
     * Filled by validateInput; speechText goes to xunfeiEngine and baiduText to baiduEngine, each
     * after its own replacements.
     */
    String speechText;
    private String baiduText;
    /**
     * Set from the sticky ImagePathEvent and passed on unchanged in the ImagePathsEvent posted
     * when synthesis ends.
     */
    private List<ImageAndSubtitleEntry> imageSubtitles;
    // 1 = playing, 2 = paused, 3 = stopped
    private int playState = 3;
    private String speakerName = "";
    /**
     * speed and volume use the settings seek bar's scale; the xunfeiEngine gets them as they are,
     * while the baiduEngine branches scale them down to 0 to 9.
     */
    private int speed = 50;
    private int volume = 100;
    /**
     * Updated by charCountHandler and sent on in PageSkipEvent to the display page.
     */
    private int charCount;
    Editable editableText;
    private String voiceName;
    /**
     * Stays empty until a SpeechInfoEvent sets it; with an empty value the engine switches pick no
     * engine.
     */
    private String engineType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views are bound before super.onCreateView, so the init hooks that BaseFragment may
        // call there already find the @BindView fields filled.
        rootView = inflater.inflate(R.layout.fragment_make_dub, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        characterEdit.setHint(getResources().getString(R.string.hint_video_speech));
        backLayout.setVisibility(View.VISIBLE);
        // The seek bar only shows progress, fed by message 301; the user cannot drag it.
        seekBar.setEnabled(false);
        speakersText.setText("");
        // Default voice used until a SpeechInfoEvent replaces voiceName.
        voiceName = "aisxping";
    }

    @Override
    public void initListeners() {
        playState = 3;
        player = AudioPlayer.getInstance();
        titleRight.setVisibility(View.VISIBLE);
        // The no-argument Handler is tied to the looper of the calling thread, here the main
        // thread, so engine callbacks are handled where the UI can be touched. Messages whose obj
        // is null are dropped, so even the plain status codes reach handleUiMessage only when the
        // sender attaches an object.
        playHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    handleUiMessage(msg);
                }
            }
        };
    }

    /**
     * Routes engine messages by code: 202 and 203 reset playback to stopped, 301 moves the
     * playback seek bar, and 201 moves the synthesis progress bar. The codes 300, 302 and 400 end
     * synthesis. Every synthesis code uses compoundProgressBar, percentText and compoundDialog, so
     * it must arrive only after showCompoundDialog has run.
     */
    private void handleUiMessage(Message msg) {
        switch (msg.what) {
            // playback stopped
            case 202:
                seekBar.setProgress(0);
                playState = 3;
                playOrStop.setImageResource(R.mipmap.play);
                player.stop();
                break;
            // playback failed
            case 203:
                MyLog.info(TAG, "handlerMsg: UI_CHANGE_PALY_FAILD");
                try {
                    seekBar.setProgress(0);
                    playState = 3;
                    playOrStop.setImageResource(R.mipmap.play);
                    player.stop();
                    Toast.makeText(getContext(), "播放出错，请重试", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // playback progress
            case 301:
                // For 301 and 201 the obj is cast to int, so it must be a boxed Integer; any other
                // type throws ClassCastException here.
                int seek = (int) msg.obj;
                seekBar.setProgress(seek);
                break;
            // synthesis progress
            case 201:
                int comp = (int) msg.obj;
                compoundProgressBar.setProgress(comp);
                percentText.setText(comp + "%");
                break;
            // synthesis finished, the pcm file still has to be converted
            case 302:
                compoundProgressBar.setProgress(100);
                percentText.setText("100%");
                compoundDialog.dismiss();

                // The pcm file from the engine goes to synthesizeAudio for conversion, so for this
                // code the move to the display page happens in that task's callback, not here.
                synthesizeAudio(FileHelper.getMusicWorkDir() + "baidu.pcm");

                break;
            // synthesis failed
            case 400:
                MyLog.info(TAG, "handlerMsg: UI_CHANGE_COMP_FAILD");
                try {
                    Toast.makeText(getContext(), "合成出错了，请重试", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                compoundProgressBar.setProgress(100);
                percentText.setText("100%");
                compoundDialog.dismiss();
                break;
            // synthesis finished, show the video
            case 300:
                compoundProgressBar.setProgress(100);
                percentText.setText("100%");
                compoundDialog.dismiss();
                // Both events are sticky, so VideoDisplayFragment can read them even though it
                // subscribes after they are posted.
                EventBus.getDefault().postSticky(new ImagePathsEvent(imageSubtitles));
                EventBus.getDefault().postSticky(new PageSkipEvent(TAG, charCount));
                getFragmentManager()
                        .beginTransaction()
                        .hide(this)
                        .add(R.id.main_fragment_layout, new VideoDisplayFragment())
                        .addToBackStack(null)
                        // the synthesis can end while the app is in the background
                        .commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onImgPathsEvent(ImagePathEvent imagePathEvent) {
        MyLog.info(TAG, "onImgPathsEvent: ");
        imageSubtitles = imagePathEvent.getImageAndSubtitleList();
        ImagePathEvent stickyEvent = EventBus.getDefault().getStickyEvent(ImagePathEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    // 合成音频
    private void synthesizeAudio(String pcmPath) {
        loadingDialog =
                DialogUIUtils.showLoading(getContext(), "", true, false, false, false).show();
        FfmpegTask pcm2wavTask = new FfmpegTask(getActivity(), FfmpegCommands.getPcmConvertCmd(pcmPath, FilePaths.videoDubTempWavFile));
        pcm2wavTask.setCallback(new ProgressCallback() {
            // The move to the display page is done here: the loading dialog is dismissed, the top
            // back-stack entry is popped, the sticky events are posted and VideoDisplayFragment is
            // added.
            @Override
            public void onPrepare() {
                loadingDialog.dismiss();
                getFragmentManager().popBackStack();
                EventBus.getDefault().postSticky(new ImagePathsEvent(imageSubtitles));
                EventBus.getDefault().postSticky(new PageSkipEvent(TAG, charCount));
                getFragmentManager()
                        .beginTransaction()
                        .hide(VideoDubFragment.this)
                        .add(R.id.main_fragment_layout, new VideoDisplayFragment())
                        .addToBackStack(null)
                        .commit();
            }

            // Only dismisses the loading dialog, logs and shows a toast; it does not navigate.
            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                MyLog.info(TAG, "onFailed: pcm to wav");
                Toast.makeText(getActivity(), "", Toast.LENGTH_LONG).show();
            }
        });
        pcm2wavTask.execute();
    }

    /**
     * Message 1 recounts the characters after each text change and shows the count. Message 2
     * toggles playback. Routing the count through a handler moves the work out of the TextWatcher
     * callback to a later main-thread pass.
     */
    Handler charCountHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    if (GeneralUtils.notNull(characterEdit)) {
                        String chars = characterEdit.getText().toString();
                        // When the text is blank the count is not recalculated, so charCount and
                        // the label keep their last values.
                        if (GeneralUtils.notBlank(chars)) {
                            charCount = chars.replaceAll("", "").length();
                            charNumText.setText(charCount + "");
                        }
                    }
                    break;
                case 2:
                    // 切换播放状态
                    togglePlayback();
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void loadData() {
        super.loadData();
        characterEdit.addTextChangedListener(new TextWatcher() {

            // added records whether beforeTextChanged saw exactly one character being replaced, as
            // with a single backspace; previousText is the whole text before that change.
            private boolean added;
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
                if (count == 1) {
                    added = true;
                } else {
                    added = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When one character was removed and the old text ended in '>', a whole trailing
                // marker is deleted, not just its last character. For a 4-character marker the old
                // length 10 becomes 9 after the backspace, and delete(6, 9) removes the three
                // characters left. A 6-character marker uses length minus 6 in the same way. The
                // arithmetic assumes the removed character was the last one.
                if (added && previousText.length() > 0) {
                    if (previousText.charAt(previousText.length() - 1) == '>') {
                        if (previousText.equals("") || previousText.equals("")
                                || previousText.length() >= 4 && previousText.substring(previousText.length() - 4).equals("")
                                || previousText.length() >= 4 && previousText.substring(previousText.length() - 4).equals("")) {
                            s.delete(previousText.length() - 4, previousText.length() - 1);
                        } else if (previousText.equals("") || previousText.length() >= 6 && previousText.substring(previousText.length() - 6).equals("")) {
                            s.delete(previousText.length() - 6, previousText.length() - 1);
                        }
                    }
                }
                // Sent after every change, including those made by the marker deletion above.
                charCountHandler.sendEmptyMessage(1);
            }
        });


        addKeyboardListener(getActivity(), new KeyboardListener() {

            @Override
            public void onKeyboardChanged(boolean isShown, int keyboardHeight) {
                try {
                    if (isShown) {
                        popupLayout.setVisibility(View.VISIBLE);
                        keyboardHeight = keyboardHeight - DensityUtils.dp2px(getContext(), 31f);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, keyboardHeight, 0, 0);
                        popupLayout.setLayoutParams(params);
                    } else {
                        popupLayout.setVisibility(View.GONE);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initData() {
        title.setText("");
    }

    @OnClick({R.id.speakers_layout, R.id.speed, R.id.volume, R.id.pause_half, R.id.pause_1s, R.id.pause_2s, R.id.pause, R.id.play_or_stop,
            R.id.ll_back, R.id.iv_right})
    @Optional
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.speakers_layout:
                // Playback is stopped before the speaker list covers this page, so no preview
                // keeps playing behind it.
                stopPlayback();
                getFragmentManager()
                        .beginTransaction()
                        .hide(this)
                        .add(R.id.main_fragment_layout, SpeakersFragment.getInstance())
                        .addToBackStack(null)
                        .commit();
                break;
            case R.id.speed:
                showSettingsDialog(1);
                break;
            case R.id.volume:
                showSettingsDialog(2);
                break;
            case R.id.pause:
                characterEdit.requestFocus();
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput
                        (characterEdit, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.play_or_stop:
                // validateInput also refreshes speechText and baiduText, so playback always uses
                // the current text.
                if (validateInput()) {
                    togglePlayback();
                }
                break;
            case R.id.pause_half:
                insertPauseMarker("");
                break;
            case R.id.pause_1s:
                insertPauseMarker("");
                break;
            case R.id.pause_2s:
                insertPauseMarker("");
                break;
            case R.id.ll_back:
                getFragmentManager()
                        .popBackStack();
                break;
            case R.id.iv_right:
                // hideKeyboard returns true when it hides the keyboard, so the first tap while the
                // keyboard is open only closes it, and synthesis starts on the next tap. The
                // dialog is shown before the engine starts because progress messages write into
                // the dialog's views.
                if (validateInput() && !hideKeyboard()) {
                    stopPlayback();
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        showCompoundDialog(R.layout.make_compounding);
                        startTtsEngine();
                    } else {
                        ToastUtil.show(getContext(), "");
                    }
                }

                break;
        }
    }

    /**
     * Chooses the engine by engineType and reuses an existing instance, setting its parameters
     * again each time. The xunfeiEngine synthesizes speechText straight to the temp wav file, and
     * the baiduEngine synthesizes baiduText.
     */
    private void startTtsEngine() {
        switch (engineType) {
            case "讯飞":
                if (null == xunfeiEngine) {
                    xunfeiEngine = TtsSpeaker.getInstance(getContext(), playHandler);
                }
                xunfeiEngine.setParams(voiceName, volume + "", speed + "");
                xunfeiEngine.synthesizeToUri(speechText, FilePaths.videoDubTempWavFile);
                break;
            case "百度":
                if (null == baiduEngine) {
                    baiduEngine = TtsManager.create(getContext(), playHandler);
                }
                // Scales 0 to 100 down to 0 to 9: the value is divided by 10 and truncated, and 10
                // becomes 9. So 50 gives 5, 95 gives 9 and 100 gives 9.
                int volumeParam = (int) (volume / 10.0);
                int speedParam = (int) (speed / 10.0);
                volumeParam = volumeParam > 9 ? volumeParam - 1 : volumeParam;
                speedParam = speedParam > 9 ? speedParam - 1 : speedParam;
                baiduEngine.setVoiceParams(voiceName, volumeParam + "", speedParam + "");
                baiduEngine.synthesize(baiduText);
                break;
            default: // no speaker chosen yet: nothing is synthesized, so the dialog goes
                compoundDialog.dismiss();
                break;
        }

    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        // Runs only once initListeners has set player. Besides stopping the player and the engine,
        // it resets the button image and the progress bar to the stopped state.
        if (GeneralUtils.notNull(player)) {
            playState = 3;
            player.stop();
            stopEngines();
            playOrStop.setImageResource(R.mipmap.play);
            seekBar.setProgress(0);
        }
    }

    private void stopEngines() {
        if ("".equals(engineType)) {
            if (null != xunfeiEngine) {
                xunfeiEngine.stop();
            }
        } else if ("".equals(engineType)) {
            if (null != baiduEngine) {
                baiduEngine.stop();
            }
        }
    }

    /**
     * 插入停顿符
     */
    private void insertPauseMarker(String pause) {
        // getSelectionStart returns -1 when there is no selection, and then the marker is
        // appended. A cursor at the end of the text also appends, which gives the same result as
        // inserting there.
        cursorPos = characterEdit.getSelectionStart();
        editableText = characterEdit.getText();
        if (cursorPos < 0 || cursorPos >= editableText.length()) {
            editableText.append(pause);
        } else {
            editableText.insert(cursorPos, pause);
        }
    }

    /**
     * 检验输入字符
     */
    private boolean validateInput() {
        boolean valid;
        // Blank text shows a toast and returns false without touching the stored texts, so the
        // previous speechText and baiduText remain.
        if (GeneralUtils.isBlank(characterEdit.getText().toString())) {
            ToastUtil.show(getContext(), "");
            valid = false;
        } else {
            speechText = characterEdit.getText().toString();
            speechText = speechText.replaceAll("", "");
            speechText = speechText.replaceAll("", "");
            speechText = speechText.replaceAll("", "");

            baiduText = characterEdit.getText().toString();
            baiduText = baiduText.replaceAll("", "");
            baiduText = baiduText.replaceAll("", "");
            baiduText = baiduText.replaceAll("", "");
            valid = true;
        }
        return valid;
    }

    /**
     * 播放开始/暂停/停止
     */
    private void togglePlayback() {
        // When engineType matches neither engine, nothing happens and playState is left unchanged.
        switch (engineType) {
            case "讯飞":
                toggleIflytekPlayback();
                break;
            case "百度":
                toggleBaiduPlayback();
                break;
        }
    }

    /**
     * State 1 pauses the player and engine and sets state 2. State 2 resumes and sets state 1.
     * State 3 fetches the engine again, applies voiceName, volume and speed, and speaks speechText
     * from the start. Only the state 3 branch creates the engine, so the pause and resume branches
     * assume playback was started here.
     */
    private void toggleIflytekPlayback() {
        if (playState == 1) {
            playState = 2;
            playOrStop.setImageResource(R.mipmap.play);
            if (player.isPlaying()) {
                player.pause();
            }
            xunfeiEngine.pause();
        } else if (playState == 2) {
            playState = 1;
            playOrStop.setImageResource(R.mipmap.play_pause);
            xunfeiEngine.resume();
        } else if (playState == 3) {
            playState = 1;
            playOrStop.setImageResource(R.mipmap.play_pause);
            xunfeiEngine = TtsSpeaker.getInstance(getContext(), playHandler);
            xunfeiEngine.setParams(voiceName, volume + "", speed + "");
            xunfeiEngine.speak(speechText);
        }
    }

    private void toggleBaiduPlayback() {

        MyLog.info(TAG, "speakBaidu: " + playState + ", 3");
        if (playState == 1) {
            playState = 2;
            playOrStop.setImageResource(R.mipmap.play);
            if (player.isPlaying()) {
                player.pause();
            }
            baiduEngine.pause();
        } else if (playState == 2) {
            playState = 1;
            playOrStop.setImageResource(R.mipmap.play_pause);
            baiduEngine.resume();
        } else if (playState == 3) {
            playState = 1;
            playOrStop.setImageResource(R.mipmap.play_pause);
            // A new manager is created on each fresh start, replacing the previous baiduEngine
            // reference, and the same 0 to 9 scaling as in startTtsEngine is applied.
            baiduEngine = TtsManager.create(getContext(), playHandler);
            int volumeParam = (int) (volume / 10.0);
            int speedParam = (int) (speed / 10.0);
            volumeParam = volumeParam > 9 ? volumeParam - 1 : volumeParam;
            speedParam = speedParam > 9 ? speedParam - 1 : speedParam;
            baiduEngine.setVoiceParams(voiceName, volumeParam + "", speedParam + "");
            baiduEngine.speak(baiduText);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSpeechEvent(SpeechInfoEvent speechInfoEvent) {
        MyLog.info(TAG, "onSpeechEvent ");
        VoiceInfoResp infoResp = speechInfoEvent.getVoiceInfoResp();
        if (GeneralUtils.notBlank(infoResp.getVoiceName())) {
            speakerName = infoResp.getVoiceName();
            speakersText.setText(speakerName);
        }
        voiceName = infoResp.getVoiceShort();
        engineType = infoResp.getType();
        // Appending "" turns a null image value into the text "null", so Glide loads nothing and
        // shows the error image instead.
        String headUrl = infoResp.getVoiceImages() + "";
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.man).error(R.mipmap.man);


        Glide.with(getContext())
                .load(headUrl)
                .apply(options)
                .into(headIv);
        SpeechInfoEvent stickyEvent = EventBus.getDefault().getStickyEvent(SpeechInfoEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    /**
     * 音频设置
     *
     * @param type 1 for speed, 2 for volume
     */
    public void showSettingsDialog(final int type) {
        // One bottom dialog layout serves both settings; the seek bar starts at the current speed
        // or volume.
        final View view = View.inflate(getContext(), R.layout.make_dialog, null);
        final Dialog dialog = DialogUIUtils.showCustomBottomAlert(getActivity(), view).show();
        final SeekBar settingSeekBar = ButterKnife.findById(view, R.id.seek_bar);
        TextView title = ButterKnife.findById(view, R.id.title);
        TextView text01 = ButterKnife.findById(view, R.id.text01);
        TextView text02 = ButterKnife.findById(view, R.id.text02);
        TextView text03 = ButterKnife.findById(view, R.id.text03);
        switch (type) {
            case 1:
                title.setText("");
                text01.setText("");
                text02.setText("");
                text03.setText("");
                settingSeekBar.setProgress(speed);
                break;
            case 2:
                title.setText("");
                text01.setText("0");
                text02.setText("50");
                text03.setText("100");
                settingSeekBar.setProgress(volume);
                break;
            default:
                break;
        }

        TextView confirm = ButterKnife.findById(view, R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving either value forces playState to 3 and toggles playback, so the preview
                // starts again from the beginning with the new setting whenever the text is valid,
                // even if nothing was playing.
                if (type == 1) {
                    speed = settingSeekBar.getProgress();
                    if (validateInput()) {
                        playState = 3;
                        togglePlayback();
                    }
                } else if (type == 2) {
                    volume = settingSeekBar.getProgress();
                    if (validateInput()) {
                        playState = 3;
                        togglePlayback();
                    }
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 合成对话框
     */
    public void showCompoundDialog(int layoutId) {
        // Stores the dialog, percent label and progress bar in fields for handleUiMessage; each
        // call replaces them with the views of the new dialog.
        final View view = View.inflate(getContext(), layoutId, null);
        compoundDialog = DialogUIUtils.showCustomAlert(getActivity(), view, Gravity.CENTER, false, false).show();
        TextView cancelView = ButterKnife.findById(view, R.id.cancel);
        percentText = ButterKnife.findById(view, R.id.tv_percent);
        compoundProgressBar = ButterKnife.findById(view, R.id.compound_progress);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both engines are stopped if they exist, because the dialog does not track which
                // one is running.
                compoundDialog.dismiss();
                // the synthesis stops with the dialog, whichever engine runs it
                if (null != xunfeiEngine) {
                    xunfeiEngine.stop();
                }
                if (null != baiduEngine) {
                    baiduEngine.stop();
                }
            }
        });
    }

    interface KeyboardListener {
        void onKeyboardChanged(boolean isShown, int keyboardHeight);
    }

    /**
     * wasKeyboardShown keeps the last detected keyboard state so the listener runs only on
     * changes. keyboardFlag is set on a change and cleared whenever the edit box lacks focus, and
     * hideKeyboard reads it.
     */
    boolean wasKeyboardShown = false;
    boolean keyboardFlag = false;

    public void addKeyboardListener(Activity activity, final KeyboardListener listener) {
        final View contentView = activity.getWindow().getDecorView();
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            boolean isKeyboardShowing;
                            Rect r = new Rect();
                            contentView.getWindowVisibleDisplayFrame(r);
                            int screenHeight = r.bottom - r.top;
                            double scale = (double) screenHeight / contentView.getHeight();
                            if (scale < 0.8) {
                                isKeyboardShowing = true;
                            } else {
                                isKeyboardShowing = false;
                            }
                            // 判断是否显示或隐藏了键盘
                            if (isKeyboardShowing != wasKeyboardShown) {
                                listener.onKeyboardChanged(isKeyboardShowing, screenHeight);
                                keyboardFlag = true;
                            }
                            if (!characterEdit.isFocused()) {
                                keyboardFlag = false;
                            }
                            wasKeyboardShown = isKeyboardShowing;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        // The page tracking calls here are paired with onPageEnd and onPause in onPause.
        FlowerCollector.onPageStart(TAG);
        FlowerCollector.onResume(getContext());
        super.onResume();
    }

    @Override
    public void onPause() {
        FlowerCollector.onPageEnd(TAG);
        FlowerCollector.onPause(getContext());
        super.onPause();
        // Pending engine messages are dropped so they cannot change the UI after the page is left;
        // stopPlayback then resets the controls.
        playHandler.removeCallbacksAndMessages(null);
        stopPlayback();
    }

    /**
     * Hides the soft keyboard only when keyboardFlag is set, by setting the window's soft input
     * mode to hidden. It clears the flag and returns true so the caller can stop there.
     */
    private boolean hideKeyboard() {
        boolean isShow = false;
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        MyLog.info(TAG, "hideKeyboard:  " + keyboardFlag);
        if (keyboardFlag) {
            keyboardFlag = false;
            getActivity().
                    getWindow().
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            isShow = true;
        }
        return isShow;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MyLog.info(TAG, "onDestroy");
        // The player is released and set to null, so the notNull check in stopPlayback skips it
        // afterwards.
        if (GeneralUtils.notNull(player)) {
            player.release();
            player = null;
        }
        if (null != baiduEngine) {
            baiduEngine.release();
        }
        if (null != xunfeiEngine) {
            xunfeiEngine.release();
        }
        // Clearing the text runs the watcher, which posts a count message;
        // removeCallbacksAndMessages on the next line drops it. playHandler is set to null after
        // its messages are removed, and because the field is static this affects every instance.
        characterEdit.setText("");
        charCountHandler.removeCallbacksAndMessages(null);
        playHandler.removeCallbacksAndMessages(null);
        playHandler = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
