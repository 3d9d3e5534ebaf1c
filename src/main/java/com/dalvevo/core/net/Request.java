/*
 * Sends HTTP requests on a background pool and hands the outcome back on the main thread.
 * getWithoutEncrypt and postWithoutEncrypt differ only in whether the query goes in the URL or in
 * the body. send runs the attempt on the pool and tries the spare URL once if the main one throws.
 * deliver then posts either the status and body or the last error string to the Callback.
 */
package com.dalvevo.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalvevo.core.helper.NetHelper;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.okhttp.Callback;

import java.io.ByteArrayOutputStream;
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
 * 网络请求: 在后台线程请求, 主地址失败时请求备用地址, 回调在主线程
 */
public class Request {

    private static final String TAG = Request.class.getSimpleName();
    /**
     * A cached pool reuses an idle thread or starts a new one, so concurrent requests do not wait
     * behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void getWithoutEncrypt(Context context, final String url, final String spareUrl,
                                         final Map<String, String> headers, Map<String, String> params, final Callback callback) {
        send(url, spareUrl, headers, params, callback, false);
    }

    /**
     * 参数放在表单请求体中，用于较大的数据（如图片）
     */
    public static void postWithoutEncrypt(Context context, final String url, final String spareUrl,
                                          final Map<String, String> headers, Map<String, String> params, final Callback callback) {
        send(url, spareUrl, headers, params, callback, true);
    }

    private static void send(final String url, final String spareUrl, final Map<String, String> headers,
                             Map<String, String> params, final Callback callback, final boolean post) {
        // The query string is built once on the calling thread and reused for the spare attempt.
        // Null params give an empty query, so no "?" is added.
        final String query = params == null ? "" : NetHelper.map2String(params);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String error;
                try {
                    deliver(callback, get(url, query, headers, post), null);
                    return;
                } catch (IOException e) {
                    error = e.toString();
                    LogUtil.w(TAG, "getWithoutEncrypt: " + url, e);
                }
                // The spare URL is tried only when it is non-empty and differs from the main URL.
                // Callers that pass the same URL twice get a single attempt.
                if (!TextUtils.isEmpty(spareUrl) && !spareUrl.equals(url)) {
                    try {
                        deliver(callback, get(spareUrl, query, headers, post), null);
                        return;
                    } catch (IOException e) {
                        error = e.toString();
                        LogUtil.w(TAG, "getWithoutEncrypt: " + spareUrl, e);
                    }
                }
                // Reached only after every attempt threw; error holds the message of the last one.
                deliver(callback, null, error);
            }
        });
    }

    /**
     * @return {HTTP 状态码, 回复内容}
     */
    private static String[] get(String url, String query, Map<String, String> headers, boolean post) throws IOException {
        // For example, a GET to a/b?x=1 with query c=2 becomes a/b?x=1&c=2, and a/b becomes
        // a/b?c=2. For a POST the URL stays as given and the query becomes the body.
        String full = query.isEmpty() || post ? url : url + (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection conn = (HttpURLConnection) new URL(full).openConnection();
        // Each attempt can wait 15 s to connect and 15 s on each read. With a spare URL, failure
        // can take at least twice that.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        if (post) {
            conn.setDoOutput(true);
            // Set after the caller's headers, so it replaces any Content-Type the caller gave.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                // The body is written and its stream closed before getResponseCode sends the
                // request and reads the reply.
                out.write(query.getBytes(StandardCharsets.UTF_8));
            }
        }
        try {
            int status = conn.getResponseCode();
            // A non-2xx status is turned into an IOException, so it takes the same spare-URL path
            // as a network error.
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " " + full);
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) {
                    bos.write(buf, 0, n);
                }
            }
            return new String[]{String.valueOf(status), bos.toString(StandardCharsets.UTF_8.name())};
        } finally {
            // Runs after a success or any throw, so the connection is released either way.
            conn.disconnect();
        }
    }

    private static void deliver(final Callback callback, final String[] result, final String error) {
        if (callback == null) {
            return;
        }
        // A new main-looper Handler is made for each result, so success and fail always run on the
        // main thread although the request ran on the pool.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    callback.success(result[0], result[1]);
                } else {
                    callback.fail(error);
                }
            }
        });
    }
}
