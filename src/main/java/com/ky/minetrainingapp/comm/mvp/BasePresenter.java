package com.ky.minetrainingapp.comm.mvp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ky.minetrainingapp.config.AppConfig;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The presenter of a view V: asks the course server for it and answers on the main thread. */
public abstract class BasePresenter<V> {

    /** The server's answer parsed, or the failure's message when it could not be had. */
    public interface Callback<T> {
        void onResult(T result, String failure);
    }

    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /**
     * Posts params as JSON to AppConfig.BASE_URL + path off the main thread and hands the answer, parsed
     * as resultType, to callback on the main thread, as long as the view is still attached.
     */
    protected <T> void request(String path, Object params, Type resultType, Callback<T> callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            T result = null;
            String failure = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.Companion.getBASE_URL() + path).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(new Gson().toJson(params).getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    failure = "HTTP " + status;
                } else {
                    try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                        result = new Gson().fromJson(in, resultType);
                    }
                    if (result == null) {
                        failure = "empty answer";
                    }
                }
            } catch (Exception e) {
                failure = e.toString();
            }
            T finalResult = result;
            String finalFailure = failure;
            mainHandler.post(() -> {
                if (mView != null) {
                    callback.onResult(finalResult, finalFailure);
                }
            });
        }).start();
    }
}
