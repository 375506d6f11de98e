/*
 * Holds the ad switches and placement ids as public, non-final static strings read through plain
 * getters, plus the screen name attached to events sent by setEventTag. Any code can replace a
 * field, and later getter calls see the new value. A flag counts as on only when it equals "true"
 * exactly, so "TRUE" or " true" turn it off.
 */
package com.daldelin.videodownloaderlite.CommonClass_Lite;

import com.crashlytics.android.e.b_2;
import com.crashlytics.android.e.n_2;

/**
 * Ad settings the screens read. Flags are compared with the string "true".
 */
public class AppConfig {

    public static String adsEnabled = "true";
    public static String bannerEnabled = "true";
    public static String bannerId = "banner_placement";
    public static String nativeBannerId = "native_banner_placement";
    public static String interstitialId = "interstitial_placement";
    public static String instagramInterstitialId = "instagram_interstitial_placement";
    public static String settingsInterstitialId = "settings_interstitial_placement";
    public static String rewardedId = "rewarded_placement";

    private static String screenTag = "";

    public static String getAdsEnabled() {
        return adsEnabled;
    }

    public static String getBannerEnabled() {
        return bannerEnabled;
    }

    public static String getBannerId() {
        return bannerId;
    }

    public static String getNativeBannerId() {
        return nativeBannerId;
    }

    public static String getInterstitialId() {
        return interstitialId;
    }

    public static String getInstagramInterstitialId() {
        return instagramInterstitialId;
    }

    public static String getSettingsInterstitialId() {
        return settingsInterstitialId;
    }

    public static String getRewardedId() {
        return rewardedId;
    }

    /**
     * Logs the tag as an analytics event on the current screen.
     */
    public static void setEventTag(String tag) {
        // The screen part is whatever setScreenTag stored last, or the field's initial value if it
        // was never called.
        b_2.y().a(new n_2().a(tag, screenTag));
    }

    public static void setScreenTag(String name) {
        screenTag = name;
    }
}
