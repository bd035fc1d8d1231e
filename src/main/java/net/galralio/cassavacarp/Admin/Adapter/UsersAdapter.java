/*
 * Lists user records in custom_users rows showing the date added, full name, contact, id and a
 * round photo. It has no filter or click handling, so the list passed in is shown as it is. The
 * adapter only reads that list, and its owner must notify the adapter after changing it.
 */
package net.galralio.cassavacarp.Admin.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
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

import net.galralio.cassavacarp.Admin.helper.Users;
import net.galralio.cassavacarp.R;

public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.usersHolder> {
    private List<Users> usersList;
    private Context context;

    public UsersAdapter(List<Users> usersList, Context context) {
        this.usersList =usersList;
        this.context = context;
    }

    @NonNull
    @Override
    public UsersAdapter.usersHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_users, parent, false);
        usersHolder holder = new usersHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull UsersAdapter.usersHolder holder, int position) {
        // The position maps straight onto usersList, because no filtered copy is kept.
        Users user=usersList.get(position);
        holder.date.setText(user.getAdded_date());
        holder.full_name.setText(user.getFull_name());
        holder.contact.setText(user.getContact());
        holder.user_id.setText(user.getId());
        // Both the placeholder and the error image are R.drawable.account, so a missing or failing
        // image still shows the default avatar. DiskCacheStrategy.ALL stores both source and
        // transformed data.
        Glide.with(context)
                .load(user.getImage())
                .asBitmap()
                .placeholder(R.drawable.account)
                .error(R.drawable.account)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(holder.user_image) {
                    // Builds a circular RoundedBitmapDrawable using the context's Resources, so
                    // the bitmap is drawn at the display's density.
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
        // An empty list gives zero rows.
        return usersList.size();
    }


    /**
     * Holds the five row views, looked up once at creation so that binding does no view searches.
     */
    public class usersHolder extends RecyclerView.ViewHolder{
        private TextView date;
        private ImageView user_image;
        private TextView full_name;
        private TextView contact;
        private TextView user_id;

        public usersHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            user_image = itemView.findViewById(R.id.user_image);
            full_name = itemView.findViewById(R.id.full_name);
            contact = itemView.findViewById(R.id.contact);
            user_id = itemView.findViewById(R.id.user_id);
        }
    }
}
