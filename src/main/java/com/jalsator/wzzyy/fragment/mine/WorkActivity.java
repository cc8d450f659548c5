/*
 * Lists the .mp3 files in the audio work directory as MyWorkEntry rows in a ListView and plays one
 * at a time through the shared AudioPlayer when the adapter calls onRangeChanged. playingIndex and
 * each entry's playing flag keep at most one row marked, and onCompletion clears that mark.
 * Between onResume and onPause the activity is registered for sticky events: a WorkEntry hands
 * over the player that onPause later releases, and a ClassEvent's ad type decides whether back
 * actions start MainActivity or just finish. onPause also releases all JC video players.
 */
package com.jalsator.wzzyy.fragment.mine;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.kennyc.view.MultiStateView;
import com.jalsator.wzzyy.MainActivity;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.adapter.MyWorkAdapter;
import com.jalsator.wzzyy.callback.IndexListener;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.entry.ClassEvent;
import com.jalsator.wzzyy.entry.MyWorkEntry;
import com.jalsator.wzzyy.entry.SpeechInfoEvent;
import com.jalsator.wzzyy.entry.WorkEntry;
import com.jalsator.wzzyy.media.AudioPlayer;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.util.FileUtil;
import com.jalsator.wzzyy.util.GeneralUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的作品
 */

public class WorkActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener, IndexListener {

    @BindView(R.id.tv_title)
    TextView title;

    @BindView(R.id.iv_right)
    ImageView rightIv;

    @BindView(R.id.list)
    ListView mList;

    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;

    /**
     * Player taken from the latest sticky WorkEntry. onRangeChanged posts the shared player
     * itself, so this usually ends up as the same object that onPause releases.
     */
    private AudioPlayer workPlayer;

    private Unbinder unbinder;
    private ArrayList<MyWorkEntry> works;
    private MyWorkAdapter adapter;
    private AudioPlayer player;
    /**
     * -1 means no row is marked playing; otherwise it is the index in works of the marked row.
     */
    private int playingIndex;
    /**
     * Ad type from the last ClassEvent. It stays null until one arrives, and null leads both back
     * paths to finish().
     */
    private String currentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_work);
        unbinder = ButterKnife.bind(this);

        initTitle();
        initToolbar();

        loadWorks();
    }

    /**
     * Resets the player reference and playingIndex before rebuilding works, so marks from an
     * earlier load don't carry over. When the list is empty only the empty state is shown and no
     * adapter is created.
     */
    public void loadWorks() {
        player = AudioPlayer.getInstance();
        playingIndex = -1;

        works = new ArrayList<>();

        // Entries are later joined to audioWorkDir in onRangeChanged, so they are treated as names
        // relative to that directory.
        ArrayList<String> workFileList = FileUtil.listFilesWithSuffix(FilePaths.audioWorkDir, ".mp3");
        if (GeneralUtils.isEmptyCollection(workFileList)) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            ArrayList<MyWorkEntry> tempList = new ArrayList<>();
            for (String workName : workFileList) {
                // Every row starts unmarked; playback state comes only from onRangeChanged.
                tempList.add(new MyWorkEntry(workName, false));
            }
            works.clear();
            works.addAll(tempList);
            adapter = new MyWorkAdapter(this, this, works, this);
            mList.setAdapter(adapter);
        }
    }

    public void initTitle() {
        title.setText("我的作品");
    }

    public void initToolbar() {
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.mipmap.hint);
        // Deletes the temporary directory every time the screen is created.
        FileUtil.deleteRecursively(FilePaths.tempDir);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWorkEvent(WorkEntry workEntry) {
        MyLog.info("WorkFragment", "workEntry");
        // Kept so onPause can release this player.
        workPlayer = workEntry.getMediaManager();

        // Drops any sticky SpeechInfoEvent so it isn't delivered again to later subscribers.
        SpeechInfoEvent event = EventBus.getDefault().getStickyEvent(SpeechInfoEvent.class);
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onClassEvent(ClassEvent classEvent) {
        currentFragment = classEvent.getAdType();
        // Removing the sticky event after reading it stops the next register() in onResume from
        // redelivering the same ad type.
        ClassEvent stickyEvent = EventBus.getDefault().getStickyEvent(ClassEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only these four ad types start MainActivity. Any other value, including null,
            // finishes the activity. The check is repeated in onClick for ll_back.
            if ("AudioPayFragment".equals(currentFragment) || "VipPayVideoFragment".equals(currentFragment)
                    || "PreviewFragment".equals(currentFragment) || "VideoDisplayFragment".equals(currentFragment)) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_right, R.id.ll_back})
    @Optional
    public void onClick(View view) {
        // The ll_back case runs only when that view exists in the layout, since its binding is
        // @Optional.
        switch (view.getId()) {
            case R.id.iv_right:
                showHintDialog();
                break;

            case R.id.ll_back:
                if ("AudioPayFragment".equals(currentFragment) || "VipPayVideoFragment".equals(currentFragment)
                        || "PreviewFragment".equals(currentFragment) || "VideoDisplayFragment".equals(currentFragment)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
        }
    }

    private void showHintDialog() {
        final View contentView = View.inflate(this, R.layout.dialog_operate_hint, null);

        // The dialog is shown first, and its text and OK button are then looked up inside
        // contentView. OK only dismisses it.
        final Dialog dialog = DialogUIUtils.showCustomAlert(this, contentView).show();

        TextView hintContent = ButterKnife.findById(contentView, R.id.hint_content);
        TextView okTv = ButterKnife.findById(contentView, R.id.ok_tv);
        hintContent.setText(R.string.work_operate_hint);

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // onPause may have released the shared player; this takes the current one.
        player = AudioPlayer.getInstance();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (GeneralUtils.notNull(workPlayer)) {
            workPlayer.release();
        }
        JCVideoPlayer.releaseAllVideos();
        // Unregistering here balances the register() in onResume. EventBus throws if a subscriber
        // registers twice, so the two calls must stay paired.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onRangeChanged(int index, int type) {
        // type 1 starts the row and any other type stops it. Example: with row 0 playing,
        // selecting row 2 with type 1 unmarks row 0, marks row 2, sets playingIndex to 2, then
        // resets and plays audioWorkDir/name. The stop branch unmarks the row but leaves
        // playingIndex unchanged.
        String workPath = FilePaths.audioWorkDir + File.separator + works.get(index).getWorkName();
        if (type == 1) {
            if (playingIndex != -1) {
                works.get(playingIndex).setPlaying(false);
            }
            works.get(index).setPlaying(true);
            playingIndex = index;
            player.reset();
            player.play(workPath);
            // Because the activity is registered at this point, onWorkEvent receives this at once
            // and stores the player in workPlayer.
            EventBus.getDefault().postSticky(new WorkEntry(player));
        } else {
            works.get(index).setPlaying(false);
            player.stop();
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPositionSelected(int index) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The -1 guard skips completions that arrive when no row is marked.
        if (playingIndex != -1) {
            works.get(playingIndex).setPlaying(false);
            playingIndex = -1;
            adapter.notifyDataSetChanged();
        }
    }
}
