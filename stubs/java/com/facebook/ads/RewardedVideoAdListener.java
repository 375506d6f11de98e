// Stand-in for the ad network's SDK, which no served package provides: the rewarded video's callbacks.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    default void onRewardedVideoCompleted() {
    }

    default void onRewardedVideoClosed() {
    }
}
