package net.galralio.cassavacarp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.FileInputStream;

import net.galralio.cassavacarp.Admin.Add_CropVarieties;
import net.galralio.cassavacarp.Admin.Add_News;
import net.galralio.cassavacarp.Admin.AdminDashboard;
import net.galralio.cassavacarp.Admin.AdminMenu;
import net.galralio.cassavacarp.Admin.DiseaseReport;
import net.galralio.cassavacarp.Admin.Experts;
import net.galralio.cassavacarp.Admin.FarmerAccount;
import net.galralio.cassavacarp.Admin.Farmers;
import net.galralio.cassavacarp.Admin.Gardens;
import net.galralio.cassavacarp.Admin.PlantingMaterial;
import net.galralio.cassavacarp.Admin.ReportDetails;
import net.galralio.cassavacarp.Crops.Crop_varieties;
import net.galralio.cassavacarp.Crops.Variety_details;
import net.galralio.cassavacarp.helper.SharedPref;
import net.galralio.cassavacarp.helper.User;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void admin() {
        Backend.start();
        User user = new User();
        user.setUser_id("1");
        user.setFull_name("Sarah Namukasa");
        user.setUser_group("Admin");
        user.setImage("user.png");
        new SharedPref(app).registerUser(user);
    }

    @Test
    public void statisticsAreCountedAndTheDrawerOpensTheAdminScreensAndLogsOut() {
        AdminDashboard home = fromMenu(0, AdminDashboard.class);
        View v = home.getWindow().getDecorView();
        Backend.waitFor(() -> !text(v, R.id.output_providers).equals("-"));
        assertEquals("1", text(v, R.id.farmers));
        NavigationView drawer = home.findViewById(R.id.nav_view);
        assertEquals("Sarah Namukasa", text(drawer.getHeaderView(0), R.id.user_name));

        int[] items = {R.id.farmers, R.id.experts, R.id.crop_varieties, R.id.input_provider, R.id.news, R.id.logout};
        Class<?>[] screens = {Farmers.class, Experts.class, Crop_varieties.class, Input_provider.class, News.class, login.class};
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(home.isFinishing());
        assertNull(new SharedPref(app).getUserDetails().getUser_id());
    }

    @Test
    public void logoutFromTheMenuEndsTheSession() {
        AdminMenu home = Robolectric.buildActivity(AdminMenu.class).setup().get();
        assertEquals("Welcome Sarah Namukasa", home.getSupportActionBar().getTitle());
        row(home.findViewById(R.id.welcome_page_recycler), 7).performClick();
        Backend.next(home, Cassava_welcome.class);
        assertTrue(home.isFinishing());
        assertNull(new SharedPref(app).getUserDetails().getUser_id());
    }

    @Test
    public void farmerFoundBySearchGetsLandRegisteredAndListedForHim() {
        Farmers farmers = fromMenu(2, Farmers.class);
        RecyclerView list = farmers.findViewById(R.id.recyclerView);
        EditText search = farmers.findViewById(R.id.search);
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        search.setText("nobody");
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 0);
        search.setText("Lira");
        View row = row(list, 0);
        assertEquals("Peter Opio", text(row, R.id.full_name));
        assertEquals("Lira District", text(row, R.id.district));
        row.performClick();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        FarmerAccount account = Backend.next(farmers, FarmerAccount.class);
        assertEquals("Peter Opio", account.getSupportActionBar().getTitle());
        RecyclerView menu = account.findViewById(R.id.welcome_page_recycler);
        row(menu, 0).performClick();
        AddNewLand add = Backend.next(account, AddNewLand.class);
        String name = "Plot " + System.nanoTime();
        ((EditText) add.findViewById(R.id.land_name)).setText(name);
        ((EditText) add.findViewById(R.id.address)).setText("Ojwina, Lira");
        ((EditText) add.findViewById(R.id.land_size)).setText("3");
        add.findViewById(R.id.register_land_btn).performClick();
        assertLastLand(Backend.next(add, AvaiableLand.class), name);

        row(menu, 1).performClick();
        assertLastLand(Backend.next(account, AvaiableLand.class), name);
    }

    private static void assertLastLand(AvaiableLand screen, String name) {
        ListView lands = screen.findViewById(R.id.land_listview);
        Backend.waitFor(() -> lands.getCount() > 1);
        View land = lands.getAdapter().getView(lands.getCount() - 1, null, lands);
        assertEquals(name, text(land, R.id.land_name));
        assertEquals("3 Acres", text(land, R.id.land_size));
    }

    @Test
    public void plantingMaterialExpertsAllGardensAndInputProductsAreListed() {
        assertEquals("NASE 14 stems", text(row(fromMenu(1, PlantingMaterial.class).findViewById(R.id.recyclerView), 0), R.id.product));
        assertEquals("John Okello", text(row(fromMenu(3, Experts.class).findViewById(R.id.recyclerView), 0), R.id.full_name));
        InputProducts products = Robolectric.buildActivity(InputProducts.class).setup().get();
        assertEquals("Fertilizer", text(row(products.findViewById(R.id.input_products_list), 0), R.id.product));

        AdminDashboard home = fromMenu(0, AdminDashboard.class);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.gardens, 0);
        Gardens gardens = Backend.next(home, Gardens.class);
        ListView list = gardens.findViewById(R.id.gardens_list);
        Backend.waitFor(() -> list.getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Garden A", text(row, R.id.garden_name));
        list.performItemClick(row, 0, 0);
        assertEquals("Garden A", Backend.next(gardens, Garden_details.class).getSupportActionBar().getTitle());
    }

    @Test
    public void varietyAddedWithTheAdminsButtonShowsInTheListAndItsDetails() {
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
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 2);
        View row = row(list, list.getAdapter().getItemCount() - 1);
        assertEquals(name, text(row, R.id.variety_name));
        assertEquals("10 Months", text(row, R.id.maturity));
        row.performClick();
        View details = Backend.next(after, Variety_details.class).getWindow().getDecorView();
        assertEquals("Yes", text(details, R.id.cmd));
        assertEquals("No", text(details, R.id.cbsd));
    }

    @Test
    public void newsPostedWithAPictureShowsFirstInNews() throws Exception {
        News news = fromMenu(6, News.class);
        View fab = news.findViewById(R.id.newsFab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        Add_News form = Backend.next(news, Add_News.class);
        form.findViewById(R.id.sendBtn).performClick();
        assertEquals("Enter the title and the description", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.chooseBtn).performClick();
        Uri picture = Uri.parse("content://media/picture.png");
        shadowOf(form.getContentResolver()).registerInputStream(picture, new FileInputStream("stubs/server/files/uploads/news/news1.png"));
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picture));
        String title = "Stems " + System.nanoTime();
        ((EditText) form.findViewById(R.id.title)).setText(title);
        ((EditText) form.findViewById(R.id.description)).setText("Collect them at the district office.");
        form.findViewById(R.id.sendBtn).performClick();

        View row = row(Backend.next(form, News.class).findViewById(R.id.news), 0);
        assertEquals(title, text(row, R.id.news_title));
        assertTrue(text(row, R.id.image_url).endsWith(".png"));
    }

    @Test
    public void inputProviderRegisteredFromASuppliersListIsListed() {
        Suppliers suppliers = fromMenu(4, Suppliers.class);
        assertEquals(View.INVISIBLE, suppliers.findViewById(R.id.fab).getVisibility());
        View product = row(suppliers.findViewById(R.id.products), 0);
        assertEquals("Fertilizer Suppliers", text(product, R.id.product));
        product.performClick();
        Input_provider providers = Backend.next(suppliers, Input_provider.class);
        View fab = providers.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();

        RegisterInputProvider form = Backend.next(providers, RegisterInputProvider.class);
        String name = "Dealer" + System.nanoTime();
        ((EditText) form.findViewById(R.id.firstName)).setText(name);
        ((EditText) form.findViewById(R.id.lastName)).setText("Okot");
        form.findViewById(R.id.register_btn).performClick();
        Suppliers after = Backend.next(form, Suppliers.class);
        row(after.findViewById(R.id.products), 0).performClick();

        RecyclerView list = Backend.next(after, Input_provider.class).findViewById(R.id.input_provider_list);
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 1);
        View row = row(list, list.getAdapter().getItemCount() - 1);
        assertEquals(name + " Okot", text(row, R.id.full_name));
    }

    @Test
    public void diseaseReportOfAFarmerOpensTheReportsOfOneDisease() {
        DiseaseReport report = Robolectric.buildActivity(DiseaseReport.class, new Intent().putExtra("farmer_id", "3")).setup().get();
        View row = row(report.findViewById(R.id.recyclerView), 0);
        assertEquals("Cassava mosaic disease", text(row, R.id.disease));
        assertEquals("2 reports", text(row, R.id.reported));
        row.performClick();

        ReportDetails details = Backend.next(report, ReportDetails.class);
        assertEquals("Cassava mosaic disease", details.getSupportActionBar().getTitle());
        RecyclerView list = details.findViewById(R.id.recyclerView);
        View first = row(list, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Garden A", text(first, R.id.garden_name));
        assertEquals("12 reports", text(first, R.id.reported));
        assertEquals("2024-04-10", text(first, R.id.date));
    }

    /** Opens the admin home and taps the entry at that position. */
    private static <T extends Activity> T fromMenu(int position, Class<T> screen) {
        AdminMenu home = Robolectric.buildActivity(AdminMenu.class).setup().get();
        row(home.findViewById(R.id.welcome_page_recycler), position).performClick();
        return Backend.next(home, screen);
    }

    private static View row(RecyclerView list, int position) {
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
