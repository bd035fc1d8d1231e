// Stand-in for Google Play services (they need the Play services app, absent here).
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws no map; it keeps the markers added and where the camera was last sent, and writes each
 * marker's title and position into the fragment's view.
 */
public class GoogleMap {
    public final List<MarkerOptions> markers = new ArrayList<>();
    public LatLng cameraTarget;
    public float cameraZoom;
    TextView view;

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        view.append(options.getTitle() + " (" + options.getPosition().latitude + ", " + options.getPosition().longitude + ")\n");
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }
}
