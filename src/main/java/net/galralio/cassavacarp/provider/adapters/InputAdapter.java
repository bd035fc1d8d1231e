/*
 * Binds a list of Input records to custom_input rows, showing id, name, location, business type
 * and contact. Glide loads the profile image and draws it as a circle. The adapter keeps the
 * caller's list by reference, so the caller must notify it after changing that list. Each row's
 * call button asks for confirmation in a dialog. After a Yes, and only if CALL_PHONE has already
 * been granted, it dials the number currently shown in that row's contact view.
 */
package net.galralio.cassavacarp.provider.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import net.galralio.cassavacarp.provider.helper.Input;

public class InputAdapter extends RecyclerView.Adapter<InputAdapter.viewHolder> {

    //defining  variables
    private List<Input> inputList;
    /**
     * Typed as Activity because it is also used to build and show the AlertDialog, and a dialog
     * needs an activity window. It also starts the call and supplies the resources for the
     * circular image.
     */
    private Activity context;


    //the constructor
    public InputAdapter(List<Input> inputList, Activity context) {
        this.inputList = inputList;
        this.context = context;
    }

    //implementing the methods of the class
    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //view holder variable
        viewHolder layout;
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is passed
        // only so the row's layout parameters are resolved.
        View holdder = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_input, parent, false);
        layout = new viewHolder(holdder);

        return layout;
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        //getting information on the list size  using the position

        Input input = inputList.get(position);


        holder.input_id.setText(input.getId());
        holder.full_name.setText(input.getFull_name());

        holder.location.setText(input.getLocation());
        // A business type of "Retail" is shown as " Business Type: Retail", leading space
        // included.
        holder.business_type.setText(" Business Type: " + input.getBusiness_type());
        holder.contact.setText(input.getContact());
        //using the glide to circular image
        Glide.with(context).load(input.getImage())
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
        // Read from the shared list each time it is asked, so it follows the list's current size.
        return inputList.size();
    }

    //extending the viewholder class

    public class viewHolder extends RecyclerView.ViewHolder {
        //defining the textivews
        private TextView input_id, full_name;
        private TextView location, contact;
        private TextView business_type;
        /**
         * call_btn is only looked up so that the confirmation listener can be attached to it.
         */
        private ImageView provider_image, call_btn;

        public viewHolder(View itemView) {
            super(itemView);
            input_id = (TextView) itemView.findViewById(R.id.input_id);
            full_name = (TextView) itemView.findViewById(R.id.full_name);
            location = (TextView) itemView.findViewById(R.id.location);
            contact = (TextView) itemView.findViewById(R.id.contact);
            provider_image = (ImageView) itemView.findViewById(R.id.provider_image);
            business_type = (TextView) itemView.findViewById(R.id.business_type);
            call_btn = (ImageView) itemView.findViewById(R.id.call_btn);
            // Attached once, when the holder is created. Because it reads the contact view at
            // click time, a recycled holder dials the row it currently shows.
            call_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle("Alert Message!")
                            .setIcon(R.drawable.warning);



                    // Not cancelable, so the back key and taps outside do nothing. Only Yes or No
                    // closes it.
                    alertDialogBuilder
                            .setMessage("Are you sure want to call supplier")
                            .setCancelable(false)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The permission is checked here but never requested.
                                            // Without it, Yes closes the dialog and no call is
                                            // made. ACTION_CALL would fail without this
                                            // permission.
                                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                                // A contact of "0700123456" becomes tel:0700123456.
                                                // The text is used exactly as displayed.
                                                String number = "tel:" + contact.getText().toString();
                                                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));

                                                context.startActivity(callIntent);

                                            }
                                        }
                                    })

                            .setNegativeButton("No",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int which) {
                                    // No cancel listener is set, so this only closes the dialog.
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                }
            });


        }
    }

}
