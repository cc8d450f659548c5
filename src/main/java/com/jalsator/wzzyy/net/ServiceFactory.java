/*
 * Builds Retrofit service proxies from one shared OkHttp builder, which has a 10 MiB response
 * cache under the "responses" subfolder of the app cache directory, and from a lenient Gson
 * converter. Its static fields are set up when the class loads, so MyApplication must already
 * return a context at that point.
 */
package com.jalsator.wzzyy.net;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalsator.wzzyy.MyApplication;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {

    private static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

    private static File cacheDir = new File(MyApplication.getContext2().getCacheDir(), "responses");
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes is the most the on-disk response cache may hold.
     */
    private static int cacheSize = 10 * 1024 * 1024; // 10 MiB
    private static Cache cache = new Cache(cacheDir, cacheSize);
    private static Gson gson = new GsonBuilder()
            .setLenient()
            .create();

    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson));
    /**
     * The level is BODY, so full request and response bodies are formatted, but the logger drops
     * every message.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
            new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    // log output is discarded
                }
            }).setLevel(HttpLoggingInterceptor.Level.BODY);

    public static <S> S createService(Class<S> serviceClass, @NonNull String baseUrl) {
        // A new client is built on each call, with 10 s connect and write timeouts and a 30 s read
        // timeout, and all of them share the one cache.
        OkHttpClient client = clientBuilder.cache(cache).connectTimeout(10L, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .writeTimeout(10L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS)
                .build();
        // Retrofit rejects a baseUrl that does not end in "/", and the relative paths in
        // ApiService are resolved against it.
        return retrofitBuilder.baseUrl(baseUrl).client(client).build().create(serviceClass);
    }

}
