/*
 * AdMob stand-in (no ad service here): what the load callbacks of the full-screen ads share:
 * a, the load failed; b, the ad loaded.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void a(m loadAdError) {
    }

    public void b(T ad) {
    }
}
