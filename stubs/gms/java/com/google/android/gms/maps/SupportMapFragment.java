// Stand-in for Google Play services (they need the Play services app, absent here).
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A fragment with a plain, solid-coloured view in place of the map, in which its one GoogleMap
 * writes its markers as text.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new TextView(inflater.getContext());
        map.view.setBackgroundColor(Color.rgb(200, 230, 201));
        map.view.setTextColor(Color.rgb(33, 33, 33));
        map.view.setPadding(32, 32, 32, 32);
        return map.view;
    }

    /**
     * Like Play services, the callback runs later on the main thread, not inside this call.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
