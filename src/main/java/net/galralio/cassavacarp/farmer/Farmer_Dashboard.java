/*
 * Shows the logged-in farmer's dashboard: a navigation drawer with a name and round avatar from
 * SharedPref, and a two-column grid of queries fetched from the server. onCreate wires up the
 * toolbar, drawer and list, then posts the first fetch onto the SwipeRefreshLayout. Every
 * pull-to-refresh calls the same JSON_DATA_WEB_CALL. Its Volley response goes to
 * JSON_PARSE_DATA_AFTER_WEBCALL, which rebuilds the shared GetDataAdapter1 list and installs a new
 * QueriesRecyclerViewAdapter over it. Drawer items and the settings menu item start other
 * activities, and logout calls SharedPref.Logout, opens login and finishes this activity.
 */
package net.galralio.cassavacarp.farmer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.List;

import net.galralio.cassavacarp.Crops.Crop_varieties;
import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.CustomVolleyRequest;
import net.galralio.cassavacarp.helper.SharedPref;
import net.galralio.cassavacarp.land.AvaiableLand;
import net.galralio.cassavacarp.login.login;
import net.galralio.cassavacarp.profile.Farmer_settings;
import net.galralio.cassavacarp.provider.Input_provider;
import net.galralio.cassavacarp.provider.Output_provider;
import net.galralio.cassavacarp.queries.GetQueriesDataAdapter;
import net.galralio.cassavacarp.queries.QueriesRecyclerViewAdapter;
import net.galralio.cassavacarp.queries.Query_categories;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Farmer_Dashboard extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {

    private TextView user_name;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager recyclerViewlayoutManager;
    RecyclerView.Adapter recyclerViewadapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Refilled in place after each successful fetch; it is cleared first, so a refresh replaces
     * the entries instead of appending to them.
     */
    List<GetQueriesDataAdapter> GetDataAdapter1;
    RequestQueue requestQueue;
    JsonArrayRequest jsonArrayRequest;
    /**
     * JSON keys read from each query object; "media", "date" and "audio" are read with string
     * literals instead.
     */
    String JSON_IMAGE_TITLE_NAME = "description";
    String JSON_DATA_TITLE = "title";
    String JSON_IMAGE_URL = "full_path";
    String JSON_QUERY_ID = "english_query_id";
    Intent intent;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer__dashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Farmer DashBoard");

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle draws the drawer icon in the toolbar, and syncState matches that icon to the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        final NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer opens at launch, so the first Back press closes it (see onBackPressed)
        // instead of leaving the screen.
        drawer.openDrawer(Gravity.LEFT);

        View header = navigationView.getHeaderView(0);

        user_name = (TextView) header.findViewById(R.id.user_name);

        // The header name and avatar come from the stored user details; the avatar URL is
        // Controller.users_images followed by the stored image name.
        user_name.setText(new SharedPref(this).getUserDetails().getFull_name());

        final ImageView header_img = (ImageView) header.findViewById(R.id.user_image);


        // Shows loading_icon while pending and the account drawable on error, and setResource
        // wraps the loaded bitmap in a circular drawable.
        Glide.with(this).load(Controller.users_images+new SharedPref(this).getUserDetails().getImage()).asBitmap().placeholder(R.mipmap.loading_icon)
                .error(R.drawable.account)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(header_img) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        header_img.setImageDrawable(circularBitmapDrawable);
                    }
                });


        GetDataAdapter1 = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview1);

        // Tells RecyclerView that item changes do not alter its own size, so it can skip relayout
        // of the list itself.
        recyclerView.setHasFixedSize(true);

        // Span count 2 places the queries in two columns.
        recyclerViewlayoutManager = new GridLayoutManager(this,2);

        recyclerView.setLayoutManager(recyclerViewlayoutManager);


        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posting defers the first fetch until the view is attached, so the setRefreshing(true)
        // call in JSON_DATA_WEB_CALL actually shows the spinner.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        JSON_DATA_WEB_CALL();
                                    }
                                }
        );


    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; the default Back behaviour runs only when the drawer
        // is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.farmer__dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        int id = item.getItemId();

        // Returns true to mark the settings click as handled; any other item goes to the
        // superclass.
        if (id == R.id.action_settings) {
            Intent intent = new Intent(getApplicationContext(), Farmer_settings.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            case R.id.land:
                intent = new Intent(getApplicationContext(), AvaiableLand.class);
                startActivity(intent);
                break;
            case R.id.input_provider:
                intent = new Intent(getApplicationContext(), Input_provider.class);
                startActivity(intent);
                break;
            case R.id.output_provider:
                intent = new Intent(getApplicationContext(), Output_provider.class);
                startActivity(intent);
                break;
            case R.id.Post_Query:
                intent = new Intent(getApplicationContext(), Query_categories.class);
                startActivity(intent);
                break;
            case R.id.varieties:
                Intent crop_varieties = new Intent(getApplicationContext(), Crop_varieties.class);
                startActivity(crop_varieties);
                break;
            // Finishing after starting login keeps Back from returning to the dashboard; this case
            // declares a local intent that shadows the field.
            case R.id.logout:
                new SharedPref(this).Logout();
                Intent intent = new Intent(getApplicationContext(), login.class);
                startActivity(intent);
                finish();
                break;


        }

        // Runs after every drawer item, including logout, and returning true shows the item as
        // selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Turns the spinner on and queues a GET for the query array on the queue from
     * CustomVolleyRequest. The parsed array goes to JSON_PARSE_DATA_AFTER_WEBCALL. On error only
     * the spinner is stopped, so the grid keeps whatever it already shows.
     */
    public void JSON_DATA_WEB_CALL() {
        swipeRefreshLayout.setRefreshing(true);

        jsonArrayRequest = new JsonArrayRequest(new Controller().GET_ALL_ENGLSIH_QUERIES,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray array) {
                        JSON_PARSE_DATA_AFTER_WEBCALL(array);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

        requestQueue = CustomVolleyRequest.getInstance(this).getRequestQueue();

        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Stops the spinner, empties the list, and builds one GetQueriesDataAdapter per array element.
     * The image URL is Controller.images_url + "media", and the audio URL is
     * Controller.main_connection + "audio/" + "audio".
     */
    public void JSON_PARSE_DATA_AFTER_WEBCALL(JSONArray array) {
        swipeRefreshLayout.setRefreshing(false);
        GetDataAdapter1.clear();
        for (int i = 0; i < array.length(); i++) {
            GetQueriesDataAdapter GetDataAdapter2 = new GetQueriesDataAdapter();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);

                GetDataAdapter2.setImageTitleNamee(json.getString(JSON_IMAGE_TITLE_NAME));
                GetDataAdapter2.setImageServerUrl(Controller.images_url + json.getString("media"));
                GetDataAdapter2.setTitle(json.getString(JSON_DATA_TITLE));
                GetDataAdapter2.setQuery_id(json.getString(JSON_QUERY_ID));
                GetDataAdapter2.setDate(json.getString("date"));
                GetDataAdapter2.setRecordedAudio(Controller.main_connection+"audio/"+json.getString("audio"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GetDataAdapter1.add(GetDataAdapter2);
        }
        // A new adapter is created and set on every parse, so the grid redraws from the rebuilt
        // list; an empty array yields an empty grid.
        recyclerViewadapter = new QueriesRecyclerViewAdapter(GetDataAdapter1, this);

        recyclerView.setAdapter(recyclerViewadapter);
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the same fetch; the layout is already showing its own spinner at
        // this point.
        JSON_DATA_WEB_CALL();
    }
}
