package com.daldelin.videodownloaderlite.CommonClass_Lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.e.b_2;
import com.crashlytics.android.e.n_2;
import com.daldelin.videodownloaderlite.Screen_Lite.HomeScreen_Lite;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

/**
 * Shared ad state: the loading indicator, the clicks that close the app from home, the exit
 * interstitial and the native banner of screens with a FrameLayout container.
 */
public class AdClickTracker {

    // Set once any ad is clicked; the home screen's back key then closes the app at once.
    public static boolean shouldFinishApp = false;
    // The exit interstitial, created and loaded by Application_Lite.
    public static InterstitialAd interstitialAd;
    private static ProgressDialog adLoading;

    public static void showAdLoading(Activity activity) {
        hideAdLoading();
        adLoading = new ProgressDialog(activity);
        adLoading.setMessage("Loading Ad...");
        adLoading.setCancelable(false);
        adLoading.show();
    }

    public static void hideAdLoading() {
        if (adLoading != null && adLoading.isShowing()) {
            adLoading.dismiss();
        }
        adLoading = null;
    }

    public static void trackAdClick() {
        shouldFinishApp = true;
    }

    public static void loadBanner(Activity activity, FrameLayout bannerContainer, TextView adsLoadMessage) {
        if (!AppConfig.getBannerEnabled().equals("true")) {
            return;
        }
        NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, AppConfig.getNativeBannerId());
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                adsLoadMessage.setVisibility(View.GONE);
                bannerContainer.setVisibility(View.VISIBLE);
                b_2.y().a(new n_2().a("Fb_Banner_Seen", activity.getTitle().toString()));
                LinearLayout adHolder = new LinearLayout(activity);
                bannerContainer.removeAllViews();
                bannerContainer.addView(adHolder);
                HomeScreen_Lite.renderBannerAd(nativeBannerAd, adHolder, activity);
            }

            @Override
            public void onAdClicked(Ad ad) {
                b_2.y().a(new n_2().a("Fb_Banner_Clicked", activity.getTitle().toString()));
                trackAdClick();
            }
        });
        nativeBannerAd.loadAd();
    }
}
