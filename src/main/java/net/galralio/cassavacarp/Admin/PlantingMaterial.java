/*
 * Loads the sources of planting material from Controller.fetch_planting_material with a POST that
 * carries no parameters, and shows them through MaterialAdapter, which shares productList. Each
 * array element is mapped here into a product that holds only its id and its product name. The
 * first load waits for layout and pull-down reloads. The spinner is turned off on a reply, a parse
 * error or a network error.
 */
package net.galralio.cassavacarp.Admin;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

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
import net.galralio.cassavacarp.provider.helper.product;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the sources of planting material. Pulling down reloads the list.
 */
public class PlantingMaterial extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * The adapter keeps this same list, so it is cleared and refilled in place.
     */
    private List<product> productList = new ArrayList<>();
    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planting_material);
        getSupportActionBar().setTitle("Source of planting material");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // MaterialAdapter gets productList itself, so refilling that list in place and calling
        // notifyDataSetChanged is enough to redraw.
        adapter = new MaterialAdapter(productList, this);
        recyclerView.setAdapter(adapter);

        // Deferred until the view is laid out, so the spinner turned on in fetch_material is
        // shown.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetch_material();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void fetch_material() {
        swipeRefreshLayout.setRefreshing(true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Controller.fetch_planting_material, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is cleared before parsing, so each reload replaces the rows.
                productList.clear();
                try {
                    // The reply is a top-level array of {id, product}.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        product product = new product();
                        // getString throws on a missing id or product key, which ends the loop and
                        // skips notifyDataSetChanged; rows read before it stay in the list.
                        product.setId(object.getString("id"));
                        product.setProduct_name(object.getString("product"));
                        productList.add(product);
                    }
                    // The adapter is notified once, after the loop, so the list redraws a single
                    // time per load.
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                } catch (JSONException e) {
                    swipeRefreshLayout.setRefreshing(false);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                // On a network error the previous rows stay and Network_Connection raises its
                // Alert.
                new Network_Connection(error, PlantingMaterial.this).Alert();
            }
        });
        MySingleTon.getInstance(this).addToRequestQue(stringRequest);
    }

    @Override
    public void onRefresh() {
        fetch_material();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
