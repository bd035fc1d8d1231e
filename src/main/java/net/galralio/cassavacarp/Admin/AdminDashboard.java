package net.galralio.cassavacarp.Admin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import net.galralio.cassavacarp.Crops.Crop_varieties;
import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.MySingleTon;
import net.galralio.cassavacarp.helper.Network_Connection;
import net.galralio.cassavacarp.helper.SharedPref;
import net.galralio.cassavacarp.login.login;
import net.galralio.cassavacarp.provider.Input_provider;
import net.galralio.cassavacarp.publictions.News;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Admin dashboard with a navigation drawer, the user's name and photo in the drawer header, and
 * summary counters fetched from the server.
 */
public class AdminDashboard extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private TextView farmers,gardens,queries,cassava_varieties,rQueries,non_rQueries,input_providers,output_providers;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_dashboard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View header=navigationView.getHeaderView(0);
        TextView user_name = (TextView) header.findViewById(R.id.user_name);
        // The name comes from user details stored on the device, not from the server.
        user_name.setText(new SharedPref(getApplicationContext()).getUserDetails().getFull_name());


        final ImageView  header_img = (ImageView) header.findViewById(R.id.user_image);
        // The image URL is Controller.users_images followed by the stored image name. The account
        // drawable is shown if loading fails. Caching all versions on disk lets the header reload
        // without the network.
        Glide.with(this).load(Controller.users_images+new SharedPref(this).getUserDetails().getImage()).asBitmap().placeholder(R.mipmap.loading_icon).error(R.drawable.account).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(header_img) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        header_img.setImageDrawable(circularBitmapDrawable);
                    }
                });


      farmers = (TextView) findViewById(R.id.farmers);
        gardens = (TextView) findViewById(R.id.gardens);
        queries = (TextView) findViewById(R.id.queries);
        rQueries = (TextView) findViewById(R.id.rQueries);
        non_rQueries = (TextView) findViewById(R.id.non_rQueries);
        input_providers = (TextView) findViewById(R.id.input_providers);
        output_providers = (TextView) findViewById(R.id.output_providers);
        cassava_varieties = (TextView) findViewById(R.id.cassava_varieties);

        // Called only from onCreate, so the counters are not refreshed when the screen is resumed.
        fetch_statistics();

    }

    /**
     * Sends a POST with no parameters. The reply must be a JSON object with the eight keys read
     * below.
     */
    private void fetch_statistics() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Controller.fetch_statistics, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A missing key throws JSONException at that line. Counters set before it keep
                    // their new values, and the later ones keep their layout text.
                    JSONObject object = new JSONObject(response);
                    farmers.setText(object.getString("farmers"));
                    gardens.setText(object.getString("gardens"));
                    queries.setText(object.getString("queries"));
                    cassava_varieties.setText(object.getString("crop_varieties"));
                    rQueries.setText(object.getString("responded_queries"));
                    non_rQueries.setText(object.getString("non_responded_queries"));
                    input_providers.setText(object.getString("input_providers"));
                    output_providers.setText(object.getString("output_providers"));
                } catch (JSONException e) { e.printStackTrace();}
            }
        }, new Response.ErrorListener() {
            // A failure is reported; the counters keep their layout text.
            @Override
            public void onErrorResponse(VolleyError error) {
                new Network_Connection(error, AdminDashboard.this).Alert();
            }});
        MySingleTon.getInstance(this).addToRequestQue(stringRequest);

    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. It leaves the activity only when the drawer is already
        // closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.admin_dashboard, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id ==R.id.logout) {

            // Clears the session, opens login and finishes this activity, so Back does not return
            // to the dashboard.
            new SharedPref(this).Logout();
            startActivity(new Intent(this,login.class));
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        switch (id){
            case R.id.farmers:
                startActivity(new Intent(this,Farmers.class));
                break;
            case R.id.gardens:
                startActivity(new Intent(this,Gardens.class));
                break;
            case R.id.input_provider:
                startActivity(new Intent(this, Input_provider.class));
                break;
            case R.id.news:
                startActivity(new Intent(this, News.class));
                break;
            case R.id.experts:
                startActivity(new Intent(this, Experts.class));
                break;
            case R.id.crop_varieties:
                startActivity(new Intent(this, Crop_varieties.class));
                break;
            // Same logout sequence as the options menu item.
            case R.id.logout:
                new SharedPref(this).Logout();
                startActivity(new Intent(this,login.class));
                finish();
                break;
                default:break;
        }

        // The drawer is closed after every selection, including ids with no matching case.
        // Returning true marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
