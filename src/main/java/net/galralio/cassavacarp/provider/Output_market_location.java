/*
 * Shows one market on a map from two intent extras: location, a "lat,long" string, and
 * market_name. onCreate splits the string into LAT and LONG and asks the map fragment for its map.
 * The fragment later calls onMapReady on the main thread, which parses both parts, drops a titled
 * marker and centres the camera there at zoom 14.
 */
package net.galralio.cassavacarp.provider;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import net.galralio.cassavacarp.R;

public class Output_market_location extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    String location,LAT,LONG,market_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_output_market_location);

        location = getIntent().getStringExtra("location");
        market_name = getIntent().getStringExtra("market_name");

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Needs a comma: "0.3,32.5" gives LAT "0.3" and LONG "32.5". Without a comma, index 1
        // throws, and a missing extra throws on split. This runs before onMapReady, because the
        // map callback is delivered later.
        String[] fine_location = location.split(",");
        LAT = fine_location[0];
        LONG = fine_location[1];
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Add a marker at the market location and move the camera there.
        LatLng market_location = new LatLng(Double.valueOf(LAT), Double.valueOf(LONG));
        // Double.valueOf throws NumberFormatException on text that is not a number, such as "
        // 32.5x".
        mMap.addMarker(new MarkerOptions().position(market_location).title("Output Market "+market_name));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(LAT), Double.valueOf(LONG)), 14.0f));
    }
}
