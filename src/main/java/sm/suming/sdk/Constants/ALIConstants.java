/*
 * Holds the fixed Alipay settings used by the pay SDK: app id, merchant key, authorization target,
 * server notify path, and integer flags that tag pay, check and profile-refresh messages.
 */
package sm.suming.sdk.Constants;

public class ALIConstants {
    // 支付宝支付业务：入参app_id
    public static final String APPID = "YOUR_ALIPAY_APP_ID"; //支付宝支付appid

    // 商户私钥
    public static final String RSA_PRIVATE = "";

    // 支付宝账户登录授权业务：入参target_id值
    public static final String TARGET_ID = "alipay";

    // 服务器异步通知页面路径
    public static final String NOTIFY_URL = "http://203.0.113.1:8055/alipay_signature.aspx";

    /**
     * SDK 支付
     */
    public static final int ALI_PAY_FLAG = 1;
    public static final int ALI_CHECK_FLAG = 2;
    /**
     * 刷新个人信息
     */
    public static final int REFRESH_INFO = 3;
}
