// Stand-in for the ad network's SDK, which no served package provides. Every ad kind loads the same
// way: the answer comes later on the main looper, an error for an empty placement id, else a sample ad.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class SampleAd<L extends AdListener> implements Ad {
    final String placementId;
    L listener;
    private boolean loaded;

    SampleAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, new AdError("No placement id given"));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
