/*
 * Calls RequestUtil's requests one at a time against the test backend, forcing answers or HTTP 500
 * failures through AppTestBase. Each test then checks what MMKV holds and which paths the backend
 * receives next. The forced answers carry their code under ment for the token, ship for the list
 * and backState for the install.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Map;

import org.cocos2dx.ads.MobileAdsHelper;
import org.cocos2dx.common.PreferenceKey;
import org.cocos2dx.http.RequestUtil;
import org.cocos2dx.util.AesUtil;
import org.cocos2dx.util.MMKVUtil;
import org.junit.Test;
import org.robolectric.Robolectric;

import server.BackendServer;

/**
 * Token, ad list and install report against the backend, and their error paths.
 */
public class RequestUtilTest extends AppTestBase {
    /**
     * A one-slot list with a valid id at arrange 9 and showSwitch 1, which the stub ad SDK loads.
     */
    private static final String SLOT = "[{\"advId\":\"ca-app-pub-1/9\",\"arrange\":9,\"showSwitch\":1}]";

    /**
     * Gives the ads helper an activity, as AppActivity does at start, so that a list can load its
     * ads.
     */
    private static void initAds() {
        MobileAdsHelper.getInstance().init(Robolectric.buildActivity(Activity.class).create().get());
    }

    @Test
    public void tokenIsStoredThenInstallReportedAndListFetched() {
        RequestUtil.getToken();
        await("list fetched", () -> received(BackendServer.ADS_PATH).size() == 1);
        assertFalse(MMKVUtil.getString(PreferenceKey.TOKEN, "").isEmpty());
        await("install reported", () -> received(BackendServer.INSTALL_PATH).size() == 1);
        // The token request body is sent encrypted, and decrypting it shows the deviceId that
        // AppTestBase set and the manifest's package name.
        String token = AesUtil.decryptContent(received(BackendServer.TOKEN_PATH).get(0));
        assertTrue(token, token.contains("\"deviceId\":\"0123456789abcdef\""));
        assertTrue(token, token.contains("\"packageName\":\"com.knowledge.quiz.game.demo\""));
    }

    @Test
    public void refusedTokenIsNotStoredAndNothingFollows() {
        // A refusing code under ment keeps no token, and received holding only the token request
        // shows that no install report or list fetch follows.
        backend.forced.put(BackendServer.TOKEN_PATH, Map.of("ment", 40001, "message", "unknown app", "dataInfo", Map.of("key", "refused")));
        RequestUtil.getToken();
        await("token answered", () -> received(BackendServer.TOKEN_PATH).size() == 1);
        runMainLooper(500);
        assertEquals("", MMKVUtil.getString(PreferenceKey.TOKEN, ""));
        assertEquals(1, backend.received.size());
    }

    @Test
    public void listCachesTheStillEncryptedBody() {
        RequestUtil.getAdsList();
        await("list cached", () -> !MMKVUtil.getString(PreferenceKey.ADS_BEAN, "").isEmpty());
        String cached = MMKVUtil.getString(PreferenceKey.ADS_BEAN, "");
        // The cache keeps the body as received, still encrypted, so it does not start with "{";
        // decrypting it shows ship 200.
        assertFalse(cached.startsWith("{"));
        assertTrue(AesUtil.decryptContent(cached).contains("\"ship\":200"));
    }

    @Test
    public void badTokenCodeRefreshesTheTokenOnceThenStops() {
        // Every list answer is forced to 40025, so the helper gets one new token and asks once
        // more, then stops although the second answer is 40025 too.
        backend.forced.put(BackendServer.ADS_PATH, Map.of("ship", 40025, "exegesis", "token expired"));
        RequestUtil.getAdsList();
        await("list asked again", () -> received(BackendServer.ADS_PATH).size() == 2);
        runMainLooper(500);
        assertEquals(1, received(BackendServer.TOKEN_PATH).size());
        assertEquals(2, received(BackendServer.ADS_PATH).size());
    }

    @Test
    public void otherCodeCallsNothing() {
        initAds();
        cacheSlots(SLOT);
        // Another code, such as 40016, neither refreshes the token nor loads the cached slot.
        backend.forced.put(BackendServer.ADS_PATH, Map.of("ship", 40016, "exegesis", "no"));
        RequestUtil.getAdsList();
        await("list answered", () -> received(BackendServer.ADS_PATH).size() == 1);
        runMainLooper(500);
        assertTrue(received(BackendServer.TOKEN_PATH).isEmpty());
        assertFalse(MobileAdsHelper.getInstance().isHasAdsLoadSuccess());
    }

    @Test
    public void transportFailureLoadsTheCachedList() {
        initAds();
        cacheSlots(SLOT);
        // A 500 with no body fails the request, and the cached SLOT is loaded instead.
        backend.failing.add(BackendServer.ADS_PATH);
        RequestUtil.getAdsList();
        await("cached ad loaded", () -> MobileAdsHelper.getInstance().isHasAdsLoadSuccess());
    }

    @Test
    public void installIsReportedOnceOnly() {
        RequestUtil.upAppInstallInfo();
        await("install marked", () -> MMKVUtil.getBoolean(PreferenceKey.APP_INSTALL, false));
        // The first success set APP_INSTALL, so this second call sends nothing; the one report
        // carries 1.0.0 as institutionCategory.
        RequestUtil.upAppInstallInfo();
        runMainLooper(500);
        assertEquals(1, received(BackendServer.INSTALL_PATH).size());
        assertTrue(received(BackendServer.INSTALL_PATH).get(0).contains("\"institutionCategory\":\"1.0.0\""));
    }

    @Test
    public void refusedInstallIsNotMarkedAndIsSentAgain() {
        // backState 500 is a refusal, so the flag stays unset and a later call reports again.
        backend.forced.put(BackendServer.INSTALL_PATH, Map.of("backState", 500, "notes", "busy"));
        RequestUtil.upAppInstallInfo();
        await("install answered", () -> received(BackendServer.INSTALL_PATH).size() == 1);
        runMainLooper(300);
        assertFalse(MMKVUtil.getBoolean(PreferenceKey.APP_INSTALL, false));
        RequestUtil.upAppInstallInfo();
        await("install sent again", () -> received(BackendServer.INSTALL_PATH).size() == 2);
    }
}
