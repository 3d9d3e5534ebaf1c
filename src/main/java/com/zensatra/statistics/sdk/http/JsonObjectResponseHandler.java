package com.zensatra.statistics.sdk.http;

/**
 * Result of an AsyncHttpClient request, delivered on the main thread.
 */
public abstract class JsonObjectResponseHandler {
    public abstract void onSuccess(String responseBody);

    public abstract void onFailure(Throwable error);
}
