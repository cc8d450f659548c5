/*
 * Builds a signed Alipay app-pay order on the client. buildOrderParamMap fills the request fields.
 * buildOrderParam renders them sorted by key with URL-encoded values. getSign signs the same
 * sorted pairs, unencoded, with SHA256withRSA and returns a "sign=..." pair. Both outputs must
 * come from the same map so the signed text matches the text sent.
 */
package sm.suming.sdk.utils.alipay;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sm.suming.sdk.Constants.ALIConstants;
import sm.suming.sdk.json.Good;

/**
 * 在客户端拼接并签名支付宝 app 支付订单（RSA2）
 */
public class OrderInfoUtil2_0 {

    public static Map<String, String> buildOrderParamMap(String appId, Good good, String outTradeNo) {
        Map<String, String> map = new HashMap<>();
        map.put("app_id", appId);
        // total_amount converts fen to yuan as a double string: 1999 becomes "19.99" and 500
        // becomes "5.0".
        map.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\""
                + good.getGoodPrice() / 100.0 + "\",\"subject\":\"" + good.getGoodName() + "\",\"out_trade_no\":\"" + outTradeNo + "\"}");
        map.put("charset", "utf-8");
        map.put("method", "alipay.trade.app.pay");
        map.put("notify_url", ALIConstants.NOTIFY_URL);
        map.put("sign_type", "RSA2");
        // The timestamp is taken when the map is built, so a map reused later keeps this stamp.
        map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        map.put("version", "1.0");
        return map;
    }

    /**
     * 按键排序，值做 URL 编码
     */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /**
     * 对未编码的排序参数签名，返回 "sign=..."；私钥无效时签名为空
     */
    public static String getSign(Map<String, String> map, String rsaKey) {
        String sign = "";
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(key);
            signature.update(join(map, false).getBytes("UTF-8"));
            // The Base64 signature can contain +, / and =, so it is URL-encoded to sit beside the
            // already-encoded order string.
            sign = URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "sign=" + sign;
    }

    private static String join(Map<String, String> map, boolean encode) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Sorting gives the signer and the order string the same key order, which HashMap
        // iteration alone does not fix.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        try {
            for (String key : keys) {
                String value = map.get(key);
                // The separator goes before every pair except the first, giving "a=1&b=2".
                sb.append(sb.length() == 0 ? "" : "&").append(key).append('=')
                        .append(encode ? URLEncoder.encode(value, "UTF-8") : value);
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Every JVM must support UTF-8, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
