/*
 * Lets a farmer enter a land's name, address and size, fills in the device's last known position,
 * and posts the record to the server. On start, resume and restart it checks fine-location
 * permission and either asks for it or queries the fused location client. That client's callback
 * fills the location field and closes the blocking dialog opened in onCreate. The register button
 * runs a background task that sends the form, shows the server's message, and moves on to the land
 * list for the same farmer.
 */
package net.galralio.cassavacarp.land;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.JSONParser;
import net.galralio.cassavacarp.helper.SharedPref;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewLand extends AppCompatActivity {
    EditText land_name,addrs,land_size,location;
    Button register_land_btn;
    JSONParser jsonParser = new JSONParser();
    Controller controller = new Controller();
    private String message;
    LocationManager  locationManager;
    double longitudeNetwork;
    double latitudeNetwork;
    ProgressDialog locationDialog;
    /**
     * Sent with the permission request and matched in onRequestPermissionsResult to recognise its
     * reply.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;



    private FusedLocationProviderClient mFusedLocationClient;
    protected Location mLastLocation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_land);
        getSupportActionBar().setTitle("Land Registration");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

       // Not cancelable; it is dismissed when a getLastLocation request completes, whether it
       // succeeds or fails, or when the location permission is denied.
       locationDialog=ProgressDialog.show(this, null, "fetching your current location..", false, false);

        land_name = (EditText) findViewById(R.id.land_name);
        addrs = (EditText) findViewById(R.id.address);
        land_size = (EditText) findViewById(R.id.land_size);
        location = (EditText) findViewById(R.id.location);
        register_land_btn = (Button) findViewById(R.id.register_land_btn);
        register_land_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arguments go in the constructor's order of name, size, address, not the order
                // the fields sit in the form. The task also copies the location field while it is
                // constructed here, at the moment of the tap.
                new Register_land(land_name.getText().toString(),land_size.getText().toString(),addrs.getText().toString()).execute();
            }
        });

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Only a warning: the location lookup in onStart runs whether or not location is on. "Yes"
        // opens the system location settings screen.
        if (!isLocationEnabled(AddNewLand.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AddNewLand.this);
            builder.setTitle("GPS Not Found");
            builder.setMessage("Please Swicth on Gps To get Location");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                }
            });
            builder.setNegativeButton("No",null);
            AlertDialog alert=builder.create();
            alert.show();

        }
    }

    /**
     * From API 19 this reads the location mode and counts anything but off as enabled, with a
     * missing setting counted as disabled. Older versions read the allowed-providers list and
     * count a non-empty list as enabled.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        }else{
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * onStart, onResume and onRestart run the same check. A fresh launch passes through onStart
     * then onResume, so the lookup or prompt runs twice; returning from another screen runs all
     * three.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!checkPermissions()) {
            requestPermissions();
        } else {
            getLastLocation();
        }
    }

    /**
     * Asks for the provider's cached position, which can be null when none has been recorded. A
     * null or failed result only closes the dialog and logs, leaving the field unchanged. The
     * listener is bound to this activity, so it is dropped when the activity stops.
     */
    @SuppressWarnings("MissingPermission")
    private void getLastLocation() {
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            mLastLocation = task.getResult();
                            locationDialog.dismiss();
                            // Written as latitude, comma, longitude, e.g. 1.5,32.25. The task
                            // later sends this exact text as "location".
                            location.setText(mLastLocation.getLatitude()+","+mLastLocation.getLongitude());


                        } else {
                            locationDialog.dismiss();
                            Log.w("LOC", "getLastLocation:exception", task.getException());

                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!checkPermissions()) {
            requestPermissions();
        } else {
            getLastLocation();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!checkPermissions()) {
            requestPermissions();
        } else {
            getLastLocation();
        }
    }

    /**
     * Only fine location is checked, matching the single permission that
     * startLocationPermissionRequest asks for.
     */
    private boolean checkPermissions() {
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    private void startLocationPermissionRequest() {
        ActivityCompat.requestPermissions(AddNewLand.this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_PERMISSIONS_REQUEST_CODE);

    }

    /**
     * Both branches make the same request; the rationale flag only changes what is logged.
     */
    private void requestPermissions() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);

        if (shouldProvideRationale) {
            Log.i("PERM", "Displaying permission rationale to provide additional context.");



            startLocationPermissionRequest();

        } else {
            Log.i("PERM", "Requesting permission");
            startLocationPermissionRequest();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("PERM", "onRequestPermissionResult");
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            // An empty result means the request was interrupted. A denial only closes the location
            // dialog, so the field stays empty.
            if (grantResults.length <= 0) {
                Log.i("PERM", "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Once granted, the lookup runs at once and its callback closes the dialog.
                getLastLocation();
            } else {
                locationDialog.dismiss();
            }
        }
     }

    //AsyncTask to add new land

    private class Register_land extends AsyncTask<Void,Void,Void> {
        /**
         * LOCATION is filled from the form when the task object is created, while name, address
         * and size come through the constructor.
         */
        String name,address,size,LOCATION = location.getText().toString();
        private ProgressDialog progressDialog;

        public Register_land(String land_name, String land_size,String address) {
            this.name = land_name;
            this.size = land_size;
            this.address = address;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AddNewLand.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("saving wait..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... args) {
            // Sent as POST form pairs. farmer_id comes from the launching intent when present,
            // otherwise from the stored logged-in user, so one screen serves both another farmer's
            // land and the user's own.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("address", address));
            params.add(new BasicNameValuePair("land_size", size));
            params.add(new BasicNameValuePair("land_name", name));
            params.add(new BasicNameValuePair("location", LOCATION));
            String farmer_id = getIntent().getStringExtra("farmer_id");
            params.add(new BasicNameValuePair("farmer_id", farmer_id != null ? farmer_id : new SharedPref(getApplicationContext()).getUserDetails().getUser_id()));


            JSONObject json = jsonParser.makeHttpRequest(
                    controller.REGISTER_LAND_URL, "POST", params);

            try {
                json.getInt("success");
                // Only the message is kept, for the toast. If a key is missing the exception is
                // printed and message keeps whatever it held before.
                message = json.getString("message");

                }catch(JSONException e){
                    e.printStackTrace();
                }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            progressDialog.dismiss();
            Toast.makeText(AddNewLand.this,message,Toast.LENGTH_LONG).show();
            land_name.setText("");
            addrs.setText("");
            land_size.setText("");
            location.setText("");

            Intent intent = new Intent(AddNewLand.this,AvaiableLand.class);
            intent.putExtra("farmer_id", getIntent().getStringExtra("farmer_id"));
            startActivity(intent);
            finish();

        }
    }

    /**
     * The Up arrow acts like Back, closing this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
