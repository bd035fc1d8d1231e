package net.galralio.cassavacarp.expert;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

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
 * Shows one farmer query to the expert and posts the expert's reply. The query id, title, date and
 * audio address arrive as intent extras from the pending-queries list. getData fetches the
 * description, title, category and image, and showJSON writes them into the views. One
 * MediaPlayer, steered by the isPlaying and isPaused flags, serves the Play, Pause and Stop
 * buttons. onPause stops playback and onDestroy releases the player. Send posts the reply with the
 * expert and query ids and closes the screen on success.
 */
public class Expert_Query_Details extends AppCompatActivity implements View.OnClickListener {

    private ProgressBar ProgressBar;
    TextView description, query_category;
    String audio_url, expert_expert_id, english_query_id;
    EditText response;
    Button sendBtn;
    TextView title;
    ImageView header_img;
    private TextView time_stamp;
    String date;

    Button audioPlay, audioStop, audioPause;
    MediaPlayer player;
    LinearLayout audioLayout;
    /**
     * isPlaying turns true once prepared playback starts, and isPaused turns true on Pause. Stop
     * clears both. Together they pick which branch Play takes.
     */
    boolean isPlaying = false;
    boolean isPaused = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert__query__details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The expert id is the logged-in user's, and it is sent with the reply.
        expert_expert_id = new SharedPref(this).getUserDetails().getUser_id();
        audio_url = getIntent().getStringExtra("audio_url");
        ProgressBar = (ProgressBar) findViewById(R.id.ProgressBar);
        header_img = (ImageView) findViewById(R.id.header_img);
        description = (TextView) findViewById(R.id.description);
        title = (TextView) findViewById(R.id.title);
        query_category = (TextView) findViewById(R.id.query_category);
        response = (EditText) findViewById(R.id.response);
        time_stamp = (TextView) findViewById(R.id.time_stamp);
        english_query_id = getIntent().getStringExtra("english_query_id");
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        date = getIntent().getStringExtra("date");
        time_stamp.setText(date);
        sendBtn = (Button) findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(this);
        // The fetch only queues a request. Its result arrives later on the main thread, after the
        // rest of onCreate has run.
        getData();
        player = new MediaPlayer();
        // Play prepares the recording off the UI thread; it starts once prepared.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                isPlaying = true;
            }
        });
        // initialise must run before audioLayout and the audio buttons are used below, or they are
        // still null.
        initialise();
        // The list builds the address as main_connection + "audio/" + file name, so an empty file
        // name leaves exactly the bare prefix, and that case hides the controls. The extra must be
        // present, since a null audio_url throws here.
        if (audio_url.equals(Controller.main_connection + "audio/")) {
            audioLayout.setVisibility(View.GONE);
        } else {
            Log.d("query_audio", audio_url);
            audioLayout.setVisibility(View.VISIBLE);
        }
        audioPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The first press loads and prepares the stream in the background, and the
                    // prepared listener starts it. Later presses take the resume branch.
                    if (!isPaused && !isPlaying) {
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        player.setDataSource(audio_url);
                        player.prepareAsync();

                    } else {

                        // Seeking to the current position and starting resumes where Pause left
                        // off. While already playing, the same steps just keep playing.
                        int length = player.getCurrentPosition();
                        player.seekTo(length);
                        player.start();

                    }

                } catch (Exception e) {

                    // Any failure, such as an unreachable address, is only printed, and the flags
                    // stay unchanged.
                    e.printStackTrace();

                }
            }
        });
        audioPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pause acts only once playback has started, so a press during preparation does
                // nothing. isPlaying stays true while paused.
                if (isPlaying) {
                    player.pause();
                    audioPlay.setText("Resume");
                    isPaused = true;

                }
            }
        });

        audioStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stop clears both flags, so the next Play press goes through the setup branch
                // again.
                // Only a started or paused player can be stopped; reset also ends a preparation.
                if (isPlaying) {
                    player.stop();
                }
                // A stopped player takes a new data source only after reset.
                player.reset();
                audioPlay.setText("play");
                isPlaying = false;
                isPaused = false;

            }
        });
    }

    private void getData() {
        ProgressBar.setVisibility(View.VISIBLE);
        // The dialog cannot be cancelled, so the screen is blocked until the response or the error
        // listener dismisses it.
        final ProgressDialog loading = ProgressDialog.show(this, "Please wait...", "Fetching...", false, false);
        // The query id is appended straight to the fetch address.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, new Controller().FETCH_EXPERT_QUERY_DETAILS + english_query_id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        showJSON(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Log.w("testing", error.toString());
                        ProgressBar.setVisibility(View.GONE);
                        // The progress bar is hidden here, but in the success path it is hidden
                        // only after parsing succeeds.
                        new Network_Connection(error, Expert_Query_Details.this).Alert();
                    }
                });

        RequestQueue requestQueue = CustomVolleyRequest.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    private void showJSON(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            // The reply must look like {"result":[{...}]}, and only the first element is used. An
            // empty array or a missing key throws, which is caught, so the progress bar stays
            // visible and the fields stay empty.
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject jsonObject1 = result.getJSONObject(0);
            description.setText(jsonObject1.getString("description"));
            title.setText(jsonObject1.getString("title"));
            query_category.setText(jsonObject1.getString("query_name"));
            ProgressBar.setVisibility(View.GONE);
            header_img.setVisibility(View.VISIBLE);
            // The header image address is images_url plus the "media" file name, with a loading
            // icon until it arrives and a fallback image on error.
            Glide.with(getApplicationContext()).load(Controller.images_url + jsonObject1.getString("media")).placeholder(R.mipmap.loading_icon).error(R.drawable.nonimage).diskCacheStrategy(DiskCacheStrategy.ALL).into(header_img);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Only sendBtn has this activity as its listener, so every call here is a Send press.
        post_expert_response();
    }

    private void post_expert_response() {
        final ProgressDialog loading = ProgressDialog.show(this, "Responding...", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, new Controller().EXPERT_QUERY_RESPONSE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        //dismissing the progress dialog
                        loading.dismiss();
                        // The server's reply text is shown to the user as it is.
                        Toast.makeText(Expert_Query_Details.this, s, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getApplicationContext(), ExpertMenu.class);
                        setResult(RESULT_OK, intent);
                        finish();


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //dismissing the progress dialog
                        loading.dismiss();
                        new Network_Connection(volleyError, Expert_Query_Details.this).Alert();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null values, so a missing expert id or query id makes this
                // throw.
                Map<String, String> params = new Hashtable<String, String>();

                //Adding parameters
                params.put("response", response.getText().toString());
                params.put("expert_expert_id", expert_expert_id);
                params.put("english_query_english_query_id", english_query_id);

                //returning parameters
                return params;
            }
        };

        //Creating a Request Queue
        RequestQueue requestQueue = CustomVolleyRequest.getInstance(this).getRequestQueue();

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    private void initialise() {
        audioPlay = (Button) findViewById(R.id.audioPlay);
        audioPause = (Button) findViewById(R.id.audioPause);
        audioStop = (Button) findViewById(R.id.audioStop);
        audioLayout = (LinearLayout) findViewById(R.id.audioLayout);
    }

    /**
     * Playback stops whenever the screen leaves the foreground, as the Stop button stops it, so
     * Play starts afresh on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // This runs Stop's listener, which stops if playing, resets, and clears both flags.
        audioStop.callOnClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // By the time this runs, onPause has already reset the player, so only its resources
        // remain to free.
        player.release();
    }


}
