/*
 * Delivers a message to the app's messaging service as a received intent, and checks that the
 * notification it posts under Constants.NOTIFICATION_ID carries the message's title and body.
 */
package net.galralio.cassavacarp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.galralio.cassavacarp.Notifications.Constants;
import net.galralio.cassavacarp.Notifications.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void receivedMessageShowsItsTitleAndBody() {
        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
        // The title and body go under the keys the messaging library reads for a notification, and
        // the intent carries the receive action that handleIntent treats as an incoming message,
        // so the service's own handling runs.
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "New response");
        data.putString("gcm.n.body", "An expert answered your query");
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(data));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under the app's fixed id from the shadow notification
        // manager.
        Notification shown = shadowOf(manager).getNotification(Constants.NOTIFICATION_ID);
        assertEquals("New response", shadowOf(shown).getContentTitle().toString());
        assertEquals("An expert answered your query", shadowOf(shown).getContentText().toString());
    }
}
