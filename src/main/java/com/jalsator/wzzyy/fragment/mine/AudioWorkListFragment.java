/*
 * Lists the .mp3 files in the audio work directory and lets the user play one at a time through
 * the shared AudioPlayer. Play and stop taps come back from MyWorkAdapter as onRangeChanged, which
 * moves the single playing flag in workList, drives the player and tells the adapter to redraw.
 * playingPosition ties the list, the player and onCompletion together. The fragment registers with
 * EventBus when its view is created and unregisters in onPause.
 */
package com.jalsator.wzzyy.fragment.mine;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kennyc.view.MultiStateView;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.adapter.MyWorkAdapter;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.callback.IndexListener;
import com.jalsator.wzzyy.entry.MyWorkEntry;
import com.jalsator.wzzyy.entry.WorkEntry;
import com.jalsator.wzzyy.media.AudioPlayer;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.util.FileUtil;
import com.jalsator.wzzyy.util.GeneralUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioWorkListFragment extends Fragment implements MediaPlayer.OnCompletionListener, IndexListener {
    @BindView(R.id.list)
    ListView listView;
    @Nullable
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    private Unbinder unbinder;

    private MyWorkAdapter adapter;
    private ArrayList<MyWorkEntry> workList;
    private String TAG = AudioWorkListFragment.class.getSimpleName();
    private AudioPlayer player;
    /**
     * While not -1 it indexes workList, and the adapter exists.
     */
    private int playingPosition = -1; //当前播放 item 的position

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.listview, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        super.onCreateView(inflater, container, savedInstanceState);
        // The check avoids a second registration when the view is recreated; onPause unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadWorks();
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWorkEvent(WorkEntry event) {

    }

    /**
     * Rebuilds workList from the directory listing and swaps in a new adapter, resetting the
     * playing index. Each name becomes a MyWorkEntry that is not playing.
     */
    public void loadWorks() {
        player = AudioPlayer.getInstance();
        playingPosition = -1;
        workList = new ArrayList<>();

        //只加载格式为 .mp3 的声音媒体文件
        ArrayList<String> workListFileNames = FileUtil.listFilesWithSuffix(FilePaths.audioWorkDir, ".mp3");
        // With no files no adapter is created, so adapter stays null until a later load finds
        // files.
        if (GeneralUtils.isEmptyCollection(workListFileNames)) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            ArrayList<MyWorkEntry> list = new ArrayList<>();
            for (String name : workListFileNames) {
                list.add(new MyWorkEntry(name, false));
            }
            MyLog.info(TAG, workListFileNames.toString());
            workList.clear();
            workList.addAll(list);
            // The fragment is passed as the IndexListener, so play and stop taps come back as
            // onRangeChanged.
            adapter = new MyWorkAdapter(getActivity(), getContext(), workList, this);
            listView.setAdapter(adapter);
        }
    }

    /**
     * selectedNumber 1 means play and anything else means stop. For example, with item 2 playing,
     * a play tap on item 5 clears item 2's flag, flags item 5, sets playingPosition to 5, then
     * resets the player and plays the file.
     */
    @Override
    public void onRangeChanged(int position, int selectedNumber) {
        MyWorkEntry myWork = workList.get(position);
        String filePath = FilePaths.audioWorkDir + File.separator + myWork.getWorkName();

        MyLog.info(TAG, "MyWorkAdapter: onItemPlayClickListener, " + filePath + ", " + selectedNumber);

        if (selectedNumber == 1) {
            if (playingPosition != -1) {
                workList.get(playingPosition).setPlaying(false);
            }
            workList.get(position).setPlaying(true);
            playingPosition = position;
            player.reset();
            player.play(filePath);

            // Posted without sticky, so only subscribers already registered receive the player.
            EventBus.getDefault().post(new WorkEntry(player));
        } else {
            workList.get(position).setPlaying(false);
            player.stop();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPositionSelected(int position) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MyLog.info(TAG, "onCompletion ");
        if (playingPosition != -1) {
            workList.get(playingPosition).setPlaying(false);
            playingPosition = -1;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the index is dropped; the entry's playing flag and the player keep their state.
        playingPosition = -1;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        MyLog.info("WorkFragment", "setUserVisibleHint: " + isVisibleToUser);
        if (!isVisibleToUser) {  // fragment 处于不可见状态
            playingPosition = -1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (GeneralUtils.notNull(unbinder)) {
            unbinder.unbind();
        }
    }
}
