package net.galralio.cassavacarp.land;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import net.galralio.cassavacarp.R;

/**
 * Shows one garden from the extras set by Garden and Gardens, with its "lat,long" location as a
 * marker on a map.
 */
public class Garden_details extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    String location, LAT, LONG, garden_name;
    TextView variety_name, planting_date, date_of_harvest, season_period, cassava_type, land_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garden_details);

        location = getIntent().getStringExtra("location");
        garden_name = getIntent().getStringExtra("garden_name");
        getSupportActionBar().setTitle(garden_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        variety_name = (TextView) findViewById(R.id.variety_name);
        planting_date = (TextView) findViewById(R.id.planting_date);
        date_of_harvest = (TextView) findViewById(R.id.date_of_harvest);
        season_period = (TextView) findViewById(R.id.season_period);
        cassava_type = (TextView) findViewById(R.id.cassava_type);
        land_name = (TextView) findViewById(R.id.land_name);

        variety_name.setText(getIntent().getStringExtra("variety_name"));
        planting_date.setText(getIntent().getStringExtra("planting_date"));
        date_of_harvest.setText(getIntent().getStringExtra("date_of_harvest"));
        season_period.setText(getIntent().getStringExtra("season_period"));
        cassava_type.setText(getIntent().getStringExtra("cassava_type"));
        land_name.setText(getIntent().getStringExtra("land_name"));

        // The callers only open this screen for a non-empty location, given as "lat,long".
        String[] fine_location = location.split(",");
        LAT = fine_location[0];
        LONG = fine_location[1];

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Add a marker at the garden location and move the camera there.
        LatLng garden_location = new LatLng(Double.valueOf(LAT), Double.valueOf(LONG));
        mMap.addMarker(new MarkerOptions().position(garden_location).title("Garden " + garden_name));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(garden_location, 14.0f));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
