/*
 * Tests the photo, video and WhatsApp status lists. open grants storage, writes six files with
 * chosen modification times into the download folder, taps a home tile and follows to the list
 * screen. names reads the txtName of each laid-out row in order. The expected orders show each
 * list filtered by extension and sorted by modification time, newest first.
 */
package com.daldelin.videodownloaderlite;

import static com.daldelin.videodownloaderlite.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldelin.videodownloaderlite.Screen_Lite.HomeScreen_Lite;
import com.daldelin.videodownloaderlite.Screen_Lite.RecyclerviewScreen_Lite;
import com.daldelin.videodownloaderlite.Screen_Lite.WhatsappScreen_Lite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaListTest {

    static void write(File folder, String name, long modified) throws Exception {
        File file = new File(folder, name);
        // Creates any missing parent folders so the copy below can write the file.
        file.getParentFile().mkdirs();
        // Each file holds a real picture, so the list can show the photos.
        Files.copy(new File("src/main/res/drawable/stard.png").toPath(), file.toPath());
        // The chosen times decide list order: 3000000 sorts before 2000000, which sorts before
        // 1000000.
        file.setLastModified(modified);
    }

    private static List<String> names(RecyclerviewScreen_Lite screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // Only attached child views are read, so this lists the rows the RecyclerView has laid
        // out, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    private static <T extends RecyclerviewScreen_Lite> T open(int tile, Class<T> type) throws Exception {
        HomeScreen_Lite home = homeWithStorage();
        File downloads = new File(prefs().getString("path", ""));
        // Photos by time: new.png (3000000), mid.jpeg (2000000), old.jpg (1000000); videos:
        // later.mp4 then clip.mp4; notes.txt is newest but must appear in neither list.
        write(downloads, "old.jpg", 1000_000);
        write(downloads, "new.png", 3000_000);
        write(downloads, "mid.jpeg", 2000_000);
        write(downloads, "clip.mp4", 1000_000);
        write(downloads, "later.mp4", 2000_000);
        write(downloads, "notes.txt", 4000_000);
        home.findViewById(tile).performClick();
        return follow(home, type);
    }

    @Test
    public void photosListsThePhotosNewestFirstAndATapOpensAViewer() throws Exception {
        RecyclerviewScreen_Lite photos = open(R.id.ll_photos, RecyclerviewScreen_Lite.class);
        assertEquals(List.of("new.png", "mid.jpeg", "old.jpg"), names(photos));
        ((RecyclerView) photos.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Intent view = shadowOf(photos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertTrue(view.getData().getPath().endsWith("/new.png"));
    }

    @Test
    public void videosListsOnlyTheVideos() throws Exception {
        RecyclerviewScreen_Lite videos = open(R.id.iv_videos, RecyclerviewScreen_Lite.class);
        assertEquals(List.of("later.mp4", "clip.mp4"), names(videos));
        // The empty text stays hidden whenever rows exist.
        assertEquals(View.GONE, videos.findViewById(R.id.txtEmpty).getVisibility());
    }

    @Test
    public void aTappedWhatsappStatusIsCopiedIntoTheDownloadFolder() throws Exception {
        // Statuses go under the external storage root before the screen opens, so the list reads
        // them on its first load.
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        write(statuses, "status.jpg", 1000_000);
        write(statuses, "status.mp4", 2000_000);
        WhatsappScreen_Lite whatsapp = open(R.id.img_whatsapp, WhatsappScreen_Lite.class);
        // status.mp4 is newer (2000000 against 1000000), so it comes first and the row at index 1
        // is status.jpg.
        assertEquals(List.of("status.mp4", "status.jpg"), names(whatsapp));

        ((RecyclerView) whatsapp.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        File copy = new File(prefs().getString("path", ""), "status.jpg");
        // The tap copies synchronously: the toast and the byte-for-byte copy are checked with no
        // wait.
        assertEquals("Saved to " + copy.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(new File(statuses, "status.jpg").toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void noStatusesShowTheEmptyText() throws Exception {
        // No status files exist here, so the list is empty and shows its empty text; the six
        // download-folder files must not appear in it.
        WhatsappScreen_Lite whatsapp = open(R.id.img_whatsapp, WhatsappScreen_Lite.class);
        assertEquals(View.VISIBLE, whatsapp.findViewById(R.id.txtEmpty).getVisibility());
        assertTrue(names(whatsapp).isEmpty());
    }
}
