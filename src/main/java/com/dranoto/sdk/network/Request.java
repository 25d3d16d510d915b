/*
 * Callers build a request with put and then call send, which adds the stored language, runs
 * execute on a new thread and posts the listener call to the main looper. execute fills errorCode,
 * errorMessage and responseData, which the listener then reads. The server address and the pending
 * counter are static and shared by all requests.
 */
package com.dranoto.sdk.network;

import android.os.Handler;
import android.os.Looper;

import com.dranoto.sdk.util.SdkComponent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * POSTs the parameters as JSON to the server address plus the api name; the answer is {"code",
 * "message", "data"}, code 0 being success. Listeners are called on the main thread.
 */
public class Request extends SdkComponent {
    public interface OnRequestListener {
        void onResponse(Request request);

        void onFailure(Request request);
    }

    /** Calls onSuccess for an answer with code 0, onError for any other answer or a failure. */
    public abstract static class ResultListener implements OnRequestListener {
        @Override
        public void onResponse(Request request) {
            if (request.isSuccess()) {
                onSuccess(request);
            } else {
                onError(request.getErrorCode(), request.getErrorMessage());
            }
        }

        @Override
        public void onFailure(Request request) {
            onError(request.getErrorCode(), request.getErrorMessage());
        }

        protected abstract void onSuccess(Request request);

        protected abstract void onError(int errorCode, String errorMessage);
    }

    /**
     * Raised in send and lowered only after the listener step on the main thread, even when the
     * listener is null.
     */
    private static final AtomicInteger pending = new AtomicInteger();
    private static String serverUrl;

    private final String api;
    private final JSONObject params = new JSONObject();
    private int errorCode;
    private String errorMessage;
    private JSONObject responseData;

    public Request(String api) {
        this.api = api;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    /** True when no request waits for its answer or its listener. */
    public static boolean isIdle() {
        return pending.get() == 0;
    }

    /**
     * A JSON error, such as a NaN number, becomes IllegalArgumentException; a null value removes
     * the key.
     */
    public Request put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /**
     * Meaningful only after the listener is called: before execute runs, errorCode is still 0.
     */
    public boolean isSuccess() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public JSONObject getResponseData() {
        return responseData;
    }

    /** Sends the request on a background thread; the listener may be null. */
    public void send(OnRequestListener listener) {
        // The language is put on each send; when none is stored, the null value removes the key,
        // so no language goes out.
        put("language", preferences().getLanguage());
        Handler mainHandler = new Handler(Looper.getMainLooper());
        pending.incrementAndGet();
        new Thread(() -> {
            boolean answered = execute();
            // The return inside try still runs finally, so the pending count drops with or without
            // a listener.
            mainHandler.post(() -> {
                try {
                    if (listener == null) return;
                    if (answered) {
                        listener.onResponse(this);
                    } else {
                        listener.onFailure(this);
                    }
                } finally {
                    pending.decrementAndGet();
                }
            });
        }).start();
    }

    private boolean execute() {
        try {
            // The address is plain concatenation of serverUrl and api; a null or malformed base
            // fails as an IOException and becomes code -1.
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + api).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // A non-200 status is a failure: errorCode takes the status, for example 503, and
            // onFailure is called.
            if (status != HttpURLConnection.HTTP_OK) {
                errorCode = status;
                errorMessage = connection.getResponseMessage();
                return false;
            }
            JSONObject answer = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            // A 200 answer counts as a response even when its code is non-zero; a missing code
            // throws JSONException and turns into a failure.
            errorCode = answer.getInt("code");
            errorMessage = answer.optString("message");
            responseData = answer.optJSONObject("data");
            // Missing data becomes an empty object, so an answered request never has null
            // responseData.
            if (responseData == null) {
                responseData = new JSONObject();
            }
            return true;
        } catch (IOException | JSONException e) {
            errorCode = -1;
            errorMessage = e.toString();
            return false;
        }
    }
}
