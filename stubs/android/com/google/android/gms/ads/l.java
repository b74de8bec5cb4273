/*
 * AdMob stand-in (no ad service here): the full-screen content callback: clicked, dismissed,
 * failed to show, impression, shown.
 */
package com.google.android.gms.ads;

public abstract class l {
    public void a() {
    }

    public void b() {
    }

    public void c(a_2 adError) {
    }

    public void d() {
    }

    public void e() {
    }
}
