package net.galralio.cassavacarp.expert;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.queries.GetQueriesDataAdapter;

/**
 * Binds each pending query to a card showing its image, description, title, query id, audio icon
 * and date, and opens Expert_Query_Details on tap. The tap handler reads its values back from the
 * card's text views. Whatever onBindViewHolder wrote into them, including the audio address, is
 * what gets passed as extras.
 */
public class expert_recycle_view_adapter extends RecyclerView.Adapter<expert_recycle_view_adapter.ViewHolder> {
    List<GetQueriesDataAdapter> getDataAdapter;
    ImageLoader imageLoader1;
    Context context;

    public expert_recycle_view_adapter(List<GetQueriesDataAdapter> getDataAdapter, Context context) {
        super();
        // The list is held by reference. Non_responded clears and refills this same list on
        // refresh.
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
    public void onBindViewHolder(ViewHolder Viewholder, int position) {
        GetQueriesDataAdapter getDataAdapter1 = getDataAdapter.get(position);
        // The image is loaded with a loading placeholder and a fallback on error, and is cached on
        // disk.
        Glide.with(this.context).load(getDataAdapter1.getImageServerUrl()).placeholder(R.mipmap.loading_icon).error(R.drawable.nonimage).diskCacheStrategy(DiskCacheStrategy.ALL).into(Viewholder.networkImageView);
        Viewholder.description.setText(getDataAdapter1.getImageTitleName());
        Viewholder.title.setText(getDataAdapter1.getTitle());
        Viewholder.query_id.setText(getDataAdapter1.getQuery_id());
        // The bare "audio/" prefix means no recording. INVISIBLE hides the icon but keeps its
        // space. Both branches still store the address in audio_url, because the tap handler reads
        // it from there.
        if (getDataAdapter1.getRecordedAudio().equals(Controller.main_connection+"audio/")){
            Viewholder.audio.setVisibility(View.INVISIBLE);
            Viewholder.audio_url.setText(getDataAdapter1.getRecordedAudio());
        }else{
            Viewholder.audio.setVisibility(View.VISIBLE);
            Viewholder.audio_url.setText(getDataAdapter1.getRecordedAudio());
        }
        Viewholder.date.setText(getDataAdapter1.getDate());

    }

    @Override
    public int getItemCount() {
        return getDataAdapter.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView description;
        public TextView audio_url;
        public ImageView audio;
        public ImageView networkImageView;
        public TextView title;
        public TextView query_id;
        private TextView date;

        public ViewHolder(View itemView) {
            super(itemView);
            description = (TextView) itemView.findViewById(R.id.description);
            audio_url = (TextView) itemView.findViewById(R.id.audio_url);
            audio = (ImageView) itemView.findViewById(R.id.audio);
            networkImageView = (ImageView) itemView.findViewById(R.id.VollyNetworkImageView1);
            title = (TextView) itemView.findViewById(R.id.title);
            query_id = (TextView) itemView.findViewById(R.id.query_id);
            date = (TextView) itemView.findViewById(R.id.date);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // view is the itemView this listener is set on, so these lookups return the
                    // same views the constructor found.
                    query_id = (TextView) view.findViewById(R.id.query_id);
                    networkImageView = (ImageView) view.findViewById(R.id.VollyNetworkImageView1);
                    Intent intent = new Intent(context, Expert_Query_Details.class);
                    // These extra keys must match the ones Expert_Query_Details reads: audio_url,
                    // title, english_query_id and date.
                    intent.putExtra("audio_url", audio_url.getText().toString());
                    intent.putExtra("title", title.getText().toString());
                    intent.putExtra("english_query_id", query_id.getText().toString());
                    intent.putExtra("date",date.getText().toString());
                    // The activity is started with the context given to the adapter, which
                    // Non_responded passes as itself.
                    context.startActivity(intent);
                }
            });
        }
    }
}
