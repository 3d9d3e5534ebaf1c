/*
 * Base for the shell tests: each test gets a fresh StubServer and a reset set of process-wide
 * singletons and recorded Unity messages. After each test, statistics polling is ended before the
 * server stops. Helpers start the game activity, pump the main looper until a condition holds, and
 * read back what was last sent to Main, either directly or inside an OnNativeCall JSON payload.
 */
package com.zensatra.acmeis;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvevo.stub.StubServer;
import com.unity3d.player.UnityPlayer;
import com.zensatra.statistics.ad.JAdManagerHelper;
import com.zensatra.statistics.sdk.JZStatisticsHelper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Starts the stand-in server and clears the shell's process-wide state between tests. */
public abstract class ShellTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        // These statics outlive a test in the same JVM, so they are reset here to make each test
        // build them again.
        JZStatisticsHelper.instance = null;
        JAdManagerHelper.adManagerHelper = null;
        AdManagerHelper.isInit = false;
        UnityPlayer.messages.clear();
    }

    @After
    public void stopServer() {
        JZStatisticsHelper.getInstance().pollingUtil.endPolling();
        server.stop();
    }

    /** Runs the main looper (its clock too) until the condition holds, for at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 10 s limit is measured in real time, not in looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the paused looper clock forward 100 ms, running due delayed posts.
            // The short real sleep gives other threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    protected static AcmeisGameActivity startGame() {
        return Robolectric.buildActivity(AcmeisGameActivity.class).setup().get();
    }

    /** The last argument sent to Main.<method>, or null. */
    protected static String lastMessage(String method) {
        String arg = null;
        // Reads under the list's own lock, so the list cannot change during the iteration.
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                // Each entry is {object, method, argument}; later matches overwrite earlier ones,
                // so the newest wins.
                if (m[0].equals("Main") && m[1].equals(method)) {
                    arg = m[2];
                }
            }
        }
        return arg;
    }

    /** The last parameter the game got for a native callback (Main.OnNativeCall), or null. */
    protected static String nativeCall(String method) throws Exception {
        String found = null;
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                // Only OnNativeCall entries are parsed, whatever object they went to. Their
                // argument is JSON holding methodName and paramString, and the last match wins.
                JSONObject o = m[1].equals("OnNativeCall") ? new JSONObject(m[2]) : null;
                if (o != null && method.equals(o.getString("methodName"))) {
                    found = o.getString("paramString");
                }
            }
        }
        return found;
    }
}
