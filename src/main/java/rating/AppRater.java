/*
 * Counts app launches in this app's private preferences and shows a rate dialog on the third
 * launch only. The dialog's positive button calls rateApp, which opens the rate screen, and
 * "Later" just dismisses it. Because the count keeps rising, later launches pass the threshold and
 * skip the prompt.
 */
package rating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.daldelin.videodownloaderlite.R;
import com.daldelin.videodownloaderlite.Screen_Lite.RateUsActivity_Lite;

/**
 * Counts the app's launches and, on one of them, asks the user to rate the app.
 */
public class AppRater {

    private static final int LAUNCHES_UNTIL_PROMPT = 3;
    private static final String LAUNCH_COUNT = "launch_count";

    public static void checkPrompt(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.pref_appname), Context.MODE_PRIVATE);
        // A missing count reads as 0, so the first launch stores 1; apply writes the new value in
        // the background.
        int launches = prefs.getInt(LAUNCH_COUNT, 0) + 1;
        prefs.edit().putInt(LAUNCH_COUNT, launches).apply();
        // Equality rather than at-least: launches 1 and 2 skip, 3 prompts, 4 onward skip.
        if (launches == LAUNCHES_UNTIL_PROMPT) {
            new AlertDialog.Builder(activity)
                    .setTitle("Rate us")
                    .setMessage("Enjoying the app? Please take a moment to rate it.")
                    .setPositiveButton("Rate now", (dialog, which) -> rateApp(activity))
                    .setNegativeButton("Later", null)
                    .show();
        }
    }

    public static void rateApp(Activity activity) {
        activity.startActivity(new Intent(activity, RateUsActivity_Lite.class));
    }
}
