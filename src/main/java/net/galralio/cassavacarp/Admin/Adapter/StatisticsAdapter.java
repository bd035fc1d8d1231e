/*
 * Binds a list of string maps to custom_statictis rows, showing only each map's "queries" value in
 * the number_count view. Row count and positions follow the list passed to the constructor, which
 * the adapter keeps by reference.
 */
package net.galralio.cassavacarp.Admin.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.galralio.cassavacarp.R;

public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.holderView> {
    private List<HashMap<String,String>> statisticsList;
    private Context context;

    public StatisticsAdapter(List<HashMap<String,String>> statisticsList, Context context) {
        this.statisticsList = statisticsList;
        this.context = context;
    }

    @NonNull
    @Override
    public holderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_statictis, parent, false);
        holderView holder_view = new holderView(view);
        return holder_view;
    }

    @Override
    public void onBindViewHolder(@NonNull holderView holder, int position) {
        HashMap<String,String> hashMap=statisticsList.get(position);
        // A map without a "queries" key gives null from get.
        holder.number_count.setText(hashMap.get("queries"));

    }

    @Override
    public int getItemCount() {
        // The count comes from the list the caller owns, so the caller must notify the adapter
        // after changing that list.
        return statisticsList.size();
    }

    public  class holderView extends RecyclerView.ViewHolder{
        private TextView number_count;
        private TextView name;

        public holderView(View itemView) {
            super(itemView);
            number_count = (TextView) itemView.findViewById(R.id.number_count);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
