/*
 * Collects the garden form, maps each spinner choice back to a server id, and posts the whole
 * garden in one request. onCreate starts three independent fetches, one per spinner, through the
 * shared fetch_list. They can return in any order, and each replaces only its own lists and
 * adapter. The click handler needs all three spinners filled before it can read ids by position.
 * Any reply message appears as a toast, a reply with success 1 goes back to the garden list, and
 * network failures go to Network_Connection.
 */
package net.galralio.cassavacarp.land;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.MySingleTon;
import net.galralio.cassavacarp.helper.Network_Connection;
import net.galralio.cassavacarp.helper.SharedPref;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for registering a garden on one of the farmer's lands. The land, variety and season spinners
 * are filled from the server when the screen opens.
 */
public class Register_Garden extends AppCompatActivity implements View.OnClickListener {
    EditText garden_name, planted_crop_quatity, cassava_type, date_of_planting, date_of_harvest;
    Spinner land, variety, season;
    Button register_garden_btn;
    /**
     * Source of the endpoint URLs used in onCreate and onClick.
     */
    Controller controller = new Controller();
    /**
     * Ids and names are kept in parallel lists; a spinner position indexes both.
     */
    ArrayList<String> land_ids = new ArrayList<>(), land_names = new ArrayList<>();
    ArrayList<String> variety_ids = new ArrayList<>(), variety_names = new ArrayList<>();
    ArrayList<String> season_ids = new ArrayList<>(), season_periods = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register__garden);
        getSupportActionBar().setTitle("Garden Registration");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        garden_name = (EditText) findViewById(R.id.garden_name);
        planted_crop_quatity = (EditText) findViewById(R.id.planted_crop_quatity);
        cassava_type = (EditText) findViewById(R.id.cassava_type);
        date_of_planting = (EditText) findViewById(R.id.date_of_planting);
        date_of_harvest = (EditText) findViewById(R.id.date_of_harvest);
        land = (Spinner) findViewById(R.id.land);
        variety = (Spinner) findViewById(R.id.variety);
        season = (Spinner) findViewById(R.id.season);
        register_garden_btn = (Button) findViewById(R.id.register_garden_btn);
        register_garden_btn.setOnClickListener(this);

        HashMap<String, String> land_params = new HashMap<>();
        // The farmer id comes from the user that login stored in SharedPref, so lands are
        // requested for the logged-in farmer.
        land_params.put("farmer_id", new SharedPref(getApplicationContext()).getUserDetails().getUser_id());
        fetch_list(controller.FETCH_LAND_URL, land_params, "land_details", "land_id", "land_name", land_ids, land_names, land);
        // Varieties and seasons send no parameters; the empty map is still returned as is by
        // getParams.
        fetch_list(controller.GET_CROP_VARIEY, new HashMap<String, String>(), "varieties", "variety_id", "variety_name", variety_ids, variety_names, variety);
        fetch_list(controller.GET_SEASONS, new HashMap<String, String>(), "seasons", "season_id", "season_period", season_ids, season_periods, season);
    }

    /**
     * Posts params to url, reads the array under key from the reply object and fills the spinner
     * with each element's name_key, keeping its id_key in ids.
     */
    private void fetch_list(String url, final HashMap<String, String> params, final String key, final String id_key,
                            final String name_key, final ArrayList<String> ids, final ArrayList<String> names, final Spinner spinner) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Clearing first means a repeated reply replaces the entries instead of appending
                // to them, which keeps spinner positions matched to ids.
                ids.clear();
                names.clear();
                try {
                    // Example: {"varieties":[{"variety_id":"7","variety_name":"V1"}]} gives
                    // variety_ids ["7"] and variety_names ["V1"], and picking position 0 later
                    // posts variety_id 7.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray(key);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ids.add(object.getString(id_key));
                        names.add(object.getString(name_key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is built after the loop. Until a reply arrives the spinner has no
                // adapter and no selected position, which onClick checks.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(Register_Garden.this, android.R.layout.simple_spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // There is no retry, so the spinner stays empty and the form is refused until the
                // screen is opened again.
                new Network_Connection(error, Register_Garden.this).Alert();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the POST body and form-encodes the map.
                return params;
            }
        };
        MySingleTon.getInstance(Register_Garden.this).addToRequestQue(request);
    }

    @Override
    public void onClick(View view) {
        // Values are read once and captured as finals, so edits made after the tap do not change
        // the queued request.
        final String name = garden_name.getText().toString();
        final String quantity = planted_crop_quatity.getText().toString();
        final String type = cassava_type.getText().toString();
        final String planting = date_of_planting.getText().toString();
        final String harvest = date_of_harvest.getText().toString();

        // Every field is required; an empty spinner (nothing fetched) has no selected position.
        if (name.isEmpty() || quantity.isEmpty() || type.isEmpty() || planting.isEmpty() || harvest.isEmpty()
                || land.getSelectedItemPosition() < 0 || variety.getSelectedItemPosition() < 0
                || season.getSelectedItemPosition() < 0) {
            Toast.makeText(Register_Garden.this, "Fill in all the fields", Toast.LENGTH_SHORT).show();
            return;
        }
        // Positions index the id lists that fetch_list filled; choosing the second land, for
        // example, sends land_ids.get(1).
        final String land_id = land_ids.get(land.getSelectedItemPosition());
        final String variety_id = variety_ids.get(variety.getSelectedItemPosition());
        final String season_id = season_ids.get(season.getSelectedItemPosition());

        // Indeterminate and not cancelable, it blocks the form until one of the listeners
        // dismisses it, so the same garden is not submitted twice.
        final ProgressDialog progressDialog = ProgressDialog.show(Register_Garden.this, null, "saving wait..", true, false);
        StringRequest request = new StringRequest(Request.Method.POST, controller.REGISTER_GARDEN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first so that it closes whatever the reply holds, including unparsable
                // JSON.
                progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    // A reply without success throws JSONException, which is only logged, so no
                    // toast appears.
                    int success = json.getInt("success");
                    // The server's message appears for both outcomes, but only success 1 leaves
                    // the form.
                    Toast.makeText(Register_Garden.this, json.getString("message"), Toast.LENGTH_LONG).show();
                    if (success == 1) {
                        // Garden fetches only in onCreate, so it is started afresh; CLEAR_TOP
                        // finishes the Garden below this form instead of stacking a second one.
                        Intent intent = new Intent(getApplicationContext(), Garden.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the form stays filled in, so the user can tap again to retry.
                progressDialog.dismiss();
                new Network_Connection(error, Register_Garden.this).Alert();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // farmer_id is read from SharedPref again when Volley builds the body, not
                // captured at the tap.
                params.put("farmer_id", new SharedPref(getApplicationContext()).getUserDetails().getUser_id());
                params.put("land_id", land_id);
                params.put("variety_id", variety_id);
                params.put("season_id", season_id);
                params.put("garden_name", name);
                params.put("planted_crop_quatity", quantity);
                params.put("cassava_type", type);
                params.put("date_of_planting", planting);
                params.put("date_of_harvest", harvest);
                return params;
            }
        };
        MySingleTon.getInstance(Register_Garden.this).addToRequestQue(request);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
