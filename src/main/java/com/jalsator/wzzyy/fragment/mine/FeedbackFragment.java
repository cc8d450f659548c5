/*
 * Lets the user send feedback text and shows the latest reply to earlier feedback. As soon as the
 * view exists, loadLastFeedback asks the server for replies to userName and writes the first one
 * into the result label. The submit button checks the input and the network, then posts the text
 * tagged with the app name and version, and leaves the screen on success. Both Retrofit calls are
 * kept in fields so onDestroy can cancel them before the binding is released.
 */
package com.jalsator.wzzyy.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.entry.LoginResp;
import com.jalsator.app.tool.cache.PreferenceHelper;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.ui.BaseFragment;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.util.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackFragment extends BaseFragment {
    @BindView(R.id.feedback_result_tv)
    TextView feedbackResultTv;
    @BindView(R.id.input_feedback)
    EditText feedbackEdit;
    @BindView(R.id.tel_edit)
    EditText telEdit;

    private Unbinder unbinder;
    private String userName;
    @BindView(R.id.ll_back)
    LinearLayout backLayout;
    /**
     * Kept so onDestroy can cancel a submission still in flight.
     */
    private Call<LoginResp> submitCall;

    private String TAG = FeedbackFragment.class.getSimpleName();
    /**
     * Reply query, likewise cancelled in onDestroy.
     */
    private Call<List<LoginResp>> resultCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        super.onCreateView(inflater, container, savedInstanceState);
        loadLastFeedback();
        return rootView;
    }

    /**
     * Uses userName as it stands when called, and updates the label only from the callbacks.
     */
    private void loadLastFeedback() {
        ApiService service = ServiceFactory.createService(ApiService.class, "http://203.0.113.1:8055/");
        resultCall = service.getFeedbackReplies(userName);

        resultCall.enqueue(new Callback<List<LoginResp>>() {
            @Override
            public void onResponse(Call<List<LoginResp>> call, Response<List<LoginResp>> response) {
                List<LoginResp> list = response.body();
                // A null or empty list leaves the label as the layout set it.
                if (GeneralUtils.notEmptyCollection(list)) {
                    // Only the first element's reply is shown.
                    String feedbackResultStr = list.get(0).getResultContent();
                    if (GeneralUtils.notBlank(feedbackResultStr)) {
                        feedbackResultTv.setText("上次咨询反馈结果：" + feedbackResultStr + "\n");
                    } else {
                        feedbackResultTv.setText(getResources().getString(R.string.feedback_result_hint));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<LoginResp>> call, Throwable t) {
                MyLog.info(TAG, t.getMessage());
                // A call cancelled in onDestroy also ends here, with the fragment detached.
                if (!call.isCanceled()) {
                    feedbackResultTv.setText(getResources().getString(R.string.feedback_result_hint));
                }
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.submit_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
            // Blank input and a missing network are rejected with a toast before any request is
            // built.
            case R.id.submit_btn:
                //提交建议
                String feedback = feedbackEdit.getText().toString();
                if (GeneralUtils.isBlank(feedback)) {
                    ToastUtil.show(getContext(), "请输入反馈内容");
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtil.show(getContext(), "网络连接异常~");
                    return;
                }
                ApiService service = ServiceFactory.createService(ApiService.class, "http://203.0.113.1:8055/");
                // Feedback "slow" from version 1.2 is sent as "slow-", then the app name string,
                // then "1.2", followed by userName and the fixed platform "Android".
                submitCall = service.submitFeedback(feedback + "-" + getResources().getString(R.string.app_name_new) + GeneralUtils.getVersionName(getContext()), userName, "Android");
                submitCall.enqueue(new Callback<LoginResp>() {
                    @Override
                    public void onResponse(Call<LoginResp> call, Response<LoginResp> response) {
                        // An empty body counts as failure, and the user stays on the screen to
                        // retry.
                        if (GeneralUtils.isNull(response.body())) {
                            ToastUtil.show(getContext(), "反馈失败，请重试");
                            return;
                        }
                        ToastUtil.show(getContext(), "反馈成功");
                        getFragmentManager().popBackStack();
                    }

                    @Override
                    public void onFailure(Call<LoginResp> call, Throwable t) {
                        MyLog.info(TAG, t.getMessage());
                        // A real failure also leaves the screen after the toast; a cancelled call
                        // only logs.
                        if (!call.isCanceled()) {
                            ToastUtil.show(getContext(), "反馈失败，请重试");
                            getFragmentManager().popBackStack();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        // Falls back to an empty string when no username is stored.
        userName = new PreferenceHelper(getContext(), "username").getString("username", "");
    }

    @Override
    public void initTitle() {
        super.initTitle();
        title.setText("意见反馈");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        feedbackEdit.setText(null);
        telEdit.setText(null);
        if (submitCall != null) {
            submitCall.cancel();
        }
        if (resultCall != null) {
            resultCall.cancel();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
