// Stand-in for net.gotev.uploadservice (no version is served here): only the members helper/Upload.java calls.
package net.gotev.uploadservice;

/**
 * Notification settings for an upload. The stand-in keeps them but shows no notification.
 */
public class UploadNotificationConfig {
    boolean ringToneEnabled = true;
    String title;
    String completedMessage;

    public UploadNotificationConfig setRingToneEnabled(boolean enabled) {
        ringToneEnabled = enabled;
        return this;
    }

    public UploadNotificationConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public UploadNotificationConfig setCompletedMessage(String message) {
        completedMessage = message;
        return this;
    }
}
