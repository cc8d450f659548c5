/*
 * Builds one audio track from background music and a recorded speech, using the counters and
 * volume bars on screen. The music path comes from a sticky SettingEvent read in initMedia, and
 * the speech path comes from a sticky NewSettingEvent. Pressing the compose button makes
 * buildTasks cut the music into back-to-back pieces and queue an ordered list of FfmpegAudio steps
 * that ends in one splice. The steps run one at a time: buildTasks starts the first, and each
 * success message to TaskHandler starts the next task not yet done. ProgressHandler shows each
 * step's start, progress, success or failure in a dialog the user cannot cancel.
 */
package com.jalsator.wzzyy.fragment.home;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tsy.sdk.social.util.LogUtils;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.entry.NewSettingEvent;
import com.jalsator.wzzyy.entry.SettingEvent;
import com.jalsator.wzzyy.entry.TaskBean;
import com.jalsator.wzzyy.util.FfmpegAudio;
import com.jalsator.wzzyy.util.FileHelper;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.TimeUtil;
import com.jalsator.wzzyy.util.ToastUtil;
import com.jalsator.wzzyy.ui.BaseFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles its own clicks; initMedia registers it on the compose button and on the eight plus and
 * minus icons.
 */
public class NewSettingFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.text_circ_num_tv)
    TextView textCircNumTv;
    @BindView(R.id.circ_red_iv)
    ImageView circRedIv;
    @BindView(R.id.circ_add_iv)
    ImageView circAddIv;
    /**
     * Its text is parsed as the round count; changeCount keeps it between 1 and 3.
     */
    @BindView(R.id.circ_num_tv)
    TextView circNumTv;
    @BindView(R.id.layout2)
    LinearLayout layout2;
    @BindView(R.id.text_circ_interval_tv)
    TextView textCircIntervalTv;
    @BindView(R.id.cirv_interval_red_iv)
    ImageView cirvIntervalRedIv;
    @BindView(R.id.cirv_interval_add_iv)
    ImageView cirvIntervalAddIv;
    /**
     * Holds the gap between rounds in seconds, kept between 1 and 4.
     */
    @BindView(R.id.cirv_interval_num_tv)
    TextView cirvIntervalNumTv;
    @BindView(R.id.layout3)
    LinearLayout layout3;
    @BindView(R.id.music_head_s_tv)
    TextView musicHeadSTv;
    @BindView(R.id.music_head_red_iv)
    ImageView musicHeadRedIv;
    @BindView(R.id.music_head_add_iv)
    ImageView musicHeadAddIv;
    /**
     * Holds the seconds of music before the first round, kept between 1 and 6.
     */
    @BindView(R.id.music_head_tv)
    TextView musicHeadTv;
    @BindView(R.id.layout4)
    LinearLayout layout4;
    @BindView(R.id.music_later_s_tv)
    TextView musicLaterSTv;
    @BindView(R.id.music_later_red_iv)
    ImageView musicLaterRedIv;
    @BindView(R.id.music_later_add_iv)
    ImageView musicLaterAddIv;
    /**
     * Holds the seconds of music after the last round, kept between 1 and 6.
     */
    @BindView(R.id.music_later_tv)
    TextView musicLaterTv;
    @BindView(R.id.layout5)
    LinearLayout layout5;
    @BindView(R.id.choice_music_tv)
    TextView choiceMusicTv;
    @BindView(R.id.music_name_tv)
    TextView musicNameTv;
    @BindView(R.id.choice_music_layout)
    LinearLayout choiceMusicLayout;
    @BindView(R.id.music_volume_tv)
    TextView musicVolumeTv;
    /**
     * Its progress is the music volume. Any value other than 100 queues a downAllMusicVoice step,
     * and the cuts then read that step's output.
     */
    @BindView(R.id.music_volume_bar)
    SeekBar musicVolumeBar;
    @BindView(R.id.music_volume_layout)
    LinearLayout musicVolumeLayout;
    @BindView(R.id.text_volume_tv)
    TextView textVolumeTv;
    /**
     * Its progress is the speech volume. Any value other than 100 queues downAllTextVoice, and
     * every remix then mixes downTextPath in place of textPath.
     */
    @BindView(R.id.text_volume_bar)
    SeekBar textVolumeBar;
    @BindView(R.id.text_volume_layout)
    LinearLayout textVolumeLayout;
    @BindView(R.id.play_or_stop)
    ImageView playOrStop;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.play_layout)
    LinearLayout playLayout;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * ButterKnife.bind returns this in onCreateView; onDestroyView releases the views through it.
     */
    Unbinder binder;
    @BindView(R.id.compound_btn)
    Button compoundBtn;

    private View rootView;

    /**
     * When empty, the compose button only copies the speech file and builds no tasks.
     */
    private String musicPath = "";//背景音乐路径

    /**
     * When true, each round's cut music piece gets a downMusicVoice step, and the remix reads that
     * step's output.
     */
    private boolean voiceEnabled = true;

    /**
     * initMedia first sets a new timestamped name here; onSettingEvent then replaces it with the
     * recorded file's path.
     */
    private String textPath = "";//文稿音频路径

    /**
     * Whole seconds, rounded up. The default of 1 stays if no event arrives or the player cannot
     * prepare the file.
     */
    private int textDuration = 1;//文稿音频时长(秒)

    /**
     * Set by buildTasks. getBuildMusicPath checks it again while steps run, so it must not change
     * until the splice is done.
     */
    private int totalDuration = 0;//总时长（秒）

    /**
     * This default is used when the music file cannot be prepared.
     */
    private int musicDuration = 1000;//音乐时长(毫秒)

    /**
     * getStageName switches on these same numbers when it reads msg.arg1.
     */
    private int cutCode = 101;
    private int voiceCode = 102;
    private int remixCode = 103;
    private int spliceCode = 104;

    /**
     * The queue, in run order. A task's done flag is set when it starts, not when it ends.
     */
    private ArrayList<TaskBean> tasks = new ArrayList<>();

    /**
     * Each map holds "startTime" and "duration" as HH:MM:SS. Entry i goes with cutPaths i and with
     * the cutMusics task whose count is i.
     */
    private ArrayList<HashMap<String, String>> timeRanges;//待切割时长集合

    /**
     * The final splice list in play order. Each round's speech slot is later replaced by that
     * round's step output.
     */
    private ArrayList<String> segmentPaths;//待混合的音频片段路径

    /**
     * A copy taken before any slot is replaced, so the cut outputs keep their first names.
     */
    private ArrayList<String> cutPaths;//切割后音频路径

    private String splicedBgPath;//拼接源背景音频路径

    private String downVoicePath;//降低音量背景音频路径

    private String downTextPath;//降低音量文稿音频路径

    private String splicingPath;//拼接最终输出路径

    /**
     * Holds musicPath repeated, so that joining the copies outlasts the whole track.
     */
    private ArrayList<String> repeatedPaths;//拼接源音频路径

    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        binder = ButterKnife.bind(this, rootView);
        super.onCreateView(inflater, container, savedInstanceState);
        // ProgressHandler shows this dialog on the first start message and keeps reusing it,
        // changing only its title.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("这是一个 progressDialog");//设置标题
        progressDialog.setCancelable(false);//设置位不可取消
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置为长进度时
        initMedia();
        // Both handlers are field initializers, so they already exist when they are handed over
        // here.
        FfmpegAudio.initialize(progressHandler, taskHandler);
        return rootView;
    }

    public void initMedia() {
        // Each click ends in onClick, which switches on the view id.
        compoundBtn.setOnClickListener(this);
        for (View view : new View[]{circRedIv, circAddIv, cirvIntervalRedIv, cirvIntervalAddIv,
                musicHeadRedIv, musicHeadAddIv, musicLaterRedIv, musicLaterAddIv}) {
            view.setOnClickListener(this);
        }
        // Stays the speech path only until onSettingEvent delivers the real one.
        textPath = FileHelper.getMusicWorkDir() + TimeUtil.getCurrentTimeString() + ".mp3";
        // The music MakeFragment posted: a local file, or the download MusicFragment cached in the
        // music work folder under the URL's last segment; none gives "".
        SettingEvent music = EventBus.getDefault().removeStickyEvent(SettingEvent.class);
        String url = music.getMusicUrl();
        musicPath = GeneralUtils.notBlank(music.getFileUrl()) ? music.getFileUrl() : GeneralUtils.isBlank(url) ? ""
                : FileHelper.getMusicWorkDir() + url.substring(url.lastIndexOf("/") + 1);
        // A fresh player is used here only to read the file's length.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(musicPath);
            mediaPlayer.prepare();
            // Kept in milliseconds, so a track shorter than a second is still repeated often enough.
            // On IOException musicDuration keeps its previous value.
            musicDuration = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * musicPath and textPath keep the chosen music and the recording, so every 合成 starts from
     * them; the tasks read the splice and the adjusted files that this build queued.
     */
    public void runTask(TaskBean task) {
        // Task names must match the strings buildTasks queues. Each case reads the paths and lists
        // that the latest build set up.
        switch (task.getTaskName()) {
            case "splicingAllMusic":
                // Joins the repeated music copies into splicedBgPath, which is long enough for the
                // whole track.
                FfmpegAudio.concatMusics(repeatedPaths, splicedBgPath);
                break;
            case "downAllMusicVoice":
                // Adjusts the whole background (the splice or the original) to the bar's volume in
                // one pass, before any cutting.
                FfmpegAudio.adjustVolume(getBuildMusicPath(), getMusicVolume(), downVoicePath);
                break;
            case "downAllTextVoice":
                FfmpegAudio.adjustVolume(getTextPath(), getTextVolume(), downTextPath);
                break;
            case "cutMusics":
                // Cuts range count out of the adjusted background, or out of the unchanged one
                // when the bar is at 100. Example: range 1 of {00:00:03, 00:00:10} takes seconds 3
                // to 13 into cutPaths 1.
                FfmpegAudio.cutMusic(getMusicVolume() != 100 ? downVoicePath : getBuildMusicPath(), timeRanges.get(task.getCount()), cutPaths.get(task.getCount()));
                break;
            case "downMusicVoice":
                // Takes the music piece cut for round count, which is named Text count, and sets
                // it to volume 50 under its own name.
                FfmpegAudio.adjustVolume(FileHelper.getMusicWorkDir() + "Text" + task.getCount() + ".mp3", 50, FileHelper.getMusicWorkDir() + "downVoiceCutMusic" + task.getCount() + ".mp3");
                break;
            case "remixMusics":
                // Round count's piece: its volume step's output, or the raw cut without that step.
                FfmpegAudio.mixMusic(FileHelper.getMusicWorkDir() + (isVoiceEnabled() ? "downVoiceCutMusic" : "Text") + task.getCount() + ".mp3",
                        getTextVolume() != 100 ? downTextPath : textPath,
                        FileHelper.getMusicWorkDir() + "remix" + task.getCount() + ".mp3");
                break;
            case "splicingMusics":
                // Joins every piece in segmentPaths, in order, into the timestamped output.
                FfmpegAudio.concatMusics(segmentPaths, splicingPath);
                break;
        }
    }

    /**
     * 构造合成任务
     */
    @SuppressLint("DefaultLocale")
    public void buildTasks() {
        // Example: head 3 s, text 10 s, 3 rounds, a 2 s interval and a 1 s end give
        // 3 + 30 + 4 + 1 = 38 s. Intervals fall only between rounds, hence count - 1.
        totalDuration = getHeadSeconds() + textDuration * getCircCount() + getIntervalSeconds() * (getCircCount() - 1) + getLaterSeconds();
        // A new build replaces the tasks of the last one.
        tasks.clear();
        //构造待切割音频片段的时间
        timeRanges = new ArrayList<>();
        //构造待切割混合音频路径
        segmentPaths = new ArrayList<>();
        // These lists are rebuilt on every build, so task indexes always point into the current
        // build.
        cutPaths = new ArrayList<>();
        //构造拼接源背景音频路径
        splicedBgPath = FileHelper.getMusicWorkDir() + "splicingBgMusic.mp3";
        //降低音量背景音频路径
        downVoicePath = FileHelper.getMusicWorkDir() + "downVoiceMusic.mp3";
        downTextPath = FileHelper.getMusicWorkDir() + "downTextMusic.mp3";
        //construct output target audio path
        splicingPath = FileHelper.getMusicWorkDir() + TimeUtil.getCurrentTimeString() + ".mp3";
        /********************************构造拼接任务********************************/
        if (musicDuration < totalDuration * 1000) {//背景音乐不够时，拼接背景音乐
            repeatedPaths = new ArrayList<>();
            // At least a second more than the compose, as whole seconds gave: a reported length
            // can run a little past the sound (an mp3's padding).
            int copies = (totalDuration + 1) * 1000 / musicDuration + 1;
            // Example: total 38 s and music 15000 ms give 39000 / 15000 + 1 = 3 copies, which is
            // 45 s.
            for (int i = 0; i < copies; i++) {
                repeatedPaths.add(musicPath);
            }
            tasks.add(new TaskBean("splicingAllMusic", false));
        }
        /********************************构造降低音量任务********************************/
        if (getMusicVolume() != 100) {//背景音乐有变化重新赋值背景音乐
            // Queued before the cuts, because cutMusics reads downVoicePath whenever the bar is
            // not at 100.
            tasks.add(new TaskBean("downAllMusicVoice", false));
        }
        if (getTextVolume() != 100) {
            tasks.add(new TaskBean("downAllTextVoice", false));
        }

        /********************************构造切割任务********************************/

        if (getHeadSeconds() > 0) {//添加开头音乐
            // The opening piece always starts at zero and lasts the head seconds.
            HashMap<String, String> timeRange = new HashMap<>();
            timeRange.put("startTime", "00:00:00");
            timeRange.put("duration", formatTime(getHeadSeconds()));
            timeRanges.add(timeRange);
            segmentPaths.add(FileHelper.getMusicWorkDir() + "TextDelaySpeech.mp3");
        }
        for (int i = 0; i < getCircCount(); i++) {
            // A gap comes only before rounds 1 and later. It is a plain music piece with no speech
            // mixed in.
            if (getIntervalSeconds() > 0 && i != 0) {//添加间隔
                String cutStart = "00:00:00";
                // Each piece starts where the previous one ends. Example: head 00:00:00 plus 3 s,
                // then round 0 lasts 10 s, so the gap starts at 00:00:13.
                if (timeRanges.size() > 0) {
                    String preCutStart = timeRanges.get(timeRanges.size() - 1).get("startTime");
                    String preCutDuration = timeRanges.get(timeRanges.size() - 1).get("duration");
                    cutStart = formatTime(parseTime(preCutStart) + parseTime(preCutDuration));
                }
                HashMap<String, String> timeRange = new HashMap<>();
                timeRange.put("startTime", cutStart);
                timeRange.put("duration", formatTime(getIntervalSeconds()));
                timeRanges.add(timeRange);
                segmentPaths.add(FileHelper.getMusicWorkDir() + "MusicDuration" + i + ".mp3");
            }
            if (textDuration > 0) {// 添加语音
                String cutStart = "00:00:00";
                if (timeRanges.size() > 0) {
                    String preCutStart = timeRanges.get(timeRanges.size() - 1).get("startTime");
                    String preCutDuration = timeRanges.get(timeRanges.size() - 1).get("duration");
                    cutStart = formatTime(parseTime(preCutStart) + parseTime(preCutDuration));
                }
                HashMap<String, String> timeRange = new HashMap<>();
                timeRange.put("startTime", cutStart);
                timeRange.put("duration", formatTime(textDuration));
                timeRanges.add(timeRange);
                // This is the music cut that will sit under round i's speech; the remix later
                // replaces its slot.
                segmentPaths.add(FileHelper.getMusicWorkDir() + "Text" + i + ".mp3");
            }
        }
        if (getLaterSeconds() > 0) {// 添加尾间隔
            String cutStart = "00:00:00";
            // The end piece starts where the last round's speech ends.
            if (timeRanges.size() > 0) {
                String preCutStart = timeRanges.get(timeRanges.size() - 1).get("startTime");
                String preCutDuration = timeRanges.get(timeRanges.size() - 1).get("duration");
                cutStart = formatTime(parseTime(preCutStart) + parseTime(preCutDuration));
            }
            HashMap<String, String> timeRange = new HashMap<>();
            timeRange.put("startTime", cutStart);
            timeRange.put("duration", formatTime(getLaterSeconds()));
            timeRanges.add(timeRange);
            segmentPaths.add(FileHelper.getMusicWorkDir() + "MusicDelayEnd.mp3");
        }

        /********************************指派切割任务********************************/
        cutPaths.addAll(segmentPaths);
        // Queues one cut per range, with count set to the range's index.
        for (int i = 0; i < timeRanges.size(); i++) {
            if (!(timeRanges.size() == cutPaths.size())) {
                return;
            }
            tasks.add(new TaskBean("cutMusics", false, i));
        }

        /********************************指派降低切割背景音乐音量任务********************************/
        if (isVoiceEnabled()) {
            // Speech slots sit at 2i+1 with an opening piece and at 2i without one. Example with
            // an opening piece and three rounds: the list is [head, Text0, gap1, Text1, gap2,
            // Text2, end], so the slots are 1, 3 and 5.
            for (int i = 0; i < getCircCount(); i++) {
                if (getHeadSeconds() > 0) {
                    // The slot (round i's cut Text i) is replaced by that task's output name.
                    segmentPaths.remove(i * 2 + 1);
                    segmentPaths.add(i * 2 + 1, FileHelper.getMusicWorkDir() + "downVoiceCutMusic" + i + ".mp3");
                } else {
                    segmentPaths.remove(i * 2);
                    segmentPaths.add(i * 2, FileHelper.getMusicWorkDir() + "downVoiceCutMusic" + i + ".mp3");
                }
                tasks.add(new TaskBean("downMusicVoice", false, i));
            }
        }
        /********************************指派混合音频任务********************************/
        for (int i = 0; i < getCircCount(); i++) {
            if (getHeadSeconds() > 0) {
                // The remix output takes the slot's place in the final splice list.
                segmentPaths.remove(i * 2 + 1);
                segmentPaths.add(i * 2 + 1, FileHelper.getMusicWorkDir() + "remix" + i + ".mp3");
            } else {
                segmentPaths.remove(i * 2);
                segmentPaths.add(i * 2, FileHelper.getMusicWorkDir() + "remix" + i + ".mp3");
            }
            tasks.add(new TaskBean("remixMusics", false, i));
        }
        /********************************指派拼接任务********************************/
        tasks.add(new TaskBean("splicingMusics", false));
        // Marked done before it runs, so TaskHandler's search for the next task not done skips it.
        tasks.get(0).setDone(true);
        runTask(tasks.get(0));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.circ_red_iv:
                changeCount(circNumTv, -1, 3);
                break;
            case R.id.circ_add_iv:
                changeCount(circNumTv, 1, 3);
                break;
            case R.id.cirv_interval_red_iv:
                changeCount(cirvIntervalNumTv, -1, 4);
                break;
            case R.id.cirv_interval_add_iv:
                changeCount(cirvIntervalNumTv, 1, 4);
                break;
            case R.id.music_head_red_iv:
                changeCount(musicHeadTv, -1, 6);
                break;
            case R.id.music_head_add_iv:
                changeCount(musicHeadTv, 1, 6);
                break;
            case R.id.music_later_red_iv:
                changeCount(musicLaterTv, -1, 6);
                break;
            case R.id.music_later_add_iv:
                changeCount(musicLaterTv, 1, 6);
                break;
            case R.id.compound_btn:
                // With no music, the speech is copied to a new timestamped file and nothing is
                // queued.
                if (musicPath.equals("") || musicPath == null) {
                    String copyPath = FileHelper.getMusicWorkDir() + TimeUtil.getCurrentTimeString() + ".mp3";
                    FileHelper.copyFileContent(textPath, copyPath);
                } else {
                    buildTasks();
                }
                break;

        }
    }

    // Counts stay between 1 and maxNum, as in SettingFragment.
    private void changeCount(TextView numTv, int delta, int maxNum) {
        // A result outside 1 to maxNum is dropped and the text stays as it was. Example: at 3 with
        // maxNum 3, pressing plus gives 4, so nothing changes.
        int num = Integer.parseInt(numTv.getText().toString()) + delta;
        if (num >= 1 && num <= maxNum) {
            numTv.setText("" + num);
        }
    }

    /**
     * Maps the step code in msg.arg1 to the word used in the dialog title; any other code gives
     * "".
     */
    public String getStageName(Message msg) {
        String stageName = "";
        switch (msg.arg1) {
            case 101:
                stageName = "切割音乐";
                break;
            case 102:
                stageName = "降低音量";
                break;
            case 103:
                stageName = "混合音乐";
                break;
            case 104:
                stageName = "拼接音乐";
                break;
        }
        return stageName;
    }

    @SuppressLint("LongLogTag")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSettingEvent(NewSettingEvent event) {

        Log.e("logutils  event",event.toString()+"");
        // From here on, this path feeds the volume step and the remixes.
        textPath = event.getTextPath();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(textPath);
            mediaPlayer.prepare();
            // The duration is rounded up to whole seconds, so the music cut under each round
            // covers the whole speech. On IOException the previous value stays.
            textDuration = (mediaPlayer.getDuration() + 999) / 1000;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Removed so later subscribers do not receive the same recording again.
        NewSettingEvent stickyEvent = EventBus.getDefault().getStickyEvent(NewSettingEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    public String getMusicPath() {
        return musicPath;
    }

    /**
     * The splice when this build queued one, else the chosen music.
     */
    private String getBuildMusicPath() {
        // Uses the same test buildTasks used to queue splicingAllMusic, so it names the splice
        // only when one was built.
        return musicDuration < totalDuration * 1000 ? splicedBgPath : getMusicPath();
    }

    public String getTextPath() {
        return textPath;
    }

    /**
     * Each counter's text is parsed on every call, so a build uses what is on screen at that
     * moment.
     */
    public int getCircCount() {
        return Integer.parseInt(circNumTv.getText().toString());
    }

    public int getIntervalSeconds() {
        return Integer.parseInt(cirvIntervalNumTv.getText().toString());
    }

    public int getHeadSeconds() {
        return Integer.parseInt(musicHeadTv.getText().toString());
    }

    public int getLaterSeconds() {
        return Integer.parseInt(musicLaterTv.getText().toString());
    }

    public boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    /**
     * The value 100 means the volume is left unchanged; buildTasks and runTask both test for it.
     */
    public int getMusicVolume() {
        return musicVolumeBar.getProgress();
    }

    public int getTextVolume() {
        return textVolumeBar.getProgress();
    }

    /**
     * Example: 3725 seconds gives 01:02:05.
     */
    public String formatTime(int seconds) {
        return String.format("%1$02d:%2$02d:%3$02d", new Object[]{seconds / 3600, seconds % 3600 / 60, seconds % 60});
    }

    /**
     * The inverse of formatTime: 01:02:05 gives 3725. It needs three parts separated by colons.
     */
    public int parseTime(String timestr) {
        int result = 0;
        String[] times = timestr.split(":");
        result += Integer.parseInt(times[0]) * 3600;
        result += Integer.parseInt(times[1]) * 60;
        result += Integer.parseInt(times[2]);
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views through the binding that onCreateView received.
        binder.unbind();
    }

    /**
     * msg.what is 100 for start, 101 for progress, 102 for failure and 103 for success. msg.arg1
     * is the step code and msg.obj is a label put before the title.
     */
    class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String startText = msg.obj.toString() + getStageName(msg) + "开始";
                    progressDialog.setTitle(startText);
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;
                case 103:
                    String successText = msg.obj.toString() + getStageName(msg) + "成功";
                    progressDialog.setTitle(successText);
                    boolean isSucceeded = true;
                    // Flags are set when a task starts, so they are all true only once the last
                    // task has begun. Its success message is the one that closes the dialog.
                    for (int i = 0; i < tasks.size(); i++) {
                        if (!tasks.get(i).isDone()) {
                            isSucceeded = false;
                        }
                    }
                    if (isSucceeded) {
                        progressDialog.dismiss();
                    }
                    break;
                case 102:
                    String failedText = msg.obj.toString() + getStageName(msg) + "失败";
                    progressDialog.setTitle(failedText);
                    LogUtils.e("合成失败 联系技术人员 ");
                    // Nothing more runs after a failure, so the dialog, which cannot be cancelled,
                    // goes and the failure is shown.
                    progressDialog.dismiss();
                    ToastUtil.show(getContext(), failedText);
                    break;
                case 101:
                    String progress = msg.obj.toString();
                    // A "0" is skipped, so the bar keeps its last value.
                    if (!progress.equals("0")){
                        progressDialog.setProgress(Integer.parseInt(progress));
                    }
                    break;

            }
        }
    }


    /**
     * This is the queue driver. A success moves on to the next task; a failure leaves the rest
     * unstarted.
     */
    class TaskHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    // Runs the first task not yet done and returns, so only one step runs at a
                    // time.
                    for (int i = 0; i < tasks.size(); i++) {
                        if (!tasks.get(i).isDone()) {
                            tasks.get(i).setDone(true);
                            runTask(tasks.get(i));
                            return;
                        }
                    }
                    break;
                case 100:
                    // Only logs here. No next task starts, so the queue stops at this step.
                    LogUtils.e("合成失败 联系技术人员 ");
                    break;
            }
        }
    }

    /**
     * Created with the fragment, before onCreateView passes them to FfmpegAudio.initialize.
     */
    ProgressHandler progressHandler = new ProgressHandler();
    TaskHandler taskHandler = new TaskHandler();
}
