/*
 * AdMob stand-in (no ad service here): what the full-screen ad kinds share. A load answers on the
 * main looper, with the ad for an ad unit id of the form ca-app-pub-<digits>/<digits> and with a
 * load error for any other id; a show runs the content callback in order: shown, impression, the
 * reward for the rewarded kinds, dismissed. The reward item is the ad unit id. A show on an activity
 * that is finishing or destroyed fails to show instead.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Function;

public abstract class FullScreenAd {
    private final String mAdUnitId;
    private FullScreenContentCallback mCallback;

    protected FullScreenAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    protected static <T extends FullScreenAd> void load(String adUnitId, Function<String, T> create,
                                                        AdLoadCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
                callback.onAdLoaded(create.apply(adUnitId));
            } else {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id: " + adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    protected void present(Activity activity, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback callback = mCallback != null ? mCallback : new FullScreenContentCallback() {
        };
        if (activity.isFinishing() || activity.isDestroyed()) {
            callback.onAdFailedToShowFullScreenContent(new AdError(3, "Activity is not in the foreground"));
            return;
        }
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        if (rewardListener != null) {
            // The SDK hands a RewardItem with type and amount; this stub hands the ad unit id.
            rewardListener.onUserEarnedReward(mAdUnitId);
        }
        callback.onAdDismissedFullScreenContent();
    }
}
