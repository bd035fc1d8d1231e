/*
 * Fragment listing non-English queries fetched from the server, with pull-to-refresh. onCreateView
 * sets up the list and starts JSON_DATA_WEB_CALL. The reply, or an empty array on error, goes to
 * JSON_PARSE_DATA_AFTER_WEBCALL, which rebuilds the rows, sets a new adapter and only then
 * installs the swipe listener. Each swipe clears the rows and repeats the call.
 */
package net.galralio.cassavacarp.queries;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Non_English_Queries extends Fragment {
    RecyclerView non_english_recycleView;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    RecyclerView.Adapter recyclerViewadapter;
    RequestQueue requestQueue;
    String JSON_IMAGE_TITLE_NAME = "description";
    String JSON_DATA_TITLE = "title";
    /**
     * full_path is used as the image URL unchanged, unlike CommonProblems, which prefixes its
     * photo value; the id comes from not_english_query_id.
     */
    String JSON_IMAGE_URL = "full_path";
    String JSON_QUERY_ID = "not_english_query_id";
    JsonArrayRequest jsonArrayRequest;
    List<GetQueriesDataAdapter> GetDataAdapter1;

    SwipeRefreshLayout swipeRefreshLayout;

    public Non_English_Queries() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_non__english__queries, container, false);

        // Created before the first fetch, since the parse method clears and fills it.
        GetDataAdapter1 = new ArrayList<>();

        non_english_recycleView = (RecyclerView) view.findViewById(R.id.non_english_recycleView);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        non_english_recycleView.setHasFixedSize(true);

        recyclerViewlayoutManager = new LinearLayoutManager(getActivity());

        non_english_recycleView.setLayoutManager(recyclerViewlayoutManager);

        // No refresh listener is set until a reply or an error has been parsed, so a swipe before
        // then starts no fetch.
        JSON_DATA_WEB_CALL();

        return view;
    }

    public void JSON_DATA_WEB_CALL() {

        // The one-URL JsonArrayRequest is a GET, and the reply must be a top-level JSON array. On a
        // failure the network alert shows, and an empty list gets the refresh listener to retry.
        jsonArrayRequest = new JsonArrayRequest(new Controller().GET_ALL_NON_ENGLSIH_QUERIES,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        JSON_PARSE_DATA_AFTER_WEBCALL(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new Network_Connection(error, getActivity()).Alert();
                        JSON_PARSE_DATA_AFTER_WEBCALL(new JSONArray());
                    }
                });

        requestQueue = CustomVolleyRequest.getInstance(getActivity()).getRequestQueue();

        requestQueue.add(jsonArrayRequest);

    }

    public void JSON_PARSE_DATA_AFTER_WEBCALL(JSONArray array) {
        // Cleared here too, so two refreshes in flight do not both add their rows.
        GetDataAdapter1.clear();
        for (int i = 0; i < array.length(); i++) {
            GetQueriesDataAdapter GetDataAdapter2 = new GetQueriesDataAdapter();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);

                GetDataAdapter2.setImageTitleNamee(json.getString(JSON_IMAGE_TITLE_NAME));
                GetDataAdapter2.setImageServerUrl(json.getString(JSON_IMAGE_URL));
                GetDataAdapter2.setTitle(json.getString(JSON_DATA_TITLE));
                GetDataAdapter2.setQuery_id(json.getString(JSON_QUERY_ID));
                // The audio URL is main_connection, then audio/, then the file name, so an audio
                // value of x.mp3 becomes main_connection followed by audio/x.mp3.
                GetDataAdapter2.setRecordedAudio(Controller.main_connection+"audio/"+json.getString("audio"));

            } catch (JSONException e) {

                e.printStackTrace();
            }
            // Added even when a key is missing, so the row keeps the fields set before the failure
            // and nulls after it; the user is not told.
            GetDataAdapter1.add(GetDataAdapter2);

        }
        recyclerViewadapter = new non_english_recycleView_adapter(GetDataAdapter1, getActivity());

        non_english_recycleView.setAdapter(recyclerViewadapter);

        // Set again after every parse, replacing the old listener; it reaches the adapter through
        // the field, so it notifies the latest one.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                GetDataAdapter1.clear();

                // Notifying right after clearing empties the screen at once, before the new reply
                // arrives.
                recyclerViewadapter.notifyDataSetChanged();

                JSON_DATA_WEB_CALL();

                // The spinner is stopped as soon as the request is queued, not when the reply
                // arrives, so it does not track the network call.
                swipeRefreshLayout.setRefreshing(false);

            }
        });

    }


}
