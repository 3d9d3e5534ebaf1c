/*
 * Runs the app's start sequence once against a StubServer and reports it instead of asserting. It
 * sets up BootActivity and follows whatever activity the boot starts. It lets delayed and
 * background work run, then prints what the resumed activity saw and what the server received.
 * Only in native graphics mode does it go on to render the window. The server is started before
 * the try, and the finally stops it on every path.
 */
package com.zensatra.acmeis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.dalvevo.stub.StubServer;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

/**
 * The program's start (README): GameApplication from the manifest, the launcher BootActivity, the
 * game activity it starts; prints the resumed activity and the messages sent to Unity and saves the
 * window as target/start.png where Robolectric has native graphics (-Drobolectric.graphicsMode=NATIVE: its
 * native runtime ships for Linux x86_64 and macOS only). Not a test: run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer().start();
        try {
            ActivityController<BootActivity> boot = Robolectric.buildActivity(BootActivity.class).setup();
            Intent next = shadowOf(boot.get()).getNextStartedActivity();
            // The boot is taken through pause, stop and destroy only if it finished; a boot that
            // did not finish stays resumed.
            if (boot.get().isFinishing()) {
                boot.pause().stop().destroy();
            }
            // The activity is built from the class name in the boot's intent, so the run follows
            // the boot's choice, not a fixed class.
            Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            // Three seconds of looper time run delayed posts. The real sleep lets background
            // threads deliver, and the final idle runs what they posted meanwhile.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();

            // Takes the first activity found in the RESUMED stage.
            Activity resumed = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
            System.out.println("Application: " + resumed.getApplication().getClass().getName());
            System.out.println("Resumed activity: " + resumed.getClass().getName());
            for (String[] m : UnityPlayer.messages) {
                System.out.println("Unity <- " + m[0] + "." + m[1] + "(" + m[2] + ")");
            }
            for (StubServer.Req req : server.requests) {
                System.out.println("Server <- " + req.method + " " + req.path);
            }
            // Legacy graphics draw no real pixels, so the PNG is skipped in that mode.
            if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
                System.out.println("No PNG: legacy graphics (see README)");
                return;
            }
            View window = resumed.getWindow().getDecorView();
            // Sized to the decor view's laid-out width and height, so the whole window is
            // captured.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Window saved to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
