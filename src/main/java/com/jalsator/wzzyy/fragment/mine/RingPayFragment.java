/*
 * Drives the ringtone payment screen: a sticky PayRingEvent supplies the recipients and the audio
 * file, and from these the total price is computed and shown. Tapping pay first uploads the audio,
 * its stored text and the phone list as one multipart request. Only a SUCCESS upload state yields
 * an upload number and moves on to startPayment. startPayment posts message 101 or 102 to handler:
 * 101 requests an Alipay order and runs PayTask, 102 signs a Good and calls the SmApi WeChat flow.
 * Alipay results come back through PayResultHandler, which maps the response code to a toast and
 * closes the screen on success.
 */
package com.jalsator.wzzyy.fragment.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.net.ApiService;
import com.jalsator.wzzyy.net.ServiceFactory;
import com.jalsator.wzzyy.entry.NewPayResp;
import com.jalsator.wzzyy.entry.PayAudioEvent;
import com.jalsator.wzzyy.entry.PayRingEvent;
import com.jalsator.wzzyy.entry.RingUser;
import com.jalsator.wzzyy.entry.UpCailingResp;
import com.jalsator.wzzyy.newpkg.ApiUrls;
import com.jalsator.wzzyy.newpkg.bean.NewZfbBean;
import com.jalsator.app.tool.cache.PreferenceHelper;
import com.jalsator.wzzyy.tool.log.MyLog;
import com.jalsator.wzzyy.ui.BaseFragment;
import com.jalsator.wzzyy.util.GeneralUtils;
import com.jalsator.wzzyy.util.NetworkUtils;
import com.jalsator.wzzyy.util.PaySign;
import com.jalsator.wzzyy.util.PopupUtil;
import com.jalsator.wzzyy.util.ToastUtil;
import com.garvolin.mylibraryingithub.DeviceUtils;
import com.garvolin.mylibraryingithub.HttpUtils;
import com.garvolin.mylibraryingithub.SpUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import sm.suming.sdk.SmApi;
import sm.suming.sdk.json.Good;
import sm.suming.sdk.pay.SdkPay;
import sm.suming.sdk.utils.OrderUtils;

public class RingPayFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = RingPayFragment.class.getSimpleName();

    ImageView backIcon;//返回键
    TextView titleText;//标题
    TextView sureText;//确定

    TextView moneyText, priceLabel,priceText,numLabel,numText;

    ImageView zfbIcon;
    LinearLayout zfbLayout;
    ImageView wxIcon;
    LinearLayout wxLayout;
    Button payButton;
    TextView hintText;

    private View rootView;
    /**
     * Order number generated in initListeners and passed to SmApi.Pay in the WeChat branch; the
     * Alipay branch does not use it.
     */
    private String outTradeNo;
    /**
     * Checked and cancelled in onDestroy when non-null.
     */
    private Call<NewPayResp> uploadCall;
    /**
     * Created in uploadRingFile when the upload starts, and dismissed by startPayment or by either
     * failure path of the upload callback.
     */
    private Dialog loadingDialog;

    //下单参数
    private Good good;
    /**
     * Preference helper read for the ring price in initView and, in uploadRingFile, for the
     * audio's text keyed by file name.
     */
    private SpUtils configHelper;
    private String audioPath;
    private String audioName;
    /**
     * Set only after a SUCCESS upload; sent as upload_no in the Alipay order and placed into the
     * Good for WeChat.
     */
    private String uploadNo;
    /**
     * Recipients from the sticky PayRingEvent; their count multiplies the price and their numbers
     * become the phone JSON.
     */
    private ArrayList<RingUser> ringUsers;

    //下单参数
    private int priceFen = 980;//单价（分）
    /**
     * The values 101 and 102 are the same codes startPayment sends to handler, so payType selects
     * the branch there.
     */
    private int payType = 101;//支付方式（默认支付宝支付）
    /**
     * Holds the per-user price after initView, but onEvent replaces it with the rounded total, and
     * that total is what requestPayOrder sends as price.
     */
    private double unitPrice = 9.8;

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * fragment; onDestroy clears and nulls it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 101 : //支付宝
                    requestPayOrder();
                    break;
                case 102 : //微信
                    // The Good built in startPayment is signed and the sign is stored back on it
                    // before it goes to SmApi.Pay.
                    SmApi.init(getContext());
                    String sign = PaySign.getWxpayOrderSign(good);
                    good.setSign(sign);
                    SmApi.Pay(1, outTradeNo, good, new SdkPay() {
                        @Override
                        public void payResult(int code, int payment) {
                            MyLog.info(TAG, "WX code= "+code+", platform= "+payment);
                            // Code 0 shows the success toast and closes the screen; 3 and 4 get
                            // their own messages; -1 is passed over silently; any other code
                            // reports a failed payment.
                            if(code == 0){
                                ToastUtil.show(getContext(),"彩铃上传成功，将在3个工作日内为您设置");
                                getFragmentManager().popBackStack();
                                getActivity().finish();
                            }else if(code == 3){
                                ToastUtil.show(getContext(),"请先安装微信");
                            }else if(code == 4){
                                ToastUtil.show(getContext(),"当前网络不可用~");
                            }else if(code != -1){
                                ToastUtil.show(getContext(),"支付失败~");
                            }
                        }
                    });
                    break;
            }
        }
    };
    /**
     * Receives Alipay results. Like handler, it is created at field initialisation and so runs on
     * the constructing thread.
     */
    private PayResultHandler payHandler = new PayResultHandler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must exist before initView runs, since every view there is looked up through
        // it.
        rootView = inflater.inflate(R.layout.new_activity_pay, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void initView() {
        super.initView();
        backIcon = (ImageView) rootView.findViewById(R.id.title_back);
        titleText = (TextView) rootView.findViewById(R.id.title_title);
        sureText = (TextView) rootView.findViewById(R.id.title_sure);

        moneyText = (TextView) rootView.findViewById(R.id.new_pay_money);
        priceLabel = (TextView) rootView.findViewById(R.id.new_pay_price_tv);
        priceText = (TextView) rootView.findViewById(R.id.new_pay_price);
        numLabel = (TextView) rootView.findViewById(R.id.new_pay_num_tv);
        numText = (TextView) rootView.findViewById(R.id.new_pay_num);

        zfbIcon = (ImageView) rootView.findViewById(R.id.new_pay_zfb_iv);
        zfbLayout = (LinearLayout) rootView.findViewById(R.id.new_pay_zfb_layout);
        wxIcon = (ImageView) rootView.findViewById(R.id.new_pay_wx_iv);
        wxLayout = (LinearLayout) rootView.findViewById(R.id.new_pay_wx_layout);
        payButton = (Button) rootView.findViewById(R.id.new_pay_btn);
        hintText = (TextView) rootView.findViewById(R.id.ring_hint_tv);
        // onClick reacts only to the row ids, and with the WeChat row hidden payType keeps its
        // default of 101.
        wxLayout.setVisibility(View.GONE);
        // All these views share the one onClick; ids with no case there do nothing.
        backIcon.setOnClickListener(this);
        titleText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        moneyText.setOnClickListener(this);
        priceLabel.setOnClickListener(this);
        priceText.setOnClickListener(this);
        numLabel.setOnClickListener(this);
        numText.setOnClickListener(this);
        zfbIcon.setOnClickListener(this);
        zfbLayout.setOnClickListener(this);
        wxIcon.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        hintText.setOnClickListener(this);
        configHelper = SpUtils.getInstance();
        sureText.setVisibility(View.INVISIBLE);
        backIcon.setVisibility(View.VISIBLE);

        //自定义Value
        priceLabel.setText("彩铃单价: ");
        numLabel.setText("用户数量: ");
        // The price comes from preferences as a string, and a missing or non-numeric value makes
        // parseDouble throw. Example: "9.8" gives 9.8 yuan, and the cast truncates
        // 980.0000000000001 to 980 fen.
        unitPrice = Double.parseDouble(configHelper.getString(ApiUrls.ringPriceKey));//单价（元）
        priceFen = (int) (unitPrice * 100);//单价（分）
        priceText.setText(unitPrice +"元/位");

        hintText.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // A fresh order number each time listeners are set up.
        outTradeNo = OrderUtils.getOutTradeNo();
    }

    public void startPayment() {
        // This runs from the upload callback, some time after uploadRingFile's own network check.
        if(!NetworkUtils.isNetworkAvailable(getActivity())) {//检查网络
            ToastUtil.show(getContext(), "网络异常~");
        }else {
            // The saved user name, or null, is used only in the WeChat Good; the Alipay order
            // sends a fixed name.
            String username = new PreferenceHelper(getContext(), "username").getString("username", null);
            String brand = android.os.Build.BRAND;
            String androidId = android.provider.Settings.Secure.getString(getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            // The dialog shown by uploadRingFile is closed before the payment UI takes over, so
            // uploadRingFile must have run first.
            loadingDialog.dismiss();
            if(payType == 102){
                // After onEvent, priceFen is already the total in fen, e.g. 2940 for three users
                // at 9.8.
                good = new Good("文字转语音工具", priceFen, "", "127.0.0.1", brand, androidId, username, audioName, "上传彩铃-文字转语音工具",uploadNo);
                handler.sendEmptyMessage(102);//微信支付
            }else {
                handler.sendEmptyMessage(101);//支付宝支付
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.title_sure:
                PopupUtil.showPopupWindow(getActivity(), rootView, R.layout.popup_menu);
                break;
            case R.id.new_pay_zfb_layout:
                selectZfbPay();
                break;
            case R.id.new_pay_wx_layout:
                selectWxPay();
                break;
            case R.id.new_pay_btn:
                // Payment always begins with the upload; payment only follows once the server
                // returns an upload number.
                uploadRingFile();//检查网络并提交到服务器
                break;
        }
    }

    private void selectWxPay(){
        // The guard skips icon updates when this method is already selected.
        if(payType != 102) {
            payType = 102;
            zfbIcon.setImageResource(R.mipmap.new_pay_choose0);
            wxIcon.setImageResource(R.mipmap.new_pay_choose1);
        }
    }

    private void selectZfbPay(){
        if(payType != 101) {
            payType = 101;
            zfbIcon.setImageResource(R.mipmap.new_pay_choose1);
            wxIcon.setImageResource(R.mipmap.new_pay_choose0);
        }
    }

    /**
     * Sticky, so an event posted before this fragment subscribes is still delivered; it runs on
     * the main thread because it updates views, and it reads the unitPrice set in initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PayRingEvent event){
        ringUsers = event.getRingUserList();
        numText.setText(ringUsers.size()+"位");
        // Example: 3 users at 9.8 give 29.400000000000002 in double arithmetic; rounding half-up
        // to two places gives 29.4, and then priceFen is 2940. The money label shows sum before
        // rounding.
        double sum = ringUsers.size() * unitPrice;
        BigDecimal bd = new BigDecimal(sum);
        unitPrice = bd.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        priceFen = (int) (unitPrice * 100);//总价（分）
        moneyText.setText(sum+"元");
        audioPath = event.getRingPath();
        File f = new File(audioPath);
        String name = f.getName();
        // Strips the last extension, so "hello.mp3" becomes "hello"; a name with no dot makes
        // lastIndexOf return -1 and substring throw.
        audioName = name.substring(0,name.lastIndexOf("."));
        // Any leftover sticky PayAudioEvent is removed so that it is not delivered again later.
        PayAudioEvent stickyEvent = EventBus.getDefault().getStickyEvent(PayAudioEvent.class);
        if(stickyEvent != null){
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    private  void  requestPayOrder(){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Sends the rounded total from onEvent as a decimal string, e.g. "29.4".
        params.put("price", unitPrice + "");
        params.put("pid", DeviceUtils.getPid());
        params.put("client_id", DeviceUtils.getClientId(getActivity()));
        params.put("UserName", "未注册");              //用户名
        params.put("TaskName","上传彩铃");                //套餐名
        // uploadNo must already be set by the upload callback; the LinkedHashMap keeps the
        // parameters in insertion order.
        params.put("upload_no",uploadNo);
        params.put("type", "文字转语音");
        params.put("APPName","语音合成TTS");

        HttpUtils.request(ApiUrls.createOrderUrl, params, new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String s) {//成功
                String signJson = s;
                try {
                    // The order string comes from the body field; if the reply is not JSON with
                    // that field, signJson stays as the raw response.
                    JSONObject jsonObject = new JSONObject(s.toString());
                    signJson = jsonObject.getString("body");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PayTask alipay = new PayTask(getActivity());
                // payV2 blocks until the Alipay flow returns, so its result map is passed to
                // payHandler under code 200 and handled there.
                Map<String, String> result = alipay.payV2(signJson, true);
                Message msg = new Message();
                msg.what = 200;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(String s) {//失败
            }
        });
    }

    /*
    * 1.检查网络状态
    * 2.如果网络满足，就上传服务器。
    * */
    public void uploadRingFile() {
        if(!NetworkUtils.isNetworkAvailable(getActivity())) {//检查网络
            ToastUtil.show(getActivity(),"当前网络不可用");
        }else {
            View loadingView = View.inflate(getContext(), R.layout.custom_dialog_layout, null);
            loadingDialog = DialogUIUtils.showCustomAlert(getActivity(), loadingView, Gravity.CENTER, false, false).show();

            // audioPath comes from onEvent, so the event must have arrived before the pay button
            // is used.
            File file = new File(audioPath);
            String audFileName = file.getName();
            // The text is stored under the file name with its extension, unlike audioName in
            // onEvent, which drops the extension.
            String audioTxt = configHelper.getString(audFileName);
            // All recipients travel as one JSON array string built by buildPhoneJson.
            RequestBody phoneJson = RequestBody.create(MediaType.parse("multipart/form-data"), buildPhoneJson());
            RequestBody audioName = RequestBody.create(MediaType.parse("multipart/form-data"),audFileName);
            RequestBody audioTxtContent = RequestBody.create(MediaType.parse("multipart/form-data"), audioTxt);
            RequestBody enterTypeContent = RequestBody.create(MediaType.parse("multipart/form-data"), "普通行业");

            // The audio file itself is the data_file part, named with its file name.
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("data_file", audFileName, RequestBody.create(MediaType.parse("multipart/form-data"), file));

            ServiceFactory.createService(ApiService.class, "http://203.0.113.10:8055/").uploadRingtone(phoneJson, audioName, audioTxtContent, enterTypeContent, filePart)
                    .enqueue(new Callback<UpCailingResp>() {
                        @Override
                        public void onResponse(Call<UpCailingResp> call, Response<UpCailingResp> response) {
                                UpCailingResp upCailingResp = response.body();
                                // Only a non-null body with upload state SUCCESS goes on to
                                // payment; anything else shows the retry toast and closes the
                                // loading dialog.
                                if(upCailingResp != null && "SUCCESS".equals(upCailingResp.getUploadState())){
                                    MyLog.info(TAG,"彩铃上传成功 --> "+ upCailingResp.toString());
                                    // Stored before startPayment so that both payment branches can
                                    // send it.
                                    uploadNo = upCailingResp.getUploadNo();
                                    startPayment();
                                }else {
                                    ToastUtil.show(getActivity(),"支付请求出错,请重试");
                                    loadingDialog.dismiss();
                                }
                        }

                        @Override
                        public void onFailure(Call<UpCailingResp> call, Throwable t) {
                            ToastUtil.show(getActivity(),"支付请求出错,请重试");
                            loadingDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Builds the array by hand: for numbers A and B the loop writes [{"Mobile":"A"},{" and the
     * final append completes it as [{"Mobile":"A"},{"Mobile":"B"}]. The last entry is always added
     * outside the loop, so an empty list throws on get(-1).
     */
    private String buildPhoneJson(){
        StringBuilder sb = new StringBuilder("[{\"");
        for(int i=0; i<ringUsers.size()-1; i++){
            sb.append("Mobile\":\""+ringUsers.get(i).getPhoneNum()+"\"},{\"");
        }
        sb.append("Mobile\":\""+ringUsers.get(ringUsers.size()-1).getPhoneNum()+"\"}]");
        MyLog.info(TAG,"phoneNumberToStr: "+ sb.toString());
        return sb.toString();
    }


    @Override
    public void initData() {
        super.initData();
        titleText.setText("支付");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending 101 or 102 messages are dropped so that no payment starts after destruction;
        // once handler is null, nothing may post to it.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if(GeneralUtils.notNull(uploadCall)){
            uploadCall.cancel();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // SmApi is notified every time this fragment resumes.
        SmApi.Resume();
    }

    /**
     * Handles only Alipay results, which requestPayOrder posts with code 200.
     */
    public class PayResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, String> result = (Map<String, String>) msg.obj;
            // A missing or empty result string counts as failure without being parsed.
            if (msg.what == 200 && result.get("result") != null && !result.get("result").equals("")) {
                Gson gson = new Gson();
                NewZfbBean bean = gson.fromJson(result.get("result"), NewZfbBean.class);

                // 9000 and 10000 count as success; the other listed codes map to their own
                // messages, and any other code maps to the generic error.
                if (bean.getResponse().getCode().equals("9000") || bean.getResponse().getCode().equals("10000")) {
                    Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    ToastUtil.show(getContext(),"彩铃上传成功，将在3个工作日内为您设置");
                    getFragmentManager().popBackStack();
                    getActivity().finish();
                    getActivity().finish();
                } else if (bean.getResponse().getCode().equals("8000")) {
                    Toast.makeText(getActivity(), "正在处理，请勿重复点击", Toast.LENGTH_SHORT).show();
                } else if (bean.getResponse().getCode().equals("4000")) {
                    Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                } else if (bean.getResponse().getCode().equals("5000")) {
                    Toast.makeText(getActivity(), "请勿重复提交", Toast.LENGTH_SHORT).show();
                } else if (bean.getResponse().getCode().equals("6001")) {
                    Toast.makeText(getActivity(), "支付失败，请勿中途退出支付", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "支付失败，未知错误，请联系客服人员", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
