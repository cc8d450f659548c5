/*
 * An Android screen for styling one caption and exporting it as an image. onCreate binds the
 * views, then initViews sets the default texts, matches the seek bar to the caption's text size
 * and sizes the caption box. initData fills two horizontal lists, one of colour schemes and one of
 * fonts, and setListeners makes taps on them restyle captionTv. Tapping the caption opens an edit
 * dialog, and the right title button snapshots captionTv to a file, posts the path as a sticky
 * EventBus event and finishes. The Unbinder from binding is released in onDestroy.
 */
package com.jalsator.wzzyy;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.jalsator.wzzyy.adapter.TextStyleAdapter;
import com.jalsator.wzzyy.adapter.TextTypeAdapter;
import com.jalsator.wzzyy.callback.ItemClickSupport;
import com.jalsator.wzzyy.entry.PicPathEvent;
import com.jalsator.wzzyy.entry.StyleEntry;
import com.jalsator.wzzyy.entry.TextTypeEntry;
import com.jalsator.wzzyy.util.DensityUtils;
import com.jalsator.wzzyy.util.ViewSnapshotUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑字幕
 */
public class AlterCaptionActivity extends AppCompatActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_back)
    LinearLayout backLayout;
    @BindView(R.id.tv_right)
    TextView rightTv;
    @BindView(R.id.caption_tv)
    TextView captionTv;
    @BindView(R.id.style_rv) RecyclerView styleRv;
    @BindView(R.id.ttf_rv) RecyclerView ttfRv;
    @BindView(R.id.text_size_sb) SeekBar textSizeSb;
    private Unbinder unbinder;
    private ArrayList<StyleEntry> styleList;
    TextStyleAdapter styleAdapter;
    private ArrayList<TextTypeEntry> ttfList;
    TextTypeAdapter ttfAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_alter_caption);
        // Binding has to come first because it fills the @BindView fields that initViews, initData
        // and setListeners all use; without it those fields stay null.
        unbinder = ButterKnife.bind(this);
        initViews();
        initData();
        setListeners();
    }

    @OnClick({R.id.ll_back, R.id.tv_right, R.id.caption_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right:
                // A null path counts as failure, so the screen stays open and shows a toast
                // instead of finishing.
                String path = ViewSnapshotUtil.saveSnapshot(captionTv);
                if (path != null) {
                    finish();
                    //发送事件
                    EventBus.getDefault().postSticky(new PicPathEvent(path));
                    Log.i("AlterCaptionActivity", "onClick: " + path);
                } else {
                    Toast.makeText(this, "制作图片失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.caption_tv:
                showEditCaptionDialog();
                break;
            default:
                break;

        }
    }

    private void showEditCaptionDialog() {
        View view = View.inflate(this, R.layout.dialog_alter_caption, null);
        // The dialog is shown before its buttons are wired; the listeners below capture it and
        // editText as final locals.
        final Dialog dialog = DialogUIUtils.showCustomAlert(this, view).show();
        TextView cancelView;
        TextView okView;
        final EditText editText;
        ImageView clearImageView;
        cancelView = ButterKnife.findById(view, R.id.cancel);
        okView = ButterKnife.findById(view, R.id.ok);
        clearImageView = ButterKnife.findById(view, R.id.clear_image);
        editText = ButterKnife.findById(view, R.id.name_et);
        // Pre-fills the field with the current caption, which on first open is the placeholder set
        // in initViews.
        editText.setText(captionTv.getText().toString());
        clearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the input; the caption itself changes only when OK is pressed.
                editText.setText(null);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // An empty string is accepted and leaves the caption box blank.
                captionTv.setText(text);
                dialog.dismiss();
            }
        });
    }

    private void initViews() {
        tvTitle.setText("编辑字幕");
        rightTv.setText("完成");
        captionTv.setText("点击编辑字幕");
        //根据textView的size设置seekBar的progress
        int size = DensityUtils.pxToSp(this, captionTv.getTextSize());
        Log.i("AlterCaptionActivity", "initView: " + size);
        // The progress holds twice the sp value, for example 18sp becomes 36; onStopTrackingTouch
        // halves it back, so an odd progress such as 37 truncates to 18sp.
        textSizeSb.setProgress(size * 2);
        //动态获得屏幕宽度
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        //设置字幕显示框高度为屏幕宽度的2/3
        captionTv.setHeight(screenWidth * 2 / 3);
    }

    private void initData() {
        // The three arrays are parallel and indexed together; the loop runs to textColors.length,
        // so a shorter colour-code array would throw ArrayIndexOutOfBoundsException.
        String[] textColors = new String[]{"白色","紫色","黄色","红色","黑色", "蓝色", "灰色"};
        String[] textColorCodes = new String[]{"#FFFFFF", "#FFFFFF", "#FFCC33","#FF0A47","#000000",
                "#0033CC","#999999"};
        String[] bgColorCodes = new String[]{ "#000000", "#6633FF", "#000000","#FFFFFF", "#FFFFFF",
                "#FFFFFF", "#FFFFFF"};
       //初始化styleList中元素
        styleList = new ArrayList<StyleEntry>();
        for (int i = 0; i < textColors.length; i++) {
            // The constructor takes the background colour first, then the display name, then the
            // text colour.
            styleList.add(new StyleEntry(bgColorCodes[i], textColors[i],
                    textColorCodes[i]));
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        styleRv.setLayoutManager(manager);
        styleRv.setHasFixedSize(true);
        styleRv.addItemDecoration(new SpaceItemDecoration(3));
        styleAdapter = new TextStyleAdapter(this, styleList);
        styleRv.setAdapter(styleAdapter);

        //初始化ttfList
        ttfList = new ArrayList<>();
        String[] titles = new String[]{"默认", "行楷", "静蕾简体", "流行简体"};
        // A null entry means the system default font; the other entries name files under the
        // assets fonts folder, matched by index to titles.
        String[] types = new String[]{null,"stxingkaiji.ttf", "staticgreysimplified.TTF", "popsimp.ttf"};
        for (int j=0;j<titles.length;j++){
            ttfList.add(new TextTypeEntry(titles[j], types[j]));
        }
        LinearLayoutManager ttfManager = new LinearLayoutManager(this);
        ttfManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ttfRv.setLayoutManager(ttfManager);
        ttfRv.setHasFixedSize(true);
        ttfRv.addItemDecoration(new SpaceItemDecoration(3));
        ttfAdapter = new TextTypeAdapter(this, ttfList);
        ttfRv.setAdapter(ttfAdapter);
}

    private void setListeners() {
        //设置styleList的点击事件
        ItemClickSupport.OnItemClickListener styleItemListener =
                new  ItemClickSupport.OnItemClickListener(){
                    @Override
                    public void onItemClick(RecyclerView parent, int position, View view) {
                        // position indexes styleList directly, so the adapter must show the
                        // entries in the same order as the list.
                        StyleEntry styleEntry = styleList.get(position);
                        //根据选择更改字幕颜色
                        captionTv.setTextColor(Color.parseColor(styleEntry.getTextColor()));
                        captionTv.setBackgroundColor(Color.parseColor(styleEntry.getBgColor()));
                    }
                };
        ItemClickSupport.attachTo(styleRv).setOnItemClickListener(styleItemListener);
        //设置ttf的点击事件
        ItemClickSupport.OnItemClickListener ttfItemListener =
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, int position, View view) {
                        TextTypeEntry typeEntry = ttfList.get(position);
                        //根据选择更改字幕字体
                        if (typeEntry.getType() != null) {
                            // The font is loaded from assets on every tap, for example the path
                            // fonts/popsimp.ttf; createFromAsset fails at runtime if the file is
                            // absent.
                            Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/" + typeEntry.getType());
                            captionTv.setTypeface(typeface);
                        } else {
                            captionTv.setTypeface(Typeface.DEFAULT);
                        }
                    }
                };
        ItemClickSupport.attachTo(ttfRv).setOnItemClickListener(ttfItemListener);
        // Only onStopTrackingTouch applies a size, so the caption does not change while the thumb
        // is being dragged.
        textSizeSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //根据progress设置textView的sp
                int sp = seekBar.getProgress() / 2;
                // Converts the halved progress to pixels and sets it in px units, so that it
                // matches the sp conversion done in initViews.
                int px = DensityUtils.spToPx(AlterCaptionActivity.this, sp);
                captionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check skips unbinding if onCreate never reached the bind call.
        if (unbinder != null){
            unbinder.unbind();
        }
    }
}
