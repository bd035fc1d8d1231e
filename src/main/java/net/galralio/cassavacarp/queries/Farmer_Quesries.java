/*
 * Collects a query's title, description and an optional picture, then posts them to the server
 * under the category taken from the starting intent. onClick starts a gallery pick.
 * onActivityResult resolves the returned Uri to a file path through getPath and shows a preview.
 * On send, send_query first hands that path to Upload, then POSTs the form with Volley, naming the
 * picture only by its file name. The screen closes once the server answers and stays open on an
 * error.
 */
package net.galralio.cassavacarp.queries;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.MySingleTon;
import net.galralio.cassavacarp.helper.Network_Connection;
import net.galralio.cassavacarp.helper.SharedPref;
import net.galralio.cassavacarp.helper.Upload;

/**
 * Form for posting a query in the category given by the "category_id" extra, with an optional
 * picture from the device. The picture is uploaded on its own and the query names it by its file
 * name.
 */
public class Farmer_Quesries extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that ties the gallery result in onActivityResult back to the pick started from
     * onClick.
     */
    private static final int PICK_IMAGE = 1;
    EditText title, description;
    Button choosePictureBtn, sendQueryBtn;
    ImageView picture;
    /**
     * picture_path stays null until a pick succeeds, and send_query sends an empty media field on
     * that null; category_id is never null once onCreate has run.
     */
    String category_id, picture_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer__quesries);
        getSupportActionBar().setTitle("Post Query");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Farmer opens this screen without a category; Volley refuses a null form value.
        category_id = getIntent().getStringExtra("category_id");
        if (category_id == null) {
            category_id = "";
        }

        title = (EditText) findViewById(R.id.title);
        description = (EditText) findViewById(R.id.description);
        picture = (ImageView) findViewById(R.id.picture);
        choosePictureBtn = (Button) findViewById(R.id.choosePictureBtn);
        sendQueryBtn = (Button) findViewById(R.id.sendQueryBtn);
        choosePictureBtn.setOnClickListener(this);
        sendQueryBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choosePictureBtn:
                // Asks a gallery app for one image from shared storage; the choice comes back to
                // onActivityResult under PICK_IMAGE.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_IMAGE);
                break;
            case R.id.sendQueryBtn:
                // Only the title is checked; an empty description is sent as an empty string.
                if (title.getText().toString().isEmpty()) {
                    Toast.makeText(Farmer_Quesries.this, "Enter the query title", Toast.LENGTH_SHORT).show();
                } else {
                    send_query();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no Uri, is ignored, so an earlier path and preview are
        // kept.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            picture_path = getPath(uri);
            // decodeFile gives null for a path it cannot read or decode, which leaves the preview
            // blank.
            picture.setImageBitmap(BitmapFactory.decodeFile(picture_path));
            picture.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The file path of a content Uri from the MediaStore DATA column, or the Uri's own path when
     * the provider gives none.
     */
    private String getPath(Uri uri) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no DATA
                // column, instead of returning -1.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        if (path == null) {
            path = uri.getPath();
        }
        return path;
    }

    private void send_query() {
        final String media;
        if (picture_path != null) {
            // The picture goes out through Upload, apart from the query request, and the query
            // carries only its name: /sdcard/DCIM/img1.jpg gives media img1.jpg.
            new Upload(Controller.upload_query_images, Farmer_Quesries.this).server_upload(picture_path);
            media = new File(picture_path).getName();
        } else {
            media = "";
        }
        // Read once at send time; the id can be null, which getParams sends as an empty string.
        final String farmer_id = new SharedPref(getApplicationContext()).getUserDetails().getUser_id();

        // Indeterminate and not cancelable, so the form can't be used again until one of the two
        // listeners dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(Farmer_Quesries.this, null, "sending wait...", true, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, new Controller().POST_QUERY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // The server's reply text is shown as it comes, and the screen finishes whatever
                // that text says.
                Toast.makeText(Farmer_Quesries.this, "" + response, Toast.LENGTH_LONG).show();
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The screen stays open with the form filled, so the user can send again after the
                // alert.
                new Network_Connection(error, Farmer_Quesries.this).Alert();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body, so title and description
                // are read then, not at the click.
                Map<String, String> params = new HashMap<String, String>();
                params.put("title", title.getText().toString());
                params.put("description", description.getText().toString());
                params.put("category_id", category_id);
                // The query types are open from the welcome page too, before any login.
                params.put("farmer_id", farmer_id == null ? "" : farmer_id);
                params.put("media", media);
                return params;
            }
        };
        // Handed to the request queue from MySingleTon; one of the two listeners runs when the
        // request completes.
        MySingleTon.getInstance(Farmer_Quesries.this).addToRequestQue(stringRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
