/*
 * Builds the launcher's fixed menu of seven entries and shows them in a RecyclerView.
 * WelcomePageAdapter receives the list and this Activity and handles the taps.
 */
package net.galralio.cassavacarp.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.general_classes.WelcomeMenuItem;
import net.galralio.cassavacarp.queries.adapters.WelcomePageAdapter;

/**
 * Launcher screen: the public menu, open to anyone before logging in.
 */
public class Cassava_welcome extends AppCompatActivity {
    RecyclerView welcome_page_recylcer;
    /**
     * Filled once in onCreate; the positions must stay as listed below.
     */
    ArrayList<WelcomeMenuItem> menuItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cassava_welcome);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Set as the action bar first, so the title on the next line lands on this Toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Cassava Carp");

        welcome_page_recylcer = (RecyclerView) findViewById(R.id.welcome_page_recycler);
        // Order matters: WelcomePageAdapter opens screens by position (0 varieties, 1 planting
        // material, 2 query types, 3 input suppliers, 4 news, 5 coverage, 6 login).
        menuItems.add(new WelcomeMenuItem(R.drawable.crop, "Popular Cassava Varieties"));
        menuItems.add(new WelcomeMenuItem(R.drawable.planting, "Source of planting material"));
        menuItems.add(new WelcomeMenuItem(R.drawable.services, "Extension services"));
        menuItems.add(new WelcomeMenuItem(R.drawable.inputproviders, "Farm Input Suppliers"));
        menuItems.add(new WelcomeMenuItem(R.drawable.news_s, "Cassava news and publications"));
        menuItems.add(new WelcomeMenuItem(R.drawable.cassava, "Cassava Carp coverage"));
        // Login comes last at position 6, after the public entries, and leads to the user screens.
        menuItems.add(new WelcomeMenuItem(R.drawable.login_l, "Login"));

        // One column, like the other menus.
        welcome_page_recylcer.setLayoutManager(new GridLayoutManager(this, 1));
        welcome_page_recylcer.setAdapter(new WelcomePageAdapter(menuItems, this));
    }
}
