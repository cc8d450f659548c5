/*
 * Shows a two-list picker of speaker voices: mainLv holds five fixed categories and moreLv holds
 * the voices of the selected category. loadVoices() fetches the full voice list asynchronously
 * through Retrofit, groups it by tone into voiceMap, and builds both adapters, with moreLv
 * starting on the first category. multiStateView shows the loading, empty and error states.
 * Tapping a category refills moreVoices from voiceMap. Tapping a voice posts it as a sticky
 * SpeechInfoEvent on the default EventBus and pops this fragment off the back stack, and
 * onDestroy() cancels the last call and unbinds the views.
 */
package com.jalsator.wzzyy.fragment.home;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.kennyc.view.MultiStateView;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.adapter.MainSpeakerImageAdapter;
import com.jalsator.wzzyy.adapter.VoiceListAdapter;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.entry.SpeechInfoEvent;
import com.jalsator.wzzyy.entry.VoiceInfoResp;
import com.jalsator.wzzyy.fragment.MakeFragment;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;

public class SpeakersFragment extends BaseFragment {

    /**
     * Shared across calls to getInstance(), so the same fragment object is returned after the
     * first creation.
     */
    private static Fragment instance;

    private static String TAG = SpeakersFragment.class.getSimpleName();

    @BindView(R.id.main_list)
    ListView mainLv;
    @BindView(R.id.more_list)
    ListView moreLv;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.again_load)
    Button againLoadBtn;

    /**
     * Most recent voice-list call, kept so onDestroy() can cancel it; each retry overwrites it.
     */
    private Call<List<VoiceInfoResp>> request;
    private Unbinder unbinder;

    private MainSpeakerImageAdapter mainAdapter;
    private VoiceListAdapter moreAdapter;

    /**
     * Positions in mainLv map to indexes here; set only after a successful load.
     */
    private List<String> categories;

    /**
     * Maps each category label to the voices shown for it; after a successful load every label in
     * categories has an entry, possibly empty.
     */
    private TreeMap<String, List<VoiceInfoResp>> voiceMap;
    /**
     * Backing list that moreAdapter was built from; on a category change it is cleared and
     * refilled in place, then the adapter is notified.
     */
    private List<VoiceInfoResp> moreVoices;

    /**
     * Double-checked creation: the null test is repeated inside the lock so two threads that both
     * pass the first test still create only one instance.
     */
    public static Fragment getInstance() {
        if (GeneralUtils.isNull(instance))
            synchronized (MakeFragment.class) {
                if (GeneralUtils.isNull(instance))
                    instance = new SpeakersFragment();
            }
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before the base call, so anything that call triggers already sees the
        // annotated fields set.
        View view = inflater.inflate(R.layout.fragment_speakers, container, false);
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    /**
     * Back pops this fragment from the back stack. Retry is ignored while a load is already
     * running, so a second request is not started on top of the first.
     */
    @Override
    @OnClick({R.id.again_load,R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.again_load:
                if (multiStateView.getViewState() != MultiStateView.VIEW_STATE_LOADING){
                    loadVoices();
                }
                break;
        }
    }

    @Override
    public void loadData() {
        // Selecting position n highlights it and swaps the voice list to
        // voiceMap.get(categories.get(n)); for example, tapping position 2 shows the voices
        // grouped under the third label, 男声.
        mainLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mainAdapter.setSelectedPosition(position);
                mainAdapter.notifyDataSetChanged();
                moreVoices.clear();
                moreVoices.addAll(voiceMap.get(categories.get(position)));
                moreAdapter.notifyDataSetChanged();
            }
        });

        // The chosen voice is posted sticky so a subscriber that registers after this fragment is
        // popped still receives it.
        moreLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectedPosition(position);
                moreAdapter.notifyDataSetChanged();
                VoiceInfoResp data = moreVoices.get(position);
                EventBus.getDefault().postSticky(new SpeechInfoEvent(data));
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Loading starts as soon as the listeners are set up.
        loadVoices();
    }

    /**
     * Without a connection the error state is shown and no request is sent; the retry button can
     * then call this again.
     */
    private void loadVoices() {
        if (!NetworkUtils.isNetworkConnected(getActivity())){
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

            ApiService apiService = ServiceFactory.createService(ApiService.class
                    , "http://203.0.113.10:8055/");
            request = apiService.getVoiceList("SelectALL", "1.2");
            // Retrofit delivers these callbacks on the Android main thread, which lets them update
            // views directly.
            request.enqueue(new Callback<List<VoiceInfoResp>>() {
                @Override
                public void onResponse(Call<List<VoiceInfoResp>> call, Response<List<VoiceInfoResp>> response) {
                    List<VoiceInfoResp> body = response.body();
                    if (GeneralUtils.notEmptyCollection(body)){
                        MyLog.info(TAG,body.toString());
                        //获取声音列表成功，隐藏提示控件，主播声音信息，设置默认选中项和其他主播声音信息，适配mainListView\moreListView
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

                        // TreeSet drops duplicate tones. Example: voice A has tone 女声; voice B has
                        // tone 女声 but a type containing the marker substring; voice C has a name
                        // containing that substring. The set becomes the special category plus 女声.
                        // 女声 gets [A], because B is excluded by its type, and the special category
                        // gets [C]. The special category matches every voice by name, whatever its
                        // tone, while the others match by tone and exclude marked types.
                        TreeSet<String> useCategories = new TreeSet<String>();
                        voiceMap = new TreeMap<>();
                        useCategories.add("彩铃");//彩铃为特殊分类，单独筛选

                        //从所有数据中提取出有效分类
                        for (VoiceInfoResp data : body){
                            useCategories.add(data.getTone());
                        }
                        //二级分类封装，并封装入voiceMap
                        for (String category : useCategories){
                            List<VoiceInfoResp> list = new ArrayList<>();
                            for (VoiceInfoResp data : body){
                                if (!category.equals("彩铃")){
                                    if (category.equals(data.getTone())
                                            && !data.getType().contains("百度")){
                                        list.add(data);
                                    }
                                }else {
                                    if (data.getVoiceName().contains("百度")){
                                        list.add(data);
                                    }
                                }
                            }
                            voiceMap.put(category, list);
                        }

                        //主播分类封装
                        categories = new ArrayList<>();
                        categories.add("彩铃");
                        categories.add("女声");
                        categories.add("男声");
                        categories.add("童声");
                        categories.add("卡通人物");
                        // A category no voice carries gets an empty list, so tapping it shows none.
                        for (String category : categories) {
                            if (!voiceMap.containsKey(category)) {
                                voiceMap.put(category, new ArrayList<VoiceInfoResp>());
                            }
                        }

                        mainAdapter = new MainSpeakerImageAdapter(getContext(), categories);

                        moreVoices = new ArrayList<>();
                        // moreLv starts with the voices of index 0, the special category.
                        moreVoices.addAll(voiceMap.get(categories.get(0)));
                        moreAdapter = new VoiceListAdapter(getContext(), moreVoices);

                        mainLv.setAdapter(mainAdapter);
                        moreLv.setAdapter(moreAdapter);
                    }else {
                        //获取声音列表为空
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                }

                // Also reached when the call is cancelled in onDestroy(). Any exception from
                // updating the view is swallowed so this callback itself never throws.
                @Override
                public void onFailure(Call<List<VoiceInfoResp>> call, Throwable t) {
                    t.printStackTrace();
                    //获取声音列表失败，跳转重新加载界面
                    try {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    } catch (Exception e) {}
                }
            });
        }
    }

    @Override
    public void initData() {
        // title is inherited from the base class.
        title.setText("主播");
    }

    /**
     * Cancelling the last call means its response is not processed, and Retrofit reports the
     * cancellation through onFailure. unbinder stays null if onCreateView never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request!=null){
            request.cancel();
        }
        if (unbinder!=null){
            unbinder.unbind();
        }
    }
}
