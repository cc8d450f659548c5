package com.garvolin.mylibraryingithub;

import android.content.Context;
import android.widget.Toast;

/**
 * @function Toast帮助类
 *
 */
public class ToastUtils {

    public static void showToast (String msg) {
        String cls = "ToastUtils";
        // LENGTH_SHORT is a flag, not milliseconds; makeText only uses it to choose between the
        // short and long durations.
        int duration = Toast.LENGTH_SHORT;  //short - 2000
        // A null or empty message is replaced by "ToastUtils", so a toast always has text.
        if (msg == null || msg.equals("")) {
            msg = cls;
        }
        showToastWithDuration(msg, duration);
    }

    /**
     * 动态参数控制显示的 自定义时间动毫秒计算
     * @param msg
     * @param duration
     */
    public static void showToastWithDuration (String msg, int duration) {
        String cls = "ToastUtils";
        if (msg == null || msg.equals("")) {
            msg = cls;
        }
        // Uses the application instance, which is null before MyApplication.onCreate. Toasts must
        // be shown from a thread with a Looper.
        Context context = MyApplication.getInstance();
        showToastInContext(context, msg, duration);
    }

    /**
     * @function 执行显示Toast配置
     * @param mContext
     */
    public static void showToastInContext (Context mContext, String msg, int duration) {
        String cls = "ToastUtils";
        Context context = mContext;
        if (msg == null || msg.equals("")) {
            msg = cls;
        }
        String content = msg;
        int last = duration;
        Toast.makeText(context, content, last).show();
    }
}
