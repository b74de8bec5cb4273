/*
 * Drives MobileAdsHelper directly on a plain activity against the AdMob stub classes.
 * handleAdsData reads a cached, encrypted ad list, loads its slots by arrange, and shows them for
 * game events. Results are checked in the evalString lines the script gets, the toasts, and the
 * logs the backend receives. The stub loads only ids shaped ca-app-pub-<digits>/<digits>, so any
 * other id forces a load failure.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.knowledge.quiz.game.demo.R;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.ads.MobileAdsHelper;
import org.cocos2dx.common.PreferenceKey;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.util.AesUtil;
import org.cocos2dx.util.MMKVUtil;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Loading the ads of the cached list, showing them for game events, and reporting failed loads.
 */
public class MobileAdsHelperTest extends AppTestBase {
    /**
     * A fresh activity and the helper that AppTestBase resets before each test.
     */
    private Activity activity;
    private MobileAdsHelper ads;

    @Before
    public void initAds() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        ads = MobileAdsHelper.getInstance();
        ads.init(activity);
    }

    /**
     * For example, slot("ca-app-pub-1/9", 9, 1) gives
     * {"advId":"ca-app-pub-1/9","arrange":9,"showSwitch":1}.
     */
    private static String slot(String advId, int arrange, int showSwitch) {
        return "{\"advId\":\"" + advId + "\",\"arrange\":" + arrange + ",\"showSwitch\":" + showSwitch + "}";
    }

    private void show(String... events) {
        for (String event : events) {
            ads.showAds(activity, event);
            // Twenty milliseconds of looper time lets each event's callbacks and script line
            // finish before the next event.
            runMainLooper(20);
        }
    }

    @Test
    public void cachedListLoadsTheKindOfEachArrange() {
        // Arranges 9, 10 and 11 each get a valid id, and the expected lines pair GetGold with Game
        // and both Getlose and Getback with Gettopic.
        cacheSlots("[" + slot("ca-app-pub-1/9", 9, 1) + "," + slot("ca-app-pub-1/10", 10, 1) + ","
                + slot("ca-app-pub-1/11", 11, 1) + "]");
        ads.handleAdsData();
        await("ads loaded", ads::isHasAdsLoadSuccess);
        runMainLooper(20);
        show("GetGold", "Getlose", "Getback");
        assertEquals(Arrays.asList("foo_Game.RewardOver(\"true\", \"GetGold\")",
                "foo_Gettopic.RewardOver(\"true\", \"Getlose\")",
                "foo_Gettopic.RewardOver(\"true\", \"Getback\")"), scriptLines());
        // No toast means that every event found a loaded ad.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void slotsSwitchedOffOrWithoutThePrefixOrOfOtherArrangeAreNotLoaded() {
        // Each malformed id that reaches the SDK fails and posts a log; only the last may.
        cacheSlots("[" + slot("ca-app-pub-a", 9, 0) + "," + slot("ca-app-pub-b", 9, 2) + ","
                + slot("ca-app-pub-c", 10, 0) + "," + slot("ca-app-pub-d", 10, 2) + ","
                + slot("ca-app-pub-f", 11, 0) + "," + slot("ca-app-pub-g", 11, 2) + ","
                + slot("pub-h", 11, 1) + "," + slot("ca-app-pub-i", 12, 1) + ","
                + slot("ca-app-pub-e", 9, 1) + "]");
        ads.handleAdsData();
        await("log posted", () -> !received(BackendServer.LOG_PATH).isEmpty());
        // The await catches the first log, and the extra 500 ms gives any later failure time to
        // post too.
        runMainLooper(500);
        List<String> logs = received(BackendServer.LOG_PATH);
        // One log naming ca-app-pub-e shows that only that slot reached the SDK: it is switched on
        // at arrange 9, but it lacks the /digits the stub demands.
        assertEquals(logs.toString(), 1, logs.size());
        assertTrue(logs.get(0), logs.get(0).contains("ca-app-pub-e"));
    }

    @Test
    public void unreadableCacheLoadsNothing() {
        // Text that fails decryption, and later decrypted JSON that is an array rather than a list
        // answer, must both load nothing without throwing.
        MMKVUtil.put(PreferenceKey.ADS_BEAN, "not encrypted");
        ads.handleAdsData();
        MMKVUtil.put(PreferenceKey.ADS_BEAN, AesUtil.encryptContent("[\"not a list answer\"]"));
        ads.handleAdsData();
        runMainLooper(100);
        assertFalse(ads.isHasAdsLoadSuccess());
    }

    @Test
    public void failedLoadPostsItsCauseAndSlot() {
        // The id ca-app-pub-1/x fails the stub's digits pattern, so the load fails and the posted
        // log names the failing method, the id and arrange 10 as adsSeat.
        cacheSlots("[" + slot("ca-app-pub-1/x", 10, 1) + "]");
        ads.handleAdsData();
        await("log posted", () -> !received(BackendServer.LOG_PATH).isEmpty());
        String log = received(BackendServer.LOG_PATH).get(0);
        assertTrue(log, log.contains("\"loseCause\":\"loadInterstitialAds(): "));
        assertTrue(log, log.contains("ca-app-pub-1/x"));
        assertTrue(log, log.contains("\"adsSeat\":10"));
    }

    @Test
    public void eachGameEventShowsItsAdAndTellsTheScript() {
        // Takes the real start path, in which AppActivity fetches the backend's list from
        // stubs/backend/ads.json and loads it.
        startApp();
        await("ads loaded", ads::isHasAdsLoadSuccess);
        runMainLooper(20);
        String[] events = {"GetGold", "GetDoubleGold", "GetDoubleGold_c", "Getlose",
                "Getback", "Getback1", "Getback_c", "Getback_c1"};
        for (String event : events) {
            AppActivity.showAds(event);
            runMainLooper(20);
        }
        // In this list GetGold goes to Game, events ending in _c or _c1 go to Getchangetopic, and
        // the rest go to Gettopic, each with "true".
        assertEquals(Arrays.asList("foo_Game.RewardOver(\"true\", \"GetGold\")",
                "foo_Gettopic.RewardOver(\"true\", \"GetDoubleGold\")",
                "foo_Getchangetopic.RewardOver(\"true\", \"GetDoubleGold_c\")",
                "foo_Gettopic.RewardOver(\"true\", \"Getlose\")",
                "foo_Gettopic.RewardOver(\"true\", \"Getback\")",
                "foo_Gettopic.RewardOver(\"true\", \"Getback1\")",
                "foo_Getchangetopic.RewardOver(\"true\", \"Getback_c\")",
                "foo_Getchangetopic.RewardOver(\"true\", \"Getback_c1\")"), scriptLines());
    }

    @Test
    public void interstitialThatFailsToShowStillTellsTheScript() {
        cacheSlots("[" + slot("ca-app-pub-1/10", 10, 1) + "]");
        ads.handleAdsData();
        await("ads loaded", ads::isHasAdsLoadSuccess);
        runMainLooper(20);
        // A finishing activity makes the stub's show fail, yet the script is still told true.
        activity.finish();
        show("Getback");
        assertEquals(List.of("foo_Gettopic.RewardOver(\"true\", \"Getback\")"), scriptLines());
    }

    @Test
    public void withNoAdReadyOnlyTheInterstitialStillTellsTheScript() {
        // With no list cached nothing loads, so each event gets the ads_loading toast; the reset
        // makes each check see only its own toast.
        for (String event : new String[]{"GetGold", "Getlose", "Getback_c"}) {
            ShadowToast.reset();
            show(event);
            assertEquals(event, activity.getString(R.string.ads_loading), ShadowToast.getTextOfLatestToast());
        }
        // The unknown event gives no line, and neither do the rewarded events without an ad; only
        // Getback_c still reports true.
        show("Unknown");
        assertEquals(List.of("foo_Getchangetopic.RewardOver(\"true\", \"Getback_c\")"), scriptLines());
    }
}
