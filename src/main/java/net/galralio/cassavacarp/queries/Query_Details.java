/*
 * Shows one English query: the title and date come from the launching intent, while description,
 * category, response and header image are fetched from the server and filled by showJSON. The
 * request in getData overrides Volley's cache times, so a repeat visit within a day can be
 * answered from cache. Playback works as on the non-English screen: the prepared listener and the
 * Play, Pause and Stop handlers share the isPlaying and isPaused flags, onPause runs Stop and
 * onDestroy releases the player. A floating button opens Comments for the same query id.
 */
package net.galralio.cassavacarp.queries;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.UnsupportedEncodingException;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.CustomVolleyRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Query_Details extends AppCompatActivity {

    private static final int MAX_VOLUME = 100;
    /**
     * Equal to MAX_VOLUME, so the calculation in onCreate ends at the capped value and both
     * channels play at full volume.
     */
    private static final int soundVolume = 100;
    ImageView header_img;
    TextView description, title, query_category, response_text;
    String audio_url, english_query_id;
    String date;
    MediaPlayer player;
    Button audioPlay, audioPause, audioStop;
    /**
     * Set only by the prepared listener and cleared only by Stop; Pause leaves it true.
     */
    boolean isPlaying = false;
    /**
     * Set by Pause and cleared only by Stop; either flag sends Play to the resume branch.
     */
    boolean isPaused = false;
    LinearLayout audioLayout;
    /**
     * Shown while the request runs and hidden on error or once showJSON has filled the views.
     */
    private ProgressBar ProgressBar;
    private TextView time_stamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query__details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        header_img = (ImageView) findViewById(R.id.header_img);
        // Title and date are shown straight from the row that was tapped, before the server
        // answers.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        ProgressBar = (ProgressBar) findViewById(R.id.ProgressBar);
        description = (TextView) findViewById(R.id.description);
        query_category = (TextView) findViewById(R.id.query_category);
        title = (TextView) findViewById(R.id.title);
        response_text = (TextView) findViewById(R.id.response);
        audio_url = getIntent().getStringExtra("audio_url");
        english_query_id = getIntent().getStringExtra("english_query_id");
        date = getIntent().getStringExtra("date");
        time_stamp = (TextView) findViewById(R.id.time_stamp);
        time_stamp.setText(date);

        // Only queues the request; the views are filled later by showJSON, so the player setup
        // below does not wait for it.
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
        initialise();
        // Compares against the bare audio folder URL, as the list adapter does; GONE removes the
        // controls' space entirely.
        if (audio_url.equals(Controller.main_connection + "audio/")) {
            audioLayout.setVisibility(View.GONE);
        } else {
            Log.d("robin", audio_url);
            audioLayout.setVisibility(View.VISIBLE);
        }


        // logarithmic volume from soundVolume out of MAX_VOLUME
        float log1 = (float) (Math.log(MAX_VOLUME - soundVolume) / Math.log(MAX_VOLUME));
        // volume = 1 - ln(MAX_VOLUME - soundVolume) / ln(MAX_VOLUME). For example, a soundVolume
        // of 90 gives 1 - ln10/ln100 = 0.5. At MAX_VOLUME, ln 0 is -infinity, so it is capped at
        // setVolume's full volume of 1.
        float volume = Math.min(1, 1 - log1);

        player.setVolume(volume, volume);


        audioPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {

                    // setDataSource and prepareAsync only run while neither flag is set. Exceptions
                    // are caught and printed below, and the flags stay unchanged.
                    if (isPaused == false && isPlaying == false) {
                        //this is when its starting
                        audioPlay.setBackgroundColor(Color.parseColor("#176ee7"));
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
                // Taps before preparation finishes are ignored because isPlaying is still false.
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



        //Starts comment activity
        FloatingActionButton commentsBtn = (FloatingActionButton) findViewById(R.id.comments);
        commentsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // title is read from the view, so before the response arrives it holds the
                // layout's default text; the id goes under the query_id key, the same key
                // PostComment reads.
                Intent intent = new Intent(Query_Details.this, Comments.class);
                intent.putExtra("title", title.getText().toString());
                intent.putExtra("query_id", english_query_id);
                startActivity(intent);
            }
        });

    }


    private void getData() {
        // Unlike the dialog on the non-English screen, this one can be cancelled. Both callbacks
        // dismiss it.
        final ProgressDialog loading = ProgressDialog.show(this, null, "connecting to server...", false, true);
        // The bar stays visible if showJSON fails before it reaches the line that hides it.
        ProgressBar.setVisibility(View.VISIBLE);
        // Uses Volley's GET constructor with the id appended directly to the Controller constant.
        StringRequest stringRequest = new StringRequest(new Controller().GET_QUERY_DETAILS + english_query_id,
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
                        try {
                            Log.w("testing", error.toString());
                            ProgressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Runs on a Volley worker thread. The server's cache headers are parsed only for
                // their other fields; the two expiry times are always replaced. For example, a
                // response received at time t is served from cache with no network call until t
                // plus 180,000 ms. After that it is served from cache and refetched in the
                // background until t plus 86,400,000 ms, and then it must be fetched again. In the
                // middle window onResponse, and so showJSON, can run twice.
                try {
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        // parseCacheHeaders returns null when the headers forbid caching; a fresh
                        // entry lets the response be cached anyway.
                        cacheEntry = new Cache.Entry();
                    }

                    final long cacheHitButRefreshed = 3 * 60 * 1000; // in 3 minutes cache will be hit, but also refreshed on background
                    final long cacheExpired = 24 * 60 * 60 * 1000; // in 24 hours this cache entry expires completely
                    long now = System.currentTimeMillis();
                    final long softExpire = now + cacheHitButRefreshed;
                    final long ttl = now + cacheExpired;

                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String headerValue;
                    // Date and Last-Modified are stored as epoch milliseconds when present; a
                    // missing header leaves the entry's field unchanged.
                    headerValue = response.headers.get("Date");
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    headerValue = response.headers.get("Last-Modified");
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    cacheEntry.responseHeaders = response.headers;

                    // Decodes with the Content-Type charset, or Volley's default when none is
                    // named; any failure in this method becomes a ParseError, which reaches the
                    // error listener.
                    final String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(jsonString, cacheEntry);
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(String response) {
                // Both delivery overrides only call super, so delivery behaves as in a plain
                // StringRequest.
                super.deliverResponse(response);
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);
            }
        };

        RequestQueue requestQueue = CustomVolleyRequest.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);
    }


    /**
     * Reads the first element of the result array; a missing key or bad JSON throws part way,
     * leaving earlier views updated, the progress bar visible and the header image in its layout
     * state.
     */
    private void showJSON(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject queryData = result.getJSONObject(0);

            description.setText(queryData.getString("description"));
            title.setText(queryData.getString("title"));
            query_category.setText(queryData.getString("category"));


            // Only this exact status shows the fixed pending text; any other status needs
            // r_description.
            if (queryData.getString("status").equals("pending for response")) {
                response_text.setText(" Response Pending");
            } else {
                response_text.setText(queryData.getString("r_description"));
            }
            ProgressBar.setVisibility(View.GONE);
            header_img.setVisibility(View.VISIBLE);
            // The media value is appended to Controller.images_url; cassava is shown if the load
            // fails, and no placeholder is set for the time it is loading.
            Glide.with(getApplicationContext()).load(Controller.images_url + queryData.getString("media"))
                    .error(R.drawable.cassava)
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
        // Stops playback as the Stop button does when the screen loses focus, so Play starts
        // afresh on return.
        audioStop.callOnClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player; no handler may use it after this.
        player.release();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves as Back, returning to the screen that opened this one; returning true marks
        // the event handled.
        onBackPressed();
        return true;
    }
}
