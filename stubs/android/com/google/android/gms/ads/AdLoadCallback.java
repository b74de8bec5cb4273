/*
 * AdMob stand-in (no ad service here): what the load callbacks of the full-screen ads share:
 * the load failed, or the ad loaded.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded(T ad) {
    }
}
