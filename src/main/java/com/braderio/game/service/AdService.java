/*
 * Ad contract: banners addressed by a string key that can be paused or resumed, plus one
 * interstitial.
 */
package com.braderio.game.service;

import android.widget.FrameLayout;

public interface AdService {
	void resumeAd(String hundle);
	void pauseAd(String hundle);
	void showInterstitial();
	void createBanner(String hundle, FrameLayout frameLayout, FrameLayout.LayoutParams frameParams);
}
