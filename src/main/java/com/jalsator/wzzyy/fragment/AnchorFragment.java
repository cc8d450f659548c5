package com.jalsator.wzzyy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.adapter.AnchorExpandableAdapter;
import com.jalsator.wzzyy.entry.VoiceInfoResp;
import com.jalsator.wzzyy.fragment.voice.VoiceDetailFragment;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.ui.BaseFragment;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主播: the voices from Voice.aspx grouped by tone; a tap opens VoiceDetailFragment with the voice.
 */
public class AnchorFragment extends BaseFragment {

    private ExpandableListView listView;
    private List<String> groups;
    private TreeMap<String, List<VoiceInfoResp>> voiceMap;
    private Call<List<VoiceInfoResp>> request;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anchor, container, false);
        unbinder = ButterKnife.bind(this, view);
        listView = (ExpandableListView) view.findViewById(R.id.anchor_list);
        view.findViewById(R.id.ll_back).setVisibility(View.GONE);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        title.setText("主播");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Sticky, so VoiceDetailFragment receives it when it registers.
                EventBus.getDefault().postSticky(voiceMap.get(groups.get(groupPosition)).get(childPosition));
                getFragmentManager().beginTransaction().hide(AnchorFragment.this)
                        .add(R.id.main_fragment_layout, new VoiceDetailFragment()).addToBackStack(null).commit();
                return true;
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.show(getContext(), "网络不畅通~");
            return;
        }
        request = ServiceFactory.createService(ApiService.class, "http://203.0.113.10:8055/").getVoiceList("SelectALL", "1.2");
        request.enqueue(new Callback<List<VoiceInfoResp>>() {
            @Override
            public void onResponse(Call<List<VoiceInfoResp>> call, Response<List<VoiceInfoResp>> response) {
                List<VoiceInfoResp> body = response.body();
                if (GeneralUtils.notEmptyCollection(body)) {
                    // Groups keep the order in which their tone first appears.
                    groups = new ArrayList<>();
                    voiceMap = new TreeMap<>();
                    for (VoiceInfoResp voice : body) {
                        if (!voiceMap.containsKey(voice.getTone())) {
                            groups.add(voice.getTone());
                            voiceMap.put(voice.getTone(), new ArrayList<VoiceInfoResp>());
                        }
                        voiceMap.get(voice.getTone()).add(voice);
                    }
                    listView.setAdapter(new AnchorExpandableAdapter(getContext(), groups, voiceMap));
                }
            }

            @Override
            public void onFailure(Call<List<VoiceInfoResp>> call, Throwable t) {
                // A call cancelled in onDestroy also ends here, with the fragment detached.
                if (!call.isCanceled()) {
                    ToastUtil.show(getContext(), "网络不畅通~");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
        if (GeneralUtils.notNull(unbinder)) {
            unbinder.unbind();
        }
    }
}
