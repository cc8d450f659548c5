package sm.suming.sdk.pay;

/**
 * Because this is an abstract class, an implementer cannot also extend another class.
 */
public abstract class SdkPay {
    /**
     *   支付回调
     * @param Result 支付结果
     * @param Platform 支付平台
     */
    public abstract void payResult(int Result,int Platform);
}
