/*
 * Shows a list of comments in a RecyclerView, one custom_comments row per Comment. Each row shows
 * the comment text, its author with a fixed prefix, and its time stamp. The list passed to the
 * constructor is read at every bind and every size query, so it is the only data source for the
 * rows.
 */
package net.galralio.cassavacarp.queries.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.queries.helper.Comment;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.holderView> {
    /**
     * Kept by reference and not copied, so the row count and row contents follow this same list
     * object.
     */
    List<Comment> commentList;
    private Context context;

    public CommentsAdapter(List<Comment> commentList, Context context) {
        this.commentList = commentList;
        this.context = context;
    }

    @Override
    public holderView onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_comments, parent, false);
        holderView holderView = new holderView(view);
        return holderView;
    }

    @Override
    public void onBindViewHolder(holderView holder, int position) {
        Comment comment = commentList.get(position);

        holder.comment.setText(comment.getDescription());
        // The author gets a fixed prefix; for example, a who value of "admin" shows as "Posted By:
        // admin".
        holder.posted_by.setText("Posted By: " + comment.getWho());
        holder.time_stamp.setText(comment.getTime_stamp());
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    /**
     * Looks up the row's three TextViews once per inflated view, so binding only has to set text.
     */
    public class holderView extends RecyclerView.ViewHolder {
        private TextView comment, time_stamp, posted_by;

        public holderView(View itemView) {
            super(itemView);
            comment = itemView.findViewById(R.id.comment);
            posted_by = itemView.findViewById(R.id.posted_by);
            time_stamp = itemView.findViewById(R.id.time_stamp);

        }
    }
}
