/*
 * Runs ApmApi against a local StubServer under Robolectric. init fetches the apmsystem config, the
 * switch queries answer from it, and reports, heartbeats, first-pay pings and the net-check page
 * reach the server. Each test gets a fresh server and activity. setUp also clears the config held
 * by ApmConfigModel, so the switches start false. Asynchronous answers are awaited by polling
 * while draining the main looper, where the callbacks are posted.
 */
package com.dalvevo.common.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalvevo.common.R;
import com.dalvevo.common.apm.netcheck.ui.NetCheckActivity;
import com.dalvevo.core.apm.model.ApmConfigModel;
import com.dalvevo.core.apm.util.ApmDataUtil;
import com.dalvevo.stub.StubServer;
import com.dalvevo.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApmApiTest {

    private StubServer server;
    private Activity activity;
    private String result;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without this, settings fetched in an earlier test could still answer the switch queries.
        ApmConfigModel.getInstance(activity).setConfigsDic(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Tries up to 200 times, 25 ms apart (about 5 s), idling the main looper each round; the last
     * assert turns a timeout into a "timed out" failure.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private void init() throws InterruptedException {
        // Reset so that await waits for this call's callback and not a result left from an earlier
        // init.
        result = null;
        ApmApi.init(activity, new ApmCallback() {
            @Override
            public void onInitSuccess() {
                result = "success";
            }

            @Override
            public void onInitFail() {
                result = "fail";
            }
        });
        await(() -> result != null);
    }

    @Test
    public void initFetchesTheApmsystemConfigOrFails() throws Exception {
        // With no apmsystem section init reports failure; after adding one with t_log_event
        // enabled it succeeds. Both inits ask /config/appInfo, hence the count of 2.
        server.state.remove("config.apmsystem");
        init();
        assertEquals("fail", result);

        server.state.put("config.apmsystem", "{\"tables\":[{\"tableName\":\"t_log_event\",\"enable\":true}]}");
        init();
        assertEquals("success", result);
        assertEquals(2, server.seen("/config/appInfo").size());
    }

    @Test
    public void switchesAnswerFromTheFetchedSettings() throws Exception {
        // Both false before init because setUp cleared the config.
        assertFalse(ApmApi.isOpenNetCheck(activity));
        assertFalse(ApmApi.isContainTable(activity, "t_log_event"));
        init();
        assertTrue(ApmApi.isContainTable(activity, "t_log_event"));
        assertTrue(ApmApi.isOpenNetCheck(activity));
        // The stubbed settings turn net check on but leave crash reporting off.
        assertFalse(ApmApi.isOpenCrash(activity));
    }

    @Test
    public void heartbeatReportsAndFirstPayReachTheServerWithTheSession() throws Exception {
        init();
        // The heartbeat is sent with the current session id, and afterwards the id stored under
        // "esdk.db" differs, so a heartbeat with true starts a new session.
        String session = ApmDataUtil.getSessionId(activity);
        ApmApi.reportApmHeartbeat(activity, true);
        await(() -> server.seen("/apm/heartbeat").size() == 1);
        assertEquals(session, server.seen("/apm/heartbeat").get(0).p("sessionId"));
        String newSession = SPUtil.getString(activity, "esdk.db", "sessionId", "");
        assertNotEquals(session, newSession);

        ApmApi.reportApmData(activity, new ApmBean("t_log_event", "phoneBind").addTag("type", "api"));
        // t_not_open is not enabled in the fetched tables, so only the t_log_event report reaches
        // /apm/report and the count stays 1.
        ApmApi.reportApmData(activity, new ApmBean("t_not_open", "x"));
        ApmApi.pingForFirstPay(activity);
        // A second ping in the same run is not sent again: after waiting a further 200 ms and
        // draining the looper, /apm/firstPay is still seen once.
        ApmApi.pingForFirstPay(activity);
        await(() -> server.seen("/apm/report").size() == 1 && server.seen("/apm/firstPay").size() == 1);
        StubServer.Req report = server.seen("/apm/report").get(0);
        assertEquals(newSession, report.p("sessionId"));
        // The tags go to the server as JSON text holding the event name and every tag added to the
        // bean.
        assertTrue(report.p("tags").contains("\"event\":\"phoneBind\""));
        assertTrue(report.p("tags").contains("\"type\":\"api\""));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.seen("/apm/firstPay").size());
    }

    @Test
    public void openNetCheckShowsWhetherTheServerIsReachable() throws Exception {
        init();
        ApmApi.openNetCheck(activity, true, false);
        // Robolectric only records the start, so the test builds NetCheckActivity itself from the
        // recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetCheckActivity.class.getName(), intent.getComponent().getClassName());
        Activity check = Robolectric.buildActivity(NetCheckActivity.class, intent).setup().get();
        TextView text = check.findViewById(R.id.e_netcheck_result);
        await(() -> text.getText().toString().startsWith("伺服器連線正常"));
        // Besides updating the text, the check sends one report to the t_perform_manual table.
        await(() -> server.seen("/apm/report").size() == 1);
        assertEquals("t_perform_manual", server.seen("/apm/report").get(0).p("table"));

        // With the server stopped, tapping start runs the check again and the text switches to the
        // unreachable message.
        server.stop();
        check.findViewById(R.id.e_netcheck_start).performClick();
        await(() -> text.getText().toString().startsWith("無法連線伺服器"));
    }
}
