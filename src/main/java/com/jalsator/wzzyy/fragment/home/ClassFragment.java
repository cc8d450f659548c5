/*
 * Shows the list of ad entries for a category and opens MakeFragment for the one the user taps.
 * The category name arrives as a sticky AudioEvent, and onMessageEvent stores it before calling
 * loadAdInfos, which fetches the list with Retrofit and fills adInfos and a new HomeAdapter. The
 * row click listener set in loadData needs those two fields already filled. On a tap it makes sure
 * the entry's background music file is on disk, downloading it with MusicDownloadTask if needed.
 * It then swaps to MakeFragment and posts the entry as a sticky event. lastClickPosition and
 * loading are shared by the click handler, the download task and onPause, and together they block
 * taps that arrive while a download runs.
 */
package com.jalsator.wzzyy.fragment.home;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.kennyc.view.MultiStateView;
import com.jalsator.media.base.AudioEvent;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.adapter.HomeAdapter;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.entry.AdInfoResp;
import com.jalsator.wzzyy.fragment.MakeFragment;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.ui.BaseFragment;
import com.jalsator.wzzyy.util.FileUtil;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassFragment extends BaseFragment {
    private Unbinder unbinder;
    private static String TAG = ClassFragment.class.getSimpleName();
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.ll_back)
    LinearLayout backLayout;
    @BindView(R.id.iv_right)
    ImageView rightBtn;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.again_load)
    Button againLoadBtn;

    /**
     * Replaced by each successful response, together with adapter; row positions from the ListView
     * index straight into this list.
     */
    private HomeAdapter adapter;
    private List<AdInfoResp> adInfos;
    private String categoryName;
    /**
     * Static, so every getInstance call returns the same fragment for as long as the class stays
     * loaded.
     */
    private static Fragment instance;
    /**
     * Row of the last accepted tap, or -1 when no row is held; onPause and a failed download reset
     * it to -1.
     */
    private int lastClickPosition = -1;
    /**
     * True from the start of a download until onPostExecute. While it is set, every further tap
     * only shows a toast.
     */
    private boolean loading = false;
    /**
     * Kept so onDestroy can cancel a fetch that is still running; each loadAdInfos call replaces
     * it.
     */
    Call<List<AdInfoResp>> request;


    /**
     * Creates the fragment lazily on the first call, checking again inside the class lock so two
     * racing callers do not each build one.
     */
    public static Fragment getInstance() {
        if (GeneralUtils.isNull(instance)) {
            synchronized (ClassFragment.class) {
                if (GeneralUtils.isNull(instance)) {
                    instance = new ClassFragment();
                }
            }
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class, container, false);
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    @OnClick({R.id.ll_back, R.id.again_load})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.again_load:
                // Ignores retry taps while a fetch is already showing the loading state, so no
                // second request is enqueued.
                if (multiStateView.getViewState() != MultiStateView.VIEW_STATE_LOADING) {
                    loadAdInfos();
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // categoryName is null until the sticky event arrives; onMessageEvent sets the title again
        // once it does.
        title.setText(categoryName);
    }

    @Override
    public void loadData() {
        super.loadData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Blocks a repeat tap on the held row as well as any tap while a download runs.
                // After a cached entry opens, lastClickPosition stays on it, so tapping that row
                // again only toasts until onPause resets it.
                if (lastClickPosition == position || loading) {
                    ToastUtil.show(getContext(), "正在拼命加载中...");
                    return;
                }
                // Moves the loading mark to the new row: tapping row 2 after row 0 sets row 2 true
                // and row 0 false, then redraws the list.
                adInfos.get(position).setLoading(true);
                if (lastClickPosition != -1) {
                    adInfos.get(lastClickPosition).setLoading(false);
                }
                adapter.notifyDataSetChanged();
                String musicUrl = "http://203.0.113.1:8054/" + adInfos.get(position).getBackMusicUrl();
                MyLog.info("ClassFragment", "musicUrl: " + musicUrl);
                // The cache name is the last URL segment, so ".../bg/a.mp3" is stored as a.mp3 in
                // bgMusicDir; two entries with the same file name share one cached file.
                String fileName = musicUrl.substring(musicUrl.lastIndexOf("/") + 1);
                final String localPath = FilePaths.bgMusicDir + File.separator + fileName;
                MyLog.info(TAG, "onItemClick: " + localPath);
                if (!FileUtil.pathExists(localPath)) {
                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        // Set before the task starts, so taps made during the download are blocked
                        // by the check above.
                        loading = true;
                        new MusicDownloadTask(position, localPath).execute(musicUrl);
                    } else {
                        ToastUtil.show(getContext(), "请检查网络~");
                        // Returns before lastClickPosition is updated, so the same row can be
                        // tapped again once the network is back.
                        return;
                    }
                } else {
                    getFragmentManager().popBackStack();
                    // Pops the top back-stack entry, then hides this fragment under MakeFragment
                    // and records that on the back stack.
                    getFragmentManager().beginTransaction().hide(ClassFragment.this).add(R.id.main_fragment_layout, MakeFragment.getInstance()).addToBackStack(null).commit();

                    // Sticky, so MakeFragment receives the entry even if it subscribes after this
                    // post.
                    EventBus.getDefault().postSticky(adInfos.get(position));
                }
                // Reached by both the cached path and the download path, so the download task can
                // find the tapped row here.
                lastClickPosition = position;

            }
        });
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    /**
     * Downloads one music file to filePath on a worker thread, then on the UI thread either opens
     * MakeFragment for the row at position or reports the failure.
     */
    private class MusicDownloadTask extends AsyncTask<String, Void, Void> {
        private String filePath;
        private int position;

        public MusicDownloadTask(int position, String filePath) {
            this.position = position;
            this.filePath = filePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // params[0] is the full music URL built in the click handler.
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                Log.i(TAG, "doInBackground: " + filePath);
                // On an IOException the part written is deleted, so onPostExecute finds no file.
                FileUtil.copyStream(connection.getInputStream(), filePath);
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                FileUtil.deleteIfExists(filePath);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {

                // Clears the mark on the row that started this task, since other taps were blocked
                // while it ran. The clear is skipped if onPause has already reset the position to
                // -1.
                if (lastClickPosition != -1) {
                    adInfos.get(lastClickPosition).setLoading(false);
                    adapter.notifyDataSetChanged();
                }
                loading = false;
                // A failed download opens nothing; the row can be tapped again.
                if (!FileUtil.pathExists(filePath)) {
                    lastClickPosition = -1;
                    ToastUtil.show(getContext(), "下载失败，请重试~");
                    return;
                }
                // getActivity() in the next line is not checked; any exception in this block is
                // only printed.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
                getActivity().getSupportFragmentManager().beginTransaction().hide(ClassFragment.this).add(R.id.main_fragment_layout, MakeFragment.getInstance()).addToBackStack(null).commit();
                // Uses the position saved in the task, not lastClickPosition, which onPause may
                // have reset during the download.
                EventBus.getDefault().postSticky(adInfos.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With no network, shows the error state without making a request. Otherwise it shows the
     * loading state, which also gates the retry button in onClick.
     */
    public void loadAdInfos() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            return;
        }
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        ApiService apiService = ServiceFactory.createService(ApiService.class, "http://203.0.113.1:8055/");
        request = apiService.getAds(categoryName);
        request.enqueue(new Callback<List<AdInfoResp>>() {
            @Override
            public void onResponse(Call<List<AdInfoResp>> call, Response<List<AdInfoResp>> response) {
                // Retrofit's body() is null for a non-2xx response. The list is shown only when
                // notEmptyCollection accepts the result; otherwise the empty state is shown.
                adInfos = response.body();
                if (GeneralUtils.notEmptyCollection(adInfos)) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    adapter = new HomeAdapter(getContext(), adInfos);
                    listView.setAdapter(adapter);
                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }

            @Override
            public void onFailure(Call<List<AdInfoResp>> call, Throwable throwable) {
                // Cancelling the call in onDestroy also delivers onFailure, which can arrive after
                // unbind has nulled the view.
                if (multiStateView != null)
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        });

    }


    /**
     * Because the subscription is sticky, a category posted before this fragment registered is
     * still delivered. Removing the event afterwards keeps it from being delivered to this
     * subscriber again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Override
    public void onMessageEvent(AudioEvent event) {
        categoryName = event.getMsg();
        Log.i(TAG, "onMessageEvent: " + categoryName);
        AudioEvent stickyEvent =
                EventBus.getDefault().getStickyEvent(AudioEvent.class);
        if(stickyEvent != null) {
            // Consume the sticky event
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        title.setText(categoryName);
        loadAdInfos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears both guards when the fragment pauses, so any row can be tapped after returning
        // from MakeFragment.
        lastClickPosition = -1;
        loading = false;
        if (lastClickPosition != -1) {
            adInfos.get(lastClickPosition).setLoading(false);
        }
        MyLog.info(TAG, "lastClickPosition: " + lastClickPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending fetch before the views are unbound.
        if (GeneralUtils.notNull(request) ) {
            request.cancel();
        }
        if (GeneralUtils.notNull(unbinder)) {
            unbinder.unbind();
        }
    }
}
