/*
 * Shows cassava variety records in custom_varieties rows and, on a tap, opens Variety_details with
 * that row's values. Binding adds unit suffixes to maturity and yield. onClick reads values back
 * from the TextViews rather than from the crop, so those suffixes travel in the extras. The
 * yield_longevity text is shown but not sent.
 */
package net.galralio.cassavacarp.Crops;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.galralio.cassavacarp.R;

public class CropAdapter extends RecyclerView.Adapter<CropAdapter.holderView> {
    private List<crop> cropList;
    private Context context;

    public CropAdapter(List<crop> cropList, Context context) {
        this.cropList = cropList;
        this.context = context;
    }

    @NonNull
    @Override
    public holderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_varieties, parent, false);
        holderView holder = new CropAdapter.holderView(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull holderView holder, int position) {
        // The local variable shares the class name crop, and the getters below are called on this
        // instance.
        crop crop=cropList.get(position);

        // A maturity of "12" shows as "12 Months", and a yield of "25" as "25 Tons/Ha".
        holder.maturity.setText(crop.getMaturity() + " Months");
        holder.yield.setText(crop.getYield() + " Tons/Ha");
        holder.released.setText(crop.getReleased());
        holder.variety_name.setText(crop.getVariety());
        // Filled from getPeriod, which is a separate field from getMaturity.
        holder.yield_longevity.setText(crop.getPeriod());
        holder.suitable_soil.setText(crop.getSoil());
        holder.ecological_zone.setText(crop.getZone());
        // cmd and cbsd show the raw record strings; Variety_details later turns "1" into Yes.
        holder.cmd.setText(crop.getCMD());
        holder.cbsd.setText(crop.getCBSD());



    }

    @Override
    public int getItemCount() {
        return cropList.size();
    }

    /**
     * Holds the row's views and handles taps anywhere on the row.
     */
    public class holderView extends RecyclerView.ViewHolder implements View.OnClickListener {



        TextView cmd;
        TextView cbsd;

        private TextView maturity;
        private TextView yield;
        private TextView released;
        private TextView variety_name;
        private TextView yield_longevity;
        private TextView suitable_soil;
        private TextView ecological_zone;

        public holderView(View itemView) {
            super(itemView);


            maturity =  itemView.findViewById(R.id.maturity);
            yield =  itemView.findViewById(R.id.yield);
            released =  itemView.findViewById(R.id.released);
            variety_name =  itemView.findViewById(R.id.variety_name);
            yield_longevity =  itemView.findViewById(R.id.yield_longevity);
            suitable_soil =  itemView.findViewById(R.id.suitable_soil);
            ecological_zone =  itemView.findViewById(R.id.ecological_zone);
            cmd=itemView.findViewById(R.id.cmd);
            cbsd=itemView.findViewById(R.id.cbsd);
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {

            // Every extra is taken from displayed text, so the maturity extra holds a value like
            // "12 Months" rather than "12".
            Intent intent=new Intent(context,Variety_details.class);
            intent.putExtra("variety_name",variety_name.getText().toString());
            intent.putExtra("suitable_soil",suitable_soil.getText().toString());
            intent.putExtra("ecological_zone",ecological_zone.getText().toString());
            intent.putExtra("maturity",maturity.getText().toString());
            intent.putExtra("cmd" ,cmd.getText().toString());
            intent.putExtra("cbsd",cbsd.getText().toString());
            intent.putExtra("officially_released",released.getText().toString());
            intent.putExtra("yield",yield.getText().toString());
            // Started from the Context given to the adapter.
            context.startActivity(intent);

        }
    }
}
