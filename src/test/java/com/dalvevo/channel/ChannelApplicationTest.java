/*
 * Runs under Robolectric with ChannelApplication as the application and checks that its lifecycle
 * calls reach the listener, the region base and the proxies. It reads this from the messages each
 * part logs under its tag in ShadowLog. Robolectric has already attached and created the
 * application before the test body runs, so the test only triggers the configuration change by
 * hand.
 */
package com.dalvevo.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(application = ChannelApplication.class)
public class ChannelApplicationTest {

    /**
     * Keeps only the message text, in logging order, so assertEquals checks the exact sequence,
     * repeats included.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void listenerHandsAttachCreateAndConfigurationChangeToTheSdk() {
        ChannelApplication app = (ChannelApplication) RuntimeEnvironment.getApplication();
        // A copy of the current configuration, so orientation is the only field that changes; the
        // listener logs that value as an int.
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        app.onConfigurationChanged(landscape);

        assertEquals(List.of("onProxyAttachBaseContext: Called!", "onProxyCreate: Called!",
                "onProxyConfigurationChange: " + Configuration.ORIENTATION_LANDSCAPE), logs("EsdkApplicationListener"));
        // Through BaseTemplate to the region's base (TW: the default one) and the proxies.
        assertEquals(List.of("attachApplication: Called!", "onApplicationCreate: Called!"), logs("DefaultBase"));
        // contains rather than equals, so other messages under these tags don't break the test.
        assertTrue(logs("HmsProxy").contains("attachApplication: Called!"));
        assertTrue(logs("AppsflyerProxy").contains("init: Called!"));
    }
}
