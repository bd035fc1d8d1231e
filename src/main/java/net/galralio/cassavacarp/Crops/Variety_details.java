/*
 * Activity that shows one variety's details from the intent extras sent by CropAdapter. Text
 * extras are shown as received, including the unit suffixes added in the list. cmd and cbsd are
 * shown as Yes for "1" and No for any other value.
 */
package net.galralio.cassavacarp.Crops;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import net.galralio.cassavacarp.R;

public class Variety_details extends AppCompatActivity {
    private TextView projected_yield;

    private TextView cmd;
    private TextView cbsd;
    private TextView variety_name;
    private TextView suitable_soil;
    private TextView ecological_zone;
    private TextView officially_released;
    private TextView period;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_variety_details);
        getSupportActionBar().setTitle("Variety Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        variety_name=(TextView)findViewById(R.id.variety_name);
        variety_name.setText(getIntent().getStringExtra("variety_name"));
        suitable_soil=(TextView)findViewById(R.id.suitable_soil);
        suitable_soil.setText(getIntent().getStringExtra("suitable_soil"));
        ecological_zone=(TextView)findViewById(R.id.ecological_zone);
        ecological_zone.setText(getIntent().getStringExtra("ecological_zone"));
        period=(TextView)findViewById(R.id.period);
        // The "maturity" extra already carries its suffix, for example "12 Months".
        period.setText((getIntent().getStringExtra("maturity")));
        officially_released=(TextView)findViewById(R.id.officially_released);
        officially_released.setText((getIntent().getStringExtra("officially_released")));
        projected_yield=(TextView)findViewById(R.id.projected_yield);
        projected_yield.setText((getIntent().getStringExtra("yield")));
        cmd=(TextView)findViewById(R.id.cmd);
        // Only the exact string "1" counts as Yes; "0" or "true" both show No.
        if (getIntent().getStringExtra("cmd").equals("1")) {
            cmd.setText("Yes");
        } else {
            cmd.setText("No");
        }
        cbsd=(TextView)findViewById(R.id.cbsd);
        if (getIntent().getStringExtra("cbsd").equals("1")) {
            cbsd.setText("Yes");
        } else {
            cbsd.setText("No");
        }


    }
    @Override
    public boolean onSupportNavigateUp(){
        // The Up arrow behaves like Back and returns to the variety list.
        onBackPressed();
        return true;
    }
}
