package com.zensatra.acmeis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.zensatra.support.GameShareUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends ShellTestBase {

    @Test
    public void openShareOffersTheImageThroughTheFileProvider() throws Exception {
        AcmeisGameActivity game = startGame();
        File shot = new File(game.getFilesDir(), "shot.png");
        new FileOutputStream(shot).close();
        GameShareUtil.openShare("{\"imagePath\":\"" + shot.getPath() + "\"}");

        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.pelnotec.twmysq.fileprovider/files/shot.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
