/*
 * Tests the settings screen, the rate-us screen, the launch-count rate prompt and the exit flow,
 * each starting from a fresh home(). The settings test flips the notification switch, then starts
 * home again to see the change take effect. The rate tests drive the rating bar, and the exit
 * tests call onBackPressed and follow the exit screen it starts. Every launch in a test increments
 * the same stored launch count that drives the rate prompt.
 */
package com.daldelin.videodownloaderlite;

import static com.daldelin.videodownloaderlite.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.SwitchPreference;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.daldelin.videodownloaderlite.Screen_Lite.ExitScreen_Lite;
import com.daldelin.videodownloaderlite.Screen_Lite.HomeScreen_Lite;
import com.daldelin.videodownloaderlite.Screen_Lite.RateUsActivity_Lite;
import com.daldelin.videodownloaderlite.Screen_Lite.SettingsScreen_Lite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.ui.settings.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsRateExitTest {

    @Test
    public void theSettingsSwitchTurnsTheNotificationOffFromTheNextStart() {
        HomeScreen_Lite home = home();
        home.findViewById(R.id.img_setting).performClick();
        SettingsScreen_Lite settings = follow(home, SettingsScreen_Lite.class);
        // Opening settings must log the full-screen ad seen event under the Analytics tag.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals("Fb_Full_Seen on Setting")));

        // Settings is a platform preference fragment placed in the content view, so it comes from
        // the platform fragment manager, not the support one.
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        SwitchPreference notification = (SwitchPreference) fragment.findPreference(app().getString(R.string.pref_notification));
        assertTrue(notification.isChecked());
        // The switch change is what the next home() start reads, so that start must post no
        // notification.
        notification.setChecked(false);

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        home();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // The up (home) menu item must finish the settings screen.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void threeStarsShowTheFeedbackPanelWhoseButtonSendsTheEmail() {
        RateUsActivity_Lite rate = rateScreen();
        RatingBar ratingBar = rate.findViewById(R.id.ratingBar);
        ratingBar.setRating(3);
        // The listener is called directly with fromUser true, as a touch would report it; three
        // stars must show the feedback panel with "3" as its text.
        ratingBar.getOnRatingBarChangeListener().onRatingChanged(ratingBar, 3, true);
        assertEquals(View.VISIBLE, rate.findViewById(R.id.Feedback_Rating).getVisibility());
        assertEquals("3", ((TextView) rate.findViewById(R.id.Feedback_Rating_rate)).getText().toString());
        rate.findViewById(R.id.btn_Give_Feedback).performClick();
        assertEquals("Feedback", shadowOf(rate).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void fiveStarsOpenTheStorePageAndCloseTheScreen() {
        RateUsActivity_Lite rate = rateScreen();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + app().getPackageName()));
        assertTrue(rate.isFinishing());
    }

    @Test
    public void theRatePromptShowsOnTheThirdStartOnly() {
        // Each home() counts one launch, and the count persists across calls within the test, so
        // the first two show no dialog and the third reaches the threshold.
        home();
        home();
        assertNull(ShadowDialog.getLatestDialog());
        HomeScreen_Lite third = home();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(RateUsActivity_Lite.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensTheExitScreenWhoseButtonsLeaveOrReturn() {
        HomeScreen_Lite home = home();
        // Without an ad click, back opens the exit screen instead of finishing home.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        ExitScreen_Lite exit = follow(home, ExitScreen_Lite.class);
        // "No" finishes the exit screen while home stays, so back works a second time; "Yes"
        // finishes it too.
        exit.findViewById(R.id.btnNo).performClick();
        assertTrue(exit.isFinishing());

        home.onBackPressed();
        exit = follow(home, ExitScreen_Lite.class);
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void backAfterAnAdClickClosesTheApp() {
        HomeScreen_Lite home = home();
        // Clicking the ad's call to action sets the finish flag, so back now finishes home and
        // starts no exit screen.
        home.findViewById(R.id.native_ad_call_to_action).performClick();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private static RateUsActivity_Lite rateScreen() {
        HomeScreen_Lite home = home();
        home.findViewById(R.id.img_rate_us).performClick();
        return follow(home, RateUsActivity_Lite.class);
    }
}
