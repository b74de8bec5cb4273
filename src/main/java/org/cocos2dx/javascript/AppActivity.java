package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.ads.MobileAdsHelper;
import org.cocos2dx.http.RequestUtil;

/**
 * Launcher activity: starts the ad SDK, fetches the ad list and its hourly poll, and hands the
 * game script's ad events to MobileAdsHelper.
 */
public class AppActivity extends Activity {
    private static AppActivity sActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
        MobileAdsHelper.getInstance().init(this);
        RequestUtil.getAdsList();
        // Starts the hourly poll, which fetches only once an ad has loaded; destory() in onDestroy
        // stops it.
        RequestUtil.requestNetinterval();
    }

    @Override
    protected void onDestroy() {
        RequestUtil.destory();
        sActivity = null;
        super.onDestroy();
    }

    /**
     * Called by the game's script bridge with an event name such as GetGold.
     */
    public static void showAds(String gotGold) {
        // Uses the last created activity, which is null after onDestroy.
        MobileAdsHelper.getInstance().showAds(sActivity, gotGold);
    }
}
