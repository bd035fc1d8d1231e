/*
 * Reads a whole file and returns its bytes as Base64 text, or an empty string if the file cannot
 * be opened or read. Chunks pass from the file through an encoding stream into memory, and the
 * text is taken only after the encoder is closed.
 */
package net.galralio.cassavacarp.image_processing;

import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ConvertToBase64 {
    private String TAG = "SDSDSDSDSDSFG";

    public String readFileAsBase64String(String path) {

        try {
            InputStream is = new FileInputStream(path);

            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The DEFAULT flags pad the output and break it into lines, so the returned text
            // contains newlines.
            final Base64OutputStream output64 = new Base64OutputStream(output, Base64.DEFAULT);

            byte[] buffer = new byte[8192];
            String resultString;
            int count;

            try {
                while ((count = is.read(buffer)) > -1) {
                    output64.write(buffer, 0, count);
                }
                // Closing the encoder writes out the last Base64 block and its padding
                output64.close();
                resultString = output.toString();
            } catch (IOException e) {
                Log.e(TAG, "Cannot read file " + path, e);
                // Set to empty string
                resultString = "";
            } finally {
                closeQuietly(is);
                closeQuietly(output64);
            }
            return resultString;

        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found " + path, e);
            return "";
        }
    }

    /**
     * Swallows any IOException, so cleanup in a finally block cannot replace the method's return
     * value with an exception.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ioe) {
            // ignore
        }
    }
}
