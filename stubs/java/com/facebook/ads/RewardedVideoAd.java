// Stand-in for the ad network's SDK, which no served package provides: a rewarded video that plays
// to its end at once.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends SampleAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void show() {
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
