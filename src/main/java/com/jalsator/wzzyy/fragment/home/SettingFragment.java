/*
 * Lets the user set loop and music options for a recorded dub, build the result with ffmpeg,
 * preview it and go on to save it. A compound press reads the counters and then takes one of four
 * paths: it plays the raw dub, loops it with a concat task, mixes it with background music, or
 * loops and then mixes. Each ffmpeg stage posts a message to the handler, which starts the next
 * stage or shows the player. The finish button converts the current sourcePath to mp3, then opens
 * a naming dialog or the login screen. sourcePath, hasMusic, compoundMusicPath and loadingDialog
 * are shared across these steps, and a timer pushes playback progress once a second.
 */
package com.jalsator.wzzyy.fragment.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.netcompss.loader.LoadJNI;
import com.jalsator.wzzyy.R;
import com.jalsator.media.base.AudioEvent;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.callback.ProgressCallback;
import com.jalsator.wzzyy.net.FfmpegTask;
import com.jalsator.wzzyy.entry.PayAudioEvent;
import com.jalsator.wzzyy.entry.SettingEvent;
import com.jalsator.wzzyy.fragment.mine.LoginFragment;
import com.jalsator.wzzyy.tool.ffmpeg.FfmpegCommands;
import com.jalsator.app.tool.cache.PreferenceHelper;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.ui.BaseFragment;
import com.jalsator.wzzyy.util.FileHelper;
import com.jalsator.wzzyy.util.FileUtil;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.ToastUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the dub settings screen; its buffering callback, when a player calls it, writes the
 * buffered percent as the seek bar's secondary progress.
 */
public class SettingFragment extends BaseFragment implements MediaPlayer.OnBufferingUpdateListener {
    private static final String TAG = SettingFragment.class.getSimpleName();

    @BindView(R.id.ll_back)
    LinearLayout back;
    @BindView(R.id.tv_right)
    TextView rightText;

    @BindView(R.id.circ_num_tv)
    TextView circNumTv;  // 循环播放计数
    @BindView(R.id.cirv_interval_num_tv)
    TextView intervalNumTv;
    /**
     * Head and tail counters, each capped at 6 by the click handler and floored at 1.
     */
    @BindView(R.id.music_head_tv)
    TextView musicHeadTv;
    @BindView(R.id.music_later_tv)
    TextView musicLaterTv;

    @BindView(R.id.music_name_tv)
    TextView musicNameTv;

    @BindView(R.id.compound_btn)
    Button compoundBtn;

    @BindView(R.id.play_layout)
    LinearLayout playLayout;

    /**
     * Starts as PLAY_COMPLETE so the first play press builds a fresh player on sourcePath;
     * PLAY_PLAY and PLAY_PAUSE only pause or resume the existing one.
     */
    private int playState = PLAY_COMPLETE;
    // 已经合成完毕
    private boolean compoundDone = false;
    /**
     * Replaced by a new instance on each play from PLAY_COMPLETE; resetPlayer returns it to idle,
     * so it cannot resume until togglePlay sets a data source again.
     */
    private MediaPlayer mediaPlayer;

    @BindView(R.id.play_or_stop)
    ImageView playIv;
    @BindView(R.id.seek_bar)
    SeekBar playSeekBar;

    @BindView(R.id.time_tv)
    TextView timeTv;

    /**
     * 更新进度条
     */
    static final int FINISH_PROGRESS = 0;
    /**
     * 合成音乐
     */
    static final int COMPOUND_MUSIC = 0x01;
    /**
     * 合成完成
     */
    static final int FINISH_COMPOUND = 101;
    /**
     * 转换完成
     */
    static final int FINISH_CONVERT = 102;

    private boolean unusedFlag = false;
    /**
     * Kind of output passed on in PayAudioEvent: startCompound sets 3 when music is mixed and 2
     * when the dub is only looped; a single pass without music leaves the earlier value, which is
     * 0 before any compound.
     */
    private int audioType;

    /**
     * The mm:ss pattern serves both the running position and durationText, so a 65000 ms value
     * prints as 01:05.
     */
    private SimpleDateFormat timeFormat;

    /**
     * Formatted length of the current source, set when togglePlay starts a new player and reused
     * by resetPlayer for the idle label.
     */
    private String durationText;
    /**
     * Title from the settings event, offered as the default name in the save dialog.
     */
    private String musicName;

    /**
     * Second input of the mix command: the downloaded file for a music URL, or the local file
     * path; startCompound sets it only when hasMusic is true.
     */
    private String compoundMusicPath;
    /**
     * 循环播放的次数
     */
    private int circNum;
    //======== 其余变量 ========
    private View rootView;
    /**
     * Released in onDestroy to drop the view bindings made in onCreateView.
     */
    private Unbinder unbinder;

    /**
     * Music URL of the last settings event; the next event is compared against it to tell whether
     * the music changed, and its last path segment names the downloaded file.
     */
    private String musicPath = null;
    private String localMusicPath = null;  // 使用本地背景音
    /**
     * True once a settings event brings a new music or file URL, false after one with neither; it
     * decides whether compounding ends with a mix.
     */
    private boolean hasMusic = false;

    /**
     * 进度框
     */
    private Dialog loadingDialog;
    /**
     * 定时器更新进度条
     */
    private Timer timer;
    // ============ 背景音

    private String voicePath;
    /**
     * Speaker name from the settings event; together with sourceValue and voicePath it is only
     * forwarded in the PayAudioEvent posted by the save dialog.
     */
    private String sourceName;
    private int sourceValue;

    /**
     * This default plays the raw dub when nothing needs compounding, and startCompound sets it
     * back for one pass without music. FINISH_COMPOUND points it at the compounded file.
     */
    private String sourcePath = FilePaths.dubTempWavFile;
    private int musicHeadNum;
    private int musicLaterNum;

    /**
     * Shared ffmpeg instance from initFFmpeg; runFFmpeg drops a command if another is still
     * running on it.
     */
    FFmpeg ffmpeg;
    private String filesDir;
    private String logPath;
    private LoadJNI loadJni;

    private boolean multiTrack = false;
    // ============ ffmpeg ============

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                /**
                 * 更新进度条
                 */
                case FINISH_PROGRESS:
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    int totalDuration = mediaPlayer.getDuration();

                    // A zero duration skips the bar update rather than dividing by zero; the long
                    // cast keeps max times position inside range, e.g. 200000 * 150000 = 3e10
                    // exceeds int, and dividing by 200000 gives 150000.
                    if (totalDuration > 0) {
                        long pos = (long) playSeekBar.getMax() * currentPosition / totalDuration;
                        playSeekBar.setProgress((int) pos);
                    }
                    // totalDuration - (totalDuration - currentPosition) is just currentPosition,
                    // so the label reads position/length, e.g. 01:05/03:20.
                    timeTv.setText(timeFormat.format(new Date(totalDuration - (totalDuration - currentPosition))) + "/" + durationText);
                    break;
                /**
                 * 声音合成完毕
                 */
                case COMPOUND_MUSIC:
                    // Looping has finished, so the looped dub file is mixed with the background
                    // music and FINISH_COMPOUND follows.
                    runFFmpeg(buildCompoundCommand(FilePaths.dubWavCircFile), FINISH_COMPOUND);
                    break;
                /**
                 * 合成完成
                 */
                case FINISH_COMPOUND:
                    // With music the playable result is the mix output; without it, the looped
                    // concat file.
                    if (hasMusic) {
                        sourcePath = FilePaths.bgmTempMp3File;
                    } else {
                        sourcePath = FilePaths.dubWavCircFile;
                    }
                    MyLog.info(TAG, "handler 音频合并完成");
                    // Closes the dialog that startCompound opened and swaps the compound button
                    // for the player.
                    loadingDialog.dismiss();
                    compoundBtn.setVisibility(View.GONE);
                    compoundDone = true;
                    playLayout.setVisibility(View.VISIBLE);
                    break;
                /**
                 * 音频转换完成
                 */
                case FINISH_CONVERT:
                    // Conversion to dubTempMp3File succeeded; the dialog from convertToMp3 closes
                    // before the name or login step.
                    loadingDialog.dismiss();
                    showSaveMenu();
                    break;
            }
        }
    };

    /**
     * Stops any playback, then reads the login flag from preferences: when logged in it opens the
     * naming dialog, otherwise LoginFragment is added over this hidden screen with a back-stack
     * entry so back returns here.
     */
    private void showSaveMenu() {
        if (GeneralUtils.notNull(mediaPlayer) && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        //======
        PreferenceHelper preferenceHelper = new PreferenceHelper(getContext(), "isLogin");
        boolean isLogin = preferenceHelper.getBoolean("isLogin", false);
        if (isLogin) {
            MyLog.info(TAG, "" + musicName);
            showNameDialog(R.layout.popup_menu);
        } else {
            getFragmentManager().beginTransaction()
                    .hide(this)
                    .add(R.id.main_fragment_layout, LoginFragment.getInstance())
                    .addToBackStack(null).commit();
        }
    }

    /**
     * Runs every second on the timer thread and posts FINISH_PROGRESS only while playing and while
     * the user isn't dragging the bar, so a drag is not overwritten; the UI work happens in the
     * handler.
     */
    TimerTask playbackTask = new TimerTask() {
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (!playSeekBar.isPressed()) {
                    handler.sendEmptyMessage(FINISH_PROGRESS);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();
        // Starts the asynchronous binary load before any compound can run; a player must exist
        // before the first play because startCompound and onSettingEvent call resetPlayer, which
        // resets it.
        initFFmpeg();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                resetPlayer();
            }
        });
        //=============
        if (timer == null) {
            timer = new Timer();
            timer.schedule(playbackTask, 0, 1000);
        } else {
            playbackTask.run();
        }
        //=============
        timeFormat = new SimpleDateFormat("mm:ss");
        loadJni = new LoadJNI();
        filesDir = getActivity().getApplicationContext().getFilesDir() + "/";
        logPath = filesDir + "vk.log";
    }

    /**
     * Puts the controls back to idle and the player back to the idle state; PLAY_COMPLETE makes
     * the next play press build a new player.
     */
    private void resetPlayer() {
        playSeekBar.setProgress(0);
        playIv.setImageResource(R.mipmap.play);
        playState = PLAY_COMPLETE;
        // Before anything has played, durationText is unset, so the label falls back to
        // 00:00/00:00.
        if (GeneralUtils.notBlank(durationText)) {
            timeTv.setText("00:00/" + durationText);
        } else {
            timeTv.setText("00:00/00:00");
        }
        mediaPlayer.reset();
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("完成");
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // 设置第二进度条的位置  缓冲进度
        playSeekBar.setSecondaryProgress(percent);
    }

    private static final int PLAY_PLAY = 1;
    private static final int PLAY_PAUSE = 2;
    private static final int PLAY_COMPLETE = 3;

    @OnClick({R.id.play_or_stop,
            R.id.circ_red_iv, R.id.circ_add_iv,
            R.id.choice_music_layout, R.id.cirv_interval_red_iv, R.id.cirv_interval_add_iv,
            R.id.music_head_red_iv, R.id.music_head_add_iv, R.id.music_later_red_iv, R.id.music_later_add_iv,
            R.id.compound_btn, R.id.ll_back, R.id.tv_right
    })
    @Override
    public void onClick(View v) {
        // Counter buttons keep each value between 1 and its cap (loops 3, interval 4, head and
        // tail 6); any real change hides the player until a new compound.
        switch (v.getId()) {
            /**
             * 开始暂停
             */
            case R.id.play_or_stop:
                togglePlay();
                break;
            case R.id.circ_red_iv:
                decreaseCount(circNumTv);
                break;
            case R.id.circ_add_iv:
                increaseCount(circNumTv, 3);
                break;
            case R.id.cirv_interval_red_iv:
                decreaseCount(intervalNumTv);
                break;
            case R.id.cirv_interval_add_iv:
                increaseCount(intervalNumTv, 4);
                break;
            case R.id.music_head_red_iv:
                decreaseCount(musicHeadTv);
                break;
            case R.id.music_head_add_iv:
                increaseCount(musicHeadTv, 6);
                break;
            case R.id.music_later_red_iv:
                decreaseCount(musicLaterTv);
                break;
            case R.id.music_later_add_iv:
                increaseCount(musicLaterTv, 6);
                break;
            /**
             * 选择音乐
             */
            case R.id.choice_music_layout:
                // Pauses, posts a sticky AudioEvent carrying this class's simple name, then hides
                // this fragment and adds MusicFragment on the back stack, so this screen keeps its
                // state for the return.
                pausePlayback();
                EventBus.getDefault().postSticky(new AudioEvent(TAG));
                getFragmentManager().beginTransaction()
                        .hide(this)
                        .add(R.id.main_fragment_layout, new MusicFragment())
                        .addToBackStack(null)
                        .commit();
                break;
            case R.id.compound_btn: // 合成按钮
                startCompound();
                break;
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.tv_right:
                // Conversion runs on the current sourcePath only once the button is hidden, which
                // happens after a compound or when the settings need none.
                if (compoundBtn.getVisibility() == View.VISIBLE) {
                    ToastUtil.show(getContext(), "请先制作并试听~");
                } else {
                    convertToMp3();
                }
                break;
        }
    }

    /**
     * Opens the loading dialog that the ffmpeg callbacks later dismiss, deletes the old mp3 and
     * re-encodes sourcePath with libmp3lame; -y lets ffmpeg overwrite, and FINISH_CONVERT then
     * leads to the save menu.
     */
    private void convertToMp3() {
        loadingDialog = DialogUIUtils.showLoading(getContext(), "加载中...", true, false, false, false).show();
        FileUtil.deleteIfExists(FilePaths.dubTempMp3File);
        // The command is split on single spaces, so sourcePath and the output path must not
        // contain spaces.
        String splitedStr = "-i " + sourcePath + " -f mp3 -acodec libmp3lame -y " + FilePaths.dubTempMp3File;
        runFFmpeg(splitedStr.split(" "), FINISH_CONVERT);
    }

    /**
     * Acts only in PLAY_PLAY, so calling it while idle or already paused changes nothing.
     */
    private void pausePlayback() {
        if (playState == PLAY_PLAY) {
            playState = PLAY_PAUSE;
            playIv.setImageResource(R.mipmap.play);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * 1 loop without music plays the raw dub with no ffmpeg work; 2 or 3 loops concat the dub,
     * then mix if music is set; 1 loop with music mixes the raw dub directly.
     */
    private void startCompound() {
        // Stops and resets any preview first, since the files it plays are about to be rewritten.
        resetPlayer();
        MyLog.info(TAG, "compoundVoice: mediaPlayerReset()");
        //================
        circNum = Integer.parseInt(circNumTv.getText().toString());  // 循环次数
        musicHeadNum = Integer.parseInt(musicHeadTv.getText().toString());
        musicLaterNum = Integer.parseInt(musicLaterTv.getText().toString());
        if (circNum == 1 && !hasMusic) {
            sourcePath = FilePaths.dubTempWavFile;
            compoundBtn.setVisibility(View.GONE);
            compoundDone = false;
            playLayout.setVisibility(View.VISIBLE);
        } else {
            MyLog.info(TAG, "intervalNum: " + circNum
                    + ", musicHead: " + musicHeadNum + ", musicLater: " + musicLaterNum);
            if (hasMusic) { //  背景音乐进来的
                if (GeneralUtils.notBlank(musicPath)) {
                    // Downloaded music is expected in the music work dir under the URL's last
                    // segment. For example, ".../x/song.mp3" becomes musicWork/song.mp3. If both
                    // paths are blank, the previous compoundMusicPath stays.
                    String bgmFileName = musicPath.substring(musicPath.lastIndexOf("/") + 1);
                    compoundMusicPath = FileHelper.getMusicWorkDir() + bgmFileName;
                } else if (GeneralUtils.notBlank(localMusicPath)) {
                    compoundMusicPath = localMusicPath;
                }
                // Any compound with music is audioType 3, whatever the loop count.
                audioType = 3;
            }
            Log.i(TAG, "compoundVoice: " + compoundMusicPath);
            // Looping alone is audioType 2.
            if (circNum > 1 && !hasMusic) {
                audioType = 2;
            }
            loadingDialog = DialogUIUtils.showLoading(getContext(), "正在制作", true, false, false, false).show();
            //================
            if (circNum > 1) {  // 循环合成
                multiTrack = true;
                compoundVoice(circNum, FilePaths.ttwListFile, FilePaths.dubWavCircFile);
            } else if (hasMusic) { // 仅合成配音和背景音
                // One loop with music mixes the raw dub directly, with no concat step.
                runFFmpeg(buildCompoundCommand(FilePaths.dubTempWavFile), FINISH_COMPOUND);
            }
        }
    }

    /**
     * Writes a concat list naming dubTempWavFile circNum times, then joins the copies into
     * compoundFile.
     */
    private void compoundVoice(int circNum, String audioListFile, String compoundFile) {
        FileUtil.writeRepeatedConcatList(circNum, FilePaths.dubTempWavFile, audioListFile);
        String competionCmd = FfmpegCommands.getConcatCmd(audioListFile, compoundFile);
        // The concat command is split on spaces and run as an FfmpegTask, separately from the
        // FFmpeg instance that runFFmpeg uses.
        FfmpegTask ffmpegTask = new FfmpegTask(getActivity(), GeneralUtils.splitBySpace(competionCmd));
        ffmpegTask.setCallback(new ProgressCallback() {
            // This callback is where the next step is queued: COMPOUND_MUSIC with music,
            // FINISH_COMPOUND without.
            @Override
            public void onPrepare() {
                // 合成音乐和背景音
                if (hasMusic) {
                    handler.sendEmptyMessage(COMPOUND_MUSIC);
                } else {
                    handler.sendEmptyMessage(FINISH_COMPOUND);
                }

            }

            @Override
            public void onFinish() {
                // This path counts as failure: it closes the dialog with an error toast and queues
                // no next step.
                Log.i(TAG, "onFailed: 文本循环");
                ToastUtil.show(getContext(), "制件失败，请重试");
                loadingDialog.dismiss();
            }
        });
        ffmpegTask.execute();
    }

    /**
     * nextStep is sent only from onSuccess. onFailure closes the dialog and shows the failure
     * toast. If a command is already running, this one is dropped and nextStep is never sent.
     */
    private void runFFmpeg(String[] cmd, final int nextStep) {
        try {
            // onFailure expects loadingDialog to be showing; startCompound and convertToMp3 both
            // open it before any call reaches here.
            ffmpeg.execute(cmd, new com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler() {

                @Override
                public void onStart() {
                    MyLog.info(TAG, "onStart: ");
                }

                @Override
                public void onProgress(String message) {
                    MyLog.info(TAG, "onProgress: " + message);
                }

                @Override
                public void onFailure(String message) {
                    loadingDialog.dismiss();
                    ToastUtil.show(getContext(), "合成失败，请重试");
                    MyLog.info(TAG, "onFailure: " + message);
                }

                @Override
                public void onSuccess(String message) {
                    // The step is handed to the handler, which runs the follow-up on its looper.
                    handler.sendEmptyMessage(nextStep);
                    MyLog.info(TAG, "onSuccess: " + message);
                }

                @Override
                public void onFinish() {
                    MyLog.info(TAG, "onFinish: ");
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Handle if FFmpeg is already running
            e.printStackTrace();
        }
    }

    /**
     * 生成人声和背景音混合的命令
     */
    public String[] buildCompoundCommand(String dubvoiceWav) {
        // The previous mix is removed first; the argument list has no -y, so ffmpeg must not find
        // a leftover output file.
        FileUtil.deleteIfExists(FilePaths.bgmTempMp3File);
        String[] cmd = null;
        cmd = new String[]{"-i",
                dubvoiceWav,
                "-i",
                compoundMusicPath,
                "-filter_complex",
                "amix=inputs=2:duration=first:dropout_transition=2",
                "-f",
                "mp3",
                FilePaths.bgmTempMp3File};
        //==== for debug
        StringBuffer buffer = new StringBuffer();
        // Joined only for the log line; runFFmpeg receives the array itself.
        for (int i = 0; i < cmd.length; i++) {
            buffer.append(cmd[i] + " ");
        }
        Log.i(TAG, "getCompoundVoiceCmd: " + buffer.toString());
        return cmd;
    }

    /**
     * PLAY_COMPLETE builds and starts a new player on sourcePath, PLAY_PLAY pauses, and PLAY_PAUSE
     * resumes from the paused position.
     */
    private void togglePlay() {
        if (playState == PLAY_COMPLETE) {
            playState = PLAY_PLAY;
            playIv.setImageResource(R.mipmap.play_pause);
            //===========
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
            try {
                // prepare() is synchronous, so getDuration below is valid right away.
                mediaPlayer.setDataSource(sourcePath);
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        resetPlayer();
                    }
                });
                durationText = timeFormat.format(new Date(mediaPlayer.getDuration()));
                mediaPlayer.start();
                // The bar's max is the duration in ms, so the progress, seekTo and the handler's
                // ratio all work in milliseconds.
                playSeekBar.setMax(mediaPlayer.getDuration());
            } catch (IOException e) {
                e.printStackTrace();
            }
            //======
        } else if (playState == PLAY_PLAY) {
            pausePlayback();
        } else if (playState == PLAY_PAUSE) {
            playState = PLAY_PLAY;
            playIv.setImageResource(R.mipmap.play_pause);
            mediaPlayer.start();
        }
    }

    /**
     * Lowers a counter to no less than 1, and at 1 nothing changes; a real change marks the build
     * stale by showing the compound button, hiding the player and pausing.
     */
    private void decreaseCount(TextView redNum) {
        MyLog.info(TAG, (redNum == null) + " redNum");
        int num = Integer.parseInt(redNum.getText().toString());
        if (num > 1) {
            redNum.setText("" + (--num));
            //===========
            compoundBtn.setVisibility(View.VISIBLE);
            compoundDone = false;
            playLayout.setVisibility(View.GONE);
            pausePlayback();
            //===========
        }
    }

    /**
     * Raises a counter up to maxNum, with the same stale-build handling as decreaseCount; e.g.
     * loops at 3 with a cap of 3 stay at 3.
     */
    private void increaseCount(TextView numTv, int maxNum) {
        int num = Integer.parseInt(numTv.getText().toString());
        if (num < maxNum) {
            numTv.setText("" + (++num));
            //===========
            compoundBtn.setVisibility(View.VISIBLE);
            compoundDone = false;
            playLayout.setVisibility(View.GONE);
            pausePlayback();
            //===========
        }
    }

    /**
     * This handler is sticky and runs on the main thread. Text fields are overwritten only when
     * non-blank, and the char count only when non-zero, so a later event with blanks keeps the
     * earlier values. The same music again keeps the screen as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSettingEvent(SettingEvent event) {
        MyLog.info(TAG, "onSettingEvent " + event.getMusicUrl() + ", " + event.getMusicName() + ", " + event.getFileUrl() + ", " + event.getSpeaker() + ", " + event.getContent());
        if (GeneralUtils.notBlank(event.getContent())) {
            voicePath = event.getContent();
        }
        // 发音人
        if (GeneralUtils.notBlank(event.getSpeaker())) {
            sourceName = event.getSpeaker();
        }
        // 字数
        if (event.getCharNum() != 0) {
            sourceValue = event.getCharNum();
        }
        if (GeneralUtils.notBlank(event.getTitle())) {
            musicName = event.getTitle();
        }
        //=====
        if (GeneralUtils.notBlank(event.getMusicUrl()) && (musicPath == null || !musicPath.equals(event.getMusicUrl())) ||
                GeneralUtils.notBlank(event.getFileUrl()) && (musicPath == null || !musicPath.equals(event.getFileUrl()))) { // 音乐发生变化
            musicNameTv.setText(event.getMusicName());
            hasMusic = true;
            compoundBtn.setVisibility(View.VISIBLE);
            playLayout.setVisibility(View.GONE);
            compoundDone = false;
            resetPlayer();
        } else if (GeneralUtils.isBlank(event.getMusicUrl()) && GeneralUtils.isBlank(event.getFileUrl())) {
            musicNameTv.setText("无音乐");
            hasMusic = false;
            compoundBtn.setVisibility(View.GONE);
            playLayout.setVisibility(View.VISIBLE);
            compoundDone = false;
        }
        // Stored after the comparison above, which needs the previous values; both are overwritten
        // even with blanks.
        musicPath = event.getMusicUrl();
        localMusicPath = event.getFileUrl();
        // Removing the sticky copy stops it from being delivered again when this subscriber
        // registers later.
        SettingEvent stickyEvent = EventBus.getDefault().getStickyEvent(SettingEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }


    /**
     * 事件的处理
     */
    @Override
    public void initListener() {
        super.initListener();
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                compoundDone = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress is used directly as ms because the max was set to the duration.
                mediaPlayer.seekTo(seekBar.getProgress());
                compoundDone = false;
            }
        });
    }


    /**
     * Offers musicName as the default; OK rejects blanks and names matching an existing mp3 in
     * audioWorkDir, then opens AudioPayFragment and posts a sticky PayAudioEvent for it.
     */
    public void showNameDialog(int layoutId) {
        final View popupView = View.inflate(getContext(), layoutId, null);
        final Dialog saveDialog = DialogUIUtils.showCustomAlert(getActivity(), popupView, Gravity.CENTER).show();
        //  确定取消
        TextView okView = ButterKnife.findById(popupView, R.id.ok);
        TextView canceView = ButterKnife.findById(popupView, R.id.cancel);
        ImageView clearImage = ButterKnife.findById(popupView, R.id.clear_image);
        final EditText nameEditText = ButterKnife.findById(popupView, R.id.name_et);
        nameEditText.setText(musicName);

        //  确定取消
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!GeneralUtils.isBlank(nameEditText.getText().toString())) {
                    // Every space is stripped, e.g. "My Song" becomes "MySong"; if MySong.mp3 is
                    // listed, the toast shows and the dialog stays open.
                    String fileName = nameEditText.getText().toString().replaceAll(" ", "");
                    // 遍历mp3，重名命验证
                    ArrayList<String> fileLists = FileUtil.listFilesWithSuffix(FilePaths.audioWorkDir, ".mp3");
                    for (int i = 0; i < fileLists.size(); i++) {
                        // Each listed entry is compared with everything from its last dot cut off.
                        String name = fileLists.get(i).substring(0, fileLists.get(i).lastIndexOf('.'));
                        if (name.equals(fileName)) {
                            ToastUtil.show(getContext(), "命名重复，请重命名~");
                            return;
                        }
                    }
                    saveDialog.dismiss();
                    getFragmentManager().beginTransaction()
                            .hide(SettingFragment.this)
                            .add(R.id.main_fragment_layout, new AudioPayFragment())
                            .addToBackStack(null).commit();
                    // Sticky, so the new fragment still receives it if it subscribes after the
                    // post.
                    EventBus.getDefault().postSticky(new PayAudioEvent(fileName, audioType, sourceName, sourceValue, voicePath));
                } else {
                    ToastUtil.show(getContext(), "命名不能为空");
                }
            }
        });
        canceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEditText.setText(null);
            }
        });
    }

    /**
     * 标题名
     */
    @Override
    public void initTitle() {
        super.initTitle();
        title.setText("配音设置");
    }

    /**
     * Loads the ffmpeg binary asynchronously; every callback only logs, and
     * FFmpegNotSupportedException is caught with no action taken.
     */
    private void initFFmpeg() {
        ffmpeg = FFmpeg.getInstance(getContext());
        try {
            // 加载ffmpeg
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onStart() {
                    MyLog.info(TAG, "onStart: ");
                }

                @Override
                public void onFailure() {
                    MyLog.info(TAG, "onFailure: ");
                }

                @Override
                public void onSuccess() {
                    MyLog.info(TAG, "onSuccess: ");
                }

                @Override
                public void onFinish() {
                    MyLog.info(TAG, "onFinish: ");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            // Handle if FFmpeg is not supported by device
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancels the progress task so it posts no further FINISH_PROGRESS messages, then releases
        // the player and unbinds the views.
        super.onDestroy();
        playbackTask.cancel();
        if (GeneralUtils.notNull(mediaPlayer)) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (GeneralUtils.notNull(unbinder)) {
            unbinder.unbind();
        }
    }
}
