/*
 * Loads every expert from Controller.fetch_experts with a POST that carries no parameters. Each
 * element of the top-level JSON array becomes a Users through Users.from, and the rows show in an
 * ExpertsAdapter that shares usersList. fetch_experts runs once after the first layout and again
 * on every pull-down. Each outcome, whether a reply, a parse error or a network error, turns the
 * spinner off.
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

import net.galralio.cassavacarp.Admin.helper.Users;
import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.farmer.ExpertsAdapter;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.MySingleTon;
import net.galralio.cassavacarp.helper.Network_Connection;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the extension workers (experts). Pulling down reloads the list.
 */
public class Experts extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * The adapter keeps this same list, so it is cleared and refilled in place.
     */
    private List<Users> usersList = new ArrayList<>();
    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experts);
        getSupportActionBar().setTitle("Extension Workers");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExpertsAdapter(usersList, this);
        recyclerView.setAdapter(adapter);

        // Posting to the view defers the first load until the layout is attached, so the spinner
        // that fetch_experts turns on is actually shown.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetch_experts();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Each call queues a new request; the rows are replaced only when its reply arrives.
     */
    private void fetch_experts() {
        swipeRefreshLayout.setRefreshing(true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Controller.fetch_experts, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is cleared before parsing, so a reload replaces the rows instead of
                // appending to them.
                usersList.clear();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Users.from throws on a missing key, which ends the loop and skips
                        // notifyDataSetChanged.
                        usersList.add(Users.from(jsonArray.getJSONObject(i)));
                    }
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
                // The Volley error goes to Network_Connection for its Alert; rows from the
                // previous load stay listed.
                new Network_Connection(error, Experts.this).Alert();
            }
        });
        MySingleTon.getInstance(this).addToRequestQue(stringRequest);
    }

    @Override
    public void onRefresh() {
        fetch_experts();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
