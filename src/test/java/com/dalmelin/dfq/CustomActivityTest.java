/*
 * Tests for the launcher activity. Each test prepares the data file and the stored version,
 * launches CustomActivity under Robolectric, and checks three things: whether the bundled
 * game.love asset is extracted again into dfq.dat, which version is recorded, and whether
 * GameActivity is then started with that file's path. start() drives the main looper until the
 * activity finishes, and launch() and assertExtracted() add their checks on top of it.
 */
package com.dalmelin.dfq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalmelin.dfq.util.VersionUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.love2d.android.GameActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private File data;
    private byte[] asset;

    @Before
    public void setUp() throws Exception {
        data = new File(context.getFilesDir(), "dfq.dat");
        // The asset's bytes are the reference that an extracted dfq.dat must match exactly.
        asset = context.getAssets().open("game.love").readAllBytes();
    }

    /** Launches CustomActivity and waits until it finishes. */
    private CustomActivity start() throws Exception {
        // Clearing the last dialog keeps a dialog from an earlier launch in the same test from
        // satisfying assertExtracted or failing assertNull.
        ShadowDialog.reset();
        CustomActivity activity = Robolectric.buildActivity(CustomActivity.class).setup().get();
        // This polls for up to 500 rounds of 10 ms, about five seconds. Idling runs the tasks
        // posted to the main looper, and the sleep gives work off that looper time to finish.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
        return activity;
    }

    /** Launches CustomActivity and checks that it started the game. */
    private void launch() throws Exception {
        Intent next = shadowOf(start()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(data.getPath(), next.getStringExtra("gamePath"));
    }

    private void assertExtracted() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Extracting data...", shadowOf(dialog).getTitle().toString());
        assertArrayEquals(asset, Files.readAllBytes(data.toPath()));
    }

    /**
     * Flipping the low bit of the last byte keeps the length but changes the content, for example
     * 0x00 becomes 0x01. An empty array throws.
     */
    private static byte[] changed(byte[] bytes) {
        byte[] copy = bytes.clone();
        copy[copy.length - 1] ^= 1;
        return copy;
    }

    @Test
    public void firstLaunchExtractsRecordsVersionAndStartsGame() throws Exception {
        launch();
        assertExtracted();
        assertEquals("1.0", VersionUtil.getVersion(context));
    }

    @Test
    public void laterLaunchWithSameVersionAndIntactDataStartsAtOnce() throws Exception {
        // The version matches, so the activity is expected to keep this file even though its bytes
        // differ from the asset.
        Files.write(data.toPath(), changed(asset));
        VersionUtil.setVersion(context, "1.0");
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertArrayEquals(changed(asset), Files.readAllBytes(data.toPath()));
    }

    @Test
    public void updateOrDamagedDataExtractsAgain() throws Exception {
        Files.write(data.toPath(), changed(asset));
        VersionUtil.setVersion(context, "0.9");
        launch();
        assertExtracted();

        // The version is now current, but a three-byte file is still extracted again. The
        // same-length file in the previous test was kept.
        Files.write(data.toPath(), new byte[] {1, 2, 3});
        launch();
        assertExtracted();
    }

    @Test
    public void failedExtractionRecordsNoVersionAndStartsNoGame() throws Exception {
        // A directory where dfq.dat should be makes writing the data fail.
        data.mkdir();
        assertNull(shadowOf(start()).getNextStartedActivity());
        assertNull(VersionUtil.getVersion(context));
    }
}
