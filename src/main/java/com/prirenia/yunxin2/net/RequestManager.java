/*
 * Runs form-encoded POST requests to the configured server on a shared thread pool. It parses the
 * JSON answer with Gson into the type argument of the callback's ReqCallBack interface and posts
 * the outcome to the main thread. requestAsyn hands the work to the executor, post does the HTTP
 * exchange and resultType finds the target type. Any exception, a null parse or an HTTP failure
 * with no body ends in onReqFailed with the exception text.
 */
package com.prirenia.yunxin2.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.prirenia.yunxin2.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the app's server. Type 2, the one the app uses, posts the params as a form to the server URL plus the action,
 * and hands the JSON answer, read as the callback's type argument, to the callback on the main thread.
 */
public class RequestManager {
    private static RequestManager instance;
    private final String baseUrl;
    /**
     * Callbacks are posted here, so they run on the main thread and may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Gson gson = new Gson();

    private RequestManager(Context context) {
        baseUrl = context.getApplicationContext().getString(R.string.server_url);
    }

    /**
     * Synchronized so that two first calls do not build two managers; the context of the first
     * call fixes baseUrl.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public <T> void requestAsyn(String action, int type, Map<String, String> params, ReqCallBack<T> callBack) {
        executor.execute(() -> {
            try {
                T result = gson.fromJson(post(baseUrl + action, params), resultType(callBack));
                // Gson gives null for an empty body; treating that as a failure means onReqSuccess
                // never receives null.
                if (result == null) {
                    throw new IllegalStateException("empty answer");
                }
                handler.post(() -> callBack.onReqSuccess(result));
            } catch (Exception e) {
                String msg = e.toString();
                handler.post(() -> callBack.onReqFailed(msg));
            }
        });
    }

    /**
     * Reads only the callback class's own interfaces. An anonymous new ReqCallBack<BaseResult>()
     * yields BaseResult; a class without a concrete ReqCallBack argument falls back to String.
     */
    private static Type resultType(ReqCallBack<?> callBack) {
        for (Type t : callBack.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ReqCallBack.class) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        return String.class;
    }

    private static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // Null values are sent as empty, so {uid=7, pwd=null} becomes uid=7&pwd=, in the map's
            // iteration order.
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            // A status of 400 or above still reads the error body, so a JSON error answer parses
            // and reaches onReqSuccess; only a missing body throws.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                throw new IllegalStateException("HTTP " + status);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    public interface ReqCallBack<T> {
        void onReqSuccess(T result);

        void onReqFailed(String errorMsg);
    }
}
