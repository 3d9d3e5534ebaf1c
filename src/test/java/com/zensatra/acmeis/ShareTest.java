/*
 * Checks both share routes. The generic share must open a system chooser whose send intent carries
 * the image as a content URI from the app's file provider. The four named share calls each go to
 * the SDK, seen here only through their EfunSDK log lines.
 */
package com.zensatra.acmeis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.zensatra.support.GameShareUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends ShellTestBase {

    @Test
    public void sharesGoToTheChooserThroughTheFileProviderOrToTheSdk() throws Exception {
        AcmeisGameActivity game = startGame();
        File shot = new File(game.getFilesDir(), "shot.png");
        // A real 4x4 PNG is written into the files dir, so a decodable image exists at the shared
        // path.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", shot);
        GameShareUtil.openShare("{\"imagePath\":\"" + shot.getPath() + "\"}");

        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Files in the files dir map to the provider's files root, so shot.png appears directly
        // under /files/.
        assertEquals(Uri.parse("content://com.pelnotec.twmysq.fileprovider/files/shot.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        GameShareUtil.facebookShare(shot.getPath());
        GameShareUtil.lineShare(shot.getPath(), "Title", "Come and play");
        GameShareUtil.instagramShare(shot.getPath());
        GameShareUtil.discordShare(shot.getPath());
        List<String> shares = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EfunSDK")) {
            shares.add(item.msg);
        }
        // Only the last four log lines are compared, so earlier EfunSDK output does not matter,
        // but they must appear in the order of the calls.
        assertEquals(Arrays.asList("efunShare: facebook", "efunShare: line", "efunShare: instagram", "efunShare: discord"),
                shares.subList(shares.size() - 4, shares.size()));
    }
}
