/*
 * On Paste, fills the link field from the first clipboard item. On Download, trims the field and
 * passes the text unparsed to LinkProcessor, which extracts the link, checks for duplicates and
 * saves the video. The only check made here is that the text is not empty, and false is passed as
 * the clipboard flag.
 */
package com.daldelin.videodownloaderlite.TikTok_Lite.Screen_Lite;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.daldelin.videodownloaderlite.R;

import app.core.download.tiktok.link.LinkProcessor;

/**
 * Takes a pasted or typed share link and hands it to LinkProcessor to save the video.
 */
public class PasteAndDownloadActivity_Lite extends AppCompatActivity {

    EditText linkField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paste_download_lite);
        setTitle("Paste and Download");
        linkField = findViewById(R.id.editTextLink);

        findViewById(R.id.btnPaste).setOnClickListener(v -> {
            ClipData primaryClip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();
            if (primaryClip == null) {
                Toast.makeText(this, "Empty clipboard!", Toast.LENGTH_LONG).show();
            } else {
                // Paste only fills the field; the download still waits for the Download button.
                linkField.setText(primaryClip.getItemAt(0).getText());
            }
        });
        findViewById(R.id.btnDownload).setOnClickListener(v -> {
            String text = linkField.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, "Paste a link first!", Toast.LENGTH_LONG).show();
                return;
            }
            new LinkProcessor().process(this, text, false);
        });
    }
}
