package com.talnora.sdk.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvevo.common.apm.ApmApi;
import com.qk.unity.QuickUnityPlayerproxyActivity;
import com.zensatra.acmeis.AcmeisGameActivity;
import com.zensatra.acmeis.ShellTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** The game's channel* calls through EfunSDK to the SDK, in the game's own application and activity. */
@RunWith(RobolectricTestRunner.class)
public class EfunSDKTest extends ShellTestBase {
    private static final String ROLE = "{\"userId\":\"1001\",\"serverCode\":\"s1\",\"serverName\":\"S1\",\"roleId\":\"r1\","
            + "\"roleName\":\"Ann\",\"roleLevel\":\"9\",\"partyName\":\"P\",\"profession\":\"mage\","
            + "\"roleCreateTime\":\"1700000000\",\"moneyNum\":\"5\",\"power\":\"77\"}";

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private boolean reported(String path, String text) {
        synchronized (server.requests) {
            return server.requests.stream().anyMatch(r -> r.path.endsWith(path) && r.params.toString().contains(text));
        }
    }

    @Test
    public void lifecycleReachesTheBaseTemplatesAndProxies() {
        ActivityController<AcmeisGameActivity> game = Robolectric.buildActivity(AcmeisGameActivity.class).setup();
        game.pause().stop().destroy();
        assertEquals(List.of("attachApplication: Called!", "onApplicationCreate: Called!", "onCreate: Called!",
                "onStart: Called!", "onResume: Called!", "onPause: Called!", "onStop: Called!", "onDestroy: Called!"),
                logs("DefaultBase"));
        assertTrue(logs("AdmobProxy").containsAll(List.of("onCreate: Called!", "onResume: Called!", "onDestroy: Called!")));
        assertTrue(logs("PlatformTemplate").containsAll(List.of("resumePlatform: Called!", "destroyPlatform: Called!")));
        assertTrue(logs("AccountTemplate").contains("init: Called!"));
    }

    @Test
    public void trackRoleAndAnalysisEventsReachTheirServices() throws Exception {
        startGame();
        QuickUnityPlayerproxyActivity.channelTrackEvent("levelUp", ROLE);
        QuickUnityPlayerproxyActivity.channelRoleCreate(ROLE);
        assertTrue(logs("Adjust").stream().anyMatch(m -> m.startsWith("trackEvent levelUp") && m.contains("roleId=r1")));
        assertTrue(logs("Adjust").stream().anyMatch(m -> m.startsWith("trackEvent createRole") && m.contains("roleLevel=9")));
        // APM sends what its fetched config opens: the game's performance points go to t_perform_manual.
        // The application started before the stand-in server did, so fetch its config again.
        ApmApi.init(RuntimeEnvironment.getApplication());
        waitFor(() -> ApmApi.isContainTable(RuntimeEnvironment.getApplication(), "t_perform_manual"));
        QuickUnityPlayerproxyActivity.channelAnalysisEvent("loadingDone");
        waitFor(() -> reported("apm/report", "loadingDone"));
    }
}
