package com.zensatra.statistics.ad;

import android.app.Activity;

import java.util.Map;

/**
 * An ad-channel plugin, loaded by JZAdLoadService, that reports the game's events to its ad
 * platform.
 */
public interface IJZAdManager {
    void init(Activity activity);

    void register(Map<String, String> params);

    void login(Map<String, String> params);

    void createGameRole(Map<String, String> params);

    void active(Map<String, String> params);

    void pay(Integer amount);

    void event(String eventName, Map<String, String> params);

    void onResume();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
