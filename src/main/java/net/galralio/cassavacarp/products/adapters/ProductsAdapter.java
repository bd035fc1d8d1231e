/*
 * Binds a list of product objects to a RecyclerView, one product_card per element, showing only
 * each product's name. onCreateViewHolder inflates the card and wraps it in the inner holder,
 * which looks up the name TextView once. onBindViewHolder then writes the name of the element at
 * that position into it, and getItemCount gives the list size.
 */
package net.galralio.cassavacarp.products.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.provider.helper.product;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.view> {

    /**
     * This is the caller's list, kept by reference. After changing it, the caller must notify this
     * adapter so the rows follow.
     */
    List<product> productList;
    private Context context;

    public ProductsAdapter(List<product> productList, Context context) {
        this.productList = productList;
        this.context = context;
    }




    @Override
    public view onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent but not attached (false), as RecyclerView attaches the card
        // itself.
        View holdder = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_card, parent, false);

        view viewHolder = new view(holdder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(view holder, int position) {

       product item =  productList.get(position);

        holder.productName.setText(item.getProduct_name());


    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public class view extends RecyclerView.ViewHolder {

          private TextView productName;

        public view(View itemView) {
            super(itemView);
             productName = itemView.findViewById(R.id.product);
        }
    }

}
