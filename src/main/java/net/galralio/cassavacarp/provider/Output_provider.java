/*
 * Lists buyers in a RecyclerView fed from outPutList, which the adapter keeps by reference and
 * fetch_outpProviders refills. The first fetch is posted to the SwipeRefreshLayout, and later ones
 * come from pulls. Each fetch POSTs product_id, replaces the list with the parsed
 * outputprovider_array and stops the spinner on success, parse failure or network error. The
 * register button opens RegisterOutputProvider with the same product id. On API 23 and up,
 * CALL_PHONE is requested when not granted.
 */
package net.galralio.cassavacarp.provider;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.MySingleTon;
import net.galralio.cassavacarp.helper.Network_Connection;
import net.galralio.cassavacarp.provider.adapters.OutAdapter;
import net.galralio.cassavacarp.provider.helper.OutPut;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Output_provider extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView output_provider_list;
    SwipeRefreshLayout swipeRefreshLayout;
    private String product_id;
    Button register_output_provider;

    /**
     * Only changed in place (clear and add), so the adapter, which keeps this same list, sees
     * updates after notifyDataSetChanged.
     */
    List<OutPut> outPutList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_output_provider);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Buyers");

        // Read once here and sent as the POST parameter on every fetch, refreshes included; ""
        // when absent, and the backend then answers every buyer.
        product_id = getIntent().hasExtra("product_id") ? getIntent().getStringExtra("product_id") : "";
        output_provider_list = (RecyclerView)findViewById(R.id.output_provider_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        layoutManager = new LinearLayoutManager(this);
        output_provider_list.setLayoutManager(layoutManager);
        // Created over the empty list. Rows appear only after the first fetch notifies the
        // adapter.
        adapter = new OutAdapter(outPutList,this);
        output_provider_list.setAdapter(adapter);

        // Posted so the first fetch runs after the layout pass and its setRefreshing(true) shows
        // on an attached view.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetch_outpProviders();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);

        register_output_provider = (Button) findViewById(R.id.register_output_provider);
        register_output_provider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Output_provider.this,RegisterOutputProvider.class);
                intent.putExtra("product_id", product_id);
                // This screen is not finished, so back returns here. The list is not refetched on
                // return until the user pulls to refresh; a registration opens a new list instead.
                startActivity(intent);
            }
        });

        // Asked for at start on API 23 and up. Earlier versions grant the permission at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
        }

    }

    /**
     * Starts the spinner and POSTs product_id. The success path, a parse failure and a network
     * error each stop it.
     */
    private void fetch_outpProviders(){

        swipeRefreshLayout.setRefreshing(true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, new Controller().FETCH_OUT_PROVIDERS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Emptied before parsing. The spinner stops and the adapter is notified after the
                // whole array parses, or in the catch with the rows before a bad one.
                outPutList.clear();


                try {
                    JSONObject jsonResponse =  new JSONObject(response);
                    // A reply without this key throws at once, leaving the list empty after the
                    // clear above.
                    JSONArray jsonArray = jsonResponse.getJSONArray("outputprovider_array");

                    // Each element needs all five string keys. For example, if the third of four
                    // elements lacks contact, only the first two rows are shown.
                    for(int i =0; i< jsonArray.length(); i++){

                        JSONObject json = jsonArray.getJSONObject(i);
                        OutPut outPut = new OutPut();
                        outPut.setId(json.getString("output_id"));
                        outPut.setFull_name(json.getString("full_name"));
                        outPut.setContact(json.getString("contact"));
                        outPut.setLocation(json.getString("location"));
                        // The image is the providers_images base followed directly by the file
                        // name from the reply.
                        outPut.setImage(Controller.providers_images + json.getString("image"));

                        outPutList.add(outPut);

                   }
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Stopped before the alert is shown. The list keeps whatever rows it had, as clear
                // only runs on a reply.
                swipeRefreshLayout.setRefreshing(false);

                new Network_Connection(error,Output_provider.this).Alert();


            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Sent as a form field, "" when the screen was opened without the extra.
                HashMap<String,String> hashMap = new HashMap<String, String>();

                hashMap.put("product_id",product_id);
                return hashMap;

            }
        };


        // Repeated pulls can queue several requests. Each reply clears and refills the list in
        // turn.
        MySingleTon.getInstance(this).addToRequestQue(stringRequest);

    }

    @Override
    public void onRefresh() {
        fetch_outpProviders();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();  // implement the existing behavior
        return true;
    }
}
