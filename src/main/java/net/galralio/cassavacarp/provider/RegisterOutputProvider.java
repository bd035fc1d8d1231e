/*
 * Collects a first name, last name and contact from a form, posts them as JSON to the
 * output-provider registration URL, and on a success code of 1 returns to the Output_provider list
 * with the same product id. onCreate reads the optional product_id extra, binds the views through
 * init, then fetches the request queue. The button handler copies the field text into fname, lname
 * and mcontact before calling register_outputprovider. The progress dialog field is shared by the
 * request callbacks and onPause, and each of them may dismiss it.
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

public class RegisterOutputProvider extends AppCompatActivity {

    EditText firstName,lastName,contact;
    Button register_btn;
    String fname,lname,mcontact;
    private ProgressDialog creation_progress;
    private RequestQueue request_queue;
    /**
     * The buyers' product id handed on by Output_provider, sent with the registration and handed
     * back to the new list; "" when absent.
     */
    private String product_id = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_output_provider);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getIntent().hasExtra("product_id")) {
            product_id = getIntent().getStringExtra("product_id");
        }
        init();
        // Fetched after init has attached the click listener. This works because clicks are only
        // delivered once onCreate has returned, so register_outputprovider always finds the queue
        // set.
        request_queue= CustomVolleyRequest.getInstance(this).getRequestQueue();
    }
    /**
     * Has to run after setContentView, because findViewById searches the inflated layout and would
     * return null before it exists.
     */
    public void init(){
        firstName=(EditText)findViewById(R.id.firstName);
        lastName=(EditText)findViewById(R.id.lastName);
        contact=(EditText)findViewById(R.id.contact);
        register_btn=(Button)findViewById(R.id.register_btn);
        //Listener of the Button
        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values are copied into fields at click time because register_outputprovider
                // reads fname, lname and mcontact instead of taking parameters.
                fname=firstName.getText().toString();
                lname=lastName.getText().toString();
                mcontact=contact.getText().toString();
                // Only empty strings are rejected. A field holding only spaces passes this check
                // and is sent as typed.
                if ((!fname.isEmpty())&&(!lname.isEmpty())&&(!mcontact.isEmpty())){
                    register_outputprovider();
                }else {
                    Toast.makeText(RegisterOutputProvider.this, "Fill in all the fields", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }



    /**
     * Builds the body from the fields set by the click handler, shows the dialog and queues a
     * POST, then returns at once; the outcome arrives later in one of the two listeners. With
     * "Ann", "Oke" and "0700" typed and no extra, the body is
     * {"fname":"Ann","lname":"Oke","mcontact":"0700","mbusiness_name":"Ann","mbusiness_type":"Ann","product_id":""}.
     */
    public void register_outputprovider(){
        JSONObject jsonObject= new JSONObject();
        try {
            jsonObject.put("fname",fname);
            jsonObject.put("lname",lname);
            jsonObject.put("mcontact",mcontact);
            jsonObject.put("mbusiness_name",fname);
            jsonObject.put("mbusiness_type",fname);
            jsonObject.put("product_id",product_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Kept in a field so that both listeners and onPause can close this same dialog.
        creation_progress=ProgressDialog.show(this,"","Registering",false);
        //construct an new JsonRequest method
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Controller.OUTPUTPROVIDER_REGISTRATION_URL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Login Responce",""+response.toString());
                try {
                    // Only "success" equal to 1 counts as registered. getInt also accepts the
                    // string "1". A missing key or any other number just closes the dialog without
                    // a message and leaves the form filled in for another try.
                    if (response.has("success")){
                        int status_code=response.getInt("success");
                        if (status_code==1){
                            Toast.makeText(RegisterOutputProvider.this, "Registered", Toast.LENGTH_SHORT).show();
                            // The dialog is left showing here. onPause dismisses it once
                            // Output_provider covers this screen. CLEAR_TOP finishes the list
                            // below this form instead of stacking a second one.
                            Intent intent = new Intent(RegisterOutputProvider.this,Output_provider.class);
                            intent.putExtra("product_id", product_id);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }else {
                            creation_progress.dismiss();

                        }


                    } else {
                        creation_progress.dismiss();
                    }
                } catch (JSONException e) {
                    // Reached when "success" holds a value that isn't numeric, such as "yes". The
                    // parser's message is shown to the user.
                    creation_progress.dismiss();
                    Toast.makeText(RegisterOutputProvider.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("JES: ",""+error.toString());
                // Network failures and HTTP error statuses both arrive here. Closing the dialog
                // first lets the form be submitted again.
                creation_progress.dismiss();
                Toast.makeText(RegisterOutputProvider.this, "Error while connecting to Tile! Check your connection", Toast.LENGTH_LONG).show();
            }
        });
        request_queue.add(jsonObjectRequest);

    }


    /**
     * Closes the dialog left open on the success path, and also closes it if the user leaves
     * during a request. The null check covers a pause before any submit. Dismissing a dialog that
     * is already closed has no effect.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (creation_progress!=null){
            creation_progress.dismiss();
        }
    }
}
