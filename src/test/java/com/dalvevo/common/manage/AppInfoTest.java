/*
 * Checks AppInfo's config cache against StubServer. TwEntrance.init prefetches a fixed list of
 * sections in one config/appInfo request, and getConfig then returns each parsed section
 * synchronously. loginAuth refetches accountManagement alone. A section the server no longer has
 * reads as null after the next fetch. The public await here is also used by EfeActivityModelTest.
 */
package com.dalvevo.common.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.manage.bean.AccountManagement;
import com.dalvevo.common.manage.bean.AdvertisingAudit;
import com.dalvevo.common.manage.bean.Login;
import com.dalvevo.common.manage.bean.Notice;
import com.dalvevo.common.manage.bean.Service;
import com.dalvevo.stub.StubServer;
import com.dalvevo.tw.TwEntrance;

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
public class AppInfoTest {

    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 200 times, 25 ms apart, idling the main looper each round so results posted
     * there are applied before the next check.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void initPrefetchesTheSectionsForSynchronousReads() throws Exception {
        // Set before init so the prefetch picks it up; "{base}" comes back as the server's base
        // URL.
        server.state.put("config.notice", "{\"gameUrl\":\"{base}notice.html\",\"width\":0.6,\"height\":0.5}");
        TwEntrance.init(activity);
        await(() -> AppInfo.getConfig(activity, "notice", Notice.class) != null);

        // All five sections go in one comma-separated parameter, in this order.
        assertEquals("notice,login,advertisingAudit,service,accountManagement",
                server.seen("config/appInfo").get(0).p("sections"));
        Notice notice = AppInfo.getConfig(activity, "notice", Notice.class);
        assertEquals(server.baseUrl() + "notice.html", notice.getGameUrl());
        assertEquals(0.6, notice.getWidth(), 0);
        Login login = AppInfo.getConfig(activity, "login", Login.class);
        assertEquals("mac", login.getLogintype().get(0).getLogintype());
        // Strings the stubbed sections leave out read as "" rather than null.
        assertEquals("", login.getNewDeviceCheckConfig().getNewDeviceCheckVersion());
        assertEquals("", AppInfo.getConfig(activity, "advertisingAudit", AdvertisingAudit.class).getTermsLink());
        assertEquals("cs@games.example", AppInfo.getConfig(activity, "service", Service.class).getEmail());
        assertEquals(2, AppInfo.getConfig(activity, "accountManagement", AccountManagement.class).getDeleteAccountType().size());
        // appcomment is not in the prefetch list, so nothing is cached for it.
        assertNull(AppInfo.getConfig(activity, "appcomment", Notice.class));
    }

    @Test
    public void loginAuthRefreshesTheAccountManagementSectionItsReadersUse() throws Exception {
        TwEntrance.init(activity);
        await(() -> AppInfo.getConfig(activity, "accountManagement", AccountManagement.class) != null);
        // Changed after the first fetch, so only a refetch can return the new URL.
        server.state.put("config.accountManagement", "{\"deleteAccountUrl\":\"{base}enter/delAccount\"}");
        TwEntrance.loginAuth(activity, new LoginAuthBean("u1", "123", "0", "sign", "token", "login"));
        // Waits for the second request before reading, because the cached value only changes once
        // it answers.
        await(() -> server.seen("config/appInfo").size() == 2);
        await(() -> !AppInfo.getConfig(activity, "accountManagement", AccountManagement.class).getDeleteAccountUrl().isEmpty());
        // The refresh asks for accountManagement alone.
        assertEquals("accountManagement", server.seen("config/appInfo").get(1).p("sections"));
        assertEquals(server.baseUrl() + "enter/delAccount",
                AppInfo.getConfig(activity, "accountManagement", AccountManagement.class).getDeleteAccountUrl());
    }

    @Test
    public void sectionRemovedOnTheServerReadsAsAbsentAfterTheNextFetch() throws Exception {
        AppInfo.preGetConfig(activity, "service");
        await(() -> AppInfo.getConfig(activity, "service", Service.class) != null);
        // After the refetch the cached section turns null rather than keeping the old value.
        server.state.remove("config.service");
        AppInfo.preGetConfig(activity, "service");
        await(() -> AppInfo.getConfig(activity, "service", Service.class) == null);
    }
}
