package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Unity's player view (the engine is not part of this build): a plain FrameLayout.
 * UnitySendMessage records each message as {object, method, argument} so runs and tests can read
 * what the game would have received.
 */
public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<>());

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i(TAG, gameObject + "." + method + "(" + arg + ")");
        messages.add(new String[]{gameObject, method, arg});
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
