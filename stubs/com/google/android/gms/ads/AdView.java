// Stand-in for the ad service's banner view (the ad service is not rebuilt): an empty view of the
// banner's size that logs what the real banner would do.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        // The dp size is scaled to pixels; at density 2, BANNER asks for at least 640x100 px. The
        // view itself stays empty.
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.width * density));
        setMinimumHeight((int) (adSize.height * density));
    }

    /**
     * This only logs, while the real banner fetches and shows an ad.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "banner loaded: " + adUnitId);
    }

    public void resume() {
        Log.i("AdView", "banner resumed: " + adUnitId);
    }

    public void pause() {
        Log.i("AdView", "banner paused: " + adUnitId);
    }
}
