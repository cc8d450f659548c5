/*
 * Wraps HttpURLConnection for the SDK. request performs the blocking exchange: a null body means
 * GET and any other body means POST, and any reply other than 200 raises IOException. doPostAsyn
 * runs request on a new thread and posts either outcome back through a main-looper Handler, so its
 * callbacks run on the main thread. doGet and request block whatever thread calls them.
 */
package sm.suming.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求：异步请求在子线程发出，结果回到主线程
 */
public class HttpUtils {
    /**
     * Created once at class load on the main looper, so every callback lands on the main thread no
     * matter which thread made the call.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface CallBack {
        void onRequestComplete(String result);

        void onRequestError(String message);
    }

    public static void doPostAsyn(final String url, final String json, final CallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only IOException reaches onRequestError; any other exception ends the worker
                    // thread without calling either callback.
                    final String result = request(url, json);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onRequestComplete(result);
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf(e) gives the exception's class and message, for
                            // example "java.io.IOException: HTTP 500".
                            callBack.onRequestError(String.valueOf(e));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Behaves exactly like doPostAsyn, including the JSON content type.
     */
    public static void doPostWeChatAsyn(String url, String json, CallBack callBack) {
        doPostAsyn(url, json, callBack);
    }

    public static String doGet(String url) {
        try {
            return request(url, null);
        } catch (IOException e) {
            // Failures are logged and turned into null, so callers check for null instead of
            // catching.
            SDKLog.i(e.toString());
            return null;
        }
    }

    /**
     * body 为 null 时发 GET，否则以 JSON 发 POST
     */
    private static String request(String url, String body) throws IOException {
        return request(url, body, "application/json; charset=utf-8");
    }

    /**
     * body 为 null 时发 GET，否则以 contentType 发 POST；非 200 时抛出 IOException
     */
    public static String request(String url, String body, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting may take up to 10 s and each read up to 30 s. Exceeding either raises an
        // IOException subclass, which follows the error path.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        try {
            if (body != null) {
                // Output mode and the method must be set before getOutputStream opens the
                // connection.
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // For a GET this call is what sends the request, since no body was written.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // The second getResponseCode returns the cached code, giving a message such as
                // "HTTP 404".
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return bytes.toString("UTF-8");
        } finally {
            // disconnect runs even when writing, the status check or reading throws.
            conn.disconnect();
        }
    }
}
