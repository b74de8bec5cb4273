/*
 * AdMob stand-in (no ad service here): an ad request and its builder; this stand-in targets nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
