package com.zensatra.acmeis;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdReportTest extends ShellTestBase {

    @Test
    public void activePayAndEventsReachTheirEndpointsOncePerOrder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManagerHelper.onCreate(activity.getApplicationContext(), "<GAME_ID>", "<APP_ID>");
        AdManagerHelper.init(activity);
        AdManagerHelper.activeInNative("<APP_ID>");
        String[] keys = {"amount", "userid", "char_name", "server_id", "level", "vip_level", "product_id", "cp_order"};
        String[] values = {"30", "u1", "hero", "s1", "5", "0", "p30", "A100"};
        AdManagerHelper.pay(keys, values);
        AdManagerHelper.pay(keys, values);
        AdManagerHelper.event("open_shop", new String[]{"tab"}, new String[]{"gems"});

        waitFor(() -> !server.seen("/log/common").isEmpty());
        assertEquals("000001", server.seen("/conversion/active").get(0).p("channel"));
        assertEquals(1, server.seen("/conversion/pay").size());
        assertEquals("A100", server.seen("/conversion/pay").get(0).p("cp_order"));
        assertEquals("gems", server.seen("/log/common").get(0).p("tab"));
    }
}
