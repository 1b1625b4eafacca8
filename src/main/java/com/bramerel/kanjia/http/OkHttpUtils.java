package com.bramerel.kanjia.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient the app's Retrofit service uses, with the 20 s limit KanJiaMBRequest uses
 * for the same host; LoggingInterceptor marks each request no-cache and JSON.
 */
public class OkHttpUtils {

    private static OkHttpClient client;

    public static synchronized OkHttpClient getInstance() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new LoggingInterceptor())
                    .build();
        }
        return client;
    }
}
