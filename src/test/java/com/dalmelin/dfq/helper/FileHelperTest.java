/*
 * Tests FileHelper's asset size lookup and asset copy for a missing asset, and how writeFile
 * reports progress to its callback, writing into a Robolectric activity's files directory.
 */
package com.dalmelin.dfq.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileHelperTest {
  private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
  private final String path = new File(activity.getFilesDir(), "out.dat").getPath();

  @Test
  public void missingAssetHasNoSizeAndIsNotCopied() {
    // A missing asset gives a size of -1, and copying it returns false.
    assertEquals(-1, FileHelper.getAssetSize(activity, "missing.love"));
    assertFalse(FileHelper.copyAssetToPath(activity, "missing.love", path, null));
  }

  @Test
  public void callbackSeesRunningTotalsAndCanEndTheCopy() {
    final List<Long> totals = new ArrayList<>();
    FileHelper.writeFile(new ByteArrayInputStream(new byte[10000]), path, new FileHelper.ProgressCallback() {
      @Override
      public boolean execute(long written) {
        totals.add(written);
        return written < 8192;
      }
    });
    // The callback gets the running total after each 4096-byte chunk. It returns false at 8192,
    // which ends the copy, so the last 1808 of the 10000 bytes are never written.
    assertEquals(Arrays.asList(4096L, 8192L), totals);
    assertEquals(8192, new File(path).length());
  }
}
