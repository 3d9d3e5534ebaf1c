/*
 * Checks AcmeisGameActivity's device helpers against values set through Robolectric: supported
 * refresh rates and switching to one, free memory, brightness relative to the system setting and
 * the status bar height. It also checks config read from the APK's entry names and from the game's
 * config.
 */
package com.zensatra.acmeis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.Display;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplayManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceFactsTest extends ShellTestBase {

    @Test
    public void gameReadsRatesMemoryBrightnessAndConfig() throws Exception {
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                new Display.Mode(1, 1080, 1920, 120f), new Display.Mode(2, 1080, 1920, 59.94f));
        AcmeisGameActivity game = startGame();
        // The modes are registered as 120 then 59.94, yet the list reads 59,120: ascending, with
        // fractions dropped.
        assertEquals("59,120", AcmeisGameActivity.supportScreenRefreshRates);
        // Switching to 120 selects mode id 1, while 59.94 is refused.
        assertTrue(game.setRefreshRate(120));
        assertEquals(1, game.getWindow().getAttributes().preferredDisplayModeId);
        assertFalse(game.setRefreshRate(59.94));

        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 123456789L;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertEquals(123456789L, game.getFreeMemory());

        Settings.System.putInt(game.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        // With the system brightness at 100, setBrightness(50) returns 0 and, once the main looper
        // runs, sets the window to (100 + 50) / 255.
        assertEquals(0, game.setBrightness(50));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(150 / 255f, game.getWindow().getAttributes().screenBrightness, 0.001f);
        assertTrue(AcmeisGameActivity.getStatusBarHeight(game.getResources()) > 0);

        File apk = new File(game.getCacheDir(), "base.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // An empty entry named META-INF/close_one_pass1 gives getExtraCfg("close_one_pass")
            // the value 1, the part of the name after the key.
            zip.putNextEntry(new ZipEntry("META-INF/close_one_pass1"));
        }
        // Pointing sourceDir at this zip makes the activity read it as its own APK.
        game.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("1", game.getExtraCfg("close_one_pass"));
        assertEquals("000001", game.getConfigValue("channel_id"));
        // An unknown key yields an empty string, not null.
        assertEquals("", game.getConfigValue("no_such_key"));
    }
}
