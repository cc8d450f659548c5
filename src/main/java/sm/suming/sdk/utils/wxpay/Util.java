/*
 * Posts an XML body through HttpUtils.request with a text/xml content type and returns the reply
 * as UTF-8 bytes. It returns null, after logging, on any failure, including a reply other than
 * 200.
 */
package sm.suming.sdk.utils.wxpay;

import sm.suming.sdk.utils.HttpUtils;
import sm.suming.sdk.utils.SDKLog;

public class Util {

    /**
     * POST 一段 XML，返回响应内容；失败时为 null
     */
    public static byte[] httpPost(String url, String entity) {
        try {
            return HttpUtils.request(url, entity, "text/xml; charset=utf-8").getBytes("UTF-8");
        } catch (Exception e) {
            SDKLog.i("httpPost: " + e);
            return null;
        }
    }
}
