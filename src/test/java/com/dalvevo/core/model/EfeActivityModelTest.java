/*
 * Calls EfeActivityModel's red-dot and points requests against StubServer and records each
 * ModelCallback call as tag, code and JSON text. The callback itself checks that it runs on the
 * main looper. next(n) waits until n calls have arrived and returns the nth, so results are
 * checked in arrival order. Success answers with code 1000; when the server route throws, the
 * model answers with 1103.
 */
package com.dalvevo.core.model;

import static com.dalvevo.common.manage.AppInfoTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Looper;

import com.dalvevo.stub.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EfeActivityModelTest {

    private StubServer server;
    private final List<Object[]> results = new ArrayList<>();
    /**
     * Checks that every answer is delivered on the main looper, not on the thread that did the
     * request.
     */
    private final ModelCallback callback = (tag, code, json) -> {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        results.add(new Object[]{tag, code, json});
    };

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * count is 1-based: next(1) waits for the first result and returns results.get(0).
     */
    private Object[] next(int count) throws InterruptedException {
        await(() -> results.size() >= count);
        return results.get(count - 1);
    }

    @Test
    public void redDotShowsUntilDismissed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EfeActivityModel.getRedDotInfo(app, 7, "gift,person", "u1", "sign", "123", "r1", "s1", callback);
        Object[] first = next(1);
        // The tag passed in (7) comes back unchanged, so callers can match answers to requests.
        assertEquals(7, first[0]);
        assertEquals(1000, first[1]);
        JSONObject data = new JSONObject((String) first[2]).getJSONObject("data");
        assertEquals(true, data.getBoolean("gift"));
        StubServer.Req req = server.seen("platform/store-activity/getRedDotStatus").get(0);
        // The request carries the fixed red-dot activity code and the login sign passed by the
        // caller.
        assertEquals("twmysqSdkRedDot", req.p("activityCode"));
        assertEquals("sign", req.p("loginSign"));

        // Dismissing "gift" turns only that key off: the next query gives gift false and person
        // still true.
        EfeActivityModel.dismissRedDot(app, 8, "gift", "u1", "sign", "123", "r1", "s1", callback);
        assertEquals(1000, next(2)[1]);
        EfeActivityModel.getRedDotInfo(app, 9, "gift,person", "u1", "sign", "123", "r1", "s1", callback);
        data = new JSONObject((String) next(3)[2]).getJSONObject("data");
        assertEquals(false, data.getBoolean("gift"));
        assertEquals(true, data.getBoolean("person"));
    }

    @Test
    public void pointsReachTheServerAndAServerErrorIsAFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stub looks points up by user and role id, so 42 comes back for u1 and r1.
        server.state.put("points.u1.r1", "42");
        EfeActivityModel.getPointsInfo(app, 1, "u1", "sign", "123", "r1", "s1", "30", callback);
        Object[] ok = next(1);
        assertEquals(1000, ok[1]);
        assertEquals(42, new JSONObject((String) ok[2]).getJSONObject("data").getLong("integral"));
        StubServer.Req req = server.seen("platform/game-integral/getSwitchInfoAndIntegral").get(0);
        assertEquals("30", req.p("roleLevel"));
        assertEquals("twmysqGameIntegral", req.p("activityCode"));
        assertEquals("twmysq", req.p("loginGameCode"));

        // The route now throws, and the model reports 1103 with the request's own tag 2.
        server.route("platform/game-integral/getSwitchInfoAndIntegral", r -> {
            throw new IllegalStateException("down");
        });
        EfeActivityModel.getPointsInfo(app, 2, "u1", "sign", "123", "r1", "s1", "30", callback);
        Object[] failed = next(2);
        assertEquals(2, failed[0]);
        assertEquals(1103, failed[1]);
    }
}
