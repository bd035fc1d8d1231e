/*
 * Loads every farmer from Controller.fetch_farmers with a POST that carries no parameters, builds
 * Users rows with Users.from and hands them to FarmersAdapter through the shared usersList. Rows
 * are redrawn through the adapter's filter rather than through notifyDataSetChanged, so both a
 * reload and each keystroke in search go through getFilter. The first load waits for layout and
 * later loads come from pull-down. Every outcome turns the spinner off.
 */
package net.galralio.cassavacarp.Admin;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

import net.galralio.cassavacarp.Admin.Adapter.FarmersAdapter;
import net.galralio.cassavacarp.Admin.helper.Users;
import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.MySingleTon;
import net.galralio.cassavacarp.helper.Network_Connection;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the registered farmers; the search field filters them by name or district. A row opens
 * FarmerAccount (see FarmersAdapter).
 */
public class Farmers extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private EditText search;
    /**
     * The adapter keeps this same list, so it is cleared and refilled in place.
     */
    private List<Users> usersList = new ArrayList<>();
    private FarmersAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmers);
        getSupportActionBar().setTitle("Farmers");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        search = (EditText) findViewById(R.id.search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FarmersAdapter(usersList, this, null);
        recyclerView.setAdapter(adapter);

        // Only onTextChanged acts; the other two TextWatcher callbacks are required by the
        // interface and left empty.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters with the whole current text, not just the typed characters;
                // clearing the field passes an empty sequence.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The first load is deferred until layout, so the spinner set in fetch_farmers is shown.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetch_farmers();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void fetch_farmers() {
        swipeRefreshLayout.setRefreshing(true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Controller.fetch_farmers, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is cleared before parsing, so a reload replaces the rows rather than
                // appending to them.
                usersList.clear();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Users.from throws on a missing key, which stops the loop and skips the
                        // filter call below.
                        usersList.add(Users.from(jsonArray.getJSONObject(i)));
                    }
                    // Re-applies the current search text to the new rows.
                    adapter.getFilter().filter(search.getText().toString());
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
                new Network_Connection(error, Farmers.this).Alert();
            }
        });
        MySingleTon.getInstance(this).addToRequestQue(stringRequest);
    }

    @Override
    public void onRefresh() {
        fetch_farmers();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
