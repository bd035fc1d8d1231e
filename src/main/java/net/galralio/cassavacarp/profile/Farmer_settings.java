/*
 * On creation it reads the farmer id, binds the views and starts a GET for the profile. showJSON
 * parses the reply into the name, mobile and email views. The change-password button posts the two
 * typed passwords with the same id and toasts the reply text. Both requests go through the shared
 * Volley queue, whose callbacks run on the main thread, so they write to the views directly.
 * initialise must run before getFarmerProfile so that the views showJSON fills already exist.
 */
package net.galralio.cassavacarp.profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Hashtable;
import java.util.Map;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.CustomVolleyRequest;
import net.galralio.cassavacarp.helper.Network_Connection;
import net.galralio.cassavacarp.helper.SharedPref;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the stored farmer's profile and lets them change their password. The farmer id is the
 * logged-in user's, from SharedPref.
 */
public class Farmer_settings extends AppCompatActivity implements View.OnClickListener {

    String farmer_id;
    TextView name,mobile,email;
    EditText oldPassword,newPassword;
    Button changePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Settings");

        // Read once. The same id ends the profile URL and is sent as user_id when the password
        // changes.
        farmer_id = new SharedPref(this).getUserDetails().getUser_id();
        // Must come before the fetch, because showJSON writes to the views bound here.
        initialise();

        getFarmerProfile();
    }

    private void getFarmerProfile() {
        // Not cancelable, so the screen stays blocked until the reply or error listener dismisses
        // it.
        final ProgressDialog loading = ProgressDialog.show(this, "REQUESTING PROFILE", "please wait..",false,false);
        // The id is appended as is, without encoding, directly after the FARMER_PROFILE text.
        String url = new Controller().FARMER_PROFILE+farmer_id;
        // With no method argument, StringRequest issues a GET.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();

                showJSON(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error only closes the dialog, with no message, so the views keep their layout
                // text.
                loading.dismiss();
            }
        });

        RequestQueue requestQueue = CustomVolleyRequest.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);

    }

    /**
     * Expects an object whose result array holds the farmer at index 0. A missing key, an empty
     * array or non-JSON text throws JSONException, which is only printed. All four reads come
     * before any setText, so a failure leaves every view unchanged.
     */
    private void showJSON(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject element = result.getJSONObject(0);
            String firstName = element.getString("firstname");
            String lastName = element.getString("lastname");
            String Mobile = element.getString("mobile");
            String Email = element.getString("personal_email");

            // For example, firstname "A" and lastname "B" show as "A B".
            name.setText(firstName+" "+lastName);
            mobile.setText(Mobile);
            email.setText(Email);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initialise() {

        name = (TextView) findViewById (R.id.name);
        mobile = (TextView) findViewById (R.id.mobile);
        email = (TextView) findViewById (R.id.personal_email);
        oldPassword = (EditText) findViewById(R.id.oldPassword);
        newPassword = (EditText) findViewById(R.id.newPassword);
        changePassword  = (Button) findViewById(R.id.changePassword);
        changePassword.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
       changeFarmerPassword();
    }

    /**
     * Sends whatever is typed at the time, empty fields included.
     */
    private void changeFarmerPassword() {
        StringRequest request = new StringRequest(Request.Method.POST, Controller.CHANGE_USER_PASSWORD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Both fields are cleared and the raw reply is toasted, whatever the reply says.
                // A failed request shows the network alert and leaves the typed passwords in
                // place.
                oldPassword.setText("");
                newPassword.setText("");

                Toast.makeText(getApplicationContext(),response,Toast.LENGTH_SHORT).show();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new Network_Connection(error, Farmer_settings.this).Alert();
            }
        }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Hashtable accepts no null keys or values, so a null farmer_id would throw
                    // here while the body is built.
                    Map<String, String> parameter = new Hashtable<String, String>();
                    parameter.put("oldPassword", oldPassword.getText().toString());
                    parameter.put("newPassword", newPassword.getText().toString());
                    parameter.put("user_id", farmer_id);

                    return parameter;
                }

            };

            // Uses the same shared queue as the profile fetch.
            RequestQueue requestQueue = CustomVolleyRequest.getInstance(this).getRequestQueue();
            requestQueue.add(request);
        }
    }
