/*
 * Runs the Instagram and Facebook link downloaders end to end against a local HTTP server that
 * serves files from a temporary folder. fetch types a link, taps Show and waits until either a
 * toast or the info dialog appears. download taps a dialog button, waits for the save toast and
 * compares the saved bytes. Tests reach a screen either by tapping a home tile and following the
 * started activity, or by building it with a url extra. Toasts are reset before each wait, because
 * waitFor stops at the first toast it sees.
 */
package com.daldelin.videodownloaderlite;

import static com.daldelin.videodownloaderlite.Launch.*;
import static org.junit.Assert.*;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daldelin.videodownloaderlite.Screen_Lite.FacebookScreen_Lite;
import com.daldelin.videodownloaderlite.Screen_Lite.HomeScreen_Lite;
import com.daldelin.videodownloaderlite.Screen_Lite.InstagramScreen_Lite;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import media.MediaInfoDialog;
import site.SiteServer;

/** The link downloaders against the web-site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LinkDownloadTest {

    @Rule
    public TemporaryFolder site = new TemporaryFolder();
    private HttpServer server;
    String host;

    @Before
    public void startSite() throws Exception {
        // File names match the post ids the links use (abc, text, pic); their contents are what
        // the caption and download assertions compare.
        Files.write(site.newFile("abc.mp4").toPath(), "video bytes".getBytes());
        Files.write(site.newFile("abc.jpg").toPath(), "image bytes".getBytes());
        Files.write(site.newFile("abc.txt").toPath(), "A post".getBytes());
        Files.write(site.newFile("text.txt").toPath(), "Only words".getBytes());
        Files.write(site.newFile("pic.jpg").toPath(), "image bytes".getBytes());
        // Port 0 lets the system pick a free port, and host is built from the port actually bound.
        server = SiteServer.start(site.getRoot(), 0);
        host = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopSite() {
        server.stop(0);
    }

    /** Types the text, taps Show and waits for the dialog or a toast. */
    static void fetch(AppCompatActivity screen, String text) throws InterruptedException {
        // Clearing the last toast keeps waitFor from stopping on a stale one; idling first lets
        // pending main-thread work finish.
        ShadowToast.reset();
        idle();
        ((EditText) screen.findViewById(R.id.editexturl)).setText(text);
        screen.findViewById(R.id.showcontentButton).performClick();
        // Either outcome ends the wait: a toast for an error, or the dialog tagged fragment_info
        // for a result.
        waitFor(() -> ShadowToast.getLatestToast() != null || dialog(screen) != null);
    }

    /** Pastes a copied image, which holds no link. */
    static void pasteAnImage(AppCompatActivity screen) {
        ShadowToast.reset();
        idle();
        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newRawUri("image", Uri.parse("content://media/external/images/media/1")));
        screen.findViewById(R.id.paste).performClick();
        assertEquals("Please Check Url. if correct!", ShadowToast.getTextOfLatestToast());
    }

    static MediaInfoDialog dialog(AppCompatActivity screen) {
        return (MediaInfoDialog) screen.getSupportFragmentManager().findFragmentByTag("fragment_info");
    }

    /** Taps a download button of the dialog and waits for the file in the download folder. */
    static void download(AppCompatActivity screen, int button, String name, String bytes) throws Exception {
        dialog(screen).getView().findViewById(button).performClick();
        // The expected file sits under the stored download path, and the toast must name its
        // absolute path.
        File saved = new File(prefs().getString("path", ""), name);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Saved to " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(bytes.getBytes(), Files.readAllBytes(saved.toPath()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the labels with real fonts
    public void instagramFromHomeSavesThePostsVideo() throws Exception {
        HomeScreen_Lite home = homeWithStorage();
        home.findViewById(R.id.img_instagram).performClick();
        InstagramScreen_Lite instagram = follow(home, InstagramScreen_Lite.class);
        // The link is embedded after other words, so the screen must pull it out of the text
        // before fetching.
        fetch(instagram, "see " + host + "instagram.com/p/abc/");
        assertEquals("A post", ((TextView) dialog(instagram).getView().findViewById(R.id.txtDesc)).getText().toString());
        // Cleared so the wait inside download ends on the save toast and not on anything left from
        // the fetch.
        ShadowToast.reset();
        download(instagram, R.id.btnVideo, "abc.mp4", "video bytes");

        fetch(instagram, host + "instagram.com/p/pic/");
        idle();
        Button image = dialog(instagram).getView().findViewById(R.id.btnImage);
        // Width the label needs: the text measured with the button's own paint, plus its left and
        // right padding; native graphics mode makes measureText use real fonts.
        float label = image.getPaint().measureText(image.getText().toString()) + image.getTotalPaddingLeft() + image.getTotalPaddingRight();
        // The failure message shows actual width against needed width; the button must be wide
        // enough not to clip its label.
        assertTrue(image.getWidth() + " < " + label, image.getWidth() >= label);
    }

    @Test
    public void instagramToastsABadLinkAPageWithoutMediaAFailedFetchAndAFailedDownload() throws Exception {
        homeWithStorage();
        Intent intent = new Intent(app(), InstagramScreen_Lite.class).putExtra("url", host + "instagram.com/p/text/");
        // A url extra makes the screen fetch on start; the text post has no media, so the
        // no-results toast is expected.
        InstagramScreen_Lite instagram = Robolectric.buildActivity(InstagramScreen_Lite.class, intent).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("There is No results try again with new Link!", ShadowToast.getTextOfLatestToast());

        fetch(instagram, "no link here");
        assertEquals("Please Check Url. if correct!", ShadowToast.getTextOfLatestToast());
        pasteAnImage(instagram);

        fetch(instagram, host + "instagram.com/p/abc/");
        // The server stops once the dialog is up, so the dialog's video button cannot download,
        // and the next fetch cannot connect.
        server.stop(0);
        ShadowToast.reset();
        dialog(instagram).getView().findViewById(R.id.btnVideo).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Download failed!", ShadowToast.getTextOfLatestToast());

        fetch(instagram, host + "instagram.com/p/abc/");
        assertEquals("Conexion Faild!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookFromHomeSavesThePostsImage() throws Exception {
        HomeScreen_Lite home = homeWithStorage();
        home.findViewById(R.id.img_facebook).performClick();
        FacebookScreen_Lite facebook = follow(home, FacebookScreen_Lite.class);
        assertEquals("Facebook Downloader", facebook.getTitle().toString());
        // Pasting a non-text clip is checked here as well, before a working fetch and image
        // download.
        pasteAnImage(facebook);
        fetch(facebook, host + "facebook.com/watch/abc/");
        download(facebook, R.id.btnImage, "abc.jpg", "image bytes");
    }
}
