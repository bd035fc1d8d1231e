/*
 * Robolectric tests that drive the app's screens against a backend that fails, refuses or replies
 * oddly, and check what the user is left with: alert text, toasts, a stopped spinner and the rows
 * that did load. Each test first calls Backend.start. Some tests then send every HTTP connection
 * to a port nothing listens on with Backend.through. Others answer with Backend.canned, which
 * picks a reply by the last path segment and gives 404 to anything not listed. closedPort supplies
 * the dead port, and alert raises a Network_Connection alert for a given Volley error and returns
 * the message the shown dialog carries.
 */
package net.galralio.cassavacarp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.galralio.cassavacarp.Admin.DiseaseReport;
import net.galralio.cassavacarp.Crops.Crop_varieties;
import net.galralio.cassavacarp.helper.JSONParser;
import net.galralio.cassavacarp.helper.Network_Connection;
import net.galralio.cassavacarp.login.login;
import net.galralio.cassavacarp.products.AddInputProducts;
import net.galralio.cassavacarp.products.AddOutputProduct;
import net.galralio.cassavacarp.products.InputProducts;
import net.galralio.cassavacarp.products.OutputProducts;
import net.galralio.cassavacarp.provider.Input_provider;
import net.galralio.cassavacarp.provider.Output_provider;
import net.galralio.cassavacarp.provider.Suppliers;
import net.galralio.cassavacarp.publictions.Cassava_carp_coverage;
import net.galralio.cassavacarp.publictions.News;
import net.galralio.cassavacarp.queries.CommonProblems;
import net.galralio.cassavacarp.queries.General_Queries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest {

    @Before
    public void backend() {
        Backend.start();
    }

    @Test
    public void networkAlertTellsNoConnectionTimeoutAndServerErrorApart() {
        // alert reads whichever alert dialog is latest, so each of the three checks relies on its
        // own call raising a new dialog.
        login screen = Robolectric.buildActivity(login.class).setup().get();
        assertTrue(alert(screen, new NoConnectionError()).contains("No internet connection"));
        assertTrue(alert(screen, new TimeoutError()).contains("timed out"));
        assertTrue(alert(screen, new ServerError()).contains("Server error"));
    }

    @Test
    public void loginRefusesEmptyFieldsWithoutARequestAndAWrongPasswordAndStays() {
        login screen = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) screen.findViewById(R.id.password)).setText("farmer000");
        // The first click has only a password and the second only a username; each must be refused
        // with a toast.
        screen.findViewById(R.id.loginBtn).performClick();
        ((EditText) screen.findViewById(R.id.username)).setText("farmer");
        ((EditText) screen.findViewById(R.id.password)).setText("");
        screen.findViewById(R.id.loginBtn).performClick();
        // Two toasts and no dialog show that neither empty-field click got as far as a request.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Enter username and password", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) screen.findViewById(R.id.password)).setText("farmer000");
        screen.findViewById(R.id.loginBtn).performClick();
        Backend.waitFor(() -> "Wrong username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void jsonParserGivesAnEmptyObjectWhenNothingAnswersOrTheReplyIsAnError() throws Exception {
        assertEquals(0, new JSONParser().makeHttpRequest("http://127.0.0.1:" + closedPort() + "/android/fetch_gardens.php", "POST", new ArrayList<>()).length());
        assertEquals(0, new JSONParser().makeHttpRequest(System.getProperty("system_url") + "android/missing.php", "GET", new ArrayList<>()).length());
    }

    @Test
    public void commonProblemsOfATypeWithNoneShowTheFeedback() {
        // The "weeds" type is expected to have no problems, so the screen shows its feedback text
        // and never attaches an adapter to the list.
        CommonProblems screen = Robolectric.buildActivity(CommonProblems.class, new Intent().putExtra("type", "weeds")).setup().get();
        TextView feedback = screen.findViewById(R.id.feedback);
        Backend.waitFor(() -> feedback.getVisibility() == View.VISIBLE);
        assertEquals("No problems found", feedback.getText().toString());
        assertNull(((RecyclerView) screen.findViewById(R.id.problemslist)).getAdapter());
    }

    @Test
    public void unreachableBackendShowsTheAlertAndStopsTheSpinner() throws Exception {
        // The proxy override in Backend.through points every connection at the closed port, so
        // News can only fail to load.
        Backend.through(closedPort(), () -> {
            News news = Robolectric.buildActivity(News.class).setup().get();
            Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("No internet connection"));
            // The spinner must be stopped once the alert shows; otherwise the pull-to-refresh
            // indicator would keep spinning after the failure.
            assertFalse(((SwipeRefreshLayout) news.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        });
    }

    @Test
    public void aCoverageReplyMissingAKeyShowsTheRowsBeforeItAndStopsTheSpinner() throws Exception {
        // The second row lacks "farmers".
        Backend.canned(Map.of("fetch_coverage.php", "[{\"district\":\"Lira\",\"farmers\":\"2\"},{\"district\":\"Apac\"},{\"district\":\"Gulu\",\"farmers\":\"1\"}]"), () -> {
            // Only the first row survives: Lira, with farmers "2", is shown as "2 Farmers". The
            // Apac row has no farmers key and stops the parse, so the complete Gulu row after it
            // is not listed either.
            Cassava_carp_coverage screen = Robolectric.buildActivity(Cassava_carp_coverage.class).setup().get();
            ListView list = screen.findViewById(R.id.coverage_list);
            Backend.waitFor(() -> list.getAdapter() != null);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("2 Farmers", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.farmers)).getText().toString());
            assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        });
    }

    @Test
    public void listRepliesWithABadRowShowTheRowsBeforeItAndStopTheSpinner() throws Exception {
        // Each second row lacks a key that its screen reads.
        String provider = "\"full_name\":\"Ann Ayo\",\"contact\":\"0700\",\"business_type\":\"Seeds\",\"location\":\"Lira\",\"image\":\"a.png\"";
        // Keys are the last path segment of each endpoint, since Backend.canned matches on the
        // text after the final '/'; every endpoint not in this map answers 404.
        Map<String, String> replies = Map.of(
                "fetch_crop_varieties.php", "[{\"variety_name\":\"NASE 14\",\"suitable_soil\":\"Loam\",\"ecological_zone\":\"North\",\"period\":\"12\","
                        + "\"cmd_tolerance\":\"1\",\"cbsd_tolerance\":\"0\",\"offically_released\":\"2011\",\"projected_yield\":\"30\"},{\"variety_name\":\"X\"}]",
                "garden_disease_report.php", "{\"status\":true,\"data\":[{\"diseases\":\"CMD\",\"number_faced\":\"2\",\"disease_id\":\"1\"},{\"diseases\":\"X\"}]}",
                "fetch_input_products.php", "[{\"id\":\"1\",\"product\":\"Seeds\"},{\"id\":\"2\"}]",
                "fetch_out_products.php", "{\"products\":[{\"product_name\":\"Chips\"},{}]}",
                "fetch_input_providers.php", "{\"input_provider_array\":[{\"input_id\":\"1\"," + provider + "},{\"input_id\":\"2\"}]}",
                "fetch_out_providers.php", "{\"outputprovider_array\":[{\"output_id\":\"1\"," + provider + "},{\"output_id\":\"2\"}]}",
                "fetch_news.php", "[{\"id\":\"1\",\"title\":\"Rains\",\"description\":\"Plant now\",\"when_added\":\"2024-03-01\",\"image_path\":\"n.png\"},{\"id\":\"2\"}]");
        // screens and lists are parallel, eight entries each: index i pairs a screen with the id
        // of its RecyclerView. Crop_varieties and DiseaseReport share R.id.recyclerView.
        List<Class<? extends Activity>> screens = List.of(Crop_varieties.class, DiseaseReport.class, InputProducts.class, Suppliers.class,
                OutputProducts.class, Input_provider.class, Output_provider.class, News.class);
        int[] lists = {R.id.recyclerView, R.id.recyclerView, R.id.input_products_list, R.id.products,
                R.id.output_products_list, R.id.input_provider_list, R.id.output_provider_list, R.id.news};
        Backend.canned(replies, () -> {
            for (int i = 0; i < lists.length; i++) {
                // Every screen gets farmer_id "3" in its intent, so the same loop serves the
                // screens that need a farmer as well as those that ignore it.
                Activity screen = Robolectric.buildActivity(screens.get(i), new Intent().putExtra("farmer_id", "3")).setup().get();
                SwipeRefreshLayout spinner = screen.findViewById(R.id.swipeRefreshLayout);
                RecyclerView list = screen.findViewById(lists[i]);
                // One laid-out child and a stopped spinner mean loading has ended. The item-count
                // check that follows confirms the bad row was dropped, not merely left off screen,
                // and screen.toString() names the failing screen in the message.
                Backend.waitFor(() -> list.getChildCount() == 1 && !spinner.isRefreshing());
                assertEquals(screen.toString(), 1, list.getAdapter().getItemCount());
            }
        });
    }

    @Test
    public void productRegistrationRepliesWithoutSuccessCloseTheDialog() throws Exception {
        // The refusal has a message but nothing else, and both registration endpoints give it.
        String refused = "{\"message\":\"Not registered\"}";
        Backend.canned(Map.of("input_product_registration.php", refused, "output_product_registration.php", refused), () -> {
            for (Class<? extends Activity> screen : List.of(AddInputProducts.class, AddOutputProduct.class)) {
                Activity form = Robolectric.buildActivity(screen).setup().get();
                ((EditText) form.findViewById(R.id.product_name)).setText("Cuttings");
                form.findViewById(R.id.register_btn).performClick();
                // The latest dialog right after the click is the one the form opened for the
                // request. It must close when the refusal arrives, and no next screen may start.
                Dialog registering = ShadowDialog.getLatestDialog();
                assertTrue(registering.isShowing());
                Backend.waitFor(() -> !registering.isShowing());
                assertNull(shadowOf(form).getNextStartedActivity());
            }
        });
    }

    @Test
    public void existingQueriesThatFailToLoadShowTheAlertAndAPullLoadsThem() throws Exception {
        // A one-element array lets the lambda hand the activity out, because it is used after
        // Backend.through has restored the default proxy.
        General_Queries[] screen = new General_Queries[1];
        Backend.through(closedPort(), () -> {
            screen[0] = Robolectric.buildActivity(General_Queries.class).setup().get();
            Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        });
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("No internet connection"));
        SwipeRefreshLayout swipe = screen[0].findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // Backend.row waits up to 15 seconds for the reloaded list and fails the test if no row
        // shows this seeded title.
        Backend.row(screen[0].findViewById(R.id.non_english_recycleView), R.id.title, "Ebikoola bya muwogo");
    }

    /**
     * Binding to port 0 lets the OS pick a free port. The socket is closed on return, so
     * connecting to that port is refused unless something else claims it in between.
     */
    private static int closedPort() throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    /**
     * Shows the alert for the error on the given screen and reads the message of the latest alert
     * dialog.
     */
    private static String alert(Activity screen, VolleyError error) {
        new Network_Connection(error, screen).Alert();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
