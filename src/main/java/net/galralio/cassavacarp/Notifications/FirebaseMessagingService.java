/*
 * Turns each incoming Firebase message that carries a notification payload into a system
 * notification on one app channel, using the ids from Constants.
 */
package net.galralio.cassavacarp.Notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import net.galralio.cassavacarp.R;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Shows the message's title and body as one notification under NOTIFICATION_ID.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Data-only messages have no notification payload, so nothing is shown for them.
        if (notification == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist before notify on Android 8 and later; creating it again with the
        // same id keeps the existing channel.
        manager.createNotificationChannel(new NotificationChannel(Constants.PUSH_NOTIFICATION, "Cassava Carp", NotificationManager.IMPORTANCE_DEFAULT));
        // The fixed id makes each new message replace the previous notification instead of adding
        // another.
        manager.notify(Constants.NOTIFICATION_ID, new NotificationCompat.Builder(this, Constants.PUSH_NOTIFICATION)
                .setSmallIcon(R.mipmap.loading_icon)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .build());
    }
}
