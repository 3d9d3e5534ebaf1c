package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Adjust attribution SDK's event (adjust-android): holds the event token and its
 * callback parameters for Adjust.trackEvent, which only logs them.
 */
public class AdjustEvent {
    final String token;
    final Map<String, String> callbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        token = eventToken;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }
}
