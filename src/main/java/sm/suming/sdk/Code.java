/*
 * Two mutable static switches for Alipay and WeChat Pay, both on by default.
 */
package sm.suming.sdk;

/**
 * 支付方式开关
 */
public class Code {
    public static boolean useAlipay = true;
    public static boolean useWxpay = true;
}
