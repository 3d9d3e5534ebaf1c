package com.dalvevo.third;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.dalvevo.third.billing.BillingManager;
import com.dalvevo.third.firebase.FireManager;
import com.dalvevo.third.google.GooManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdAvailabilityTest {

    @Test
    public void checksAnswerFromTheDeviceAndTheShippedConfig() {
        Application app = RuntimeEnvironment.getApplication();
        // No Play Store on the device, then one installed.
        assertFalse(BillingManager.isAvailable(app));
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        assertTrue(BillingManager.isAvailable(app));
        // Firebase is switched on but the shipped values are "null": the first name looked up fails.
        assertFalse(FireManager.isAvailable(app));
        assertTrue(ShadowLog.getLogsForTag("FireManager").stream()
                .anyMatch(l -> l.msg.endsWith(": default_web_client_id")));
        // No Google Play services on the device.
        assertFalse(GooManager.isAvailable(app));
    }
}
