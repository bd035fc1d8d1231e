/*
 * Shows one news item from the extras that News passes in: the title in the action bar, the
 * description and date as text, and the image URL loaded by Glide into the header.
 */
package net.galralio.cassavacarp.publictions;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import net.galralio.cassavacarp.R;

public class News_Detail extends AppCompatActivity {
    TextView title, description;
    ImageView header_img;
    private TextView time_stamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news__detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        header_img = (ImageView) findViewById(R.id.header_img);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        description = (TextView) findViewById(R.id.description);
        time_stamp = (TextView) findViewById(R.id.time_stamp);
        description.setText(getIntent().getStringExtra("desc"));
        time_stamp.setText(getIntent().getStringExtra("date"));
        // The agric_news drawable covers both the wait and a failed load, and Glide is given the
        // application context, so the request is not bound to this activity's lifecycle.
        Glide.with(getApplicationContext()).load(getIntent().getStringExtra("image")).placeholder(R.drawable.agric_news).error(R.drawable.agric_news).diskCacheStrategy(DiskCacheStrategy.ALL).into(header_img);
    }
}
