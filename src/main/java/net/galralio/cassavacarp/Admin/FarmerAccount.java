/*
 * Shows a farmer's account screen as a one-column card menu whose two entries lead to registering
 * land and to viewing that farmer's land or gardens. onCreate reads the "farmer_name" and
 * "farmer_id" extras, builds two Custom menu items that each carry the farmer id, and hands them
 * to CustomAdapter. Each card writes that id into its own text view, and the click handler reads
 * it back from there and forwards it as the "farmer_id" extra. Which screen opens depends only on
 * the card's adapter position, so the order in which items are added must match the handler's
 * branches.
 */
package net.galralio.cassavacarp.Admin;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.land.AddNewLand;
import net.galralio.cassavacarp.land.AvaiableLand;

public class FarmerAccount extends AppCompatActivity {
    LocationManager locationManager;
    RecyclerView welcome_page_recylcer;

    ImageView user_image;

    ArrayList<Custom> menuItems = new ArrayList<>();
    private String farmer_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_account);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar title is the farmer's name passed by the caller; a missing extra gives a
        // null title.
        getSupportActionBar().setTitle(getIntent().getStringExtra("farmer_name"));

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        welcome_page_recylcer = (RecyclerView) findViewById(R.id.welcome_page_recycler);

        farmer_id = getIntent().getStringExtra("farmer_id");

        // The arguments are icon, farmer id and title, in that order, which differs from the field
        // declaration. Index 0 must stay the land-registration entry because the click handler
        // sends position 0 to AddNewLand.
        menuItems.add(new Custom( R.drawable.crop,farmer_id, "Register Land"));
        menuItems.add(new Custom( R.drawable.planting,farmer_id, "View land/garden"));


        // A grid with a span count of 1 lays the cards out one per row, like a vertical list.
        welcome_page_recylcer.setLayoutManager(new GridLayoutManager(this, 1));
        welcome_page_recylcer.setAdapter(new CustomAdapter(menuItems, FarmerAccount.this));

        user_image = (ImageView)findViewById(R.id.user_image);

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyHolder> {

        /**
         * The constructor replaces this empty initial list with the caller's list, so the adapter
         * shares the activity's menuItems.
         */
        private ArrayList<Custom> menuItems = new ArrayList<>();
        Context myContext;


        public CustomAdapter(ArrayList<Custom> my_menu_items, Context context) {
            myContext = context;
            menuItems = my_menu_items;
        }

        @Override
        public CustomAdapter.MyHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
            // create a new view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.welcome_page_recycler_card, parent, false);

            MyHolder myholder = new CustomAdapter.MyHolder(view);
            return myholder;
        }

        @Override
        public void onBindViewHolder(CustomAdapter.MyHolder holder, int position) {
            Custom my_menu_item = menuItems.get(position);

            // icon_url holds a drawable resource id rather than a URL, which is why it goes to
            // setImageResource.
            holder.icon_img.setImageResource(my_menu_item.getIcon_url());
            holder.title_text.setText(my_menu_item.getTitle());
            holder.farmer_id.setText(my_menu_item.getFarmer_id());
        }

        @Override
        public int getItemCount() {
            return menuItems.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder{

            ImageView icon_img;
            TextView title_text,farmer_id;
            LinearLayout whole_card_linear;

            public MyHolder(View itemView) {
                super(itemView);
                icon_img = (ImageView) itemView.findViewById(R.id.icon);
                title_text = (TextView) itemView.findViewById(R.id.title);
                whole_card_linear =(LinearLayout)itemView.findViewById(R.id.linear_layout);
                farmer_id = (TextView)itemView.findViewById(R.id.farmer_id);



                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
                        // adapter is updating; in that case neither branch below matches and the
                        // tap does nothing.
                        int position = getAdapterPosition();

                        // These are two separate ifs rather than else-if, but a position can match
                        // at most one of them; position 1 opens AvaiableLand.
                        if(position == 0){
                            Intent intent = new Intent(myContext, AddNewLand.class);
                            intent.putExtra("farmer_id",farmer_id.getText().toString());
                            myContext.startActivity(intent);
                        }if(position == 1){
                            Intent intent = new Intent(myContext, AvaiableLand.class);
                            intent.putExtra("farmer_id",farmer_id.getText().toString());
                            myContext.startActivity(intent);
                        }
                    }
                });

            }
        }
    }
    /**
     * Custom is an inner class, so instances are created through an activity instance, as in
     * onCreate.
     */
    public class Custom{

        Integer icon_url;
        String title,farmer_id;


        public Custom(Integer icon_url,String farmer_id, String title) {
            this.icon_url = icon_url;
            this.title = title;
            this.farmer_id = farmer_id;
        }

        public String getFarmer_id() {
            return farmer_id;
        }

        public void setFarmer_id(String farmer_id) {
            this.farmer_id = farmer_id;
        }

        public Integer getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(Integer icon_url) {
            this.icon_url = icon_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
