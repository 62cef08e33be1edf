/*
 * Sends the delayed-notification broadcast straight to DelayNotificationReceiver, with no activity
 * started, and reads what NotificationManager holds afterwards. The posted notification is checked
 * for title, text, a channel named after the app, and a content intent that opens TankActivity. An
 * empty broadcast, or TankActivity on top of the running task, must post nothing.
 */
package com.st.tank;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DelayNotificationReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Sends the broadcast as the game's alarm does; TankActivity is never started here. */
    private List<Notification> send(boolean withExtras) {
        Intent intent = new Intent(app, DelayNotificationReceiver.class);
        if (withExtras) {
            // Every extra is a string, the id and icon included; the channel id expected below
            // equals the package name passed here.
            intent.putExtra("id", "3")
                    .putExtra("icon", String.valueOf(android.R.drawable.star_on))
                    .putExtra("msg", "Your tank is repaired")
                    .putExtra("app_name", "Tank")
                    .putExtra("package_name", app.getPackageName());
        }
        app.sendBroadcast(intent);
        // Idling the main looper runs the receiver's onReceive before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void broadcastPostsANotificationThatOpensTheGame() {
        List<Notification> posted = send(true);

        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Tank", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your tank is repaired", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getPackageName(), notification.getChannelId());
        assertEquals("Tank", manager.getNotificationChannel(app.getPackageName()).getName().toString());
        // The content intent is a PendingIntent; its saved intent must name TankActivity, so
        // tapping the notification opens the game.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TankActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void nothingIsPostedWhenTheGameIsInFrontOrTheBroadcastIsEmpty() {
        assertTrue(send(false).isEmpty());

        // The receiver is expected to read the top activity of the running tasks and post nothing
        // when that activity is TankActivity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, TankActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        assertTrue(send(true).isEmpty());
    }
}
