/*
 * Checks what AppActivity's start sets off against the test backend: a token is stored, the
 * install is reported, and the ad list is fetched and loaded. It then checks the hourly list poll,
 * which fetches only after an ad has loaded and stops once the activity is destroyed.
 * Robolectric's idleFor moves main-looper time, so an hour passes at once.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.cocos2dx.ads.MobileAdsHelper;
import org.cocos2dx.common.PreferenceKey;
import org.cocos2dx.http.RequestUtil;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.util.MMKVUtil;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import server.BackendServer;

/**
 * The start and the hourly poll, as the launcher activity joins them.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void startGetsTokenReportsInstallLoadsAdsAndDestroyStopsPolling() {
        ActivityController<AppActivity> app = startApp();
        await("ads loaded", () -> MobileAdsHelper.getInstance().isHasAdsLoadSuccess());
        assertFalse(MMKVUtil.getString(PreferenceKey.TOKEN, "").isEmpty());
        await("install reported", () -> MMKVUtil.getBoolean(PreferenceKey.APP_INSTALL, false));
        // The start makes two list fetches, and the same count after destroy shows that the poll
        // stopped.
        assertEquals(2, received(BackendServer.ADS_PATH).size());

        app.destroy();
        // An hour of looper time is enough for one poll, had it still been scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        runMainLooper(500);
        assertEquals(2, received(BackendServer.ADS_PATH).size());
    }

    @Test
    public void pollFetchesTheListEachHourWhileAnAdHasLoaded() {
        startApp();
        await("ads loaded", () -> MobileAdsHelper.getInstance().isHasAdsLoadSuccess());
        // At 59 minutes no poll has fired, and one more minute brings the first, so the period is
        // one hour from the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        runMainLooper(300);
        assertEquals(2, received(BackendServer.ADS_PATH).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        await("first poll", () -> received(BackendServer.ADS_PATH).size() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        await("second poll", () -> received(BackendServer.ADS_PATH).size() == 4);
    }

    @Test
    public void pollFetchesNothingWhileNoAdHasLoaded() {
        // The app is never started, so no ad has loaded and the poll fetches nothing an hour
        // later.
        RequestUtil.requestNetinterval();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        runMainLooper(500);
        assertTrue(received(BackendServer.ADS_PATH).isEmpty());
    }
}
