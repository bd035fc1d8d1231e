/*
 * Shows one farmer's reports of a single disease. The three intent extras are read once in
 * onCreate: disease becomes the toolbar title, and the two ids become the form fields that
 * fetch_details posts to Controller.report_details. A reply whose status is true becomes Report
 * rows in reportList, which the inner AdapterHolder shares and binds into custom_report_details
 * rows; any other status shows the raw reply in a toast. The first load waits for layout and
 * pull-down reloads.
 */
package net.galralio.cassavacarp.Admin;

import android.content.Context;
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

/**
 * Lists the reports of one disease for one farmer (extras farmer_id, disease, disease_id, sent by
 * DiseaseReport). Pulling down reloads the list.
 */
public class ReportDetails extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AdapterHolder adapter;
    /**
     * The adapter keeps this same list, so it is cleared and refilled in place.
     */
    private List<Report> reportList = new ArrayList<>();
    private String farmer_id, disease, disease_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_details);

        // The extras are read once here, so every later reload posts these same ids.
        farmer_id = getIntent().getStringExtra("farmer_id");
        disease = getIntent().getStringExtra("disease");
        disease_id = getIntent().getStringExtra("disease_id");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(disease);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new AdapterHolder(reportList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The first load is deferred until layout, so the spinner set in fetch_details is shown.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetch_details();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        fetch_details();
    }

    /**
     * Posts farmer_id and disease_id; the reply is {"status": true, "data": [{"diseases",
     * "garden_name", "number_faced", "report_date"}, ...]}.
     */
    private void fetch_details() {
        swipeRefreshLayout.setRefreshing(true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Controller.report_details, new Response.Listener<String>() {
            @Override
            public void onResponse(String response_message) {
                try {
                    // The list is cleared before parsing, so each load replaces the rows rather
                    // than appending to them.
                    reportList.clear();
                    JSONObject object = new JSONObject(response_message);
                    // A reply that has no status key, or that is not a JSON object, throws and
                    // lands in the catch below.
                    if (object.getBoolean("status")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Report report = new Report();
                            // The reply key is the plural diseases, while the Report field is
                            // disease.
                            report.setDisease(jsonObject.getString("diseases"));
                            report.setGarden_name(jsonObject.getString("garden_name"));
                            report.setNumber_faced(jsonObject.getString("number_faced"));
                            report.setReport_date(jsonObject.getString("report_date"));
                            reportList.add(report);
                        }
                        // The adapter is notified once, after the loop; a status true reply with
                        // an empty data array leaves no rows.
                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        // No message field is read, so the whole reply body is shown as it
                        // arrived.
                        Toast.makeText(ReportDetails.this, "" + response_message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    swipeRefreshLayout.setRefreshing(false);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                new Network_Connection(error, ReportDetails.this).Alert();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("farmer_id", farmer_id);
                hashMap.put("disease_id", disease_id);
                return hashMap;
            }
        };
        MySingleTon.getInstance(this).addToRequestQue(stringRequest);
    }

    /**
     * Inner class tied to this activity; it keeps the same reportList, so refilling that list and
     * notifying the adapter is how the rows change.
     */
    public class AdapterHolder extends RecyclerView.Adapter<AdapterHolder.view_holder> {
        List<Report> reportList;
        Context context;

        public AdapterHolder(List<Report> reportList, Context context) {
            this.reportList = reportList;
            this.context = context;
        }

        @Override
        public view_holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with the parent but not attached, because RecyclerView attaches
            // row views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_report_details, parent, false);
            return new view_holder(view);
        }

        @Override
        public void onBindViewHolder(view_holder holder, int position) {
            Report report = reportList.get(position);
            holder.garden_name.setText(report.getGarden_name());
            holder.disease.setText(report.getDisease());
            // number_faced is shown as sent, with a fixed suffix: "3" gives "3 reports", and "1"
            // gives "1 reports".
            holder.reported.setText(report.getNumber_faced() + " reports");
            holder.date.setText(report.getReport_date());
        }

        @Override
        public int getItemCount() {
            // Sized by the shared list, so the count follows every clear and refill.
            return reportList.size();
        }

        /**
         * Looks up the four TextViews once per inflated row; RecyclerView reuses the holder, so
         * onBindViewHolder only sets the text.
         */
        public class view_holder extends RecyclerView.ViewHolder {
            private TextView garden_name, disease, reported, date;

            public view_holder(View itemView) {
                super(itemView);
                garden_name = (TextView) itemView.findViewById(R.id.garden_name);
                disease = (TextView) itemView.findViewById(R.id.disease);
                reported = (TextView) itemView.findViewById(R.id.reported);
                date = (TextView) itemView.findViewById(R.id.date);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button.
        onBackPressed();
        return true;
    }

    /**
     * One report row, kept as the strings the server sent.
     */
    class Report {
        /**
         * Filled only by fetch_details; a row whose reply lacks any of the four keys is never
         * created.
         */
        private String disease, garden_name, number_faced, report_date;

        public String getDisease() {
            return disease;
        }

        public void setDisease(String disease) {
            this.disease = disease;
        }

        public String getGarden_name() {
            return garden_name;
        }

        public void setGarden_name(String garden_name) {
            this.garden_name = garden_name;
        }

        public String getNumber_faced() {
            return number_faced;
        }

        public void setNumber_faced(String number_faced) {
            this.number_faced = number_faced;
        }

        public String getReport_date() {
            return report_date;
        }

        public void setReport_date(String report_date) {
            this.report_date = report_date;
        }
    }
}
