/*
 * Sends one POST through the app's shared Volley queue, parses the "land_details" array into row
 * maps, and binds them to the list with a SimpleAdapter. The first load is posted to the refresh
 * layout, and every pull repeats the same request, clearing the shared list first. Tapping a row
 * opens the gardens of that land; the menu opens land registration or the full garden list,
 * closing this screen.
 */
package net.galralio.cassavacarp.land;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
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
 * Lists a farmer's land from the server (the "farmer_id" extra, else the logged-in farmer's);
 * pulling down reloads it.
 */
public class AvaiableLand extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    ListView land;
    Controller controller = new  Controller();
    /**
     * One map per land, keyed by the names in the adapter's "from" array. The same list object is
     * reused across reloads.
     */
    ArrayList<HashMap<String,String>> list;
    SwipeRefreshLayout swipeRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avaiable_land);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Land");
        land = (ListView) findViewById(R.id.land_listview);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        list = new ArrayList<HashMap<String, String>>();
         // Queued on the view's message loop so it runs after layout, when setRefreshing(true) can
         // show the spinner.
         swipeRefreshLayout.post(new Runnable() {
             @Override
             public void run() {
                 fetch_land();

             }
         });


    }

    private void fetch_land() {
        swipeRefreshLayout.setRefreshing(true);
        StringRequest request = new StringRequest(Request.Method.POST, controller.FETCH_LAND_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Cleared first so a reload replaces rows instead of appending. If parsing
                    // fails midway, the rows added before the error remain in the list.
                    list.clear();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("land_details");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject land_details = jsonArray.getJSONObject(i);
                        String land_id = land_details.getString("land_id");
                        String address = land_details.getString("address");
                        // The size gets " Acres" appended for display, e.g. "2.5" becomes "2.5
                        // Acres".
                        String size = land_details.getString("land_size") + " Acres";


                        HashMap<String, String> land_list = new HashMap<>();
                        land_list.put("land_id", land_id);
                        land_list.put("address", address);
                        land_list.put("land_size", size);
                        land_list.put("land_name", land_details.getString("land_name"));
                        land_list.put("location", land_details.getString("location"));
                        list.add(land_list);
                    }

                    swipeRefreshLayout.setRefreshing(false);
                    String[] from = {"land_id", "land_name", "address", "land_size", "location"};
                    // A new adapter is built on every load. from[k] fills the view with the id at
                    // index k, so the two arrays must stay in step.
                    SimpleAdapter adapter = new SimpleAdapter(
                            AvaiableLand.this,
                            list, R.layout.custom_land_view,
                            from, new int[] { R.id.land_id,R.id.land_name, R.id.land_address, R.id.land_size, R.id.location}
                    );

                    land.setAdapter(adapter);

                    //list item click listener
                    land.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            final TextView Location = (TextView) view.findViewById(R.id.location);
                            TextView Land_name = (TextView) view.findViewById(R.id.land_name);
                            TextView land_id = (TextView) view.findViewById(R.id.land_id);
                            // org.json's getString turns a JSON null into the text "null". A land
                            // stored without coordinates therefore shows "null" and is stopped
                            // here.
                            if(Location.getText().toString().equals("null")){

                                Toast.makeText(AvaiableLand.this, "land Has No Geo-Coordinates!!!", Toast.LENGTH_SHORT).show();
                            }else {
                                // Garden uses land_id to fetch only this land's gardens.
                                Intent intent = new Intent(AvaiableLand.this, Garden.class);
                                intent.putExtra("location", Location.getText().toString());
                                intent.putExtra("land_id", land_id.getText().toString());
                                startActivity(intent);
                            }
                        }
                    });
                    } catch (JSONException e) {
                        swipeRefreshLayout.setRefreshing(false);
                        e.printStackTrace();
                    }
                }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //hiding spinner
                swipeRefreshLayout.setRefreshing(false);
                Network_Connection netConnection = new Network_Connection(error,AvaiableLand.this);
                netConnection.Alert();
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                HashMap<String,String> params = new HashMap<>();
                String farmer_id = getIntent().getStringExtra("farmer_id");
                params.put("farmer_id", farmer_id != null ? farmer_id : new SharedPref(getApplicationContext()).getUserDetails().getUser_id());
                return params;
            }
        };
        MySingleTon.getInstance(AvaiableLand.this).addToRequestQue(request);
    }


    @Override
    public void onRefresh() {
        fetch_land();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.avaiable_land_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean flag = true;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.addLand) {
            Intent intent = new Intent(getApplicationContext(),AddNewLand.class);
            startActivity(intent);
            finish();
        }else if (id == R.id.gardens) {
            Intent intent = new Intent(getApplicationContext(),Garden.class);
            startActivity(intent);
            finish();
        }else{
            flag = super.onOptionsItemSelected(item);
        }

        return flag;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
