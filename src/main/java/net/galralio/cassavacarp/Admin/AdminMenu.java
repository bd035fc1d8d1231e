package net.galralio.cassavacarp.Admin;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.general_classes.WelcomeMenuItem;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.SharedPref;

/**
 * Admin home screen showing the menu list and the user's round photo.
 */
public class AdminMenu extends AppCompatActivity {
    RecyclerView  welcome_page_recylcer;
    ArrayList<WelcomeMenuItem>  menuItems = new ArrayList<>();
    LocationManager locationManager;
    ImageView user_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_menu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
       // The title uses the full name from user details stored on the device.
       getSupportActionBar().setTitle("Welcome "+  new SharedPref(this).getUserDetails().getFull_name());

        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        welcome_page_recylcer = (RecyclerView) findViewById(R.id.welcome_page_recycler);

        // The order is significant. AdminAdapter opens screens by position, so Statistics must be
        // at 0 and Logout at 7.
        menuItems.add(new WelcomeMenuItem(R.drawable.chart,"Statistics"));
        menuItems.add(new WelcomeMenuItem(R.drawable.crop,"Source of planting material"));
        menuItems.add(new WelcomeMenuItem(R.drawable.account,"Farmers"));
        menuItems.add(new WelcomeMenuItem(R.drawable.extension,"Extension Workers"));
        menuItems.add(new WelcomeMenuItem(R.drawable.input,"Farm Input Suppliers"));
        menuItems.add(new WelcomeMenuItem(R.drawable.crop,"Popular Cassava Varieties"));
        menuItems.add(new WelcomeMenuItem(R.drawable.news_s,"Cassava news and publications "));
        menuItems.add(new WelcomeMenuItem(R.drawable.login_l,"Logout platform"));

        // A grid with a span count of 1 lays the entries out as a single column.
        welcome_page_recylcer.setLayoutManager(new GridLayoutManager(this, 1));
        welcome_page_recylcer.setAdapter(new AdminAdapter(menuItems,this));


        user_image = (ImageView) findViewById(R.id.user_image);

        // Same circular photo load as the dashboard header, but the account drawable is also used
        // as the placeholder.
        Glide.with(this).load(Controller.users_images+new SharedPref(this).getUserDetails().getImage()).asBitmap().placeholder(R.drawable.account).error(R.drawable.account).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(user_image) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        user_image.setImageDrawable(circularBitmapDrawable);
                    }
                });

    }
}
