/*
 * AdMob stand-in (no ad service here): the rewarded ad.
 */
package com.google.android.gms.ads.i0;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.r;

public class b_2 extends FullScreenAd {

    private b_2(String adUnitId) {
        super(adUnitId);
    }

    public static void b(Context context, String adUnitId, f_2 request, c_2 callback) {
        load(adUnitId, b_2::new, callback);
    }

    public void d(Activity activity, r onUserEarnedRewardListener) {
        show(activity, onUserEarnedRewardListener);
    }
}
