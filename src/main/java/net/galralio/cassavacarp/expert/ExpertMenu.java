package net.galralio.cassavacarp.expert;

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
 * Builds the expert's home screen. The toolbar greets the stored user by name, and three menu
 * items are handed to ExpertAdapter. The stored profile image is loaded with Glide and drawn as a
 * circle. The order in which the items are added fixes which screen each tap opens.
 */
public class ExpertMenu extends AppCompatActivity {
    RecyclerView welcome_page_recylcer;
    ArrayList<WelcomeMenuItem> menuItems = new ArrayList<>();
    ImageView user_image;

    LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_menu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these two
        // calls must stay in this order.
        getSupportActionBar().setTitle("Welcome " + new SharedPref(this).getUserDetails().getFull_name());
        locationManager = (LocationManager) getSystemService(this.LOCATION_SERVICE);

        welcome_page_recylcer = (RecyclerView) findViewById(R.id.welcome_page_recycler);
        // Adding order gives positions 0, 1 and 2, which ExpertAdapter's click handler maps to
        // Farmers, Non_responded and Logout.
        menuItems.add(new WelcomeMenuItem(R.drawable.account, "Farmers"));
        menuItems.add(new WelcomeMenuItem(R.drawable.land, "Non Responded Queries"));
        menuItems.add(new WelcomeMenuItem(R.drawable.login_l, "Logout"));
        // A grid with a single column lays the cards out as one vertical list.
        welcome_page_recylcer.setLayoutManager(new GridLayoutManager(this, 1));
        welcome_page_recylcer.setAdapter(new ExpertAdapter(menuItems, this));
        user_image = (ImageView) findViewById(R.id.user_image);
        // The address is the users' image base plus the stored file name. Both the placeholder and
        // the error image are the account icon, and ALL caches both the original and the cropped
        // bitmap on disk.
        Glide.with(this).load(Controller.users_images + new SharedPref(this).getUserDetails().getImage()).asBitmap().placeholder(R.drawable.account).error(R.drawable.account).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(user_image) {
            @Override
            protected void setResource(Bitmap resource) {
                // Overriding setResource replaces the plain bitmap with a circular drawable each
                // time Glide delivers an image.
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(
                                getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                user_image.setImageDrawable(circularBitmapDrawable);
            }
        });


    }


}
