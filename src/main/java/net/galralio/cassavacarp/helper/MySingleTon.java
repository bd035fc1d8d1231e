/*
 * Keeps one shared instance, created on the first getInstance call, which screens use to enqueue
 * their Volley requests.
 */
package net.galralio.cassavacarp.helper;

import android.content.Context;

import com.android.volley.Request;

/**
 * Adds requests to the queue that CustomVolleyRequest holds.
 */
public class MySingleTon {
    private static MySingleTon mInstance;
    private Context mCtx;

    private MySingleTon(Context context) {
        // Holds the application context, so the shared instance never keeps an Activity alive.
        mCtx = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads cannot both create an instance. Every call after the first
     * ignores its context argument.
     */
    public static synchronized MySingleTon getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleTon(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQue(Request<T> request) {
        CustomVolleyRequest.getInstance(mCtx).getRequestQueue().add(request);
    }
}
