/*
 * AdMob stand-in (no ad service here): an ad request and its builder; this stand-in targets nothing.
 */
package com.google.android.gms.ads;

public class f_2 {

    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
