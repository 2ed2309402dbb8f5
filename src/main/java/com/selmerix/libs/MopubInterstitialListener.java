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
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		UnityPlayer.UnitySendMessage(target, "OnChartBoostInterstitialDimissed", "");
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		UnityPlayer.UnitySendMessage(target, "OnChartBoostInterstitialCached", "");
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		
	}
}
