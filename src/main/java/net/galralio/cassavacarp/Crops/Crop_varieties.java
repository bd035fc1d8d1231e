/*
 * Activity that lists cassava varieties fetched from the server. onCreate connects a RecyclerView
 * to a CropAdapter that shares cropList, and posts the first fetch; pull-to-refresh calls the same
 * fetch. fetch_varieties sends a Volley POST through the MySingleTon queue, rebuilds cropList in
 * place from the JSON array reply and notifies the adapter, with the refresh spinner on while it
 * runs. The add button becomes visible only when the stored user group is "Admin", and it opens
 * Add_CropVarieties.
 */
package net.galralio.cassavacarp.Crops;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

import net.galralio.cassavacarp.Admin.Add_CropVarieties;
import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.MySingleTon;
import net.galralio.cassavacarp.helper.Network_Connection;
import net.galralio.cassavacarp.helper.SharedPref;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Crop_varieties extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private FloatingActionButton varietiesFab;
    /**
     * Created once and then only cleared and refilled, so the adapter, which holds this same list,
     * sees every update.
     */
    private List<crop> cropList = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager manager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_varieties);
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        manager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter=new CropAdapter(cropList, Crop_varieties.this);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        getSupportActionBar().setTitle("Cassava Varieties");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        varietiesFab=(FloatingActionButton)findViewById(R.id.varietiesFab);
        // Only admins may add new varieties
        if (new SharedPref(this).getUserDetails().getUser_group()!=null) {
            // The null check above keeps equals from being called on a missing group. In every
            // other case the button keeps the visibility set by the layout.
            if (new SharedPref(this).getUserDetails().getUser_group().equals("Admin")) {
                this.varietiesFab.setVisibility(View.VISIBLE);
            }

        }
        // The click listener is set for every role; only the button's visibility limits who can
        // use it.
        varietiesFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Add_CropVarieties.class));
            }
        });
        // Posting runs the first fetch after the view is attached, which lets setRefreshing(true)
        // inside it show the spinner.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetch_varieties();
            }
        });

    }

    private void fetch_varieties() {
        swipeRefreshLayout.setRefreshing(true);
        // No request parameters are set here, and the reply is parsed as a JSON array of variety
        // objects.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Controller.fetch_crop_varieties, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Because the list is cleared before parsing, a reply that isn't a JSON array
                // leaves it empty once the catch notifies the adapter.
                cropList.clear();
                try {
                    JSONArray jsonArray=new JSONArray(response);
                    Log.d("sdsd",response);
                    // A reply holding 3 objects produces 3 crops, in reply order.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject variety = jsonArray.getJSONObject(i);

                        crop crop = new crop();
                        crop.setVariety(variety.getString("variety_name"));
                        crop.setSoil(variety.getString("suitable_soil"));
                        crop.setZone(variety.getString("ecological_zone"));
                        // The server's "period" field goes into maturity, which the adapter shows
                        // with " Months" appended.
                        crop.setMaturity(variety.getString("period"));
                        crop.setCMD(variety.getString("cmd_tolerance"));
                        crop.setCBSD(variety.getString("cbsd_tolerance"));
                        // getString throws JSONException if any of these keys is missing, which
                        // ends the loop at that row.
                        crop.setReleased(variety.getString("offically_released"));
                        crop.setYield(variety.getString("projected_yield"));
                        cropList.add(crop);

                    }
                    // Notified once the whole list is rebuilt; on a bad row, in the catch with the
                    // rows read before it.
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);


                } catch (JSONException e) {
                    // On a parse error the spinner is stopped and whatever rows were read before
                    // the error are shown.
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();


                    e.printStackTrace();
                }



            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors stop the spinner and pass the error to
                // Network_Connection to show an alert; cropList keeps its previous rows.
                swipeRefreshLayout.setRefreshing(false);
                new Network_Connection(error,Crop_varieties.this).Alert();

            }

        });
        // The request is queued on the shared queue obtained from MySingleTon.
        MySingleTon.getInstance(Crop_varieties.this).addToRequestQue(stringRequest);



    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh runs the same fetch, which replaces the whole list.
        fetch_varieties();

    }
    @Override
    public boolean onSupportNavigateUp(){
        // The Up arrow behaves like Back, and returning true marks the event as handled.
        onBackPressed();
        return true;
    }
}
