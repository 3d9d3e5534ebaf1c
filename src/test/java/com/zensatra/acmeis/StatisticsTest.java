/*
 * Checks that statistics events reach the StubServer. An event sent from the running game must
 * arrive at /log/common with its parameters. An event added before any game activity exists must
 * be sent once the game starts.
 */
package com.zensatra.acmeis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalvevo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends ShellTestBase {

    @Test
    public void gameEventIsQueuedThenSentSignedToTheLogUrl() throws Exception {
        AcmeisGameActivity game = startGame();
        game.callStatisticsSetAppKey("ignored");
        game.callStatisticsInterface("level_up", new String[]{"level"}, new String[]{"7"});

        // Waits until the server's state records stats.level_up as "1", which shows the queued
        // event was delivered.
        waitFor(() -> "1".equals(server.state.get("stats.level_up")));
        StubServer.Req req = server.seen("/log/common").get(0);
        // Parameters arrive by name, so the key "level" carries the value "7" passed above.
        assertEquals("7", req.p("level"));
        assertFalse(game.callStatisticsGetDevice().isEmpty());
    }

    @Test
    public void eventAddedBeforeTheGameStartsIsSentOnceItStarts() throws Exception {
        StatisticsHelper.callInterface(RuntimeEnvironment.getApplication(), "early", new String[]{"level"}, new String[]{"1"});
        startGame();
        waitFor(() -> "1".equals(server.state.get("stats.early")));
    }
}
