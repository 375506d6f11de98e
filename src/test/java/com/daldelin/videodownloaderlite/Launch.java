package com.daldelin.videodownloaderlite;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.daldelin.videodownloaderlite.CommonClass_Lite.AdClickTracker;
import com.daldelin.videodownloaderlite.Screen_Lite.HomeScreen_Lite;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the app as its launcher does, and follows the screens it opens. */
public final class Launch {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return app().getSharedPreferences(app().getString(R.string.pref_appname), 0);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The home screen from the launcher's intent, its ads loaded. */
    public static HomeScreen_Lite home() {
        AdClickTracker.shouldFinishApp = false;
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        HomeScreen_Lite home = Robolectric.buildActivity(HomeScreen_Lite.class, launch).setup().get();
        idle();
        shadowOf(home).clearNextStartedActivities(); // the storage access request
        return home;
    }

    /** The home screen after the first grant of storage access. */
    public static HomeScreen_Lite homeWithStorage() {
        HomeScreen_Lite home = home();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerStorageRequest(home, PackageManager.PERMISSION_GRANTED);
        return home;
    }

    /** Answers the home screen's storage access request with the same result for each permission. */
    public static void answerStorageRequest(HomeScreen_Lite home, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
    }

    /** Starts the activity that from started next, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** Lets the main looper run until the condition holds, for answers from other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }
}
