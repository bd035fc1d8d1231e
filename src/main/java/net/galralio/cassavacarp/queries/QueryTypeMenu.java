/*
 * Menu screen with three tappable layouts, each opening another screen: common problem types,
 * query categories for posting, and the list of existing queries.
 */
package net.galralio.cassavacarp.queries;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import net.galralio.cassavacarp.R;

public class QueryTypeMenu extends AppCompatActivity implements View.OnClickListener {
    LinearLayout common_problems, post_query, existing_queries;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_type_menu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Needs setContentView to have run first, since findViewById returns null before the
        // layout exists and setOnClickListener would then fail.
        init();

    }

    public void init() {
        common_problems = (LinearLayout) findViewById(R.id.common_problems);
        post_query = (LinearLayout) findViewById(R.id.post_query);
        existing_queries = (LinearLayout) findViewById(R.id.existing_queries);

        common_problems.setOnClickListener(this);
        post_query.setOnClickListener(this);
        existing_queries.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        // Dispatches on the clicked view's id; only the three layouts registered in init reach
        // here, and any other id falls through with no action.
        switch (view.getId()) {
            case R.id.common_problems:
                Intent common = new Intent(this, ChooseCommonProblemType.class);
                startActivity(common);

                break;

            case R.id.post_query:
                Intent intent = new Intent(this, Query_categories.class);
                startActivity(intent);
                break;
            case R.id.existing_queries:
                Intent existingIntent = new Intent(this, General_Queries.class);
                startActivity(existingIntent);
                break;
        }
    }

}
