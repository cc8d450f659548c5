/*
 * Runs the payment screen for a dubbing task and, once paid, saves the finished audio as a work. A
 * sticky PayAudioEvent supplies the task title, speaker, word count and audio URL, which triggers
 * loading the per-character price from the server and recomputing the total shown. The pay button
 * then takes one of two routes chosen by payType: WeChat signs a locally built Good with the order
 * number from initListeners, while Alipay first creates a server order and pays under the returned
 * merchant number. Both SDK callbacks funnel success into onPaySuccess, which copies the temp MP3
 * and opens WorkActivity.
 */
package com.jalsator.wzzyy.fragment.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.kennyc.view.MultiStateView;
import com.jalsator.app.tool.cache.PreferenceHelper;
import com.jalsator.media.base.FilePaths;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.entry.ClassEvent;
import com.jalsator.wzzyy.entry.NewPayResp;
import com.jalsator.wzzyy.entry.PayAudioEvent;
import com.jalsator.wzzyy.entry.PriceResp;
import com.jalsator.wzzyy.fragment.mine.WorkActivity;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.ui.BaseFragment;
import com.jalsator.wzzyy.util.FileUtil;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.util.PaySign;
import com.jalsator.wzzyy.util.PopupUtil;
import com.jalsator.wzzyy.util.ToastUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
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
import sm.suming.sdk.utils.OrderUtils;

public class AudioPayFragment extends BaseFragment {
    private static final String TAG = AudioPayFragment.class.getSimpleName();
    @BindView(R.id.ll_back)
    LinearLayout back;
    @BindView(R.id.tv_right)
    TextView rightTv;
    @BindView(R.id.order_id_layout)
    LinearLayout orderIdLayout;
    @BindView(R.id.speaker_layout)
    LinearLayout speakerLayout;
    @BindView(R.id.order_only_money_layout)
    LinearLayout orderOnlyMoneyLayout;
    @BindView(R.id.order_money_layout)
    LinearLayout orderMoneyLayout;
    @BindView(R.id.speaker_tv)
    TextView spearkerTv;
    @BindView(R.id.order_money)
    TextView moneyTv;
    @BindView(R.id.ali_pay)
    RadioButton aliPay;
    @BindView(R.id.wx_pay)
    RadioButton wxPay;

    @Nullable
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.hint_money_tv)
    TextView unitPriceTv;

    private View rootView;
    private Unbinder unbinder;
    private Call<NewPayResp> payCall;
    private Call<List<PriceResp>> priceCall;
    /**
     * Total in yuan, rounded to two decimals; only updatePriceDisplay changes it, and the Alipay
     * order body sends it as the Payment string.
     */
    private double money; //总金额

    /**
     * Stays 0 until a PayAudioEvent carries a nonzero count, so the total is 0 until then.
     */
    private int wordCount;//字符数
    /**
     * Used as-is until the price request succeeds and replaces it.
     */
    private double unitPrice = 10.0;//单价
    private String speakerName;//朗读者

    private String taskName;//任务名，也用作作品文件名
    private String audioUrl;
    /**
     * Only 101 or 102 is ever stored; submitPay treats every value other than 102 as the Alipay
     * route.
     */
    private int payType = 101;//101 支付宝，102 微信支付
    private Dialog dialog;//加载对话框
    /**
     * Holds 1000 until updatePriceDisplay first runs; both Good objects built in submitPay read
     * it.
     */
    private int payAmountCents = 1000;//以分为单位的价格 = money * 100
    private Good good; //商品数据
    /**
     * Set from OrderUtils in initListeners and used unchanged by the WeChat route; the Alipay
     * route overwrites it with the server's merNo before signing.
     */
    private String outTradeNo; //对应订单id

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pay, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Binding runs before the base class call, so the bound fields are already set when that
        // code executes.
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        /*获取外部订单号*/
        outTradeNo = OrderUtils.getOutTradeNo();
    }

    /*加载订单价格*/
    private void loadPrices() {

        // Offline goes straight to the error state, where the again_load button can retry.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {

            multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            String baseUrl = "http://203.0.113.10:8055/";
            priceCall = ServiceFactory.createService(ApiService.class, baseUrl)
                    .getPrices("Android", "1.1");

            priceCall.enqueue(new Callback<List<PriceResp>>() {
                @Override
                public void onResponse(Call<List<PriceResp>> call, Response<List<PriceResp>> response) {
                    // body() is null for non-2xx responses, so those fall into the error branch
                    // like an empty list.
                    List<PriceResp> resps = response.body();
                    if (GeneralUtils.notEmptyCollection(resps)) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        // Only the first entry counts; its price is also cached as a string under
                        // "price" before the screen is refreshed.
                        PriceResp resp = resps.get(0);
                        PreferenceHelper helper = new PreferenceHelper(getContext(), "price");
                        helper.putString("price", resp.getPropsPrice() + "");
                        unitPrice = resp.getPropsPrice();
                        updatePriceDisplay();
                    } else {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    }
                }

                @Override
                public void onFailure(Call<List<PriceResp>> call, Throwable t) {
                    t.printStackTrace();
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                }
            });
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    private void updatePriceDisplay() {
        unitPriceTv.setText(unitPrice + "元/字");
        // Rounds to cents, e.g. 200 characters at 0.05 gives 200 × 0.05 × 100 = 1000, rounded
        // 1000, divided back to 10.0 yuan.
        money = Math.round(wordCount * unitPrice * 100) / 100.0;   /*要计算的最终价格*/
        // The SDK amount in cents, 1000 in the example above.
        payAmountCents = (int) (money * 100);
        moneyTv.setText(money + "元");
    }

    public void submitPay() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.show(getContext(), "网络异常~");
            return;
        }

        // Null when no username has been saved; it is passed on as null.
        PreferenceHelper helper2 = new PreferenceHelper(getContext(), "username");
        String userName = helper2.getString("username", null);

        String model = Build.BRAND;//手机品牌
        String pid = Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String APP_Name = "文字转语音工具";
        String baseUrl = "http://203.0.113.10:8055/";
        String PayType = "1";
        String pay_types = "制作配音";

        // WeChat route: no server order is created; the Good is signed locally and paid at once
        // under the outTradeNo obtained in initListeners.
        if (payType == 102) {//微信支付
            good = new Good(
                    "文字转语音工具",
                    payAmountCents,
                    "文字转语音工具",
                    "127.0.0.1",
                    model,
                    pid,
                    userName,
                    taskName,
                    "制作配音-文字转语音工具");
            String sign = PaySign.getWxpayOrderSign(good);
            good.setSign(sign);
            payByWx();
        } else {/*实现支付宝逻辑*/
            // LinkedHashMap keeps insertion order, so the JSON fields come out in the order
            // written here.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("APP_Name", APP_Name);
            params.put("pid", model);
            params.put("client_id", pid);
            params.put("Payment", money + "");
            params.put("UserName", userName);
            params.put("TaskName", taskName);
            params.put("PayType", PayType);
            params.put("type", pay_types);  /*支付行为*/

            Gson gson = new Gson();
            String jsonBody = gson.toJson(params, Map.class);
            MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(jsonType, jsonBody);

            View customView = View.inflate(getContext(), R.layout.custom_dialog_layout, null);
            // The dialog cannot be dismissed by the user, so every callback path below dismisses
            // it itself.
            dialog = DialogUIUtils.showCustomAlert(getActivity(), customView, Gravity.CENTER, false, false).show(); // 显示自定义布局

            payCall = ServiceFactory.createService(ApiService.class, baseUrl)
                    .createOrder(body);
            MyLog.info(TAG, "requestVipPay: " + jsonBody);

            payCall.enqueue(new Callback<NewPayResp>() {
                @Override
                public void onResponse(Call<NewPayResp> call, Response<NewPayResp> response) {
                    NewPayResp resp = response.body();
                    // A non-2xx reply gives a null body; the dialog is closed before returning.
                    if (resp == null) {
                        dialog.dismiss();
                        ToastUtil.show(getContext(), "支付失败，请重试");
                        return;
                    }
                    String merNo = resp.getMerNo();
                    dialog.dismiss();
                    MyLog.info(TAG, "requestVipPay: " + resp + ", " + merNo);
                    // "ERROR" as the merchant number is the server's failure marker; any other
                    // value is taken as the new order id.
                    if ("ERROR".equals(merNo)) {
                        ToastUtil.show(getContext(), "支付失败,请重试~");
                    } else {
                        // Only name and amount go into this Good; outTradeNo is replaced by merNo
                        // first so the signature and the SDK call both use the server's order
                        // number.
                        good = new Good(
                                "文字转语音工具",
                                payAmountCents);
                        outTradeNo = merNo;
                        String sign = PaySign.getAlipayOrderSign(outTradeNo, good); //获取支付宝签名
                        good.setSign(sign);
                        /*跳转到支付宝支付页面*/
                        payByAli();
                    }
                }

                @Override
                public void onFailure(Call<NewPayResp> call, Throwable t) {
                    MyLog.info(TAG, t.getMessage());
                    ToastUtil.show(getContext(), "支付失败，请重试");
                    dialog.dismiss();
                }
            });
        }
    }

    @OnClick({R.id.ali_pay_layout, R.id.ali_pay, R.id.wx_pay_layout, R.id.wx_pay,
            R.id.pay_btn, R.id.again_load, R.id.ll_back, R.id.tv_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ali_pay_layout:
            case R.id.ali_pay:
                selectAliPay();
                break;
            case R.id.wx_pay_layout:
            case R.id.wx_pay:
                selectWxPay();
                break;
            case R.id.pay_btn:
                /*发起支付*/
                submitPay();
                break;
            case R.id.again_load:
                // Ignored while a load is already running, so repeated taps cannot start
                // overlapping price requests.
                if (multiStateView.getViewState() != MultiStateView.VIEW_STATE_LOADING)
                    loadPrices();
                break;
            case R.id.ll_back:
                getFragmentManager().popBackStack(); //返回上一层的fragment
                break;
            case R.id.tv_right:
                PopupUtil.showPopupWindow(getActivity(), rootView, R.layout.popup_menu);
                break;

        }
    }

    private void selectWxPay() {
        // The two radio buttons are kept exclusive by hand; a tap on the already selected method
        // does nothing.
        if (payType != 102) {
            payType = 102;
            wxPay.setChecked(true);
            aliPay.setChecked(false);
        }
    }

    private void selectAliPay() {
        if (payType != 101) {
            payType = 101;
            aliPay.setChecked(true);
            wxPay.setChecked(false);
        }
    }

    /**
     * Sticky delivery means an event posted before this fragment subscribed still arrives, on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PayAudioEvent event) {
        audioUrl = event.getContent();
        MyLog.info(TAG, "onSettingEvent" + audioUrl);

        // A count of 0 keeps the previous wordCount instead of zeroing it.
        if (event.getCharNum() != 0) this.wordCount = event.getCharNum();
        // The trimmed title later names the saved MP3 and the preference file and key in
        // onPaySuccess.
        taskName = event.getTitle().trim();
        speakerName = event.getSpeaker();
        spearkerTv.setText(speakerName + " | 朗读" + this.wordCount + "字");
        // The total is recomputed only when this request succeeds; on failure the old amounts
        // stay.
        loadPrices(); //load unit price
        // Removing the sticky copy stops the same task being delivered again on a later
        // subscription.
        PayAudioEvent result = EventBus.getDefault().getStickyEvent(PayAudioEvent.class);
        if (result != null) {
            EventBus.getDefault().removeStickyEvent(result);
        }
    }

    /**
     * 发起支付宝支付逻辑
     */
    private void payByAli() {

        SmApi.init(getContext());
        try {
            MyLog.info(TAG, "handleMessage: " + outTradeNo);
            // Code 0 counts as paid and 4 shows the network toast; every other code is silent.
            // Exceptions thrown by the SDK call become a failure toast.
            SmApi.Pay(4, outTradeNo, good, new SdkPay() {

                @Override
                public void payResult(int code, int arg) {
                    MyLog.info(TAG, "ALI code=" + code + ", platform=" + arg);
                    if (code == 0)
                        onPaySuccess();
                    if (code == 4) {
                        ToastUtil.show(getContext(), "当前网络不可用~");
                    }
                }
            });
        } catch (Exception e) {
            ToastUtil.show(getContext(), "支付失败");
        }
    }

    private void onPaySuccess() {
        // Copies the shared temp MP3 to the work directory as "<taskName>.mp3" and records the
        // audio URL in a preference file named after the task.
        String toPath = FilePaths.audioWorkDir + File.separator + taskName + ".mp3";
        /*保存作品地址*/
        PreferenceHelper helper1 = new PreferenceHelper(getContext(), taskName);
        helper1.putString(taskName, audioUrl);
        FileUtil.copyFile(FilePaths.dubTempMp3File, toPath);
        // Posted sticky so a subscriber that registers after this call, such as one in the screen
        // opened next, still receives it.
        EventBus.getDefault().postSticky(new ClassEvent(TAG));
        Intent intent = new Intent(getActivity(), WorkActivity.class);
        startActivity(intent);
    }


    /**
     * 发起微信支付逻辑
     */
    private void payByWx() {
        SmApi.init(getContext());
        SmApi.Pay(1, outTradeNo, good, new SdkPay() {
            @Override
            public void payResult(int code, int arg1) {
                MyLog.info(TAG, "WX code= " + code + ", platform= " + arg1);
                // Code 0 is success, 3 and 4 have their own toasts, -1 is silent and any other
                // code shows a generic failure.
                if (code == 0) {
                    onPaySuccess();
                } else if (code == 3) {
                    ToastUtil.show(getContext(), "请先安装微信");
                } else if (code == 4) {
                    ToastUtil.show(getContext(), "当前网络不可用~");
                } else if (code != -1) {
                    ToastUtil.show(getContext(), "支付失败~");
                }
            }
        });

    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        title.setText("支付");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling makes Retrofit call onFailure, so a pending order request still dismisses its
        // dialog and shows the failure toast.
        if (GeneralUtils.notNull(payCall)) {
            payCall.cancel();
        }
        if (GeneralUtils.notNull(priceCall)) {
            priceCall.cancel();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the ButterKnife bindings; after this the bound view fields are null.
        if (GeneralUtils.notNull(unbinder)) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, whether or not a payment was started.
        SmApi.Resume();
    }


}
