/*
 * Activity screen that opens a paste-and-download screen, launches an external app by package
 * name, and offers an auto-save switch that starts or stops the Clipboard_Lite service. Turning
 * the switch on opens a confirmation dialog. On Yes with ads enabled, a rewarded ad must either
 * fail to load or play to the end before toggleClipboardService runs; with ads off the service is
 * toggled at once. The "Auto" preference is the shared state: toggleClipboardService writes it,
 * the static messageHandler and the rewarded-ad close callback read it to set the switch, and
 * onDestroy clears it. An interstitial is loaded on creation when ads are enabled, and a banner is
 * requested every time.
 */
package com.daldelin.videodownloaderlite.TikTok_Lite.Screen_Lite;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.daldelin.videodownloaderlite.CommonClass_Lite.AdClickTracker;
import com.daldelin.videodownloaderlite.CommonClass_Lite.AppConfig;
import com.daldelin.videodownloaderlite.CommonClass_Lite.Application_Lite;
import com.daldelin.videodownloaderlite.R;
import com.daldelin.videodownloaderlite.TikTok_Lite.Service_Lite.Clipboard_Lite;
import com.crashlytics.android.e.b_2;
import com.crashlytics.android.e.n_2;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.List;

public class TikTokScreen_Lite extends AppCompatActivity {
    /**
     * Static so code holding the class can post to it. It is created in setupMessageHandler on the
     * thread running onCreate and set to null in onDestroy, so senders must check for null.
     */
    public static Handler messageHandler;
    ImageView openTikTokButton;
    CardView linkDownloadCard;
    SwitchCompat autoSaveSwitch;
    FrameLayout bannerContainer;
    TextView adsLoadMessage;
    InterstitialAd interstitialAd;
    private LinearLayout containerLayout;
    private UriCallback uriListener;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Replaced by each showDownloadDialog call; the No button and the rewarded-ad callbacks
     * dismiss whichever dialog is current.
     */
    private AlertDialog downloadDialog;


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String param1Value;
    private String param2Value;

    private void setupMessageHandler() {
        // Built without an explicit Looper, so it uses the looper of the calling thread, which is
        // the main thread when called from onCreate. Returning false lets the handler's own
        // handleMessage see the message as well.
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {


                // Only what == 200 is handled, and it sets the switch to match the stored "Auto"
                // flag. setChecked fires the switch listener when the state changes, so flipping
                // it on here opens the confirmation dialog, while flipping it off is a no-op in
                // showDownloadDialog.
                if (msg.what == 200) {
                    if (Application_Lite.getInstance().getPreferences().getBoolean("Auto")) {
                        autoSaveSwitch.setChecked(true);
                    } else {
                        autoSaveSwitch.setChecked(false);
                        // When "Auto" is off the background-process sweep also runs, even if the
                        // switch was already off.
                        killBackgroundApps();

                    }

                }
                return false;
            }
        });

    }




    /**
     * Shows the shared loading indicator, then requests one interstitial for the configured
     * placement id. The indicator is hidden when the ad is displayed or reports an error, and
     * onDestroy hides it too. Any exception thrown while building or loading is printed and
     * swallowed, so the screen still opens.
     */
    public void loadInterstitialAd() {

        try {

            AdClickTracker.showAdLoading(this);
            interstitialAd = new InterstitialAd(this, AppConfig.getInterstitialId());
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    b_2.y().a(new n_2().a("Fb_Full_Seen", "TikTok Main"));
                    AdClickTracker.hideAdLoading();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d("CheckError", "" + adError.getErrorMessage());
                    AdClickTracker.hideAdLoading();
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // The ad is shown one second after loading, and only if it still reports
                    // itself loaded when the timer fires.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            }
                        }
                    }, 1000);

                }

                @Override
                public void onAdClicked(Ad ad) {
                    b_2.y().a(new n_2().a("Fb_Full_Clicked", "TikTok Main"));
                    AdClickTracker.trackAdClick();

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            interstitialAd.loadAd();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Kills background processes of low-importance apps, skipping "com.sec" processes.
    public void killBackgroundApps() {
        // Any failure, including a SecurityException when the kill permission is missing, is
        // printed and ignored.
        try {
            ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pids = mActivityManager.getRunningAppProcesses();
            // A null process list skips the sweep.
            if (pids != null) {

                for (int i = 0; i < pids.size(); i++) {
                    ActivityManager.RunningAppProcessInfo info = pids.get(i);
                    String[] pkgList = info.pkgList;
                    if (info.processName.startsWith("com.sec"))
                        continue;
                    // Larger importance values mean less important processes, so processes above
                    // 150 are targeted. Any process whose name contains "google" is targeted
                    // regardless of importance. Every package hosted by a targeted process is
                    // passed to killBackgroundProcesses.
                    if (info.importance > 150 || info.processName.contains("google")) {
                        for (String pkg : pkgList) {
                            mActivityManager.killBackgroundProcesses(pkg);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts or stops the Clipboard_Lite service and stores the choice under "Auto", which
     * messageHandler and the rewarded-ad close callback read back.
     */
    void toggleClipboardService(boolean isChecked) {
        if (isChecked) {

            // From Android O the foreground variant is used, which requires the service to call
            // startForeground shortly after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, Clipboard_Lite.class));
            } else {
                startService(new Intent(this, Clipboard_Lite.class));
            }
            // Remember that automatic downloading is on
            Application_Lite.getInstance().getPreferences().putBoolean("Auto", true);
            System.out.println("Service is started in togglr button");

            Toast.makeText(this, "Download Tiktok video" + " " + "Automatically!", Toast.LENGTH_SHORT).show();
        } else {

            // Turning off clears the flag before stopping the service, then runs the
            // background-process sweep.
            Application_Lite.getInstance().getPreferences().putBoolean("Auto", false);
            // Stop the service
            stopService(new Intent(this, Clipboard_Lite.class));
            killBackgroundApps();
            System.out.println("Service is stopped in togglr button");
            Toast.makeText(this, "Automatically video downloading stoped!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Only true does anything: turning the switch off by hand returns at once and leaves the
     * service and "Auto" as they are. The dialog is built anew each time and stored in
     * downloadDialog.
     */
    public void showDownloadDialog(boolean isChecked) {

        if (isChecked) {

            Log.e("Check", "DownloadProcessDailog called");

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setCancelable(false);

            View dialogView = getLayoutInflater().inflate(R.layout.dialog_watch_video, null);
            Button btnNo = dialogView.findViewById(R.id.btnNo);
            Button btnYes = dialogView.findViewById(R.id.btnYes);

            dialogBuilder.setView(dialogView);
            downloadDialog = dialogBuilder.create();
            // Not cancelable, so back presses and outside taps do not close it. Only No, Yes with
            // ads off, or the rewarded-ad callbacks dismiss it.
            downloadDialog.setCancelable(false);

            // Remove the default background of the dialog
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Show the dialog
            if (!downloadDialog.isShowing() && !this.isFinishing()) {
                // Skipped while the activity is finishing, since a dialog shown for a finishing
                // activity can fail to attach its window.
                downloadDialog.show();
            }

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (downloadDialog.isShowing() && downloadDialog != null) {
                        downloadDialog.dismiss();
                        // Turning the switch back off re-enters showDownloadDialog with false,
                        // which does nothing, so no loop forms.
                        autoSaveSwitch.setChecked(false);
                    }


                }


            });

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With ads enabled in AppConfig the rewarded ad comes first. Without them the
                    // dialog closes and the service is toggled at once.
                    if (AppConfig.getAdsEnabled().equals("true")) {
                        // The flag must be exactly the string "true". The dialog stays open while
                        // the ad loads and is dismissed by the ad's error or impression callback.
                        loadRewardedAd(isChecked);
                    } else {
                        downloadDialog.dismiss();
                        toggleClipboardService(isChecked);
                    }

                }
            });
        }
    }


    /**
     * The clipboard service is toggled only when the rewarded ad fails to load (onError) or plays
     * to the end (onRewardedVideoCompleted). Closing the ad early leaves the service and the
     * "Auto" flag unchanged, and turns the switch back off.
     */
    public void loadRewardedAd(boolean isChecked) {
        // The indicator is hidden on load error or once the impression is logged.
        AdClickTracker.showAdLoading(this);
        // Each call replaces the field with a new ad object; onDestroy destroys only the latest
        // one.
        rewardedVideoAd = new RewardedVideoAd(this, AppConfig.getRewardedId());
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                AdClickTracker.hideAdLoading();
                if (downloadDialog.isShowing() && downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                toggleClipboardService(isChecked);
                // Rewarded video ad failed to load
                Log.e("RewardrdVider_Log", "Rewarded video ad failed to load: " + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Rewarded video ad is loaded and ready to be displayed
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Same one-second delay and loaded check as the interstitial.
                        if (rewardedVideoAd.isAdLoaded()) {
                            rewardedVideoAd.show();
                        }
                    }
                }, 1000);
                Log.d("RewardrdVider_Log", "Rewarded video ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {

                // Rewarded video ad clicked
                Log.d("RewardrdVider_Log", "Rewarded video ad clicked!");
                AdClickTracker.trackAdClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // The impression marks the ad as on screen, so the indicator and the confirmation
                // dialog close here rather than when loading finishes.
                AdClickTracker.hideAdLoading();
                if (downloadDialog.isShowing() && downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                // Rewarded Video View Impression logged
                Log.d("RewardrdVider_Log", "Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
                Log.d("RewardrdVider_Log", "Rewarded video completed!");
                toggleClipboardService(isChecked);
            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed
                Log.d("RewardrdVider_Log", "Rewarded video ad closed!");
                // "Auto" reads true only if toggleClipboardService has already run from onError or
                // onRewardedVideoCompleted. Otherwise the switch goes back off, which re-enters
                // showDownloadDialog(false) and does nothing.
                if (!Application_Lite.getInstance().getPreferences().getBoolean("Auto")) {
                    autoSaveSwitch.setChecked(false);
                }
            }
        };
        rewardedVideoAd.setAdListener(rewardedVideoAdListener);

        rewardedVideoAd.loadAd();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tik_tok_screen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("Tik Tok");
        linkDownloadCard = findViewById(R.id.cardLinkDownload);
        openTikTokButton = findViewById(R.id.btnOpenRikRok);
        autoSaveSwitch = findViewById(R.id.switchAutoSave);
        bannerContainer = findViewById(R.id.banner);
        adsLoadMessage = findViewById(R.id.tvAdsLoadMsg);

        // Views are looked up first because the handler and the dialog and ad callbacks use
        // autoSaveSwitch.
        setupMessageHandler();
        // The interstitial loads only when the config string is exactly "true"; the banner is
        // requested regardless, with the container and text view passed along.
        if (AppConfig.getAdsEnabled().equals("true")) {
            loadInterstitialAd();
        }

        AdClickTracker.loadBanner(this, bannerContainer, adsLoadMessage);

        // The card and the download image both open the same paste-and-download screen.
        linkDownloadCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(TikTokScreen_Lite.this, PasteAndDownloadActivity_Lite.class));
            }
        });
        ImageView btnDownload = findViewById(R.id.imgDownload);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(TikTokScreen_Lite.this, PasteAndDownloadActivity_Lite.class));
            }
        });


        openTikTokButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Launches the external app by its package name; the app name is used only in the
                // toast messages.
                openAppIfInstalled(TikTokScreen_Lite.this, "TikTok", "com.zhiliaoapp.musically");
            }
        });

        // Set off before the listener is attached, so the screen always opens with the switch off
        // and no dialog, whatever "Auto" holds.
        autoSaveSwitch.setChecked(false);
        // Every state change, whether from a tap or from setChecked in code, passes through
        // showDownloadDialog.
        autoSaveSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            showDownloadDialog(isChecked);

        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears "Auto" when the screen goes; the Clipboard_Lite service is not stopped here.
        Application_Lite.getInstance().getPreferences().putBoolean("Auto", false);
        // The static handler is dropped so it no longer refers to this activity's switch; senders
        // find null until a new screen runs setupMessageHandler.
        if (messageHandler != null) {
            messageHandler.removeCallbacks(null);
            messageHandler = null;
        }
        // The ads and the loading dialog are released with the screen.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        AdClickTracker.hideAdLoading();


    }

    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();
        return true;
    }

    /**
     * Checks that the package is installed, then that it is enabled, and stops with a short toast
     * at the first failing check. Only after both pass does it ask the package manager for the
     * package's launch intent and start it.
     */
    public static void openAppIfInstalled(Context context, String appName, String packageName) {
        if (!isAppInstalled(context, packageName)) {
            Toast.makeText(context, appName + " tiktokvideo is not installed.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isAppEnabled(context, packageName)) {
            Toast.makeText(context, appName + " tiktokvideo is not enabled.", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which becomes false. The
     * GET_ACTIVITIES flag only adds data to a result that is discarded.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reads ApplicationInfo.enabled, so a package that has been disabled returns false. An unknown
     * package is caught, printed and also returns false.
     */
    private static boolean isAppEnabled(Context context, String packageName) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (appInfo != null) {
                return appInfo.enabled;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Single-method callback for passing back a Uri; the uriListener field is declared with this
     * type.
     */
    public interface UriCallback {
        void onUriResult(Uri uri);
    }


}
