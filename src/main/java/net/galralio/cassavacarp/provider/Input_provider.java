/*
 * Shows suppliers in a RecyclerView fed from inputList, which the adapter keeps and fetch_provider
 * refills. The first fetch is posted to the SwipeRefreshLayout, and each later pull calls the same
 * method. Every fetch POSTs product_id and replaces the whole list with the parsed reply. On API
 * 23 and up, CALL_PHONE is requested at start if it is not yet granted. The registration button
 * passes the same product id on and closes this screen.
 */
package net.galralio.cassavacarp.provider;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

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
import net.galralio.cassavacarp.helper.SharedPref;
import net.galralio.cassavacarp.provider.adapters.InputAdapter;
import net.galralio.cassavacarp.provider.helper.Input;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists farm input suppliers for the product id passed in the "product_id" extra, with
 * pull-to-refresh. Only admins see the button for registering a new supplier.
 */
public class Input_provider extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView.Adapter adapter;
    RecyclerView input_provider_list;
    SwipeRefreshLayout swipeRefreshLayout;
    private String product_id;

    /**
     * The adapter holds this same list, so it is only changed in place (clear and add) and
     * followed by notifyDataSetChanged. Replacing the object would leave the adapter showing the
     * old list.
     */
    List<Input> inputList = new ArrayList<>();
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_provider);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Farm Input Suppliers");

        // Sent on every fetch and handed on to the registration form; "" when absent, and the
        // backend then answers every supplier.
        product_id = getIntent().hasExtra("product_id") ? getIntent().getStringExtra("product_id") : "";

        input_provider_list = (RecyclerView)findViewById(R.id.input_provider_list);
        activity = this;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        input_provider_list.setLayoutManager(layoutManager);

        // Bound to the still-empty list. Rows appear only once the first fetch notifies the
        // adapter.
        adapter = new InputAdapter(inputList,activity);
        input_provider_list.setAdapter(adapter);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Posted to run after the layout pass, so that setRefreshing(true) inside the fetch acts
        // on an attached view.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetch_provider();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);

        // Runtime permissions exist only from API 23. Earlier versions grant CALL_PHONE at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);


        }

        FloatingActionButton fab = findViewById(R.id.fab);
        // The null check comes first because equals on a null group would throw. The match is
        // case-sensitive, so "admin" keeps the button at the visibility the layout gives it.
        if(new SharedPref(this).getUserDetails().getUser_group() != null && new SharedPref(this).getUserDetails().getUser_group().equals("Admin")){
            fab.setVisibility(View.VISIBLE);
        }

        fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(Input_provider.this,RegisterInputProvider.class);
                        intent.putExtra("product_id", product_id);
                        startActivity(intent);
                        // Finished so that back from the form does not land on this list. After a
                        // successful registration the form opens the Suppliers screen itself.
                        finish();

                    }
                }
        );

    }



    /**
     * Turns the spinner on, then POSTs product_id. The full parse, a parse failure and a network
     * error each turn it off again.
     */
    private void fetch_provider(){

        swipeRefreshLayout.setRefreshing(true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, new Controller().FETCH_INPUT_PROVIDERS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is emptied before parsing. The spinner stops and the adapter is
                // notified after the whole array parses, or in the catch with the rows before a bad
                // one.
                inputList.clear();

                try {
                    Log.d("sdsd",response);
                    JSONObject jsonResponse =  new JSONObject(response);
                    // A reply without this key throws here, so the list stays empty and the
                    // adapter shows no rows.
                    JSONArray jsonArray = jsonResponse.getJSONArray("input_provider_array");

                    // Each element needs all six string keys. For example, if the second of three
                    // elements lacks location, only the first row is kept and the rest are
                    // dropped.
                    for(int i =0; i< jsonArray.length(); i++){

                        JSONObject json = jsonArray.getJSONObject(i);
                        Input input = new Input();
                        input.setId(json.getString("input_id"));
                        input.setFull_name(json.getString("full_name"));
                         input.setContact(json.getString("contact"));
                        input.setBusiness_type(json.getString("business_type"));
                         input.setLocation(json.getString("location"));
                        // The stored image is the providers_images base followed directly by the
                        // file name from the reply, with nothing added between them.
                        input.setImage(Controller.providers_images + json.getString("image"));

                        inputList.add(input);
                    }


                    swipeRefreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                    Log.d("sdsd",e.getMessage());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf keeps a null message from reaching Log.d, which rejects null
                // text.
                Log.d("sdsd",String.valueOf(error.getMessage()));
                // On a network error the list keeps its earlier rows, since clear runs only in the
                // success listener.
                new Network_Connection(error,Input_provider.this).Alert();
                swipeRefreshLayout.setRefreshing(false);

            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // The body carries the single form field product_id, which is "" when the screen
                // was opened without the extra.
                HashMap<String,String> hashMap = new HashMap<String, String>();

                hashMap.put("product_id",product_id);
                return hashMap;

            }
        };


        // A second pull before the first reply queues another request. Each reply then clears and
        // refills the list in turn.
        MySingleTon.getInstance(this).addToRequestQue(stringRequest);

    }

    @Override
    public void onRefresh() {
        fetch_provider();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();  // implement the existing behavior
        return true;
    }
}
