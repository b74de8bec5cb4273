/*
 * AdMob stand-in (no ad service here): an ad error, whose text says why.
 */
package com.google.android.gms.ads;

public class a_2 {
    private final int mCode;
    private final String mMessage;

    public a_2(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    @Override
    public String toString() {
        return "{ code: " + mCode + ", message: " + mMessage + " }";
    }
}
