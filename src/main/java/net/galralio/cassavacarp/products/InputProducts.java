/*
 * Shows the input products in a single-column list and reloads them on pull-to-refresh, while the
 * button opens the screen that registers a new one. fetch_products posts to the input-product
 * address. When a reply arrives, it clears the shared list, refills it from a top-level JSON array
 * and notifies the adapter. The adapter and the callbacks use the same ArrayList instance, so the
 * list is filled in place before each notify. A failed request only stops the spinner.
 */
package net.galralio.cassavacarp.products;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import net.galralio.cassavacarp.R;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.MySingleTon;
import net.galralio.cassavacarp.products.adapters.ProductsAdapter;
import net.galralio.cassavacarp.provider.helper.product;

import org.json.JSONArray;
import org.json.JSONException;

public class InputProducts extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView input_products_list;
    ProductsAdapter productsAdapter;

    /**
     * The same list object is handed to the adapter and cleared and refilled by each fetch.
     */
    ArrayList<product>products=new ArrayList<>();

    Button register_input_product;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_products);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        input_products_list=(RecyclerView)findViewById(R.id.input_products_list);

        swipeRefreshLayout.setOnRefreshListener(this);

        register_input_product=(Button)findViewById(R.id.register_inputprovider);
        register_input_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InputProducts.this,AddInputProducts.class));
            }
        });


        // One span makes the grid a single column.
        input_products_list.setLayoutManager(new GridLayoutManager(this, 1));

        // The runnable runs only after onCreate returns, so the adapter assigned below already
        // exists by the time any reply is handled.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                fetch_products();
            }
        });

        productsAdapter=new ProductsAdapter(products,this    );
        input_products_list.setAdapter(productsAdapter);

    }

    /**
     * Called for the first load and for each pull; the spinner is switched on here and switched
     * off in both the reply and the error path.
     */
    private void fetch_products() {
        swipeRefreshLayout.setRefreshing(true);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Controller.FETCH_INPUTPRODUCT_URL, new Response.Listener<String>() {
            public void onResponse(String s) {

                // Cleared only once a reply arrives, so a failed request keeps the earlier items
                // on screen.
                products.clear();

                try {
                    // A reply such as [{"id":3,"product":"Yam"}] yields one row named Yam. A reply
                    // that is not an array throws here, and because the list was already cleared,
                    // the catch shows it empty.
                    JSONArray jsonArray=new JSONArray(s);

                    for (int i = 0; i < jsonArray.length(); i++){

                        // getString turns numbers into text. A missing key throws and ends the
                        // loop; the catch shows the items read so far.
                        String product_name=jsonArray.getJSONObject(i).getString("product");
                        product mproduct=new product();
                        mproduct.setProduct_name(product_name);
                        products.add(mproduct);

                    }

                    swipeRefreshLayout.setRefreshing(false);
                    productsAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    swipeRefreshLayout.setRefreshing(false);
                    productsAdapter.notifyDataSetChanged();
                    e.printStackTrace();
                }




            }
        }, new com.android.volley.Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {

                // The list is neither changed nor redrawn on error.
                swipeRefreshLayout.setRefreshing(false);
            }
        })  ;

        // Sent as a POST with no body parameters. The reply must be an array of {id, product},
        // the same that Suppliers reads.
        MySingleTon.getInstance(this).addToRequestQue(stringRequest);


    }

    @Override
    public void onRefresh() {
        // Called by the pull gesture, through the setOnRefreshListener(this) registration in
        // onCreate.
        fetch_products();
    }
}
