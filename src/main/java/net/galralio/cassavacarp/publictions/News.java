/*
 * Shows a pull-to-refresh list of news items fetched from the server, and opens a detail screen
 * for the tapped item. onCreate wires the views and posts the first fetch_news call, and each
 * later swipe calls it again through onRefresh. fetch_news refills the shared news_detailsList
 * from the JSON reply and attaches a fresh newsAdapter over that same list. Each newsHolder keeps
 * its row's text and image URL in its views and reads them back on tap to build the extras for
 * News_Detail. Users whose group is Admin also get a button that replaces this screen with
 * Add_News.
 */
package net.galralio.cassavacarp.publictions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.List;

import net.galralio.cassavacarp.Admin.Add_News;
import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.CustomVolleyRequest;
import net.galralio.cassavacarp.helper.Network_Connection;
import net.galralio.cassavacarp.helper.SharedPref;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * news_detailsList is the one list that every newsAdapter built here reads from; fetch_news clears
 * and refills it in place rather than replacing it.
 */
public class News extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView news;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    List<news_details> news_detailsList;
    private SwipeRefreshLayout swipeRefreshLayout;
    FloatingActionButton newsFab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        news = (RecyclerView) findViewById(R.id.news);
        layoutManager = new LinearLayoutManager(this);
        newsFab = (FloatingActionButton) findViewById(R.id.newsFab);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The group is null-checked before equals so a user with no group does not throw; only the
        // exact string Admin makes the button visible, and nothing in this class hides it again.
        if (new SharedPref(this).getUserDetails().getUser_group() != null) {
            if (new SharedPref(this).getUserDetails().getUser_group().equals("Admin")) {
                newsFab.setVisibility(View.VISIBLE);
            }
        }

        news.setLayoutManager(layoutManager);
        news.setHasFixedSize(true);

        news_detailsList = new ArrayList<>();

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Posting defers fetch_news until the layout has been attached, which is the usual way to
        // make the setRefreshing(true) inside it show the spinner during onCreate.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetch_news();
            }
        });
        newsFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Add_News.class));
                // finish drops this screen, so backing out of Add_News does not land on this list
                // as it was before the new item was added.
                finish();
            }
        });
        // Each swipe runs fetch_news, which builds a new request, so overlapping swipes send
        // overlapping requests and the last reply to be handled decides what the list shows.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Each call sends a POST with no body parameters on the app's one Volley queue. The spinner
     * is stopped on success, on a bad reply and on a network error.
     */
    private void fetch_news() {
        swipeRefreshLayout.setRefreshing(true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Controller.fetch_news, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Clearing first makes the list hold only this reply's items, not the previous
                    // fetch plus this one.
                    news_detailsList.clear();
                    // The reply must be a top-level JSON array. Each object needs id, title,
                    // description, when_added and image_path, or getString throws and the
                    // catch shows only the items before it.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        news_details details = new news_details();
                        details.setId(json.getString("id"));
                        details.setTitle(json.getString("title"));
                        details.setDesc(json.getString("description"));
                        details.setCreated_date(json.getString("when_added"));
                        // Stores the full image URL, the server prefix plus image_path, so the
                        // adapter and the detail screen can load it as it is.
                        details.setImage(Controller.news_image_url + json.getString("image_path"));
                        news_detailsList.add(details);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    adapter = new newsAdapter(news_detailsList, News.this);
                    news.setAdapter(adapter);
                } catch (JSONException e) {
                    // If the reply is not a JSON array at all, the list has already been cleared,
                    // so the screen shows an empty list rather than the previous results.
                    swipeRefreshLayout.setRefreshing(false);
                    adapter = new newsAdapter(news_detailsList, News.this);
                    news.setAdapter(adapter);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                // On a network error the list and adapter are left untouched, so the previous
                // results stay visible under the alert.
                new Network_Connection(error, News.this).Alert();
            }
        });
        RequestQueue requestQueue = CustomVolleyRequest.getInstance(this).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * One parsed news item; image holds the complete URL, and the other fields are the raw strings
     * from the reply.
     */
    class news_details {
        private String id;
        private String title;
        private String desc;
        private String created_date;
        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getCreated_date() {
            return created_date;
        }

        public void setCreated_date(String created_date) {
            this.created_date = created_date;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    @Override
    public void onRefresh() {
        fetch_news();

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Binds news_details rows to custom_news views. Its news_detailsList field hides the
     * activity's field of the same name, but fetch_news passes that very list in, so both names
     * refer to one object.
     */
    class newsAdapter extends RecyclerView.Adapter<newsAdapter.newsHolder> {
        List<news_details> news_detailsList;
        Context context;

        public newsAdapter(List<news_details> news_detailsList, Context con) {
            this.news_detailsList = news_detailsList;
            this.context = con;
        }

        @Override
        public newsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_news, parent, false);
            newsHolder layout = new newsHolder(view);
            return layout;
        }

        @Override
        public void onBindViewHolder(newsHolder holder, int position) {
            news_details details = news_detailsList.get(position);
            holder.news_title.setText(details.getTitle());
            holder.news_desc.setText(details.getDesc());
            holder.date.setText(details.getCreated_date());
            // Glide decodes to a Bitmap so that setResource receives it and wraps it in a
            // RoundedBitmapDrawable before display; the placeholder shows until then, and
            // DiskCacheStrategy.ALL caches both the source and the transformed image.
            Glide.with(context).load(details.getImage()).asBitmap().placeholder(R.drawable.agric_news).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(holder.news_image) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    holder.news_image.setImageDrawable(circularBitmapDrawable);
                }
            });
            // The URL is kept in a view so onClick can read it back, because the holder keeps no
            // reference to its news_details.
            holder.image_url.setText(details.getImage());
        }

        @Override
        public int getItemCount() {
            return news_detailsList.size();
        }

        public class newsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView news_title;
            private TextView news_desc;
            private TextView date;
            private ImageView news_image;
            private TextView image_url;

            public newsHolder(View itemView) {
                super(itemView);
                news_title = (TextView) itemView.findViewById(R.id.news_title);
                news_desc = (TextView) itemView.findViewById(R.id.news_desc);
                date = (TextView) itemView.findViewById(R.id.date);
                news_image = (ImageView) itemView.findViewById(R.id.news_image);
                image_url = (TextView) itemView.findViewById(R.id.image_url);
                itemView.setOnClickListener(this);
            }

            /**
             * Extras are read from the views as last bound, so they match the row on screen; the
             * keys title, desc, date and image are the ones News_Detail reads.
             */
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, News_Detail.class);
                intent.putExtra("title", news_title.getText().toString());
                intent.putExtra("desc", news_desc.getText().toString());
                intent.putExtra("date", date.getText().toString());
                intent.putExtra("image", image_url.getText().toString());
                context.startActivity(intent);
            }
        }
    }
}
