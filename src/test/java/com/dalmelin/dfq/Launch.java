/*
 * Starts the app's launcher activity as the package manager resolves it, then waits until that
 * activity starts another one and starts that too. Log output is printed to the console.
 */
package com.dalmelin.dfq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android would, with Robolectric standing in for the device: mvn -B test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        // Sending the log to standard output makes the stub GameActivity's line about the game
        // file visible.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        start(launch);
        Intent next;
        // This loop has no limit, so the test hangs if the launcher never starts an activity.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        start(next);
    }

    private static void start(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        // Passing the intent hands its extras, such as gamePath, to the new activity.
        Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
    }
}
