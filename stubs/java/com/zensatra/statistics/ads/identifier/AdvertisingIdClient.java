package com.zensatra.statistics.ads.identifier;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Huawei's ads-identifier client (an HMS device service, not part of this build): no
 * Huawei advertising-id service is present, so no id is available.
 */
public class AdvertisingIdClient {

    public static boolean isAdvertisingIdAvailable(Context context) {
        return false;
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("advertising id service not available");
    }

    /** Never handed out here: there is no service to read an id from. */
    public static final class Info {
        public String getId() {
            return null;
        }

        public boolean isLimitAdTrackingEnabled() {
            return true;
        }
    }
}
