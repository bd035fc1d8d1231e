/*
 * Feeds a RecyclerView from a caller-supplied list of Users, one row per entry. onCreateViewHolder
 * inflates the custom_users row, and the usersHolder constructor looks up its five views once.
 * onBindViewHolder then only copies the entry's date, name, contact and id into those views and
 * starts an avatar load. The list and Context are held by reference, and getItemCount reads the
 * list size on every call. Changes to the list therefore appear only after the RecyclerView is
 * notified and rebinds.
 */
package net.galralio.cassavacarp.farmer;

import android.content.Context;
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

import net.galralio.cassavacarp.Admin.helper.Users;
import net.galralio.cassavacarp.R;

public class ExpertsAdapter extends RecyclerView.Adapter<ExpertsAdapter.usersHolder> {


    private List<Users> usersList;
    /**
     * Supplies Glide's request scope and the Resources that the circular drawable is built from.
     */
    private Context context;


    public ExpertsAdapter(List<Users> usersList, Context context) {
        this.usersList = usersList;
        this.context = context;


    }

    /**
     * Caches the row's view lookups so that a recycled row is rebound without calling findViewById
     * again.
     */
    public class usersHolder extends RecyclerView.ViewHolder {

        private TextView date;
        private ImageView user_image;
        private TextView full_name;
        private TextView contact;
        private TextView user_id;


        public usersHolder(View itemView) {
            super(itemView);

            date = (TextView) itemView.findViewById(R.id.date);
            user_image = (ImageView) itemView.findViewById(R.id.user_image);
            full_name = (TextView) itemView.findViewById(R.id.full_name);
            contact = (TextView) itemView.findViewById(R.id.contact);
            user_id = (TextView) itemView.findViewById(R.id.user_id);

        }
    }

    @Override
    public usersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_users, parent, false);
        usersHolder usersHolder = new usersHolder(view);
        return usersHolder;
    }

    @Override
    public void onBindViewHolder(final usersHolder holder, int position) {

        // RecyclerView passes a position in the range 0 to getItemCount()-1, so this get stays
        // within the list.
        Users users = usersList.get(position);
        holder.date.setText(users.getAdded_date());
        holder.full_name.setText(users.getFull_name());
        holder.contact.setText(users.getContact());
        holder.user_id.setText(users.getId());


        // Loads getImage() unchanged as the source, showing loading_icon while the load is pending
        // and the account drawable on failure. DiskCacheStrategy.ALL keeps both the source and the
        // center-cropped result on disk.
        Glide.with(context).load(users.getImage()).asBitmap().placeholder(R.mipmap.loading_icon)
                .error(R.drawable.account)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(holder.user_image) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.user_image.setImageDrawable(circularBitmapDrawable);
                    }
                });


    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }
}
