package com.jalsator.wzzyy.fragment.mine;

import a.b_2;
import a.d;
import a.l;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kennyc.view.MultiStateView;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.adapter.PayListAdapter;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.entry.PayResp;
import com.jalsator.app.tool.cache.PreferenceHelper;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.ui.BaseFragment;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;

import java.util.List;

public class PayRecordFragment extends BaseFragment {

    private String TAG = PayRecordFragment.class.getSimpleName();
    private Unbinder unbinder;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    private b_2<List<PayResp>> payRecordCall;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pay_record, container, false);
        unbinder = ButterKnife.bind(this, v);
        super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        loadPayRecords();
    }

    @Override
    public void initView() {
        super.initView();
    }




    public void loadPayRecords() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            
        } else {
            String username = new PreferenceHelper(getContext(), "username").getString2("username", "");
            Log.i(TAG, "requestData: " + username);

            ApiService apiService = ServiceFactory.createService(ApiService.class, "http://203.0.113.1:8055/");
            payRecordCall = apiService.getOrders(username, "文字转语音工具");
            payRecordCall.a(new d<List<PayResp>>() {
                @Override
                public void a(b_2<List<PayResp>> call, l<List<PayResp>> response) {
                    List<PayResp> payList = response.a();
                    MyLog.info2(TAG, "payList: " + payList);
                    if (GeneralUtils.notEmptyCollection(payList)){
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        PayListAdapter payListAdapter = new PayListAdapter(getContext(), payList);
                        listView.setAdapter(payListAdapter);
                    }else {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                }
                @Override
                public void a(b_2<List<PayResp>> call, Throwable t) {
                    MyLog.info2(TAG,t.getMessage());
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                }
            });
            
        }
    }


    @Override
    public void initData() {
        super.initData();
        title.setText("支付记录");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (GeneralUtils.notNull(payRecordCall)){
            payRecordCall.a();
        }
        if (GeneralUtils.notNull(unbinder)){
            unbinder.unbind();
        }
    }
}
