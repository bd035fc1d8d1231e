package net.galralio.cassavacarp.expert;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.CustomVolleyRequest;
import net.galralio.cassavacarp.helper.Network_Connection;
import net.galralio.cassavacarp.queries.GetQueriesDataAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the queries still waiting for an expert answer in a two-column grid. They are fetched as a
 * JSON array from the expert queries address. Each array element becomes a GetQueriesDataAdapter
 * item in one shared list, and a new expert_recycle_view_adapter is set over that list after every
 * fetch. Pulling down clears the list and fetches it again.
 */
public class Non_responded extends AppCompatActivity {
    RecyclerView expert_recycleView;
    List<GetQueriesDataAdapter> GetDataAdapter1;
    RecyclerView.Adapter recyclerViewadapter;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Keys read from each query object. The card's main text comes from the "description" key.
     */
    String JSON_IMAGE_TITLE_NAME = "description";
    String JSON_DATA_TITLE = "title";
    String JSON_IMAGE_URL = "full_path";
    String JSON_QUERY_ID = "english_query_id";

    RecyclerView.LayoutManager recyclerViewlayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_responded);

        // No toolbar is set here, so getSupportActionBar relies on the theme providing an action
        // bar.
        getSupportActionBar().setTitle("Pending Extension Queries");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        expert_recycleView = (RecyclerView) findViewById(R.id.expert_recycleView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        GetDataAdapter1 = new ArrayList<>();
        recyclerViewlayoutManager = new GridLayoutManager(this, 2);
        expert_recycleView.setLayoutManager(recyclerViewlayoutManager);
        JSON_DATA_WEB_CALL();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow behaves exactly like Back.
        onBackPressed();
        return true;
    }

    /**
     * Clears the list and fetches it again. A failure shows the network alert, and the empty list
     * gets the refresh listener to retry.
     */
    public void JSON_DATA_WEB_CALL() {
        GetDataAdapter1.clear();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(new Controller().GET_EXPERT_QUERIES_URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        JSON_PARSE_DATA_AFTER_WEBCALL(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new Network_Connection(error, Non_responded.this).Alert();
                        JSON_PARSE_DATA_AFTER_WEBCALL(new JSONArray());
                    }
                });

        RequestQueue requestQueue = CustomVolleyRequest.getInstance(this).getRequestQueue();
        requestQueue.add(jsonArrayRequest);
    }

    public void JSON_PARSE_DATA_AFTER_WEBCALL(JSONArray array) {
        // Each array element becomes one item. A missing key throws inside the try, and the item
        // keeps only the fields set before that key but is still added.
        for (int i = 0; i < array.length(); i++) {
            GetQueriesDataAdapter GetDataAdapter2 = new GetQueriesDataAdapter();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);
                GetDataAdapter2.setImageTitleNamee(json.getString(JSON_IMAGE_TITLE_NAME));
                // The image address uses the "media" file name appended to images_url.
                GetDataAdapter2.setImageServerUrl(Controller.images_url + json.getString("media"));
                GetDataAdapter2.setTitle(json.getString(JSON_DATA_TITLE));
                GetDataAdapter2.setQuery_id(json.getString(JSON_QUERY_ID));
                // An empty "audio" value leaves exactly the bare prefix, which the list card and
                // the detail screen treat as no recording.
                GetDataAdapter2.setRecordedAudio(Controller.main_connection + "audio/" + json.getString("audio"));
                // Dates are passed on as the server's text, without parsing.
                GetDataAdapter2.setDate(json.getString("date"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            GetDataAdapter1.add(GetDataAdapter2);
        }
        // A new adapter is created on each fetch, but it wraps the same list object.
        recyclerViewadapter = new expert_recycle_view_adapter(GetDataAdapter1, this);
        expert_recycleView.setAdapter(recyclerViewadapter);
        // refreshlayout
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and refetched, and the spinner is turned off straight away
                // rather than when new data arrives.
                recyclerViewadapter.notifyDataSetChanged();
                GetDataAdapter1.clear();
                JSON_DATA_WEB_CALL();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

}
