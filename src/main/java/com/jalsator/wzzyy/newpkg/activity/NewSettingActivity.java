/*
 * Takes a recorded speech file and lets the user set rounds, a gap length, speech and music delays
 * and two volumes, then builds one audio file from it: either the speech mixed over chosen
 * background music, or speech-only rounds separated by silence. Compose and confirm fill taskBeans
 * with an ordered list of named steps. runTask starts one step through FfmpegAudio or a download,
 * and a 101 message to WorkHandler starts the first step not yet marked done, so the steps run one
 * after another. ProgressHandler shows each step in a dialog and, once every step is marked done,
 * reveals the preview player. The confirm button composes first if needed and then opens the
 * payment screen, whose 200 result copies the output into the music folder.
 */
package com.jalsator.wzzyy.newpkg.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tsy.sdk.social.util.LogUtils;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.entry.TaskBean;
import com.jalsator.wzzyy.newpkg.ApiUrls;
import com.jalsator.wzzyy.util.FfmpegAudio;
import com.jalsator.wzzyy.util.FileHelper;
import com.jalsator.wzzyy.util.TimeUtil;
import com.garvolin.mylibraryingithub.SpUtils;
import com.garvolin.mylibraryingithub.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * description:剪口播设置  首页选择文件背景 来设置声音合成
 * 没有选择背景音乐 就全部切片用文件A + 静音B
 * 选择背景音乐 用文件切片方法A+B
 */
public class NewSettingActivity extends BaseActivity {

    /**
     * Ordered segment files that splicingMusics joins into the output; buildMusicTasks later swaps
     * each round's speech-slot entry for that round's remix file.
     */
    private ArrayList<String> musicPathList;  //音乐路径

    /**
     * Output file for each cut, index-aligned with cutTimeRangeList; it starts as a copy of
     * musicPathList, taken before the slot swaps.
     */
    private ArrayList<String> cutOutputPathList;  //切割音乐路径

    /**
     * One map per cut, with "startTime" and "duration" as hh:mm:ss strings measured on the cut
     * background music; each range begins where the previous one ends.
     */
    private ArrayList<HashMap<String, String>> cutTimeRangeList;  //切割时间


    /**
     * Each value view shows a number followed by one unit character, such as "3次"; the getters
     * strip that last character to read it, and the minus and plus views step it.
     */
    private TextView roundCountView, roundMinusView, roundPlusView;  //轮次

    private TextView durationView, durationMinusView, durationPlusView;  //切换时间

    private TextView textDelayView, textDelayMinusView, textDelayPlusView;  //口播延迟

    private TextView musicDelayView, musicDelayMinusView, musicDelayPlusView;  //音乐延迟

    /**
     * playTimeView shows the composed length; playTimeBeginView shows the elapsed preview time.
     */
    private TextView playTimeView, playTimeBeginView;  //播放时间


    /**
     * Background music trimmed to the whole needed length by cutAllMusic; the per-round cuts read
     * this file or its volume-adjusted copy.
     */
    private String cutMusicPath;  //剪切的音频路径

    private MediaPlayer mediaPlayer;

    /**
     * Ticks once a second during preview, and each tick posts a 200 message to workHandler.
     */
    private Timer playTimer;

    private TextView titleText;
    private ImageView titleBackImage;
    private TextView titleSureButton;

    /**
     * Created on first use by ProgressHandler and reused for all later messages.
     */
    private ProgressDialog taskProgressDialog;
    private TextView progressPercentView;
    private TextView progressTitleView;

    /**
     * The chosen music listed enough times to cover the needed length; the copies are joined into
     * splicingBgMusicPath.
     */
    private ArrayList<String> bgSpliceList;  //拼接的音乐路径
    /**
     * Speech-only playlist: the volume-adjusted speech, then a silence cut, repeated, ending with
     * speech.
     */
    private ArrayList<String> textSpliceList;  //拼接的口播路径
    private String splicingBgMusicPath;  //拼接后的音乐文件
    /**
     * Volume-adjusted copy of the cut music, read by cutMusics when the music volume isn't 100.
     */
    private String downVoiceMusicPath;
    private String finalOutputPath; //合成输出路径
    /**
     * Volume-adjusted copy of the speech, mixed in by remixMusics when the speech volume isn't
     * 100.
     */
    private String downTextMusicPath;


    /**
     * Downloaded silence; the file outlives a compose, so buildTextTasks queues the download only
     * when it is missing.
     */
    private String silenceTextAllPath;  //静音全部口播输出路径

    /**
     * Silence trimmed to one gap length.
     */
    private String silenceCutPath;  //切割静音

    private String lowTextPath;  //口播降低音量

    /**
     * Both handlers are built along with the activity, on the main thread, so their messages touch
     * views there, including the ones the preview timer posts from its own thread.
     */
    ProgressHandler progressHandler = new ProgressHandler();
    WorkHandler workHandler = new WorkHandler();

    /**
     * Passed to the payment screen as the "textNum" extra.
     */
    private int textNum;  //传给支付页面

    private TextView bgChooseTextView, textDelayTextView, musicDelayTextView, musicVoiceTextView;

    private LinearLayout textDelayLayout, musicDelayLayout;
    private View textDelayView1, textDelayView2, musicDelayView1, musicDelayView2;

    private LinearLayout chooseLayout;
    private LinearLayout playLayout;

    private Button bgChooseButton;
    private Button composeButton;
    private Button playButton;

    private String bgMusicPath = "";  //选择的背景音乐路径
    private String bgMusicName = "";  //选择的背景音乐名字
    private String textName = "";  //传过来的文件名字
    private SeekBar musicVoiceBar, textVoiceBar, playProgressBar;

    /**
     * Read through isVoiceDownNeeded; when true, buildMusicTasks queues one downMusicVoice step
     * per round.
     */
    private boolean needVoiceDown = true;  //是否要降低音量
    /**
     * Flipped by the mode button. In speech-only mode the delay buttons, the music picker and the
     * music-volume listener do nothing.
     */
    private boolean bgMode = true;  //true 背景模式  false 单口播模式
    /**
     * Set by the confirm button and cleared by the compose button; when true, a finished compose
     * goes straight to the payment screen.
     */
    private boolean composeAfterSure = false;  //确定后合成
    private String textPath = "";  //传过来的文件路径
    /**
     * Whole seconds, rounded up by initData.
     */
    private int textDuration = 1;  //口播时长(秒)
    /**
     * Length in seconds of the composed output. Each build method sets it, and it drives the
     * preview progress and the shown length.
     */
    private int totalDuration = 0;
    /**
     * Milliseconds, compared against the needed seconds times 1000.
     */
    private int bgDuration = 1000;  //背景音乐时长(毫秒)

    private String textInfo; //口播文本信息

    /**
     * The step queue; a step is marked done when it is started, not when it finishes.
     */
    private ArrayList<TaskBean> taskBeans = new ArrayList<>();
    private String tempPath = "";

    /**
     * Start and length for the cutAllMusic step.
     */
    private HashMap<String, String> cutTimeMap = new HashMap<>();

    /**
     * Start and length for the cutSilenceMusic step.
     */
    private HashMap<String, String> silenceCutTimeMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_setting;
    }

    @Override
    protected void initViews() {

        roundCountView = (TextView) findViewById(R.id.new_setting_textround);
        roundMinusView = (TextView) findViewById(R.id.new_setting_textroundl);
        roundPlusView = (TextView) findViewById(R.id.new_setting_textroundr);

        textDelayView = (TextView) findViewById(R.id.new_setting_textdelay);
        textDelayMinusView = (TextView) findViewById(R.id.new_setting_textdelayl);
        textDelayPlusView = (TextView) findViewById(R.id.new_setting_textdelayr);

        musicDelayView = (TextView) findViewById(R.id.new_setting_musicdelay);
        musicDelayMinusView = (TextView) findViewById(R.id.new_setting_musicdelayl);
        musicDelayPlusView = (TextView) findViewById(R.id.new_setting_musicdelayr);

        durationView = (TextView) findViewById(R.id.new_setting_duration);
        durationMinusView = (TextView) findViewById(R.id.new_setting_durationl);
        durationPlusView = (TextView) findViewById(R.id.new_setting_durationr);

        playTimeView = (TextView) findViewById(R.id.new_setting_play_time);
        playTimeBeginView = (TextView) findViewById(R.id.new_setting_play_time_begin);

        chooseLayout = (LinearLayout) findViewById(R.id.new_setting_choose_layout);
        playLayout = (LinearLayout) findViewById(R.id.new_setting_play_layout);
        bgChooseButton = (Button) findViewById(R.id.new_setting_bg_choose);
        composeButton = (Button) findViewById(R.id.new_setting_compose_btn);
        playButton = (Button) findViewById(R.id.new_setting_play_btn);

        musicVoiceBar = (SeekBar) findViewById(R.id.new_setting_musicvoice_bar);
        textVoiceBar = (SeekBar) findViewById(R.id.new_setting_textvoice_bar);
        playProgressBar = (SeekBar) findViewById(R.id.new_setting_play_progress);

        bgChooseTextView = (TextView) findViewById(R.id.new_setting_bg_choose_tv);
        textDelayTextView = (TextView) findViewById(R.id.new_setting_textdelay_tv);
        musicDelayTextView = (TextView) findViewById(R.id.new_setting_musicdelay_tv);
        musicVoiceTextView = (TextView) findViewById(R.id.new_setting_musicvoice_tv);

        textDelayLayout = (LinearLayout) findViewById(R.id.new_setting_textdelay_layout);
        musicDelayLayout = (LinearLayout) findViewById(R.id.new_setting_musicdelay_layout);

        textDelayView1 = findViewById(R.id.new_setting_textdelay_view1);
        textDelayView2 = findViewById(R.id.new_setting_textdelay_view2);
        musicDelayView1 = findViewById(R.id.new_setting_musicdelay_view1);
        musicDelayView2 = findViewById(R.id.new_setting_musicdelay_view2);

        titleText = (TextView) findViewById(R.id.title_title);
        titleBackImage = (ImageView) findViewById(R.id.title_back);
        titleSureButton = (TextView) findViewById(R.id.title_sure);

        // Every control routes to onClick, which first resets the preview unless the play or
        // confirm view was tapped.
        roundMinusView.setOnClickListener(this);
        roundPlusView.setOnClickListener(this);
        durationMinusView.setOnClickListener(this);
        durationPlusView.setOnClickListener(this);
        textDelayMinusView.setOnClickListener(this);
        textDelayPlusView.setOnClickListener(this);
        musicDelayMinusView.setOnClickListener(this);
        musicDelayPlusView.setOnClickListener(this);
        chooseLayout.setOnClickListener(this);
        bgChooseButton.setOnClickListener(this);
        composeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        titleBackImage.setOnClickListener(this);
        titleSureButton.setOnClickListener(this);


    }

    @Override
    protected void setupListeners() {
        titleText.setText("音乐设置");

        // Hands both handlers to FfmpegAudio; the step queue advances only when workHandler gets a
        // 101 message.
        FfmpegAudio.initialize(progressHandler, workHandler);

        composeButton.setOnClickListener(this);
        cutMusicPath = FileHelper.getMusicWorkDir() + "cutMusic.mp3";

        // Measures the music length in milliseconds. If prepare throws IOException, bgDuration
        // keeps its 1000 default, and onActivityResult measures again after a pick.
        MediaPlayer bgPlayer = new MediaPlayer();   //背景音乐的时长
        try {
            bgPlayer.setDataSource(bgMusicPath);
            bgPlayer.prepare();
            bgDuration = bgPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Any speech-volume change makes the last output stale: it hides the player, shows compose
        // again, stops playback and the timer, and zeroes the progress display.
        textVoiceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                playLayout.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                composeButton.setVisibility(View.VISIBLE);
                if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                    mediaPlayer.reset();
                    playButton.setBackgroundResource(R.mipmap.new_setting_play_red);
                }
                playProgressBar.setProgress(0);
                if (playTimer != null) {
                    playTimer.cancel();
                }
                playTimeBeginView.setText("00:00:00");
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        musicVoiceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Music volume only matters in background mode, so in speech-only mode moving it
                // leaves a composed result usable.
                if (bgMode) {
                    playLayout.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    composeButton.setVisibility(View.VISIBLE);
                    if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                        mediaPlayer.reset();
                        playButton.setBackgroundResource(R.mipmap.new_setting_play_red);
                    }
                    playProgressBar.setProgress(0);
                    if (playTimer != null) {
                        playTimer.cancel();
                    }
                    playTimeBeginView.setText("00:00:00");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        textName = intent.getStringExtra("textName");
        textPath = intent.getStringExtra("textpath");
        textNum = intent.getIntExtra("textNum", 0);
        textInfo = intent.getStringExtra("textInfo");

        // Local player that shadows the field, used only to read the recording's length.
        MediaPlayer mediaPlayer = new MediaPlayer();   //文本的时长
        try {
            mediaPlayer.setDataSource(textPath);
            mediaPlayer.prepare();
            int duration = mediaPlayer.getDuration();
            // Rounds up to whole seconds and adds one even on an exact second: 4300 ms gives 5,
            // and 5000 ms gives 6.
            textDuration = (duration / 1000) + 1;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Starts one queued step, chosen by name; for per-cut and per-round steps, getCount picks the
     * list index or the number in the file names. It starts the work and returns, and the next
     * step is started from WorkHandler's 101 case.
     */
    public void runTask(TaskBean taskBean) {
        LogUtils.e("TaskBean   "+taskBean.getTaskName());
        switch (taskBean.getTaskName()) {
            //切割全部音频
            case "cutAllMusic":
                // Cuts the splice when buildMusicTasks queued one; bgMusicPath stays the chosen
                // music for later composes.
                FfmpegAudio.cutMusic(bgDuration < (totalDuration + getMusicDelay()) * 1000 ? splicingBgMusicPath : bgMusicPath, cutTimeMap, cutMusicPath);
                break;
            // Joins the repeated copies of the chosen music listed by buildMusicTasks.
            case "splicingAllMusic":
                FfmpegAudio.concatMusics(bgSpliceList, splicingBgMusicPath);
                break;
            //降低音频并覆盖
            case "downAllMusicVoice":

                // This reads the cut music; cutMusics then cuts the rounds from the adjusted file.
                FfmpegAudio.adjustVolume(getCutMusicPath(), getMusicVolume(), downVoiceMusicPath);

                break;
            case "downAllTextVoice":
                // remixMusics in this run mixes the adjusted speech; textPath keeps the recording.
                FfmpegAudio.adjustVolume(getTextPath(), getTextVolume(), downTextMusicPath);
                break;
            //切割音频并列表输出
            case "cutMusics":
                // Takes the count-th range from the volume-adjusted music when the music volume
                // isn't 100, else from the plain cut, and writes the count-th output. For example,
                // count 1 with a 2-second speech delay is the speech-length range starting
                // 00:00:02, written to Text0.mp3.
                FfmpegAudio.cutMusic(getMusicVolume() != 100 ? downVoiceMusicPath : getCutMusicPath(), cutTimeRangeList.get(taskBean.getCount()), cutOutputPathList.get(taskBean.getCount()));
                break;
            //降低音量
            case "downMusicVoice":
                // Copies the round's music-under-speech piece, cut under a Text name, at volume
                // 100 into the downVoiceCutMusic file that remixMusics reads.
                FfmpegAudio.adjustVolume(FileHelper.getMusicWorkDir() + "Text" + taskBean.getCount() + ".mp3", 100, FileHelper.getMusicWorkDir() + "downVoiceCutMusic" + taskBean.getCount() + ".mp3");
                break;
            //混合
            case "remixMusics":
                // Lays the speech over that round's music piece; the result fills the round's slot
                // in musicPathList.
                FfmpegAudio.mixMusic(FileHelper.getMusicWorkDir() + "downVoiceCutMusic" + taskBean.getCount() + ".mp3", getTextVolume() != 100 ? downTextMusicPath : textPath, FileHelper.getMusicWorkDir() + "remix" + taskBean.getCount() + ".mp3");
                break;
            case "splicingMusics":
                // Joins all segments, in list order, into the timestamped output file.
                FfmpegAudio.concatMusics(musicPathList, finalOutputPath);

                break;
            case "silenceTextAll":
                // Downloads the silence file, handing workHandler to the download.
                processSilence();
                break;
            case "cutSilenceMusic":
                // Trims the downloaded silence to one gap, using silenceCutTimeMap.
                FfmpegAudio.cutMusic(silenceTextAllPath, silenceCutTimeMap, silenceCutPath);
                break;
            case "splicingText":
                // Speech-only output: joins the speech and silence list in order.
                FfmpegAudio.concatMusics(textSpliceList, finalOutputPath);
                break;
            case "lowVoice":
                // Writes the speech at the chosen volume to lowTextPath, which every speech entry
                // of textSpliceList points to.
                FfmpegAudio.adjustVolume(getTextPath(), getTextVolume(), lowTextPath);
                break;
        }
    }


    //单口播 创建静音口播和口播并拼接列表
    public void buildTextTasks() {

        // Speech-only length: 5-second speech, 3 rounds and a 2-second gap give 5 * 3 + 2 * 2 = 19
        // seconds.
        totalDuration = textDuration * getRoundCount() + getDuration() * (getRoundCount() - 1);


        if (taskBeans.size() > 0) {
            taskBeans.clear();
        }
        lowTextPath = FileHelper.getMusicWorkDir() + "lowText.mp3";
        silenceTextAllPath = FileHelper.getMusicWorkDir() + "silenceTextAll.mp3";  //静音口播路径
        silenceCutPath = FileHelper.getMusicWorkDir() + "silenceCut.mp3";
        // Timestamped name, so each compose writes a new file.
        finalOutputPath = FileHelper.getMusicWorkDir() + TimeUtil.getCurrentTimeString() + ".mp3";
        textSpliceList = new ArrayList<>();

        // Whichever step will run first is created already done. If the file is missing, that is
        // the download. If it exists, it is the silence cut, or the volume step when there is no
        // gap. The later steps start undone, for 101 to pick up.
        boolean haveTextSilence = new File(silenceTextAllPath).exists();
        if (!haveTextSilence) {
            taskBeans.add(new TaskBean("silenceTextAll", true));
        }

        if (getDuration() > 0) {
            silenceCutTimeMap.put("startTime", "00:00:00");
            silenceCutTimeMap.put("duration", formatTime(getDuration()));
            taskBeans.add(new TaskBean("cutSilenceMusic", haveTextSilence));
        }

        // Volume work is needed only for more than one round or a changed volume; with neither,
        // the recording itself is the output.
        if (getRoundCount() > 1 || getTextVolume() != 100) {
            taskBeans.add(new TaskBean("lowVoice", haveTextSilence && getDuration() <= 0));
        }

        //除最后一轮外 每轮口播后接静音
        for (int i = 0; i < getRoundCount() - 1; i++) {
            // For 3 rounds with a gap the list becomes lowText, silenceCut, lowText, silenceCut,
            // lowText.
            textSpliceList.add(lowTextPath);  //口播路径
            if (getDuration() > 0)
                textSpliceList.add(silenceCutPath);  // 静音路径  根据静音时间切割
        }
        textSpliceList.add(lowTextPath);   //最后一轮只有语音

        // The join is always last, so it runs after the speech and silence files exist.
        taskBeans.add(new TaskBean("splicingText", false));

        LogUtils.e("taskBeans.get(0)  "+taskBeans.get(0).getTaskName());
        //开始合成
        if (getRoundCount() > 1 || getTextVolume() != 100) {
            runTask(taskBeans.get(0));
        } else {
            // One round at full volume needs no work: 1030 makes ProgressHandler show the player
            // with the recording as the output.
            progressHandler.sendEmptyMessage(1030);
        }

    }

    //背景音乐模式  切割音乐并且处理成列表  切割口播并混合处理
    @SuppressLint("DefaultLocale")
    public void buildMusicTasks() {

        // Adds the speech delay to the speech-only formula: a 2-second delay, 5-second speech, 3
        // rounds and a 2-second gap give 2 + 15 + 4 = 21 seconds.
        totalDuration = getTextDelay() + textDuration * getRoundCount() + getDuration() * (getRoundCount() - 1);


        if (taskBeans.size() > 0) {
            taskBeans.clear();
        }
        cutOutputPathList = new ArrayList<>();
        musicPathList = new ArrayList<>();
        cutTimeRangeList = new ArrayList<>();
        splicingBgMusicPath = FileHelper.getMusicWorkDir() + "splicingBgMusic.mp3";
        downVoiceMusicPath = FileHelper.getMusicWorkDir() + "downVoiceMusic.mp3";
        downTextMusicPath = FileHelper.getMusicWorkDir() + "downTextMusic.mp3";
        finalOutputPath = FileHelper.getMusicWorkDir() + TimeUtil.getCurrentTimeString() + ".mp3";

        //需要多切割音乐 就先拼接背景音乐
        if (bgDuration < (totalDuration + getMusicDelay()) * 1000) {
            // With those numbers the loop runs i up to (21 + 3 + 1) * 1000 / 10000 = 2, listing
            // three copies, or 30 seconds, which cutAllMusic later trims to 24.
            bgSpliceList = new ArrayList<>();
            // A second more than needed, as whole seconds gave: a reported length can run a
            // little past the sound (an mp3's padding).
            for (int i = 0; i <= (totalDuration + getMusicDelay() + 1) * 1000 / bgDuration; i++) {
                bgSpliceList.add(bgMusicPath);
            }
            taskBeans.add(new TaskBean("splicingAllMusic", true));
        }

        // The music, spliced or not, is always cut: the later steps read the cut file, also when
        // the music is exactly as long. The cut length includes the music delay.
        cutTimeMap.put("startTime", "00:00:00");  //从头切割背景音乐
        cutTimeMap.put("duration", formatTime(totalDuration+getMusicDelay()));  //将多余的 音乐切割掉
        taskBeans.add(new TaskBean("cutAllMusic",  false));

        // Each build cuts the chosen music anew, so the volume is applied whenever it is not 100.
        if (getMusicVolume() != 100) {
            // Writes downVoiceMusicPath, which cutMusics then reads instead of the plain cut.
            taskBeans.add(new TaskBean("downAllMusicVoice", false));
        }

        if (getTextVolume() != 100) {
            // Writes downTextMusicPath, which remixMusics mixes instead of the recording.
            taskBeans.add(new TaskBean("downAllTextVoice", false));
        }


        //口播延迟
        if (getTextDelay() > 0) {
            //配置切割音乐 获取时间段
            HashMap<String, String> map = new HashMap<>();
            // The speech delay is the first range, starting at 0; it stays plain music.
            String startTime = "00:00:00";
            String duration = formatTime(getTextDelay());
            map.put("startTime", startTime);
            map.put("duration", duration);
            cutTimeRangeList.add(map);

            musicPathList.add(FileHelper.getMusicWorkDir() + "TextDelaySpeech.mp3");
        }


        //背景音乐和口播 切割以及混合口播放入 列表中
        for (int i = 0; i < getRoundCount(); i++) {
            //每段的开始时间为上一段的开始时间加时长
            if (i != 0) {  //背景音乐
                // Each round after the first opens with a music-only gap. The speech-slot index
                // math below relies on this gap, and the minus button keeps it at 1 second or
                // more.
                if (getDuration() > 0) {

                    String startTime = "00:00:00";
                    if (cutTimeRangeList.size() > 0) {
                        String preStartTime = cutTimeRangeList.get(cutTimeRangeList.size() - 1).get("startTime");
                        String preDuration = cutTimeRangeList.get(cutTimeRangeList.size() - 1).get("duration");
                        // A range starts at the previous start plus the previous length: after
                        // 00:00:02 plus 5 seconds, the next starts at 00:00:07.
                        startTime = formatTime(parseTime(preStartTime) + parseTime(preDuration));
                    }
                    HashMap<String, String> map = new HashMap<>();
                    String duration = formatTime(getDuration());
                    map.put("startTime", startTime);
                    map.put("duration", duration);
                    cutTimeRangeList.add(map);
                    musicPathList.add(FileHelper.getMusicWorkDir() + "MusicDuration" + i + ".mp3");
                }
            }
            if (textDuration > 0) {
                String startTime = "00:00:00";
                if (cutTimeRangeList.size() > 0) {
                    String preStartTime = cutTimeRangeList.get(cutTimeRangeList.size() - 1).get("startTime");
                    String preDuration = cutTimeRangeList.get(cutTimeRangeList.size() - 1).get("duration");
                    startTime = formatTime(parseTime(preStartTime) + parseTime(preDuration));
                }
                HashMap<String, String> map = new HashMap<>();
                String duration = formatTime(textDuration);
                map.put("startTime", startTime);
                map.put("duration", duration);
                cutTimeRangeList.add(map);
                // The music under this round's speech is cut to a Text file name; it later becomes
                // the base of the round's remix.
                musicPathList.add(FileHelper.getMusicWorkDir() + "Text" + i + ".mp3");
            }


        }

        // The trailing music delay takes the last range, after the final round's speech.
        if (getMusicDelay() > 0) {
            String startTime = "00:00:00";   //获取最后的开始时间
            if (cutTimeRangeList.size() > 0) {
                String preStartTime = cutTimeRangeList.get(cutTimeRangeList.size() - 1).get("startTime");
                String preDuration = cutTimeRangeList.get(cutTimeRangeList.size() - 1).get("duration");
                startTime = formatTime(parseTime(preStartTime) + parseTime(preDuration));
            }
            HashMap<String, String> map = new HashMap<>();
            String duration = formatTime(getMusicDelay());
            map.put("startTime", startTime);
            map.put("duration", duration);
            cutTimeRangeList.add(map);
            musicPathList.add(FileHelper.getMusicWorkDir() + "MusicDelayEnd.mp3");
        }

        // With the example numbers the ranges are 0–2 delay, 2–7 Text0, 7–9 MusicDuration1, 9–14
        // Text1, 14–16 MusicDuration2, 16–21 Text2 and 21–24 MusicDelayEnd, and each output path
        // sits at the same index.
        cutOutputPathList.addAll(musicPathList);  //切割输出路径与音乐路径相同

        // Queues one cutMusics step per range; its count is the index into both lists.
        for (int i = 0; i < cutTimeRangeList.size(); i++) {
            if (cutTimeRangeList.size() != cutOutputPathList.size()) {

                return;
            }
            taskBeans.add(new TaskBean("cutMusics", false, i));

        }

        //降低音量任务
        if (isVoiceDownNeeded()) {
            // Round i's speech slot: with a speech delay the list is delay, Text0, gap, Text1, …,
            // so the slot is 2i + 1 (1, 3, 5); without a delay it is 2i (0, 2, 4).
            for (int i = 0; i < getRoundCount(); i++) {
                //音频片段格式为 音乐-声音-音乐-声音 只有这样才能保证后面删除覆盖准确

                if (getTextDelay() > 0) {
                    tempPath = musicPathList.get(i * 2 + 1);
                    musicPathList.remove(i * 2 + 1);
                    musicPathList.add(i * 2 + 1, FileHelper.getMusicWorkDir() + "downVoiceCutMusic" + i + ".mp3");
                }else {
                    tempPath = musicPathList.get(i * 2);
                    musicPathList.remove(i * 2);
                    musicPathList.add(i * 2, FileHelper.getMusicWorkDir() + "downVoiceCutMusic" + i + ".mp3");
                }

                // Each round gets its own step, numbered by i, to build its downVoiceCutMusic
                // file.
                taskBeans.add(new TaskBean("downMusicVoice", false, i));

            }

        }

        // Overwrites the same slots with the remix files, so the final list alternates plain music
        // pieces and remixes: delay, remix0, MusicDuration1, remix1, …, MusicDelayEnd.
        for (int i = 0; i < getRoundCount(); i++) {
            if (getTextDelay() > 0) {
                musicPathList.remove(i * 2 + 1);
                musicPathList.add(i * 2 + 1, FileHelper.getMusicWorkDir() + "remix" + i + ".mp3");
            }else {
                musicPathList.remove(i * 2);
                musicPathList.add(i * 2, FileHelper.getMusicWorkDir() + "remix" + i + ".mp3");
            }

            taskBeans.add(new TaskBean("remixMusics", false, i));

        }

        // The final join is last, after every remix file is queued.
        taskBeans.add(new TaskBean("splicingMusics", false));

        // The first step is marked done before it runs, the same way WorkHandler marks each later
        // one, so the next 101 picks the following step.
        taskBeans.get(0).setDone(true);
        //开始合成
        runTask(taskBeans.get(0));

    }


    /**
     * 获取进度条对话框调用
     */
    public String getProgressLabel(Message message) {
        // Maps arg1 values 101 to 104 to the step label; any other value gives an empty label.
        String msg = "";
        switch (message.arg1) {

            case 101:
                msg = "切割音乐";
                break;
            case 102:
                msg = "降低音量";
                break;
            case 103:
                msg = "混合音乐";
                break;
            case 104:
                msg = "拼接音乐";
                break;
        }

        return msg;
    }

    public String getCutMusicPath() {
        return cutMusicPath;
    }

    public String getTextPath() {
        return textPath;
    }

    /**
     * Drops the last character (the unit) and parses the rest: "3次" gives 3. Empty text throws
     * StringIndexOutOfBoundsException, and a non-numeric prefix throws NumberFormatException.
     */
    public int getRoundCount() {

        StringBuffer str = new StringBuffer(roundCountView.getText().toString());
        str = str.replace(str.length() - 1, str.length(), "");
        return Integer.parseInt(str.toString());
    }

    /**
     * Same parsing as getRoundCount, for the gap between rounds in seconds.
     */
    public int getDuration() {
        StringBuffer str = new StringBuffer(durationView.getText().toString());
        str = str.replace(str.length() - 1, str.length(), "");
        return Integer.parseInt(str.toString());
    }

    /**
     * Same parsing, for the silence before the first speech, in seconds.
     */
    public int getTextDelay() {

        StringBuffer str = new StringBuffer(textDelayView.getText().toString());
        str = str.replace(str.length() - 1, str.length(), "");
        return Integer.parseInt(str.toString());
    }

    /**
     * Same parsing, for the music kept after the last speech, in seconds.
     */
    public int getMusicDelay() {
        StringBuffer str = new StringBuffer(musicDelayView.getText().toString());
        str = str.replace(str.length() - 1, str.length(), "");
        return Integer.parseInt(str.toString());
    }

    public boolean isVoiceDownNeeded() {
        return needVoiceDown;
    }

    /**
     * SeekBar progress; 100 counts as unchanged, and any other value queues a volume step.
     */
    public int getMusicVolume() {
        return musicVoiceBar.getProgress();
    }

    public int getTextVolume() {
        return textVoiceBar.getProgress();
    }


    /**
     * Seconds to hh:mm:ss with two-digit fields: 3725 gives 01:02:05.
     */
    public String formatTime(int second) {
        return String.format("%1$02d:%2$02d:%3$02d", second / 3600, second % 3600 / 60, second % 60);
    }

    //hh:mm:ss 时间转化为秒数
    public int parseTime(String time) {
        // Inverse of formatTime: "01:02:05" gives 3725. The string needs three colon-separated
        // numbers.
        String[] split = time.split(":");
        int hour = Integer.parseInt(split[0]);
        int minute = Integer.parseInt(split[1]);
        int second = Integer.parseInt(split[2]);
        return hour * 60 * 60 + minute * 60 + second;
    }

    /**
     * Handles progress messages by what: 100 start, 101 percent, 103 success, 102 failure, and
     * 1030 no work needed. arg1 picks the step label, and for 101 obj carries the percent.
     */
    class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {

                case 100:

                    String title = message.obj.toString() + getProgressLabel(message) + "开始";

                    // The dialog and its inflated view are created on first use and reused.
                    if (null == taskProgressDialog) {

                        taskProgressDialog = new ProgressDialog(NewSettingActivity.this, R.style.progressDialog);
                        // Back leaves it up: the steps go on and report to this screen.
                        taskProgressDialog.setCancelable(false);

                    }
                    if (!taskProgressDialog.isShowing()) {
                        taskProgressDialog.show();
                    }

                    if (null == progressTitleView) {
                        View v = LayoutInflater.from(NewSettingActivity.this).inflate(R.layout.dialog_progress, null);
                        taskProgressDialog.setContentView(v);
                        progressTitleView = v.findViewById(R.id.new_progress_title);

                    }

                    progressTitleView.setText("开始" + getProgressLabel(message));

                    break;
                case 101:

                    String progress = message.obj.toString();
                    LogUtils.e("progress  "+progress);
                    if (null == taskProgressDialog) {

                        taskProgressDialog = new ProgressDialog(NewSettingActivity.this, R.style.progressDialog);

                    }
                    if (!taskProgressDialog.isShowing()) {
                        taskProgressDialog.show();
                    }

                    // After a start message only the title view is bound. A fresh layout therefore
                    // replaces the content once, and both views are bound to it.
                    if (null == progressPercentView) {
                        View v = LayoutInflater.from(NewSettingActivity.this).inflate(R.layout.dialog_progress, null);
                        taskProgressDialog.setContentView(v);
                        progressPercentView = v.findViewById(R.id.new_progress_percent);
                        progressTitleView = v.findViewById(R.id.new_progress_title);
                    }

                    progressPercentView.setText(progress + "%");

                    break;
                case 103:
                    String title3 = message.obj.toString() + getProgressLabel(message) + "成功";

                    if (null == taskProgressDialog) {

                        taskProgressDialog = new ProgressDialog(NewSettingActivity.this, R.style.progressDialog);

                    }
                    if (!taskProgressDialog.isShowing()) {
                        taskProgressDialog.show();
                    }

                    if (null == progressTitleView) {
                        View v = LayoutInflater.from(NewSettingActivity.this).inflate(R.layout.dialog_progress, null);
                        taskProgressDialog.setContentView(v);
                        progressTitleView = v.findViewById(R.id.new_progress_title);

                    }

                    progressTitleView.setText(getProgressLabel(message) + "成功");
                    // A step counts as done once started, so this check passes on the success
                    // report that follows the start of the last queued step.
                    boolean isAllSuccess = true;
                    for (int i = 0; i < taskBeans.size(); i++) {
                        if (!taskBeans.get(i).isDone()) {
                            isAllSuccess = false;
                        }
                    }

                    if (isAllSuccess) {
                        taskProgressDialog.dismiss();
                        taskBeans.clear();
                        // Swaps compose for the player; the next settings change swaps them back.
                        composeButton.setVisibility(View.GONE);
                        playLayout.setVisibility(View.VISIBLE);
                        playButton.setVisibility(View.VISIBLE);
                        playTimeView.setText(formatTime(totalDuration + getDuration()));
                        if (composeAfterSure) {  //确定后合成   合成成功直接跳转支付

                            openPayActivity();
                        }
                    }

                    break;
                case 102:
                    String title2 = message.obj.toString() + getProgressLabel(message) + "失败";

                    if (null == taskProgressDialog) {

                        taskProgressDialog = new ProgressDialog(NewSettingActivity.this, R.style.progressDialog);

                    }
                    if (!taskProgressDialog.isShowing()) {
                        taskProgressDialog.show();
                    }

                    if (null == progressTitleView) {
                        View v = LayoutInflater.from(NewSettingActivity.this).inflate(R.layout.dialog_progress, null);
                        taskProgressDialog.setContentView(v);
                        progressTitleView = v.findViewById(R.id.new_progress_title);

                    }

                    progressTitleView.setText(getProgressLabel(message) + "失败");
                    LogUtils.e("合成失败 联系技术人员 ");
                    ToastUtils.showToast("合成失败,请联系技术人员");
                    // Nothing more runs after a failure, so the dialog, which back leaves up, goes.
                    taskProgressDialog.dismiss();

                    break;

                // Sent by buildTextTasks when one round at full volume needs no work.
                case 1030:
                    if (taskProgressDialog != null)
                        taskProgressDialog.dismiss();
                    taskBeans.clear();
                    composeButton.setVisibility(View.GONE);
                    playLayout.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    playTimeView.setText(formatTime(totalDuration));
                    finalOutputPath = getTextPath();  //无需处理时 路径为原路径
                    if (composeAfterSure) {  //确定后合成   合成成功直接跳转支付

                        openPayActivity();
                    }
                    break;


            }
        }
    }

    //口播静音说话  调文件接口
    public void processSilence() {
        // Downloads from ApiUrls.musicUrl into silenceTextAllPath, handing workHandler to
        // FileHelper.
        FileHelper.downloadFile(ApiUrls.musicUrl, silenceTextAllPath, workHandler);
    }

    /**
     * Drives the step queue and the preview display: 100 reports a failure, 101 starts the next
     * step, 200 updates preview progress from the timer, and 400 passes arg1 to showProgress.
     */
    class WorkHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {

                case 100:
                    ToastUtils.showToast("合成失败,请联系技术人员");
                    LogUtils.e("合成失败 联系技术人员 ");
                    break;
                case 101:  //执行下一个未完成的任务
                    // Marks the first undone step done before running it, so the next 101 moves on
                    // to the following step; with none left, nothing runs.
                    for (int i = 0; i < taskBeans.size(); i++) {
                        if (!taskBeans.get(i).isDone()) {
                            taskBeans.get(i).setDone(true);
                            runTask(taskBeans.get(i));


                            break;
                        }
                    }
                    break;
                case 200:
                    playProgressBar.setProgress(message.arg1);
                    playTimeBeginView.setText(formatTime(message.arg2));

                    // Playback only stops past 100 percent: with a 20-second total each tick adds
                    // 5, so the tick at 21 seconds (105) cancels the timer passed in obj.
                    if (message.arg1 > 100) {
                        playProgressBar.setProgress(0);
                        Timer timer = (Timer) message.obj;
                        timer.cancel();
                        playTimeBeginView.setText("00:00:00");
                    }

                    break;
                case 400:
                    showProgress(message.arg1);
                    break;
            }
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {

        // Any control other than play or confirm can change the settings, so the composed result
        // is hidden and compose is shown again.
        if (view.getId() != R.id.new_setting_play_btn && view.getId() != R.id.title_sure) {
            playLayout.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            composeButton.setVisibility(View.VISIBLE);
            if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                mediaPlayer.reset();
                playButton.setBackgroundResource(R.mipmap.new_setting_play_red);
            }
        }


        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;

            case R.id.title_sure:
                composeAfterSure = true;
                // A hidden compose button means the current settings are already composed, so
                // payment opens at once. Otherwise the compose runs, and ProgressHandler opens
                // payment once it succeeds.
                if (composeButton.getVisibility() == View.GONE) {
                    openPayActivity();
                } else {
                    if (bgMode) {
                        if (bgMusicPath.equals("")) {
                            ToastUtils.showToast("请选择背景音乐");
                        } else {
                            buildMusicTasks();
                        }

                    } else {
                        buildTextTasks();
                    }

                }
                break;
            case R.id.new_setting_bg_choose:

                // Sets the image for the mode being switched to, then flips the flag.
                if (bgMode) {
                    bgChooseButton.setBackgroundResource(R.mipmap.new_btn_bg0);
                } else {
                    bgChooseButton.setBackgroundResource(R.mipmap.new_btn_bg1);
                }

                bgMode = !bgMode;
                applyThemeColors();

                break;
            case R.id.new_setting_choose_layout:

                if (bgMode) {
                    // The pick comes back with result code 201, handled in onActivityResult.
                    startActivityForResult(new Intent(this, NewBgMusicActivity.class), 201);
                }

                break;
            case R.id.new_setting_textroundl:
                // Rounds stay within 1 to 60.
                roundCountView.setText((getRoundCount() == 1 ? 1 : getRoundCount() - 1) + "次");
                break;
            case R.id.new_setting_textroundr:
                roundCountView.setText((getRoundCount() == 60 ? 60 : getRoundCount() + 1) + "次");
                break;
            case R.id.new_setting_durationl:
                // The gap stays within 1 to 60 seconds.
                durationView.setText((getDuration() == 1 ? 1 : getDuration() - 1) + "秒");
                break;
            case R.id.new_setting_durationr:
                durationView.setText((getDuration() == 60 ? 60 : getDuration() + 1) + "秒");
                break;
            case R.id.new_setting_textdelayl:
                // Both delays move within 0 to 60 seconds, and only in background mode.
                if (bgMode)
                    textDelayView.setText((getTextDelay() == 0 ? 0 : getTextDelay() - 1) + "秒");
                break;
            case R.id.new_setting_textdelayr:
                if (bgMode)
                    textDelayView.setText((getTextDelay() == 60 ? 60 : getTextDelay() + 1) + "秒");
                break;
            case R.id.new_setting_musicdelayl:
                if (bgMode)
                    musicDelayView.setText((getMusicDelay() == 0 ? 0 : getMusicDelay() - 1) + "秒");
                break;
            case R.id.new_setting_musicdelayr:
                if (bgMode)
                    musicDelayView.setText((getMusicDelay() == 60 ? 60 : getMusicDelay() + 1) + "秒");
                break;

            case R.id.new_setting_compose_btn:
                // A plain compose shows the player on success but doesn't open payment.
                composeAfterSure = false;
                if (bgMode) {
                    if (bgMusicPath.equals("")) {
                        ToastUtils.showToast("请选择背景音乐");
                    } else {
                        buildMusicTasks();
                    }

                } else {
                    buildTextTasks();
                }

                break;

            case R.id.new_setting_play_btn:

                // One player is reused across previews.
                if (null == mediaPlayer) {
                    mediaPlayer = new MediaPlayer();
                }

                // Tapping while playing resets the player, and the code below prepares the file
                // again, so playback starts over.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.reset();
                    playButton.setBackgroundResource(R.mipmap.new_setting_play_red);
                }

                try {
                    // finalOutputPath is the last compose's output, or the recording itself after
                    // a 1030.
                    mediaPlayer.setDataSource(finalOutputPath);
                    mediaPlayer.setVolume(100, 100);
                    mediaPlayer.prepareAsync();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                mediaPlayer.setOnPreparedListener(mp -> {

                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }

                    playButton.setBackgroundResource(R.mipmap.new_setting_stop_red);

                    //开启定时器 每秒更新播放进度

                    if (playTimer != null) {
                        playTimer.cancel();
                        playTimer = null;
                    }

                    playTimer = new Timer();

                    playTimer.schedule(new TimerTask() {

                        int count = 0;

                        @Override
                        public void run() {

                            count++;

                            Message message = new Message();
                            // Percent per second of the total: 100 / 21 ≈ 4.76, so second 10 shows
                            // 47.
                            float percentPerTick = 100f / totalDuration;
                            message.arg1 = (int) (percentPerTick * count);
                            message.arg2 = count;  //当前播放时间
                            message.what = 200;

                            message.obj = playTimer;

                            workHandler.sendMessage(message);
                        }
                    }, 1000, 1000);
                });


                // Resetting on completion returns the player to idle, ready for the next
                // setDataSource.
                mediaPlayer.setOnCompletionListener(mp -> {
                    mediaPlayer.reset();
                    playButton.setBackgroundResource(R.mipmap.new_setting_play_red);
                });

                break;
        }

    }

    /**
     * Request code 101; a 200 result saves the output in onActivityResult.
     */
    public void openPayActivity() {
        Intent intent = new Intent(this, NewPayActivity.class);
        intent.putExtra("textNum", textNum);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a running preview when the screen leaves the foreground.
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The branches go by result code alone: 200 comes from the payment screen, 201 from the
        // music picker.
        if (resultCode == 200) {  //保存音乐到列表

            // The name is the text's start; a '/' in it would name a folder.
            textName = textName.replace(File.separator, "_");
            // Appends the suffix until the name is free: if "a.mp3" exists the name becomes
            // "a-副本", then "a-副本-副本".
            while (new File(FileHelper.getMusicDir() + textName + ".mp3").exists()) {
                textName += "-副本";

            }
            FileHelper.createDir(FileHelper.getMusicDir());
            FileHelper.createFile(FileHelper.getMusicDir(), textName + ".mp3");
            FileHelper.copyFileContent(finalOutputPath, FileHelper.getMusicDir() + textName + ".mp3");
            // Keeps the speech's text under the saved file's name.
            SpUtils.getInstance().putString(new File(FileHelper.getMusicDir() + textName + ".mp3").getName(), textInfo);
            // Reports 200 to the screen that opened this one.
            setResult(200);
            finish();
        }

        if (resultCode == 201) {  //选择背景音乐返回

            bgMusicPath = data.getStringExtra("musicPath");
            bgMusicName = data.getStringExtra("musicName");
            LogUtils.e("bgMusicPath  " + bgMusicPath + "  123");
            LogUtils.e("bgMusicName  " + bgMusicName + "  123");

            bgChooseTextView.setText("背景音乐：  " + bgMusicName);

            MediaPlayer mediaPlayer = new MediaPlayer();   //背景音乐的时长
            try {
                mediaPlayer.setDataSource(bgMusicPath);
                mediaPlayer.prepare();
                // Kept in milliseconds, so music under a second is still repeated.
                bgDuration = mediaPlayer.getDuration();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Greys out the music-only labels and delay controls in speech-only mode, and restores their
     * colours in background mode.
     */
    public void applyThemeColors() {


        if (bgMode) {
            bgChooseTextView.setTextColor(Color.parseColor("#1c2a34"));
            textDelayTextView.setTextColor(Color.parseColor("#1c2a34"));
            musicDelayTextView.setTextColor(Color.parseColor("#1c2a34"));
            musicVoiceTextView.setTextColor(Color.parseColor("#1c2a34"));

            textDelayLayout.setBackgroundResource(R.drawable.shape_gray_round);
            musicDelayLayout.setBackgroundResource(R.drawable.shape_gray_round);

            textDelayView1.setBackgroundColor(Color.parseColor("#7c91a0"));
            textDelayView2.setBackgroundColor(Color.parseColor("#7c91a0"));
            musicDelayView1.setBackgroundColor(Color.parseColor("#7c91a0"));
            musicDelayView2.setBackgroundColor(Color.parseColor("#7c91a0"));

            textDelayView.setTextColor(Color.parseColor("#7c91a0"));
            textDelayMinusView.setTextColor(Color.parseColor("#7c91a0"));
            textDelayPlusView.setTextColor(Color.parseColor("#7c91a0"));
            musicDelayView.setTextColor(Color.parseColor("#7c91a0"));
            musicDelayMinusView.setTextColor(Color.parseColor("#7c91a0"));
            musicDelayPlusView.setTextColor(Color.parseColor("#7c91a0"));
        } else {
            bgChooseTextView.setTextColor(Color.parseColor("#cdcdcd"));
            textDelayTextView.setTextColor(Color.parseColor("#cdcdcd"));
            musicDelayTextView.setTextColor(Color.parseColor("#cdcdcd"));
            musicVoiceTextView.setTextColor(Color.parseColor("#cdcdcd"));

            textDelayLayout.setBackgroundResource(R.drawable.shape_gray1_round);
            musicDelayLayout.setBackgroundResource(R.drawable.shape_gray1_round);

            textDelayView1.setBackgroundColor(Color.parseColor("#cdcdcd"));
            textDelayView2.setBackgroundColor(Color.parseColor("#cdcdcd"));
            musicDelayView1.setBackgroundColor(Color.parseColor("#cdcdcd"));
            musicDelayView2.setBackgroundColor(Color.parseColor("#cdcdcd"));

            textDelayView.setTextColor(Color.parseColor("#cdcdcd"));
            textDelayMinusView.setTextColor(Color.parseColor("#cdcdcd"));
            textDelayPlusView.setTextColor(Color.parseColor("#cdcdcd"));
            musicDelayView.setTextColor(Color.parseColor("#cdcdcd"));
            musicDelayMinusView.setTextColor(Color.parseColor("#cdcdcd"));
            musicDelayPlusView.setTextColor(Color.parseColor("#cdcdcd"));
        }

    }
}
