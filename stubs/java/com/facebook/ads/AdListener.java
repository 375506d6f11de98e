// Stand-in for the ad network's SDK, which no served package provides: the callbacks every ad kind shares.
package com.facebook.ads;

public interface AdListener {
    default void onError(Ad ad, AdError adError) {
    }

    default void onAdLoaded(Ad ad) {
    }

    default void onAdClicked(Ad ad) {
    }

    default void onLoggingImpression(Ad ad) {
    }
}
