/*
 * Maps a Volley failure to one of three messages and shows it to the user. Callers build a new
 * instance for each failure and call Alert right away.
 */
package net.galralio.cassavacarp.helper;

import android.app.Activity;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Tells the user, through an AlertMessage, why a Volley request failed.
 */
public class Network_Connection {
    private VolleyError error;
    private Activity activity;

    public Network_Connection(VolleyError error, Activity activity) {
        this.error = error;
        this.activity = activity;
    }

    public void Alert() {
        String message;
        if (error instanceof NoConnectionError) {
            message = "No internet connection. Please check your connection and try again.";
        } else if (error instanceof TimeoutError) {
            message = "The connection timed out. Please try again.";
        } else {
            message = "Server error. Please try again later.";
        }
        new AlertMessage(activity, message).createNotification();
    }
}
