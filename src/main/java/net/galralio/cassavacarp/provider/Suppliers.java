/*
 * Shows a pull-to-refresh list of farm-input products fetched from the server, with each row
 * labelled with the product name plus " Suppliers". A floating button opens RegisterInputProvider.
 * SuppliersAdapter holds productList by reference, so fetch_provider_products refills that same
 * list and then calls notifyDataSetChanged rather than building a new adapter. The first fetch is
 * posted to the SwipeRefreshLayout, and later fetches come from onRefresh. The floating button is
 * hidden when the stored user group is "Admin".
 */
package net.galralio.cassavacarp.provider;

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

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.MySingleTon;
import net.galralio.cassavacarp.helper.Network_Connection;
import net.galralio.cassavacarp.helper.SharedPref;
import net.galralio.cassavacarp.provider.adapters.SuppliersAdapter;
import net.galralio.cassavacarp.provider.helper.product;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Suppliers extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Must be changed in place and never reassigned. The adapter keeps the instance it was given,
     * so a new list would not be shown.
     */
    List<product> productList = new ArrayList<>();
    RecyclerView products;
    RecyclerView.Adapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suppliers);
        //stting the title of the current activity


        getSupportActionBar().setTitle("Farm input Suppliers");

        //setting the navigation button to backbuttton

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        products = (RecyclerView) findViewById(R.id.products);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        products.setLayoutManager(layoutManager);
        // Built over the still-empty list. Rows only appear once a fetch fills it and notifies the
        // adapter.
        adapter = new SuppliersAdapter(productList, Suppliers.this);
        //implementing the divider class
        products.addItemDecoration(new DividerItemDecoration(Suppliers.this, LinearLayoutManager.VERTICAL));
        products.setAdapter(adapter);


        //pulling the suppliers from the server
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        fetch_provider_products();
                                    }

                                }
        );
        //implementing the refresh listener
        swipeRefreshLayout.setOnRefreshListener(Suppliers.this);
        //Floating action button of the screen
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        //hide the floating action button for admin users
        if (new SharedPref(this).getUserDetails().getUser_group() != null) {
            if (new SharedPref(this).getUserDetails().getUser_group().equals("Admin")) {
                fab.setVisibility(View.INVISIBLE);
            }
        }
//implement the listener of floating action button

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Open Register activity
                startActivity(new Intent(Suppliers.this, RegisterInputProvider.class));
            }
        });
    }


    //method to fetch the products from the server
    private void fetch_provider_products() {
        // Set on every fetch. When a swipe started it, the spinner is already showing and this
        // call changes nothing.
        swipeRefreshLayout.setRefreshing(true);
        // Sent as a POST with no parameters. The whole list comes back in a single response
        // string.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Controller.fetch_input_products,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        //clearing the list

                        productList.clear();

                        // The list was cleared just above, so rows from the previous fetch never
                        // mix with new ones. A response holding two objects leaves exactly two
                        // rows.
                        try {
                            Log.d("fdf", response);
                            // The response must be a top-level JSON array whose objects carry "id"
                            // and "product" keys. Anything else lands in the catch below, which
                            // shows the rows read before it.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                //creating the object of products

                                product product = new product();

                                product.setId(object.getString("id"));
                                // getString also turns numbers into text.
                                // {"id":4,"product":"Cassava"} becomes a row with id "4" labelled
                                // "Cassava Suppliers". SuppliersAdapter later passes that id on
                                // when the row is clicked.
                                product.setProduct_name(object.getString("product") + " Suppliers");
                                productList.add(product);

                            }
                            // Runs after the loop has finished, so the list is redrawn once per
                            // response rather than once per row.
                            adapter.notifyDataSetChanged();
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (JSONException e) {
                            adapter.notifyDataSetChanged();
                            swipeRefreshLayout.setRefreshing(false);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The list is only cleared when a response arrives. After a network error
                        // it still shows the rows from the last successful fetch.
                        swipeRefreshLayout.setRefreshing(false);
                        Network_Connection network_connection = new Network_Connection(error,Suppliers.this);
                        network_connection.Alert();
                    }
                }
        );

        // Only queues the request. Volley delivers both callbacks later on the main thread, where
        // touching the adapter and the spinner is allowed.
        MySingleTon.getInstance(this).addToRequestQue(stringRequest);

    }

    @Override
    public void onRefresh() {
        fetch_provider_products();
    }

    /**
     * Acts exactly like the back key, returning to whatever screen launched this one.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


}
