/*
 * Lets the user register one output product by name. It posts the text field as {"product_name":
 * ...} to the output-product registration address while a non-cancelable "Registering" dialog is
 * shown. A reply whose success is 1 shows a toast and opens the output product list. Other
 * replies, parse errors and network errors close the dialog, the last two with a toast. onPause
 * dismisses whatever dialog is still showing, including the one left open when the list screen is
 * started on success.
 */
package net.galralio.cassavacarp.products;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.CustomVolleyRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOutputProduct extends AppCompatActivity {

    EditText product_name;
    Button register_btn;

    /**
     * Refilled from the field on every click; nothing checks it, so a blank name is posted as "".
     */
    String nproduct_name="";

    //VOLLEY REQUEST QUEUE
    RequestQueue requestQueue;
    /**
     * Null until the first registration attempt, which is why onPause tests it before dismissing.
     */
    ProgressDialog creation_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_output_product);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        init();

        // Assigned after the click listener is set, but still before any click can run, since
        // events are delivered only after onCreate ends.
        requestQueue= CustomVolleyRequest.getInstance(this).getRequestQueue();
    }

    public void init(){
        product_name=(EditText)findViewById(R.id.product_name);
        register_btn=(Button)findViewById(R.id.register_btn);

        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register_product();
            }
        });
    }


    /**
     * Reads the field, wraps it in a JSON body and queues a POST; the outcome is handled
     * asynchronously in the two listeners. Every call creates its own dialog and overwrites
     * creation_progress, so only the newest dialog is reachable from the callbacks and onPause.
     */
    public void register_product(){
        JSONObject jsonObject=new JSONObject();
        nproduct_name=product_name.getText().toString();

        //ADD DATA TO JSON

        try {
            jsonObject.put("product_name",nproduct_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //SHOW  A DIALOG
        creation_progress = ProgressDialog.show(this, "", "Registering", false);

        //JSON OBJECT REQUEST
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, Controller.OUTPUTPRODUCT_REGISTRATION_URL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Login Responce", "" + response.toString());
                try {
                    // Only a numeric "success" of 1 counts as registered. Any other number, or a
                    // reply without the key, just closes the dialog.
                    if (response.has("success")) {
                        int status_code = response.getInt("success");
                        if (status_code == 1) {
                            //THIS MEANS THE REQUEST WAS SUCCESSFUL
                            Toast.makeText(AddOutputProduct.this, "Registered", Toast.LENGTH_SHORT).show();
                            // Leaves the dialog open; the pause caused by opening OutputProducts
                            // runs onPause, which closes it.
                            startActivity(new Intent(AddOutputProduct.this,OutputProducts.class));

                        } else {
                            //REGISTRATION FAILED
                            creation_progress.dismiss();

                        }
                    } else {
                        creation_progress.dismiss();
                    }
                } catch (JSONException e) {
                    // A "success" value that is present but not convertible to an int ends up
                    // here, and its exception message is shown.
                    creation_progress.dismiss();
                    Toast.makeText(AddOutputProduct.this, e.getMessage(), Toast.LENGTH_LONG).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //VOLLEY ERROR
                Log.d("JES: ", "" + error.toString());
                // Volley reports timeouts, connection failures and non-2xx statuses through this
                // listener.
                creation_progress.dismiss();
                Toast.makeText(AddOutputProduct.this, "Error while connecting to Tile! Check your connection", Toast.LENGTH_LONG).show();

            }
        });

        //ADD REQUEST TO REQUEST QUEUE
        requestQueue.add(jsonObjectRequest);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // No dialog exists if the user leaves before ever pressing the button.
        if (creation_progress!=null)
            creation_progress.dismiss();

    }
}
