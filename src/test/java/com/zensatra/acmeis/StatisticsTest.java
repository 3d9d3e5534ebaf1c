package com.zensatra.acmeis;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.dalvevo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsTest extends ShellTestBase {

    @Test
    public void gameEventIsQueuedThenSentSignedToTheLogUrl() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AdManagerHelper.onCreate(context, "<GAME_ID>", "<APP_ID>");
        StatisticsHelper.callInterface(context, "level_up", new String[]{"level"}, new String[]{"7"});

        waitFor(() -> "1".equals(server.state.get("stats.level_up")));
        StubServer.Req req = server.seen("/log/common").get(0);
        assertEquals("level_up", req.p("event_type"));
        assertEquals("7", req.p("level"));
    }
}
