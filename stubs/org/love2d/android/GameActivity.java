// Stand-in for the LÖVE engine's GameActivity, which is not rebuilt here: it only logs the game
// file that the launcher hands it in the "gamePath" extra, with its size.
package org.love2d.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.io.File;

public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        String gamePath = getIntent().getStringExtra("gamePath");
        Log.i("GameActivity", String.format("game file: %s, %d bytes", gamePath, new File(gamePath).length()));
    }
}
