// Stand-in for the ad network's SDK, which no served package provides: the native banner's callbacks.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    default void onMediaDownloaded(Ad ad) {
    }
}
