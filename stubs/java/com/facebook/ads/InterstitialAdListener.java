// Stand-in for the ad network's SDK, which no served package provides: the interstitial's callbacks.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    default void onInterstitialDisplayed(Ad ad) {
    }

    default void onInterstitialDismissed(Ad ad) {
    }
}
