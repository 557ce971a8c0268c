package com.zalmedor.firemoney.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /** The API server's address: the stand-in server on this machine (see README). */
    public static String BASE_URL = "http://localhost:8080/";

    /** Callbacks run on the main thread, as the screens that enqueue calls need. */
    public static Retrofit getRetrofitInstance() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
