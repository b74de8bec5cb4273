/*
 * AdMob stand-in (no ad service here): an ad error, whose text says why.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int mCode;
    private final String mMessage;

    public AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    @Override
    public String toString() {
        return "{ code: " + mCode + ", message: " + mMessage + " }";
    }
}
