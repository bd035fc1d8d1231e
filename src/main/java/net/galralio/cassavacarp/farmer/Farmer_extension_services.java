/*
 * Loads a list of farmer queries from the server as a JSON array and shows each one as a card in a
 * two-column grid. onCreate sets up the toolbar, the list and the swipe layout, then posts the
 * first fetch; a pull-down later repeats the same JSON_DATA_WEB_CALL. The success callback hands
 * the array to JSON_PARSE_DATA_AFTER_WEBCALL, which refills the shared GetDataAdapter1 list and
 * attaches a fresh adapter. The spinner is switched on when a request starts and off by whichever
 * callback runs. The options menu opens Query_categories unless the starting intent carries a
 * hideMenu extra.
 */
package net.galralio.cassavacarp.farmer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.CustomVolleyRequest;
import net.galralio.cassavacarp.queries.GetQueriesDataAdapter;
import net.galralio.cassavacarp.queries.QueriesRecyclerViewAdapter;
import net.galralio.cassavacarp.queries.Query_categories;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Farmer_extension_services extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Keys read from each JSON object; the parser also reads "media", "date" and "audio" as
     * literals.
     */
    String JSON_IMAGE_TITLE_NAME = "description";
    String JSON_DATA_TITLE = "title";
    String JSON_IMAGE_URL = "full_path";
    String JSON_QUERY_ID = "english_query_id";
    RequestQueue requestQueue;
    /**
     * Backs the grid; created once in onCreate, then cleared and refilled on each successful
     * response, so it holds only the latest result.
     */
    List<GetQueriesDataAdapter> GetDataAdapter1;
    JsonArrayRequest jsonArrayRequest;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    RecyclerView.Adapter recyclerViewadapter;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    private TextView user_name;

    Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_extension_services);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Extension Queries");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must exist before the first response arrives, because the parser clears it without a
        // null check.
        GetDataAdapter1 = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview1);

        recyclerView.setHasFixedSize(true);

        // Two cards per row.
        recyclerViewlayoutManager = new GridLayoutManager(this, 2);

        recyclerView.setLayoutManager(recyclerViewlayoutManager);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        // A pull-down now calls this activity's onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);

        /**
         * Showing Swipe Refresh animation on activity create
         * As animation won't start on onCreate, post runnable is used
         */
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        // The first load goes through the same method as a
                                        // pull-down, so both paths show and hide the spinner the
                                        // same way.
                                        JSON_DATA_WEB_CALL();
                                    }
                                }
        );
    }

    ///webcall method
    public void JSON_DATA_WEB_CALL() {
        // Both the success and the error path turn this off again.
        swipeRefreshLayout.setRefreshing(true);
        // GET_ALL_ENGLSIH_QUERIES is an instance field of Controller, so an instance has to be
        // created to read it.
        jsonArrayRequest = new JsonArrayRequest(
                new Controller().GET_ALL_ENGLSIH_QUERIES,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        JSON_PARSE_DATA_AFTER_WEBCALL(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only the spinner stops; the grid keeps whatever it showed
                        // before.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

        // The queue comes from the shared CustomVolleyRequest instance; adding the request is what
        // sends it.
        requestQueue = CustomVolleyRequest.getInstance(Farmer_extension_services.this).getRequestQueue();
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Rebuilds the list in response order, e.g. an array of three objects gives three cards in the
     * same order.
     */
    public void JSON_PARSE_DATA_AFTER_WEBCALL(JSONArray array) {
        swipeRefreshLayout.setRefreshing(false);
        // Clearing first keeps repeated refreshes from piling up duplicate cards.
        GetDataAdapter1.clear();
        for (int i = 0; i < array.length(); i++) {
            GetQueriesDataAdapter GetDataAdapter2 = new GetQueriesDataAdapter();
            JSONObject json = null;
            // If any getString throws on a missing key, the remaining setters for that item are
            // skipped but the item is still added below, e.g. an object without "title" keeps its
            // description and image URL but gets no title, query id, date or audio.
            try {
                json = array.getJSONObject(i);

                GetDataAdapter2.setImageTitleNamee(json.getString(JSON_IMAGE_TITLE_NAME));

                // Image address is images_url plus the media file name, e.g. media "a.jpg" gives
                // images_url + "a.jpg".
                GetDataAdapter2.setImageServerUrl(Controller.images_url + json.getString("media"));

                GetDataAdapter2.setTitle(json.getString(JSON_DATA_TITLE));

                GetDataAdapter2.setQuery_id(json.getString(JSON_QUERY_ID));

                GetDataAdapter2.setDate(json.getString("date"));

                // Audio address is main_connection + "audio/" + the file name from the response.
                GetDataAdapter2.setRecordedAudio(Controller.main_connection+"audio/"+json.getString("audio"));

            } catch (JSONException e) {

                e.printStackTrace();
            }
            GetDataAdapter1.add(GetDataAdapter2);
        }
        // A new adapter is built on every refresh over the same list object.
        recyclerViewadapter = new QueriesRecyclerViewAdapter(GetDataAdapter1, this);

        recyclerView.setAdapter(recyclerViewadapter);

    }

    @Override
    public void onRefresh() {
        JSON_DATA_WEB_CALL();
    }


    //add menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.queries_menu, menu);

        // Any non-null hideMenu extra hides the menu by returning false; the menu is still
        // inflated first.
        return getIntent().getStringExtra("hideMenu") == null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // Only add_query is handled here; every other item, the home button included, goes to the
        // superclass.
        if (item.getItemId() == R.id.add_query) {
            Intent intent = new Intent(getApplicationContext(), Query_categories.class);
            startActivity(intent);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    //back arrow activity
    @Override public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back button, returning to the previous screen.
        onBackPressed();
        return true;
    }

}
