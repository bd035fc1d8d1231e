/*
 * Lists the common problems of one category in a two-column grid. onCreate reads the type extra
 * and starts JSON_DATA_WEB_CALL, which POSTs it to the server behind a blocking progress dialog. A
 * reply with status 1 has its data array passed to JSON_PARSE_DATA_AFTER_WEBCALL, which turns each
 * object into a GetQueriesDataAdapter and sets a QueriesRecyclerViewAdapter on the grid. Other
 * statuses, bad JSON and network errors show the feedback text instead.
 */
package net.galralio.cassavacarp.queries;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.CustomVolleyRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonProblems extends AppCompatActivity {
    RecyclerView problemsList;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    RecyclerView.Adapter recyclerViewadapter;
    RequestQueue requestQueue;
    /**
     * JSON keys read for each item: description fills the image title field, photo is appended to
     * Controller.images_url, and id becomes the query id.
     */
    String JSON_IMAGE_TITLE_NAME = "description";
    String JSON_DATA_TITLE = "title";
    String JSON_IMAGE_URL = "photo";
    String JSON_QUERY_ID = "id";
    String query_type = "";
    JsonArrayRequest jsonArrayRequest;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    List<GetQueriesDataAdapter> GetDataAdapter1;
    TextView feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problems);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Common Problems");
        // ChooseCommonProblemType sets this to pests, diseases, soils or planting; getParams reads
        // it later.
        query_type= getIntent().getStringExtra("type");
        problemsList = (RecyclerView) findViewById(R.id.problemslist);
        problemsList.setHasFixedSize(true);
        feedback=(TextView)findViewById(R.id.feedback);
        feedback.setVisibility(View.GONE);

        recyclerViewlayoutManager = new GridLayoutManager(this,2);
        GetDataAdapter1 = new ArrayList<>();

        problemsList.setLayoutManager(recyclerViewlayoutManager);

        JSON_DATA_WEB_CALL();

    }

    public void JSON_DATA_WEB_CALL() {
        final ProgressDialog progressDialog;

        // The dialog cannot be cancelled by the user, so the screen is blocked until a listener
        // dismisses it; the response and error listeners both dismiss it first.
        progressDialog = ProgressDialog.show(this, null, "connecting to the server...", false, false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, new Controller().GET_COMMONPROBLEMS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);

                            int status = obj.getInt("status");

                            // Any status other than 1 shows the feedback view with the text the
                            // layout gives it, since only the error paths change that text.
                            if (status == 1) {

                                JSONArray jsonArray = obj.getJSONArray("data");

                                JSON_PARSE_DATA_AFTER_WEBCALL(jsonArray);

                                feedback.setVisibility(View.GONE);

                            }else{
                                feedback.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {

                            // A reply that is not a JSON object, has no integer status, or has
                            // status 1 without a data array lands here and is reported as a
                            // network problem.
                            e.printStackTrace();

                            feedback.setVisibility(View.VISIBLE);

                            feedback.setText("Network Problem");
                            Log.v("mem", e.getLocalizedMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        feedback.setVisibility(View.VISIBLE);

                        feedback.setText("Server Issues");
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("type", query_type);
                return params;
            }

        };

        requestQueue = CustomVolleyRequest.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);

    }

    /**
     * Appends to GetDataAdapter1 without clearing it; onCreate starts the fetch once, so each
     * screen parses a single list.
     */
    public void JSON_PARSE_DATA_AFTER_WEBCALL(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            GetQueriesDataAdapter GetDataAdapter2 = new GetQueriesDataAdapter();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);
                GetDataAdapter2.setImageTitleNamee(json.getString(JSON_IMAGE_TITLE_NAME));
                GetDataAdapter2.setImageServerUrl(Controller.images_url + json.getString(JSON_IMAGE_URL));
                GetDataAdapter2.setTitle(json.getString(JSON_DATA_TITLE));
                GetDataAdapter2.setQuery_id(json.getString(JSON_QUERY_ID));
                GetDataAdapter2.setDate(json.getString("when_added"));
                // Set to an empty string rather than left null, because common problems carry no
                // audio.
                GetDataAdapter2.setRecordedAudio("");

            } catch (JSONException e) {

                Toast.makeText(this,""+e.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Added even after a parse failure, so the grid shows a cell with whichever fields
            // were set before the missing key; the toast above reports the failure.
            GetDataAdapter1.add(GetDataAdapter2);
        }
        // The adapter is built once all items are in the list, so the grid fills in one step.
        recyclerViewadapter = new QueriesRecyclerViewAdapter(GetDataAdapter1, this);
        problemsList.setAdapter(recyclerViewadapter);
    }

    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();

        return true;
    }
}
