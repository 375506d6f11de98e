// Stand-in for the ad network's SDK, which no served package provides: a full-screen ad, shown and
// dismissed at once.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends SampleAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void show() {
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }
}
