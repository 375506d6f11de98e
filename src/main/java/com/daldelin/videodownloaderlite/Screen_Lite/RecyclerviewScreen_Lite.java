/*
 * Builds the file list once, in onCreate. folder() gives the directory, accepts() filters its
 * entries, and the kept files are sorted newest first before going to the adapter. folder(),
 * accepts() and onFileClicked() are package-private hooks. A subclass can override them to list
 * another directory, filter differently or act differently on a tap, while reusing the sort, the
 * empty-state text and the row binding. The list is not reloaded while the screen stays open.
 */
package com.daldelin.videodownloaderlite.Screen_Lite;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldelin.videodownloaderlite.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import media.MediaInfoDialog;

/**
 * Lists the photos (type 1) or videos (type 0) of the download folder, newest first. A tap opens
 * the file in a viewer app.
 */
public class RecyclerviewScreen_Lite extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview_lite);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("title"));

        List<File> files = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable; that case ends in an
        // empty list and a visible empty text.
        File[] all = folder().listFiles();
        if (all != null) {
            for (File file : all) {
                if (accepts(file)) {
                    files.add(file);
                }
            }
        }
        // Comparing b with a reverses the order, so a file modified at 2000 ms comes before one
        // modified at 1000 ms.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        findViewById(R.id.txtEmpty).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MediaAdapter(files));
    }

    File folder() {
        return MediaInfoDialog.downloadFolder(this);
    }

    static boolean isPhoto(File file) {
        String name = file.getName().toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }

    static boolean isVideo(File file) {
        return file.getName().toLowerCase().endsWith(".mp4");
    }

    boolean accepts(File file) {
        // Any type other than 1, including a missing extra (which reads as 0), lists videos.
        return getIntent().getIntExtra("type", 0) == 1 ? isPhoto(file) : isVideo(file);
    }

    void onFileClicked(File file) {
        // The file is handed over as a content URI from the provider registered under the package
        // name plus ".provider". The read grant lets the chosen viewer app open it.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, isPhoto(file) ? "image/*" : "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {
        private final List<File> files;

        MediaAdapter(List<File> files) {
            this.files = files;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            File file = files.get(position);
            holder.name.setText(file.getName());
            if (isPhoto(file)) {
                holder.thumb.setVisibility(View.VISIBLE);
                // Photos are decoded at full size for the thumbnail on every bind; videos show
                // only their name.
                holder.thumb.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            } else {
                holder.thumb.setVisibility(View.GONE);
            }
            // Each bind sets a new listener that captures this position's file, so a recycled row
            // never opens the file it showed before.
            holder.itemView.setOnClickListener(v -> onFileClicked(file));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView thumb;
            final TextView name;

            Holder(View itemView) {
                super(itemView);
                thumb = itemView.findViewById(R.id.imgThumb);
                name = itemView.findViewById(R.id.txtName);
            }
        }
    }
}
