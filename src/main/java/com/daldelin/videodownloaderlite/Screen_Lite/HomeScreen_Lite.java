/*
 * Runs the app's home screen: onCreate requests storage permissions when needed, may post a launch
 * notification, routes every button to one click handler, and starts loading a native banner ad.
 * onClick sends each button to a downloader, gallery, settings, share or contact action, and the
 * photo and video entries share RecyclerviewScreen_Lite through a type extra. loadBannerAd creates
 * the ad, and its listener passes a loaded ad to the static renderBannerAd; onDestroy destroys it.
 * The current instance is kept in the static activity field, and back navigation depends on static
 * state held in AdClickTracker.
 */
package com.daldelin.videodownloaderlite.Screen_Lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldelin.videodownloaderlite.CommonClass_Lite.AdClickTracker;
import com.daldelin.videodownloaderlite.CommonClass_Lite.AppConfig;
import com.daldelin.videodownloaderlite.R;
import com.daldelin.videodownloaderlite.TikTok_Lite.Screen_Lite.TikTokScreen_Lite;
import com.crashlytics.android.e.b_2;
import com.crashlytics.android.e.n_2;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import notification.NotificationHelper;
import permissions.helper.activity.base.PermissionCallback;
import permissions.helper.activity.base.PermissionActivity;
import rating.AppRater;

/**
 * Extends PermissionActivity so that hasPermissions and askPermissions, with its callback, are
 * available for the storage check made on each creation.
 */
public class HomeScreen_Lite extends PermissionActivity implements View.OnClickListener {

    LinearLayout bannerContainer;
    TextView adsLoadMessage;
    /**
     * Set in loadBannerAd and read by its listener, which renders a loaded ad only if it is this
     * same object; onDestroy destroys it when set.
     */
    private NativeBannerAd nativeBannerAd;

    ImageView whatsappButton, facebookButton, instagramButton, tiktokButton, settingButton, rateUsButton, shareButton, contactUsButton;
    LinearLayout photosLayout, videosLayout;
    ImageView photosIcon, videosIcon;

    /**
     * Opened in onCreate from the file named by pref_appname, and shared by the notification check
     * and the first-run setup in the permission callback.
     */
    SharedPreferences prefs;
    public static String g0 = "";
    public static Activity activity;
    public static LinearLayout i0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_lite);
        AppRater.checkPrompt(this);
        // Each onCreate stores this instance in the static activity, replacing any earlier one, and
        // onDestroy clears it.
        activity = this;

        // Must be assigned before requestStoragePermissions runs, because its granted callback
        // reads and writes these preferences.
        prefs = getSharedPreferences(getResources().getString(R.string.pref_appname),Context.MODE_PRIVATE);
        // Storage access is checked on each creation, and the request is made only when either
        // permission is missing, so when both are already granted the first-run setup in the
        // callback is not reached from here.
        if (!hasPermissions(HomeScreen_Lite.this,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE})) {
           requestStoragePermissions();
        }

        // The notification preference defaults to true, so a fresh install posts the notification
        // before any setting is saved; the first-run setup also writes true.
        boolean isNotification = prefs.getBoolean(getResources().getString(R.string.pref_notification), true);
        if (isNotification) {
            NotificationHelper.showNotification(getResources().getString(R.string.app_name),
                    "Click here to start download video!", R.mipmap.ic_launcher,
                    this, HomeScreen_Lite.class);
        }

        bannerContainer = findViewById(R.id.banner);
        adsLoadMessage = findViewById(R.id.tvAdsLoadMsg);

        whatsappButton = findViewById(R.id.img_whatsapp);
        facebookButton = findViewById(R.id.img_facebook);
        instagramButton = findViewById(R.id.img_instagram);
        tiktokButton = findViewById(R.id.img_tiktok);
        settingButton = findViewById(R.id.img_setting);
        rateUsButton = findViewById(R.id.img_rate_us);
        shareButton = findViewById(R.id.img_share);
        contactUsButton = findViewById(R.id.img_contact_us);
        photosLayout = findViewById(R.id.ll_photos);
        videosLayout = findViewById(R.id.ll_videos);
        photosIcon = findViewById(R.id.iv_photos);
        videosIcon = findViewById(R.id.iv_videos);


        // Every view routes to the single onClick below, which dispatches on the view id; a view
        // registered here needs a matching case there or its clicks do nothing.
        whatsappButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        tiktokButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        rateUsButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        contactUsButton.setOnClickListener(this);
        photosLayout.setOnClickListener(this);
        videosLayout.setOnClickListener(this);
        photosIcon.setOnClickListener(this);
        videosIcon.setOnClickListener(this);

        // Called last so the container and message views are already looked up; nothing loads
        // unless AppConfig reports the banner as enabled.
        loadBannerAd(bannerContainer, this, adsLoadMessage);
    }


    @Override
    protected void onDestroy() {
        // The banner ad and the static reference are released with the screen.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // The identity check stops an older instance, destroyed after a newer one ran its own
        // onCreate, from clearing the newer reference.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    private void requestStoragePermissions() {
        String[] permissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        askPermissions(permissions, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // User has accepted the permissions
                boolean isFirstTime = prefs.getBoolean("isFistTime", true);
                if (isFirstTime) {
                    String appname = getResources().getString(R.string.pref_appname);
                    // Example: if pref_appname were MyApp, path is the external storage root
                    // followed by /MyApp/, ending in a separator, and that whole string is saved
                    // under the key path.
                    String path = Environment.getExternalStorageDirectory() + File.separator + appname + File.separator;
                    if (!new File(path).exists())
                        new File(path).mkdir();

                    //Set data..
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("isFistTime", false);
                    editor.putBoolean(getResources().getString(R.string.pref_notification), true);
                    editor.putBoolean(getResources().getString(R.string.pref_hidenotification), true);
                    editor.putString("path", path);
                    editor.commit();
                }
            }

            @Override
            public void onPermissionDenied() {
                // User denied the permission..
                Toast.makeText(HomeScreen_Lite.this, "Permissions Denied.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPermissionRationale() {
            }
        });
    }

    /**
     * The four downloader entries and settings each start their screen with a title extra and
     * request code 1; photo and video icons and rows each share one handler.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_whatsapp: {
                Intent intent = new Intent(getApplicationContext(), WhatsappScreen_Lite.class);
                intent.putExtra("title", "Whatsapp Downloader");
                startActivityForResult(intent, 1);
                break;
            }

            case R.id.img_facebook: {
                Intent intent = new Intent(getApplicationContext(), FacebookScreen_Lite.class);
                intent.putExtra("title", "Facebook Downloader");
                startActivityForResult(intent, 1);
                break;
            }

            case R.id.img_instagram: {
                Intent intent = new Intent(getApplicationContext(), InstagramScreen_Lite.class);
                intent.putExtra("title", "Instagram Downloader");
                startActivityForResult(intent, 1);
                break;
            }

            case R.id.img_tiktok: {
                Intent intent = new Intent(getApplicationContext(), TikTokScreen_Lite.class);
                intent.putExtra("title", "TikTok Downloader");
                startActivityForResult(intent, 1);
                break;
            }

            // The icon and its surrounding row fall through to the same opener, so a tap on either
            // behaves the same.
            case R.id.iv_photos:
            case R.id.ll_photos: {
                openPhotos();
                break;
            }

            case R.id.iv_videos:
            case R.id.ll_videos: {
                openVideos();
                break;
            }

            case R.id.img_rate_us:
                AppRater.rateApp(this);
                break;

            case R.id.img_setting: {
                Intent intent = new Intent(getApplicationContext(), SettingsScreen_Lite.class);
                intent.putExtra("title", "Settings");
                startActivityForResult(intent, 1);
                break;
            }

            // Sends plain text with the app name as subject and a store link built from
            // getPackageName, so the link follows whichever package is running.
            case R.id.img_share: {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "" + getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "Download all video from instagram, facebook and whatsapp faster. Download this application, it is very easy to use.\n https://play.google.com/store/apps/details?id=" + getPackageName() + " \n");
                startActivity(Intent.createChooser(intent, "Share via"));
                break;
            }

            case R.id.img_contact_us: {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"" + getResources().getString(R.string.emailid)});
                i.putExtra(Intent.EXTRA_SUBJECT, "Contact us");
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "");
                // Lists activities able to handle the send intent. The loop keeps overwriting
                // best, so the last match wins: a package ending in .gm or an activity name
                // containing gmail in lower case.
                List<ResolveInfo> matches = getPackageManager().queryIntentActivities(i, 0);
                ResolveInfo best = null;
                for (final ResolveInfo info : matches)
                    if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                        best = info;

                // With no match the intent stays implicit and the system picks the handler.
                if (best != null)
                    i.setClassName(best.activityInfo.packageName, best.activityInfo.name);

                startActivity(i);
                break;
            }
        }
    }


    /**
     * Apart from the title, the type extra is the only difference from openVideos: 1 here, 0
     * there, with the same screen and request code.
     */
    private void openPhotos() {
        Intent intent = new Intent(getApplicationContext(), RecyclerviewScreen_Lite.class);
        intent.putExtra("title", "Photos");
        intent.putExtra("type", 1);
        startActivityForResult(intent, 1);
    }

    private void openVideos() {
        Intent intent = new Intent(getApplicationContext(), RecyclerviewScreen_Lite.class);
        intent.putExtra("title", "Videos");
        intent.putExtra("type", 0);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onBackPressed() {
        // When shouldFinishApp is set, the whole task closes. Otherwise the exit screen opens only
        // if interstitialAd exists and isAdLoaded() returns true. Every other case also closes the task.
        if (AdClickTracker.shouldFinishApp) {
            finishAffinity();
        }
        else {
            if (AdClickTracker.interstitialAd != null) {
                if (AdClickTracker.interstitialAd.isAdLoaded()) {
                    // Opening the exit screen leaves this activity in place; the task is finished
                    // only on the other branches.
                    Intent intent = new Intent(this, ExitScreen_Lite.class);
                    startActivity(intent);
                } else
                    finishAffinity();
            } else {
                finishAffinity();
            }
        }
    }

    //Load native ad...
    public void loadBannerAd(LinearLayout bannerContainer, Context mContext, TextView adsLoadMessage)
    {
        // Any exception while reading the config or creating and loading the ad is caught and
        // printed, so a failed banner setup does not abort onCreate.
        try {
            // The flag is compared as the exact string true; any other value leaves the container
            // and load message untouched.
            if (AppConfig.getBannerEnabled().equals("true")) {
                bannerContainer.removeAllViews();
                // Appending an empty string turns the id into a String whatever its type, so a
                // null id becomes the text null.
                nativeBannerAd = new NativeBannerAd(mContext, AppConfig.getBannerId() + "");
                nativeBannerAd.loadAd();
                nativeBannerAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The message is hidden and the container shown before the identity check,
                        // so even an ad that is no longer held changes visibility.
                        adsLoadMessage.setVisibility(View.GONE);
                        bannerContainer.setVisibility(View.VISIBLE);
                        // Rendering and the seen event happen only for the ad this instance still
                        // holds in nativeBannerAd.
                        if (nativeBannerAd == null || nativeBannerAd != ad) {return;}

                        b_2.y().a(new n_2().a("Fb_Banner_Seen","Home"));
                        renderBannerAd(nativeBannerAd, bannerContainer, mContext);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Each banner click is also reported to AdClickTracker.trackAdClick, the
                        // class whose static fields onBackPressed reads.
                        b_2.y().a(new n_2().a("Fb_Banner_Clicked","Home"));
                        AdClickTracker.trackAdClick();}

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
            }
        }
        catch (Exception ee) { ee.printStackTrace(); }
    }

    /**
     * Static, so it works only from the passed ad, container and context: it inflates
     * native_banner_lite, fills it from the ad's text and registers it for clicks.
     */
    public static void renderBannerAd(NativeBannerAd nativeBannerAd, LinearLayout bannerContainer, Context mContext)
    {
        // Unregistering first detaches views a previous render registered, so the same ad can be
        // rendered again into a fresh layout.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without attaching so the container's layout params apply, then added by hand
        // after removing whatever the container held.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_lite, bannerContainer, false);
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);

        // Clear the AdChoices container
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        adChoicesContainer.removeAllViews();
        TextView adTitle = adView.findViewById(R.id.native_ad_title);
        TextView adBody = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView iconContainer = adView.findViewById(R.id.native_icon_view);
        Button adCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Setting the Text
        adCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE, not GONE, keeps the button's space in the layout when the ad has no call to
        // action.
        adCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        adTitle.setText(nativeBannerAd.getAdvertiserName());
        adBody.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and call-to-action button go in this list; the body, sponsored label and
        // AdChoices area are left out of it.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adTitle);
        clickableViews.add(adCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(adView, iconContainer, clickableViews);
    }
}
