package net.galralio.cassavacarp.Admin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import net.galralio.cassavacarp.Crops.Crop_varieties;
import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.MySingleTon;
import net.galralio.cassavacarp.helper.Network_Connection;

/**
 * Admin form that posts a new cassava variety to the server. On a reply it opens the variety list
 * and closes itself.
 */
public class Add_CropVarieties extends AppCompatActivity implements View.OnClickListener {
    Button submitBtn;
    EditText variety_name ,suitable_soil,ecological_zone,officially_released,
            projected_yield,growth_period;
    Spinner cmd,cbsd;
    private String cdm_torent,cbsd_torent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__crop_varieties);

        getSupportActionBar().setTitle("Add Cassava Variety");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        submitBtn = (Button) findViewById(R.id.submitBtn);
        variety_name = (EditText) findViewById(R.id.variety_name);
        suitable_soil = (EditText) findViewById(R.id.suitable_soil);
        ecological_zone = (EditText) findViewById(R.id.ecological_zone);
        officially_released = (EditText) findViewById(R.id.officially_released);
        projected_yield = (EditText) findViewById(R.id.projected_yield);
        growth_period = (EditText) findViewById(R.id.growth_period);
        cmd = (Spinner) findViewById(R.id.cmd);
        cbsd = (Spinner) findViewById(R.id.cbsd);




        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.submitBtn:
                // Only a selection equal to "YES" sends "1". Any other item, including other
                // letter cases, sends "0".
                if(cmd.getSelectedItem().equals("YES")){cdm_torent="1";}else{cdm_torent="0";}
                if(cbsd.getSelectedItem().equals("YES")){cbsd_torent="1";}else{cbsd_torent="0";}


                // Both flags are false, so the dialog cannot be cancelled. It stays up until one
                // of the listeners below dismisses it.
                final ProgressDialog loading = ProgressDialog.show(this, "Adding wait...", "Please wait...", false, false);


                StringRequest stringRequest = new StringRequest(Request.Method.POST, Controller.add_variety,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Every server reply counts as success here, because the response
                                // body is not inspected.
                                loading.dismiss();
                                Toast.makeText(Add_CropVarieties.this, "Posted successfully", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(getApplicationContext(), Crop_varieties.class));
                                finish();

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network or server error the dialog closes with the network
                                // alert, and the form stays filled in so it can be resent.
                                loading.dismiss();
                                new Network_Connection(error, Add_CropVarieties.this).Alert();

                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Volley calls this when it builds the request body. So the text is read
                        // at send time, not at the moment of the click.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("variety_name", variety_name.getText().toString());
                        params.put("suitable_soil", suitable_soil.getText().toString());
                        params.put("ecological_zone", ecological_zone.getText().toString());
                        params.put("officially_released", officially_released.getText().toString());
                        params.put("projected_yield", projected_yield.getText().toString());
                        params.put("growth_period", growth_period.getText().toString());
                        // The tolerance flags are set in onClick before the request is queued, so
                        // they are never null here.
                        params.put("cmd_tolerance", cdm_torent);
                        params.put("cbsd_tolerance", cbsd_torent);
                        return params;
                    }
                };
                MySingleTon.getInstance(this).addToRequestQue(stringRequest);
                break;


            default:break;
        }
    }



    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar Up arrow behaves exactly like the Back button.
        onBackPressed();
        return  true;
    }

}
