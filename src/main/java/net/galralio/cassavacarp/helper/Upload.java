/*
 * Sends one local file to a fixed URL as a multipart upload through the upload service library,
 * which shows a notification and retries on failure. Create it with the target URL and a context,
 * then call server_upload once per file path.
 */
package net.galralio.cassavacarp.helper;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationConfig;

public class Upload {

    private Context context;
    private String upload_url;

    public Upload(String upload_url, Context context) {
        this.upload_url = upload_url;
        this.context = context;

    }

    public void server_upload(final String path) {
        // A null path is only logged; nothing is sent and the user sees no message.
        if (path != null) {
            try {
                // A fresh random id per call keeps concurrent uploads apart in the service.
                String uploadId = UUID.randomUUID().toString();

                new MultipartUploadRequest(context, uploadId, upload_url)
                        .addFileToUpload(path, "uploaded_file")
                        .setNotificationConfig(new UploadNotificationConfig()
                                        .setRingToneEnabled(false)
                                        .setTitle("Cassava Carp")
                                        .setCompletedMessage("File Uploaded successfully")
                        )
                        .setMaxRetries(2)
                        .startUpload();

            } catch (Exception exc) {
                // Only errors raised while the request is being built or started reach this block.
                Log.d("upload_log", exc.getMessage());
                // The user is told that the file was not sent.
                Toast.makeText(context, "File not uploaded: " + exc.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            Log.d("upload_log", "please attach  file");
        }

    }
}
