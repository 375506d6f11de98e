/*
 * Takes a link from the text field's editor action, the paste button or the show button, and all
 * three paths end in fetchUrl. fetchUrl keeps only the first link and requires facebook.com or
 * fb.watch in it before fetching the page. The response handler shows one shared progress dialog
 * from onStart until onFinish and reads the og:video, og:image and og:description meta tags. It
 * passes them in a Bundle to MediaInfoDialog, which shows a download button for each non-empty
 * address.
 */
package com.daldelin.videodownloaderlite.Screen_Lite;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.daldelin.videodownloaderlite.R;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import media.MediaInfoDialog;
import util.RegexUtil;

/**
 * Takes a facebook link, downloads its page and offers the media found in it.
 */
public class FacebookScreen_Lite extends AppCompatActivity {

    EditText editText;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram_lite);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("title"));
        findViewById(R.id.tvAdsLoadMsg).setVisibility(View.GONE);
        editText = findViewById(R.id.editexturl);
        // One dialog serves every request, and the user cannot cancel it, so only onFinish takes
        // it off screen.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        editText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            fetchUrl();
            // Returning false leaves the editor action unconsumed, so the keyboard's default
            // handling for that action still runs.
            return false;
        });
        findViewById(R.id.paste).setOnClickListener(v -> {
            ClipData primaryClip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();
            if (primaryClip == null) {
                Toast.makeText(this, "Empty clipboard!", Toast.LENGTH_LONG).show();
                return;
            }
            // The field receives only the extracted link, not the whole clipboard text, and the
            // fetch starts at once.
            editText.setText(RegexUtil.extract(primaryClip.getItemAt(0).coerceToText(this).toString(), RegexUtil.LINK));
            fetchUrl();
        });
        findViewById(R.id.showcontentButton).setOnClickListener(v -> fetchUrl());
    }

    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void fetchUrl() {
        // Spaces are removed before matching, so a link broken by stray spaces is matched as one
        // link.
        String url = RegexUtil.extract(editText.getText().toString().replaceAll(" ", ""), RegexUtil.LINK);
        // The host test is a plain substring check on the whole link, not a parse of its host.
        if (!url.contains("facebook.com") && !url.contains("fb.watch")) {
            Toast.makeText(this, "Please Check Url. if correct!", Toast.LENGTH_LONG).show();
            return;
        }
        MediaInfoDialog.newClient().get(url, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }

            @Override
            public void onFinish() {
                progressDialog.hide();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable throwable) {
                Toast.makeText(FacebookScreen_Lite.this, "Conexion Faild!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String html) {
                String video = RegexUtil.metaTag(html, "og:video");
                String image = RegexUtil.metaTag(html, "og:image");
                // The link is rejected only when both tags are missing; either one alone is enough
                // to open the dialog.
                if (video.isEmpty() && image.isEmpty()) {
                    Toast.makeText(FacebookScreen_Lite.this, "There is No results try again with new Link!", Toast.LENGTH_LONG).show();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("video", video);
                bundle.putString("image", image);
                bundle.putString("desc", RegexUtil.metaTag(html, "og:description"));
                MediaInfoDialog mediaInfoDialog = new MediaInfoDialog();
                mediaInfoDialog.setArguments(bundle);
                mediaInfoDialog.show(getSupportFragmentManager(), "fragment_info");
            }
        });
    }
}
