// Stand-in for JPush's JPushInterface (push service). Maven Central's io.github.jpush:jiguang-sdk
// 5.1.17 is the server-side REST client (a jar, no aar, no JPushInterface), and the Android client
// needs native code and the push network: init does nothing here.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void init(Context context) {
    }
}
