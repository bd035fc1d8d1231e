/*
 * Binds a list of product objects to RecyclerView rows inflated from custom_material_view, showing
 * each product's name and id. The adapter keeps the caller's list by reference, so the caller
 * changes that list and notifies the adapter to redraw.
 */
package net.galralio.cassavacarp.Admin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.provider.helper.product;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.view> {
    List<product> productList;
     private Context context;

    public MaterialAdapter(List<product> productList, Context context) {
        this.productList = productList;
        this.context = context;
    }

    @Override
    public view onCreateViewHolder(ViewGroup parent, int viewType) {
        View holdder = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_material_view,parent,false);
        view holder = new view(holdder);
        return holder;
    }

    @Override
    public void onBindViewHolder(view holder, int position) {
        product productItem = productList.get(position);
        holder.productName.setText(productItem.getProduct_name());
        holder.id.setText(productItem.getId());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return productList.size();
    }

    /**
     * Holds the row's two text views, found once when the row is inflated so that binding does not
     * search for them again.
     */
    public class view extends RecyclerView.ViewHolder{
        private TextView id, productName;
        public view(View itemView) {
            super(itemView);
            id = (TextView)itemView.findViewById(R.id.id);
            productName = (TextView)itemView.findViewById(R.id.product);
        }
    }
}
