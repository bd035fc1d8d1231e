package net.galralio.cassavacarp.Admin;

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

import net.galralio.cassavacarp.Crops.Crop_varieties;
import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.general_classes.WelcomeMenuItem;
import net.galralio.cassavacarp.helper.SharedPref;
import net.galralio.cassavacarp.login.Cassava_welcome;
import net.galralio.cassavacarp.provider.Suppliers;
import net.galralio.cassavacarp.publictions.News;

/**
 * Adapter for the admin menu list. A click is routed by list position, not by item title.
 */
public class AdminAdapter extends RecyclerView.Adapter<AdminAdapter.MyHolder> {
    private ArrayList<WelcomeMenuItem>  menuItems = new ArrayList<>();
    Context  myContext;



    public AdminAdapter(ArrayList<WelcomeMenuItem> my_menu_items, Context context) {
        myContext = context;
        menuItems = my_menu_items;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.welcome_page_recycler_card,parent,false);
        MyHolder  myholder = new  MyHolder(view);
        return myholder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        WelcomeMenuItem  my_menu_item = menuItems.get(position);
        // getIcon_url() is passed to setImageResource, so it holds a drawable resource id.
        holder.icon_img.setImageResource(my_menu_item.getIcon_url());
        holder.title_text.setText(my_menu_item.getTitle());
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView icon_img;
        TextView  title_text;
        LinearLayout  whole_card_linear;
        public MyHolder(View itemView) {
            super(itemView);
            icon_img  = (ImageView) itemView.findViewById(R.id.icon);
            title_text = (TextView) itemView.findViewById(R.id.title);
            whole_card_linear = (LinearLayout) itemView.findViewById(R.id.linear_layout);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() returns NO_POSITION (-1) while the list is being laid
                    // out again. That matches no branch below, so the click is ignored.
                    int position = getAdapterPosition();

                    // Positions 0 to 7 match the eight entries AdminMenu adds, in the same order.
                    // Reordering that list without changing this chain opens the wrong screen.
                    if(position==0){myContext.startActivity(new Intent(myContext, AdminDashboard.class));}
                    else if(position==1){myContext.startActivity(new Intent(myContext, PlantingMaterial.class));}
                    else if(position==2){myContext.startActivity(new Intent(myContext, Farmers.class));}
                    else if(position==3){myContext.startActivity(new Intent(myContext, Experts.class));}
                    else if(position==4){
                        Intent intent = new Intent(myContext, Suppliers.class);
                        myContext.startActivity(intent);
                    }
                    else if(position==5){myContext.startActivity(new Intent(myContext, Crop_varieties.class));}
                    else if(position==6){myContext.startActivity(new Intent(myContext, News.class));}

                   else if(position==7){
                       // Clears the stored session before returning to the welcome screen. The
                       // cast below requires the context given to the adapter to be an Activity,
                       // otherwise logout throws ClassCastException.
                       new SharedPref(myContext).Logout();
                        Intent intent = new Intent(myContext, Cassava_welcome.class);
                        myContext.startActivity(intent);
                        ((Activity) myContext).finish();

                    }


                }
            });
        }
    }
}
