/*
 * Reuses the list screen with a different folder, a filter that keeps photos and videos together,
 * and a tap that copies the file instead of opening it. The copy streams the status file in 8 KB
 * chunks into the download folder under the same name. It replaces any file already there and
 * reports the outcome in a toast.
 */
package com.daldelin.videodownloaderlite.Screen_Lite;

import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import media.MediaInfoDialog;

/**
 * Lists the status photos and videos that WhatsApp keeps on external storage. A tap saves a copy
 * into the download folder.
 */
public class WhatsappScreen_Lite extends RecyclerviewScreen_Lite {

    @Override
    File folder() {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    @Override
    boolean accepts(File file) {
        return isPhoto(file) || isVideo(file);
    }

    @Override
    void onFileClicked(File file) {
        File copy = new File(MediaInfoDialog.downloadFolder(this), file.getName());
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the file, which ends the loop.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            Toast.makeText(this, "Saved to " + copy.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the status!", Toast.LENGTH_LONG).show();
        }
    }
}
