/*
 * Keeps one static Toast, created on the main thread from the application context. Calls from
 * other threads are reposted to the main looper. cancel hides whichever message is current.
 */
package com.jalsator.wzzyy.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One reused Toast: a new message replaces the one showing. Callable from any thread.
 */
public class ToastUtil {

    private static Toast toast;

    public static void show(final Context context, final String msg) {
        // The Toast must be used on the main thread, so an off-thread call re-enters show there
        // and returns at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(context, msg);
                }
            });
            return;
        }
        if (toast == null) {
            // The application context is kept instead of the caller's, because the static field
            // outlives any Activity.
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
