/*
 * Lists non-English queries, one row per GetQueriesDataAdapter. Each row shows a circular image
 * loaded with Glide, a description, a title, a query id and, when present, an audio icon. Binding
 * writes the query id and the audio URL into the row's TextViews. The click listener reads them
 * back from those views to start Non_English_Query_details with "not_english_query" and
 * "audio_url" extras. Whatever binding writes into those two views is therefore exactly what the
 * details screen gets, including "" when there is no audio.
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

public class non_english_recycleView_adapter extends RecyclerView.Adapter<non_english_recycleView_adapter.ViewHolder> {

    /**
     * Kept by reference, so the size and the rows come from this list each time they are asked
     * for.
     */
    List<GetQueriesDataAdapter> getDataAdapter;
    Context context;


    public non_english_recycleView_adapter(List<GetQueriesDataAdapter> getDataAdapter, Context context) {

        super();

        this.getDataAdapter = getDataAdapter;
        this.context = context;
    }

    @Override
    public non_english_recycleView_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.non_englist_query_list, parent, false);

        non_english_recycleView_adapter.ViewHolder viewHolder = new non_english_recycleView_adapter.ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final non_english_recycleView_adapter.ViewHolder Viewholder, int position) {

        GetQueriesDataAdapter getDataAdapter1 = getDataAdapter.get(position);

        // Glide loads the URL asynchronously, decodes it as a bitmap and crops it to fill the
        // view. DiskCacheStrategy.ALL caches both the source and the resized result on disk, so an
        // image shown again can be read from disk.
        Glide.with(context)
                .load(getDataAdapter1.getImageServerUrl())
                .asBitmap().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(Viewholder.networkImageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Show the image clipped to a circle
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        Viewholder.networkImageView.setImageDrawable(circularBitmapDrawable);
                    }
                });

        Viewholder.description.setText(getDataAdapter1.getImageTitleName());
        Viewholder.title.setText(getDataAdapter1.getTitle());
        Viewholder.query_id.setText(getDataAdapter1.getQuery_id());

        // A bare "audio/" path means no recording was attached
        if (getDataAdapter1.getRecordedAudio().equals(Controller.main_connection + "audio/")){

            // INVISIBLE still keeps the icon's space, so rows with and without audio keep the same
            // layout.
            Viewholder.audio.setVisibility(View.INVISIBLE);
            // A recycled holder may still carry an earlier row's URL; "" tells the details screen
            // there is no recording.
            Viewholder.audio_url.setText("");
        }
        else {

            // This is set back to VISIBLE because a recycled holder may have been hidden for an
            // earlier row without audio.
            Viewholder.audio.setVisibility(View.VISIBLE);
            Viewholder.audio_url.setText(getDataAdapter1.getRecordedAudio());
        }
    }

    @Override
    public int getItemCount() {

        return getDataAdapter.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * query_id and audio_url hold the values the click handler forwards to the details screen.
         */
        public TextView description, title, query_id, audio_url;
        public ImageView networkImageView, audio;

        public ViewHolder(View itemView) {

            super(itemView);

            description = (TextView) itemView.findViewById(R.id.description);
            audio_url = (TextView) itemView.findViewById(R.id.audio_url);
            audio = (ImageView) itemView.findViewById(R.id.audio);
            networkImageView = (ImageView) itemView.findViewById(R.id.VollyNetworkImageView1);
            title = (TextView) itemView.findViewById(R.id.title);
            query_id = (TextView) itemView.findViewById(R.id.query_id);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // v is the clicked item view, so these lookups return the same views the
                    // holder already holds.
                    query_id = (TextView) v.findViewById(R.id.query_id);
                    networkImageView = (ImageView) v.findViewById(R.id.VollyNetworkImageView1);

                    Intent intent = new Intent(context, Non_English_Query_details.class);

                    // Both extras come from TextViews filled in onBindViewHolder, so they match
                    // the row currently bound to this holder.
                    intent.putExtra ("audio_url", audio_url.getText().toString());
                    intent.putExtra ( "not_english_query", query_id.getText().toString());
                    context.startActivity(intent);
                }
            });
        }
    }

}
