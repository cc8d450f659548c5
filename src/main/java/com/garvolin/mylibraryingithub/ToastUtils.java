/*
 * Shows toasts through three entry points that each delegate to the next, ending in
 * Toast.makeText; null or empty text is replaced by the class name at every step.
 */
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
        if (msg == null || msg.equals("")) {
            msg = cls;
        }
        showToastWithDuration(msg, Toast.LENGTH_SHORT);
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
        // Uses the application instance, so MyApplication must have been created first.
        Context context = MyApplication.getInstance();
        showToastInContext(context, msg, duration);
    }

    /**
     * @function 执行显示Toast配置
     * @param context
     */
    public static void showToastInContext (Context context, String msg, int duration) {
        String cls = "ToastUtils";
        if (msg == null || msg.equals("")) {
            msg = cls;
        }
        // makeText takes the duration as Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast.makeText(context, msg, duration).show();
    }
}
