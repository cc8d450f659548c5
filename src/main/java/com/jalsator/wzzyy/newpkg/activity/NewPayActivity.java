/*
 * Checkout screen that charges for a number of characters. The count arrives in the "textNum"
 * extra and the unit price is read from preferences; their product is shown on screen and sent
 * when an order is created. Pressing pay first makes sure READ_PHONE_STATE is granted, then
 * creates an order on the server and passes the returned order string to the Alipay SDK's PayTask.
 * The SDK's result map is posted to a Handler that maps result codes to messages. On success the
 * screen sets result 200 and closes. The WeChat option is hidden and its payment method is empty.
 */
package com.jalsator.wzzyy.newpkg.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tsy.sdk.social.util.LogUtils;
import com.jalsator.wzzyy.R;
import com.jalsator.wzzyy.newpkg.ApiUrls;
import com.jalsator.wzzyy.newpkg.bean.NewZfbBean;
import com.garvolin.mylibraryingithub.DeviceUtils;
import com.garvolin.mylibraryingithub.HttpUtils;
import com.garvolin.mylibraryingithub.SpUtils;

import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPayActivity extends BaseActivity {

    private ImageView backView,alipayIcon,wechatIcon;
    private TextView titleView,sureView,moneyView,priceView,numView;
    private LinearLayout alipayLayout,wechatLayout;
    private Button payButton;
    private SpUtils config;

    /**
     * Number of characters to pay for. It stays 0 if the launching intent has no "textNum" extra.
     */
    private int count=0;
    /**
     * Replaced in initData by the stored price string. parseDouble throws if that preference is
     * missing or not numeric.
     */
    private double unitPrice=0.01;
    /**
     * False means Alipay. With the WeChat row hidden it normally stays false, so payment goes to
     * payAlipay.
     */
    private boolean wechatSelected=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_pay;
    }

    @Override
    protected void initViews() {
        backView=(ImageView) findViewById(R.id.title_back);
        sureView=(TextView) findViewById(R.id.title_sure);
        titleView=(TextView) findViewById(R.id.title_title);

        alipayIcon=(ImageView) findViewById(R.id.new_pay_zfb_iv);
        wechatIcon=(ImageView) findViewById(R.id.new_pay_wx_iv);
        alipayLayout=(LinearLayout) findViewById(R.id.new_pay_zfb_layout);
        wechatLayout=(LinearLayout) findViewById(R.id.new_pay_wx_layout);

        moneyView=(TextView) findViewById(R.id.new_pay_money);
        priceView=(TextView) findViewById(R.id.new_pay_price);
        numView=(TextView) findViewById(R.id.new_pay_num);

        payButton=(Button) findViewById(R.id.new_pay_btn);

        payButton.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    protected void setupListeners() {

        sureView.setVisibility(View.INVISIBLE);

        /**
         * 隐藏微信支付
         */
        wechatLayout.setVisibility(View.GONE);

        titleView.setText("支付");
        numView.setText(count+"个");
        priceView.setText(unitPrice+"元");
        // The total keeps at most two decimals and drops trailing zeros. For example, a count of
        // 150 at a price of 0.01 displays as 1.5. Separators follow the default locale.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(2);
        moneyView.setText(""+format.format(count*unitPrice));
    }

    @Override
    protected void initData() {

        // Read before the price so that setupListeners can show both values together.
        count=getIntent().getIntExtra("textNum",0);

        config=SpUtils.getInstance();
        unitPrice=Double.parseDouble(config.getString(ApiUrls.wordPriceKey));

    }

    public void payWechat(){

    }
    @Override
    public void onClick(View v) {
        payButton.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        backView.setOnClickListener(this);

        switch (v.getId()){
            case R.id.title_back:
                closeActivity();
                break;
            /**
             * 选择支付宝
             */
            case R.id.new_pay_zfb_layout:
                // Switches only when WeChat was selected, so tapping the already-selected Alipay
                // row changes nothing.
                if (wechatSelected){
                    wechatSelected=false;
                    alipayIcon.setImageResource(R.mipmap.new_pay_choose1);
                    wechatIcon.setImageResource(R.mipmap.new_pay_choose0);
                }
                break;
            /**
             * 选择微信支付
             */
            case R.id.new_pay_wx_layout:
                if (!wechatSelected){
                    wechatSelected=true;
                    wechatIcon.setImageResource(R.mipmap.new_pay_choose1);
                    alipayIcon.setImageResource(R.mipmap.new_pay_choose0);
                }
                break;
            case R.id.new_pay_btn:

                // Payment waits on READ_PHONE_STATE. If it is missing, a request is sent with code
                // 1001 and onRequestPermissionsResult resumes the same payment branch.
                if (ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.READ_PHONE_STATE},
                            1001);
                } else {
                    if (wechatSelected){
                        payWechat();
                    }else {
                        payAlipay();
                    }
                }

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 1001 is handled. grantResults[0] corresponds to the single permission
        // requested. The branch mirrors onClick, so granting the permission goes straight into
        // payment.
        if (requestCode == 1001) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (wechatSelected){
                    payWechat();
                }else {
                    payAlipay();
                }
            } else {
                Toast.makeText(NewPayActivity.this, "Permission Denied  权限拒绝", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    private void payAlipay() {

        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        // Built by string concatenation from the raw double product, not from the two-decimal
        // total shown on screen.
        params.put("price",""+count*unitPrice);

        params.put("pid", DeviceUtils.getPid());
        params.put("client_id", DeviceUtils.getClientId(this));
        // These remaining fields are fixed labels, identical for every order.
        params.put("UserName","未注册");
        params.put("TaskName","语音合成TTS");
        params.put("type","文字转语音");
        params.put("APPName","语音合成TTS");

        HttpUtils.post(ApiUrls.createOrderUrl, params, new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(final String result) {

                LogUtils.e("result   "+result);
                String orderInfo = result;

                // The response is expected to be JSON with the order string under "body". If
                // parsing fails, the raw response is passed to the SDK unchanged.
                try {
                    JSONObject jsonObject=new JSONObject(result.toString());
                    orderInfo=jsonObject.getString("body");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                LogUtils.e("result   "+orderInfo);

                // 构造PayTask 对象
                PayTask alipay = new PayTask(NewPayActivity.this);
                // 调用支付接口或取支付结果
                Map<String, String> payResult = alipay.payV2(orderInfo, true);
                // The result is posted to the Handler with what=200, and handleMessage treats any
                // other what as a failure.
                Message msg=new Message();
                msg.what=200;
                msg.obj=payResult;
                handler2.sendMessage(msg);

            }

            @Override
            public void onFailure(final String result) {

            }
        });
    }

    /**
     * 支付结果 Handler
     */
    private PayHandler handler2 = new PayHandler();

    public class PayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Unchecked cast; payAlipay is the only sender, and it always attaches the SDK's Map.
            Map<String,String> map= (Map<String,String>) msg.obj;
            if (msg.what == 200){
                // A missing or empty "result" entry is shown as a failure without attempting to
                // parse it.
                if (map.get("result")==null||map.get("result").equals("")){
                    Toast.makeText(NewPayActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                }else {
                    Gson gson=new Gson();
                    NewZfbBean zfbBean=gson.fromJson(map.get("result"),NewZfbBean.class);

                    // Both 9000 and 10000 count as paid. The other codes follow the comments
                    // below.
                    if (zfbBean.getResponse().getCode().equals("9000")||zfbBean.getResponse().getCode().equals("10000")){
                        //订单支付成功
                        Toast.makeText(NewPayActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                        // 200 is the code the main screen checks to reset its home text, refresh
                        // its file list and show its second page.
                        setResult(200);
                        closeActivity();
                    }else if(zfbBean.getResponse().getCode().equals("8000")){
                        //正在处理中，支付结果未知

                        Toast.makeText(NewPayActivity.this,"正在处理，请勿重复点击",Toast.LENGTH_SHORT).show();
                    }else if(zfbBean.getResponse().getCode().equals("4000")){
                        // 订单支付失败
                        Toast.makeText(NewPayActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                    }else if(zfbBean.getResponse().getCode().equals("5000")){
                        //重复请求
                        Toast.makeText(NewPayActivity.this,"请勿重复提交",Toast.LENGTH_SHORT).show();

                    } else if(zfbBean.getResponse().getCode().equals("6001")){
                        // 用户中途取消
                        Toast.makeText(NewPayActivity.this,"支付失败，请勿中途退出支付",Toast.LENGTH_SHORT).show();

                    }else {
                        // Any code not listed above falls through to this generic message asking
                        // the user to contact support.
                        Toast.makeText(NewPayActivity.this,"支付失败，未知错误，请联系客服人员",Toast.LENGTH_SHORT).show();

                    }

                }


            } else {
                Toast.makeText(NewPayActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
            }
        }}


}
