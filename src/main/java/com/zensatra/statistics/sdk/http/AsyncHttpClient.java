/*
 * get and post both end in request, which queues the call on a shared cached thread pool and opens
 * an HttpURLConnection. It sends the url-encoded form when one is given and reads the body of a
 * 2xx reply. The outcome is posted to a Handler on the main looper, so onSuccess or onFailure runs
 * on the main thread whichever thread started the request. Each client has its own connect
 * timeout, while the read timeout and the pool are fixed and shared.
 */
package com.zensatra.statistics.sdk.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs GET and form POST requests on a background thread and hands the body (2xx) or the error to
 * the handler on the main thread.
 */
public class AsyncHttpClient {
    /**
     * A cached pool starts a new thread when none is idle, so concurrent requests don't wait for
     * each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds. The worker reads this value when the request starts running, not when it is
     * queued.
     */
    private int connectionTimeout = 10000;

    public void setConnectionTimeout(int timeout) {
        this.connectionTimeout = timeout;
    }

    public void get(String url, JsonObjectResponseHandler handler) {
        request("GET", url, null, handler);
    }

    public void post(String url, Map<String, String> params, JsonObjectResponseHandler handler) {
        // Null values are skipped and pairs are joined with &. For example, {a=1, b=x y, c=null}
        // gives a=1&b=x+y, in the map's iteration order.
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "utf-8"))
                            .append("=").append(URLEncoder.encode(entry.getValue(), "utf-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // This failure reaches the handler at once on the calling thread, not through the
            // main-thread handler.
            handler.onFailure(e);
            return;
        }
        request("POST", url, form.toString(), handler);
    }

    private void request(final String method, final String url, final String form, final JsonObjectResponseHandler handler) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(connectionTimeout);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod(method);
                    // A null form means GET with no body. An empty map from post still sends a
                    // POST with an empty body.
                    if (form != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream os = conn.getOutputStream()) {
                            os.write(form.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    int code = conn.getResponseCode();
                    // Any status outside 200–299 becomes an IOException caught below, so for
                    // example "HTTP 404 <url>" reaches onFailure.
                    if (code < 200 || code > 299) {
                        throw new IOException("HTTP " + code + " " + url);
                    }
                    final String body = read(conn.getInputStream());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(body);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop. The collected bytes
            // are then decoded as UTF-8.
            for (int n; (n = is.read(buf)) > 0; ) {
                bos.write(buf, 0, n);
            }
            return bos.toString("UTF-8");
        }
    }
}
