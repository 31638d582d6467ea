// Stand-in for the ad service's full-screen ad (the ad service is not rebuilt): loading marks it
// loaded; showing it logs, unloads it and tells its listener that it closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // The ad counts as loaded at once and never fails, while the real ad loads asynchronously
        // and may fail to load.
        loaded = true;
        Log.i("InterstitialAd", "interstitial loaded: " + adUnitId);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Here it closes at once. */
    public void show() {
        loaded = false;
        Log.i("InterstitialAd", "interstitial shown: " + adUnitId);
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
