package com.evnonex.imageblur.api;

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
                .baseUrl(ROOT_URL)
                .client(okClient())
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
