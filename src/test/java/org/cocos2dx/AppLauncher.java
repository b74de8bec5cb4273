package org.cocos2dx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.util.LogUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as its host would, outside the test run (README: mvn -Papp test): builds the
 * application and AppActivity from the manifest as a debug build (its log on stdout), passes each game event of the "events" property
 * to AppActivity.showAds as the game's script would, runs the main looper, then destroys the
 * activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws InterruptedException {
        // LogUtil writes only while isDebug is true.
        LogUtil.isDebug = true;
        // A fixed ANDROID_ID, which the token request sends as deviceId.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ActivityController<AppActivity> activity = Robolectric.buildActivity(AppActivity.class).setup();
        // Three seconds of looper time for the SDK start, token and ad list to arrive before any
        // event.
        runMainLooper(3000);
        // With no events property the split gives one empty event, passed on as "".
        for (String event : System.getProperty("events", "").split(",")) {
            AppActivity.showAds(event.trim());
        }
        runMainLooper(2000);
        activity.destroy();
    }

    private static void runMainLooper(long millis) throws InterruptedException {
        // Wall-clock loop: idles the looper every 10 ms so tasks posted from other threads run as
        // they come.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
