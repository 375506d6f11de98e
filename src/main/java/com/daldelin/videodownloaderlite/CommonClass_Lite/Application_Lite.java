package com.daldelin.videodownloaderlite.CommonClass_Lite;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.daldelin.videodownloaderlite.R;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * The app's Application. It keeps the one instance, gives access to the app's preferences file
 * and loads the exit interstitial that the home screen's back key shows.
 */
public class Application_Lite extends Application {

    private static Application_Lite instance;
    private Preferences preferences;

    public static Application_Lite getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = new Preferences(getSharedPreferences(getString(R.string.pref_appname), Context.MODE_PRIVATE));

        AdClickTracker.interstitialAd = new InterstitialAd(this, AppConfig.getInterstitialId());
        AdClickTracker.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                AdClickTracker.trackAdClick();
            }
        });
        if (AppConfig.getAdsEnabled().equals("true")) {
            AdClickTracker.interstitialAd.loadAd();
        }
    }

    public Preferences getPreferences() {
        return preferences;
    }

    /**
     * The flags kept in the app's preferences file, the one HomeScreen_Lite opens.
     */
    public static class Preferences {
        private final SharedPreferences prefs;

        Preferences(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public boolean getBoolean(String key) {
            return prefs.getBoolean(key, false);
        }

        public void putBoolean(String key, boolean value) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }
}
