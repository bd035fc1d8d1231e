/*
 * An AsyncTask does the fetch. Its background step picks the endpoint and parameter from the
 * intent, parses the "gardens" array into maps in the activity's list, and stores the server's
 * success code in a field. Its UI step then shows the empty-state notice when that code is 0 and
 * binds the list. The row click handler reads the bound text views back to build the extras for
 * Garden_details.
 */
package net.galralio.cassavacarp.land;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.JSONParser;
import net.galralio.cassavacarp.helper.SharedPref;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the farmer's gardens, or those of the land in the "land_id" extra, fetched by a background
 * POST; tapping a row with coordinates opens its details.
 */
public class Garden extends AppCompatActivity {
    JSONParser jsonParser = new JSONParser();
    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns. It starts at 0, so a response without a readable "success" also
     * shows the notice. Values other than 0 and 1 show neither rows nor notice.
     */
    int success;
    ArrayList<HashMap<String,String>> garden_Array_list;
    ListView gardens_list;
    TextView alert;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garden);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Gardens");

        garden_Array_list = new ArrayList<HashMap<String, String>>();
        gardens_list = (ListView) findViewById(R.id.gardens_list);
        // Empty-state notice, made visible only when success is 0.
        alert = (TextView) findViewById(R.id.alert);

        //fetch gardens
        new Fetch_gardens().execute();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.garden_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean flag = true;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.register_garden) {
            Intent intent = new Intent(getApplicationContext(),Register_Garden.class);
            startActivity(intent);

        }else{
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }



    private class Fetch_gardens extends AsyncTask<Void,Void,Void>{
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Garden.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("fetching...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // land_id is present when the screen is opened from a land row in AvaiableLand.
            // Without it, the stored user's id is sent as farmer_id instead.
            String land_id = getIntent().getStringExtra("land_id");
            if (land_id != null) {
                params.add(new BasicNameValuePair("land_id", land_id));
            } else {
                params.add(new BasicNameValuePair("farmer_id", new SharedPref(getApplicationContext()).getUserDetails().getUser_id()));
            }

            Controller controller = new Controller();

            // The land case uses a static endpoint on Controller; the farmer case uses an instance
            // field of the Controller made above.
            JSONObject json = jsonParser.makeHttpRequest(
                    land_id != null ? Controller.fetch_land_gardens : controller.VIEW_GARDENS_URL, "POST", params);

            try{
                success = json.getInt("success");
                // Rows are parsed only when success is 1. Every key must be present or getString
                // throws, which ends the loop and keeps the gardens parsed so far.
                if (success == 1) {

                    JSONArray gardens = json.getJSONArray("gardens");
                    for(int i = 0;i<gardens.length();i++){
                        JSONObject garden = gardens.getJSONObject(i);
                        String garden_id = garden.getString("garden_id");
                        String garden_name = garden.getString("garden_name");
                        String planted_crop_quatity = garden.getString("planted_crop_quatity");
                        String land_size = garden.getString("land_size");
                        String location = garden.getString("location");
                        String variety_name = garden.getString("variety_name");
                        String date_of_planting = garden.getString("date_of_planting");
                        String date_of_harvest = garden.getString("date_of_harvest");
                        String season_period = garden.getString("season_period");
                        String cassava_type = garden.getString("cassava_type");
                        String land_name = garden.getString("land_name");

                        // The keys here must match the "from" array in onPostExecute, or a column
                        // shows nothing.
                        HashMap<String,String> map = new HashMap<>();

                        map.put("garden_id",garden_id);
                        map.put("garden_name",garden_name);
                        map.put("planted_crop_quatity",planted_crop_quatity);
                        map.put("land_size",land_size);
                        map.put("location",location);
                        map.put("variety_name",variety_name);
                        map.put("date_of_planting",date_of_planting);
                        map.put("date_of_harvest",date_of_harvest);
                        map.put("season_period",season_period);
                        map.put("cassava_type",cassava_type);
                        map.put("land_name",land_name);

                        garden_Array_list.add(map);
                    }


                }

            }catch(JSONException e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            if(success == 0){
                alert.setVisibility(View.VISIBLE);
            }
            // The 11 keys pair by index with the 11 view ids below: from[k] is shown in view id k
            // of custom_garden_list.
            String[] from = {"garden_id","garden_name","planted_crop_quatity","land_size","location","variety_name","date_of_planting","date_of_harvest",
                    "season_period","cassava_type","land_name"};
            SimpleAdapter adapter = new SimpleAdapter(
                    getApplicationContext(),
                    garden_Array_list, R.layout.custom_garden_list,
                    from, new int[] { R.id.garden_id,R.id.garden_name, R.id.planted_crop_quatity, R.id.land_size, R.id.location,R.id.variety_name,R.id.date_of_planting,R.id.date_of_harvest,
                    R.id.season_period,R.id.cassava_type,R.id.land_name}
            );

            gardens_list.setAdapter(adapter);
            gardens_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    final TextView Location = (TextView) view.findViewById(R.id.location);
                    // Only an empty location string stops navigation; any other text in the row is
                    // forwarded as it was shown.
                    if(!Location.getText().toString().equals("")) {
                        TextView garden_name = (TextView) view.findViewById(R.id.garden_name);
                        TextView variety = (TextView) view.findViewById(R.id.variety_name);
                        TextView date_of_planting = (TextView) view.findViewById(R.id.date_of_planting);
                        TextView date_of_harvest = (TextView) view.findViewById(R.id.date_of_harvest);
                        TextView season_period = (TextView) view.findViewById(R.id.season_period);
                        TextView cassava_type = (TextView) view.findViewById(R.id.cassava_type);
                        TextView land_name = (TextView) view.findViewById(R.id.land_name);
                        // Extras are read from the row's text views, so they carry exactly what
                        // was bound. The planting date travels under the key "planting_date", not
                        // the list's "date_of_planting".
                        Intent intent = new Intent(getApplicationContext(), Garden_details.class);
                        intent.putExtra("location", Location.getText().toString());
                        intent.putExtra("garden_name", garden_name.getText().toString());
                        intent.putExtra("variety_name", variety.getText().toString());
                        intent.putExtra("planting_date", date_of_planting.getText().toString());
                        intent.putExtra("date_of_harvest", date_of_harvest.getText().toString());
                        intent.putExtra("season_period", season_period.getText().toString());
                        intent.putExtra("cassava_type", cassava_type.getText().toString());
                        intent.putExtra("land_name", land_name.getText().toString());
                        startActivity(intent);
                    }else{
                        Toast.makeText(getApplicationContext(),"Garden Location Co-ordinates missing",Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
    }
}
