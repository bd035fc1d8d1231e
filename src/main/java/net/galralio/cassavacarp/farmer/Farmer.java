/*
 * Shows a screen of buttons, each of which opens another activity. onCreate finds seven buttons
 * and registers the activity itself as their single click listener. onClick picks the target class
 * from the clicked view's id and starts it through an Intent kept in a shared field. Only the
 * view_Queries case adds an extra to that Intent.
 */
package net.galralio.cassavacarp.farmer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.land.AvaiableLand;
import net.galralio.cassavacarp.land.Garden;
import net.galralio.cassavacarp.provider.Input_provider;
import net.galralio.cassavacarp.provider.Output_provider;
import net.galralio.cassavacarp.queries.Farmer_Quesries;

public class Farmer extends AppCompatActivity implements View.OnClickListener {

    /**
     * All seven buttons share this activity as their listener, so onClick tells them apart by view
     * id rather than by field.
     */
    Button land, garden, Queries, input_providers, output_provider, out_put_market, view_Queries;
    /**
     * Shared across clicks; each case overwrites it before calling startActivity.
     */
    Intent intent;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer);


        // setSupportActionBar makes this layout toolbar act as the activity's action bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        land = (Button) findViewById(R.id.land);
        garden = (Button) findViewById(R.id.garden);
        input_providers = (Button) findViewById(R.id.input_provider);
        output_provider = (Button) findViewById(R.id.output_provider);
        out_put_market = (Button) findViewById(R.id.output_market);
        Queries = (Button) findViewById(R.id.Queries);
        view_Queries = (Button) findViewById(R.id.view_Queries);

        land.setOnClickListener(this);
        garden.setOnClickListener(this);
        input_providers.setOnClickListener(this);
        output_provider.setOnClickListener(this);
        out_put_market.setOnClickListener(this);
        Queries.setOnClickListener(this);
        view_Queries.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // A clicked id that has no case here falls through the switch and starts nothing.
        switch (v.getId()) {
            case R.id.garden:
                intent = new Intent(getApplicationContext(), Garden.class);
                startActivity(intent);
                break;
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
            case R.id.Queries:
                intent = new Intent(getApplicationContext(), Farmer_Quesries.class);
                startActivity(intent);
                break;
            case R.id.view_Queries:
                // Passes the string "hideMenu" under the key "hideMenu", the only extra sent from
                // this screen.
                intent =new Intent(getApplicationContext(), Farmer_extension_services.class);
                intent.putExtra("hideMenu","hideMenu");
                startActivity(intent);
                break;

        }


    }
}
