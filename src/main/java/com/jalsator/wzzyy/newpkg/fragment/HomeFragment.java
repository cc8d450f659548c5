/*
 * Drives a text-to-speech screen: it loads voices from the server into a horizontal list, lets the
 * user type text, insert pause tags and set a speed, and then synthesizes the text with one of two
 * engines chosen by the selected voice's type. Engine results come back as messages to TtsHandler.
 * The TtsManager path first produces a PCM file that FfmpegTask converts into outputPath, while
 * the TtsSpeaker path writes outputPath directly. The shared pendingCompose flag decides whether a
 * finished file is previewed through the single MediaPlayer or handed to NewSettingActivity.
 * ResultHandler applies the list refresh and the character count.
 */
package com.jalsator.wzzyy.newpkg.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tsy.sdk.social.util.LogUtils;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.callback.ProgressCallback;
import com.jalsator.wzzyy.net.FfmpegTask;
import com.jalsator.wzzyy.newpkg.ApiUrls;
import com.jalsator.wzzyy.newpkg.activity.NewModleActivity;
import com.jalsator.wzzyy.newpkg.activity.NewSettingActivity;
import com.jalsator.wzzyy.newpkg.adapter.HomeRecycleAdapter;
import com.jalsator.wzzyy.newpkg.bean.NewHomePersonBean;
import com.jalsator.wzzyy.newpkg.utils.MyEditText;
import com.jalsator.wzzyy.tool.ffmpeg.FfmpegCommands;
import com.jalsator.wzzyy.tts.TtsManager;
import com.jalsator.wzzyy.tts.TtsSpeaker;
import com.jalsator.wzzyy.util.FileHelper;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.TimeUtil;
import com.jalsator.wzzyy.util.ToastUtil;
import com.garvolin.mylibraryingithub.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getLayoutId, initViews, initEvents, loadData and onClick override BaseFragment members;
 * initEvents dereferences views that initViews assigns, so initViews must run first.
 */
public class HomeFragment extends BaseFragment {

    //声音集合
    private HomeRecycleAdapter adapter;
    private TextView nextView,speedTextView,holdTextView;
    private LinearLayout popupLayout,modelLayout,listenLayout,speedLayout,holdLayout,speedButton,holdButton;
    private SeekBar speedSeekBar;
    /**
     * Shared by reference with the adapter, so loadData only appends beans and then asks for a
     * refresh (message 100); item clicks leave exactly one bean chosen.
     */
    private ArrayList<NewHomePersonBean.ListBean> voiceBeans = new ArrayList<>();
    private RecyclerView recyclerView;
    private MyEditText inputEdit;
    private ImageView listenIcon,speedIcon,holdIcon;
    private MediaPlayer mediaPlayer;
    private TextView holdHalfView,holdOneView,holdOneHalfView,holdTwoView,holdThreeView,textNumView;
    /**
     * Copy of text prepared by validateInput for the TtsSpeaker engine, rebuilt on every submit.
     */
    String cleanText;//科大
    /**
     * Copy of text prepared by validateInput for the TtsManager engine, rebuilt on every submit.
     */
    private  String ttsText;// 百度
    //当前数据
    private String text = "";
    /**
     * True means the next finished synthesis goes to goToSetting instead of being played; set by
     * the next button, cleared by onResume, goToSetting and the listen button.
     */
    private boolean pendingCompose = false;
    private boolean isSpeedShow= false,isHoldShow = false;
    /**
     * Read from speedSeekBar on each submit; the initial 50 is what the welcome prompt uses.
     * TtsSpeaker gets it unchanged, TtsManager gets it scaled down in startSynthesis.
     */
    private int progress = 50;  //语速progress
    /**
     * type picks the engine in startSynthesis; outputPath is set in loadData and reused as the
     * target of every later synthesis and conversion.
     */
    private String voiceName,type = "",outputPath = "";//合成的语音
    private TtsSpeaker ttsSpeaker; //讯飞
    private TtsManager ttsManager; //百度
    //handler
    TtsHandler ttsHandler = new TtsHandler();
    ResultHandler resultHandler = new ResultHandler();


    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen, for example from NewSettingActivity, drops any pending
        // next-step request so the next result is only played back.
        pendingCompose = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers the host activity with BaseFragment before delegating view creation to it.
        super.attachActivity(getActivity());//关联activity
        return super.onCreateView(inflater, container, savedInstanceState);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.new_fragment_home;
    }

    @Override
    protected void initViews(View view) {
        // Listeners use these fields without null checks, so each id must exist in
        // new_fragment_home.
        nextView = view.findViewById(R.id.new_home_next);//下一步
        speedTextView = view.findViewById(R.id.new_home_speed_tv);
        holdTextView = view.findViewById(R.id.new_home_hold_tv);
        modelLayout = view.findViewById(R.id.new_home_modle);
        speedButton = view.findViewById(R.id.new_home_speed);
        holdButton = view.findViewById(R.id.new_home_hold);
        listenLayout = view.findViewById(R.id.new_home_listen);//试听
        inputEdit = view.findViewById(R.id.new_home_input);//输入框
        recyclerView = view.findViewById(R.id.new_home_recycl);//声音列表
        textNumView = view.findViewById(R.id.new_home_textnum);//字数统计
        listenIcon = view.findViewById(R.id.new_home_listen_iv);//listen图标
        popupLayout = view.findViewById(R.id.popup_layout);
        speedLayout = view.findViewById(R.id.new_home_speed_layout);//语速条
        holdLayout = view.findViewById(R.id.new_home_hold_layout);//停顿
        speedIcon = view.findViewById(R.id.new_home_speed_iv);
        holdIcon = view.findViewById(R.id.new_home_hold_iv);
        holdHalfView = view.findViewById(R.id.new_hold_half);
        holdOneView = view.findViewById(R.id.new_hold_one);
        holdOneHalfView = view.findViewById(R.id.new_hold_onehalf);
        holdTwoView = view.findViewById(R.id.new_hold_two);
        holdThreeView= view.findViewById(R.id.new_hold_three);
        speedSeekBar = view.findViewById(R.id.new_speed_progress);//进度条
        // The fragment itself is the listener; onClick routes the clicks by view id.
        holdHalfView.setOnClickListener(this);
        holdOneHalfView.setOnClickListener(this);
        holdTwoView.setOnClickListener(this);
        holdThreeView.setOnClickListener(this);
        holdOneView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        holdButton.setOnClickListener(this);
        modelLayout.setOnClickListener(this);
        listenLayout.setOnClickListener(this);

    }

    @Override
    protected void initEvents() {
         // Starts empty; loadData fills the same list later and message 100 makes the adapter show
         // it.
         adapter = new HomeRecycleAdapter(voiceBeans,getHostActivity());//初始化适配器集合
        recyclerView.setAdapter(adapter);//为RecyclerView设置适配器
        // Clears the choose flag on every bean, marks only pos, copies its type and voiceshort
        // into the fields startSynthesis reads, then closes both the pause and speed panels.
        adapter.setOnItemClickListener((itemView, pos) -> {
                for (int i = 0;i<voiceBeans.size();i++){
                    voiceBeans.get(i).setChoose(false);
                }
                voiceBeans.get(pos).setChoose(true);
                adapter.notifyDataSetChanged();
                type = voiceBeans.get(pos).getType();
                voiceName=voiceBeans.get(pos).getVoiceshort();
                isHoldShow = false;
                isSpeedShow = false;
                holdLayout.setVisibility(View.GONE);
                if (type.equals("")){
                    holdIcon.setImageResource(R.mipmap.new_hold_gray);
                    holdTextView.setTextColor(Color.parseColor(""));
                }else {
                    holdIcon.setImageResource(R.mipmap.new_hold);
                    holdTextView.setTextColor(Color.parseColor(""));
                }
                speedLayout.setVisibility(View.GONE);
                speedIcon.setImageResource(R.mipmap.new_speed);
                speedTextView.setTextColor(Color.parseColor(""));

        });
        // RecyclerView lays out nothing until it has both an adapter and a layout manager; the
        // list scrolls sideways.
        LinearLayoutManager manager = new LinearLayoutManager(getHostActivity());//创建一个LinearLayoutManager对象
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);//对LinearLayoutManager设置横向布局
        recyclerView.setLayoutManager(manager);
        // While the pause panel is open, each cursor move shows and at once hides the soft
        // keyboard, leaving it hidden so the panel stays usable for inserting tags.
        inputEdit.setEditTextSelectChange((lastSelectionEnd, selectionEnd) -> {
                LogUtils.e("isHoldShow  " + isHoldShow);
                if (isHoldShow){
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
                    inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                }

        });
        // Snapshots the text before each change and, for a one-character delete of a trailing '>',
        // removes the rest of the tag in afterTextChanged so the tag disappears as a unit.
        inputEdit.addTextChangedListener(new TextWatcher() {
            private String previewStr;
            private boolean delFlag;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previewStr = s.toString();
                // count is how many existing characters are about to be replaced: normal typing
                // gives 0, a single backspace gives 1.
                if (count == 1) {
                    delFlag = true;
                } else {
                    delFlag = false;
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only reacts when the text before the change was longer than 3 characters and
                // ended with '>'; all offsets below are measured from the end of previewStr.
                if (delFlag && previewStr.length() > 3 && previewStr.charAt(previewStr.length() - 1) == '>') {
                    if (!previewStr.equals("") && !previewStr.equals("") && !previewStr.equals("") && !previewStr.substring(previewStr.length() - 4).equals("") && !previewStr.substring(previewStr.length() - 4).equals("") && !previewStr.substring(previewStr.length() - 4).equals("")) {
                        if (previewStr.equals("") || previewStr.equals("") || previewStr.length() > 5 && (previewStr.substring(previewStr.length() - 6).equals("") || previewStr.substring(previewStr.length() - 6).equals(""))) {
                            // previewStr is one character longer than s after the delete: with
                            // previewStr length 10, s has 9 and delete(4, 9) removes its last
                            // five, so six characters vanish in total.
                            s.delete(previewStr.length() - 6, previewStr.length() - 1); // 注意区间;
                        }
                    } else {
                        // Same arithmetic for a four-character tag: previewStr length 10 gives
                        // delete(6, 9), three characters removed on top of the one already erased.
                        s.delete(previewStr.length() - 4, previewStr.length() - 1); // 注意区间;
                    }
                }
                // Posted on every edit, including the deletions above, insertText and
                // setInputText, so the count is redone after this callback has returned.
                resultHandler.sendEmptyMessage(1);
            }
        });
        //合成欢迎音
        playOrSynthesize(getResources().getString(R.string.app_name_new)+"");
    }
    
    
     //请求服务端加载语音列表
    @Override
    protected void loadData() {
        // One path per loadData call, built from the music work directory and a time string; later
        // syntheses overwrite and replay this same file.
        outputPath = FileHelper.getMusicWorkDir() +   TimeUtil.getCurrentTimeString()+"";
        // The request has no parameters; each element of the response's "list" array is decoded
        // separately by Gson into a bean.
        HttpUtils.request(ApiUrls.allVoiceUrl, null, new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray array= jsonObject.getJSONArray("list");
                    // Beans are appended, not replaced, so another loadData call adds the same
                    // voices again.
                    for(int i = 0; i < array.length(); i++){
                        Gson gson=new Gson();//声明一个Gson对象
                        NewHomePersonBean.ListBean bean=gson.fromJson(array.get(i).toString() , NewHomePersonBean.ListBean.class);//将一个json格式的字符串转换为bean对象
                        voiceBeans.add(bean);
                    }
                    // An empty "list" makes get(0) throw IndexOutOfBoundsException, which the
                    // JSONException catch does not handle.
                    voiceBeans.get(0).setChoose(true);
                    voiceName=voiceBeans.get(0).getVoiceshort();
                    type = voiceBeans.get(0).getType();
                    // The refresh is posted to resultHandler so notifyDataSetChanged runs on that
                    // handler's thread, not on the callback's.
                    resultHandler.sendEmptyMessage(100);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Leaving the page while audio plays stops it with reset, which also puts the player back
        // in the idle state that setDataSource needs.
        super.setUserVisibleHint(isVisibleToUser);
        if ((mediaPlayer !=null) && mediaPlayer.isPlaying()){
            listenIcon.setImageResource(R.mipmap.new_play);
            mediaPlayer.reset();
        }
    }

    //点击合成音频，下一步
    public void submitText() {
        // Reads the text and the slider into the fields used by startSynthesis; nothing starts
        // unless validateInput accepts the text.
        text = inputEdit.getText().toString(); //文本
        progress = speedSeekBar.getProgress(); //语速
        if (validateInput()) {
            startSynthesis();
        }
    }

    //输入验证
    private boolean validateInput() {
        // Blank input only shows a toast; otherwise both engine copies are rebuilt from text.
        if (GeneralUtils.isBlank(text)) {
            ToastUtil.show(getContext(), "");
            return false;
        } else {
            // Each engine gets its own cleaned copy, so the two cleanup chains can differ.
            cleanText = text;
            cleanText = cleanText.replaceAll("","");
            cleanText = cleanText.replaceAll("","");
            cleanText = cleanText.replaceAll("","");
            cleanText = cleanText.replaceAll("","");//科大
            cleanText = cleanText.replaceAll("","");
            ttsText = text;
            ttsText = ttsText.replaceAll("","");
            ttsText = ttsText.replaceAll("","");
            ttsText = ttsText.replaceAll("","");
            ttsText = ttsText.replaceAll("","");//百度
            ttsText = ttsText.replaceAll("","");
            return true;
        }
    }


    //开始合成
    private void startSynthesis() {
        // The dialog opens first; every branch must close it, either directly in default or later
        // through message 300 or 400, or a FfmpegTask callback.
        showProgress("");
        switch (type) {
            case "讯飞":
                // Each engine object is created once on first use and reused; both report to
                // ttsHandler.
                if (ttsSpeaker == null) {
                    ttsSpeaker = TtsSpeaker.getInstance(getContext(), ttsHandler);
                }
                ttsSpeaker.setParams(voiceName, "100", progress  + "");
                // Writes straight to outputPath, so message 300 can play or forward the file with
                // no conversion.
                ttsSpeaker.synthesizeToUri(cleanText, outputPath);
                break;
            case "百度":
                if (ttsManager == null) {
                    ttsManager = TtsManager.create(getContext(), ttsHandler);
                }
                // Scales the slider by ten: 50 gives 5, 95 gives 9, and 100 gives 10, which the
                // next step lowers to 9, so values up to 100 end in 0 to 9.
                int baiduProgress = (int) (progress / 10.0);
                //百度的语速，转化后的值
                if (baiduProgress > 9) {
                    baiduProgress = baiduProgress - 1;
                }
                ttsManager.setVoiceParams(voiceName, "10", baiduProgress + "");
                // No output path is given here; completion arrives as message 302 and the PCM is
                // read from a fixed file there.
                ttsManager.synthesize(ttsText);
                break;
            // Reached while type still holds its initial value, before a voice is chosen; no
            // handler message follows, so only the dialog is closed.
            default:  //声音列表未加载
                hideProgress();
                break;
        }

    }

    //转码
    private void convertPcm(String pcmPath) {
        // Runs the command from getPcmConvertCmd with pcmPath as input and outputPath as output,
        // the same target the other engine writes.
        FfmpegTask ffmpegTask = new FfmpegTask(getActivity(), FfmpegCommands.getPcmConvertCmd(pcmPath, outputPath));
        ffmpegTask.setCallback(new ProgressCallback() {
            @Override
            public void onPrepare() {
                hideProgress();
                //跳转
                if (pendingCompose) {
                    goToSetting();
                } else {
                    playFile(outputPath);
                }
            }

            @Override
            public void onFinish() {
                hideProgress();
                Toast.makeText(getActivity(), "", Toast.LENGTH_LONG).show();
            }
        });
        // Started after setCallback so the callback is in place before any result is reported.
        ffmpegTask.execute();
    }

    /* 界面逻辑 */

    //设置欢迎音
    private void playOrSynthesize(String hintText) {
        // The welcome audio is cached as initVoice.mp3 and played with isVoice true, which leaves
        // the listen icon alone; without the file it is synthesized through TtsSpeaker, whose
        // completion reaches ttsHandler like any other synthesis.
        if (new File(FileHelper.getMusicWorkDir() + "initVoice.mp3").exists()) {
            playAudio(FileHelper.getMusicWorkDir() + "initVoice.mp3",true);
        } else {
            if (ttsSpeaker == null) {
                ttsSpeaker = TtsSpeaker.getInstance(getContext(), ttsHandler);
            }
            ttsSpeaker.setParams(voiceName, "100", progress  + "");
            ttsSpeaker.synthesizeToUri(hintText, FileHelper.getMusicWorkDir() + "initVoice.mp3");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.new_home_next:  //下一步  合成音频文件
                // The flag is set after submitText but still before ttsHandler reads it, since
                // results reach this thread only as queued handler messages.
                submitText();
                pendingCompose = true;
                break;
            case R.id.new_hold_half:
                // Each pause button inserts its own tag at the cursor through insertText.
                insertText("");
                break;
            case R.id.new_hold_one:
                insertText("");
                break;
            case R.id.new_hold_onehalf:
                insertText("");
                break;
            case R.id.new_hold_two:
                insertText("");
                break;
            case R.id.new_hold_three:
                insertText("");
                break;
            case R.id.new_home_speed://点击展示语速条
                // Toggles the speed panel; opening it closes the pause panel and clears
                // isHoldShow, so the cursor listener stops hiding the keyboard.
                if (isSpeedShow){
                    isSpeedShow = false;
                    speedLayout.setVisibility(View.GONE);
                    speedIcon.setImageResource(R.mipmap.new_speed);
                    speedTextView.setTextColor(Color.parseColor(""));
                }else {
                    isSpeedShow = true;
                    isHoldShow = false;
                    speedLayout.setVisibility(View.VISIBLE);
                    speedIcon.setImageResource(R.mipmap.new_speed1);
                    speedTextView.setTextColor(Color.parseColor(""));
                    holdLayout.setVisibility(View.GONE);
                    if (type.equals("")){
                        holdIcon.setImageResource(R.mipmap.new_hold_gray);
                        holdTextView.setTextColor(Color.parseColor(""));
                    }else {
                        holdIcon.setImageResource(R.mipmap.new_hold);
                        holdTextView.setTextColor(Color.parseColor(""));
                    }
                }
                break;
            case R.id.new_home_hold://点击展示停顿层
                // The pause panel only toggles for some voice types; for the others the button
                // does nothing.
                if (type.equals("")){
                }else {
                    if (isHoldShow){
                        isHoldShow = false;
                        holdLayout.setVisibility(View.GONE);
                        holdIcon.setImageResource(R.mipmap.new_hold);
                        holdTextView.setTextColor(Color.parseColor(""));
                    }else {
                        // isHoldShow also drives the cursor listener in initEvents, which keeps
                        // the keyboard hidden while this panel is open.
                        isHoldShow = true;
                        isSpeedShow = false;
                        holdLayout.setVisibility(View.VISIBLE);
                        holdIcon.setImageResource(R.mipmap.new_hold1);
                        holdTextView.setTextColor(Color.parseColor(""));
                        speedLayout.setVisibility(View.GONE);
                        speedIcon.setImageResource(R.mipmap.new_speed);
                        speedTextView.setTextColor(Color.parseColor(""));
                    }
                }
                break;
            case R.id.new_home_modle://我的模块
                // Both panels are closed before NewModleActivity opens with request code 101.
                isHoldShow = false;
                isSpeedShow = false;
                holdLayout.setVisibility(View.GONE);
                if (type.equals("")){
                    holdIcon.setImageResource(R.mipmap.new_hold_gray);
                    holdTextView.setTextColor(Color.parseColor(""));
                }else {
                    holdIcon.setImageResource(R.mipmap.new_hold);
                    holdTextView.setTextColor(Color.parseColor(""));
                }
                speedLayout.setVisibility(View.GONE);
                speedIcon.setImageResource(R.mipmap.new_speed);
                speedTextView.setTextColor(Color.parseColor(""));
                startActivityForResult(new Intent(getActivity(), NewModleActivity.class),101);
                break;
            case R.id.new_home_listen://试听
                // Works as play/stop: a playing player is reset and the icon restored, otherwise
                // the current text is synthesized and then played back.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.reset();
                    listenIcon.setImageResource(R.mipmap.new_play);
                } else {
                    // A 下一步 that made nothing (empty text, no voice, an error) leaves it set.
                    pendingCompose = false;
                    submitText();
                }
                break;
        }
    }

    //设置text
    public void setInputText(String text) {
        LogUtils.e("setText   " + text);
        // setText fires the TextWatcher, so the character count refreshes too.
        inputEdit.setText(text);
    }

    //输入框插入
    public void insertText(String tag) {
        // getSelectionStart is -1 without a cursor. With no cursor, or the cursor at the end, the
        // tag is appended; otherwise it goes before the character at index: "abc" with cursor 1
        // becomes "a", tag, "bc".
        int index = inputEdit.getSelectionStart();
        Editable editable = inputEdit.getEditableText();
        if (index < 0 || index >= editable.length()) {
            editable.append(tag);
        } else {
            editable.insert(index, tag);
        }
    }

    //界面跳转设置文本
    public void goToSetting(){
        // Stops the preview so it does not keep playing under the next screen.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.reset();
        }
        // The name is the first ten characters of the input, or all of it when shorter: "hello
        // world!" (12 characters) gives "hello worl".
        String textName = inputEdit.getText().toString().length() > 10 ? inputEdit.getText().toString().substring(0, 10) : inputEdit.getText().toString();
        Intent intent = new Intent(getActivity(), NewSettingActivity.class);  //去设置界面
        intent.putExtra("textName", textName);//名称
        // outputPath is the file just written by synthesis or by conversion.
        intent.putExtra("textpath", outputPath);//音频路径
        intent.putExtra("textInfo", inputEdit.getText().toString().replaceAll("",""));
        intent.putExtra("textNum", inputEdit.getText().toString().replaceAll("","").length());
        startActivityForResult(intent,102);
        // Cleared after launching so the next result defaults to playback.
        pendingCompose = false;
    }

    //播放合成的语音文件
    public void playFile(String audioPath){
        // isVoice false lets playAudio switch the listen icon between pause and play.
        playAudio(audioPath,false);
    }


    //播放音频
    public void playAudio(String audioPath,boolean isVoice){
        // One player is created on first use and reused; the reset calls in this class put it back
        // in the idle state that setDataSource requires.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            //设置要播放的资源
            mediaPlayer.setDataSource(audioPath);
            //异步准备
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //设置准备完成监听
        mediaPlayer.setOnPreparedListener(mediaPlayer -> {
            if(!mediaPlayer.isPlaying()){
                //开启播放
                mediaPlayer.start();
            }
            if (!isVoice){

                listenIcon.setImageResource(R.mipmap.new_pause);
            }
        });
        //设置完成监听  //播放完毕 复原
        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            mediaPlayer.reset();
            if (!isVoice){
                listenIcon.setImageResource(R.mipmap.new_play);
            }
        });
    }


    /* handler */

    //合成回调
    class TtsHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 201: //合成进行中  合成进度回调
                    // obj must be a boxed Integer; any other type throws ClassCastException here.
                    int Percent = (int)msg.obj;
                    LogUtils.e("percent  " + Percent);
                    showProgressWithPercent(Percent,"");
                    break;
                //合成结束
                case 302:  // 百度合成后 先转pcm
                    // Converts the fixed PCM file in the music work directory into outputPath; the
                    // FfmpegTask callbacks then finish the flow.
                    convertPcm(FileHelper.getMusicWorkDir() + "baidu.pcm");
                    break;
                case 300://合成完成

                    // Same ending as FfmpegTask's onPrepare: close the dialog, then forward or
                    // play depending on pendingCompose.
                    hideProgress();
                    //跳转
                    if (pendingCompose) {
                        goToSetting();
                    } else {
                        playFile(outputPath);
                    }
                    break;
                case 400: //合成错误
                    hideProgress();
                    // getContext() is null once the fragment is detached; the catch keeps a
                    // failing toast from escaping the handler.
                    try {
                        Toast.makeText(getContext(), "合成出错了，请重试", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
    //界面改变回调
    class ResultHandler extends Handler{
        @SuppressLint("")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 100:// 适配器 更新
                    // voiceBeans is already filled, so one full refresh shows all voices with the
                    // first one chosen.
                    adapter.notifyDataSetChanged();
                    break;
                default:

                    // 字数统计
                    if (GeneralUtils.notNull(inputEdit.getText().toString())) {
                        String textContent = inputEdit.getText().toString();
                        if (GeneralUtils.notBlank(textContent)) {
                            textNumView.setText(textContent.replaceAll("", "").length() + "");
                        }
                    }
            }
        }
    }




}
