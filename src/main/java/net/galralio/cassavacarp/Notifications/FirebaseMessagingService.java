package net.galralio.cassavacarp.Notifications;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Hooks the app into Firebase Cloud Messaging so that it receives message callbacks.
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
