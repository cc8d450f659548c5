/*
 * Lets the user pick a background track. initViews loads audio entries from
 * FileUtil.queryAudioEntries into a RecyclerView list. A tap on an item posts an AudioEvent with
 * the tapped position and the whole list on EventBus, then closes the screen. The back area also
 * just closes it.
 */
package com.jalsator.wzzyy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsator.media.base.AudioEvent;
import com.jalsator.wzzyy.adapter.AudioChoiceAdapter;
import com.jalsator.wzzyy.callback.ViewPositionListener;
import com.jalsator.wzzyy.entry.AudioEntry;
import com.jalsator.wzzyy.util.DensityUtils;
import com.jalsator.wzzyy.util.FileUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class MusicActivity extends AppCompatActivity {

    private final String TAG = MusicActivity.class.getSimpleName();

    @BindView(R.id.music_rv)
    RecyclerView musicRv;
    @BindView(R.id.ll_back)
    LinearLayout backLayout;
    @BindView(R.id.tv_title)
    TextView titleTv;

    /**
     * Shared by the adapter and the click listener, so the positions the adapter reports index
     * straight into this list.
     */
    private ArrayList<AudioEntry> musicList;
    private AudioChoiceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        ButterKnife.bind(this);
        initViews();
        // initListener uses adapter, which initViews creates, so these two calls must stay in this
        // order.
        initListener();
    }

    @OnClick({R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;

            default:
                break;
        }
    }

    private void initViews() {
        titleTv.setText("背景音乐");
        musicList = FileUtil.queryAudioEntries(this);
        Log.i(TAG, musicList.toString());
        adapter = new AudioChoiceAdapter(this, musicList);
        musicRv.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that adapter content changes do not alter its own size, which lets it
        // skip a relayout.
        musicRv.setHasFixedSize(true);
        int space = DensityUtils.dp2px(this, 1.0F);
        // Gives SpaceItemDecoration a spacing of 1 dp, converted to pixels.
        musicRv.addItemDecoration(new SpaceItemDecoration(space));
        musicRv.setAdapter(adapter);
    }

    private void initListener() {
        adapter.setOnItemClickListener(new ViewPositionListener() {
            @Override
            public void onPositionClick(View view, int position) {
                String musicUrl = musicList.get(position).fileUrl;
                Log.i(TAG, "position: " + position + ", " + musicList.get(position).toString() + ", musicUrl=" + musicUrl);
                // Sends the whole list with the index rather than a single entry, so the receiver
                // looks up the chosen entry itself.
                EventBus.getDefault().post(new AudioEvent(position, musicList));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
