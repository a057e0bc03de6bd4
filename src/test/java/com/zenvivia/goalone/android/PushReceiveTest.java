/*
 * Sends a Parse push-receive broadcast to the app's own package, carrying a JSON payload with a
 * title and an alert, and then reads the notifications Robolectric recorded. Exactly one must be
 * shown, with the payload's title as its title and its alert as its text.
 */
package com.zenvivia.goalone.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** A push that Parse routes to the app's receiver shows a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiveTest extends AppTest {

    @Test
    public void showsThePushTitleAndAlert() throws Exception {
        startParse();
        app().sendBroadcast(new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE).setPackage(app().getPackageName())
                .putExtra(ParsePushBroadcastReceiver.KEY_PUSH_DATA, "{\"title\":\"Match day\",\"alert\":\"Kick-off at 8\"}"));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // notification manager is read.
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Match day", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Kick-off at 8", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
