package com.zaltefen.ecomdelivery.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the RestClient once. The base URL is the system property "ecomdelivery.api.url"
 * (default: the shop's server), read on first use. Callbacks run on the main thread.
 */
public class RetrofitClient {

    private static RestClient restClient;

    public static RestClient getApiInterface() {
        if (restClient == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            restClient = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(RestClient.class);
        }
        return restClient;
    }

    /** The root of the server the base URL names, without a trailing slash; profile photo paths are on it. */
    public static String serverRoot() {
        String root = HttpUrl.get(baseUrl()).resolve("/").toString();
        return root.substring(0, root.length() - 1);
    }

    private static String baseUrl() {
        return System.getProperty("ecomdelivery.api.url", "https://shop.example/api/");
    }
}
