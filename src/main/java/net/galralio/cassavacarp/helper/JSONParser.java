/*
 * Encodes the name-value pairs once, then either writes them as a form body when the method is
 * exactly POST, or appends them to the URL for any other method. The reply is read line by line
 * into one string and parsed as a single JSON object.
 */
package net.galralio.cassavacarp.helper;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends form parameters to a URL and reads the reply as one JSON object. It blocks, so callers run
 * it off the main thread. Any failure gives an empty JSONObject.
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder query = new StringBuilder();
            // For example, the pairs (a, "x y") and (b, "1") give a=x+y&b=1, since URLEncoder
            // turns a space into +.
            for (NameValuePair pair : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }

            HttpURLConnection conn;
            // Only the exact string POST sends a body; "post" or "GET" take the URL branch.
            if (method.equals("POST")) {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            } else {
                if (query.length() > 0) {
                    // Uses & when the URL already has a query: p?x=1 with a=2 becomes p?x=1&a=2.
                    url += (url.contains("?") ? "&" : "?") + query;
                }
                conn = (HttpURLConnection) new URL(url).openConnection();
            }

            // getInputStream throws for an HTTP error status, so such replies end in the catch.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder reply = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                reply.append(line).append('\n');
            }
            reader.close();
            conn.disconnect();

            // The reply must be a single object; a top-level array throws here and gives the empty
            // result.
            return new JSONObject(reply.toString());
        } catch (Exception e) {
            Log.e("JSON Parser", "Error: " + e.toString());
            return new JSONObject();
        }
    }
}
