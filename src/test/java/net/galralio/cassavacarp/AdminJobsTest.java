/*
 * Drives the admin screens end to end in Robolectric against the server brought up by
 * Backend.start. Tests build real activities, type into their views, click, and follow each
 * started activity through Backend.next. Assertions compare what the screens show either with
 * fixed sample data or with the reply fetched straight from Controller.main_connection through get
 * and count. Records added by a test carry a System.nanoTime suffix, so the row each assertion
 * finds by name is the one this run added.
 */
package net.galralio.cassavacarp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.FileInputStream;
import java.net.URL;
import java.util.Scanner;

import net.galralio.cassavacarp.Admin.Add_CropVarieties;
import net.galralio.cassavacarp.Admin.Add_News;
import net.galralio.cassavacarp.Admin.AdminDashboard;
import net.galralio.cassavacarp.Admin.AdminMenu;
import net.galralio.cassavacarp.Admin.Experts;
import net.galralio.cassavacarp.Admin.FarmerAccount;
import net.galralio.cassavacarp.Admin.Farmers;
import net.galralio.cassavacarp.Admin.Gardens;
import net.galralio.cassavacarp.Admin.PlantingMaterial;
import net.galralio.cassavacarp.Crops.Crop_varieties;
import net.galralio.cassavacarp.Crops.Variety_details;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.SharedPref;
import net.galralio.cassavacarp.land.AddNewLand;
import net.galralio.cassavacarp.land.AvaiableLand;
import net.galralio.cassavacarp.land.Garden_details;
import net.galralio.cassavacarp.login.Cassava_welcome;
import net.galralio.cassavacarp.login.login;
import net.galralio.cassavacarp.products.InputProducts;
import net.galralio.cassavacarp.provider.Input_provider;
import net.galralio.cassavacarp.provider.RegisterInputProvider;
import net.galralio.cassavacarp.provider.Suppliers;
import net.galralio.cassavacarp.publictions.News;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {
    /**
     * The Robolectric application, used to grant permissions and to read the saved user through
     * SharedPref.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void admin() {
        // Every test begins after Backend.start and Backend.logIn with user id 1 and role Admin.
        Backend.start();
        Backend.logIn("1", "Sarah Namukasa", "Admin");
    }

    @Test
    public void statisticsCountWhatTheBackendListsAndTheDrawerOpensTheAdminScreensAndLogsOut() throws Exception {
        AdminDashboard home = fromMenu(0, AdminDashboard.class);
        View v = counters(home);
        JSONArray other = new JSONArray(get("fetch_non_english_queries.php"));
        // Total queries are the farmer_queries list plus the non-English list, e.g. 4 + 2 gives 6.
        int queries = count("farmer_queries", null) + other.length();
        // Pending starts from the getExpert_Queries list and then gains one for each non-English
        // query whose details lack a responded status.
        int pending = count("getExpert_Queries", null);
        // The non-English list carries no status; each query's details do.
        for (int i = 0; i < other.length(); i++) {
            pending += get("non_english_query_details.php?id=" + other.getJSONObject(i).getString("not_english_query_id")).contains("\"status\":\"responded\"") ? 0 : 1;
        }
        int[] counters = {R.id.farmers, R.id.gardens, R.id.cassava_varieties, R.id.queries, R.id.rQueries, R.id.non_rQueries, R.id.input_providers, R.id.output_providers};
        // Responded is derived as total minus pending: with 6 queries and 2 pending, rQueries must
        // read 4 and non_rQueries 2. A count with a key reads the list under that key of an object
        // reply.
        int[] counts = {count("fetch_farmers", null), count("all_gardens", "gardens"), count("fetch_crop_varieties", null), queries, queries - pending,
                pending, count("fetch_input_providers", "input_provider_array"), count("fetch_out_providers", "outputprovider_array")};
        for (int i = 0; i < counters.length; i++) {
            // Compared as text, so each counter must show the bare number.
            assertEquals(String.valueOf(counts[i]), text(v, counters[i]));
        }
        NavigationView drawer = home.findViewById(R.id.nav_view);
        assertEquals("Sarah Namukasa", text(drawer.getHeaderView(0), R.id.user_name));

        // The items are tapped in order on the same dashboard. The last, logout, starts login,
        // finishes the dashboard and clears the saved user id, which is checked after the loop.
        int[] items = {R.id.farmers, R.id.experts, R.id.crop_varieties, R.id.input_provider, R.id.news, R.id.logout};
        Class<?>[] screens = {Farmers.class, Experts.class, Crop_varieties.class, Input_provider.class, News.class, login.class};
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own tap started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(home.isFinishing());
        assertNull(new SharedPref(app).getUserDetails().getUser_id());
    }

    @Test
    public void adminLogsInToTheMenuOfEightTilesAndLogsOut() {
        // Logs out first so that the login typed below, not the one made before the test, sets the
        // user.
        new SharedPref(app).Logout();
        login screen = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) screen.findViewById(R.id.username)).setText("admin");
        ((EditText) screen.findViewById(R.id.password)).setText("admin123");
        screen.findViewById(R.id.loginBtn).performClick();
        AdminMenu home = Backend.next(screen, AdminMenu.class);
        assertEquals("Welcome Sarah Namukasa", home.getSupportActionBar().getTitle());
        RecyclerView tiles = home.findViewById(R.id.welcome_page_recycler);
        // Eight tiles; the one at position 7 logs out and leads to the welcome screen.
        assertEquals(8, tiles.getAdapter().getItemCount());
        Backend.row(tiles, 7).performClick();
        Backend.next(home, Cassava_welcome.class);
        assertTrue(home.isFinishing());
        assertNull(new SharedPref(app).getUserDetails().getUser_id());
    }

    @Test
    public void farmerFoundBySearchGetsLandRegisteredAndListedForHim() {
        Farmers farmers = fromMenu(2, Farmers.class);
        // A term that matches no farmer empties the list, so search returns null.
        assertNull(search(farmers, "nobody"));
        // A name typed in capitals and a district name both find the same farmer.
        assertEquals("Peter Opio", text(search(farmers, "OPIO"), R.id.full_name));
        View row = search(farmers, "Lira");
        assertEquals("Peter Opio", text(row, R.id.full_name));
        assertEquals("Lira District", text(row, R.id.district));
        row.performClick();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        FarmerAccount account = Backend.next(farmers, FarmerAccount.class);
        assertEquals("Peter Opio", account.getSupportActionBar().getTitle());
        RecyclerView menu = account.findViewById(R.id.welcome_page_recycler);
        Backend.row(menu, 0).performClick();
        AddNewLand add = Backend.next(account, AddNewLand.class);
        // The nanoTime suffix makes the plot name unique to this run.
        String name = "Plot " + System.nanoTime();
        ((EditText) add.findViewById(R.id.land_name)).setText(name);
        ((EditText) add.findViewById(R.id.address)).setText("Ojwina, Lira");
        ((EditText) add.findViewById(R.id.land_size)).setText("3");
        add.findViewById(R.id.register_land_btn).performClick();
        // Registering returns to the land list, whose last row must be the new plot.
        assertLastLand(Backend.next(add, AvaiableLand.class), name);

        // Tile 1 of the same account menu lists the lands again and must end with the same plot.
        Backend.row(menu, 1).performClick();
        assertLastLand(Backend.next(account, AvaiableLand.class), name);
    }

    /** Clears the search field, then types text; the one farmer left, or null. */
    private static View search(Farmers farmers, String text) {
        RecyclerView list = farmers.findViewById(R.id.recyclerView);
        EditText search = farmers.findViewById(R.id.search);
        // Clearing first and waiting for more than one row ensures the full list is loaded, so the
        // later wait for fewer than two rows can't pass on a list that has not loaded yet.
        search.setText("");
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 1);
        search.setText(text);
        Backend.waitFor(() -> list.getAdapter().getItemCount() < 2);
        // No rows gives null; otherwise the first row, the only one left after the wait.
        return list.getAdapter().getItemCount() == 0 ? null : Backend.row(list, 0);
    }

    private static void assertLastLand(AvaiableLand screen, String name) {
        ListView lands = screen.findViewById(R.id.land_listview);
        // Waits for at least two lands, then checks the last, where the new plot must be; the size
        // 3 entered shows as 3 Acres.
        Backend.waitFor(() -> lands.getCount() > 1);
        View land = lands.getAdapter().getView(lands.getCount() - 1, null, lands);
        assertEquals(name, text(land, R.id.land_name));
        assertEquals("3 Acres", text(land, R.id.land_size));
    }

    @Test
    public void plantingMaterialExpertsAllGardensAndInputProductsAreListed() {
        assertEquals("NASE 14 stems", text(Backend.row(fromMenu(1, PlantingMaterial.class).findViewById(R.id.recyclerView), 0), R.id.product));
        RecyclerView experts = fromMenu(3, Experts.class).findViewById(R.id.recyclerView);
        assertEquals("John Okello", text(Backend.row(experts, 0), R.id.full_name));
        assertEquals("Ruth Nakato", text(Backend.row(experts, 1), R.id.full_name));
        // InputProducts is built directly, not reached from the admin menu.
        InputProducts products = Robolectric.buildActivity(InputProducts.class).setup().get();
        assertEquals("Fertilizer", text(Backend.row(products.findViewById(R.id.input_products_list), 0), R.id.product));

        AdminDashboard home = fromMenu(0, AdminDashboard.class);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.gardens, 0);
        Gardens gardens = Backend.next(home, Gardens.class);
        ListView list = gardens.findViewById(R.id.gardens_list);
        Backend.waitFor(() -> list.getCount() > 1);
        // The second garden has no coordinates: tapping it only shows a toast and starts nothing,
        // while the first opens its details titled with its name.
        View other = list.getAdapter().getView(1, null, list);
        assertEquals("Garden B", text(other, R.id.garden_name));
        list.performItemClick(other, 1, 1);
        assertEquals("Garden Location Co-ordinates missing", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gardens).getNextStartedActivity());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Garden A", text(row, R.id.garden_name));
        list.performItemClick(row, 0, 0);
        assertEquals("Garden A", Backend.next(gardens, Garden_details.class).getSupportActionBar().getTitle());
    }

    @Test
    public void varietyAddedWithTheAdminsButtonShowsInTheListItsDetailsAndTheCount() {
        // The variety count is read before adding so the dashboard can be checked for exactly one
        // more afterwards.
        int before = Integer.parseInt(text(counters(fromMenu(0, AdminDashboard.class)), R.id.cassava_varieties));
        Crop_varieties varieties = fromMenu(5, Crop_varieties.class);
        View fab = varieties.findViewById(R.id.varietiesFab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        Add_CropVarieties form = Backend.next(varieties, Add_CropVarieties.class);
        String name = "NASE " + System.nanoTime();
        ((EditText) form.findViewById(R.id.variety_name)).setText(name);
        ((EditText) form.findViewById(R.id.growth_period)).setText("10");
        ((Spinner) form.findViewById(R.id.cbsd)).setSelection(1);
        form.findViewById(R.id.submitBtn).performClick();

        Crop_varieties after = Backend.next(form, Crop_varieties.class);
        RecyclerView list = after.findViewById(R.id.recyclerView);
        // More than two rows means the list has loaded; the new variety must be last, with growth
        // period 10 shown as 10 Months.
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 2);
        View row = Backend.row(list, list.getAdapter().getItemCount() - 1);
        assertEquals(name, text(row, R.id.variety_name));
        assertEquals("10 Months", text(row, R.id.maturity));
        row.performClick();
        View details = Backend.next(after, Variety_details.class).getWindow().getDecorView();
        assertEquals("Yes", text(details, R.id.cmd));
        assertEquals("No", text(details, R.id.cbsd));
        assertEquals(String.valueOf(before + 1), text(counters(fromMenu(0, AdminDashboard.class)), R.id.cassava_varieties));
    }

    /** Drawn as the start draws, where decoding the picked picture needs java.io opened. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newsPostedWithAPictureShowsFirstInNews() throws Exception {
        News news = fromMenu(6, News.class);
        View fab = news.findViewById(R.id.newsFab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        Add_News form = Backend.next(news, Add_News.class);
        form.findViewById(R.id.sendBtn).performClick();
        // Sending the empty form only shows this toast and stays on the form.
        assertEquals("Enter the title and the description", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.chooseBtn).performClick();
        Uri picture = Uri.parse("content://media/picture.png");
        // The picked Uri is backed by a file through the shadow content resolver, and the pick is
        // answered by hand with receiveResult on the intent the choose button started.
        shadowOf(form.getContentResolver()).registerInputStream(picture, new FileInputStream("stubs/server/files/uploads/news/news1.png"));
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picture));
        // A bitmap 32 pixels wide shows that the picked file was decoded into the preview.
        assertEquals(32, ((BitmapDrawable) ((ImageView) form.findViewById(R.id.news_image)).getDrawable()).getBitmap().getWidth());
        String title = "Stems " + System.nanoTime();
        ((EditText) form.findViewById(R.id.title)).setText(title);
        ((EditText) form.findViewById(R.id.description)).setText("Collect them at the district office.");
        form.findViewById(R.id.sendBtn).performClick();

        // The new item must come first in News, with an image URL ending in .png.
        View row = Backend.row(Backend.next(form, News.class).findViewById(R.id.news), 0);
        assertEquals(title, text(row, R.id.news_title));
        assertTrue(text(row, R.id.image_url).endsWith(".png"));
    }

    @Test
    public void aSuppliersCategoryListsOnlyItsSuppliersAndOneRegisteredFromIt() {
        Suppliers suppliers = fromMenu(4, Suppliers.class);
        // Adding is hidden on the category list and shown on a category's provider list.
        assertEquals(View.INVISIBLE, suppliers.findViewById(R.id.fab).getVisibility());
        assertEquals("Fertilizer Suppliers", text(Backend.row(suppliers.findViewById(R.id.products), 0), R.id.product));
        View product = Backend.row(suppliers.findViewById(R.id.products), 1);
        assertEquals("Herbicide Suppliers", text(product, R.id.product));
        product.performClick();
        Input_provider providers = Backend.next(suppliers, Input_provider.class);
        Backend.row(providers.findViewById(R.id.input_provider_list), R.id.full_name, "Denis Otim");
        // A supplier of this category must be listed and one of another category must not.
        assertNull(Backend.find(providers.findViewById(R.id.input_provider_list), R.id.full_name, "Grace Akello"));
        View fab = providers.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();

        RegisterInputProvider form = Backend.next(providers, RegisterInputProvider.class);
        String name = "Dealer" + System.nanoTime();
        ((EditText) form.findViewById(R.id.firstName)).setText(name);
        ((EditText) form.findViewById(R.id.lastName)).setText("Okot");
        form.findViewById(R.id.register_btn).performClick();
        Suppliers after = Backend.next(form, Suppliers.class);
        Backend.row(after.findViewById(R.id.products), 1).performClick();

        RecyclerView list = Backend.next(after, Input_provider.class).findViewById(R.id.input_provider_list);
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 1);
        View row = Backend.row(list, list.getAdapter().getItemCount() - 1);
        // Registering leads back to Suppliers; reopening the same category must show the new
        // dealer last, with first and last names joined by a space.
        assertEquals(name + " Okot", text(row, R.id.full_name));
    }

    /** The dashboard's view once its counters are loaded. */
    private static View counters(AdminDashboard home) {
        View v = home.getWindow().getDecorView();
        // Waits until output_providers no longer reads "-", and takes the counters as loaded from
        // then on.
        Backend.waitFor(() -> !text(v, R.id.output_providers).equals("-"));
        return v;
    }

    /** The backend's reply at path below android/. */
    private static String get(String path) throws Exception {
        // The \A delimiter makes next return the whole reply as one token; an empty reply makes
        // next throw NoSuchElementException.
        return new Scanner(new URL(Controller.main_connection + path).openStream()).useDelimiter("\\A").next();
    }

    /** The length of the list the backend answers at endpoint, under key if the reply is an object. */
    private static int count(String endpoint, String key) throws Exception {
        String reply = get(endpoint + ".php");
        // With key null the reply must be a JSON array. Given a key, e.g. "gardens", it must be an
        // object, and the length of the array under that key is returned.
        return (key == null ? new JSONArray(reply) : new JSONObject(reply).getJSONArray(key)).length();
    }

    /** Opens the admin home and taps the entry at that position. */
    private static <T extends Activity> T fromMenu(int position, Class<T> screen) {
        // A fresh AdminMenu is built on each call, so no screen is shared between calls.
        AdminMenu home = Robolectric.buildActivity(AdminMenu.class).setup().get();
        Backend.row(home.findViewById(R.id.welcome_page_recycler), position).performClick();
        return Backend.next(home, screen);
    }

    private static String text(View view, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // view has no child with that id.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
