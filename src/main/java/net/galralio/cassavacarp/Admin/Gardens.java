/*
 * Lists every garden the server returns in a ListView, loading on start and on each swipe-down
 * through the Fetch_gardens AsyncTask. The task first shows the refresh spinner. In the background
 * it posts to the all-gardens endpoint with no parameters, turns each garden into a map of eleven
 * string fields and stores the result in garden_Array_list. Back on the UI thread it hides the
 * spinner, sets the alert view by the shared success value and binds the maps to rows with a
 * SimpleAdapter. Tapping a row opens Garden_details with that row's shown values, unless its
 * location text is empty.
 */
package net.galralio.cassavacarp.Admin;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.JSONParser;
import net.galralio.cassavacarp.land.Garden_details;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gardens extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Written in doInBackground and read in onPostExecute. It starts at 0 and keeps the previous
     * fetch's value when a response has no readable "success" key.
     */
    int success;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView alert;
    ListView gardens_list;
    JSONParser jsonParser = new JSONParser();
    /**
     * Each fetch replaces this with a new list, and each finished fetch builds its adapter from
     * the newest list.
     */
    ArrayList<HashMap<String, String>> garden_Array_list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gardens);
        getSupportActionBar().setTitle("Gardens");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        garden_Array_list = new ArrayList<>();

        gardens_list =(ListView)findViewById(R.id.gardens_list);
        alert = (TextView)findViewById(R.id.alert);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the refresh layout so the first task starts after onCreate has
                // returned and the views exist.
                new Gardens.Fetch_gardens().execute();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void onRefresh() {
        new Gardens.Fetch_gardens().execute();
    }

    private class Fetch_gardens extends AsyncTask<Void,Void,Void> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            swipeRefreshLayout.setRefreshing(true);


        }

        @Override
        protected Void doInBackground(Void... args) {
            // The request carries no parameters, and the server returns all gardens.
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            // JSONParser makes the HTTP call here, on the AsyncTask's background thread.
            JSONObject json = jsonParser.makeHttpRequest(Controller.all_gardens, "POST", params);

            // fresh list per fetch so a refresh does not repeat earlier rows
            garden_Array_list = new ArrayList<>();

            try {

                success = json.getInt("success");
                // Only a success of 1 fills the list; any other value leaves it empty. For
                // example, success 2 gives an empty list and, in onPostExecute, hides the alert.
                if (success == 1) {

                    // Every element must carry all eleven keys read below. getString throws on a
                    // missing key, which stops the loop and keeps only the gardens added before
                    // that element.
                    JSONArray gardens_array = json.getJSONArray("gardens");

                    for(int i = 0; i < gardens_array.length(); i++){
                        JSONObject obj = gardens_array.getJSONObject(i);

                        String garden_id = obj.getString("garden_id");
                        String garden_name = obj.getString("garden_name");
                        String planted_crop_quatity = obj.getString("planted_crop_quatity");
                        String land_size = obj.getString("land_size");
                        String location = obj.getString("location");
                        String variety_name = obj.getString("variety_name");
                        String date_of_planting = obj.getString("date_of_planting");
                        String date_of_harvest = obj.getString("date_of_harvest");
                        String season_period = obj.getString("season_period");
                        String cassava_type = obj.getString("cassava_type");
                        String land_name = obj.getString("land_name");

                        // The map keys match the JSON names and the columns array in
                        // onPostExecute, so renaming one key means renaming it in all three
                        // places.
                        HashMap<String, String> gardens = new HashMap<>();

                        gardens.put("garden_id", garden_id);
                        gardens.put("garden_name", garden_name);
                        gardens.put("planted_crop_quatity", planted_crop_quatity);
                        gardens.put("land_size", land_size);
                        gardens.put("location", location);
                        gardens.put("variety_name", variety_name);
                        gardens.put("date_of_planting", date_of_planting);
                        gardens.put("date_of_harvest", date_of_harvest);
                        gardens.put("season_period",season_period);
                        gardens.put("cassava_type",cassava_type);
                        gardens.put("land_name", land_name);

                        garden_Array_list.add(gardens);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            swipeRefreshLayout.setRefreshing(false);

            // Only a success of 0 makes the alert view visible; a later load hides it again.
            if(success == 0){
                alert.setVisibility(View.VISIBLE);
            } else {
                alert.setVisibility(View.GONE);
            }
            // columns and the id array in the next statement pair up by index, eleven entries
            // each: columns[i] is shown in the view with the i-th id, so "location" goes to
            // R.id.location.
            String [] columns = {"garden_id","garden_name","planted_crop_quatity","land_size","location","variety_name","date_of_planting","date_of_harvest","season_period","cassava_type","land_name"};
            // creating the list adapter
            SimpleAdapter simple = new SimpleAdapter(getApplicationContext(), garden_Array_list, R.layout.custom_garden_list, columns, new int[]{R.id.garden_id, R.id.garden_name, R.id.planted_crop_quatity, R.id.land_size, R.id.location, R.id.variety_name, R.id.date_of_planting, R.id.date_of_harvest, R.id.season_period, R.id.cassava_type, R.id.land_name});

            // Each fetch installs a new adapter in place of the old one rather than updating it.
            gardens_list.setAdapter(simple);

            // The listener is set again after every fetch. It reads only the tapped row's views,
            // so it does not depend on the list.
            gardens_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    TextView location = (TextView)view.findViewById(R.id.location);

                    // An empty location text, including a garden whose server value was an empty
                    // string, shows the toast instead of opening the details.
                    if(!location.getText().toString().equals("")){
                        TextView garden_name = (TextView)view.findViewById(R.id.garden_name);
                        TextView variety_name = (TextView)view.findViewById(R.id.variety_name);
                        TextView date_of_planting = (TextView)view.findViewById(R.id.date_of_planting);
                        TextView date_of_harvest = (TextView)view.findViewById(R.id.date_of_harvest);
                        TextView season_period = (TextView)view.findViewById(R.id.season_period);
                        TextView cassava_type = (TextView)view.findViewById(R.id.cassava_type);
                        TextView land_name = (TextView)view.findViewById(R.id.land_name);

                        Intent intent = new Intent(getApplicationContext(), Garden_details.class);

                        intent.putExtra("location", location.getText().toString());
                        intent.putExtra("garden_name", garden_name.getText().toString());
                        intent.putExtra("variety_name", variety_name.getText().toString());
                        // The extra key here is "planting_date", not the map key
                        // "date_of_planting", so Garden_details receives the date under this name.
                        intent.putExtra("planting_date", date_of_planting.getText().toString());
                        intent.putExtra("date_of_harvest", date_of_harvest.getText().toString());
                        intent.putExtra("season_period", season_period.getText().toString());
                        intent.putExtra("cassava_type", cassava_type.getText().toString());
                        intent.putExtra("land_name", land_name.getText().toString());
                        startActivity(intent);

                    }else{
                        Toast.makeText(getApplicationContext(), "Garden Location Co-ordinates missing", Toast.LENGTH_LONG).show();
                    }

                }
            });


        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
