// Stand-in for the ad network's SDK, which no served package provides: a native banner whose texts
// say it is a sample ad; the views registered for interaction report clicks.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAd extends SampleAd<NativeAdListener> {
    private final List<View> registeredViews = new ArrayList<>();

    public NativeBannerAd(Context context, String placementId) {
        super(placementId);
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdvertiserName() {
        return "Sample Ad";
    }

    public String getAdSocialContext() {
        return "This is a sample ad";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public void registerViewForInteraction(View adView, AdIconView iconView, List<View> clickableViews) {
        unregisterView();
        for (View view : clickableViews) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
            registeredViews.add(view);
        }
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }
}
