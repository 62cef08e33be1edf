/*
 * Receives a broadcast and posts a local notification built from its extras, unless the app's
 * package is already the top activity. The extras "id", "icon", "msg", "app_name" and
 * "package_name" are read as CharSequences; id and icon must be numeric strings. Tapping the
 * notification opens TankActivity.
 */
package com.st.tank;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.List;

public class DelayNotificationReceiver extends BroadcastReceiver {
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle bundle = intent.getExtras();
        // A broadcast with no extras does nothing.
        if (bundle != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is requested. On newer Android versions this list covers only the
            // caller's own tasks.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
                if (runningTaskInfos.size() > 0) {
                    // When the app is already in front, the notification is skipped so the player
                    // is not alerted while playing.
                    if (runningTaskInfos.get(0).topActivity.getPackageName().equals(bundle.getCharSequence("package_name"))){
                        Log.e("testerr:", "app is running!");
                        return;
                    }
                }
            Intent openIntent = new Intent(context, TankActivity.class);
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so only
            // the newest one stays valid.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            Notification notification = null;
            // Package name and application name serve as the notification channel's ID and label.
            String channelId = AppHelper.getPackageName();
            CharSequence channelName = AppHelper.getApplicationName();
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // A missing extra throws NullPointerException here, and a non-numeric one throws
            // NumberFormatException, so no notification is posted.
            int id = Integer.parseInt(bundle.getCharSequence("id").toString());
            int icon = Integer.parseInt(bundle.getCharSequence("icon").toString());
            String msg = bundle.getCharSequence("msg").toString();
            String appName = bundle.getCharSequence("app_name").toString();
            // Android O and later require a channel, and sound is set on the channel. Re-creating
            // an existing channel ID does not change its sound or importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        channelName, importance);
                channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI,Notification.AUDIO_ATTRIBUTES_DEFAULT);
                manager.createNotificationChannel(channel);
                notification = new Notification.Builder(context, channelId)
                        .setContentTitle(appName)
                        .setContentText(msg)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(icon)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .build();

            } else {
                // Before Android O, sound and lights are set on the notification itself through
                // its defaults.
                notification = new NotificationCompat.Builder(context)
                        .setContentTitle(appName)
                        .setContentText(msg)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(icon)
                        .setContentIntent(pendingIntent)
                        .setDefaults(Notification.DEFAULT_SOUND| Notification.DEFAULT_LIGHTS)
                        .setAutoCancel(true)
                        .build();
            }
            // Posting with an id that is already showing replaces that notification instead of
            // adding a new one.
            manager.notify(id, notification);
        }
    }
}
