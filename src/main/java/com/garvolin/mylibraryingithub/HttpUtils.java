package com.garvolin.mylibraryingithub;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @function 网络请求帮助类
 * Callbacks arrive on OkHttp's worker thread, not the main thread.
 */
public class HttpUtils {

    private static OkHttpClient client = new OkHttpClient();

    public interface RequestCallback {
        void onSuccess(String response);

        void onFailure(String errorMsg);
    }

    /**
     * GET; params, if any, are added to the query string.
     */
    public static void get(String url, Map<String, String> params, RequestCallback callback) {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(builder.build()).build(), callback);
    }

    /**
     * POST of params as a form (application/x-www-form-urlencoded); null values are left out.
     */
    public static void post(String url, Map<String, String> params, RequestCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    /**
     * POST when there are params, GET otherwise.
     */
    public static void request(String url, Map<String, String> params, RequestCallback callback) {
        if (params == null) {
            get(url, null, callback);
        } else {
            post(url, params, callback);
        }
    }

    private static void enqueue(Request request, final RequestCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(response.code() + " " + body);
                }
            }
        });
    }
}
