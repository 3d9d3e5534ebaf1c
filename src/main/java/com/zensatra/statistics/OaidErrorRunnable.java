package com.zensatra.statistics;

import com.zensatra.statistics.sdk.repackage.woo.oaid.IGetter;
import com.zensatra.statistics.sdk.repackage.woo.oaid.OAIDException;

/**
 * Hands a failed OAID lookup to the getter on the thread it is posted to.
 */
public class OaidErrorRunnable implements Runnable {
    private final IGetter getter;
    private final OAIDException exception;

    public OaidErrorRunnable(OaidFetcher fetcher, IGetter getter, OAIDException exception) {
        this.getter = getter;
        this.exception = exception;
    }

    @Override
    public void run() {
        getter.onOAIDGetError(exception);
    }
}
