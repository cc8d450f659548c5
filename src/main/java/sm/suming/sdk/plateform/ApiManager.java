/*
 * Process-wide holder of the WeChat IWXAPI. initApi must run before getInstance, which otherwise
 * returns null.
 */
package sm.suming.sdk.plateform;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 各平台接口的持有者
 */
public class ApiManager {
    private static ApiManager instance;
    private IWXAPI wxapi;

    public static void initApi(Context context) {
        instance = new ApiManager();
        // Each initApi call replaces the instance. The true argument asks the SDK to check the app
        // signature.
        instance.wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
    }

    public static ApiManager getInstance() {
        return instance;
    }

    public IWXAPI getWxapi() {
        return wxapi;
    }
}
