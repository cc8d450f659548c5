/*
 * Builds WeChat Pay XML request bodies. genProductArgs and genQueryOrderArgs list their fields,
 * then toXml appends a sign from genAppSign and wraps every pair as an element under <xml>.
 * genAppSign sorts a copy by name, joins the name=value& pairs, appends key= and the API key, and
 * takes an uppercase MD5. Each call draws a fresh nonce, so two bodies for the same order differ.
 */
package sm.suming.sdk.utils.wxpay;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import sm.suming.sdk.Constants.WXConstants;
import sm.suming.sdk.Xml;
import sm.suming.sdk.json.Good;
import sm.suming.sdk.utils.OrderUtils;

/**
 * 微信支付的请求参数与签名（MD5，商户密钥）
 */
public class WxPayUtils {
    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String API_KEY = "YOUR_WX_API_KEY";

    /**
     * 统一下单参数
     */
    public static String genProductArgs(Good good, String outTradeNo) {
        List<NameValuePair> params = new LinkedList<>();
        // genAppSign sorts its own copy, so the order of this list affects only the XML layout,
        // not the sign.
        params.add(new BasicNameValuePair("appid", APP_ID));
        params.add(new BasicNameValuePair("body", good.getGoodName()));
        params.add(new BasicNameValuePair("mch_id", WXConstants.MCH_ID));
        params.add(new BasicNameValuePair("nonce_str", OrderUtils.genNonceStr()));
        params.add(new BasicNameValuePair("notify_url", "http://203.0.113.10:8055/pay/WeChat_order.aspx"));
        params.add(new BasicNameValuePair("out_trade_no", outTradeNo));
        params.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
        // total_fee is the integer price in fen, unlike the yuan value sent to Alipay.
        params.add(new BasicNameValuePair("total_fee", String.valueOf(good.getGoodPrice())));
        params.add(new BasicNameValuePair("trade_type", "APP"));
        return toXml(params);
    }

    /**
     * 订单查询参数
     */
    public static String genQueryOrderArgs(String outTradeNo) {
        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("appid", APP_ID));
        params.add(new BasicNameValuePair("mch_id", WXConstants.MCH_ID));
        params.add(new BasicNameValuePair("nonce_str", OrderUtils.genNonceStr()));
        params.add(new BasicNameValuePair("out_trade_no", outTradeNo));
        return toXml(params);
    }

    public static Map<String, String> decodeXml(String content) {
        return Xml.decodeXml(content);
    }

    /**
     * 参数按名排序拼接，加商户密钥后取 MD5 大写；拼接串记入 sb
     */
    public static String genAppSign(List<NameValuePair> params, StringBuffer sb) {
        // A copy is sorted so the caller's list keeps its order.
        List<NameValuePair> sorted = new ArrayList<>(params);
        Collections.sort(sorted, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair a, NameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder s = new StringBuilder();
        for (NameValuePair p : sorted) {
            // Every pair ends with &, so the key pair follows directly, as in
            // "appid=x&body=y&...&key=...". Empty values are kept as name=.
            s.append(p.getName()).append('=').append(p.getValue()).append('&');
        }
        s.append("key=").append(API_KEY);
        // sb only collects the signing text; the returned hash does not depend on it.
        sb.append("sign str\n").append(s).append("\n\n");
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.toString().getBytes("UTF-8"))) {
                // Formatter prints a negative Byte in two's complement of its own width, so -1
                // gives "FF" without masking.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toXml(List<NameValuePair> params) {
        // The sign is computed before it is appended, so it is never part of its own input. The
        // caller's list gains the sign as its last entry.
        params.add(new BasicNameValuePair("sign", genAppSign(params, new StringBuffer())));
        StringBuilder sb = new StringBuilder("<xml>");
        for (NameValuePair p : params) {
            sb.append('<').append(p.getName()).append('>').append(p.getValue())
                    .append("</").append(p.getName()).append('>');
        }
        return sb.append("</xml>").toString();
    }
}
