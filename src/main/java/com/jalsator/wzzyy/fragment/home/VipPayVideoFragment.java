/*
 * Takes the user through a paid order for a finished video and keeps the video only when payment
 * succeeds. A sticky PayEvent supplies the source video path and the order title. Pressing pay
 * calls requestVipPay with a fixed amount, which posts a JSON order to the server. The merchant
 * order number that comes back is signed with PaySign and handed to SmApi. Only result code 0 from
 * the SDK callback copies the video into the dubbing directory, posts a sticky ClassEvent and
 * opens WorkActivity. The dialog, order number, Good and path fields are shared across these
 * asynchronous steps, so onPayEvent must have run before pay is pressed for taskName and videoPath
 * to hold values.
 */
package com.jalsator.wzzyy.fragment.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.jalsator.wzzyy.R;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.entry.ClassEvent;
import com.jalsator.wzzyy.entry.NewPayResp;
import com.jalsator.wzzyy.entry.PayEvent;
import com.jalsator.wzzyy.fragment.mine.WorkActivity;
import com.jalsator.app.tool.cache.PreferenceHelper;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.ui.BaseFragment;
import com.jalsator.wzzyy.util.FileUtil;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.util.PaySign;
import com.jalsator.wzzyy.util.ToastUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sm.suming.sdk.SmApi;
import sm.suming.sdk.json.Good;
import sm.suming.sdk.pay.SdkPay;

public class VipPayVideoFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private Unbinder unbinder;

    /**
     * Read from the "username" preference in initView with a null default, and sent as UserName in
     * the order.
     */
    private String userName;
    private static final String TAG = VipPayVideoFragment.class.getSimpleName();
    private Button payButton;
    private RelativeLayout aliPayLayout;
    private TextView orderIdView;
    private TextView orderMoneyView;
    private RadioButton aliPayRadio;
    private Call<NewPayResp> payCall;
    private Dialog payDialog;
    /**
     * Merchant order number from the create-order response; it is signed together with good and
     * passed to SmApi.Pay.
     */
    private String payData;
    /**
     * Built only after a successful order response, holding the amount in cents and the PaySign
     * signature.
     */
    private Good good;
    /**
     * Source video from the PayEvent, copied to the dubbing directory once payment succeeds.
     */
    private String videoPath;
    /**
     * Also names the copied file, as taskName + ".mp4".
     */
    private String taskName;//订单名称

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_pay, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        super.onCreateView(inflater, container, savedInstanceState);

        payButton = rootView.findViewById(R.id.pay_btn);
        aliPayLayout = rootView.findViewById(R.id.ali_pay_layout);
        orderIdView = rootView.findViewById(R.id.order_id);
        orderMoneyView = rootView.findViewById(R.id.order_money);
        aliPayRadio = rootView.findViewById(R.id.ali_pay);
        // These calls run after ButterKnife.bind, so they replace the debouncing listeners the
        // binding put on the same two views, and clicks there reach onClick directly.
        aliPayLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        title.setText("支付");
        PreferenceHelper helper = new PreferenceHelper(getContext(), "username");
        userName = helper.getString("username", null);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @OnClick({R.id.ll_back, R.id.pay_btn, R.id.ali_pay_layout})
    @Override
    public void onClick(View v) {
        // Reached both from the ButterKnife binding, for the back button, and from the listeners
        // set in onCreateView.
        switch (v.getId()) {
            case R.id.ll_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.ali_pay_layout:
                aliPayRadio.setChecked(true);
                break;
            case R.id.pay_btn:
                //支付8.8元
                requestVipPay("8.8");
                break;
        }
    }

    /**
     * Sticky, so a PayEvent posted before this fragment registers is still delivered on the main
     * thread when it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPayEvent(PayEvent event) {
        videoPath = event.getVideoPath();
        taskName = event.getTitle();

        MyLog.info(TAG, "onPayEvent: " + videoPath +"," + taskName);

        //从app退出后，必须将粘性数据清空，否则每次进入都经由此方法
        PayEvent stickyEvent = EventBus.getDefault().getStickyEvent(PayEvent.class);
        if(stickyEvent != null) {
            // "Consume" the sticky event
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    /**
     * Converts the amount to cents, builds the order JSON, shows a blocking dialog and enqueues
     * the create-order call. The payment itself starts only from the success callback.
     */
    private void requestVipPay(String money) {
        //金额转换为分
        final int payMoney = new BigDecimal(Double.parseDouble(money) * 100).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

        // Checked before the dialog is shown, so an offline tap shows only a toast and leaves no
        // dialog open.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.show(getContext(), "当前网络不可用~");
            return;
        }

        String brand = android.os.Build.BRAND;
        // ANDROID_ID goes in client_id and the device brand goes in pid.
        String client_id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // LinkedHashMap keeps insertion order, so the JSON keys come out in the order of these
        // puts.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("APP_Name", "配音彩铃秀");
        params.put("pid", brand);
        params.put("client_id", client_id);
        params.put("Payment", money);
        params.put("UserName", userName);
        params.put("TaskName", taskName);
        params.put("PayType", "1");
        params.put("type", "制作视频");


        String json = new Gson().toJson(params, Map.class);
        //1）文本类型
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        View customView = View.inflate(getContext(), R.layout.custom_dialog_layout, null);
        // Kept in payDialog so whichever callback runs can dismiss it.
        payDialog = DialogUIUtils.showCustomAlert(getActivity(),
                customView, Gravity.CENTER, false, false).show();

        ApiService service = ServiceFactory.createService(ApiService.class, "http://203.0.113.1:8055/");
        // Stored in payCall. The request runs asynchronously, and its callbacks arrive after this
        // method has returned.
        payCall = service.createOrder(requestBody);
        MyLog.info(TAG, "requestVipPay: " + json);
        payCall.enqueue(new Callback<NewPayResp>() {
            @Override
            public void onResponse(Call<NewPayResp> call, Response<NewPayResp> response) {
                NewPayResp newPayResp = response.body();
                String merNo = newPayResp.getMerNo();
                MyLog.info(TAG, "requestVipPay: " + newPayResp + ", " + merNo);
                payDialog.dismiss();

                // The server marks a failed order by putting "ERROR" in merNo, and no Good is
                // built in that case.
                if ("ERROR".equals(merNo)) {
                    ToastUtil.show(getContext(), "支付失败,请重试~");
                    return;
                }

                // Amount in cents. For "8.8" the product 8.8 * 100 may carry a tiny binary error,
                // which half-up rounding to scale 0 removes, giving 880.
                good = new Good("配音彩铃秀", payMoney);
                payData = merNo;
                Log.i(TAG, "onResponse: 456" + payData);
                // The sign covers both the merchant order number and the Good, so it is computed
                // after both are set.
                String pSign = PaySign.getAlipayOrderSign(payData, good);
                good.setSign(pSign);

                startAliPay();
            }

            @Override
            public void onFailure(Call<NewPayResp> call, Throwable t) {
                MyLog.info(TAG, t.getMessage());
                ToastUtil.show(getContext(), "支付失败，请重试");
                payDialog.dismiss();
            }
        });
    }

    private void startAliPay() {
        // SmApi is initialised on every payment attempt, just before Pay.
        SmApi.init(getContext());
        try {
            MyLog.info(TAG, "handleMessage: " + payData);
            SmApi.Pay(4, payData, good, new SdkPay() {
                @Override
                public void payResult(int res, int plateform) {
                    MyLog.info(TAG, "ALI code=" + res + ", platform=" + plateform);
                    // Result codes other than 0 and 4 produce no action.
                    switch (res) {
                        case 0:
                            saveVideoAndOpenWork();
                            break;
                        case 4:
                            ToastUtil.show(getContext(), "当前网络不可用~");
                            break;
                    }
                }
            });

        } catch (Exception e) {
            // Only exceptions thrown while starting Pay land here; failures the SDK reports later
            // arrive through payResult.
            ToastUtil.show(getContext(), "支付失败");
        }
    }

    private void saveVideoAndOpenWork() {
        // For taskName "demo" this is the dubbing video directory plus "/demo.mp4"; a title with a
        // path separator would point into a subdirectory.
        String targetPath = FilePaths.dubberVideoDir + File.separator + taskName + ".mp4";
        boolean copyFileResult = FileUtil.copyFile(videoPath, targetPath);
        // If the first copy reports failure, the same copy is tried once more.
        if (!copyFileResult) {
            FileUtil.copyFile(videoPath, targetPath);
        }
        // Posted sticky so a subscriber that registers after WorkActivity starts still receives
        // it.
        EventBus.getDefault().postSticky(new ClassEvent(TAG));

        Intent intent = new Intent(getActivity(), WorkActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife binding, which also clears the debouncing listeners it set.
        if (GeneralUtils.notNull(unbinder)) {
            unbinder.unbind();
        }
    }
}
