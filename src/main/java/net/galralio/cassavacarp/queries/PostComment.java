/*
 * Sends a name and comment for one query to the server as a POST form, then shows the server's
 * reply as a toast and opens Comments for the same query, closing this screen. The query id comes
 * from the launching intent and the timestamp is formatted once in onCreate, while getParams reads
 * the two text fields only when Volley builds the request body.
 */
package net.galralio.cassavacarp.queries;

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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.MySingleTon;

public class PostComment extends AppCompatActivity implements View.OnClickListener {

    private Button sendBtn;
    private EditText name, comment;
    private String query_id, tima_stamp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment);
        query_id = getIntent().getStringExtra("query_id");
        getSupportActionBar().setTitle("Post Comment");
        sendBtn = (Button) findViewById(R.id.sendBtn);
        comment = (EditText) findViewById(R.id.comment);
        name = (EditText) findViewById(R.id.name);
        sendBtn.setOnClickListener(this);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Taken when the screen opens, not when Send is tapped, in the device's default time zone;
        // HH is 24-hour, so 2:05:09 pm is written 14:05:09.
        tima_stamp = df.format(c.getTime());


    }

    /**
     * sendBtn is the only view registered with this listener, so every call is a send; empty
     * fields are posted as empty strings.
     */
    @Override
    public void onClick(View view) {


        final ProgressDialog progressDialog = ProgressDialog.show(PostComment.this, null, "sending wait...", true, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Controller.post_comment, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                Toast.makeText(PostComment.this, "" + response, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), Comments.class);
                intent.putExtra("query_id", query_id);
                startActivity(intent);
                // Finishing removes the form from the back stack, so Back from Comments does not
                // return to the comment just sent.
                finish();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure only the dialog closes; the typed text stays, so Send can be tapped
                // again.
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("query_id", query_id);
                params.put("time_stamp", tima_stamp);
                params.put("comment", comment.getText().toString());
                params.put("name", name.getText().toString());

                return params;
            }
        };
        MySingleTon.getInstance(PostComment.this).addToRequestQue(stringRequest);


    }
}
