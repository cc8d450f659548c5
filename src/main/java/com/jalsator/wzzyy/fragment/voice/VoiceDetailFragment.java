/*
 * Shows details of a voice received as a sticky VoiceInfoResp: name, tone, intro text and a head
 * image loaded with Glide from a fixed host plus the event's image path. The event's type picks
 * one of two TTS engines, and tapping play toggles speech of the intro text, moving playState
 * between 1 and 3. The Handler made in initListeners receives engine messages, and codes 202 and
 * 203 return the UI to stopped. Choosing the voice pops the back stack, reposts the voice info as
 * a sticky event and adds MakeFragment. Players are released in both onPause and onDestroy.
 */
package com.jalsator.wzzyy.fragment.voice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.entry.VoiceInfoResp;
import com.jalsator.wzzyy.fragment.MakeFragment;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.tts.TtsManager;
import com.jalsator.wzzyy.tts.TtsSpeaker;
import com.jalsator.wzzyy.ui.BaseFragment;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 声音的详细信息
 */

public class VoiceDetailFragment extends BaseFragment {

    private static String tag = VoiceDetailFragment.class.getSimpleName();
    private View rootView;
    private TtsManager baiduPlayer;//百度XTTS播放器
    private TtsSpeaker xunfeiPlayer;//科大讯飞播放器
    private int playState = 3;//播放状态：1播放中，3已停止
    /**
     * Null until initListeners runs. Each playback start passes it to the engine, so playback must
     * not begin before that.
     */
    private Handler handler;

    @BindView(R.id.ll_back)
    LinearLayout backLayout;

    @BindView(R.id.head_img)
    ImageView headImg;

    @BindView(R.id.name)
    TextView nameTv;

    @BindView(R.id.type)
    TextView typeTv;

    @BindView(R.id.voice_intro_tv)
    TextView voiceIntroTv;

    @BindView(R.id.play_iv)
    ImageView playImg;

    @BindView(R.id.choice_voice_btn)
    Button choiceVoiceBtn;//选择音色

    private Unbinder unbinder;
    /**
     * Read from the intro view at click time, not from the event.
     */
    private String introText = "";
    /**
     * Replaced by the event's type. Only the two exact literals in playWithEngine start playback;
     * any other value does nothing.
     */
    private String ttsEngine = "讯飞";
    /**
     * Default speaker name. It is replaced by the event's short voice name and passed to the
     * engine on the next start.
     */
    private String voiceName = "aisxping";
    /**
     * Null until an event arrives. It is reposted as a sticky event when this voice is chosen.
     */
    private VoiceInfoResp voiceInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_voice_detail, container, false);
        //绑定控件
        unbinder = ButterKnife.bind(this, rootView);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    @OnClick({R.id.choice_voice_btn, R.id.play_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.play_iv:
                // Both engines are used only when the network is available; otherwise only a toast
                // is shown.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtil.show(getContext(), "网络连接异常~");
                } else {
                    introText = voiceIntroTv.getText().toString();
                    // A blank intro shows a toast and leaves playState unchanged.
                    if (GeneralUtils.isBlank(introText)) {
                        ToastUtil.show(getContext(), "暂无该主播介绍");
                    } else {
                        MyLog.info(tag, introText);
                        playWithEngine();
                    }
                }
                break;
            case R.id.choice_voice_btn:
                getFragmentManager().popBackStack();
                // Posted as a sticky event so that a subscriber registering later, after this
                // fragment is gone, still receives the chosen voice.
                EventBus.getDefault().postSticky(voiceInfo);

                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // This fragment is hidden rather than removed, and MakeFragment goes onto the back
                // stack above it.
                ft.hide(this);
                ft.add(R.id.main_fragment_layout, MakeFragment.getInstance()).addToBackStack(null).commit();
                break;
        }
    }

    private void playWithEngine() {
        switch (ttsEngine) {
            case "讯飞":
                playWithXunfei();
                break;
            case "百度":
                playWithBaidu();
                break;
        }
    }

    private void playWithXunfei() {
        // Toggle example: at state 3 a tap sets 1, shows the pause icon, and creates and starts a
        // speaker. A second tap sets 3, shows the start icon and stops that same speaker. States
        // other than 1 and 3 do nothing.
        if (playState == 1) {
            playState = 3;
            playImg.setImageResource(R.mipmap.bgmusic_play_start_nor);
            xunfeiPlayer.stop();
        } else if (playState == 3) {
            playState = 1;
            playImg.setImageResource(R.mipmap.bgmusic_play_pause_nor);
            xunfeiPlayer = TtsSpeaker.getInstance(getContext(), handler);
            xunfeiPlayer.setParams(voiceName, "100", "50");
            xunfeiPlayer.speak(introText);
        }
    }

    private void playWithBaidu() {
        if (playState == 1) {
            playState = 3;
            playImg.setImageResource(R.mipmap.bgmusic_play_start_nor);
            baiduPlayer.stop();
        } else if (playState == 3) {
            playState = 1;
            playImg.setImageResource(R.mipmap.bgmusic_play_pause_nor);
            // Unlike the other engine's getInstance, a new Baidu manager is created on every
            // start.
            baiduPlayer = TtsManager.create(getContext(), handler);
            baiduPlayer.setVoiceParams(voiceName, "9", "5");
            baiduPlayer.speak(introText);
        }
    }

    @Override
    public void initView() {
        super.initView();
        title.setVisibility(View.VISIBLE);
        title.setText("主播详情");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        MyLog.info(tag, "initData");
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages without an obj are ignored, whatever their code.
                if (msg.obj != null) {
                    handlePlayMessage(msg);
                }
            }
        };
    }

    private void handlePlayMessage(Message msg) {
        // Both handled codes set the start icon and state 3 so the next tap starts again. Other
        // codes leave the UI as it is.
        switch (msg.what) {
            case 202://播放完毕
                try {
                    playImg.setImageResource(R.mipmap.bgmusic_play_start_nor);
                    playState = 3;
                } catch (Exception e) {

                }
                break;
            case 203://出错
                playImg.setImageResource(R.mipmap.bgmusic_play_start_nor);
                playState = 3;
                try {
                    ToastUtil.show(getContext(), "播放出错，请重试");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(VoiceInfoResp voiceInfo) {
        //更新界面显示
        MyLog.info(tag, "onMessageEvent" + voiceInfo.toString());
        this.voiceInfo = voiceInfo;
        voiceName = voiceInfo.getVoiceShort();
        backLayout.setVisibility(View.VISIBLE);

        nameTv.setText(voiceInfo.getVoiceName());
        typeTv.setText(voiceInfo.getTone());
        // This local shadows the field. The field is refilled from voiceIntroTv on each play tap,
        // so playback reads this replaced text.
        String introText = voiceInfo.getIntroduce().replace("配音师", "文字转语音");
        voiceIntroTv.setText(introText);
        // Picks the engine for the next play tap.
        ttsEngine = voiceInfo.getType();

        String httpGetHead = "http://203.0.113.10:8054/";
        String voiceImage = voiceInfo.getVoiceImages();
        // The image path is appended directly to the host prefix with no separator added, e.g.
        // "img/a.png" gives host + "img/a.png".
        String iconUrl = httpGetHead + voiceImage;

        // The same default image is shown while loading and on failure.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.man)
                .error(R.mipmap.man);
        Glide
                .with(getContext())
                .load(iconUrl)
                .apply(requestOptions)
                .into(headImg);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlayers();
        MyLog.info(tag, "onPause: ");
    }

    private void stopPlayers() {
        // Each engine exists only after its first playback, hence the null checks.
        if (baiduPlayer != null) {
            baiduPlayer.release();
        }
        if (xunfeiPlayer != null) {
            xunfeiPlayer.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Players are released again here before the views are unbound.
        stopPlayers();
        if (GeneralUtils.notNull(unbinder)) {
            unbinder.unbind();
        }
        MyLog.info(tag, "onDestroy: ");
    }
}
