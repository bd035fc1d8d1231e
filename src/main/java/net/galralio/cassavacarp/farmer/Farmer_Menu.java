/*
 * Builds the farmer's welcome screen: a toolbar titled with the stored full name, a single-column
 * list of six fixed menu entries, and the user's avatar drawn as a circle. The entries are
 * WelcomeMenuItem pairs of an icon and a label. They are handed, together with this activity, to
 * MenuAdapter. All of this happens once in onCreate and nothing reloads it later.
 */
package net.galralio.cassavacarp.farmer;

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

public class Farmer_Menu extends AppCompatActivity {


    ImageView user_image;
    RecyclerView welcome_page_recylcer;
    /**
     * Created per instance and appended to in onCreate, so the order of the add calls is the
     * top-to-bottom order on screen.
     */
    ArrayList<WelcomeMenuItem> menuItems = new ArrayList<>();
    LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer__menu);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is built from the full name stored in SharedPref, prefixed with "Welcome ".
        getSupportActionBar().setTitle("Welcome " + new SharedPref(this).getUserDetails().getFull_name());


        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);


        welcome_page_recylcer = findViewById(R.id.welcome_page_recycler);

        menuItems.add(new WelcomeMenuItem(R.drawable.crop, "Popular Cassava Varieties"));

        menuItems.add(new WelcomeMenuItem(R.drawable.planting, "Source of planting material"));
        menuItems.add(new WelcomeMenuItem(R.drawable.services, "Extension services"));
        menuItems.add(new WelcomeMenuItem(R.drawable.land, "Land/Gardens"));
        menuItems.add(new WelcomeMenuItem(R.drawable.inputproviders, "Farm Input Suppliers"));
        menuItems.add(new WelcomeMenuItem(R.drawable.login_l, "Logout"));

        // A GridLayoutManager with span 1 lays the entries out one per row, as a vertical list.
        welcome_page_recylcer.setLayoutManager(new GridLayoutManager(this, 1));
        welcome_page_recylcer.setAdapter(new MenuAdapter(menuItems,Farmer_Menu.this));

        user_image = (ImageView) findViewById(R.id.user_image);

        // The URL is Controller.users_images followed by the stored image name. Here the account
        // drawable is both the placeholder and the error image, and setResource clips the bitmap
        // to a circle.
        Glide.with(this).load(Controller.users_images + new SharedPref(this).getUserDetails().getImage()).asBitmap()
                .placeholder(R.drawable.account)
                .error(R.drawable.account)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(user_image) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        user_image.setImageDrawable(circularBitmapDrawable);
                    }
                });


    }


}
