// Stand-in for Google Play services (they need the Play services app, absent here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Where a camera move goes: a target and a zoom level.
 */
public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
