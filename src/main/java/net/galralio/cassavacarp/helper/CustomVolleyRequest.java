package net.galralio.cassavacarp.helper;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley queue, made on first use from the application context.
 * MySingleTon adds to the same queue.
 */
public class CustomVolleyRequest {
    private static CustomVolleyRequest mInstance;
    private RequestQueue requestQueue;

    private CustomVolleyRequest(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized CustomVolleyRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CustomVolleyRequest(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
