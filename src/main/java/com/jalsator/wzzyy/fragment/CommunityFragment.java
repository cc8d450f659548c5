package com.jalsator.wzzyy.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.adapter.CommunityAdapter;
import com.jalsator.wzzyy.entry.CommunityResp;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.ui.BaseFragment;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.util.ToastUtil;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 社区: the works from Music.aspx; a tap plays a work and a second tap stops it.
 */
public class CommunityFragment extends BaseFragment {

    private ListView listView;
    private List<CommunityResp> works;
    private CommunityAdapter adapter;
    private Call<List<CommunityResp>> request;
    private Unbinder unbinder;
    private MediaPlayer player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        unbinder = ButterKnife.bind(this, view);
        listView = (ListView) view.findViewById(R.id.list);
        view.findViewById(R.id.ll_back).setVisibility(View.GONE);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        title.setText("社区");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Played to the end: the row shows play again.
                stopPlaying();
                adapter.notifyDataSetChanged();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommunityResp work = works.get(position);
                boolean wasPlaying = work.getPlayStatus() == 1;
                stopPlaying();
                if (!wasPlaying) {
                    try {
                        player.reset();
                        player.setDataSource("http://203.0.113.10:8054/" + work.getMusicurl());
                        player.prepare();
                        player.start();
                        work.setPlayStatus(1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void stopPlaying() {
        for (CommunityResp work : works) {
            if (work.getPlayStatus() == 1) {
                work.setPlayStatus(3);
                player.stop();
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.show(getContext(), "网络不畅通~");
            return;
        }
        request = ServiceFactory.createService(ApiService.class, "http://203.0.113.10:8055/").getCommunityMusic();
        request.enqueue(new Callback<List<CommunityResp>>() {
            @Override
            public void onResponse(Call<List<CommunityResp>> call, Response<List<CommunityResp>> response) {
                works = response.body();
                if (GeneralUtils.notEmptyCollection(works)) {
                    adapter = new CommunityAdapter(getContext(), works);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<List<CommunityResp>> call, Throwable t) {
                // A call cancelled in onDestroy also ends here, with the fragment detached.
                if (!call.isCanceled()) {
                    ToastUtil.show(getContext(), "网络不畅通~");
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            stopPlaying();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
        player.release();
        if (GeneralUtils.notNull(unbinder)) {
            unbinder.unbind();
        }
    }
}
