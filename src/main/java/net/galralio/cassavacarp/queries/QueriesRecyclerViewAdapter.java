/*
 * Binds each GetQueriesDataAdapter in the list to a queries_list2 row showing its image,
 * description, title, id, date and an audio icon. Each holder's click listener reads the row's own
 * text views, not the list, and passes their values to Query_Details, which is why the id and
 * audio URL are also stored in row views. The list is held by reference, and its size is read on
 * every getItemCount.
 */
package net.galralio.cassavacarp.queries;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;

public class QueriesRecyclerViewAdapter extends RecyclerView.Adapter<QueriesRecyclerViewAdapter.ViewHolder> {

    List<GetQueriesDataAdapter> getDataAdapter;
    Context context;

    public QueriesRecyclerViewAdapter(List<GetQueriesDataAdapter> getDataAdapter, Context context) {
        super();
        this.getDataAdapter = getDataAdapter;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.queries_list2, parent, false);

        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder Viewholder, int position) {

        GetQueriesDataAdapter getDataAdapter1 = getDataAdapter.get(position);

        Glide.with(context) //passing context
                .load(getDataAdapter1.getImageServerUrl())
                .asBitmap()
                .placeholder(R.drawable.cassava)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(Viewholder.networkImageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        Viewholder.networkImageView.setImageDrawable(circularBitmapDrawable);
                    }
                });


        Viewholder.description.setText(getDataAdapter1.getImageTitleName());
        Viewholder.title.setText(getDataAdapter1.getTitle());
        Viewholder.query_id.setText(getDataAdapter1.getQuery_id());
        Viewholder.date.setText(getDataAdapter1.getDate());


        // A recording URL equal to the bare audio folder has nothing after the folder path; its
        // icon is hidden with INVISIBLE, which keeps its space in the row. Both branches store the
        // URL, and Query_Details makes the same comparison to hide its player.
        if (getDataAdapter1.getRecordedAudio().equals(Controller.main_connection + "audio/")) {
            Viewholder.audio.setVisibility(View.INVISIBLE);
            Viewholder.audio_url.setText(getDataAdapter1.getRecordedAudio());
        } else {
            Viewholder.audio.setVisibility(View.VISIBLE);
            Viewholder.audio_url.setText(getDataAdapter1.getRecordedAudio());
        }


    }

    @Override
    public int getItemCount() {

        return getDataAdapter.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView description;
        public TextView audio_url, query_id, date;
        public TextView title;
        public ImageView networkImageView, audio;

        /**
         * Looks up the row views once per holder; the listener set below is created once and
         * reused for every item this holder is later bound to.
         */
        public ViewHolder(View itemView) {

            super(itemView);

            description = (TextView) itemView.findViewById(R.id.description);
            audio_url = (TextView) itemView.findViewById(R.id.audio_url);
            audio = (ImageView) itemView.findViewById(R.id.audio);
            networkImageView = (ImageView) itemView.findViewById(R.id.VollyNetworkImageView1);
            title = (TextView) itemView.findViewById(R.id.title);
            query_id = (TextView) itemView.findViewById(R.id.query_id);
            date = (TextView) itemView.findViewById(R.id.date);


            // Item click opens the query details
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // v is the clicked itemView, so these lookups return the same views the
                    // constructor found.
                    query_id = (TextView) v.findViewById(R.id.query_id);
                    networkImageView = (ImageView) v.findViewById(R.id.VollyNetworkImageView1);


                    // Pass current item information into new activity
                    Intent intent = new Intent(context, Query_Details.class);
                    intent.putExtra("audio_url", audio_url.getText().toString());
                    intent.putExtra("title", title.getText().toString());
                    intent.putExtra("date", date.getText().toString());
                    intent.putExtra("english_query_id", query_id.getText().toString());
                    context.startActivity(intent);
                }
            });
        }
    }
}
