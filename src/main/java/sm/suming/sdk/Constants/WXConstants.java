/*
 * Static holder for the WeChat merchant id and the login state: token, user, and the code and
 * state values. All of these are shared mutably across the app.
 */
package sm.suming.sdk.Constants;

import sm.suming.sdk.bean.User;
import sm.suming.sdk.bean.WXAccessToken;

public class WXConstants {
    // 商户号
    public static final String MCH_ID = "YOUR_WX_MCH_ID";

    public static WXAccessToken token;
    public static User user;
    public static String code;
    public static String state;
}
