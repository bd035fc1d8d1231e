/*
 * Menu screen with four category tiles; tapping one opens CommonProblems with a type extra naming
 * that category. init finds the tiles and makes this activity their shared click listener, so
 * onClick tells them apart by view id.
 */
package net.galralio.cassavacarp.queries;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import net.galralio.cassavacarp.R;

public class ChooseCommonProblemType extends AppCompatActivity implements View.OnClickListener {

    LinearLayout pests, diseases, soils, planting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_common_problem_type);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Common Problems Type");
        init();
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout; an id
     * missing from it would leave a tile null and its setOnClickListener call would throw.
     */
    public void init() {
        pests = (LinearLayout) findViewById(R.id.pests);
        diseases = (LinearLayout) findViewById(R.id.diseases);
        soils = (LinearLayout) findViewById(R.id.soils);
        planting = (LinearLayout) findViewById(R.id.planting);

        pests.setOnClickListener(this);
        diseases.setOnClickListener(this);
        soils.setOnClickListener(this);
        planting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The strings pests, diseases, soils and planting become the type parameter of the
        // CommonProblems request; any other id matches no case and does nothing. This screen stays
        // open beneath the list.
        switch (v.getId()) {

            case R.id.pests:

                Intent intent = new Intent(this, CommonProblems.class);
                intent.putExtra("type", "pests");
                startActivity(intent);
                break;
            case R.id.diseases:
                Intent diseasesintent = new Intent(this, CommonProblems.class);
                diseasesintent.putExtra("type", "diseases");
                startActivity(diseasesintent);
                break;
            case R.id.soils:
                Intent soilsintent = new Intent(this, CommonProblems.class);
                soilsintent.putExtra("type", "soils");
                startActivity(soilsintent);
                break;
            case R.id.planting:
                Intent plantingintent = new Intent(this, CommonProblems.class);
                plantingintent.putExtra("type", "planting");
                startActivity(plantingintent);
                break;

        }

    }
}
