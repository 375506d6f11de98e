/*
 * Handles the "Stop" broadcast sent by the foreground notification's button and ignores every
 * other action. It sets the "Auto" preference to false and stops Clipboard_Lite. When
 * TikTokScreen_Lite's static handler exists, it also sends that handler a message.
 */
package com.daldelin.videodownloaderlite.TikTok_Lite.Service_Lite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.daldelin.videodownloaderlite.CommonClass_Lite.Application_Lite;
import com.daldelin.videodownloaderlite.TikTok_Lite.Screen_Lite.TikTokScreen_Lite;

public class NotificationReceiver_Lite extends BroadcastReceiver {


    String stopAction = "Stop";
    String autoAction = "Auto";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (stopAction.equals(intent.getAction())) {
            // The flag is written before the service is stopped, so it is already false when the
            // screen receives the message below.
            Application_Lite.getInstance().getPreferences().putBoolean(autoAction, false);
            Intent cIntent = new Intent(context, Clipboard_Lite.class);
            context.stopService(cIntent);
            // When the handler is null, only the preference and the service are changed.
            if (TikTokScreen_Lite.messageHandler != null) {
                try {
                    Message message = new Message();
                    message.what = 200;
                    TikTokScreen_Lite.messageHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
