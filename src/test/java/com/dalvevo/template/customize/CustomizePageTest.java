/*
 * Uses the platform, game activity, stub account and await from PfTestBase. Both callbacks write
 * into one results list, so each step waits for the list to grow by one. Closing the page is
 * simulated by pausing, stopping and destroying its controller, which triggers the recheck.
 * Setting the account's phone while the page is open makes the phone recheck answer 1.
 */
package com.dalvevo.template.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvevo.entrance.ESDK;
import com.dalvevo.template.customize.contract.EsdkBindResultEntity;
import com.dalvevo.template.customize.contract.EsdkCheckBindCallback;
import com.dalvevo.tw.pf.PfTestBase;
import com.dalvevo.tw.pf.PlatformActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** phoneBind and emailBind open the person page on their tab and check again when it closes. */
public class CustomizePageTest extends PfTestBase {

    @Test
    public void bindPagesOpenOnTheirTabAndCheckWhenClosed() throws Exception {
        startPlatform();
        // Holds the phone code first, then the email entity or message.
        List<Object> results = new ArrayList<>();
        ESDK.customize().phoneBind(game, (code, msg) -> results.add(code));
        ActivityController<PlatformActivity> page = startedActivity(PlatformActivity.class);
        assertEquals("phone", page.getIntent().getStringExtra("bindType"));
        // Set while the page is still open, so only the recheck on close can see it.
        account.phone = "886-912345678";
        page.pause().stop().destroy();
        await(() -> results.size() == 1);
        assertEquals(1, results.get(0));

        ESDK.customize().emailBind(game, new EsdkCheckBindCallback() {
            public void onSuccess(EsdkBindResultEntity entity) {
                results.add(entity);
            }

            public void onFailed(String msg) {
                results.add(msg);
            }
        });
        // The same helper finds the second PlatformActivity, now opened on the email tab.
        page = startedActivity(PlatformActivity.class);
        assertEquals("email", page.getIntent().getStringExtra("bindType"));
        page.pause().stop().destroy();
        await(() -> results.size() == 2);
        // The recheck reports the account as bound.
        assertTrue(((EsdkBindResultEntity) results.get(1)).isBindAccount());
    }
}
