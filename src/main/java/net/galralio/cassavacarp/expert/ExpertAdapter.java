/*
 * Shows the expert's menu cards in a list and turns a tap on a card into navigation by its adapter
 * position. Position 0 opens Farmers, 1 opens Non_responded, and 2 logs out and returns to the
 * welcome screen. Card icons and titles come from the list the activity builds, so that list's
 * order must match these positions.
 */
package net.galralio.cassavacarp.expert;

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

import net.galralio.cassavacarp.Admin.Farmers;
import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.general_classes.WelcomeMenuItem;
import net.galralio.cassavacarp.helper.SharedPref;
import net.galralio.cassavacarp.login.Cassava_welcome;

public class ExpertAdapter extends RecyclerView.Adapter<ExpertAdapter.MyHolder> {
    private ArrayList<WelcomeMenuItem> menuItems = new ArrayList<>();
    Context myContext;

    public ExpertAdapter(ArrayList<WelcomeMenuItem> my_menu_items, Context context) {
        this.myContext = context;
        // The list is kept by reference, so the activity's list is the one shown.
        this.menuItems = my_menu_items;
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.welcome_page_recycler_card, parent, false);
        MyHolder myholder = new MyHolder(view);
        return myholder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The position indexes the list directly, so the list must not change without notifying
        // the adapter.
        WelcomeMenuItem my_menu_item = menuItems.get(position);
        // setImageResource takes a drawable id, so getIcon_url holds a resource id here, not an
        // address.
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
            icon_img = (ImageView) itemView.findViewById(R.id.icon);
            title_text = (TextView) itemView.findViewById(R.id.title);
            whole_card_linear = (LinearLayout) itemView.findViewById(R.id.linear_layout);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time. NO_POSITION (-1) matches no branch, so
                    // such a tap does nothing.
                    int position = getAdapterPosition();
                    if (position == 0) {
                        Intent intent = new Intent(myContext, Farmers.class);
                        myContext.startActivity(intent);
                    } else if (position == 1) {
                        Intent intent = new Intent(myContext, Non_responded.class);
                        myContext.startActivity(intent);

                    } else if (position == 2) {
                        // Stored user details are cleared before the welcome screen opens.
                        new SharedPref(myContext).Logout();
                        Intent intent = new Intent(myContext, Cassava_welcome.class);
                        // The cast needs myContext to be an Activity. Finishing it removes the
                        // menu from the back stack, so Back cannot return to it after logout.
                        myContext.startActivity(intent);
                        ((Activity) myContext).finish();
                    }
                }
            });
        }
    }
}
