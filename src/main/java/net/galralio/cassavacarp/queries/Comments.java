/*
 * Shows the comments on one query and leads to PostComment. The comments load when the screen
 * opens and again on each swipe-down. fetch_comments posts query_id and refills the shared
 * commentList in place. The adapter built once in onCreate is then told to redraw. query_id and
 * title come from the intent and are passed on to PostComment.
 */
package net.galralio.cassavacarp.queries;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.MySingleTon;
import net.galralio.cassavacarp.helper.Network_Connection;
import net.galralio.cassavacarp.queries.adapters.CommentsAdapter;
import net.galralio.cassavacarp.queries.helper.Comment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the comments on the query given in the "query_id" extra, with a button to post one.
 * Query_Details also sends the query's "title"; PostComment sends only the id.
 */
public class Comments extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Cleared and refilled in place by each fetch, followed by notifyDataSetChanged on the adapter
     * built from it.
     */
    private List<Comment> commentList = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private String query_id, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        query_id = getIntent().getStringExtra("query_id");
        // title is null when the screen is opened with only the id, and then no subtitle is shown.
        title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle("Comments");
        getSupportActionBar().setSubtitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentsAdapter(commentList, Comments.this);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);

        Button postCommentBtn = (Button) findViewById(R.id.postCommentBtn);
        postCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Comments.this, PostComment.class);
                intent.putExtra("query_id", query_id);
                // Passed on even when null, so PostComment receives the same extras this screen
                // got.
                intent.putExtra("title", title);
                startActivity(intent);
                // PostComment opens a fresh Comments once the comment is sent.
                finish();
            }
        });

        // Posted so the refresh indicator turned on in fetch_comments shows once the layout is
        // ready.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetch_comments();
            }
        });
    }

    private void fetch_comments() {
        swipeRefreshLayout.setRefreshing(true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Controller.fetch_comments, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared inside the reply rather than before sending, so the old comments stay
                // visible while the request is pending.
                commentList.clear();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Comment comment = new Comment();
                        // Reply keys differ from Comment's fields: comment is stored as
                        // description and name as who.
                        comment.setDescription(object.getString("comment"));
                        comment.setWho(object.getString("name"));
                        comment.setTime_stamp(object.getString("time_stamp"));
                        commentList.add(comment);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so the comments read before the failure are still
                // shown.
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                new Network_Connection(error, Comments.this).Alert();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The only form field sent; it comes from the intent extra read in onCreate.
                params.put("query_id", query_id);
                return params;
            }
        };
        MySingleTon.getInstance(Comments.this).addToRequestQue(stringRequest);
    }

    @Override
    public void onRefresh() {
        fetch_comments();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
