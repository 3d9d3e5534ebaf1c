package com.zensatra.statistics.ad;

import android.content.Context;

/**
 * Optional MSA plugin (com.zensatra.sdk.msa.JZOAManager) that fetches the OAID through the MSA SDK.
 */
public interface IJZOaidManager {
    void msaOaid(Context context);
}
