/*
 * Checks that both fields are filled, posts them to the login endpoint, and on success 1 copies
 * the reply's user fields into a User that SharedPref stores. The stored group then picks which
 * home screen opens, and finish removes this screen so Back does not return to it. Failed logins
 * show the server's message, and network failures go to Network_Connection.
 */
package net.galralio.cassavacarp.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import net.galralio.cassavacarp.Admin.AdminMenu;
import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.expert.ExpertMenu;
import net.galralio.cassavacarp.farmer.Farmer_Dashboard;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.MySingleTon;
import net.galralio.cassavacarp.helper.Network_Connection;
import net.galralio.cassavacarp.helper.SharedPref;
import net.galralio.cassavacarp.helper.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a user in, stores the user on the device and opens the home screen of the user's group.
 */
public class login extends AppCompatActivity implements View.OnClickListener {
    private EditText username, password;
    private Button loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setTitle("Login");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the username is trimmed; the password is sent exactly as typed, so spaces in it are
        // kept.
        final String user_name = username.getText().toString().trim();
        final String user_password = password.getText().toString();
        // Empty fields stop here, before any dialog or request is created.
        if (user_name.isEmpty() || user_password.isEmpty()) {
            Toast.makeText(this, "Enter username and password", Toast.LENGTH_SHORT).show();
            return;
        }

        // Not cancelable; both listeners dismiss it, so it stays up for exactly as long as the
        // request runs.
        final ProgressDialog loading = ProgressDialog.show(this, null, "Logging in...", true, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, new Controller().USER_LOGIN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    // A reply without an integer success field throws, and the exception is only
                    // logged. The dialog is already gone by then.
                    if (object.getInt("success") == 1) {
                        User user = new User();
                        user.setUser_id(object.getString("user_id"));
                        user.setFull_name(object.getString("full_name"));
                        user.setUser_group(object.getString("user_group"));
                        user.setImage(object.getString("image"));
                        // Stored before the home screen starts, so that screen and later ones can
                        // read the user, such as its user_id, from SharedPref.
                        new SharedPref(login.this).registerUser(user);

                        // Each group has its own home screen; any group other than Admin and
                        // Expert is a farmer.
                        Intent intent;
                        // equals is case-sensitive: a group of "admin" would open the farmer
                        // dashboard.
                        if (user.getUser_group().equals("Admin")) {
                            intent = new Intent(login.this, AdminMenu.class);
                        } else if (user.getUser_group().equals("Expert")) {
                            intent = new Intent(login.this, ExpertMenu.class);
                        } else {
                            intent = new Intent(login.this, Farmer_Dashboard.class);
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        // On failure the screen stays open with the fields as typed, so the user
                        // can correct them and retry.
                        Toast.makeText(login.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                new Network_Connection(error, login.this).Alert();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Captured at the tap, so edits made while the request is pending are not sent.
                params.put("username", user_name);
                params.put("password", user_password);
                return params;
            }
        };
        // Volley delivers both listeners on the main thread, which is why they can touch views and
        // start activities.
        MySingleTon.getInstance(this).addToRequestQue(stringRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
