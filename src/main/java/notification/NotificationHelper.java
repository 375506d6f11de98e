/*
 * Builds and posts an auto-cancelling notification whose tap starts the given activity. On Android
 * O and later, the channel is created before posting. Every call uses the same notification id, so
 * a new call replaces one that is still shown instead of adding a second.
 */
package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Posts the app's reminder notification, whose tap opens the given activity.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "reminder";
    private static final int NOTIFICATION_ID = 1;

    public static void showNotification(String title, String text, int icon, Context context, Class<?> activityClass) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminder", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, activityClass);
        // With request code 0 and FLAG_UPDATE_CURRENT, a call for the same activity reuses its
        // existing PendingIntent and updates its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
