/*
 * Shows the signed-in user's pay records in a list, with a MultiStateView that switches among the
 * content, empty and error screens. initListeners starts loadPayRecords, which reads the stored
 * username and asks the remote order service for that user's orders. On the callback it either
 * attaches a PayListAdapter or shows the empty or error screen. The pending Retrofit call is kept
 * in a field so onDestroy can cancel it before releasing the ButterKnife bindings.
 */
package com.jalsator.wzzyy.fragment.mine;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
    /**
     * Only the latest request is kept, and that is the one onDestroy cancels.
     */
    private Call<List<PayResp>> payRecordCall;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pay_record, container, false);
        // unbinder is the handle onDestroy uses to release these bindings.
        unbinder = ButterKnife.bind(this, v);
        super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The fetch starts here, so each call to initListeners sends a new request and replaces
        // payRecordCall.
        loadPayRecords();
    }

    @Override
    public void initView() {
        super.initView();
    }




    public void loadPayRecords() {
        // With no network the error screen is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            
        } else {
            // The username is read from the "username" preferences; if none is stored, the empty
            // default is sent as it is.
            String username = new PreferenceHelper(getContext(), "username").getString("username", "");
            Log.i(TAG, "requestData: " + username);

            ApiService apiService = ServiceFactory.createService(ApiService.class, "http://203.0.113.1:8055/");
            // The call is stored before enqueue so that onDestroy can cancel it while it is still
            // in flight.
            payRecordCall = apiService.getOrders(username, "文字转语音工具");
            payRecordCall.enqueue(new Callback<List<PayResp>>() {
                @Override
                public void onResponse(Call<List<PayResp>> call, Response<List<PayResp>> response) {
                    // Retrofit returns a null body for a non-2xx status. The content screen is
                    // shown only when notEmptyCollection accepts the list; in every other case the
                    // empty screen is shown.
                    List<PayResp> payList = response.body();
                    MyLog.info(TAG, "payList: " + payList);
                    if (GeneralUtils.notEmptyCollection(payList)){
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        // A new adapter is built on every response instead of updating an existing
                        // one.
                        PayListAdapter payListAdapter = new PayListAdapter(getContext(), payList);
                        listView.setAdapter(payListAdapter);
                    }else {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                }
                @Override
                public void onFailure(Call<List<PayResp>> call, Throwable t) {
                    MyLog.info(TAG,t.getMessage());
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
        // title is a field inherited from BaseFragment.
        title.setText("支付记录");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before any load, or after a load made without network,
        // where no call was ever created.
        if (GeneralUtils.notNull(payRecordCall)){
            payRecordCall.cancel();
        }
        // unbinder is still null if onCreateView never ran.
        if (GeneralUtils.notNull(unbinder)){
            unbinder.unbind();
        }
    }
}
