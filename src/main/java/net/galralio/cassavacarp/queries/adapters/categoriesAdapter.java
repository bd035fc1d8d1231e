/*
 * Lists query categories, each row showing a category's id and name. Tapping a row starts
 * Farmer_Quesries and passes the row's id as the "category_id" string extra. The id is read back
 * from the id TextView rather than from the list, so the text written in onBindViewHolder is
 * exactly what the next screen receives.
 */
package net.galralio.cassavacarp.queries.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.queries.Farmer_Quesries;
import net.galralio.cassavacarp.queries.helper.categories;

public class categoriesAdapter extends RecyclerView.Adapter<categoriesAdapter.myholder> {

    /**
     * Kept by reference, so the row count and contents come from this list at each call.
     */
    private List<categories> categeriesList;
    private Context context;

    public categoriesAdapter(List<categories> categeriesList, Context context) {
        this.categeriesList = categeriesList;
        this.context = context;
    }

    @Override
    public myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.query_cat_list, parent, false);
        myholder myholder = new myholder(view);
        return myholder;
    }

    @Override
    public void onBindViewHolder(myholder holder, int position) {
        categories categories = categeriesList.get(position);
        holder.id.setText(categories.getId());
        holder.name.setText(categories.getName());

    }

    @Override
    public int getItemCount() {
        return categeriesList.size();
    }

    public class myholder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView id, name;
        public myholder(View itemView) {
            super(itemView);
            id = itemView.findViewById(R.id.id);
            name = itemView.findViewById(R.id.name);

            // The holder handles its own clicks, so one listener serves the row for every item
            // later bound to it.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(context, Farmer_Quesries.class);

            // For example, a row whose id field shows "3" sends category_id "3".
            intent.putExtra("category_id", id.getText().toString());
            context.startActivity(intent);

        }
    }


}
