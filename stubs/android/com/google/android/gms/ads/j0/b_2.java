/*
 * AdMob stand-in (no ad service here): the rewarded interstitial ad's load callback.
 */
package com.google.android.gms.ads.j0;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class b_2 extends AdLoadCallback<a_2> {
}
