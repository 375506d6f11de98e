/*
 * Tests the TikTok screen: paste-and-download, auto-save of copied links through a clipboard
 * service, the open-app button and the database. Before each test, the database singleton is
 * cleared by reflection and a local HTTP server serves files from a temporary folder. Storage is
 * then granted and the TikTok screen is followed from its home tile. assertSaved waits for the
 * save toast, compares the saved bytes and checks the database row for post abc. The test that
 * turns the ads flag off restores it in finally, because the flag is static and outlives the test.
 */
package com.daldelin.videodownloaderlite;

import static com.daldelin.videodownloaderlite.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.daldelin.videodownloaderlite.CommonClass_Lite.AppConfig;
import com.daldelin.videodownloaderlite.CommonClass_Lite.Application_Lite;
import com.daldelin.videodownloaderlite.Screen_Lite.HomeScreen_Lite;
import com.daldelin.videodownloaderlite.TikTok_Lite.Screen_Lite.PasteAndDownloadActivity_Lite;
import com.daldelin.videodownloaderlite.TikTok_Lite.Screen_Lite.TikTokScreen_Lite;
import com.daldelin.videodownloaderlite.TikTok_Lite.Service_Lite.Clipboard_Lite;
import com.daldelin.videodownloaderlite.TikTok_Lite.database.AppDatabase;
import com.daldelin.videodownloaderlite.TikTok_Lite.database.table.MyDataTypeVideo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class TikTokTest {

    @Rule
    public TemporaryFolder site = new TemporaryFolder();
    private HttpServer server;
    private String link;
    private TikTokScreen_Lite tiktok;

    @Before
    public void startSiteAndScreen() throws Exception {
        // Each test's app has its own Tiktok.db.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        // The field is private, so reflection opens it; setting it to null keeps getInstance from
        // returning the database built for an earlier test's application.
        instance.setAccessible(true);
        instance.set(null, null);
        // Post abc gets a video and a thumbnail; assertSaved compares the saved file with this
        // video text.
        Files.write(site.newFile("abc.mp4").toPath(), "tiktok video".getBytes());
        Files.write(site.newFile("abc.jpg").toPath(), "thumb".getBytes());
        server = SiteServer.start(site.getRoot(), 0);
        // The post id abc in this path is swapped for other ids to reach posts without a video or
        // without any files.
        link = "http://localhost:" + server.getAddress().getPort() + "/vm.tiktok.com/abc/";

        HomeScreen_Lite home = homeWithStorage();
        home.findViewById(R.id.img_tiktok).performClick();
        tiktok = follow(home, TikTokScreen_Lite.class);
    }

    @After
    public void stopSite() {
        server.stop(0);
    }

    /**
     * Sets a plain-text primary clip, which both the paste button and the auto-save service read.
     */
    private void copy(String text) {
        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", text));
    }

    private void assertSaved() throws Exception {
        File saved = new File(prefs().getString("path", ""), "abc.mp4");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Saved to " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertArrayEquals("tiktok video".getBytes(), Files.readAllBytes(saved.toPath()));
        // A save must also record the post under id abc, with share and thumbnail URLs pointing at
        // its media files.
        MyDataTypeVideo post = AppDatabase.getInstance(app()).getVideoDao().findByPostId("abc");
        assertTrue(post.video_share_url.endsWith("/media/abc.mp4"));
        assertTrue(post.video_thumb_url.endsWith("/media/abc.jpg"));
    }

    @Test
    public void pasteAndDownloadSavesTheVideoOnce() throws Exception {
        tiktok.findViewById(R.id.cardLinkDownload).performClick();
        PasteAndDownloadActivity_Lite paste = follow(tiktok, PasteAndDownloadActivity_Lite.class);
        paste.findViewById(R.id.btnDownload).performClick();
        // With an empty field, download refuses before any fetch.
        assertEquals("Paste a link first!", ShadowToast.getTextOfLatestToast());

        copy("Watch this " + link);
        // Paste fills the field from the clipboard, where the link follows other words.
        paste.findViewById(R.id.btnPaste).performClick();
        ShadowToast.reset();
        paste.findViewById(R.id.btnDownload).performClick();
        assertSaved();

        ShadowToast.reset();
        paste.findViewById(R.id.btnDownload).performClick();
        // A second tap for the same post must be refused with the already-downloaded toast rather
        // than saving again.
        assertEquals("This video was downloaded already!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTextWithoutALinkAPageWithoutAVideoAndAFailedFetchEachToast() throws Exception {
        tiktok.findViewById(R.id.imgDownload).performClick();
        PasteAndDownloadActivity_Lite paste = follow(tiktok, PasteAndDownloadActivity_Lite.class);
        EditText field = paste.findViewById(R.id.editTextLink);
        field.setText("no link here");
        paste.findViewById(R.id.btnDownload).performClick();
        assertEquals("No link found!", ShadowToast.getTextOfLatestToast());

        // Post "still" has only an image, and "gone" has no files; each is expected to give its
        // own toast.
        Files.write(site.newFile("still.jpg").toPath(), "thumb".getBytes());
        for (String[] expected : new String[][]{{"still", "No video found in this link!"}, {"gone", "Conexion Faild!"}}) {
            ShadowToast.reset();
            // Only the post id changes, e.g. ".../vm.tiktok.com/abc/" becomes
            // ".../vm.tiktok.com/still/", since the host part holds no "abc".
            field.setText(link.replace("abc", expected[0]));
            paste.findViewById(R.id.btnDownload).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(expected[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void yesPlaysTheAdThenTheServiceSavesCopiedLinksUntilStopped() throws Exception {
        SwitchCompat autoSave = tiktok.findViewById(R.id.switchAutoSave);
        // Turning the switch on opens the watch-ad dialog; "Yes" then shows an ad-loading dialog,
        // which closes along with the first after idle.
        autoSave.setChecked(true);
        Dialog watch = ShadowDialog.getLatestDialog();
        watch.findViewById(R.id.btnYes).performClick();
        Dialog adLoading = ShadowDialog.getLatestDialog();
        assertTrue(adLoading.isShowing());
        idle();
        assertFalse(adLoading.isShowing());
        assertFalse(watch.isShowing());
        // After the ad, the screen starts the clipboard service and stores Auto as true.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(Clipboard_Lite.class.getName(), started.getComponent().getClassName());
        assertTrue(Application_Lite.getInstance().getPreferences().getBoolean("Auto"));

        // Robolectric only records the start request, so the service is created and started here
        // by hand; its foreground notification carries the stop action used at the end.
        ServiceController<Clipboard_Lite> controller = Robolectric.buildService(Clipboard_Lite.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        ShadowToast.reset();
        // A link that is not a TikTok link must be ignored, so the first toast assertSaved sees is
        // the save of abc.
        copy("not a tiktok link http://localhost/x");
        copy(link);
        assertSaved();

        // A second start keeps one listener, and a destroyed service none.
        controller.startCommand(0, 2);
        ShadowToast.reset();
        copy(link);
        assertEquals(1, ShadowToast.shownToastCount());
        controller.destroy();
        ShadowToast.reset();
        copy(link);
        assertEquals(0, ShadowToast.shownToastCount());

        // The notification's first action turns auto-save off: it stores Auto as false, stops the
        // service and unchecks the screen's switch.
        notification.actions[0].actionIntent.send();
        idle();
        assertFalse(Application_Lite.getInstance().getPreferences().getBoolean("Auto"));
        assertEquals(Clipboard_Lite.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertFalse(autoSave.isChecked());
    }

    @Test
    public void noClosesTheDialogAndTurnsTheSwitchOffAndWithAdsOffYesStartsTheService() {
        SwitchCompat autoSave = tiktok.findViewById(R.id.switchAutoSave);
        autoSave.setChecked(true);
        Dialog watch = ShadowDialog.getLatestDialog();
        // "No" closes the dialog, reverts the switch and starts no service.
        watch.findViewById(R.id.btnNo).performClick();
        assertFalse(watch.isShowing());
        assertFalse(autoSave.isChecked());
        assertNull(shadowOf(app()).getNextStartedService());

        // With ads off, "Yes" skips the ad step and starts the service at once; the static string
        // flag is restored in finally so later tests run with ads on.
        AppConfig.adsEnabled = "false";
        try {
            autoSave.setChecked(true);
            watch = ShadowDialog.getLatestDialog();
            watch.findViewById(R.id.btnYes).performClick();
            assertFalse(watch.isShowing());
            assertEquals(Clipboard_Lite.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
            assertTrue(Application_Lite.getInstance().getPreferences().getBoolean("Auto"));
        } finally {
            AppConfig.adsEnabled = "true";
        }
    }

    @Test
    public void openTikTokTellsWhichCheckFailedOrLaunchesIt() throws Exception {
        // The screen checks this package in stages, so the test installs it step by step to reach
        // each toast.
        String tiktokPackage = "com.zhiliaoapp.musically";
        tiktok.findViewById(R.id.btnOpenRikRok).performClick();
        // Before any install, the first check fails with the not-installed toast.
        assertEquals("TikTok tiktokvideo is not installed.", ShadowToast.getTextOfLatestToast());

        PackageInfo info = new PackageInfo();
        info.packageName = tiktokPackage;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = tiktokPackage;
        // Installed but disabled gives the not-enabled toast.
        info.applicationInfo.enabled = false;
        shadowOf(app().getPackageManager()).installPackage(info);
        tiktok.findViewById(R.id.btnOpenRikRok).performClick();
        assertEquals("TikTok tiktokvideo is not enabled.", ShadowToast.getTextOfLatestToast());

        info.applicationInfo.enabled = true;
        ComponentName main = new ComponentName(tiktokPackage, tiktokPackage + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Once the package is enabled and has a launcher activity, the button must start an
        // activity in that package.
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, launcher);
        tiktok.findViewById(R.id.btnOpenRikRok).performClick();
        assertEquals(tiktokPackage, shadowOf(tiktok).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void theDatabaseOpensTiktokDbAndClearAllTablesEmptiesIt() {
        AppDatabase database = AppDatabase.getInstance(app());
        MyDataTypeVideo video = new MyDataTypeVideo();
        video.post_id = "abc";
        database.getVideoDao().insert(video);
        // The mp3 table is filled with raw SQL, so clearAllTables is shown to empty both tables,
        // not only the one the DAO wrote.
        database.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO MyDataTypeMp3 (post_id) VALUES ('abc')");
        // The database file must be named Tiktok.db in the app's database folder.
        assertTrue(app().getDatabasePath("Tiktok.db").exists());

        database.clearAllTables();
        for (String table : new String[]{"MyDataTypeMp3", "MyDataTypeVideo"}) {
            // Each table's row count must be zero; try-with-resources closes each cursor.
            try (Cursor count = database.query("SELECT COUNT(*) FROM " + table, null)) {
                count.moveToFirst();
                assertEquals(0, count.getInt(0));
            }
        }
    }
}
