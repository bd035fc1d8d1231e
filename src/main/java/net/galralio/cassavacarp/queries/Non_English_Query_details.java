/*
 * Shows one non-English query fetched from the server by the id passed in the launching intent,
 * and offers playback of an attached recording when an audio URL came with it. onCreate reads the
 * extras, queues the request through getData, then builds the MediaPlayer and wires the Play,
 * Pause and Stop buttons; showJSON fills the views when the response arrives. The flags isPlaying
 * and isPaused are shared by the prepared listener and the three button handlers and decide
 * whether Play loads the source or resumes. onPause runs the Stop handler, leaving an idle player,
 * and onDestroy releases it.
 */
package net.galralio.cassavacarp.queries;

import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.CustomVolleyRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Non_English_Query_details extends AppCompatActivity {

    ImageView header_img;
    TextView description, title, response_text;
    String not_english_query;
    MediaPlayer player;
    Button audioPlay, audioPause, audioStop;
    /**
     * Set true only by the prepared listener and cleared only by Stop; Pause leaves it true, so a
     * paused player still counts as playing.
     */
    boolean isPlaying = false;
    /**
     * Set by Pause and cleared only by Stop; resuming through Play leaves it set, and either flag
     * alone sends Play to the resume branch.
     */
    boolean isPaused = false;
    String audio_url;
    LinearLayout audioLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non__english__query_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        header_img = (ImageView) findViewById(R.id.header_img);
        description = (TextView) findViewById(R.id.description);
        title = (TextView) findViewById(R.id.title);
        response_text = (TextView) findViewById(R.id.response);
        // Appended unencoded to the details URL in getData.
        not_english_query = getIntent().getStringExtra("not_english_query");
        audio_url = getIntent().getStringExtra("audio_url");

        // Only queues the request and returns; the views are filled later by showJSON, so the
        // player setup below does not wait for the network.
        getData();

        //AUDIO
        player = new MediaPlayer();
        // Play prepares the recording off the UI thread; it starts once prepared.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                isPlaying = true;
            }
        });
        // Must run before the audio_url check below, because audioLayout and the three buttons are
        // null until it assigns them.
        initialise();

        // With an empty URL the layout keeps the visibility the XML gives it; any other value,
        // even one that cannot be played, makes the controls visible.
        if (!audio_url.equals("")) {
            audioLayout.setVisibility(View.VISIBLE);
        }


        audioPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {

                    // setDataSource and prepareAsync are only called while neither flag is set.
                    // Any exception they throw is caught and printed below, and the flags stay
                    // unchanged.
                    if (isPaused == false && isPlaying == false) {
                        //this is when its starting
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        player.setDataSource(audio_url);


                        // Prepared in the background; the prepared listener starts it.
                        player.prepareAsync();

                    } else {
                        //this is when its already running
                        int length = player.getCurrentPosition();
                        player.seekTo(length);
                        player.start();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        audioPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored until the player has been prepared and started, so a tap during
                // preparation does nothing.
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
                // Clearing both flags sends the next play tap back through the setDataSource
                // branch.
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
        // Arguments are title, message, indeterminate and cancelable; with cancelable false the
        // dialog cannot be closed with Back and stays until one of the callbacks below dismisses
        // it.
        ProgressDialog loading = ProgressDialog.show(this, "Please wait...", "Fetching...", false, false);

        // Uses Volley's GET constructor; the id is appended directly to the Controller constant,
        // so an id of 42 requests that URL with 42 at the end.
        StringRequest stringRequest = new StringRequest(new Controller().GET_NON_ENGLISH_QUERY_DETAILS + not_english_query,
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
                        // Failures only log; the views keep their layout defaults and nothing is
                        // retried here.
                        Log.w("testing", error.toString());

                    }
                });

        RequestQueue requestQueue = CustomVolleyRequest.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);
    }


    /**
     * Expects an object whose result array holds the query as its first element. Fields are read
     * one at a time, so a missing key or bad JSON throws part way: views set before that key keep
     * their new text and later ones stay unchanged, and an empty result array fails before any
     * view changes.
     */
    private void showJSON(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject queryData = result.getJSONObject(0);
            description.setText(queryData.getString("description"));

            // Only this exact status string swaps in the fixed pending text; any other status,
            // including one that differs only in case, shows r_description, which must then exist.
            if (queryData.getString("status").equals("pending for response")) {
                response_text.setText("response pending");
            } else {
                response_text.setText(queryData.getString("r_description"));
            }

            title.setText(queryData.getString("title"));
            // Loaded with the application context, so the load is not tied to this activity's
            // lifecycle; loading_icon shows while it loads, nonimage if it fails, and both source
            // and resized images are disk-cached.
            Glide.with(getApplicationContext()).load(queryData.getString("full_path"))
                    .placeholder(R.mipmap.loading_icon)
                    .error(R.drawable.nonimage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(header_img);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void initialise() {
        audioPlay = (Button) findViewById(R.id.audioPlay);
        audioPause = (Button) findViewById(R.id.audioPause);
        audioStop = (Button) findViewById(R.id.audioStop);
        audioLayout = (LinearLayout) findViewById(R.id.audioLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback as the Stop button does when the screen loses focus, so audio does not
        // keep running behind other screens and Play starts afresh on return.
        audioStop.callOnClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources; no handler may use player after this.
        player.release();
    }
}
