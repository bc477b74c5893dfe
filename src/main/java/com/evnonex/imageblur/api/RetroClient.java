package com.evnonex.imageblur.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroClient {

    /**
     * Retrofit requires the base URL to end in "/" so the relative paths resolve.
     */
    private static final String ROOT_URL = "https://apps.example/";

    /**
     * System property that points the app at another server (a run on this machine points it at
     * the stand-in under stubs/); unset, ROOT_URL is used.
     */
    public static final String ROOT_URL_PROPERTY = "imageblur.api.root_url";

    /**
     * Create OkHttpClient for retrofit
     */
    private static OkHttpClient okClient() {
        // Connect and read may each wait up to one minute.
        return new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();
    }

    /**
     * Get Retrofit Instance
     */
    private static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(ROOT_URL_PROPERTY, ROOT_URL))
                .client(okClient())
                // Answers come on the main thread, as Retrofit does on a device by itself.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Get API Service
     *
     * @return API Service
     */
    public static ApiService getApiService() {
        // Each call builds a new OkHttpClient and Retrofit, so callers should keep the returned
        // service.
        return getRetrofitInstance().create(ApiService.class);
    }

}
