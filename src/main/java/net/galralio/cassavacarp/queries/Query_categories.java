/*
 * Fetches the query categories with a Volley POST and shows them in a RecyclerView with
 * pull-to-refresh. onCreate wires the list to a categoriesAdapter that shares categoriesList and
 * starts the first fetch; onRefresh repeats it. Each reply replaces the whole list. The spinner is
 * turned on before each request and off in either listener.
 */
package net.galralio.cassavacarp.queries;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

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
import net.galralio.cassavacarp.queries.adapters.categoriesAdapter;
import net.galralio.cassavacarp.queries.helper.categories;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the query categories from the server; tapping one opens the query form for it.
 */
public class Query_categories extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list; it is cleared and refilled in place.
     */
    private List<categories> categoriesList = new ArrayList<>();
    /**
     * Kept as a field so the response listener can call notifyDataSetChanged after refilling the
     * shared list.
     */
    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_categories);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Query Categories");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new categoriesAdapter(categoriesList, Query_categories.this);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posting the first fetch to the view's message queue runs it after onCreate returns, once
        // the view is attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetch_categories();
            }
        });
    }

    private void fetch_categories() {
        swipeRefreshLayout.setRefreshing(true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Controller.FETCH_QUERY_CATS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before parsing, so a refresh never duplicates entries. A reply that
                // fails partway keeps only the entries read before the failure. One that is not a
                // JSON array leaves the list empty.
                categoriesList.clear();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Each element needs both id and name; getString throws JSONException when
                    // either is missing, which ends the loop at that element.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        categories category = new categories();
                        category.setId(object.getString("id"));
                        category.setName(object.getString("name"));
                        categoriesList.add(category);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a full parse and after a failed one, so the view matches whatever the
                // list now holds.
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                // On a network error the list keeps its earlier entries; only the spinner stops.
                new Network_Connection(error, Query_categories.this).Alert();
            }
        });
        MySingleTon.getInstance(Query_categories.this).addToRequestQue(stringRequest);
    }

    @Override
    public void onRefresh() {
        fetch_categories();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
