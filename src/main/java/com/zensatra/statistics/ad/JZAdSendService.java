/*
 * Holds one process-wide reference to an ad plugin, set by load, and forwards each lifecycle and
 * event call to it. Each call is dropped while no plugin is set, so calls made before load, or
 * after load(null), reach nothing.
 */
package com.zensatra.statistics.ad;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Passes the game's events on to the loaded ad plugin; does nothing while none is loaded.
 */
public class JZAdSendService {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile JZAdSendService instance;
    private IJZAdManager adManager;

    public static JZAdSendService getInstance(Context context) {
        if (instance == null) {
            synchronized (JZAdSendService.class) {
                if (instance == null) {
                    instance = new JZAdSendService();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier plugin. Passing null turns every forwarding method into a no-op.
     */
    public void load(Context context, IJZAdManager adManager) {
        this.adManager = adManager;
    }

    public void init(Activity activity) {
        if (adManager != null) {
            adManager.init(activity);
        }
    }

    public void register(Map<String, String> params) {
        if (adManager != null) {
            adManager.register(params);
        }
    }

    public void login(Map<String, String> params) {
        if (adManager != null) {
            adManager.login(params);
        }
    }

    public void createGameRole(Map<String, String> params) {
        if (adManager != null) {
            adManager.createGameRole(params);
        }
    }

    public void active(Map<String, String> params) {
        if (adManager != null) {
            adManager.active(params);
        }
    }

    /**
     * The boxed amount goes to the plugin unchanged, null included.
     */
    public void pay(Integer amount) {
        if (adManager != null) {
            adManager.pay(amount);
        }
    }

    public void event(String eventName, Map<String, String> params) {
        if (adManager != null) {
            adManager.event(eventName, params);
        }
    }

    public void onResume() {
        if (adManager != null) {
            adManager.onResume();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (adManager != null) {
            adManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
