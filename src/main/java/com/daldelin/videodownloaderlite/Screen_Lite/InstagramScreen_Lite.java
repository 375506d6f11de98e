/*
 * Lets the user paste or type a link, fetches that page over HTTP and, for Instagram pages, reads
 * its og:video, og:image and og:description meta tags into a media dialog. A fetch can start from
 * the paste button, the show button, the keyboard action, or a "url" extra on the launching
 * intent. fetchUrl clears the media fields and sends the request; its success handler stores the
 * page in html and calls parseMedia, which passes the results to showMediaFragment. The html, url
 * and media fields are shared state that each fetch overwrites. When AppConfig reports ads as
 * enabled, onCreate also loads a native banner and an interstitial that shows itself a second
 * after loading, and onDestroy releases both.
 */
package com.daldelin.videodownloaderlite.Screen_Lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.daldelin.videodownloaderlite.CommonClass_Lite.AdClickTracker;
import com.daldelin.videodownloaderlite.CommonClass_Lite.AppConfig;
import com.daldelin.videodownloaderlite.R;
import com.crashlytics.android.e.b_2;
import com.crashlytics.android.e.n_2;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import media.MediaInfoDialog;

import util.RegexUtil;

import java.util.ArrayList;
import java.util.List;

public class InstagramScreen_Lite extends AppCompatActivity {

    EditText editText;
    Button button;
    Button button2;
    InterstitialAd interstitialAd;
    ProgressDialog progressDialog;
    /**
     * Page text of the last successful response; parseMedia reads its meta tags from here.
     */
    private String html = "";
    private String title = "";
    private String image = "";
    private String url = "";
    private String video = "";
    private String videoarray = "";

    /**
     * Time of the last paste or show click in elapsedRealtime milliseconds, shared by both buttons
     * for their one-second debounce.
     */
    private long mLastClickTime = 0;
    public static LinearLayout bannerLayout;
    public static Activity activity;
    private NativeBannerAd nativeBannerAd;
    LinearLayout banner;
    TextView tv_adsMsg;
    /**
     * Builds a new interstitial for the Instagram placement on each call and starts loading it;
     * showing it is left to the listener's onAdLoaded.
     */
    public void loadInterstitialAd() {
        // The loading indicator shows before loading and is hidden once the ad is displayed or
        // fails, so it spans exactly one load attempt.
        AdClickTracker.showAdLoading(this);
        try {
            this.interstitialAd = new InterstitialAd(this, AppConfig.getInstagramInterstitialId());
            this.interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                    b_2.y().a(new n_2().a("Fb_Full_Clicked", "Instagram"));
                    AdClickTracker.trackAdClick();
                }

                @Override
                public void onAdLoaded(Ad ad) {


                    // Waits 1000 ms and checks isAdLoaded again before showing, so an ad that no
                    // longer reports loaded by then is not shown.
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
                public void onError(Ad ad, AdError adError) {
                    // A failed load hides the indicator here, because onInterstitialDisplayed will never
                    // run for it.
                    AdClickTracker.hideAdLoading();



                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                    b_2.y().a(new n_2().a("Fb_Full_Seen", "Instagram"));
                    AdClickTracker.hideAdLoading();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            this.interstitialAd.loadAd();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Takes the content value of each meta tag from html; a pattern matches only when property
     * comes before content and both are double-quoted, as in property="og:image" content="x", so a
     * tag written the other way round gives an empty field.
     */
    public void parseMedia() {
        this.video = RegexUtil.extract(this.html, "property=\"og:video\" content=\"([^\"]+)\"");
        this.image = RegexUtil.extract(this.html, "property=\"og:image\" content=\"([^\"]+)\"");
        this.title = RegexUtil.extract(this.html, "property=\"og:description\" content=\"([^\"]+)\"");
        showMediaFragment();
    }

    /**
     * Shows the dialog when at least one media field is non-empty; when all are empty a toast asks
     * for a new link and no dialog opens.
     */
    public void showMediaFragment() {
        if (this.video.isEmpty() && this.image.isEmpty() && this.videoarray.isEmpty()) {
            Toast.makeText(this, "There is No results try again with new Link!", Toast.LENGTH_LONG).show();
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        MediaInfoDialog mediaInfoDialog = new MediaInfoDialog();
        Bundle bundle = new Bundle();
        // The dialog reads these values under the keys videoArray, video, image and desc.
        bundle.putString("videoArray", this.videoarray);
        bundle.putString("video", this.video);
        bundle.putString("image", this.image);
        // Cuts the description to its first 300 characters and stores the cut text back in title.
        // Example: a 450-character description passes only its first 300 characters to the dialog.
        if (this.title.length() > 300) {
            this.title = this.title.substring(0, 300);
        }
        bundle.putString("desc", this.title);
        mediaInfoDialog.setArguments(bundle);
        mediaInfoDialog.show(fragmentManager, "fragment_info");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_instagram_lite);
        // Kept in a static field so other code can reach the current instance. It is overwritten
        // each time this screen is created, and cleared when that instance is destroyed.
        activity = this;
        banner = findViewById(R.id.banner);
        tv_adsMsg = findViewById(R.id.tvAdsLoadMsg);
        AppConfig.setScreenTag("");
        loadBannerAd(banner, this, tv_adsMsg);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.insta)));
        setTitle(getIntent().getStringExtra("title"));
        this.editText = findViewById(R.id.editexturl);
        this.button = findViewById(R.id.paste);
        this.button2 = findViewById(R.id.showcontentButton);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable  (false);
        // Lifts all StrictMode thread restrictions for the thread running onCreate, including
        // those on disk and network access.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        Intent intent = getIntent();
        // Ads load only when the config value is exactly the string true.
        if (AppConfig.getAdsEnabled().equals("true")) {
            loadInterstitialAd();
        }

        // A shared link arrives as the url extra; the URL inside it is put in the field and
        // fetched at once. Removing the extra stops onResume, which runs right after onCreate,
        // from fetching the same link a second time.
        if (intent.hasExtra("url")) {
            this.editText.setText(RegexUtil.extract(intent.getStringExtra("url"), "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)"));
            fetchUrl(this.editText);
            getIntent().removeExtra("url");
        }
        this.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Fetches on any editor action while the field has text; returning false lets the
                // default action handling run as well.
                if (!textView.getText().toString().isEmpty()) {
                    InstagramScreen_Lite.this.fetchUrl(InstagramScreen_Lite.this.editText);
                }
                return false;
            }
        });
        this.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first clip item is read, as text even when it holds a URI. The URL
                // extracted from it replaces the field's text.
                ClipData primaryClip = ((ClipboardManager) InstagramScreen_Lite.this.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
                // With no clip the field keeps its old text, and the fetch below still runs on it.
                if (primaryClip != null) {
                    String clipText = primaryClip.getItemAt(0).coerceToText(InstagramScreen_Lite.this).toString();
                    InstagramScreen_Lite.this.editText.setText(RegexUtil.extract(clipText, "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)"));
                } else {
                    Toast.makeText(InstagramScreen_Lite.this, "Empty clipboard!", Toast.LENGTH_LONG).show();
                }
                // A fetch runs only if at least 1000 ms passed since the last paste or show click,
                // and the time is stored on every click, skipped ones too. Example: clicks at 0,
                // 600 and 1400 ms fetch only at 0, because each later click comes within 1000 ms
                // of the one before.
                if (SystemClock.elapsedRealtime() - InstagramScreen_Lite.this.mLastClickTime >= 1000) {
                    InstagramScreen_Lite.this.fetchUrl(InstagramScreen_Lite.this.editText);
                }
                InstagramScreen_Lite.this.mLastClickTime = SystemClock.elapsedRealtime();
            }
        });
        this.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the paste button's timer, so a show click within a second of a paste does
                // not fetch.
                if (SystemClock.elapsedRealtime() - InstagramScreen_Lite.this.mLastClickTime >= 1000) {
                    InstagramScreen_Lite.this.fetchUrl(InstagramScreen_Lite.this.editText);
                }
                InstagramScreen_Lite.this.mLastClickTime = SystemClock.elapsedRealtime();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The ads, the loading dialogs and the static reference are released before the activity
        // itself is torn down.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        if (this.nativeBannerAd != null) {
            this.nativeBannerAd.destroy();
        }
        this.progressDialog.dismiss();
        AdClickTracker.hideAdLoading();
        // Clears the static reference only if it still points to this instance, so a newer
        // instance already stored there is kept.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                Toast.makeText(this, "Sorry some Error block app", Toast.LENGTH_LONG).show();

                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate removes the extra it consumed, so this fetches only for a url extra still
        // present on the current intent. The extra is removed before fetching so a later resume
        // does not repeat it.
        Intent intent = getIntent();
        if (intent.hasExtra("url")) {
            this.editText.setText(RegexUtil.extract(intent.getStringExtra("url"), "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)"));
            intent.removeExtra("url");
            fetchUrl(this.editText);
        }
    }

    /**
     * Starts an asynchronous GET for the link typed in editText2 after deleting its spaces; when
     * the text holds no http or https URL, a toast is shown and nothing is fetched.
     */
    private void fetchUrl(EditText editText2) {
        this.url = editText2.getText().toString().replaceAll(" ", "");
        // The pattern needs http or https, a host containing a dot, one to nine non-slash
        // characters after that dot, and an optional path of non-space characters; an empty result
        // is taken as no URL found.
        if (RegexUtil.extract(this.url, "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)").isEmpty()) {
            Toast.makeText(this, "Please Check Url. if correct!", Toast.LENGTH_LONG).show();
            return;
        }
        // Clears the previous result first, so showMediaFragment's empty check reflects only this
        // response.
        this.video = "";
        this.image = "";
        this.title = "";
        this.videoarray = "";
        // Vimeo links are turned into the player URL of the video id
        if (this.url.contains("vimeo.com")) {
            // Keeps the text after the last slash and drops any query. Example: a link ending in
            // /12345?x=1 gives 12345, which becomes the video id in the player URL.
            this.url = RegexUtil.extract(this.url, "(((?!/).)+)$");
            if (this.url.contains("?")) {
                this.url = this.url.split("\\?")[0];
            }
            this.url = "https://player.vimeo.com/video/" + this.url + "?title=0&byline=0&portrait=0";
        }

        // Narrows the text to the URL inside it, dropping any text around it.
        this.url = RegexUtil.extract(this.url, "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)");
        AsyncHttpClient client = new AsyncHttpClient();
        client.setUserAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.109 Safari/537.36");
        client.get(this.url, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The progress dialog is hidden both here and in onFinish.
                InstagramScreen_Lite.this.progressDialog.hide();
                Toast.makeText(InstagramScreen_Lite.this, "Conexion Faild!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                InstagramScreen_Lite.this.progressDialog.hide();
            }

            @Override
            public void onStart() {
                InstagramScreen_Lite.this.progressDialog.setMessage("Loading...");
                InstagramScreen_Lite.this.progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                InstagramScreen_Lite.this.html = responseString;
                // Logs the value of each response header at error level.
                for (Header header : headers) {
                    Log.e("header : ", header.getValue());
                }
                // Only instagram.com URLs go on to parseMedia; for other hosts the page stays in
                // html and no dialog is shown.
                if (InstagramScreen_Lite.this.url.contains("instagram.com")) {
                    InstagramScreen_Lite.this.parseMedia();
                }
            }
        });
    }

    /**
     * Loads a native banner into nativeAdContainer when ads are enabled. The container is emptied
     * first, and tv_adsLoadMsg is hidden once an ad arrives; any exception is printed and the
     * screen goes on without a banner.
     */
    public void loadBannerAd(final LinearLayout nativeAdContainer, final Context ctx, final TextView tv_adsLoadMsg) {
        try {
            if (AppConfig.getAdsEnabled().equals("true")) {

                nativeAdContainer.removeAllViews();
                // Create a NativeBannerAd instance
                nativeBannerAd = new NativeBannerAd(ctx, "" + AppConfig.getNativeBannerId());

                nativeBannerAd.loadAd();

                nativeBannerAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        Log.d("CheckError", "" + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        tv_adsLoadMsg.setVisibility(View.GONE);
                        nativeAdContainer.setVisibility(View.VISIBLE);
                        // Ignores callbacks from an ad other than the one now held in
                        // nativeBannerAd, such as one replaced by a later call; the message and
                        // container have already been switched by then.
                        if (nativeBannerAd == null || nativeBannerAd != ad) {

                            return;
                        }
                        b_2.y().a(new n_2().a("Fb_Banner_Seen", "Instagram"));

                        renderBannerAd(nativeBannerAd, nativeAdContainer, ctx);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        b_2.y().a(new n_2().a("Fb_Banner_Clicked", "Instagram"));
                        AdClickTracker.trackAdClick();


                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Native ad impression
                    }


                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Fills the native banner layout with the ad's fields and binds it for clicks. It replaces all
     * current children of bannerContainer.
     */
    public static void renderBannerAd(NativeBannerAd nativeBannerAd, LinearLayout bannerContainer, Context ctx) {
// Unregister last ad
        nativeBannerAd.unregisterView();

// Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(ctx);
// Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_lite, bannerContainer, false);
        // The view is inflated with the container as parent for its layout params but not
        // attached, then added as the container's only child.
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);

        // The AdChoices container starts empty.
        adChoicesContainer.removeAllViews();

// Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

// Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

// Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button react to clicks; the icon view is passed on
        // its own for the ad's icon.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }
}
