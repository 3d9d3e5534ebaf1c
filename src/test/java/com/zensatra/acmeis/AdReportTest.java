/*
 * Sends a login, two pays and a custom event through AcmeisGameActivity's ad-manager calls with
 * parallel key and value arrays, then checks the conversion and log requests the StubServer
 * recorded. The pay goes out twice with the same cp_order, A100, but must reach /conversion/pay
 * only once.
 */
package com.zensatra.acmeis;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdReportTest extends ShellTestBase {

    @Test
    public void activeLoginPayAndEventsReachTheirEndpointsOncePerOrder() throws Exception {
        AcmeisGameActivity game = startGame();
        // keys[i] pairs with values[i], so both arrays must keep the same length and order.
        String[] keys = {"amount", "userid", "char_name", "server_id", "level", "vip_level", "product_id", "cp_order", "fight", "gold", "diamond_amount"};
        String[] values = {"30", "u1", "hero", "s1", "5", "0", "p30", "A100", "900", "10", "3"};
        game.callAdManagerLogin(keys, values);
        game.callAdManagerPay(keys, values);
        game.callAdManagerPay(keys, values);
        game.callAdManagerEvent("open_shop", new String[]{"tab"}, new String[]{"gems"});

        // Only the event's counter is awaited; the assertions below expect the active, login and
        // pay requests to be recorded by then.
        waitFor(() -> "1".equals(server.state.get("stats.open_shop")));
        // The active conversion is sent with channel 000001, the value getConfigValue gives for
        // channel_id.
        assertEquals("000001", server.seen("/conversion/active").get(0).p("channel"));
        assertEquals("u1", server.seen("/conversion/login").get(0).p("userid"));
        assertEquals(1, server.seen("/conversion/pay").size());
        assertEquals("gems", server.seen("/log/common").get(0).p("tab"));
        assertEquals(game.callAdManagerGetDevice(), server.seen("/conversion/pay").get(0).p("device"));
    }
}
