/*
 * Robolectric tests of the home screen, each built through the Launch helpers. They check that the
 * storage grant writes the first-run preferences and creates the download folder, and that a
 * denial toasts and writes nothing. They also check that the ongoing notification follows its
 * preference and reopens home, that the native ad banner shows and records clicks, and that the
 * share and contact tiles fire their intents. Each home() call is a fresh start, so a preference
 * one step changes is read by the next home() call within the same test.
 */
package com.daldelin.videodownloaderlite;

import static com.daldelin.videodownloaderlite.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldelin.videodownloaderlite.CommonClass_Lite.AdClickTracker;
import com.daldelin.videodownloaderlite.Screen_Lite.HomeScreen_Lite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void firstGrantCreatesTheFolderAndWritesThePreferences() {
        homeWithStorage();
        SharedPreferences prefs = prefs();
        // The default of true makes this fail if the key was never written, so passing proves the
        // grant stored false.
        assertFalse(prefs.getBoolean("isFistTime", true));
        assertTrue(prefs.getBoolean(app().getString(R.string.pref_notification), false));
        assertTrue(prefs.getBoolean(app().getString(R.string.pref_hidenotification), false));
        String path = prefs.getString("path", "");
        // The stored path ends in the app-name folder plus a separator, e.g. ".../<appname>/", and
        // the folder must exist on disk.
        assertTrue(path.endsWith(File.separator + app().getString(R.string.pref_appname) + File.separator));
        assertTrue(new File(path).isDirectory());
    }

    @Test
    public void aDenialShowsTheToastAndWritesNothing() {
        HomeScreen_Lite home = home();
        answerStorageRequest(home, PackageManager.PERMISSION_DENIED);
        assertEquals("Permissions Denied.", ShadowToast.getTextOfLatestToast());
        // The path key must be absent, showing the denial branch skipped the folder setup
        // entirely.
        assertFalse(prefs().contains("path"));
    }

    @Test
    public void theNotificationFollowsThePreferenceAndOpensHome() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        home();
        // Reads the first posted notification; its text is checked, then its content intent must
        // target the home activity.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Click here to start download video!", shadowOf(notification).getContentText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeScreen_Lite.class.getName(), tap.getComponent().getClassName());

        // Clears the first start's notification so the emptiness check reflects only the second
        // start; commit writes synchronously, before that start reads the preference.
        manager.cancelAll();
        prefs().edit().putBoolean(app().getString(R.string.pref_notification), false).commit();
        home();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void theBannerShowsTheNativeAdAndAClickIsTracked() {
        HomeScreen_Lite home = home();
        LinearLayout banner = home.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tvAdsLoadMsg).getVisibility());
        TextView title = banner.findViewById(R.id.native_ad_title);
        assertEquals("Sample Ad", title.getText().toString());
        title.performClick();
        // home() resets this static flag to false, so true here can only come from the title
        // click.
        assertTrue(AdClickTracker.shouldFinishApp);
    }

    @Test
    public void shareOpensAChooserWithTheShareText() {
        HomeScreen_Lite home = home();
        home.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // Share goes through a chooser that wraps the send intent under EXTRA_INTENT; its text
        // must contain the store details link for this package.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app().getPackageName()));
    }

    @Test
    public void contactUsPrefersGmail() throws Exception {
        HomeScreen_Lite home = home();
        home.findViewById(R.id.img_contact_us).performClick();
        Intent email = shadowOf(home).getNextStartedActivity();
        // With no mail app registered, the intent stays implicit (no component) and carries the
        // configured address as its only recipient.
        assertNull(email.getComponent());
        assertArrayEquals(new String[]{app().getString(R.string.emailid)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivity");
        // Registering an activity under the mail package that accepts text/plain sends makes the
        // second tap target that component explicitly.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(gmail);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(gmail, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        home.findViewById(R.id.img_contact_us).performClick();
        assertEquals(gmail, shadowOf(home).getNextStartedActivity().getComponent());
    }
}
