/*
 * Runs the announcement, gift-recommend and recommend dialogs against StubServer. Each either
 * shows a web dialog that calls the close callback when its close button is tapped, or calls the
 * callback at once without showing anything. closes counts those calls, and the tests assert on
 * its running total. showAndClose waits for the newest dialog and reads the URL its EsdkWebView
 * last loaded. It then taps close and fetches that URL so the page text can be checked. await and
 * fetch come from TwPayTest.
 */
package com.dalvevo.common.feature.web;

import static com.dalvevo.tw.pay.TwPayTest.await;
import static com.dalvevo.tw.pay.TwPayTest.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.dalvevo.common.R;
import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.Notice;
import com.dalvevo.common.web.EsdkWebView;
import com.dalvevo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebDialogsTest {

    private StubServer server;
    private Activity activity;
    private int closes;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        // Registering u1 with sign s1 and time t1 lets the login fields set by role() pass the
        // server's check.
        StubServer.Account account = new StubServer.Account();
        account.userId = "u1";
        account.sign = "s1";
        account.timestamp = "t1";
        server.accounts.put("u1", account);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every field matches the registered account except the level, which the recommend rules
     * depend on.
     */
    private UserRoleBean role(String level) {
        UserRoleBean role = new UserRoleBean();
        role.setUserId("u1");
        role.setLoginSign("s1");
        role.setLoginTime("t1");
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel(level);
        role.setServerCode("1");
        return role;
    }

    private void onClose() {
        closes++;
    }

    /** Waits for a new dialog, checks its page, closes it and waits for onClose. */
    private String showAndClose(Dialog before, int webId, int closeId) throws Exception {
        // Comparing with before keeps a dialog from an earlier step from counting as the new one;
        // before is null for a test's first dialog.
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String url = shadowOf((EsdkWebView) dialog.findViewById(webId)).getLastLoadedUrl();
        int closed = closes;
        dialog.findViewById(closeId).performClick();
        await(() -> closes == closed + 1);
        // The page is fetched after closing; its text comes from the server state the test set.
        return fetch(url);
    }

    @Test
    public void announcementShowsTheNoticePageOrClosesAtOnce() throws Exception {
        // The default notice section gives an empty game URL, so show calls onClose at once:
        // closes becomes 1 and no dialog appears.
        AppInfo.preGetConfig(activity, "notice");
        await(() -> AppInfo.getConfig(activity, "notice", Notice.class) != null);
        AnnounceDialog.show(activity, this::onClose);
        assertEquals(1, closes);
        assertNull(ShadowDialog.getLatestDialog());

        // "{base}" in the URL is replaced by the stub server's base address.
        server.state.put("config.notice", "{\"gameUrl\":\"{base}notice.html\",\"width\":0.8,\"height\":0.8}");
        AppInfo.preGetConfig(activity, "notice");
        await(() -> !AppInfo.getConfig(activity, "notice", Notice.class).getGameUrl().isEmpty());
        AnnounceDialog.show(activity, this::onClose);
        assertTrue(showAndClose(null, R.id.common_ann_web, R.id.common_ann_close).contains("公告"));

        // an activity destroyed but not finishing (a configuration change) closes at once too
        Activity destroyed = Robolectric.buildActivity(Activity.class).setup().destroy().get();
        // The third close: one from the empty config, one from showAndClose and one here, with no
        // dialog shown.
        AnnounceDialog.show(destroyed, this::onClose);
        assertEquals(3, closes);
    }

    @Test
    public void giftDialogShowsWhenTheServerIsSatisfiedElseCloses() throws Exception {
        // The text stored here is what the gift page must contain.
        server.state.put("gift.area.pay", "首儲禮包");
        GiftRecommendDialog.show(activity, role("3"), GiftRecommendDialog.PAY, this::onClose);
        assertTrue(showAndClose(null, R.id.common_gift_recommend_web, R.id.common_gift_recommend_close).contains("首儲禮包"));
        // the check is sent with the login time (the server refuses another timestamp)
        assertEquals("t1", server.seen("pay/giftRecommend").get(0).p("loginTimestamp"));

        // For NORMAL, with nothing set, the check fails: the callback fires (closes 2) and the
        // newest dialog is still the PAY one.
        Dialog shown = ShadowDialog.getLatestDialog();
        GiftRecommendDialog.show(activity, role("3"), GiftRecommendDialog.NORMAL, this::onClose);
        await(() -> closes == 2);
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void recommendByRoleOnceADayAndByCpWithinLevelAndCountRules() throws Exception {
        RecommendDialog.showByRole(activity, role("3"), 0, this::onClose);
        assertTrue(showAndClose(null, R.id.common_commend_web, R.id.common_commend_close).contains("hero"));

        // the same role again today: no config request, no dialog, no callback
        int asked = server.seen("config/appInfo").size();
        RecommendDialog.showByRole(activity, role("3"), 0, this::onClose);
        // Drains posted work so that any late request or callback would show up before the counts
        // are compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asked, server.seen("config/appInfo").size());
        assertEquals(1, closes);

        // the CP decides: today's opens 2 and 3 show (limit 3), the 4th closes at once
        for (int open = 2; open <= 3; open++) {
            RecommendDialog.showByCp(activity, role("3"), this::onClose);
            // Passing the current newest dialog as before makes each round wait for a fresh one.
            showAndClose(ShadowDialog.getLatestDialog(), R.id.common_commend_web, R.id.common_commend_close);
        }
        Dialog last = ShadowDialog.getLatestDialog();
        RecommendDialog.showByCp(activity, role("3"), this::onClose);
        // The fourth open of the day closes at once: 1 from the role show, 2 from the CP shows,
        // plus this one makes 4.
        await(() -> closes == 4);
        // level 7 is in no levelCon range and under the "10" threshold
        RecommendDialog.showByCp(activity, role("7"), this::onClose);
        await(() -> closes == 5);
        // Neither refusal showed a dialog, so the last shown one is still the newest.
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void recommendWithAnEmptyBackgroundAlphaKeepsTheDefaultDim() throws Exception {
        String config = server.state.get("config.appcomment");
        // Only the alpha value in the stub's appcomment config is blanked; the rest of the section
        // stays as it was.
        server.state.put("config.appcomment", config.replace("\"pageBackgroundAlpha\":\"0.6\"", "\"pageBackgroundAlpha\":\"\""));
        RecommendDialog.showByCp(activity, role("3"), this::onClose);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // An empty alpha must leave the dim at 0.6 rather than parse into another amount.
        assertEquals(0.6f, ShadowDialog.getLatestDialog().getWindow().getAttributes().dimAmount, 0f);
    }
}
