// Stand-in for the ad service's listener (the ad service is not rebuilt).
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad was closed. */
    public void c() {
    }
}
