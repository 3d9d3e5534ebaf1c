package com.zensatra.statistics.ad;

import android.content.Context;

import com.zensatra.statistics.sdk.util.Utils;

/**
 * Loads the plugin of an ad channel by name (com.zensatra.sdk.<ad_channel>.JZAdManager, with a
 * no-arg constructor). Without the plugin in the build there is no ad manager.
 */
public class JZAdLoadService {
    private IJZAdManager adManager;

    public JZAdLoadService(Context context, String adChannel, boolean debug) {
        String name = "com.zensatra.sdk." + adChannel + ".JZAdManager";
        try {
            adManager = (IJZAdManager) context.getClassLoader().loadClass(name).newInstance();
        } catch (ClassNotFoundException e) {
            Utils.logD("ad-plugin not exist: " + name);
        } catch (IllegalAccessException | InstantiationException | ClassCastException e) {
            e.printStackTrace();
        }
    }

    public IJZAdManager getAdManager() {
        return adManager;
    }
}
