/*
 * Turns typed text with pause markers (<0.5秒>, <1秒>, <2秒>) into speech through one of two engines,
 * TtsManager or TtsSpeaker, which ttsEngine selects, either for preview playback or for export to
 * an audio file. A click runs validateInput, which derives speechText (markers become [pNNN] tags)
 * and plainText (markers removed), and then synthesize. The engine reports back through uiHandler
 * with numeric codes that handleCompoundMessage dispatches on. A TtsManager result goes first
 * through an ffmpeg PCM conversion in startCompound. A non-null compoundProgress means export
 * mode: the result is handed to NewSettingFragment through sticky events. Otherwise speak toggles
 * playback using the shared playState. Sticky EventBus events set the speaker, music and preset
 * text, and onPause clears the music state and stops playback.
 */
package com.jalsator.wzzyy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.callback.ProgressCallback;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.net.FfmpegTask;
import com.jalsator.wzzyy.entry.AdInfoResp;
import com.jalsator.wzzyy.entry.MusicEvent;
import com.jalsator.wzzyy.entry.NewSettingEvent;
import com.jalsator.wzzyy.entry.SettingEvent;
import com.jalsator.wzzyy.entry.SpeechInfoEvent;
import com.jalsator.wzzyy.entry.VoiceInfoResp;
import com.jalsator.wzzyy.fragment.home.MusicFragment;
import com.jalsator.wzzyy.fragment.home.NewSettingFragment;
import com.jalsator.wzzyy.fragment.home.SpeakersFragment;
import com.jalsator.wzzyy.media.AudioPlayer;
import com.jalsator.wzzyy.tool.ffmpeg.FfmpegCommands;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.tts.TtsManager;
import com.jalsator.wzzyy.tts.TtsSpeaker;
import com.jalsator.wzzyy.ui.BaseFragment;
import com.jalsator.wzzyy.util.DensityUtils;
import com.jalsator.wzzyy.util.FileHelper;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.util.TimeUtil;
import com.jalsator.wzzyy.util.ToastUtil;
import com.jalsator.wzzyy.view.GlideCircleTransform;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for composing and previewing speech. Navigation hides it and adds other fragments on top,
 * so its fields survive while they are shown.
 */
public class MakeFragment extends BaseFragment{

    /**
     * Single shared fragment returned by getInstance, created lazily on its first call.
     */
    private static MakeFragment instance;

    private String tag = MakeFragment.class.getSimpleName();
    @BindView(R.id.ll_back)
    LinearLayout backLayout;
    @BindView(R.id.speakers_layout)LinearLayout speakersLayout;
    @BindView(R.id.music) TextView musicText;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.play_or_stop)ImageView playOrStop;
    @BindView(R.id.char_num)TextView charNumText;
    @BindView(R.id.speakers)TextView speakersText;
    @BindView(R.id.head_iv)ImageView headIv;
    @BindView(R.id.edit_character)EditText characterEdit;
    @BindView(R.id.iv_right)
    ImageView titleRight;
    @BindView(R.id.popup_layout)
    LinearLayout popupLayout;

    private TextView durationText;
    // 播放状态：1 播放中，2 暂停，3 停止
    private int playState = 3;
    /**
     * Remote address of the background music, set by onMusicEvent or onAdInfoEvent and cleared in
     * onPause. Together with musicFilePath it is passed to AudioPlayer.playLooped.
     */
    private String musicUrl;
    private String speakerName = "小梅";
    /**
     * First argument of both engines' parameter setters. initView sets it to "0" to pair with the
     * default speaker name, and each speaker event replaces it.
     */
    private String speakerId;
    private String previewText;
    /**
     * Seek bar progress from 0 to 100, sent as is to TtsSpeaker and scaled to 0..9 for TtsManager.
     */
    private int speed = 50;
    /**
     * Editor text with all pause markers removed. TtsManager speaks it and SettingEvent carries
     * it.
     */
    private String plainText;
    private int volume = 100;
    /**
     * Editor text with markers turned into [p500]/[p1000]/[p2000] tags. Only TtsSpeaker receives
     * it.
     */
    String speechText;
    /**
     * Gates the looping background music in the speak methods. It is set by the music and ad
     * events and cleared in onPause.
     */
    private boolean hasMusic = false;
    private String musicName;
    private AudioPlayer audioPlayer;
    private String musicFilePath;
    /**
     * Must equal one of the two engine strings matched in synthesize, speak and cancelTts. Any
     * other value makes them do nothing.
     */
    private String ttsEngine = "百度";
    private String durationStr;
    private Dialog loadingDialog;
    /**
     * Output file of both the TtsSpeaker file synthesis and the ffmpeg conversion. After either
     * finishes it is reopened to read the duration, and in export mode it is posted in
     * NewSettingEvent.
     */
    private String audioFilePath = "";
    private Dialog compoundDialog;
    /**
     * Non-null only between showCompoundDialog and the end or cancel of an export, and that window
     * is what marks export mode for the completion handlers.
     */
    private SeekBar compoundProgress;
    private TextView percentText;
    private TtsManager baiduTts;
    private TtsSpeaker iflyTts;
    private Unbinder unbinder;
    private View rootView;

    /**
     * Uses a check, then a lock on the class and a second check, so only the first call constructs
     * the fragment and later calls return the same object.
     */
    public static Fragment getInstance() {
        if (instance == null) {
            synchronized (MakeFragment.class) {
                if (instance == null) {
                    instance = new MakeFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_make, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        super.onCreateView(inflater,container,savedInstanceState);
        // durationText is looked up by hand instead of through a binding and shows the length of
        // the last synthesized file.
        durationText = (TextView) rootView.findViewById(R.id.time_tv);
        // Named from the current time string when the view is created, so each new view gets its
        // own output path, while repeated syntheses within one view target the same file.
        audioFilePath = FileHelper.getMusicWorkDir() + TimeUtil.getCurrentTimeString() + ".mp3";
        return rootView;
    }

    /**
     * Default speaker state: the label, the head image and speakerId "0" are set together so they
     * stay consistent until a speaker event replaces them.
     */
    @Override
    public void initView() {
        super.initView();
        backLayout.setVisibility(View.VISIBLE);
        speakersText.setText("小梅");
        RequestOptions options = new RequestOptions()
                .transform(new GlideCircleTransform(getContext()))
                .placeholder(R.mipmap.man)
                .error(R.mipmap.man)
                .transform(new GlideCircleTransform(getContext()));
        Glide.with(getContext())
                .load("http://203.0.113.10:8054/Images/xm_x.png")
                .apply(options)
                .into(headIv);
        speakerId = "0";
    }

    /**
     * Resets playback to stopped and builds the handler through which both engines report back.
     */
    @Override
    public void initListeners() {
        playState = 3;
        audioPlayer = AudioPlayer.getInstance();
        titleRight.setVisibility(View.VISIBLE);
        // The bar only displays progress: it is moved by message 301 and reset to 0 by 202 and
        // 203, and the user cannot drag it.
        seekBar.setEnabled(false);
        // Handed to each engine when it is created. Because the field is static, every instance
        // shares it and each call here replaces it.
        uiHandler = new Handler() {
            /*
            * @Title handleMessage
            * @Description 处理消息事件
            */
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages with a null obj are dropped, so an engine must attach an object even to
                // codes whose value is not read. Exceptions from a handler branch are caught and
                // logged so that one bad message does not end the dispatch loop.
                if (msg.obj != null) {
                    try {
                        handleCompoundMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Maps engine result codes to UI and playback changes. Codes 203 and 202 both return to the
     * stopped state, 301 and 201 carry an Integer percentage in obj, and 300 and 302 signal a
     * finished synthesis.
     */
    private void handleCompoundMessage(Message msg) {
        switch (msg.what) {
            // 播放失败
            case 203:
                MyLog.info(tag, "handlerMsg: UI_CHANGE_PALY_FAILD");
                try {
                    seekBar.setProgress(0);
                    playState = 3;
                    playOrStop.setImageResource(R.mipmap.play);
                    // Unlike 202, this branch does not check audioPlayer for null, but the
                    // surrounding catch absorbs any exception together with the toast.
                    audioPlayer.stop();
                    Toast.makeText(getContext(), "播放出错，请重试", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // 重置播放进度
            case 202:
                seekBar.setProgress(0);
                playState = 3;
                playOrStop.setImageResource(R.mipmap.play);
                if (audioPlayer != null){
                    audioPlayer.stop();
                }
                break;
            // 开始播放
            case 200:
                MyLog.info(tag, "handlerMsg: UI_CHANGE_PLAY_START");
                break;
            // 百度合成的 pcm 已生成
            case 302: {
                if (compoundProgress != null) {
                    compoundProgress.setProgress(100);
                    percentText.setText("100%");
                    compoundDialog.dismiss();
                }
                // Both preview and export go through the ffmpeg conversion of the fixed baidu.pcm
                // file in the music work directory. compoundProgress stays set, so startCompound's
                // callback still sees export mode.
                startCompound(FileHelper.getMusicWorkDir() + "baidu.pcm");
                break;
            }
            // 播放进度
            case 301:
                // The cast requires an Integer. Any other type throws ClassCastException, which
                // the catch in uiHandler logs.
                int playProgress = (Integer) msg.obj;
                seekBar.setProgress(playProgress);
                break;
            // 合成出错
            case 400: {
                try {
                    Toast.makeText(getContext(), "合成出错了，请重试", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                compoundDialog.dismiss();
                break;
            }
            // 合成完成
            case 300: {
                // A non-null compoundProgress means the export dialog from iv_right is open, so
                // the result goes to NewSettingFragment. Otherwise this came from play, speed or
                // volume, and the result is played in place. It is cleared after the export, or
                // when its dialog is cancelled, so later completions take the playback branch.
                if (compoundProgress != null) {
                    compoundProgress.setProgress(100);
                    percentText.setText("100%");
                    compoundDialog.dismiss();
                    updateCharCount();
                    // Posted sticky so that NewSettingFragment, which registers after it is added,
                    // still receives the event.
                    EventBus.getDefault().postSticky(
                            new SettingEvent(musicUrl, musicName, musicDuration, musicFilePath, previewText, speakerName, charCount, plainText));
                    EventBus.getDefault().postSticky(new NewSettingEvent(audioFilePath));
                    // Hiding instead of replacing keeps this fragment's state, and the back stack
                    // entry lets back return to it.
                    getFragmentManager().beginTransaction().hide(this).add(R.id.main_fragment_layout,
                            new NewSettingFragment()).addToBackStack(null).commit();
                    compoundProgress = null;
                } else {
                    MediaPlayer player = new MediaPlayer();
                    // The duration of the synthesized file is formatted as a Date in mm:ss.
                    // 75,000 ms shows "01:15". Anything over an hour wraps, so 3,660,000 ms shows
                    // "01:00".
                    SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                    try {
                        player.setDataSource(audioFilePath);
                        player.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    durationStr = format.format(new Date(player.getDuration()));
                    // The player only reads the duration.
                    player.release();
                    durationText.setText("总时长:" + durationStr);
                    // speak toggles on playState. From stopped (3) it starts playback, but a tap
                    // on play_or_stop while playing (1) re-synthesizes and then pauses. The speed
                    // and volume dialogs set 3 first, so they always restart.
                    speak();
                }
                break;
            }
            // 合成进度
            case 201: {
                int progress = (Integer) msg.obj;
                // Progress is shown only while the export dialog is open. During preview synthesis
                // these messages are ignored.
                if (compoundProgress != null) {
                    compoundProgress.setProgress(progress);
                    percentText.setText(progress + "%");
                }
                break;
            }
        }
    }

    /**
     * Character count sent in SettingEvent, parsed from the label by updateCharCount.
     */
    private int charCount;
    /**
     * Set only by onMusicEvent. onAdInfoEvent leaves it unchanged.
     */
    private int musicDuration;

    /**
     * Prepares charCount and previewText for SettingEvent. The count is read back from charNumText
     * rather than recounted.
     */
    private void updateCharCount() {
        String sCharacter = characterEdit.getText().toString();
        String text = charNumText.getText().toString();
        sCharacter = sCharacter.replaceAll("<0.5秒>", "")
                .replaceAll("<1秒>", "")
                .replaceAll("<2秒>", "");
        MyLog.info(tag, sCharacter);
        // Requires the label to hold a number followed by one character, as TextHandler writes it:
        // "12字" becomes "12" and then 12.
        String substring = text.substring(0, text.length() - 1);
        charCount = Integer.parseInt(substring);

        // previewText takes the first 10 characters only when the cleaned text is longer than 10.
        // Otherwise it keeps its previous value, which starts as null.
        if (sCharacter.length() > 10){
            previewText = sCharacter.substring(0,10);
        }
    }

    // 将百度合成的 pcm 转换为输出音频文件
    private void startCompound(String baiduPcm) {
        // The loading dialog covers the conversion and is dismissed in both callback methods.
        loadingDialog = DialogUIUtils.showLoading(getContext(), "加载中...", true, false, false, false).show();
        // The command converts the given PCM file into audioFilePath, the same path the duration
        // lookup and NewSettingEvent read afterwards.
        FfmpegTask ffmpegTask = new FfmpegTask(getActivity(),FfmpegCommands.getPcmConvertCmd(baiduPcm, audioFilePath));
        ffmpegTask.setCallback(new ProgressCallback() {
            @Override
            public void onPrepare() {
                loadingDialog.dismiss();
                if (compoundProgress != null) {
                    updateCharCount();
                    EventBus.getDefault().postSticky(
                            new SettingEvent(musicUrl, musicName, musicDuration, musicFilePath, previewText, speakerName, charCount, plainText));
                    EventBus.getDefault().postSticky(new NewSettingEvent(audioFilePath));
                    getFragmentManager().beginTransaction().hide(MakeFragment.this).add(R.id.main_fragment_layout,
                            new NewSettingFragment()).addToBackStack(null).commit();
                    compoundProgress = null;
                } else {
                    MediaPlayer player = new MediaPlayer();
                    SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                    try {
                        player.setDataSource(audioFilePath);
                        player.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    durationStr = format.format(new Date(player.getDuration()));
                    player.release();
                    durationText.setText("总时长:" + durationStr);
                    speak();
                }
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                MyLog.info(tag, "onFailed: pcm to wav");
                Toast.makeText(getActivity(), "合成失败", Toast.LENGTH_LONG).show();
            }
        });
        ffmpegTask.execute();
    }


    /**
     * Attaches the marker-aware text watcher and the keyboard listener that positions the pause
     * popup.
     */
    @Override
    public void loadData() {
        super.loadData();
        characterEdit.addTextChangedListener(new TextWatcher() {
            // Set before each change and read after it. It is true only when exactly one character
            // at the end of the old text is being replaced or removed.
            private boolean insert;
            private String lastString;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastString = s.toString();
                // Only a change of the last character can break a trailing marker.
                if(count==1 && start == s.length() - 1){
                    insert = true;
                }else{
                    insert = false;
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if(insert && lastString.length() > 0){
                    if(lastString.charAt(lastString.length() - 1) == '>'){
                        if (lastString.equals("<1秒>") || lastString.equals("<2秒>")||lastString.endsWith("<1秒>")||lastString.endsWith("<2秒>") ) {
                            // Runs when the old text ended with '>' and that last character was
                            // replaced, as a single backspace does. The offsets count from the end
                            // of the old text. Example: old "ab<1秒>" (length 6) becomes "ab<1秒"
                            // (length 5); delete(2, 5) leaves "ab", so one backspace removes the
                            // whole marker.
                            // The delete fires this watcher again with count 3, so insert is false
                            // and nothing more is removed.
                            s.delete(lastString.length() - 4, lastString.length() - 1);
                        }else if (lastString.equals("<0.5秒>") || lastString.endsWith("<0.5秒>")){
                            // Same as the <1秒> case with a six-character marker. "ab<0.5秒>"
                            // (length 8) becomes "ab<0.5秒" (length 7), and delete(2, 7) leaves
                            // "ab".
                            s.delete(lastString.length() - 6, lastString.length() - 1);
                        }
                    }
                }
                // Each change posts message 1, so the character count is refreshed through
                // TextHandler after this callback returns.
                textHandler.sendEmptyMessage(1);
            }
        });

        addKeyboardListener(getActivity(), new KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
                try {
                    if (isShow){
                        popupLayout.setVisibility(View.VISIBLE);
                        // The height passed in is the visible frame height, so the popup's top
                        // margin is that height minus 31dp. For example, 1200 px visible at 3x
                        // density (31dp = 93 px) gives 1107 px.
                        int vertical = keyboardHeight - DensityUtils.dp2px(getContext(), 31.0F);
                        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        relativeLayout.setMargins(0, vertical, 0, 0);
                        popupLayout.setLayoutParams(relativeLayout);
                    }else {
                        popupLayout.setVisibility(View.GONE);
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void initData() {
        title.setText("自己制作");
    }

    @Optional
    @OnClick({R.id.speakers_layout,R.id.music,
            R.id.pause_half,R.id.pause_1s,R.id.pause_2s,
            R.id.speed,R.id.volume,R.id.pause,R.id.play_or_stop,
            R.id.ll_back,R.id.iv_right})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.speakers_layout:
                // Stops any preview before the speaker list covers this screen. The list is a
                // shared instance added over this fragment.
                stopPlayback();
                getFragmentManager().beginTransaction().hide(this).add(R.id.main_fragment_layout,
                        SpeakersFragment.getInstance()).addToBackStack(null).commit();
                break;
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.music:
                // Picking music requires non-blank text, because validateInput must pass first.
                if (validateInput()){
                    stopPlayback();
                    if (GeneralUtils.notNull(audioPlayer) && audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                    }
                    getFragmentManager().beginTransaction().hide(MakeFragment.this).add(R.id.main_fragment_layout,
                            new MusicFragment()).addToBackStack(null).commit();
                }
                break;
            case R.id.speed:
                showAdjustDialog(1);
                break;
            case R.id.volume:
                showAdjustDialog(2);
                break;
            case R.id.pause:
                // Focusing the editor and showing the keyboard brings up popupLayout through the
                // keyboard listener, where the pause buttons are.
                characterEdit.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(characterEdit, InputMethodManager.RESULT_SHOWN);
                break;
            case R.id.play_or_stop:
                if (validateInput()){
                    synthesize();
                }
                break;
            case R.id.pause_half:
                insertPause("<0.5秒>");
                break;
            case R.id.pause_1s:
                insertPause("<1秒>");
                break;
            case R.id.pause_2s:
                insertPause("<2秒>");
                break;
            case R.id.iv_right:
                // Order matters. A first tap while the keyboard is up only hides it, and a second
                // tap exports. The dialog is opened before synthesize so that compoundProgress is
                // already set when 302 or 300 arrives.
                if (!validateInput()){
                    break;
                }
                if (hideKeyboard()){
                    break;
                }
                stopPlayback();
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtil.show(getContext(), "网络连接异常~");
                    break;
                }
                showCompoundDialog(R.layout.make_compounding);
                synthesize();
                break;
        }
    }

    private boolean keyboardShown = false;
    /**
     * Returns true, and clears the flag, only if onGlobalLayout last reported a keyboard change
     * while the editor had focus.
     */
    private boolean hideKeyboard() {
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        MyLog.info(tag,"hideKeyboard:  "+keyboardShown);
        if (keyboardShown){
            keyboardShown = false;
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            attrs.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            return true;
        }
        return false;
    }

    /**
     * Starts a synthesis whose result comes back as message 302 (TtsManager) or 300 (TtsSpeaker).
     * Each engine is created once and then reused.
     */
    private void synthesize() {
        MyLog.info(tag,"compSpeechFile: "+speechText);
        switch (ttsEngine) {
            case "百度":
                if (baiduTts == null) {
                    baiduTts = TtsManager.create(getContext(), uiHandler);
                }
                // Maps 0..100 to 0..9 by integer division with 10 lowered to 9: 50 gives 5, 95
                // gives 9 and 100 gives 9.
                int bVolume = (int) (volume / 10.0);
                int bSpeed = (int) (speed / 10.0);
                if (bVolume > 9) {
                    bVolume--;
                }
                if (bSpeed > 9) {
                    bSpeed--;
                }
                baiduTts.setVoiceParams(speakerId, bVolume + "", bSpeed + "");
                baiduTts.synthesize(plainText);
                break;
            case "讯飞":
                if (iflyTts == null) {
                    iflyTts = TtsSpeaker.getInstance(getContext(), uiHandler);
                }
                MyLog.info(tag,"compSpeechFile: " + (iflyTts == null));
                iflyTts.setParams(speakerId, volume + "", speed + "");
                // TtsSpeaker keeps the [pNNN] pause tags and writes directly to audioFilePath,
                // while TtsManager above gets marker-free plainText.
                iflyTts.synthesizeToUri(speechText,audioFilePath);
                break;
        }
    }

    /**
     * Does nothing while already stopped (3). Otherwise it stops the music, cancels the current
     * engine and resets the play button and bar.
     */
    private void stopPlayback() {
        if (GeneralUtils.notNull(audioPlayer) && playState != 3) {
            playState = 3;
            audioPlayer.stop();
            cancelTts();
            playOrStop.setImageResource(R.mipmap.play);
            seekBar.setProgress(0);
        }
    }

    /**
     * Stops only the engine that ttsEngine currently selects.
     */
    private void cancelTts() {
        if ("讯飞".equals(ttsEngine)) {
            if (iflyTts != null) {
                iflyTts.stop();
            }
        } else if ("百度".equals(ttsEngine)) {
            if (baiduTts != null) {
                baiduTts.stop();
            }
        }
    }

    int cursorPos;
    Editable editable;

    /**
     * Inserts a marker at the cursor, or appends it when there is no cursor (negative) or the
     * cursor is at the end. With "abc" and the cursor at 1, "<1秒>" gives "a<1秒>bc".
     */
    private void insertPause(String interval) {
        // 获得光标位置
        cursorPos = characterEdit.getSelectionStart();
        editable = characterEdit.getText();
        // 插入字符
        if (cursorPos < 0 || cursorPos >= editable.length()) {
            editable.append(interval);
        } else {
            editable.insert(cursorPos, interval);
        }
    }

    /**
     * 校验合成文字文本
     * @return 是否通过
     */
    private boolean validateInput() {
        boolean validate = true;
        if (GeneralUtils.isBlank(characterEdit.getText().toString())) {
            ToastUtil.show(getContext(), "请输入文字");
            validate = false;
        } else {
            speechText = characterEdit.getText().toString();
            speechText = speechText.replaceAll("<0.5秒>","[p500]");
            speechText = speechText.replaceAll("<1秒>","[p1000]");
            speechText = speechText.replaceAll("<2秒>","[p2000]");
            plainText = characterEdit.getText().toString();
            plainText = plainText.replaceAll("<0.5秒>","");
            plainText = plainText.replaceAll("<1秒>","");
            plainText = plainText.replaceAll("<2秒>","");
        }
        return validate;
    }

    /**
     * Routes the play toggle to the speak method of the selected engine.
     */
    private void speak() {
        if (playState == 3){
        }
        switch (ttsEngine) {
            case "百度":
                speakWithBaidu();
                break;
            case "讯飞":
                speakWithIflytek();
                break;
        }
    }

    /**
     * Toggles between playing (1) and paused (2), pausing or resuming the engine and music
     * together. From stopped (3) it restarts the looping music from a freshly obtained player and
     * speaks speechText.
     */
    private void speakWithIflytek() {
        if (playState == 1) {
            playState = 2;
            playOrStop.setImageResource(R.mipmap.play);
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            }
            iflyTts.pause();
        } else if (playState == 2) {
            playState = 1;
            playOrStop.setImageResource(R.mipmap.play_pause);
            iflyTts.resume();
            if (hasMusic) {
                audioPlayer.start();
            }
        } else if (playState == 3) {
            playState = 1;
            playOrStop.setImageResource(R.mipmap.play_pause);
            if (hasMusic) {
                audioPlayer.release();
                audioPlayer = AudioPlayer.getInstance();
                audioPlayer.playLooped(musicFilePath,musicUrl);
            }
            MyLog.info(tag,"speakIfly: " + speakerId + ", " + volume + ", "+ speed + ", " + speechText + ", " + (iflyTts == null));
            if (iflyTts == null) {
                iflyTts = TtsSpeaker.getInstance(getContext(), uiHandler);
            }
            iflyTts.setParams(speakerId, volume + "", speed + "");
            iflyTts.speak(speechText);
        }
    }

    /**
     * Same state machine as speakWithIflytek, except that from stopped (3) a new TtsManager is
     * created each time. It uses the same 0..9 scaling as synthesize and speaks plainText.
     */
    private void speakWithBaidu() {
        MyLog.info(tag,"speakBaidu: " + playState + ", 3");
        if (playState == 1) {
            playState = 2;
            playOrStop.setImageResource(R.mipmap.play);
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            }
            baiduTts.pause();
        } else if (playState == 2) {
            playState = 1;
            playOrStop.setImageResource(R.mipmap.play_pause);
            baiduTts.resume();
            if (hasMusic) {
                audioPlayer.start();
            }
        } else if (playState == 3) {
            playState = 1;
            playOrStop.setImageResource(R.mipmap.play_pause);
            if (hasMusic){
                audioPlayer.release();
                audioPlayer = AudioPlayer.getInstance();
                audioPlayer.playLooped(musicFilePath,musicUrl);
            }
            baiduTts = TtsManager.create(getContext(), uiHandler);
            int bVolume = (int)(this.volume / 10.0);
            int bSpeed = (int)(this.speed / 10.0);
            if (bVolume > 9) {
                bVolume--;
            }
            if (bSpeed > 9) {
                bSpeed--;
            }
            MyLog.info(tag,"speakBaidu: " + bVolume + ", " + bSpeed);
            baiduTts.setVoiceParams(speakerId, bVolume + "", bSpeed + "");
            baiduTts.speak(plainText);
        }
    }

    private TextHandler textHandler = new TextHandler();
    private static Handler uiHandler;

    /**
     * Sticky delivery hands over a choice made before this fragment registered. Removing the
     * stored event afterwards keeps it from being applied again on the next registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMusicEvent(MusicEvent event) {
        musicUrl = event.getMusicUrl();
        musicName = event.getMusicName();
        musicFilePath = event.getFileUrl();
        musicDuration = event.getDuration();
        MyLog.info(tag,"onMusicEvent musicUrl: " + musicUrl + ", fileUrl: " + musicFilePath + ", musicName:"+musicName);
        // Music counts as present when either the remote URL or the local file path is non-blank.
        if (GeneralUtils.notBlank(musicUrl)||GeneralUtils.notBlank(musicFilePath)) {
            musicText.setText(musicName);
            hasMusic = true;
        }else{
            hasMusic = false;
            musicText.setText("背景音乐");
        }
        MusicEvent stickyEvent = EventBus.getDefault().getStickyEvent(MusicEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onSpeechEvent(SpeechInfoEvent event){
        MyLog.info(tag,"onSpeechEvent");
        VoiceInfoResp resp = event.getVoiceInfoResp();
        // The name is replaced only when non-blank, but the id and engine type are always
        // replaced, so a blank name keeps the old label with the new voice.
        if (GeneralUtils.notBlank(resp.getVoiceName())){
            speakerName = resp.getVoiceName();
            speakersText.setText(speakerName);
        }
        speakerId = resp.getVoiceShort();
        // The response's type string becomes ttsEngine directly, so it must match one of the two
        // engine strings for synthesis to run.
        ttsEngine = resp.getType();
        String url = "http://203.0.113.10:8054/"+resp.getVoiceImages();
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.man)
                .error(R.mipmap.man)
                .transform(new GlideCircleTransform(getContext()));
        Glide.with(getContext())
                .load(url)
                .apply(options)
                .into(headIv);

        SpeechInfoEvent speechEvent = EventBus.getDefault().
                getStickyEvent(SpeechInfoEvent.class);
        if (speechEvent != null) {
            EventBus.getDefault().removeStickyEvent(speechEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onMessageEvent(VoiceInfoResp event) {
        MyLog.info(tag,"onMessageEvent");
        speakerName = event.getVoiceName();
        speakerId = event.getVoiceShort();
        speakersText.setText(speakerName);
        ttsEngine = event.getType();
        String url = "http://203.0.113.10:8054/"+event.getVoiceImages();
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.man)
                .error(R.mipmap.man)
                .transform(new GlideCircleTransform(getContext()));
        Glide.with(getContext())
                .load(url)
                .apply(options)
                .into(headIv);

        VoiceInfoResp voiceEvent = EventBus.getDefault().getStickyEvent(VoiceInfoResp.class);
        if (voiceEvent != null) {
            EventBus.getDefault().removeStickyEvent(voiceEvent);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onAdInfoEvent(AdInfoResp resp) {
        String str = resp.getVoiceValues();
        speakerName = resp.getCompleteText();
        // The engine is inferred from the speaker name: these three names select the TtsManager
        // engine and any other name selects TtsSpeaker.
        if (speakerName.equals("小奎") || speakerName.equals("小鹏") || speakerName.equals("小梅")) {
            ttsEngine = "百度";
        } else {
            ttsEngine = "讯飞";
        }
        musicName = resp.getMusicName();
        speakerId = resp.getVoiceShort();
        musicUrl = "http://203.0.113.10:8054/"+resp.getBackMusicUrl();
        // ClassFragment has downloaded the music under this name before opening this fragment.
        musicFilePath = FilePaths.bgMusicDir + File.separator + musicUrl.substring(musicUrl.lastIndexOf("/") + 1);
        hasMusic = true;
        speakersText.setText(speakerName);
        musicText.setText(musicName);
        // Setting the text fires the text watcher, so the character count label updates as well.
        characterEdit.setText(str);
        MyLog.info(tag,musicUrl);
        Log.i(tag, "onAdInfoEvent: "+resp.toString());
        String headImg = "http://203.0.113.10:8054/"+resp.getVoiceImages();
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.man)
                .error(R.mipmap.man)
                .transform(new GlideCircleTransform(getContext()));
        Glide.with(getContext())
                .load(headImg)
                .apply(options)
                .into(headIv);

        AdInfoResp adEvent = EventBus.getDefault().getStickyEvent(AdInfoResp.class);
        if (adEvent != null) {
            EventBus.getDefault().removeStickyEvent(adEvent);
        }
    }

    /**
     * Last keyboard visibility seen by onGlobalLayout, used to report only changes.
     */
    boolean keyboardVisible = false;
    /**
     * Main-thread handler for editor work. Message 1 refreshes the count and message 2 toggles
     * playback.
     */
    class TextHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (GeneralUtils.notNull(characterEdit)){
                        String cText = characterEdit.getText().toString();
                        if (GeneralUtils.notBlank(cText)){
                            // Markers are excluded from the count: "你好<1秒>" shows "2字". Blank text
                            // leaves the label unchanged.
                            charNumText.setText(cText.replaceAll("<0.5秒>|<1秒>|<2秒>", "").length() + "字");
                        }
                    }

                    break;
                case 2:
                    speak();
                    break;
            }
        }
    }

    interface KeyboardListener {
        public void onKeyboardChanged(boolean isShow, int keyboardHeight);
    }

    /**
     * onKeyboardListener:监听键盘显示隐藏
     *
     * @param activity
     * @param keyboardListener
     */
    public void addKeyboardListener(final Activity activity, final KeyboardListener keyboardListener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    boolean isVisible = false;
                    Rect rect = new Rect();
                    decorView.getWindowVisibleDisplayFrame(rect);
                    //可见区域低于窗口高度的 80% 时视为键盘弹出
                    int keyboardHeight = rect.bottom - rect.top;
                    // The keyboard counts as shown below 80% of the decor view's height. With a
                    // 2000 px decor view, 1500 px visible (0.75) means shown and 1800 px (0.9)
                    // means hidden.
                    if ((double) keyboardHeight / decorView.getHeight() < 0.80) {
                        keyboardHeight = rect.bottom - rect.top;
                        isVisible = true;
                    }
                    if (isVisible != keyboardVisible) {
                        keyboardListener.onKeyboardChanged(isVisible, keyboardHeight);
                        // Set on any visibility flip, then cleared below when the editor lacks
                        // focus. hideKeyboard relies on the pair.
                        keyboardShown = true;
                    }
                    if (characterEdit != null && !characterEdit.isFocused()) {
                        keyboardShown = false;
                    }
                    keyboardVisible = isVisible;
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Page-tracking start and resume calls, matched by the end and pause calls in onPause.
        FlowerCollector.onPageStart(tag);
        FlowerCollector.onResume(this.getContext());
        super.onResume();
    }
    @Override
    public void onPause() {
        MyLog.info(tag,"onPause");
        FlowerCollector.onPageEnd(tag);
        FlowerCollector.onPause(this.getContext());
        super.onPause();
        // Drops engine messages still queued, so a result posted before the pause is not applied
        // to a hidden screen.
        uiHandler.removeCallbacksAndMessages(null);

        // The music selection is forgotten on every pause and must be delivered again by a new
        // music or ad event.
        musicFilePath = null;
        hasMusic = false;
        musicUrl = null;
        musicName = null;
        stopPlayback();
    }

    private void releaseEngines() {
        // The references are dropped too, so the fragment, opened again, makes new engines.
        if (baiduTts != null) {
            baiduTts.release();
            baiduTts = null;
        }
        if (iflyTts != null) {
            iflyTts.release();
            iflyTts = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLog.info(tag,"onDestroy");
        // Releases the player and both engines. Handler messages and view bindings are cleared as
        // well.
        if (GeneralUtils.notNull(audioPlayer)) {
            audioPlayer.release();
            audioPlayer = null;
        }
        releaseEngines();
        textHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacks(null);
        if (unbinder != null){
            unbinder.unbind();
        }
    }

    /**
     * Type 1 edits speed and type 2 edits volume. The bar starts at the current value, and
     * confirming stores it and re-synthesizes.
     */
    public void showAdjustDialog(final int type) {
        View view = View.inflate(getContext(), R.layout.make_dialog, null);
        final Dialog dialog = DialogUIUtils.showCustomBottomAlert(getActivity(), view).show();
        final SeekBar adjustBar = ButterKnife.findById(view, R.id.seek_bar);
        TextView title = ButterKnife.findById(view, R.id.title);
        TextView text01 = ButterKnife.findById(view, R.id.text01);
        TextView text02 = ButterKnife.findById(view, R.id.text02);
        TextView text03 = ButterKnife.findById(view, R.id.text03);
        if (type == 1) {
            title.setText("朗读语速");
            text01.setText("慢速");
            text02.setText("常速");
            text03.setText("快速");
            adjustBar.setProgress(speed);
        }else if (type == 2){
            title.setText("朗读音量");
            text01.setText("0");
            text02.setText("50");
            text03.setText("100");
            adjustBar.setProgress(volume);
        }
        final TextView confirm = ButterKnife.findById(view, R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1){
                    speed = adjustBar.getProgress();
                    if (validateInput()){
                        // Forcing stopped (3) makes the speak call after the synthesis start
                        // playback afresh instead of toggling pause.
                        playState = 3;
                        synthesize();
                    }
                }else if (type == 2){
                    volume = adjustBar.getProgress();
                    if (validateInput()){
                        playState = 3;
                        synthesize();
                    }
                }
                // The dialog closes whether or not validation passed, and the new value is kept
                // either way.
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the export progress dialog. Setting percentText and compoundProgress here is what
     * switches the completion handlers into export mode.
     */
    public void showCompoundDialog(final int layoutId) {
        View view = View.inflate(getContext(), layoutId, null);
        compoundDialog = DialogUIUtils.showCustomAlert(getActivity(), view, Gravity.CENTER, false, false).show();
        TextView cancel = ButterKnife.findById(view, R.id.cancel);
        percentText = ButterKnife.findById(view, R.id.tv_percent);
        compoundProgress = ButterKnife.findById(view, R.id.compound_progress);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared as a completed export does, so a later play takes the playback branch.
                cancelTts();
                compoundDialog.dismiss();
                compoundProgress = null;
            }
        });
    }
}
