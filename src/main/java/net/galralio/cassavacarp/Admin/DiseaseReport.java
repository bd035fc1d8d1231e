/*
 * Shows, for one farmer, a list of diseases with how many times each was reported, loaded by a
 * Volley POST and reloaded on each swipe-down. onCreate reads the "farmer_id" extra from the
 * launching intent, and that value is the request's only parameter. fetch_report fills
 * incidesList, which the activity and its AdapterHolder share by reference, and then tells the
 * adapter to redraw. Tapping a row opens ReportDetails with the farmer id plus the disease name
 * and id read from that row. initialise has to run after setContentView because it looks up views
 * from that layout.
 */
package net.galralio.cassavacarp.Admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseReport extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    AdapterHolder adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * This same list object is handed to AdapterHolder, so clearing or adding here changes what
     * the adapter shows once it is notified.
     */
    private List<Incides> incidesList = new ArrayList<>();

    private String farmer_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_report);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Farmer Diseases Report");

        // This is null when the launching intent has no "farmer_id" extra. The value goes into the
        // request body and into the extras passed to ReportDetails.
        farmer_id = getIntent().getStringExtra("farmer_id");
        initialise();
    }

    private void initialise() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new AdapterHolder(incidesList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The first load is posted to the refresh layout rather than called directly, so it runs
        // on the UI thread after onCreate has returned and the spinner is set on a laid-out view.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetch_report();
            }
        });
        // This is registered after the first fetch is queued; each pull-down then calls onRefresh,
        // which repeats the same request.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        fetch_report();
    }

    private void fetch_report() {
        // The spinner is switched off on every exit path below: after a successful parse, after a
        // false status, after a parse error and after a network error.
        swipeRefreshLayout.setRefreshing(true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Controller.garden_disease_report, new Response.Listener<String>() {
            @Override
            public void onResponse(String response_message) {
                try {
                    // The list is cleared before parsing so a refresh replaces rows instead of
                    // appending them; because this runs first, a body that is not JSON at all
                    // leaves the list empty.
                    incidesList.clear();
                    JSONObject object = new JSONObject(response_message);
                    // When "status" is true the server sends a "data" array whose objects carry
                    // "diseases", "number_faced" and "disease_id"; a missing key throws and lands
                    // in the catch below.
                    if (object.getBoolean("status")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Incides incides = new Incides();
                            incides.setDisease(jsonObject.getString("diseases"));
                            incides.setNumber_faced(jsonObject.getString("number_faced"));
                            incides.setDisease_id(jsonObject.getString("disease_id"));
                            incidesList.add(incides);
                        }
                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        // The whole raw response text is shown to the user, with an empty string
                        // prefixed to make it a String.
                        Toast.makeText(DiseaseReport.this, "" + response_message, Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    // The rows read before a bad one are shown.
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                // Passes the Volley error and this activity to Network_Connection and calls its
                // Alert.
                new Network_Connection(error, DiseaseReport.this).Alert();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("farmer_id", farmer_id);
                return hashMap;
            }
        };
        MySingleTon.getInstance(this).addToRequestQue(stringRequest);
    }

    /**
     * This is an inner (non-static) class, so its view holder can read the activity's farmer_id
     * and call the activity's startActivity.
     */
    public class AdapterHolder extends RecyclerView.Adapter<AdapterHolder.view_holder> {
        List<Incides> incidesList;
        Context context;

        public AdapterHolder(List<Incides> incidesList, Context context) {
            this.incidesList = incidesList;
            this.context = context;
        }

        @Override
        public view_holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_disease_report, parent, false);
            view_holder holder = new view_holder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(view_holder holder, int position) {
            Incides incides = incidesList.get(position);

            holder.disease.setText(incides.getDisease());
            // number_faced stays the server's string and is shown with a suffix, so "3" becomes "3
            // reports".
            holder.reported.setText(incides.getNumber_faced() + " reports");
            // The id is written into a view of the row so that the click handler can read it back
            // from there rather than from the list.
            holder.disease_id.setText(incides.getDisease_id());
        }

        @Override
        public int getItemCount() {
            return incidesList.size();
        }

        public class view_holder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView reported, disease, disease_id;

            public view_holder(View itemView) {
                super(itemView);
                reported = (TextView) itemView.findViewById(R.id.reported);
                disease = (TextView) itemView.findViewById(R.id.disease);
                disease_id = (TextView) itemView.findViewById(R.id.disease_id);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ReportDetails.class);
                intent.putExtra("farmer_id", farmer_id);
                intent.putExtra("disease", disease.getText().toString());
                intent.putExtra("disease_id", disease_id.getText().toString());
                startActivity(intent);

            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Plain holder for one parsed row; all three values stay strings exactly as received.
     */
    class Incides {
        private String disease, number_faced, disease_id;

        public String getDisease_id() {
            return disease_id;
        }

        public void setDisease_id(String disease_id) {
            this.disease_id = disease_id;
        }

        public String getDisease() {
            return disease;
        }

        public void setDisease(String disease) {
            this.disease = disease;
        }

        public String getNumber_faced() {
            return number_faced;
        }

        public void setNumber_faced(String number_faced) {
            this.number_faced = number_faced;
        }
    }
}
