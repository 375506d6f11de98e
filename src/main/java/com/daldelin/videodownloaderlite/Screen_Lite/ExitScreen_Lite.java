/*
 * Shows the exit interstitial only when it exists and has already loaded. Yes then closes this
 * activity and every activity below it in the task, while No finishes just this screen and returns
 * to the previous one.
 */
package com.daldelin.videodownloaderlite.Screen_Lite;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.daldelin.videodownloaderlite.CommonClass_Lite.AdClickTracker;
import com.daldelin.videodownloaderlite.R;

/**
 * Shows the exit interstitial and asks whether to leave the app.
 */
public class ExitScreen_Lite extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_lite);
        if (AdClickTracker.interstitialAd != null && AdClickTracker.interstitialAd.isAdLoaded()) {
            AdClickTracker.interstitialAd.show();
        }
        findViewById(R.id.btnYes).setOnClickListener(v -> finishAffinity());
        findViewById(R.id.btnNo).setOnClickListener(v -> finish());
    }
}
