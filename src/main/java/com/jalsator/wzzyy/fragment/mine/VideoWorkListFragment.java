/*
 * Lists the .mp4 files stored in FilePaths.dubberVideoDir as the user's local dubbed works.
 * loadVideos runs while the view is created, wraps each path in a MyWorkEntry and gives the list
 * to MyWorkAdapter2, passing this fragment as its IndexListener; both listener callbacks do
 * nothing. The multi-state view switches between empty and content depending on whether any file
 * was found.
 */
package com.jalsator.wzzyy.fragment.mine;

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
import com.jalsator.wzzyy.adapter.MyWorkAdapter2;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.callback.IndexListener;
import com.jalsator.wzzyy.entry.MyWorkEntry;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.util.FileUtil;
import com.jalsator.wzzyy.util.GeneralUtils;

import java.util.ArrayList;

public class VideoWorkListFragment extends Fragment implements IndexListener {
    @BindView(R.id.list)
    ListView listView;
    /**
     * Bound optionally, so it is null if the layout lacks it; loadVideos still calls it without
     * checking, so the layout must contain it.
     */
    @Nullable
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    private Unbinder unbinder;
    private MyWorkAdapter2 adapter;
    private ArrayList<MyWorkEntry> works;
    private String tag = VideoWorkListFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, container, false);
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        // Called after binding, because loadVideos writes to listView and multiStateView straight
        // away.
        loadVideos();
        return view;
    }

    public void loadVideos() {
        works = new ArrayList<>();
        ArrayList<String> videoPaths = FileUtil.listFilesWithSuffix(FilePaths.dubberVideoDir, ".mp4");
        if (GeneralUtils.isEmptyCollection(videoPaths)) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            ArrayList<MyWorkEntry> entries = new ArrayList<>();
            for (String path : videoPaths) {
                // Each path becomes an entry with the flag set to false.
                entries.add(new MyWorkEntry(path, false));
            }
            MyLog.info(tag, videoPaths.toString());
            works.clear();
            works.addAll(entries);
            // The adapter gets this fragment as its IndexListener, so its range and selection
            // events arrive in the empty callbacks below.
            adapter = new MyWorkAdapter2(getActivity(), getContext(), works, this);
            listView.setAdapter(adapter);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (GeneralUtils.notNull(unbinder)) {
            unbinder.unbind();
        }
    }

    @Override
    public void onRangeChanged(int endIndex, int currentIndex) {

    }

    @Override
    public void onPositionSelected(int position) {

    }
}
