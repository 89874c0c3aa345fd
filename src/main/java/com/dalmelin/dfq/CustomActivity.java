/*
 * Launch activity that makes sure the packaged game.love asset has been copied to dfq.dat in the
 * app's private files folder, then hands that path to GameActivity. dfqInit sets the shared
 * gamePath field that startGame later reads, so it must run first. The copy is skipped when the
 * file exists with the asset's byte size and the stored version equals the app's version name.
 * Otherwise a background thread extracts the asset while a progress dialog shows, records the
 * version and starts the game.
 */
package com.dalmelin.dfq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import com.dalmelin.dfq.helper.FileHelper;
import com.dalmelin.dfq.util.VersionUtil;

import java.io.File;

import org.love2d.android.GameActivity;

public class CustomActivity extends Activity {
    String TAG = "CustomActivity";
    String gamePath;

    @Override
    protected void onCreate(Bundle state) {
        Drawable background = getResources().getDrawable(R.drawable.bkcolor);
        getWindow().setBackgroundDrawable(background);
        dfqInit();
        super.onCreate(state);
    }
    protected void dfqInit() {
        gamePath = String.format("%s/%s", getFilesDir().getPath(), "dfq.dat");
        final Activity activity = this;
        final long game_size = FileHelper.getAssetSize(activity, "game.love");
        final File file = new File(gamePath);
        final String version = VersionUtil.getVersion(activity);
        final String version_asset = VersionUtil.getAppVersion(activity);
        Log.i(TAG, String.format("dfqInit: %s, %s", version, version_asset));
        // Any mismatch forces a fresh extraction. On first launch getVersion returns null, so
        // equals fails, and a -1 size from an unreadable asset never matches a file length.
        if (file.exists() && file.length() == game_size && version_asset.equals(version)) {
            startGame();
        } else {
            final ProgressDialog pd_extract = new ProgressDialog(activity);
            pd_extract.setMax(100);
            pd_extract.setTitle("Extracting data...");
            pd_extract.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd_extract.setIndeterminate(false);
            pd_extract.setCancelable(false);
            pd_extract.show();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean copied = FileHelper.copyAssetToPath(activity, "game.love", gamePath, new FileHelper.ProgressCallback() {
                        @Override
                        public boolean execute(long current) {
                            // Scales the bytes written to the 0 to 100 range set by setMax; for
                            // example, 2 MiB of an 8 MiB asset gives 25.
                            pd_extract.setProgress((int)(current / (double)game_size * 100));
                            return true;
                        }
                    });
                    pd_extract.cancel();
                    // A failed copy records no version and starts no game; the next launch
                    // extracts again.
                    if (!copied) {
                        Log.e(TAG, "dfqInit: extracting game.love failed");
                        finish();
                        return;
                    }
                    // The version is stored only after a copy that reported success, so the check
                    // on the next launch can skip extraction.
                    VersionUtil.setVersion(activity, version_asset);
                    startGame();
                }
            });
            thread.start();
        }
    }
    protected void startGame() {
        // start GameActivity
        Intent intent = new Intent();
        intent.setClass(this, GameActivity.class);
        intent.putExtra("gamePath", gamePath);
        Log.i(TAG, "startGame: " + gamePath);
        startActivity(intent);
        // finish removes this activity, so pressing Back in the game does not return here.
        finish();
    }
}
