/*
 * Builds the welcome screen's menu as a RecyclerView of cards, each showing an icon resource and a
 * title from a WelcomeMenuItem. Binding only fills in the card. Navigation is chosen in the
 * holder's click listener from the row's adapter position, so the order of the list passed in must
 * match the fixed position-to-screen mapping there. Positions 0 to 6 each start one activity
 * through the stored context, and any other position starts nothing.
 */
package net.galralio.cassavacarp.queries.adapters;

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
import net.galralio.cassavacarp.login.login;
import net.galralio.cassavacarp.provider.Input_provider;
import net.galralio.cassavacarp.publictions.Cassava_carp_coverage;
import net.galralio.cassavacarp.publictions.News;
import net.galralio.cassavacarp.queries.QueryTypeMenu;

public class WelcomePageAdapter extends RecyclerView.Adapter<WelcomePageAdapter.MyHolder> {

    /**
     * The empty list set here is replaced in the constructor, so the caller's list is the one the
     * adapter reads.
     */
    private ArrayList<WelcomeMenuItem>menuItems = new ArrayList<>();
    Context myContext;

    public WelcomePageAdapter(ArrayList<WelcomeMenuItem> my_menu_items, Context context){
        myContext = context;
        menuItems = my_menu_items;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.welcome_page_recycler_card, parent, false);
        MyHolder myholder = new MyHolder(view);
        return myholder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        WelcomeMenuItem my_menu_item = menuItems.get(position);
        // getIcon_url goes to setImageResource, so its value is used as a drawable resource id,
        // not loaded as a URL.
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
            title_text = (TextView)itemView.findViewById(R.id.title);
            whole_card_linear = (LinearLayout)itemView.findViewById(R.id.linear_layout);
            // Each menu position opens its own screen
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                // The position is read when the card is clicked, not captured at bind time, so it
                // stays correct after items move. While a row is being removed it is
                // RecyclerView.NO_POSITION (-1), which matches no branch.
                int position = getAdapterPosition();
                // For example, tapping the first card (position 0) opens Crop_varieties and the
                // second (position 1) opens PlantingMaterial.
                if (position == 0){
                    Intent intent = new Intent(myContext, Crop_varieties.class);
                    myContext.startActivity(intent);
                }
                if (position == 1){
                    Intent intent = new Intent(myContext, PlantingMaterial.class);
                    myContext.startActivity(intent);
                }
                // Positions 2 to 6 form one if/else chain, so at most one of these screens starts
                // per click.
                if (position == 2){
                    Intent intent = new Intent(myContext, QueryTypeMenu.class);
                    myContext.startActivity(intent);

                }
                else if (position == 3){
                    Intent intent = new Intent(myContext, Input_provider.class);
                    myContext.startActivity(intent);

                }
                else if (position == 4){
                    Intent intent = new Intent(myContext, News.class);
                    myContext.startActivity(intent);

                }
                else if (position == 5){
                    Intent intent = new Intent(myContext, Cassava_carp_coverage.class);
                    myContext.startActivity(intent);

                }
                else if (position == 6){
                    // The seventh card, position 6, leads to the login screen.
                    Intent intent = new Intent(myContext, login.class);
                    myContext.startActivity(intent);

                }
                }
            });
        }
    }
}
