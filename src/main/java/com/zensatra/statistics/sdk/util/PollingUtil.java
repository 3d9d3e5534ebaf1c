package com.zensatra.statistics.sdk.util;

import android.os.Handler;

/**
 * Runs a task again and again on a handler, a fixed interval apart, until polling ends.
 */
public class PollingUtil {
    private final Handler handler;

    public PollingUtil(Handler handler) {
        this.handler = handler;
    }

    public void startPolling(final Runnable runnable, final long interval, boolean runImmediately) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                runnable.run();
                handler.postDelayed(this, interval);
            }
        };
        handler.postDelayed(task, runImmediately ? 0 : interval);
    }

    public void endPolling() {
        handler.removeCallbacksAndMessages(null);
    }
}
