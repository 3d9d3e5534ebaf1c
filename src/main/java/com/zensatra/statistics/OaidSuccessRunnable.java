package com.zensatra.statistics;

import com.zensatra.statistics.sdk.repackage.woo.oaid.IGetter;

/**
 * Hands a fetched OAID to the getter on the thread it is posted to.
 */
public class OaidSuccessRunnable implements Runnable {
    private final IGetter getter;
    private final String oaid;

    public OaidSuccessRunnable(OaidFetcher fetcher, IGetter getter, String oaid) {
        this.getter = getter;
        this.oaid = oaid;
    }

    @Override
    public void run() {
        getter.onOAIDGetComplete(oaid);
    }
}
