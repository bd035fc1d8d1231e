/*
 * Holds the fixed notification id and channel id used for push messages.
 */
package net.galralio.cassavacarp.Notifications;

public class Constants {

    public static final int NOTIFICATION_ID = 235;
    public static final String PUSH_NOTIFICATION=
            "pushnotification";

}
