package net.galralio.cassavacarp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import net.galralio.cassavacarp.Admin.Farmers;
import net.galralio.cassavacarp.expert.ExpertMenu;
import net.galralio.cassavacarp.expert.Expert_Query_Details;
import net.galralio.cassavacarp.expert.Non_responded;
import net.galralio.cassavacarp.farmer.Farmer_Dashboard;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.SharedPref;
import net.galralio.cassavacarp.login.Cassava_welcome;
import net.galralio.cassavacarp.login.login;
import net.galralio.cassavacarp.queries.Query_Details;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExpertJobsTest {

    @Before
    public void expertLoggedIn() {
        // The expert (user 2) is stored as logged in before any screen is built.
        Backend.start();
        Backend.logIn("2", "John Okello", "Expert");
    }

    @Test
    public void responseToPendingQueryLeavesTheListAndReachesTheFarmer() throws Exception {
        String title = "Rotting roots " + System.nanoTime();
        // The query is posted outside the app, form-encoded, to the app's own POST_QUERY_URL:
        // category 2, farmer 3 and an empty audio field.
        HttpURLConnection post = (HttpURLConnection) new URL(new Controller().POST_QUERY_URL).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("title=" + URLEncoder.encode(title, "UTF-8")
                + "&description=Soft+roots&category_id=2&farmer_id=3&media=leaf.png&audio=").getBytes());
        assertEquals(200, post.getResponseCode());

        ExpertMenu menu = Robolectric.buildActivity(ExpertMenu.class).setup().get();
        // Menu position 1 opens the pending, not yet answered, queries.
        Non_responded pending = Backend.next(tap(menu, 1), Non_responded.class);
        Backend.row(pending.findViewById(R.id.expert_recycleView), R.id.title, "Insects on stems").performClick();
        assertEquals(View.VISIBLE, Backend.next(pending, Expert_Query_Details.class).findViewById(R.id.audioLayout).getVisibility());
        Backend.row(pending.findViewById(R.id.expert_recycleView), R.id.title, title).performClick();
        Expert_Query_Details details = Backend.next(pending, Expert_Query_Details.class);
        assertEquals(View.GONE, details.findViewById(R.id.audioLayout).getVisibility());
        // A loaded picture fades in over the placeholder; a failed one is set as the error picture.
        Backend.waitFor(() -> ((ImageView) details.findViewById(R.id.header_img)).getDrawable() instanceof TransitionDrawable);
        // category_id 2 from the post is shown as "Diseases".
        assertEquals(title, text(details, R.id.title));
        assertEquals("Soft roots", text(details, R.id.description));
        assertEquals("Diseases", text(details, R.id.query_category));
        String answer = "Uproot and burn the plants " + System.nanoTime();
        ((EditText) details.findViewById(R.id.response)).setText(answer);
        details.findViewById(R.id.sendBtn).performClick();
        // Sending is asynchronous, so waits until details finishes. It must then have set
        // RESULT_OK with an intent naming ExpertMenu.
        Backend.waitFor(details::isFinishing);
        assertEquals("Response sent successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertEquals(ExpertMenu.class.getName(), shadowOf(details).getResultIntent().getComponent().getClassName());

        // Reopens the pending list; find returns null when no row shows the title, proving the
        // answered query has left it.
        Non_responded after = Backend.next(tap(menu, 1), Non_responded.class);
        assertNull(Backend.find(after.findViewById(R.id.expert_recycleView), R.id.title, title));

        // Switches to farmer 3, the farmer_id the query was posted with, so the dashboard lists
        // it.
        Backend.logIn("3", "Peter Opio", "Farmer");
        Farmer_Dashboard home = Robolectric.buildActivity(Farmer_Dashboard.class).setup().get();
        Backend.row(home.findViewById(R.id.recyclerview1), R.id.title, title).performClick();
        Query_Details query = Backend.next(home, Query_Details.class);
        // The response loads after the details screen opens, so waits until it is no longer empty
        // before comparing.
        Backend.waitFor(() -> !text(query, R.id.response).isEmpty());
        assertEquals(answer, text(query, R.id.response));
    }

    @Test
    public void expertLogsInToTheMenuThatOpensFarmersAndLogsOut() {
        // Clears the user stored by @Before, so the only stored user is the one this login saves.
        new SharedPref(RuntimeEnvironment.getApplication()).Logout();
        login screen = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) screen.findViewById(R.id.username)).setText("expert");
        ((EditText) screen.findViewById(R.id.password)).setText("expert123");
        screen.findViewById(R.id.loginBtn).performClick();
        ExpertMenu menu = Backend.next(screen, ExpertMenu.class);
        // The action bar greets the name of the seeded expert account.
        assertEquals("Welcome John Okello", menu.getSupportActionBar().getTitle());
        Backend.next(tap(menu, 0), Farmers.class);
        // Position 2 logs out: the welcome screen starts, the stored user id is cleared and the
        // menu finishes.
        Backend.next(tap(menu, 2), Cassava_welcome.class);
        assertNull(new SharedPref(menu).getUserDetails().getUser_id());
        assertTrue(menu.isFinishing());
    }

    /**
     * Waits until the row at position is laid out, then clicks it.
     */
    private static ExpertMenu tap(ExpertMenu menu, int position) {
        RecyclerView list = menu.findViewById(R.id.welcome_page_recycler);
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return menu;
    }

    /**
     * Reads a TextView's text from either an activity or a view, whichever is passed.
     */
    private static String text(Object in, int id) {
        View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
