/*
 * Sends gateway calls on a shared cached thread pool so callers never block. Each call builds the
 * URL from the system property, POSTs the params map as a JSON object, and passes the reply body
 * to the callback on the worker thread. Any exception, including a status other than 200, goes to
 * onFailure instead.
 */
package com.fenvolin.weishop.network;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends API requests to the gateway at the address that the system property "api.gateway" gives.
 */
public final class ApiExecManager {
    private static final ApiExecManager instance = new ApiExecManager();

    /**
     * Creates threads as needed and reuses idle ones, so many requests can run at once.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ApiExecManager getInstance() {
        return instance;
    }

    /**
     * POSTs the params as JSON to gateway/scope/api/version off the main thread and hands the
     * answer's body to the callback.
     */
    @SuppressWarnings("unchecked")
    public <T> void asyncThorRequest(String scope, String api, String version, Map<String, String> params,
                                     Callback.DefaultCommonCallback<T> callback) {
        executor.execute(() -> {
            try {
                // If the property is unset, the text starts with "null/" and new URL throws, which
                // ends in onFailure.
                URL url = new URL(System.getProperty("api.gateway") + "/" + scope + "/" + api + "/" + version);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(JSON.toJSONString(params).getBytes(StandardCharsets.UTF_8));
                }
                // Any status other than 200, even another 2xx, counts as a failure.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                try (InputStream in = connection.getInputStream()) {
                    // The body is always a String. A callback declared with another T gets a
                    // ClassCastException on entry, which is then caught and passed to onFailure.
                    callback.onSuccess((T) new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                // Runs on the pool thread. Exceptions thrown by onSuccess itself also end up here.
                callback.onFailure(e);
            }
        });
    }
}
