/*
 * AdMob stand-in (no ad service here): the SDK's entry point. Initialisation answers on the main
 * looper with the status of its mediation adapters, of which there are none.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.function.Consumer;

public class MobileAds {

    public static void initialize(Context context, Consumer<Object> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.accept(Collections.emptyMap()));
    }
}
