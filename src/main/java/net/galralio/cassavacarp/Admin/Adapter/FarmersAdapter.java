/*
 * Shows farmer records in a RecyclerView, with one custom_farmers row for each entry of the
 * currently filtered list. A text filter can narrow that list by name or district. getFilter
 * replaces usersListFiltered, which both getItemCount and onBindViewHolder read, so binding
 * follows the last filter result, and an empty query brings back the full list. Tapping a row
 * reads the name and id back from that row's TextViews and opens FarmerAccount with them as
 * extras.
 */
package net.galralio.cassavacarp.Admin.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.List;

import net.galralio.cassavacarp.Admin.FarmerAccount;
import net.galralio.cassavacarp.Admin.helper.Users;
import net.galralio.cassavacarp.R;

public class FarmersAdapter extends RecyclerView.Adapter<FarmersAdapter.usersHolder> implements Filterable {
    /**
     * The full list as handed in; the filter reads it but never changes it.
     */
    private List<Users> usersList;
    private Context context;
    /**
     * The list actually displayed. It starts as the same object as usersList and is replaced by
     * the filter, so adapter positions refer to this list, not to usersList.
     */
    private List<Users> usersListFiltered;
    private ContactsAdapterListener listener;
    public FarmersAdapter(List<Users> usersList, Context context,ContactsAdapterListener listener) {
        this.usersList =usersList;
        this.context = context;
        this.usersListFiltered = usersList;
    }

    @NonNull
    @Override
    public FarmersAdapter.usersHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_farmers, parent, false);
        usersHolder holder = new usersHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FarmersAdapter.usersHolder holder, int position) {
        // The position indexes the filtered list: if a query leaves 2 of 10 farmers, positions 0
        // and 1 are those two.
        Users user=usersListFiltered.get(position);
        holder.date.setText(user.getAdded_date());
        holder.full_name.setText(user.getFull_name());
        // A district value of "Lira" displays as "Lira District".
        holder.district.setText(user.getDictricts()+" District");

        // The id is kept as row text so that onClick can send it on as the farmer_id extra.
        holder.user_id.setText(user.getId());

        // Glide loads the image as a Bitmap and shows R.drawable.account both while loading and on
        // failure. It center-crops the image and caches both source and transformed data on disk.
        Glide.with(context)
                .load(user.getImage())
                .asBitmap()
                .placeholder(R.drawable.account)
                .error(R.drawable.account)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(holder.user_image) {
                    // Overriding setResource replaces the plain bitmap with a circular drawable,
                    // so the photo appears round instead of square.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =  RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.user_image.setImageDrawable(circularBitmapDrawable );
                    }
                });


    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so after filtering the RecyclerView shows only matching rows.
        return usersListFiltered.size();
    }


    /**
     * Looks up the row's views once per inflated row and handles taps anywhere on the row.
     */
    public class usersHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
        private TextView date;
        private ImageView user_image;
        private TextView full_name;
        private TextView district;
        private TextView user_id;

        public usersHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            user_image = itemView.findViewById(R.id.user_image);
            full_name = itemView.findViewById(R.id.full_name);
            district = itemView.findViewById(R.id.district);
            user_id = itemView.findViewById(R.id.user_id);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Name and id come from the displayed text, so they belong to whichever farmer was
            // last bound to this holder.
            Intent intent=new Intent(context,FarmerAccount.class);
            intent.putExtra("farmer_name",full_name.getText().toString());
            intent.putExtra("farmer_id",user_id.getText().toString());
            context.startActivity(intent);

        }
    }
    /**
     * Each call builds a new Filter: performFiltering computes the matches off the main thread,
     * and publishResults applies them on it.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // An empty query restores the full, unfiltered list.
                if (charString.isEmpty()) {
                    usersListFiltered = usersList;
                } else {
                    List<Users> filteredList = new ArrayList<>();
                    for (Users row : usersList) {
                        // Names are compared after lowercasing both sides, but districts are not.
                        // The query "lira" matches the name "LIRA" and the district "lira", but
                        // not the district "Lira".
                        if (row.getFull_name().toLowerCase().contains(charString.toLowerCase()) || row.getDictricts().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }

                    usersListFiltered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                // publishResults reads the chosen list back from values.
                filterResults.values = usersListFiltered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                usersListFiltered = (ArrayList<Users>) filterResults.values;
              // Redraws every row, because the list may have changed in size and content.
              notifyDataSetChanged();



            }
        };
    }
    /**
     * Callback type for reporting a selected farmer record.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(Users contact);
    }
}
