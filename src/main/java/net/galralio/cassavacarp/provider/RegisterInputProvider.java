/*
 * Collects a supplier's names, contact and business details and POSTs them as a JSON body,
 * together with the product id handed in. The button handler copies the five fields into strings.
 * register_inputprovider then builds the body, shows a progress dialog and queues the request.
 * Only a reply whose success is 1 opens the Suppliers screen and finishes this one. Any other
 * reply closes the dialog and keeps the typed values on screen.
 */
package net.galralio.cassavacarp.provider;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

public class RegisterInputProvider extends AppCompatActivity {

    EditText firstName,lastName,contact,business_name,business_type;
    Button register_btn;
    private RequestQueue request_queue;
    /**
     * Snapshots of the text fields, taken on each click just before the request is built.
     */
    String fname,lname,mcontact,mbusiness_name,mbusiness_type;
    private ProgressDialog creation_progress;
    /**
     * The category's product id handed on by Input_provider, sent with the registration; "" when
     * absent.
     */
    private String product_id = "";
    Spinner farmers_prod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_input_provider);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getIntent().hasExtra("product_id")) {
            product_id = getIntent().getStringExtra("product_id");
        }

        init();
        // Fetched once and reused for every registration attempt from this screen.
        request_queue = CustomVolleyRequest.getInstance(this).getRequestQueue();
    }

    public void init(){
        firstName = (EditText)findViewById(R.id.firstName);
        lastName = (EditText)findViewById(R.id.lastName);
        contact = (EditText)findViewById(R.id.contact);
        business_name = (EditText)findViewById(R.id.business_name);
        business_type = (EditText)findViewById(R.id.business_type);
        register_btn = (Button)findViewById(R.id.register_btn);
        farmers_prod =(Spinner) findViewById(R.id.farmers_prod);


        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read at click time, so each press sends the current text, empty strings
                // included.
                fname = firstName.getText().toString();
                lname = lastName.getText().toString();
                mcontact = contact.getText().toString();
                mbusiness_name = business_name.getText().toString();
                mbusiness_type = business_type.getText().toString();

                register_inputprovider();
            }
        });

    }

    public void fetchInputProductTypes(){
    }


    public void register_inputprovider(){
        // Every value is a non-null string set by the click handler just before, so each put adds
        // its key. The request is sent even if the catch below runs.
        JSONObject jsonObject  = new JSONObject();
        try {
                jsonObject.put("fname",fname);
                jsonObject.put("lname",lname);
                jsonObject.put("mcontact",mcontact);
                jsonObject.put("mbusiness_name",mbusiness_name);
                jsonObject.put("mbusiness_type", mbusiness_type);
                jsonObject.put("product_id",product_id);



        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown after the body is built. Every reply and a connection error dismiss it.
        creation_progress = ProgressDialog.show(this,"","Registering",false);

        // The body goes out as JSON, not as form fields, and the reply must be a JSON object. A
        // reply that is not JSON reaches the error listener instead.
        JsonObjectRequest register_request = new JsonObjectRequest(Request.Method.POST, Controller.INPUTPROVIDER_REGISTRATION_URL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("sdsdsd", String.valueOf(response));
                    // A reply without success, or with any value other than 1 (for example 0),
                    // only closes the dialog, with no message, and leaves the form filled for
                    // another try.
                    if(response.has("success")){
                        // getInt also accepts a numeric string such as "1". A non-numeric value
                        // throws into the catch, which closes the dialog and toasts the message.
                        int status_code = response.getInt("success");

                        if(status_code==1){
                            Toast.makeText(RegisterInputProvider.this,"Registered",Toast.LENGTH_SHORT).show();
                            creation_progress.dismiss();
                            // Finishing after starting Suppliers keeps the filled form off the
                            // back stack.
                            startActivity(new Intent(RegisterInputProvider.this,Suppliers.class));
                            finish();
                        }else{
                            creation_progress.dismiss();

                        }
                    } else {
                        creation_progress.dismiss();
                    }
                } catch (JSONException e) {
                    creation_progress.dismiss();
                    Toast.makeText(RegisterInputProvider.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("JES: ", "" + error.toString());
                // Dismissed before the toast, so a failed connection never leaves the dialog
                // blocking the form.
                creation_progress.dismiss();

                Toast.makeText(RegisterInputProvider.this, "Error while connecting to Tile! Check your connection", Toast.LENGTH_LONG).show();

            }
        });

        request_queue.add(register_request);
    }
}
