/*
 * Shows Google Mobile Ads banners and interstitials. Banners are built on demand, attached to a
 * given layout and tracked weakly by key, so pause and resume calls reach a banner only while it
 * is still alive. One interstitial is created when the service starts. Its first load request is
 * posted to the scheduler rather than made inline in onCreate, and it is loaded again after each
 * close.
 */
package com.braderio.game.service.impl;

import android.widget.FrameLayout;

import com.appframework.core.ServiceLocator;
import com.appframework.core.service.BaseService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.braderio.game.service.AdService;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AdMobService extends BaseService implements AdService {
	private InterstitialAd interstitial;
	/**
	 * Weak values let a banner be collected once nothing else holds it. A later lookup then finds
	 * a cleared reference, and the pause or resume call does nothing. A second createBanner with
	 * the same key replaces the earlier entry.
	 */
	private HashMap<String, WeakReference<AdView>> adViews = new HashMap<String, WeakReference<AdView>>();

	@Override
	public void onCreate() {
		super.onCreate();
		initInterstitial();
	}

	@Override
	public void resumeAd(String hundle) {
		resumeAdView(hundle);
	}
	@Override
	public void pauseAd(String hundle) {
		pauseAdView(hundle);
	}

	private void pauseAdView(String hundle) {
		WeakReference<AdView> weakReference = adViews.get(hundle);
		if (weakReference != null && weakReference.get() != null) {
			weakReference.get().pause();
		}
	}

	private void resumeAdView(String hundle) {
		WeakReference<AdView> weakReference = adViews.get(hundle);
		if (weakReference != null && weakReference.get() != null) {
			weakReference.get().resume();
		}
	}

	@Override
	public void showInterstitial() {
		// Shown only when interstitial.isLoaded() is true, then with a 1000 ms delay on the scheduler.
		if(interstitial.isLoaded()) {
			ServiceLocator.getScheduler().postDelayed(new Runnable() {
				@Override
				public void run() {
					interstitial.show();
				}
			}, 1000L);
		}
	}

	@Override
	public void createBanner(String hundle, FrameLayout frameLayout,
			FrameLayout.LayoutParams frameParams) {
		AdView adView = new AdView(getContext());
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adView.setAdSize(AdSize.BANNER);
		adViews.put(hundle, new WeakReference<AdView>(adView));
		frameLayout.addView(adView, frameParams);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);		
	}

	private void initInterstitial() {
		interstitial = new InterstitialAd(getContext());
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		// Reloading on close keeps a fresh ad ready for the next showInterstitial, which shows an
		// ad only when one is loaded.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestInterstitial();
			}
		});
		ServiceLocator.getScheduler().post(new Runnable() {
			@Override
			public void run() {
				requestInterstitial();
			}
		});
	}


	private void requestInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}	
}
