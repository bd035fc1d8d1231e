/*
 * Starts screens directly with Robolectric and checks where their buttons, tiles and menus lead
 * and what their lists show from the test backend. Each test first starts the backend and logs in
 * farmer 3. product runs one list-and-add round, once for input products and once for output
 * products. menu reads a services screen's toolbar menu after its grid has loaded, and started
 * reads and removes the next intent a screen started.
 */
package net.galralio.cassavacarp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import net.galralio.cassavacarp.Admin.DiseaseReport;
import net.galralio.cassavacarp.Admin.PlantingMaterial;
import net.galralio.cassavacarp.Admin.ReportDetails;
import net.galralio.cassavacarp.Crops.Crop_varieties;
import net.galralio.cassavacarp.farmer.Farmer;
import net.galralio.cassavacarp.farmer.Farmer_Menu;
import net.galralio.cassavacarp.farmer.Farmer_extension_services;
import net.galralio.cassavacarp.helper.SharedPref;
import net.galralio.cassavacarp.land.AvaiableLand;
import net.galralio.cassavacarp.land.Garden;
import net.galralio.cassavacarp.login.Cassava_welcome;
import net.galralio.cassavacarp.products.AddInputProducts;
import net.galralio.cassavacarp.products.AddOutputProduct;
import net.galralio.cassavacarp.products.InputProducts;
import net.galralio.cassavacarp.products.OutputProducts;
import net.galralio.cassavacarp.provider.Input_provider;
import net.galralio.cassavacarp.provider.Output_market_location;
import net.galralio.cassavacarp.provider.Output_provider;
import net.galralio.cassavacarp.provider.Suppliers;
import net.galralio.cassavacarp.queries.Farmer_Quesries;
import net.galralio.cassavacarp.queries.Query_categories;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Screens that nothing in the app starts, started as the host would, with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class HostStartedScreensTest {

    @Before
    public void farmer() {
        Backend.start();
        Backend.logIn("3", "Peter Opio", "Farmer");
    }

    @Test
    public void farmerButtonsOpenTheirScreensAndViewQueriesHidesTheAddQueryMenu() {
        Farmer home = Robolectric.buildActivity(Farmer.class).setup().get();
        // buttons[i] must start screens[i]; each call to started removes the intent it reads, so
        // each pass sees only its own click.
        int[] buttons = {R.id.land, R.id.garden, R.id.input_provider, R.id.output_provider, R.id.Queries};
        Class<?>[] screens = {AvaiableLand.class, Garden.class, Input_provider.class, Output_provider.class, Farmer_Quesries.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started(home));
        }
        home.findViewById(R.id.view_Queries).performClick();
        // When opened through View Queries, the services screen shows an empty toolbar menu.
        assertEquals(0, menu(Backend.next(home, Farmer_extension_services.class)).size());
    }

    @Test
    public void farmerMenuTilesOpenTheirScreensInOrderAndLogoutEndsTheSession() {
        Farmer_Menu home = Robolectric.buildActivity(Farmer_Menu.class).setup().get();
        // The title uses the name given at login.
        assertEquals("Welcome Peter Opio", home.getSupportActionBar().getTitle());
        RecyclerView tiles = home.findViewById(R.id.welcome_page_recycler);
        // Opened from tile 2, the services screen does carry the add-query item, and that item
        // leads to the query categories.
        Backend.row(tiles, 2).performClick();
        Farmer_extension_services services = Backend.next(home, Farmer_extension_services.class);
        menu(services).performIdentifierAction(R.id.add_query, 0);
        assertEquals(Query_categories.class.getName(), started(services));

        // Tiles 0 to 5 must start these screens in order. The last tile starts the welcome screen
        // and also ends the session, as the two checks after the loop show.
        Class<?>[] screens = {Crop_varieties.class, PlantingMaterial.class, Farmer_extension_services.class,
                AvaiableLand.class, Suppliers.class, Cassava_welcome.class};
        for (int i = 0; i < screens.length; i++) {
            Backend.row(tiles, i).performClick();
            assertEquals(screens[i].getName(), started(home));
        }
        assertTrue(home.isFinishing());
        assertNull(new SharedPref(home).getUserDetails().getUser_id());
    }

    @Test
    public void diseaseReportOfAFarmerOpensTheReportsOfOneDisease() {
        DiseaseReport report = Robolectric.buildActivity(DiseaseReport.class, new Intent().putExtra("farmer_id", "3")).setup().get();
        RecyclerView diseases = report.findViewById(R.id.recyclerView);
        // Row 1 of the disease list has one report, and row 0, the mosaic disease, has two.
        assertEquals("1 reports", text(Backend.row(diseases, 1), R.id.reported));
        View row = Backend.row(diseases, 0);
        assertEquals("Cassava mosaic disease", text(row, R.id.disease));
        assertEquals("2 reports", text(row, R.id.reported));
        // Clicking the disease opens its reports, with the disease name as the title.
        row.performClick();

        ReportDetails details = Backend.next(report, ReportDetails.class);
        assertEquals("Cassava mosaic disease", details.getSupportActionBar().getTitle());
        RecyclerView list = details.findViewById(R.id.recyclerView);
        View first = Backend.row(list, 0);
        // There are two reports, and the first comes from Garden A.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Garden A", text(first, R.id.garden_name));
        assertEquals("12 reports", text(first, R.id.reported));
        assertEquals("2024-04-10", text(first, R.id.date));
    }

    @Test
    public void diseaseReportOfAFarmerWithoutReportsShowsTheReply() {
        // Farmer 99 has no reports, so the screen shows the backend's JSON reply as a toast, which
        // the test waits for.
        Robolectric.buildActivity(DiseaseReport.class, new Intent().putExtra("farmer_id", "99")).setup();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("{\"status\":false,\"message\":\"No disease reports found\"}", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productListsShowTheBackendsProductsAndOneRegisteredOnTheAddScreen() {
        product(InputProducts.class, R.id.input_products_list, R.id.register_inputprovider, AddInputProducts.class, "Fertilizer", "Herbicide");
        product(OutputProducts.class, R.id.output_products_list, R.id.register_outputprovider, AddOutputProduct.class, "Fresh roots", "Cassava flour");
    }

    /**
     * Checks that the list shows the seeded names in order, opens the add form from the given
     * button, registers a uniquely named product and returns to a freshly started list, where the
     * new product must be the last row. With two seeded products the wait ends at three items and
     * the new product is row 2.
     */
    private static <T extends Activity> void product(Class<T> screen, int listId, int button, Class<? extends Activity> add, String... seeded) {
        T products = Robolectric.buildActivity(screen).setup().get();
        for (int i = 0; i < seeded.length; i++) {
            assertEquals(seeded[i], text(Backend.row(products.findViewById(listId), i), R.id.product));
        }
        products.findViewById(button).performClick();
        Activity form = Backend.next(products, add);
        String name = "Cuttings " + System.nanoTime();
        ((EditText) form.findViewById(R.id.product_name)).setText(name);
        // Only the product name is filled in before registering.
        form.findViewById(R.id.register_btn).performClick();
        RecyclerView list = Backend.next(form, screen).findViewById(listId);
        Backend.waitFor(() -> list.getAdapter().getItemCount() > seeded.length);
        assertEquals(name, text(Backend.row(list, list.getAdapter().getItemCount() - 1), R.id.product));
    }

    @Test
    public void outputMarketIsMarkedOnTheMapAndTheCameraMovesThere() {
        // The location extra holds the latitude and longitude separated by a comma.
        Output_market_location screen = Robolectric.buildActivity(Output_market_location.class,
                new Intent().putExtra("location", "2.2499,32.8998").putExtra("market_name", "Lira Main")).setup().get();
        // A one-slot array holds the map because the callback lambda can only capture an
        // effectively final variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Backend.waitFor(() -> map[0] != null);
        MarkerOptions marker = map[0].markers.get(0);
        assertEquals("Output Market Lira Main", marker.getTitle());
        // A delta of 0 requires the parsed coordinates to equal the extra's values exactly, for
        // the marker and for the camera target.
        assertEquals(2.2499, marker.getPosition().latitude, 0);
        assertEquals(32.8998, marker.getPosition().longitude, 0);
        assertEquals(2.2499, map[0].cameraTarget.latitude, 0);
        assertEquals(32.8998, map[0].cameraTarget.longitude, 0);
    }

    /** The menu the screen's toolbar shows, once its queries have loaded. */
    private static Menu menu(Farmer_extension_services screen) {
        RecyclerView grid = screen.findViewById(R.id.recyclerview1);
        Backend.waitFor(() -> grid.getAdapter() != null);
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Reads and removes the next started intent and returns the class name of its target.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
