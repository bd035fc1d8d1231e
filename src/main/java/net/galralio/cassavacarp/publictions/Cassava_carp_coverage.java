/*
 * Fetches the coverage list and shows it in a ListView when the screen opens and again on each
 * swipe-down. fetch_coverage turns on the refresh indicator and queues a POST. On reply it
 * rebuilds the shared list from a top-level JSON array and attaches a new SimpleAdapter. The
 * indicator is turned off on both reply and failure, and failures are explained through
 * Network_Connection.
 */
package net.galralio.cassavacarp.publictions;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.MySingleTon;
import net.galralio.cassavacarp.helper.Network_Connection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the districts the project covers, each with its number of farmers.
 */
public class Cassava_carp_coverage extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    ListView coverage_list;
    /**
     * Holds one map per row, keyed by the names in from. It is cleared on each reply, so a refresh
     * replaces the rows instead of appending to them.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cassava_carp_coverage);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Cassava Carp Coverage");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coverage_list = (ListView) findViewById(R.id.coverage_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so the first fetch runs once the layout is attached, letting the refresh
        // indicator set there appear.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetch_coverage();
            }
        });
    }

    private void fetch_coverage() {
        swipeRefreshLayout.setRefreshing(true);
        // There is no getParams override, so the POST carries no form fields.
        StringRequest request = new StringRequest(Request.Method.POST, Controller.fetch_coverage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                list.clear();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        HashMap<String, String> district = new HashMap<>();
                        district.put("district", object.getString("district"));
                        // A label is added to the count: a farmers value of "12" is shown as "12
                        // Farmers".
                        district.put("farmers", object.getString("farmers") + " Farmers");
                        list.add(district);
                    }
                } catch (JSONException e) {
                    // A bad reply is logged, and the rows read before the failure are still shown.
                    e.printStackTrace();
                }
                swipeRefreshLayout.setRefreshing(false);
                // from and the id array pair up by index: district goes to R.id.district and
                // farmers to R.id.farmers.
                String[] from = {"district", "farmers"};
                // A new adapter is made on every reply, so the rebuilt rows show without
                // notifyDataSetChanged.
                SimpleAdapter adapter = new SimpleAdapter(Cassava_carp_coverage.this, list, R.layout.custom_coverage,
                        from, new int[]{R.id.district, R.id.farmers});
                coverage_list.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                new Network_Connection(error, Cassava_carp_coverage.this).Alert();
            }
        });
        MySingleTon.getInstance(Cassava_carp_coverage.this).addToRequestQue(request);
    }

    @Override
    public void onRefresh() {
        fetch_coverage();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
