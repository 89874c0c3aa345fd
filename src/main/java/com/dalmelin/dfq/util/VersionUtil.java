/*
 * Reads the installed app's version name and keeps the last extracted version in a private
 * SharedPreferences file, stored under key_version.
 */
package com.dalmelin.dfq.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtil {
    private static String prefs_name = "Version";
    private static String key_version = "version";

    public static String getAppVersion(Context context)
    {
        // Stays null when the package manager cannot find this package.
        String versionName = null;
        PackageManager manager = context.getPackageManager();
        try
        {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionName;
    }

    private static SharedPreferences buildSP(Context context) {
        return context.getSharedPreferences(prefs_name, Context.MODE_PRIVATE);
    }

    public static String getVersion(Context context) {
        // Null until setVersion has run once.
        return buildSP(context).getString(key_version, null);
    }

    public static void setVersion(Context context, String version) {
        SharedPreferences.Editor editor = buildSP(context).edit();
        editor.putString(key_version, version);
        // apply writes to disk in the background, but getVersion sees the new value at once.
        editor.apply();
    }
}
