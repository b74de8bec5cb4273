/*
 * AdMob stand-in (no ad service here): the rewarded ad's load callback.
 */
package com.google.android.gms.ads.i0;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class c_2 extends AdLoadCallback<b_2> {
}
