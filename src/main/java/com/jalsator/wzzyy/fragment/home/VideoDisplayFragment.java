/*
 * Turns a list of images into a slideshow video with ffmpeg, plays it in an embedded player, and
 * can lay a dub track and background music over it before passing the chosen result to a payment
 * screen. Work starts from sticky EventBus events: the image list event builds the base video, the
 * page-skip event sets fromPage, which chooses the dub or plain pipeline, and the music event
 * starts the music merge. Each ffmpeg step runs asynchronously and, on success, posts an integer
 * code to the handler, whose switch starts the next step; a dub, for example, runs 101, 2, 102,
 * 301. Shared fields such as audioPath, musicPath, the durations and loadingDialog carry state
 * between steps. The last file given to playVideo is what goToPay sends on.
 */
package com.jalsator.wzzyy.fragment.home;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.jalsator.wzzyy.MyApplication;
import com.jalsator.wzzyy.R;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.callback.ProgressCallback;
import com.jalsator.wzzyy.net.FfmpegTask;
import com.jalsator.wzzyy.entry.ImageAndSubtitleEntry;
import com.jalsator.wzzyy.entry.ImagePathsEvent;
import com.jalsator.wzzyy.entry.MusicEvent;
import com.jalsator.wzzyy.entry.PageSkipEvent;
import com.jalsator.wzzyy.entry.PayEvent;
import com.jalsator.wzzyy.fragment.mine.LoginFragment;
import com.jalsator.app.tool.cache.PreferenceHelper;
import com.jalsator.wzzyy.tool.ffmpeg.FfmpegCommands;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.ui.BaseFragment;
import com.jalsator.wzzyy.util.FileHelper;
import com.jalsator.wzzyy.util.FileUtil;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.ToastUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频展示
 */
public class VideoDisplayFragment extends BaseFragment {
    private static final String TAG = VideoDisplayFragment.class.getSimpleName();

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.bg_music_layout)
    LinearLayout bgMusicLayout;
    @BindView(R.id.add_char_layout)
    LinearLayout addCharLayout;
    @BindView(R.id.jc_video)
    JCVideoPlayerStandard jcVideoPlayer;
    @BindView(R.id.bg_music_tv)
    TextView bgMusicTv;
    @BindView(R.id.music_volume_bar)
    SeekBar musicVolumeBar;
    @BindView(R.id.switch_btn)
    Switch switchBtn;

    /**
     * Set only when a music event brings a file that exists; it gates whether a volume change
     * re-renders the music mix.
     */
    private boolean hasBgMusic = false;
    private ArrayList<String> imagePaths;
    private Dialog loadingDialog;
    /**
     * Compared with "VideoDubFragment" in handler cases 101 and 555, mergeAudioAndVideo and
     * loopMusic to pick the dub pipeline; any other value, including null before a page-skip event
     * arrives, selects the plain one.
     */
    private String fromPage;//设置页面skip的classname
    /**
     * Compared directly with videoDuration and dubDuration in mergeAudioAndVideo and used as the
     * divisor in loopMusic.
     */
    private int musicDuration;
    private long videoDuration;
    private long dubDuration;
    private int dubCharNum;
    private String videoPath = FilePaths.imgToVideoFile;
    /**
     * Starts as the 44.1 kHz dub WAV; handler case 102 switches it to the MP3, and later mixes in
     * case 555 and loopMusic read whichever value it holds then.
     */
    private String audioPath = FilePaths.dub441WavFile;
    /**
     * Music source for every merge; addBgMusic swaps it briefly to the volume-adjusted copy and
     * restores it.
     */
    private String musicPath;
    /**
     * Last path given to playVideo; goToPay sends it together with the chosen name.
     */
    private String videoUrl;
    private String newName;
    private Unbinder unbinder;
    /**
     * Slider midpoint 50 stands for unchanged volume; onStopTrackingTouch compares against it, so
     * releasing the thumb where it already was does no work.
     */
    private int volumeProgress = 50;
    /**
     * Set by initFfmpeg; runFfmpeg dereferences it, so initListeners must have run before any step
     * that calls runFfmpeg.
     */
    private FFmpeg ffmpeg;

    /**
     * Continuation point for the ffmpeg chain: each runFfmpeg or FfmpegTask success sends a code
     * here, and the matching case starts the next command, or plays the finished file and closes
     * the loading dialog. Built with the no-argument constructor, it handles messages on the
     * looper of the thread that created the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    String outPath = FilePaths.dubToMp3File;
                    // The command is split on single spaces, so a path containing a space would
                    // fall apart into separate arguments; on success code 102 follows.
                    String command = "" + audioPath + "" + outPath;
                    runFfmpeg(command.split(" "), 102);
                    MyLog.info(TAG, "");
                    break;
                case 101:
                    MyLog.info(TAG, "");
                    jcVideoPlayer.changeUiToNormal();
                    // Both lengths are read here so mergeAudioAndVideo can later compare them with
                    // the music length; the dub temp file is measured even on the plain path,
                    // where dubDuration plays no part.
                    videoDuration = GeneralUtils.getAudioDuration(FilePaths.imgToVideoFile);
                    dubDuration = GeneralUtils.getAudioDuration(FilePaths.videoDubTempWavFile);
                    if ("VideoDubFragment".equals(fromPage)) {//配音时的视频合成
                        // On the dub path the raw dub WAV is resampled to 44.1 kHz, and code 2
                        // then converts it to MP3 before muxing; the plain path shows the
                        // slideshow at once.
                        resampleAudio(FilePaths.videoDubTempWavFile, FilePaths.dub441WavFile, 2);//重采样
                    } else {
                        playVideo(FilePaths.imgToVideoFile);
                        loadingDialog.dismiss();
                    }
                    break;
                case 102:
                    // Switching audioPath here makes later music mixes in case 555 and loopMusic
                    // use the MP3 dub rather than the WAV.
                    audioPath = FilePaths.dubToMp3File;//音频转mp3
                    String[] addDubArgs = FfmpegCommands.getVideoAddMusicCmd(FilePaths.imgToVideoFile, audioPath, FilePaths.videoAddDubFile);
                    runFfmpeg(addDubArgs, 301);
                    break;
                // End of the dub chain 101, 2, 102, 301.
                case 301:
                    playVideo(FilePaths.videoAddDubFile);//配音时视频合成
                    MyLog.info(TAG, "");
                    loadingDialog.dismiss();
                    break;
                // Reached after trimMusic; the slideshow's audio is stripped into videoAnFile, and
                // case 555 then adds the cut music.
                case 401:
                    String[] removeAudioArgs = FfmpegCommands.getRemoveAudioCmd(FilePaths.imgToVideoFile, FilePaths.videoAnFile);
                    runFfmpeg(removeAudioArgs, 555);
                    break;
                // Muxes the mixed dub-plus-music track onto the slideshow; case 404 then plays the
                // result.
                case 403:
                    String[] addMusicDubArgs = FfmpegCommands.getVideoAddMusicCmd(FilePaths.imgToVideoFile, FilePaths.audioCompFile, FilePaths.videoAddMusicDubFile);
                    runFfmpeg(addMusicDubArgs, 404);
                    break;
                case 404:
                    MyLog.info(TAG, "handleMessage: video add music dub");
                    playVideo(FilePaths.videoAddMusicDubFile);
                    loadingDialog.dismiss();
                    break;
                case 402:
                    MyLog.info(TAG, "handleMessage: video add music");
                    playVideo(FilePaths.videoAddMusicFile);
                    loadingDialog.dismiss();
                    break;
                // The dub path mixes the cut music with the current dub audio and continues at
                // 403; the plain path adds the cut music to the stripped video and ends at 402.
                case 555:
                    MyLog.info(TAG, "");
                    if ("VideoDubFragment".equals(fromPage)) {
                        String[] audioCompArgs = FfmpegCommands.getMixAudioArgs(FilePaths.musicCupFile, audioPath, FilePaths.audioCompFile);
                        runFfmpeg(audioCompArgs, 403);
                        Log.i(TAG, "");
                    } else {
                        MyLog.info(TAG, "handleMessage: ");
                        String[] addMusicArgs = FfmpegCommands.getVideoAddMusicCmd(FilePaths.videoAnFile, FilePaths.musicCupFile, FilePaths.videoAddMusicFile);
                        runFfmpeg(addMusicArgs, 402);
                    }
                    break;
                // Sent by onMusicEvent once the chosen music file is found on disk.
                case 400:
                    MyLog.info(TAG, "handleMessage: 音乐重采样完成");
                    mergeAudioAndVideo();
                    break;

            }

        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_diaplay_video, container, false);
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void initView() {
        super.initView();

        titleTv.setText("");
        tvRight.setText("");
        playVideo(FilePaths.imgToVideoFile);
        //set player size to screen width with a 3:2 ratio.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int screenWidth = dm.widthPixels; //get screen width.
        // Height is two thirds of the full display width: a 1080 px wide display gives a 1080 x
        // 720 player. getRealMetrics measures the whole display, system bars included.
        int screenHeight = screenWidth * 2 / 3;//setting video display area

        MyLog.info(TAG, "initView: " + screenWidth + ", " + screenHeight);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screenWidth, screenHeight); //线性布局
        jcVideoPlayer.setLayoutParams(linearParams);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        FileUtil.ensureFile(FilePaths.dubberVideoDir);
        // The output folder is ensured first because showSaveDialog scans it for names already
        // taken; the ffmpeg binary that runFfmpeg needs is loaded after it.
        initFfmpeg();
    }

    @Override
    public void loadData() {
        super.loadData();
        musicVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MyLog.info(TAG, "onProgressChanged: " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Rendering happens only on release, not on each progress change, so one drag starts
            // at most one ffmpeg run.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                MyLog.info(TAG, "onStopTrackingTouch: ");
                if (volumeProgress != progress && hasBgMusic) {
                    volumeProgress = progress;
                    String volume = "0";
                    if (progress > 50) {
                        // Progress is mapped around the midpoint 50 in steps of 4: 75 gives "100",
                        // 25 gives "-100", and moving back to 50 from elsewhere gives "0". The
                        // string goes to setMusicVolumeCmd unchanged.
                        volume = String.valueOf((volumeProgress - 50) * 4);
                    } else if (progress < 50) {
                        volume = String.valueOf((volumeProgress - 50) * 4);
                    }
                    addBgMusic(volume);
                }
            }
        });
    }

    //设置视频播放，用第三方播放控件
    private void playVideo(String videoPath) {
        // Records the path as videoUrl for goToPay, resets the player UI before loading the new
        // source, and has Glide load the same file as the thumbnail.
        videoUrl = videoPath;
        MyLog.info(TAG, "setVideoPlay: " + videoPath);
        jcVideoPlayer.changeUiToNormal();
        jcVideoPlayer.setUp(videoPath, 0, "");
        jcVideoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(getContext()).load(Uri.fromFile(new File(videoPath))).into(jcVideoPlayer.thumbImageView);
    }

    @OnClick({R.id.tv_right, R.id.add_char_layout, R.id.bg_music_layout, R.id.ll_back})
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bg_music_layout: //本地音乐
                // Playback is released before the music picker is added on the back stack, and
                // this fragment is hidden rather than removed.
                JCVideoPlayer.releaseAllVideos();
                getActivity().getSupportFragmentManager().beginTransaction().hide(this)
                        .add(R.id.main_fragment_layout, new VideoMusicFragment())
                        .addToBackStack(null)
                        .commit();
                break;

            case R.id.ll_back: //返回
                getFragmentManager().popBackStack();
                break;

            case R.id.tv_right: //保存
                // Saving requires the isLogin preference; without it the player is released and
                // the login screen is shown instead of the name dialog.
                boolean isLogin = new PreferenceHelper(getActivity(), "isLogin").getBoolean("isLogin", false);
                if (isLogin) {
                    showSaveDialog();
                } else {
                    jcVideoPlayer.release();
                    getActivity().getSupportFragmentManager().beginTransaction().hide(this)
                            .add(R.id.main_fragment_layout, LoginFragment.getInstance())
                            .addToBackStack(null)
                            .commit();
                }
                break;
        }
    }

    //保存视频时输入视频名字
    public void showSaveDialog() {
        View contentView = View.inflate(getActivity(), R.layout.popup_menu, null);
        final Dialog dialog = DialogUIUtils.showCustomAlert(getActivity(), contentView).show();
        TextView okTv = ButterKnife.findById(contentView, R.id.ok);
        TextView cancelTv = ButterKnife.findById(contentView, R.id.cancel);
        final ImageView clearImage = ButterKnife.findById(contentView, R.id.clear_image);

        final EditText nameEt = ButterKnife.findById(contentView, R.id.name_et);
        //保存视频
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyLog.info(TAG, "onClick: " + nameEt.getText().toString());
                // A blank name is rejected with a toast, and the dialog stays open.
                if (GeneralUtils.isBlank(nameEt.getText().toString())) {
                    ToastUtil.show(getActivity(), "命名不能为空");
                } else {
                    // Spaces are removed before the name is checked against files in
                    // dubberVideoDir, compared without their last extension; a match keeps the
                    // dialog open.
                    newName = nameEt.getText().toString().replaceAll(" ", "");//编辑完保存的视频名字
                    //判断输入的名字是否ok
                    ArrayList<String> fileNames = FileUtil.listFilesWithSuffix(FilePaths.dubberVideoDir, "");
                    if (GeneralUtils.notEmptyCollection(fileNames)) {
                        for (int i = 0; i < fileNames.size(); i++) {
                            // For example "trip.mp4" gives "trip", so a typed "t rip" becomes
                            // "trip" and is refused.
                            String recordName = fileNames.get(i).substring(0, fileNames.get(i).lastIndexOf('.'));
                            if (recordName.equals(newName)) {
                                ToastUtil.show(getActivity(), "");
                                return;
                            }
                        }
                    }

                    // The player is released before leaving for payment, so playback stops while
                    // this fragment is hidden.
                    dialog.dismiss();
                    jcVideoPlayer.release();
                    goToPay();//跳转支付页面


                }
            }
        });
        //取消
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //清除EditText
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameEt.setText(null);
            }
        });
    }

    //跳转到支付页面
    private void goToPay() {
        // The pay event is posted sticky, so a subscriber that registers after this post still
        // receives the name and path.
        JCVideoPlayer.releaseAllVideos();
        //页面跳转到支付
        EventBus.getDefault().postSticky(new PayEvent(newName, videoUrl));
        getActivity().getSupportFragmentManager().beginTransaction().hide(this)
                .add(R.id.main_fragment_layout, new VipPayVideoFragment())
                .addToBackStack(null)
                .commit();
    }

    //设置监听跳过页面eventbus

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPageSkipEvent(PageSkipEvent pageSkipEvent) {
        fromPage = pageSkipEvent.getClassName();
        dubCharNum = pageSkipEvent.getDubCharNum();
        MyLog.info(TAG, "onPageSkipEvent: " + fromPage + ", " + dubCharNum);
        // Sticky events stay in EventBus until removed and would be delivered again on any later
        // registration, so each event handler here removes its event after use.
        PageSkipEvent stickyEvent = EventBus.getDefault().getStickyEvent(PageSkipEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }

    }


    //设置构造视频的第一步
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onImgPathsEvent(ImagePathsEvent imagePathsEvent) {
        // The image paths, in list order, become the slideshow frames through makeImageVideo.
        List<ImageAndSubtitleEntry> imageAndSubtitleList = imagePathsEvent.getImageAndSubtitleList();
        Log.i(TAG, "onImgPathsEvent: " + imageAndSubtitleList.toString());
        //设置图片path的list
        imagePaths = new ArrayList<>();
        for (int i = 0; i < imageAndSubtitleList.size(); i++) {
            imagePaths.add(imageAndSubtitleList.get(i).getImgPath());
        }
        makeImageVideo();
        loadingDialog = DialogUIUtils.showLoading(getActivity(), "正在制作视频", true, false, false, false).show();
        ImagePathsEvent stickyEvent = EventBus.getDefault().getStickyEvent(ImagePathsEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    //设置背景音乐事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMusicEvent(MusicEvent musicEvent) {
        String fileUrl = musicEvent.getFileUrl();
        String musicUrl = musicEvent.getMusicUrl();
        String musicName = musicEvent.getMusicName();

        //没有背景音乐时恢复原视频
        if (GeneralUtils.isBlank(musicName) || musicName.equals("")) {
            bgMusicTv.setText("");
            playVideo(FilePaths.imgToVideoFile);
            hasBgMusic = false;
        } else {
            // New music resets the slider to the midpoint, so the first merge uses the music at
            // its original volume.
            volumeProgress = 50;
            musicVolumeBar.setProgress(50);
            hasBgMusic = true; //有背景音乐事件，设为true
            bgMusicTv.setText(musicName);

            if (GeneralUtils.notBlank(fileUrl)) { //本地音乐audio
                musicPath = fileUrl;
                musicDuration = musicEvent.getDuration();
            } else {  //网络音乐

                // Network music is looked up by the last segment of its URL inside the music work
                // folder; "a/b/song.mp3" gives "song.mp3". Its length is then read from that local
                // file.
                String musicFileName = musicUrl.substring(musicUrl.lastIndexOf("/") + 1);
                musicPath = FileHelper.getMusicWorkDir() + musicFileName;
                musicDuration = (int) GeneralUtils.getAudioDuration(musicPath);
            }
            //文件来自网络或者本地存储
            if (!FileUtil.pathExists(musicPath)) {
                hasBgMusic = false;
                ToastUtil.show(getContext(), "");
            } else {
                loadingDialog = DialogUIUtils.showLoading(getActivity(), "", true, false, false, false).show();
                handler.sendEmptyMessage(400);
            }

            MyLog.info(TAG, "onMusicEvent: fileUrl: " + fileUrl + ", musicUrl: " + musicPath + "" + musicUrl + ", " + musicName);
            MusicEvent stickyEvent = EventBus.getDefault().getStickyEvent(MusicEvent.class);
            if (stickyEvent != null) {
                EventBus.getDefault().removeStickyEvent(stickyEvent);
            }
        }
    }

    //调整背景音乐音量后重新合成
    private void addBgMusic(final String volume) {
        loadingDialog = DialogUIUtils.showLoading(getActivity(), "正在制作视频", true, false, false, false).show();
        // The adjusted copy is always made from the original musicPath into musicMp3File, so
        // repeated volume changes do not compound.
        String[] splitBySpace = FfmpegCommands.setMusicVolumeCmd(volume, musicPath, FilePaths.musicMp3File);
        FfmpegTask volumeFfmpegTask = new FfmpegTask(getActivity(), splitBySpace);
        volumeFfmpegTask.setCallback(new ProgressCallback() {
            @Override
            public void onPrepare() {
                // The swap works because mergeAudioAndVideo and the helpers it calls read
                // musicPath synchronously while building their commands or the concat list; by the
                // time later ffmpeg steps run, musicPath holds the original again.
                String music = musicPath;
                musicPath = FilePaths.musicMp3File;//用调整音量后的音乐合成
                mergeAudioAndVideo();
                musicPath = music;
                loadingDialog.dismiss();
                MyLog.info(TAG, "");
            }

            @Override
            public void onFinish() {
                // This fragment continues the chain only from onPrepare; onFinish closes the
                // dialog and shows a toast.
                loadingDialog.dismiss();
                MyLog.info(TAG, "");
                Toast.makeText(getActivity(), "", Toast.LENGTH_LONG).show();
            }
        });
        volumeFfmpegTask.execute();
    }

    //设置构造视频的第二步
    private void makeImageVideo() {
        //设置时长list
        int imgStayTime = new PreferenceHelper(getActivity(), "imgStayTime").getInt("imgStayTime", 2);
        // Each image is recorded with imgStayTime, a preference that defaults to 2; the ffmpeg
        // command then reads FilePaths.imgListFile to build imgToVideoFile.
        FileUtil.writeDurationList(imagePaths, imgStayTime);
        String[] splitBySpace = FfmpegCommands.getImgToVideoCmd(FilePaths.imgListFile, FilePaths.imgToVideoFile);
        FfmpegTask imgFfmpegTask = new FfmpegTask(getActivity(), splitBySpace);
        imgFfmpegTask.setCallback(new ProgressCallback() {
            @Override
            public void onPrepare() {
                // Code 101 reads the durations and chooses the dub or the plain path.
                handler.sendEmptyMessage(101);
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                Toast.makeText(getActivity(), "", Toast.LENGTH_LONG).show();
            }
        });
        imgFfmpegTask.execute();
    }


    //setting audio sample rate is 44100.
    private void resampleAudio(String inFile, String outFile, final int what) {
        // The old output is deleted first, so a failed run cannot leave an earlier file behind for
        // later steps to read.
        FileUtil.deleteIfExists(outFile);
        //-y 表示输出文件之前覆盖输出文件
        String operator = "ffmpeg -y -i " + inFile + " -acodec pcm_s16le -ar 44100 " + outFile;
        FfmpegTask audioFfmpegTask = new FfmpegTask(getActivity(), GeneralUtils.splitBySpace(operator));
        audioFfmpegTask.setCallback(new ProgressCallback() {
            @Override
            public void onPrepare() {
                MyLog.info(TAG, "onSuccessfully: 音频重采样成功");
                handler.sendEmptyMessage(what);
            }

            // If resampling fails, the dub is dropped and the base slideshow is shown instead.
            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                MyLog.info(TAG, "");
                playVideo(FilePaths.imgToVideoFile);
                Toast.makeText(getActivity(), "", Toast.LENGTH_LONG).show();
            }
        });
        audioFfmpegTask.execute();
    }

    /**
     * Runs one ffmpeg command through the library instance from initFfmpeg; success posts what to
     * the handler, which continues the chain. If another command is still running, the exception
     * is only printed, no code is posted, and no further step runs.
     */
    private void runFfmpeg(String[] splitBySpace, final int what) {
        try {
            ffmpeg.execute(splitBySpace, new ExecuteBinaryResponseHandler() {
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
                    MyLog.info(TAG, "onFailure: " + message);

                    // Only codes 101, 301 and 402 get a toast; every failure closes the loading
                    // dialog.
                    if (what == 101) {
                        ToastUtil.show(getContext(), "");
                    } else if (what == 301) {
                        ToastUtil.show(getContext(), "");
                    } else if (what == 402) {
                        ToastUtil.show(getContext(), "");
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(String message) {
                    handler.sendEmptyMessage(what);
                    MyLog.info(TAG, "onSuccess: " + message);
                }

                @Override
                public void onFinish() {
                    MyLog.info(TAG, "onFinish: ");
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
    }

    //按时长合成背景音乐与视频
    private void mergeAudioAndVideo() {
        // Fits the music to the target length: loopMusic when the music is shorter, trimMusic when
        // it is longer, and a direct mix when neither branch applies.
        MyLog.info(TAG, "compoundVideoAddAudio: " + "videoTime: " + videoDuration + "dubTime: " + dubDuration + "musicTime: " + musicDuration + ", videoPath: " + videoPath + ", " + audioPath);
        String[] mixAudioArgs;
        if ("VideoDubFragment".equals(fromPage)) { //配音时的音频合成

            // Dub path traces: video 10, dub 6, music 4 gives loopMusic(10); video 10, dub 6,
            // music 15 gives trimMusic(10); video 6, dub 10, music 15 mixes the dub WAV with the
            // uncut music and continues at 403.
            if (videoDuration > dubDuration) {
                if (videoDuration > musicDuration) {
                    loopMusic(videoDuration);
                } else if (dubDuration > musicDuration) {
                    loopMusic(dubDuration);
                } else if (videoDuration < musicDuration) {
                    trimMusic(videoDuration);
                } else {
                    mixAudioArgs = FfmpegCommands.getMixAudioCmd(FilePaths.dub441WavFile, musicPath, FilePaths.audioCompFile);
                    runFfmpeg(mixAudioArgs, 403);
                }
            } else {
                if (dubDuration > musicDuration) {
                    loopMusic(dubDuration);
                } else if (dubDuration < musicDuration) {
                    mixAudioArgs = FfmpegCommands.getMixAudioCmd(FilePaths.dub441WavFile, musicPath, FilePaths.audioCompFile);
                    runFfmpeg(mixAudioArgs, 403);
                }
            }

        } else { //不配音时
            // Plain path: with video 8, music 3 gives loopMusic(8), music 12 gives trimMusic(8)
            // followed by 401, and equal lengths go straight to a mix written to
            // videoAddMusicFile, ending at 402.
            if (videoDuration > musicDuration) {
                loopMusic(videoDuration);
            } else if (videoDuration < musicDuration) {
                trimMusic(videoDuration);
            } else { //时间相等时
                mixAudioArgs = FfmpegCommands.getMixAudioCmd(FilePaths.dub441WavFile, musicPath, FilePaths.videoAddMusicFile);
                runFfmpeg(mixAudioArgs, 402);
            }

        }

    }

    /**
     * 裁剪音乐，当音乐时间长于视频时，截断音频
     */
    private void trimMusic(long videoDuration) {
        // Cuts musicPath to the video length, formatted by formatDuration, into musicCupFile; code
        // 401 then strips the slideshow audio, and 555 adds the cut music. The parameter shadows
        // the field of the same name.
        String inFile = "";
        String end = GeneralUtils.formatDuration(videoDuration);  //音乐长度
        String[] splitBySpace = FfmpegCommands.getVideoCutMusicCmd(inFile, end, musicPath, FilePaths.musicCupFile);
        runFfmpeg(splitBySpace, 401);
    }

    /**
     * 循环音乐，当音乐时间短于视频时间,使音乐时间 > 视频时间
     */
    private void loopMusic(long targetDuration) {
        // music whose length can't be read (0) is listed once; its concat then fails
        int loopCount = musicDuration > 0 ? (int) (targetDuration / musicDuration) + 1 : 1;
        // loopCount copies of musicPath are listed so that the joined music runs past the target:
        // target 10000 with music 3000 gives 10000/3000 + 1 = 4 copies, 12000 in total, and an
        // exact multiple such as 9000 still gets 4. The concat command then joins them into
        // musicCircTempFile.
        FileUtil.writeRepeatedConcatList(loopCount, musicPath, FilePaths.musicListFile);
        String operator = FfmpegCommands.getConcatCmd(FilePaths.musicListFile, FilePaths.musicCircTempFile);
        FfmpegTask audioFfmpegTask = new FfmpegTask(getActivity(), GeneralUtils.splitBySpace(operator));
        audioFfmpegTask.setCallback(new ProgressCallback() {
            @Override
            public void onPrepare() {
                // The dub path mixes the looped music with audioPath and continues at 403; the
                // plain path muxes it onto the slideshow and ends at 402.
                if ("VideoDubFragment".equals(fromPage)) { //配音时的音频合成
                    MyLog.info(TAG, "onSuccessfully: 音乐循环 " + audioPath + ", " + FilePaths.musicCircTempFile + ", " + FilePaths.audioCompFile);
                    String[] splitBySpace = FfmpegCommands.getMixAudioCmd(audioPath, FilePaths.musicCircTempFile, FilePaths.audioCompFile);
                    runFfmpeg(splitBySpace, 403);
                } else {
                    String[] addMusicArgs = FfmpegCommands.getVideoAddMusicCmd(FilePaths.imgToVideoFile, FilePaths.musicCircTempFile, FilePaths.videoAddMusicFile);
                    runFfmpeg(addMusicArgs, 402);
                }
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                MyLog.info(TAG, "");
                Toast.makeText(getActivity(), "", Toast.LENGTH_LONG).show();
            }
        });
        audioFfmpegTask.execute();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Both the bound player and any other JCVideoPlayer instance are released when the
        // fragment leaves the foreground, and the analytics page timing started in onResume ends
        // here.
        jcVideoPlayer.release();
        JCVideoPlayer.releaseAllVideos();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(MyApplication.context);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(MyApplication.context);
    }

    @Override
    public void onDestroy() {
        // Views bound in onCreateView are unbound here; unbinder stays null if onCreateView never
        // ran.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        JCVideoPlayer.releaseAllVideos();
    }

    private void initFfmpeg() {
        ffmpeg = FFmpeg.getInstance(getContext());
        try {
            // Load failures, including an unsupported device, are only logged, and later runFfmpeg
            // calls still go ahead.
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
            e.printStackTrace();
        }

    }
}
