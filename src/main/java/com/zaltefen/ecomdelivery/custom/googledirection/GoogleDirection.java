/*
 * Builds a directions request through a fluent chain (withServerKey, then from, to and an optional
 * transportMode), and execute sends it asynchronously with OkHttp. A transport error, a non-2xx
 * status or a body Gson cannot read each become an IOException through fail. A parsed reply goes
 * to onDirectionSuccess together with the raw body. Every outcome is posted to the main looper, so
 * callbacks may touch views. Each builder instance keeps its own state, while the client and the
 * handler are static and shared.
 */
package com.zaltefen.ecomdelivery.custom.googledirection;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.zaltefen.ecomdelivery.custom.googledirection.model.Direction;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a route from the directions web service, whose base URL is the system property
 * ecomdelivery.directions.url (Google's service by default). Results arrive on the main thread.
 */
public class GoogleDirection {
    /**
     * One client serves every instance, so all requests share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String serverKey;
    private LatLng origin;
    private LatLng destination;
    /**
     * Sent as the mode query parameter and stays driving unless transportMode replaces it.
     */
    private String transportMode = "driving";

    private GoogleDirection(String serverKey) {
        this.serverKey = serverKey;
    }

    public static GoogleDirection withServerKey(String serverKey) {
        return new GoogleDirection(serverKey);
    }

    public GoogleDirection from(LatLng origin) {
        this.origin = origin;
        return this;
    }

    public GoogleDirection to(LatLng destination) {
        this.destination = destination;
        return this;
    }

    public GoogleDirection transportMode(String mode) {
        this.transportMode = mode;
        return this;
    }

    public void execute(final DirectionCallback callback) {
        // The property is read on every execute, so a change to it applies to the next request.
        String base = System.getProperty("ecomdelivery.directions.url", "https://maps.googleapis.com/maps/api/directions/");
        // resolve("json") appends to a base that ends in a slash, so .../directions/ becomes
        // .../directions/json. Coordinates are joined with Java's double formatting, so 12.5 and
        // 77.25 give "12.5,77.25". origin and destination must be set before execute.
        HttpUrl url = HttpUrl.get(base).resolve("json").newBuilder()
                .addQueryParameter("origin", origin.latitude + "," + origin.longitude)
                .addQueryParameter("destination", destination.latitude + "," + destination.longitude)
                .addQueryParameter("mode", transportMode)
                .addQueryParameter("key", serverKey).build();
        Log.d("TAG", "execute: " + url);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, "Directions request failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check, and closing in finally releases
                    // the response on every path, including an early return.
                    final String body = response.body().string();
                    if (!response.isSuccessful()) {
                        fail(callback, "Directions server replied HTTP " + response.code() + " " + response.message());
                        return;
                    }
                    // Gson yields null for an empty body; that case is thrown so the catch below
                    // reports it like any other unreadable reply.
                    final Direction direction = new Gson().fromJson(body, Direction.class);
                    if (direction == null) {
                        throw new IOException("empty body");
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDirectionSuccess(direction, body);
                        }
                    });
                } catch (Exception e) {
                    // Covers JSON syntax errors as well as the empty-body case.
                    fail(callback, "Unreadable directions reply: " + e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Failures are posted like successes, so both reach the callback on the main thread.
     */
    private static void fail(final DirectionCallback callback, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDirectionFailure(new IOException(message));
            }
        });
    }
}
