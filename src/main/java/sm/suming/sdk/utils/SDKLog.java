/*
 * Logs info messages under the single tag "SmSdk", so all SDK output can be filtered together.
 */
package sm.suming.sdk.utils;

import android.util.Log;

public class SDKLog {
    public static void i(String msg) {
        Log.i("SmSdk", msg);
    }
}
