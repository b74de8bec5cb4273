/*
 * AdMob stand-in (no ad service here): the interstitial ad.
 */
package com.google.android.gms.ads.e0;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.f_2;

public class a_2 extends FullScreenAd {

    private a_2(String adUnitId) {
        super(adUnitId);
    }

    public static void b(Context context, String adUnitId, f_2 request, b_2 callback) {
        load(adUnitId, a_2::new, callback);
    }

    public void e(Activity activity) {
        show(activity, null);
    }
}
