/*
 * Screen titled Existing Queries that fills its container with a Non_English_Queries fragment,
 * which does the listing.
 */
package net.galralio.cassavacarp.queries;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import net.galralio.cassavacarp.R;

/**
 * Shows the existing queries by hosting the Non_English_Queries fragment.
 */
public class General_Queries extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general__queries);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Existing Queries");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // replace rather than add leaves only this fragment in the container; commit schedules
            // the transaction instead of running it at once.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new Non_English_Queries())
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts as the back button.
        onBackPressed();
        return true;
    }
}
