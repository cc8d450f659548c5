package sm.suming.sdk.share;

/**
 * Being abstract, a subclass here cannot extend any other class.
 */
public abstract class SdkShare {
    /**
     *   分享回调
     * @param Result 分享结果
     * @param Platform 分享平台
     */
    public abstract void shareResult(int Result,int Platform);
}
