/*
 * Binds welcome menu entries to cards, each showing an icon and a title, and turns a tap on a card
 * into navigation chosen by the card's adapter position. Positions 0 to 5 open crop varieties,
 * planting material, extension services, land, suppliers, and a logout that returns to the welcome
 * screen. The context given to the constructor starts every activity and, for logout, is cast to
 * Activity so it can be finished.
 */
package net.galralio.cassavacarp.farmer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.galralio.cassavacarp.Admin.PlantingMaterial;
import net.galralio.cassavacarp.Crops.Crop_varieties;
import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.general_classes.WelcomeMenuItem;
import net.galralio.cassavacarp.helper.SharedPref;
import net.galralio.cassavacarp.land.AvaiableLand;
import net.galralio.cassavacarp.login.Cassava_welcome;
import net.galralio.cassavacarp.provider.Suppliers;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MyHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, so the adapter shows that
     * list itself and sees later changes to it.
     */
    private ArrayList<WelcomeMenuItem> menuItems = new ArrayList<>();
    /**
     * Used by every click to start activities; the logout branch requires it to be an Activity.
     */
    Context myContext;

    public MenuAdapter(ArrayList<WelcomeMenuItem> my_menu_items, Context context){
        myContext = context;
        this.menuItems = my_menu_items;
    }

    @Override
    public MenuAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.welcome_page_recycler_card, parent, false);
        MyHolder myholder = new MyHolder(view);
        return myholder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        WelcomeMenuItem my_menu_item = menuItems.get(position);
        // getIcon_url is used as a drawable resource id, not as a web address.
        holder.icon_img.setImageResource(my_menu_item.getIcon_url());
        holder.title_text.setText(my_menu_item.getTitle());
    }


    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        ImageView icon_img;
        TextView title_text;
        LinearLayout whole_card_linear;
        public MyHolder(View itemView) {
            super(itemView);

            icon_img = (ImageView)itemView.findViewById(R.id.icon);
            title_text = (TextView) itemView.findViewById(R.id.title);
            whole_card_linear = (LinearLayout)itemView.findViewById(R.id.linear_layout);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time so it matches the card's current place; NO_POSITION (-1)
                    // matches no branch and the click does nothing.
                    int position = getAdapterPosition();

                    // Navigation depends only on position, so the order of items in the list
                    // decides which screen each card opens.
                    if(position == 0){
                        Intent intent = new Intent(myContext, Crop_varieties.class);
                        myContext.startActivity(intent);
                    }
                    else if(position == 1){
                        Intent intent = new Intent(myContext, PlantingMaterial.class);
                        myContext.startActivity(intent);
                    }

                    // This starts a new chain, but positions 0 and 1 match none of its cases, so
                    // each position still starts at most one screen.
                    if(position == 2){
                        Intent intent = new Intent(myContext, Farmer_extension_services.class);
                        myContext.startActivity(intent);
                    }
                    else if(position == 3){
                        Intent intent = new Intent(myContext, AvaiableLand.class);
                        myContext.startActivity(intent);
                    }
                    else if(position == 4){
                        Intent intent = new Intent(myContext, Suppliers.class);
                        myContext.startActivity(intent);
                    }
                    else if(position == 5){
                        // Saved user data is wiped before the welcome screen opens, and finishing
                        // this activity keeps back from returning to the menu; a non-Activity
                        // context makes the cast throw.
                        new SharedPref(myContext).Logout();
                        Intent intent = new Intent(myContext, Cassava_welcome.class);
                        myContext.startActivity(intent);
                        ((Activity)myContext).finish();
                    }
                }
            });

        }
    }
}
