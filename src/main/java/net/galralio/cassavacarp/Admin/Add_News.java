/*
 * Lets an admin fill in a title and a description, optionally pick a picture through the system
 * chooser, and post all three as form fields to Controller.sendNews on the shared Volley queue.
 * Picking a picture goes through onActivityResult, which copies it to a cache file, stores its
 * Base64 in image and shows it in news_image. send_news reads that field later, when the request
 * body is built. Both buttons go to onClick, which tells them apart by view id.
 */
package net.galralio.cassavacarp.Admin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.MySingleTon;
import net.galralio.cassavacarp.helper.Network_Connection;
import net.galralio.cassavacarp.image_processing.ConvertToBase64;
import net.galralio.cassavacarp.publictions.News;

/**
 * Admin form that posts a news item, with an optional picture sent as Base64. On a reply it opens
 * the news list and closes itself.
 */
public class Add_News extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the picture chooser; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int PICK_IMAGE = 1;
    private EditText title, description;
    private ImageView news_image;
    private Button chooseBtn, sendBtn;
    /**
     * Base64 of the chosen picture; empty when none was chosen.
     */
    private String image = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__news);
        getSupportActionBar().setTitle("Add News");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        title = (EditText) findViewById(R.id.title);
        description = (EditText) findViewById(R.id.description);
        news_image = (ImageView) findViewById(R.id.news_image);
        chooseBtn = (Button) findViewById(R.id.chooseBtn);
        sendBtn = (Button) findViewById(R.id.sendBtn);
        // Both buttons share this activity as their listener, so onClick tells them apart by view
        // id.
        chooseBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chooseBtn:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // The chosen picture comes back later, in onActivityResult, with this request
                // code.
                startActivityForResult(Intent.createChooser(intent, "Choose picture"), PICK_IMAGE);
                break;

            case R.id.sendBtn:
                send_news();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no URI changes nothing, so a picture chosen earlier
        // stays selected.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // ConvertToBase64 reads a file path, so the picture is first copied into the cache.
            File file = new File(getCacheDir(), "news_image");
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                // Every pick overwrites the same cache file, so only the latest picture is kept on
                // disk.
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int count;
                // read returns -1 only at the end of the stream and may return fewer than 8192
                // bytes, so only count bytes are written on each pass.
                while ((count = in.read(buffer)) > -1) {
                    out.write(buffer, 0, count);
                }
                in.close();
                out.close();
                // This runs after both streams are closed, so the Base64 and the preview both come
                // from the complete copy.
                image = new ConvertToBase64().readFileAsBase64String(file.getPath());
                news_image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            } catch (IOException e) {
                // On a read or write failure, image keeps its earlier value and the preview is not
                // changed; the error is only logged.
                e.printStackTrace();
            }
        }
    }

    /**
     * The trimmed fields are checked first: a title of only spaces, for example, trims to empty,
     * shows the toast and sends nothing.
     */
    private void send_news() {
        final String news_title = title.getText().toString().trim();
        final String news_description = description.getText().toString().trim();
        if (news_title.isEmpty() || news_description.isEmpty()) {
            Toast.makeText(this, "Enter the title and the description", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is indeterminate and not cancelable, so the user waits for one of the two
        // callbacks, and each of them dismisses it.
        final ProgressDialog loading = ProgressDialog.show(this, null, "Posting wait...", true, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Controller.sendNews, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                Toast.makeText(Add_News.this, "Posted successfully", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), News.class));
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                new Network_Connection(error, Add_News.this).Alert();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("title", news_title);
                params.put("description", news_description);
                params.put("image", image);
                return params;
            }
        };
        MySingleTon.getInstance(this).addToRequestQue(stringRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
