/*
 * Provides one static entry point for WeChat login, WeChat sharing and WeChat or Alipay payment,
 * each reporting its outcome through a callback the caller supplies. init must run first: it
 * creates the single instance, keeps the context weakly and passes it to ApiManager; Pay, Share
 * and Login then store their callback on that instance and dispatch by platform number. Results
 * arrive later from HTTP callbacks, worker threads, the WXBack and WXPayBack hooks, or an order
 * query started by Resume. The pending payment's callback, order number and platform stay on the
 * instance until donePay clears them, while token, user and auth code live in static WXConstants
 * fields.
 */
package sm.suming.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import sm.suming.sdk.Constants.WXConstants;
import sm.suming.sdk.json.AliPayInfo;
import sm.suming.sdk.json.Good;
import sm.suming.sdk.json.Order;
import sm.suming.sdk.json.WxPayInfo;
import sm.suming.sdk.login.SdkLogin;
import sm.suming.sdk.pay.SdkPay;
import sm.suming.sdk.plateform.ApiManager;
import sm.suming.sdk.share.SdkShare;
import sm.suming.sdk.share.WXShare;
import sm.suming.sdk.utils.AccessTokenKeeper;
import sm.suming.sdk.utils.HttpUtils;
import sm.suming.sdk.utils.OrderUtils;
import sm.suming.sdk.utils.ParseJson;
import sm.suming.sdk.utils.SDKLog;
import sm.suming.sdk.utils.ShareUtils;
import sm.suming.sdk.utils.alipay.OrderInfoUtil2_0;
import sm.suming.sdk.utils.alipay.PayResult;
import sm.suming.sdk.utils.wxpay.Util;
import sm.suming.sdk.utils.wxpay.WxPayUtils;
import sm.suming.sdk.view.PayDialog;

/**
 * @用途 登录，分享，支付模块实现类
 **/

public class SmApi {

    private static final String TAG = "SmApi";
    /**
     * Bound to the main looper, so runnables posted from HTTP callbacks or worker threads run on
     * the UI thread; both WeChat pay paths use it to build and send the PayReq there.
     */
    private final static Handler gUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Set only by init; the static entry points other than Resume dereference it directly, so init
     * must be called before Pay, Share, Login, WXBack or WXPayBack.
     */
    private static SmApi instance;
    private SdkLogin sdkLogin;
    private int loginType;
    private SdkPay sdkPay;
    /**
     * Order number passed to Pay; AliPay sends it as merNo, and onResume uses it to query WeChat
     * for the order's state.
     */
    private String tran_id;
    private SdkShare sdkShare;

    /**
     * checkWxLogin takes the refresh-token path only when this flag is true and a saved token
     * exists.
     */
    private boolean isNeadFastLogin = false;
    /**
     * Held weakly so the SDK does not keep the host alive; getContext can therefore return null.
     * The Alipay paths cast it to Activity, so the context given to init or setContext must be an
     * Activity for Alipay to run.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * 0 while no payment is pending, otherwise the payType from Pay; onResume only queries the
     * order when it is 1, and donePay puts it back to 0.
     */
    private int payPlatform = 0;
    /**
     * Every use checks it for null; it is dismissed once an order arrives or a payment finishes.
     */
    private PayDialog payDialog;

    private SmApi() {
        SDKLog.i("支付初始化");
    }

    /**
     * Returns null if no context was ever set or the referenced one has been collected.
     */
    private Context getContext() {
        if (contextWeakReference != null) {
            return contextWeakReference.get();
        }
        return null;
    }

    /**
     * Replaces any earlier context; the Alipay paths read it at the moment payV2 starts, so it
     * should point at a live Activity then.
     */
    public void setContext(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
    }


    public static SmApi getInstance() {
        return instance;
    }

    /**
     * Each call builds a fresh instance, so callbacks and order state pending on the previous one
     * are dropped.
     */
    public static void init(Context context) {
        instance = new SmApi();
        instance.setContext(context);
        ApiManager.initApi(instance.getContext());
    }

    /**
     * [1.支付入口]
     *
     * @param payType            支付平台：1 微信，4 支付宝
     * @param out_trade_no        订单号
     * @param good                参数信息
     * @param sdkPay      支付回调
     */
    public static void Pay(int payType, String out_trade_no, Good good, SdkPay sdkPay) {
        // The callback and order fields are stored before dispatch because every result is
        // delivered later; a payType other than 1 or 4 only records these fields and starts
        // nothing.
        SmApi.getInstance().sdkPay = sdkPay;
        instance.tran_id = out_trade_no;
        instance.payPlatform = payType;
        switch (payType) {
            case 1://微信支付
                instance.WXPay(good);
                break;
            case 4:
                instance.AliPay(good);
                break;
        }
    }

    /**
     * [2.分享的入口]
     * @param shareType 分享平台：1 微信
     * @param wxShare 微信分享实体类
     * @param sdkShare 微信分享的回调
     */
    public static void Share(int shareType, WXShare wxShare, SdkShare sdkShare) {
        // Only shareType 1 sends anything; the callback is stored first because wxBack delivers
        // the result later.
        SmApi.getInstance().sdkShare = sdkShare;
        switch (shareType) {
            case 1://微信分享
                instance.wxShare(wxShare);
                break;
        }
    }


    /**
     * [3.登录的入口]
     * @param loginType 登录平台：1 微信，2 QQ，3 微博
     * @param sdkLogin 登录的监听
     */

    public static void Login(int loginType, SdkLogin sdkLogin) {
        // The listener is stored first because WeChat login results come back through wxBack or a
        // worker thread, not from this call.
        SmApi.getInstance().sdkLogin = sdkLogin;
        instance.loginType = loginType;


        switch (loginType) {
            case 1:
                instance.checkWxLogin();
                break;
            case 2:
                instance.qqLogin();
                break;
            case 3:
                instance.wbLogin();
                break;
        }
    }

    /**
     * Reads the persisted token on every login, so a token saved by an earlier wxBack success can
     * drive the refresh-token path; otherwise a full OAuth request is sent.
     */
    private void checkWxLogin() {
        WXConstants.token = AccessTokenKeeper.readWXAccessToken(getContext());
        if (WXConstants.token != null && isNeadFastLogin) {
            SDKLog.i("开始快速登陆");
            wxFastLogin(WXConstants.token.getRefresh_token());
        } else {
            wxLogin();
        }
    }

    private void WXPay(Good good) {

        // LinkedHashMap keeps insertion order, so Gson writes the JSON fields in the order they
        // are put below.
        LinkedHashMap<String, String> map1 = new LinkedHashMap<>();

        //原始数据
        map1.put("APPName", "文字转语音工具");
        // The price goes out exactly as getGoodPrice returns it, with no unit conversion, whereas
        // AliPay divides it by 100.
        map1.put("price", "" + good.getGoodPrice());
        map1.put("body", "文字转语音工具");

        //动态数据
        map1.put("pid", good.getPid());
        map1.put("client_id", good.getClientId());
        map1.put("UserName", good.getUsername());
        map1.put("TaskName", good.getTaskName());
        map1.put("type", good.getType());
        map1.put("apiversion", "1.1");

        // The request signature comes ready-made from the caller; this class does not compute it.
        map1.put("Sign", good.getSign());


        String jsonDown = new Gson().toJson(map1, Map.class);
        String url = "http://203.0.113.10:8055/pay/WeChat_order.aspx";
        // upload_no is appended as a query parameter only when it is non-null and non-empty.
        if (good.getUploadNo() != null && good.getUploadNo().length() > 0) {
            url = url + "?upload_no=" + good.getUploadNo();
        }
        Log.i(TAG, "WXPay: " + url + ", " + jsonDown);
        HttpUtils.doPostWeChatAsyn(url,
                jsonDown,
                new HttpUtils.CallBack() {
                    @Override
                    public void onRequestComplete(String result) {
                        // The server reply is parsed into WxPayInfo; any codeState other than
                        // SUCCESS is reported to the callback as a failure and nothing further
                        // happens.
                        WxPayInfo pay = new Gson().fromJson(result, WxPayInfo.class);
                        final Order order = pay.getOrder();

                        if (!"SUCCESS".equals(pay.getCodeState())) {
                            Log.i(TAG, "onRequestComplete: " + 123 );
                            sdkPay.payResult(1,4 );
                            return;
                        }
                        // The order must carry non-empty XML holding the prepay id; otherwise
                        // donePay resets the pending payment.
                        if (order != null && !TextUtils.isEmpty(order.getXml())) {

                            SDKLog.i("呵呵哈哈哈，获取订单成功了" + order.toString());

                            if (payDialog != null) {
                                payDialog.dismiss();
                            }

                            // If WeChat is not installed the caller gets result 3 and the pending
                            // payment is reset before any request is built.
                            if (!ApiManager.getInstance().getWxapi().isWXAppInstalled()) {
                                if (sdkPay != null) {
                                    sdkPay.payResult(3, 1);
                                }
                                donePay();
                            } else {
                                // The PayReq is built and sent on the main thread through
                                // gUiHandler rather than on the HTTP callback's thread.
                                gUiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The order XML is turned into a key/value map; only its
                                        // prepay_id entry is used.
                                        Map<String, String> xml = Xml.decodeXml(order.getXml());
                                        final PayReq req = new PayReq();
                                        final StringBuffer sb = new StringBuffer();
                                        req.appId = "YOUR_WX_APP_ID";
                                        req.partnerId = WXConstants.MCH_ID;
                                        req.prepayId = xml.get("prepay_id");
                                        req.packageValue = "Sign=WXPay";
                                        req.nonceStr = OrderUtils.genNonceStr();
                                        req.timeStamp = String.valueOf(OrderUtils.genTimeStamp());

                                        // The sign must cover exactly the values placed on req,
                                        // listed with lowercase keys in alphabetical order;
                                        // changing any req field needs the matching entry here.
                                        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                                        signParams.add(new BasicNameValuePair("appid", req.appId));
                                        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
                                        signParams.add(new BasicNameValuePair("package", req.packageValue));
                                        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
                                        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
                                        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

                                        req.sign = WxPayUtils.genAppSign(signParams, sb);
                                        sb.append("sign\n" + req.sign + "\n\n");
                                        SDKLog.i("微信支付签名参数" + signParams.toString());
                                        ApiManager.getInstance().getWxapi().registerApp("YOUR_WX_APP_ID");
                                        // The transaction tag travels with the request and comes
                                        // back on the response; wxBack branches on Share and
                                        // Login, while pay responses reach WXPayBack.
                                        req.transaction = "Pay";
                                        ApiManager.getInstance().getWxapi().sendReq(req);
                                    }
                                });
                            }
                        } else {
                            donePay();
                        }
                    }

                    @Override
                    public void onRequestError(String message) {
                        Log.i(TAG, "onRequestError: " + message);
                        donePay();
                    }
                });
    }

    /**
     * Alternative WeChat pay flow: it builds the unified-order arguments itself and posts them
     * straight to WeChat on a worker thread, because Util.httpPost blocks; the XML reply then
     * feeds the same PayReq construction as WXPay.
     */
    private void wxPay(final Good good) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
                String entity = WxPayUtils.genProductArgs(good, tran_id);
                SDKLog.i("生成prepayid参数" + entity);
                byte[] buf = Util.httpPost(url, entity);

                if (payDialog != null) {
                    payDialog.dismiss();
                }
                // A null or empty body means the request failed, reported as result 4 for platform
                // 1 before the state is reset.
                if (buf == null || buf.length == 0) {
                    SDKLog.i("网络请求失败");
                    sdkPay.payResult(4, 1);
                    donePay();
                    return;
                }
                String content = new String(buf);
                SDKLog.i("prepayid返回结果" + content);
                final Map<String, String> xml = WxPayUtils.decodeXml(content);
                // Stops when the context has been collected or the reply could not be parsed into
                // a map.
                if (getContext() == null || xml == null) {
                    donePay();
                    return;
                }
                if (!ApiManager.getInstance().getWxapi().isWXAppInstalled()) {
                    if (sdkPay != null) {
                        sdkPay.payResult(3, 1);
                    }
                    donePay();
                } else {
                    // Same request and signing steps as in WXPay, posted to the main thread.
                    gUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            final PayReq req = new PayReq();
                            final StringBuffer sb = new StringBuffer();
                            req.appId = "YOUR_WX_APP_ID";
                            req.partnerId = WXConstants.MCH_ID;
                            req.prepayId = xml.get("prepay_id");
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = OrderUtils.genNonceStr();
                            req.timeStamp = String.valueOf(OrderUtils.genTimeStamp());

                            List<NameValuePair> signParams = new LinkedList<>();
                            signParams.add(new BasicNameValuePair("appid", req.appId));
                            signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
                            signParams.add(new BasicNameValuePair("package", req.packageValue));
                            signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
                            signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
                            signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

                            req.sign = WxPayUtils.genAppSign(signParams, sb);
                            sb.append("sign\n" + req.sign + "\n\n");

                            SDKLog.i("微信支付签名参数" + signParams.toString());

                            ApiManager.getInstance().getWxapi().registerApp("YOUR_WX_APP_ID");
                            req.transaction = "Pay";
                            ApiManager.getInstance().getWxapi().sendReq(req);
                        }
                    });
                }
            }
        });

        thread.start();
    }



    private void AliPay(Good good) {
        LinkedHashMap<String, String> map1 = new LinkedHashMap<String, String>();
        // Price is divided by 100 for the server; for example 1990 becomes 19.9 and is sent as
        // "19.9", while 100 becomes "1.0" through Java's double-to-string.
        double price = good.getGoodPrice() / 100.0;

        //原始数据
        map1.put("apiversion", "1.1");
        map1.put("APPName", "文字转语音工具");
        map1.put("body", "文字转语音工具");
        // merNo carries the order number stored by Pay.
        map1.put("merNo", tran_id);
        map1.put("price", "" + price);
        map1.put("subject", "文字转语音工具");


        map1.put("Sign", good.getSign());


        String jsonDown = new Gson().toJson(map1, Map.class);
        SDKLog.i("支付宝json: " + jsonDown);
        String url = "http://203.0.113.10:8055/pay/alipay_signature.aspx";
        if (good.getUploadNo() != null && good.getUploadNo().length() > 0) {
            url = url + "?upload_no=" + good.getUploadNo();
        }
        Log.i(TAG, "AliPay: " + url + ", " + jsonDown);
        HttpUtils.doPostAsyn(url,
                jsonDown,
                new HttpUtils.CallBack() {
                    @Override
                    public void onRequestComplete(String result) {
                        // The resultCode field of the reply holds the order string that is later
                        // handed to payV2.
                        AliPayInfo pay = new Gson().fromJson(result, AliPayInfo.class);
                        final String orderInfo = pay.getResultCode();
                        // A codeState other than SUCCESS is reported as failure for platform 4 and
                        // no payment thread starts.
                        if (!"SUCCESS".equals(pay.getCodeState())) {
                            Log.i(TAG, "onRequestComplete: " + pay.getCodeState());
                            sdkPay.payResult(1,4 );
                            return;
                        }
                        // payV2 blocks until the Alipay flow ends, so it runs on its own thread;
                        // the true argument asks Alipay to show its loading UI.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                Log.i("PayFragment", "2run: " + orderInfo);
                                try {
                                    // A null context or a non-Activity one makes this line throw;
                                    // the outer catch logs it and finally still calls donePay.
                                    PayTask alipay = new PayTask((Activity) SmApi.getInstance().getContext());
                                    Map<String, String> result;
                                    // Any Throwable from payV2 becomes a null result, which the
                                    // branch further down reports as -1.
                                    try {
                                        result = alipay.payV2(orderInfo, true);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        result = null;
                                    }
                                    Log.i("PayFragment", "-----run: " + result);

                                    if (sdkPay != null && result != null) {
                                        SDKLog.i("支付宝订单信息" + result.toString());
                                        // 支付结果解析
                                        PayResult payResult = new PayResult(result);
                                        // 判断resultStatus 为9000则代表支付成功
                                        String resultStatus = payResult.getResultStatus();
                                        // resultStatus 9000 maps to 0, any other status to 1; a
                                        // null result with a callback present maps to -1.
                                        if (TextUtils.equals(resultStatus, "9000")) {
                                            // 支付成功
                                            sdkPay.payResult(0, 4);
                                        } else {
                                            //支付失败
                                            sdkPay.payResult(1, 4);
                                        }
                                        // Returning from inside try still runs finally, so donePay
                                        // resets the state on every path.
                                        return;
                                    }
                                    if (sdkPay != null) {
                                        sdkPay.payResult(-1, 4);
                                        return;
                                    }
                                } catch (Exception e) {
                                    SDKLog.i(e.toString());
                                } finally {
                                    donePay();
                                }
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }

                    @Override
                    public void onRequestError(String message) {
                        SDKLog.i("支付宝订单信息" + message.toString());


                    }
                });
    }

    /**
     * Variant that builds and signs the Alipay order locally through OrderInfoUtil2_0 instead of
     * asking the server; orderInfo is the parameter string joined to the sign with an ampersand.
     */
    private void aliPay(Good good) {
        String appId = "YOUR_ALIPAY_APP_ID";
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(appId, good, tran_id);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

        String privateKey = "";
        String sign = OrderInfoUtil2_0.getSign(params, privateKey);
        final String orderInfo = orderParam + "&" + sign;

        if (payDialog != null) {
            payDialog.dismiss();
        }

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on its own thread because payV2 blocks; result mapping and the finally
                    // call to donePay match AliPay.
                    PayTask alipay = new PayTask((Activity) SmApi.getInstance().getContext());
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    if (sdkPay != null && result != null) {
                        SDKLog.i("支付宝订单信息" + result.toString());
                        // 支付结果解析
                        PayResult payResult = new PayResult(result);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 支付成功
                            sdkPay.payResult(0, 4);
                        } else {
                            //支付失败
                            sdkPay.payResult(1, 4);
                        }
                        return;
                    }
                    if (sdkPay != null) {
                        sdkPay.payResult(-1, 4);
                        return;
                    }
                } catch (Exception e) {
                    SDKLog.i(e.toString());
                } finally {
                    donePay();
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * 调用微信接口分享
     */
    private void wxShare(WXShare wxMessage) {
        // Result 3 is reported only when WeChat is missing and a callback exists; if the callback
        // is null the else branch runs and the request is sent anyway.
        if (!ApiManager.getInstance().getWxapi().isWXAppInstalled() && sdkShare != null) {
            sdkShare.shareResult(3, 1);
        } else {
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "Share";
            req.scene = 1;
            // Only share type 1 (web page with title, description and thumbnail) and type 3
            // (image) attach a message to the request.
            if (wxMessage.getShareType() == 1) {
                String url = wxMessage.getLink();
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = wxMessage.getTitle();
                msg.description = wxMessage.getContent();
                // The thumbnail keeps the aspect ratio at a height of 100 px with the width
                // truncated to int; an 800x400 bitmap gives 2.0 and 200x100, a 333x1000 one gives
                // 33x100. The bitmap must be non-null.
                float proportion = (float) wxMessage.getBitmap().getWidth() / wxMessage.getBitmap().getHeight();
                Bitmap thumb = Bitmap.createScaledBitmap(wxMessage.getBitmap(), ((int) (proportion * 100)), 100, true);
                msg.thumbData = ShareUtils.getBitmapBytes(thumb, false);
                req.message = msg;
            } else {
                if (wxMessage.getShareType() == 3) {
                    WXImageObject imgObj = new WXImageObject(wxMessage.getBitmap());
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    // Same 100 px-high thumbnail as for web pages, built from the shared image
                    // itself.
                    float proportion = (float) wxMessage.getBitmap().getWidth() / wxMessage.getBitmap().getHeight();
                    Bitmap thumb = Bitmap.createScaledBitmap(wxMessage.getBitmap(), ((int) (proportion * 100)), 100, true);
                    msg.thumbData = ShareUtils.getBitmapBytes(thumb, true);
                    req.message = msg;
                }
            }
            ApiManager.getInstance().getWxapi().sendReq(req);
        }
    }

    /**
     * Sends an OAuth request with scope snsapi_userinfo; the Login transaction routes WeChat's
     * answer into the login branch of wxBack, which stores the returned code and state.
     */
    private void wxLogin() {
        if (!ApiManager.getInstance().getWxapi().isWXAppInstalled()) {
            sdkLogin.loginResult(3, 1, null, "");
        }

        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        req.transaction = "Login";
        req.scope = "snsapi_userinfo";
        req.state = "testLogin";

        ApiManager.getInstance().getWxapi().sendReq(req);
        SDKLog.i("开始尝试登陆");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getInstance() == null) {

        }
    }

    private void qqLogin() {

    }

    private void wbLogin() {

    }

    /**
     * Trades the saved refresh token for a new access token on a worker thread, then fetches user
     * info with it; a null token falls back to the full wxLogin flow.
     */
    private void wxFastLogin(final String refresh_token) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                WXConstants.token = ParseJson.getAccessToken(HttpUtils.doGet("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WX_APP_ID&grant_type=refresh_token&refresh_token=" + refresh_token));
                if (WXConstants.token != null) {
            /*
             * 获取到用户凭证
             * 通过凭证获取用户信息
             */
                    String userInfo = HttpUtils.doGet("https://api.weixin.qq.com/sns/userinfo?access_token=" + WXConstants.token.getAccess_token() + "&openid=" + WXConstants.token.getOpenid());
                    SDKLog.i(userInfo);
                    WXConstants.user = ParseJson.getWXUserINfo(userInfo);
                    if (WXConstants.user != null) {
                        // Success passes the new refresh token to the caller; a user-info parse
                        // failure reports 1 with that token.
                        sdkLogin.loginResult(0, 1, WXConstants.user, WXConstants.token.getRefresh_token());
                    } else {
                        sdkLogin.loginResult(1, 1, null, WXConstants.token.getRefresh_token());
                    }

                } else {
                    //快捷登陆失败重新启动正常登陆
                    wxLogin();
                }



            }
        });
        thread.start();
    }

    /**
     * Meant to be called from the host's resume; unlike the other static entry points it tolerates
     * a missing instance.
     */
    public static void Resume() {
        if (getInstance() != null) {
            getInstance().onResume();
        }

    }

    /**
     * When a WeChat payment is pending, it queries WeChat for the order's state by tran_id on a
     * worker thread and reports that state to the callback.
     */
    private void onResume() {
        if (sdkPay != null && payPlatform == 1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String url = String.format("https://api.mch.weixin.qq.com/pay/orderquery");
                    String entity = WxPayUtils.genQueryOrderArgs(tran_id);
                    byte[] buf = Util.httpPost(url, entity);
                    // A null or empty body is reported as result 4 (network failure) and the state
                    // is reset.
                    if (buf == null || buf.length == 0) {
                        SDKLog.i("网络请求失败");
                        sdkPay.payResult(4, 1);
                        donePay();
                        return;
                    }
                    String content = new String(buf);
                    SDKLog.i("查询订单返回结果" + content);
                    Map<String, String> xml = WxPayUtils.decodeXml(content);
                    // trade_state SUCCESS maps to 0, NOTPAY to -1, and any other value or a
                    // missing field to 1; donePay then resets the state.
                    if (xml != null && xml.get("trade_state") != null) {
                        if (xml.get("trade_state").equals("SUCCESS")) {
                            sdkPay.payResult(0, 1);
                        } else if (xml.get("trade_state").equals("NOTPAY")) {
                            sdkPay.payResult(-1, 1);
                        } else {
                            sdkPay.payResult(1, 1);
                        }
                    } else {
                        sdkPay.payResult(1, 1);
                    }
                    donePay();
                }
            }).start();
        }
    }

    /**
     * Forwards a WeChat response to the instance; init must have run first.
     */
    public static void WXBack(BaseResp resp) {
        getInstance().wxBack(resp);
    }

    /**
     * Forwards a WeChat pay response to the instance; init must have run first.
     */
    public static void WXPayBack(BaseResp baseResp) {
        getInstance().wxPayBack(baseResp);
    }

    /**
     * Chooses the branch by the transaction tag that wxShare or wxLogin set on the request.
     */
    public void wxBack(BaseResp resp) {

        if (resp.transaction.equals("Share")) {
            // Denied maps to 1, cancel to -1, success to 0; other error codes produce no callback.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    SDKLog.i("分享错误-4");
                    sdkShare.shareResult(1, 1);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    SDKLog.i("分享取消");
                    sdkShare.shareResult(-1, 1);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    SDKLog.i("分享成功");
                    sdkShare.shareResult(0, 1);
                    break;
            }
        } else if (resp.transaction.equals("Login")) {
            // A message-type response tagged Login is reported as -1 with no user.
            if (resp instanceof SendMessageToWX.Resp) {
                sdkLogin.loginResult(-1, 1, null, "");
                return;
            }
            // Treated as an auth response to read the code and state WeChat returned.
            final SendAuth.Resp loginResp = (SendAuth.Resp) resp;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    sdkLogin.loginResult(1, 1, null, null);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    sdkLogin.loginResult(-1, 1, null, null);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    WXConstants.code = loginResp.code;
                    WXConstants.state = loginResp.state;
                    // The code-for-token exchange and the user-info fetch are blocking HTTP calls,
                    // so they run on a worker thread and the listener is called from it.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            WXConstants.token = ParseJson.getAccessToken(HttpUtils.doGet("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + loginResp.code + "&grant_type=authorization_code"));
                            if (WXConstants.token != null) {
                                // The token is persisted so a later checkWxLogin can find it and
                                // take the refresh-token path.
                                AccessTokenKeeper.writeWXAccessToken(getContext(), WXConstants.token);
                            /*
                             * 获取到用户凭证
                             * 通过凭证获取用户信息
                             */
                                String userInfo = HttpUtils.doGet("https://api.weixin.qq.com/sns/userinfo?access_token=" + WXConstants.token.getAccess_token() + "&openid=" + WXConstants.token.getOpenid());
                                WXConstants.user = ParseJson.getWXUserINfo(userInfo);
                                if (WXConstants.user != null) {
                                    sdkLogin.loginResult(0, 1, WXConstants.user, null);
                                } else {
                                    sdkLogin.loginResult(1, 1, null, null);
                                }

                            } else {
                                sdkLogin.loginResult(1, 1, null, null);
                            }
                        }
                    });
                    thread.start();
            }
        }
    }


    /**
     * errCode 0 maps to 0, -2 (user cancel) to -1, anything else to 1; when no callback is set,
     * for example after donePay, the response is ignored.
     */
    public void wxPayBack(BaseResp resp) {
        SDKLog.i("SmApi: " + (sdkPay == null));
        if (sdkPay != null) {
            if (resp.errCode == 0) {
                sdkPay.payResult(0, 1);
            } else if (resp.errCode == -2) {
                sdkPay.payResult(-1, 1);
            } else {
                sdkPay.payResult(1, 1);
            }
            donePay();
        }
    }


    /**
     * Ends the pending payment: dismisses the dialog if it is showing, sets payPlatform to 0 so
     * Resume stops querying, and drops the callback so later responses are ignored.
     */
    private void donePay() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        payPlatform = 0;
        sdkPay = null;
    }
}
