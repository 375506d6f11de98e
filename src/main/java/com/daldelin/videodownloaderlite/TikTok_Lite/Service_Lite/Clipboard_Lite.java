/*
 * Runs as a started Android service that watches the system clipboard and passes any copied text
 * containing a short TikTok share host to LinkProcessor. onStartCommand registers the clipboard
 * listener and then makes the service foreground through showForegroundNotification. A start whose
 * intent has the action "Stop" ends the service right after that setup. The notification's Stop
 * button sends a broadcast, which on Android O and later goes to NotificationReceiver_Lite.
 * onDestroy removes the listener, using the clipboardManager that onStartCommand set.
 */
package com.daldelin.videodownloaderlite.TikTok_Lite.Service_Lite;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.daldelin.videodownloaderlite.R;
import com.daldelin.videodownloaderlite.TikTok_Lite.Screen_Lite.TikTokScreen_Lite;

import app.core.download.tiktok.link.LinkProcessor;

public class Clipboard_Lite extends Service {
    /**
     * Both notifications in this class use this id, so posting either one replaces the other in
     * the shade.
     */
    final int notificationId = 11;
    /**
     * Holds the last non-null clipboard text, overwritten on every clip change whether or not it
     * matches.
     */
    String clipText;
    /**
     * Set in onCreate, which always runs before onStartCommand, so the listener can hand it to
     * LinkProcessor.
     */
    Context context;
    LinkProcessor linkProcessor;
    private static final String logTag = "Clipboard";
    public ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;

    private void showLauncherNotification(String s) {
        Intent launcherIntent = new Intent(this, TikTokScreen_Lite.class);
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Start Launcher")
                .setContentText(s)
                .setOngoing(true)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(PendingIntent.getService(this, 0, launcherIntent, 0));

        Notification notification = mBuilder.build();
        // Same id as the foreground notification, so this replaces whatever
        // showForegroundNotification posted.
        notificationManager.notify(notificationId, notification);
    }



    public Clipboard_Lite() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps the service itself as the Context that the clipboard listener passes on.
        context = this;
    }

    @Override
    public void onDestroy() {
        // clipListener stays null until onStartCommand runs, and clipboardManager is only assigned
        // there, so this guard also avoids a null clipboardManager.
        if (clipListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipListener);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Hand copied TikTok share links over for download. Each start replaces the listener of
        // the one before, so a copied link is handled once.
        if (clipListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipListener);
        }
        clipboardManager.addPrimaryClipChangedListener(clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                // getText yields null when the primary clip has no text to read; such changes are
                // ignored.
                CharSequence text = clipboardManager.getText();
                if (text == null) {
                    return;
                }
                clipText = text.toString();
                if (clipText.contains("vm.tiktok.com/")) {
                    // A new LinkProcessor is created for each matching clip.
                    linkProcessor = new LinkProcessor();
                    linkProcessor.process(context, clipText, true);
                }
            }
        });

        // Runs on every start, including a Stop start, so the foreground notification is posted
        // again before the stop check below.
        showForegroundNotification("VidBooster - On", "Copy Link to Instant Download");


        // A null intent comes from a sticky restart; it is treated as a normal start. On Stop,
        // stopSelf leads to onDestroy, which removes the listener that was just registered above.
        if (intent != null && "Stop".equals(intent.getAction())) {
            stopForeground(true);
            Log.d(logTag, "stop: ");
            stopSelf();
        }
        // START_STICKY asks the system to recreate the service after it is killed, redelivering no
        // intent.
        return Service.START_STICKY;
    }

    public void showForegroundNotification(String title, String subTitle) {
        Intent intent = new Intent(this, TikTokScreen_Lite.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every call and
        // refreshes its intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent stopIntent = new Intent(Clipboard_Lite.this, Service.class);
        stopIntent.setAction("Stop");
        PendingIntent pendingStopSelf = PendingIntent.getService(Clipboard_Lite.this, 0, stopIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        //BroadcastReceiver
        PendingIntent xPendingStopSelf;
        String CHANNEL_ONE_ID = "channel_id";
        NotificationChannel notificationChannel = null;

        // On O and later the Stop broadcast is explicit and targets NotificationReceiver_Lite.
        // Below O it is implicit, carrying only the "Stop" action, so it reaches only receivers
        // registered for that action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //NotificationReceiver sebagai broadcast receiver

            Intent xIntent = new Intent(this, NotificationReceiver_Lite.class);
            xIntent.setAction("Stop");

            // Pending Intent digunakan sebagai link/trigger ke notification service
            xPendingStopSelf = PendingIntent.getBroadcast(getApplicationContext(),0,xIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        } else {
            Intent intentStop = new Intent();
            intentStop.setAction("Stop");
            xPendingStopSelf = PendingIntent.getBroadcast(this,0,intentStop,PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The channel id is only honoured on O and later; older versions ignore it.
        Notification notification = new NotificationCompat.Builder(Clipboard_Lite.this, CHANNEL_ONE_ID)
                .setSmallIcon(R.drawable.notification_tiktok)
                .setContentTitle(title)
                .setContentText(subTitle)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColor(Color.BLACK)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setFullScreenIntent(pendingIntent, true)
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .addAction(android.R.drawable.ic_media_pause, "Stop", xPendingStopSelf)
                .build();

        // The channel must exist before startForeground posts the notification on O and later;
        // creating an existing id again leaves that channel's importance unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    "background_service",
                    importance);
            notificationChannel.setDescription("hello");
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        startForeground(notificationId, notification);

    }
    /**
     * Same two steps as the Stop branch in onStartCommand: remove the notification, then end the
     * service.
     */
    private void stopForegroundService() {

        stopForeground(true);

        stopSelf();
    }
}
