/*
 * Implements IOAID to supply an identifier: doGet looks it up on a background thread and posts a
 * success or error result to the getter on the main thread through mainHandler. A non-empty
 * "pps_oaid" global setting is used first; otherwise the advertising id is returned unless
 * limit-ad-tracking is on. supported() reports true when the advertising id service or one of
 * three listed packages is found.
 */
package com.zensatra.statistics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.zensatra.statistics.ads.identifier.AdvertisingIdClient;
import com.zensatra.statistics.sdk.repackage.woo.oaid.IGetter;
import com.zensatra.statistics.sdk.repackage.woo.oaid.IOAID;
import com.zensatra.statistics.sdk.repackage.woo.oaid.OAIDException;
import com.zensatra.statistics.sdk.repackage.woo.oaid.OAIDLog;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetch OAID work.
 */
public class OaidFetcher implements IOAID {
    public final Context context;

    /**
     * Bound to the main looper so getter callbacks run on the UI thread rather than the worker.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OaidFetcher(Context context) {
        this.context = context;
    }

    @Override
    public void doGet(final IGetter getter) {
        // With a null context or getter it returns without any callback.
        if (this.context == null) return;
        if (getter == null) return;

        // A fresh single-thread executor per call; shutdown below lets the queued task finish and
        // then the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    // Checked before the global setting, so a null info ends in an error even when
                    // "pps_oaid" holds a value.
                    if (adInfo == null) {
                        final OAIDException exception = new OAIDException("Advertising identifier info is null");
                        mainHandler.post(new OaidErrorRunnable(OaidFetcher.this, getter, exception));
                        return;
                    }
                    // A system-provided OAID takes precedence over the advertising id
                    String oaid = Settings.Global.getString(context.getContentResolver(), "pps_oaid");
                    if (!TextUtils.isEmpty(oaid)) {
                        OAIDLog.print("Get oaid from global settings: " + oaid);
                        mainHandler.post(new OaidSuccessRunnable(OaidFetcher.this, getter, oaid));
                        return;
                    }
                    // Only reached when the setting is empty: limit on gives an error, while a
                    // setting of "x" would have returned "x" regardless of this flag.
                    if (adInfo.isLimitAdTrackingEnabled()) {
                        OAIDException exception = new OAIDException("User has disabled advertising identifier");
                        mainHandler.post(new OaidErrorRunnable(OaidFetcher.this, getter, exception));
                        return;
                    }

                    String id = adInfo.getId();
                    mainHandler.post(new OaidSuccessRunnable(OaidFetcher.this, getter, id));
                } catch (IOException ex) {
                    OAIDLog.print(ex);
                    OAIDException exception = new OAIDException(ex);
                    mainHandler.post(new OaidErrorRunnable(OaidFetcher.this, getter, exception));
                }
            }
        });
        executor.shutdown();
    }

    @Override
    public boolean supported() {
        // Without a context nothing can be checked, so it reports unsupported.
        if (context == null) return false;
        try {
            // Advertising id availability is checked first and short-circuits the package checks.
            if (AdvertisingIdClient.isAdvertisingIdAvailable(context)) {
                return true;
            }
            PackageManager pm = this.context.getPackageManager();
            // The three packages are checked in order; the first one found yields true.
            PackageInfo hwidInfo = pm.getPackageInfo("com.huawei.hwid", 0);
            if (hwidInfo != null) {
                return true;
            }
            PackageInfo hwidTvInfo = pm.getPackageInfo("com.huawei.hwid.tv", 0);
            if (hwidTvInfo != null) {
                return true;
            }
            PackageInfo hmsInfo = pm.getPackageInfo("com.huawei.hms", 0);
            if (hmsInfo != null) {
                return true;
            }
        } catch (Exception ex) {
            // An exception during any check is logged and the method reports false.
            OAIDLog.print(ex);
        }
        return false;
    }
}
