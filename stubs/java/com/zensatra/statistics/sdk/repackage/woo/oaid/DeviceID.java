package com.zensatra.statistics.sdk.repackage.woo.oaid;

import android.content.Context;

import com.zensatra.statistics.OaidFetcher;

/**
 * Stand-in for the repackaged OAID library's entry point (device-id services, not part of this
 * build). The only provider here is the project's Huawei fetcher; a device without it gets an error.
 */
public class DeviceID {

    public static void getOAID(Context context, IGetter getter) {
        IOAID oaid = new OaidFetcher(context);
        if (oaid.supported()) {
            oaid.doGet(getter);
        } else {
            getter.onOAIDGetError(new OAIDException("OAID not supported on this device"));
        }
    }
}
