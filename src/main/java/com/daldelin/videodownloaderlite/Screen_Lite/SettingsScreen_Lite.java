/*
 * Hosts SettingsFragment as the whole content of a screen with an up button. When ads are enabled
 * it also loads an interstitial that shows itself one second after loading. The ad's loading
 * indicator is shown when loading starts and hidden when the ad is displayed, fails, or the screen
 * is destroyed.
 */
package com.daldelin.videodownloaderlite.Screen_Lite;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.daldelin.videodownloaderlite.CommonClass_Lite.AdClickTracker;
import com.daldelin.videodownloaderlite.CommonClass_Lite.AppConfig;
import com.crashlytics.android.e.b_2;
import com.crashlytics.android.e.n_2;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.ui.settings.SettingsFragment;

public class SettingsScreen_Lite extends AppCompatActivity {
    InterstitialAd interstitialAd;
    /**
     * Creates a new interstitial for the settings placement and starts loading it; any exception
     * is printed and swallowed, so onCreate goes on without the ad.
     */
    public void loadInterstitialAd()
    {
        //full Ad
        AdClickTracker.showAdLoading(this);
        // The loading indicator shown above is hidden only when the ad is displayed or fails.
        try
        {
            interstitialAd = new InterstitialAd(this, AppConfig.getSettingsInterstitialId());
            InterstitialAdListener listener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    b_2.y().a(new n_2().a("Fb_Full_Seen", "Setting"));
                    AdClickTracker.hideAdLoading();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A failed load hides the indicator because the ad will never be displayed.
                    AdClickTracker.hideAdLoading();

                }

                @Override
                public void onAdLoaded(Ad ad) {


                    // Shows the ad after a 1000 ms delay, and only if it still reports loaded at
                    // that point.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Check if interstitialAd has been loaded successfully
                            if (interstitialAd.isAdLoaded()) {
                                // Show the ad
                                interstitialAd.show();
                            }
                        }
                    }, 1000);


                }

                @Override
                public void onAdClicked(Ad ad) {
                    b_2.y().a(new n_2().a("Fb_Full_Clicked", "Setting"));
                    AdClickTracker.trackAdClick();

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

            interstitialAd.setAdListener(listener);
            interstitialAd.loadAd();

        }catch (NullPointerException e)
        {
            e.printStackTrace();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ads load only when the config value is exactly the string true.
        if (AppConfig.getAdsEnabled().equals("true")){
            loadInterstitialAd();

        }

        // The action bar can be absent, depending on the theme, so it is checked before use.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Settings");
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // The fragment replaces the activity's root content view, so no layout is set; it goes
        // through the framework fragment manager rather than the support one.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
    protected void onDestroy() {
        // The ad and its loading dialog are released before the activity is destroyed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        AdClickTracker.hideAdLoading();
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            // The up button closes the screen; other items go to the default handling.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
