/*
 * Shows the videos the logged-in user has uploaded, fetched from a remote service into a ListView
 * inside a MultiStateView. loadWorks runs from initListeners: with no network it shows the error
 * state; otherwise it sends a request keyed by the stored username and, when the response comes
 * back, shows the empty state or a new UploadVideoAdapter. The pending call is kept so onDestroy
 * can cancel it, and video playback is released on pause and on destroy.
 */
package com.jalsator.wzzyy.fragment.mine;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kennyc.view.MultiStateView;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.adapter.UploadVideoAdapter;
import com.jalsator.wzzyy.entry.UploadVideoResp;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.app.tool.cache.PreferenceHelper;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.ui.BaseFragment;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.util.ToastUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

public class UploadedWorkFragment extends BaseFragment {

    @BindView(R.id.list)
    ListView listView;
    private Unbinder unbinder;
    private String tag = PayRecordFragment.class.getSimpleName();
    /**
     * Kept so onDestroy can cancel a request that is still running.
     */
    private Call<List<UploadVideoResp>> call;
    private UploadVideoAdapter adapter;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_uploaded_work, container, false);
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        loadWorks();
    }

    @Override
    public void initView() {
        super.initView();
    }

    public void loadWorks() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.show(getContext(), "网络连接异常~");
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        } else {
            // The request is keyed by the username saved in preferences, or by an empty string if
            // none has been saved.
            String username = new PreferenceHelper(getContext(), "username").getString("username", "");
            ApiService apiService = ServiceFactory.createService(ApiService.class, "http://203.0.113.10:8055/");
            call = apiService.getUploadedVideos(username);
            call.enqueue(new Callback<List<UploadVideoResp>>() {
                @Override
                public void onResponse(Call<List<UploadVideoResp>> call, Response<List<UploadVideoResp>> response) {
                    // A null body, as well as an empty list, leads to the empty state.
                    List<UploadVideoResp> videoList = response.body();
                    MyLog.info(tag, "payList: " + videoList);
                    if (GeneralUtils.isEmptyCollection(videoList)) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    } else {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        // A fresh adapter is built on each successful load instead of updating an
                        // existing one.
                        adapter = new UploadVideoAdapter(getActivity(), getContext(), videoList);
                        listView.setAdapter(adapter);
                    }
                }

                @Override
                public void onFailure(Call<List<UploadVideoResp>> call, Throwable t) {
                    MyLog.info(tag, t.getMessage());
                    // A call cancelled in onDestroy also ends here, with the fragment detached.
                    if (!call.isCanceled()) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        super.initData();
        title.setText("已上传作品");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any video played from the list whenever the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
        if (GeneralUtils.notNull(call)) {
            // Cancelling makes Retrofit call onFailure, where the isCanceled check keeps the
            // detached view from being touched.
            call.cancel();
        }
        if (GeneralUtils.notNull(unbinder)) {
            unbinder.unbind();
        }
    }
}
