/*
 * Static helpers that measure and copy files from the app's assets. copyAssetToPath opens the
 * asset and passes it to writeFile, which opens the target file and lets copyStream move 4 KiB
 * chunks, reporting the running byte count to an optional ProgressCallback. Errors are printed and
 * turned into a false or -1 result instead of being thrown.
 */
package com.dalmelin.dfq.helper;

import android.app.Activity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {
  public static long getAssetSize(Activity activity, String file) {
    // If the asset cannot be opened the result stays -1. Otherwise the size is counted by skipping
    // 1 MiB at a time until a skip falls short; for example, 2.5 MiB gives 1 + 1 + 0.5 MiB.
    long read_total = -1;
    try {
      InputStream is = activity.getAssets().open(file);
      read_total = 0L;
      long read;
      do {
        read = is.skip(1024*1024);
        read_total += read;
      } while (read >= 1024*1024);
      is.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return read_total;
  }
  public static boolean copyAssetToPath(Activity activity, String asset, String path, ProgressCallback cb) {
    boolean result = false;
    try {
      InputStream is = activity.getAssets().open(asset);
      result = writeFile(is, path, cb);
      is.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return result;
  }
  private static boolean copyStream(InputStream is, OutputStream os, ProgressCallback cb) {
    int length = 4096;
    byte[] buffer = new byte[length];
    long write_total = 0L;
    try {
      int read;
      while ((read = is.read(buffer)) > -1) {
        os.write(buffer, 0, read);
        write_total += read;
        // A false from the callback ends the loop, yet the method still returns true, since only
        // an IOException gives false.
        if (cb != null && !cb.execute(write_total))
          break;
      }
      os.flush();
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }
  public static boolean writeFile(InputStream is, String path, ProgressCallback cb) {
    File file = new File(path);
    try {
      FileOutputStream fos = new FileOutputStream(file);
      boolean result = copyStream(is, fos, cb);
      fos.close();
      return result;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return false;
  }
  public interface ProgressCallback {
    boolean execute(long written);
  }
}
