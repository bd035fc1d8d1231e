// Stand-in for net.gotev.uploadservice (no version is served here): only the members helper/Upload.java calls.
package net.gotev.uploadservice;

import android.content.Context;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Sends one file as a multipart/form-data POST on a background thread, trying again up to
 * maxRetries times when a try fails (an exception or an HTTP status of 400 or more).
 */
public class MultipartUploadRequest {
    private final String uploadId;
    private final String url;
    private String path;
    private String fieldName;
    private UploadNotificationConfig notificationConfig;
    private int maxRetries;

    public MultipartUploadRequest(Context context, String uploadId, String url) {
        this.uploadId = uploadId;
        this.url = url;
    }

    public MultipartUploadRequest addFileToUpload(String path, String fieldName) {
        this.path = path;
        this.fieldName = fieldName;
        return this;
    }

    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
        notificationConfig = config;
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public String startUpload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int attempt = 0; attempt <= maxRetries; attempt++) {
                    try {
                        int code = send();
                        Log.d("upload_log", uploadId + " answered " + code);
                        if (code < 400) {
                            return;
                        }
                    } catch (Exception e) {
                        Log.d("upload_log", uploadId + " failed: " + e);
                    }
                }
            }
        }).start();
        return uploadId;
    }

    private int send() throws Exception {
        File file = new File(path);
        String boundary = "----" + uploadId;
        String type = URLConnection.guessContentTypeFromName(file.getName());
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes("--" + boundary + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + file.getName() + "\"\r\n");
            out.writeBytes("Content-Type: " + (type != null ? type : "application/octet-stream") + "\r\n\r\n");
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.close();
            return conn.getResponseCode();
        } finally {
            conn.disconnect();
        }
    }
}
