package com.selmerix.libs;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener;
import com.unity3d.player.UnityPlayer;

class MopubInterstitialListener implements InterstitialAdListener {
	private final String target;

	MopubInterstitialListener(String unityTarget) {
		target = unityTarget;
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial arg0) {
		
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial arg0) {
		UnityPlayer.UnitySendMessage(target, "OnChartBoostInterstitialDimissed", "");
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial arg0, MoPubErrorCode arg1) {
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial arg0) {
		UnityPlayer.UnitySendMessage(target, "OnChartBoostInterstitialCached", "");
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial arg0) {
		
	}
}
