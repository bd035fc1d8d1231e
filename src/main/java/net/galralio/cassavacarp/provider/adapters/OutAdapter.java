/*
 * Binds a list of OutPut records to custom_outprovider_list rows, showing id, name, location and
 * contact. The profile image is loaded by Glide and drawn as a circle. The adapter keeps the
 * caller's list by reference, so the caller must notify it after changing that list. The row's
 * call button dials at once, without confirmation, and only if CALL_PHONE has already been
 * granted.
 */
package net.galralio.cassavacarp.provider.adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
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

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.provider.helper.OutPut;

public class OutAdapter extends RecyclerView.Adapter<OutAdapter.Holder> {
    List<OutPut>outPutList;

    /**
     * Used by Glide and to start the call. The call intent does not set FLAG_ACTIVITY_NEW_TASK, so
     * this context has to be an Activity for startActivity to work.
     */
    private Context context;
    public OutAdapter(List<OutPut>outPutList, Context context){
        this.outPutList=outPutList;
        this.context=context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent only
        // supplies the layout parameters.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_outprovider_list,parent,false);
        Holder holder=new Holder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        OutPut outPut=outPutList.get(position);
        holder.full_name.setText(outPut.getFull_name());
        holder.contact.setText(outPut.getContact());
        holder.location.setText(outPut.getLocation());
        // The id is shown in the row but is not read by the call listener.
        holder.output_id.setText(outPut.getId());

        //using Glide to load the owene image
        //using the glide to circular image
        Glide.with(context).load(outPut.getImage())
                .asBitmap()
                .placeholder(R.drawable.account)
                .error(R.drawable.account)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(holder.provider_image) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(),
                                        resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.provider_image.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Read from the shared list on each call, so it follows the list's current size.
        return outPutList.size();
    }

    public class Holder extends RecyclerView.ViewHolder{
        private TextView output_id,full_name;
        private TextView location,contact;
        private ImageView provider_image,call_btn;


        public Holder(View itemView) {
            super(itemView);

            output_id=(TextView)itemView.findViewById(R.id.output_id);
            full_name=(TextView)itemView.findViewById(R.id.full_name);
            location=(TextView)itemView.findViewById(R.id.location);
            contact=(TextView)itemView.findViewById(R.id.contact);
            provider_image=(ImageView)itemView.findViewById(R.id.provider_image);

            call_btn=(ImageView)itemView.findViewById(R.id.call_btn);
            // Attached once per holder. It reads the contact view at click time, so after
            // recycling it dials the number of the row now shown.
            call_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The permission is checked here but never requested. If it is missing, the
                    // tap does nothing.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        // A contact of "0700" becomes the URI tel:0700.
                        String number = "tel:" + contact.getText().toString();
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));

                        context.startActivity(callIntent);

                    }
                }
            });
        }
    }
}
