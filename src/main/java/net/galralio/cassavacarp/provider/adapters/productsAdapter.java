/*
 * Lists products in custom_product rows, showing each product's name and id. Tapping a row opens
 * Output_provider and passes it the id shown in that row as the "product_id" extra. The adapter
 * keeps the caller's list by reference, so the caller must notify it after changing that list.
 */
package net.galralio.cassavacarp.provider.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.provider.Output_provider;
import net.galralio.cassavacarp.provider.helper.product;

public class productsAdapter extends RecyclerView.Adapter<productsAdapter.view> {
    //defining variables;
    List<product> productList;
    /**
     * Used to start Output_provider. The intent does not set FLAG_ACTIVITY_NEW_TASK, so this
     * context has to be an Activity.
     */
    private Context context;

    public productsAdapter(List<product> productList, Context context) {
        this.productList = productList;
        this.context = context;
    }

    ;

    @Override
    public view onCreateViewHolder(ViewGroup parent, int viewType) {
        View holdder = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_product, parent, false);
        view view = new productsAdapter.view(holdder);
        return view;

    }

    ;

    @Override
    public void onBindViewHolder(view holder, int position) {
        //using the object of the product
        product product = productList.get(position);
        holder.productName.setText(product.getProduct_name());
        // Storing the id in the row's view lets the click listener read it back without holding
        // the product object.
        holder.id.setText(product.getId());


    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    //inner view class that contains the viewholder information

    public class view extends RecyclerView.ViewHolder {
        private TextView productName;
        private TextView id;

        public view(View itemView) {
            super(itemView);
            id = (TextView) itemView.findViewById(R.id.id);
            productName = (TextView) itemView.findViewById(R.id.product);
            // Set once per holder. It reads the id view at click time, so after recycling it opens
            // the product now shown. A row with id "7" starts Output_provider with product_id "7".
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    Intent intent = new Intent(context, Output_provider.class);
                    intent.putExtra("product_id", id.getText().toString());
                    context.startActivity(intent);
                }
            });
        }

    }
}
