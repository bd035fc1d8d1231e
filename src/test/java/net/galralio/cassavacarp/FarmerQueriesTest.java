/*
 * Checks the farmer's query screens under Robolectric against the test backend: the dashboard grid
 * of queries with its drawer and settings menu, query details with their recordings, comments, and
 * posting a new query with a picture. Each test starts the backend and logs in farmer 3, then
 * walks the screens through the helpers. dashboard builds the home screen and waits for its grid,
 * details opens a query by title and waits for its response, and pull fires the grid's refresh and
 * waits for a replaced adapter. Rows are found by their title or comment text. New titles and
 * comments carry a time suffix so they cannot match rows left by earlier runs. The TemporaryFolder
 * rule holds the picture copied for upload.
 */
package net.galralio.cassavacarp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.galralio.cassavacarp.Crops.Crop_varieties;
import net.galralio.cassavacarp.expert.Expert_Query_Details;
import net.galralio.cassavacarp.farmer.Farmer_Dashboard;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.helper.SharedPref;
import net.galralio.cassavacarp.land.AvaiableLand;
import net.galralio.cassavacarp.login.login;
import net.galralio.cassavacarp.profile.Farmer_settings;
import net.galralio.cassavacarp.provider.Input_provider;
import net.galralio.cassavacarp.provider.Output_provider;
import net.galralio.cassavacarp.queries.Comments;
import net.galralio.cassavacarp.queries.Farmer_Quesries;
import net.galralio.cassavacarp.queries.Non_English_Query_details;
import net.galralio.cassavacarp.queries.PostComment;
import net.galralio.cassavacarp.queries.Query_Details;
import net.galralio.cassavacarp.queries.Query_categories;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FarmerQueriesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void farmerLoggedIn() {
        Backend.start();
        Backend.logIn("3", "Peter Opio", "Farmer");
    }

    @Test
    public void dashboardListsQueriesRefreshesAndLeadsToEachScreen() {
        Farmer_Dashboard home = dashboard();
        RecyclerView grid = home.findViewById(R.id.recyclerview1);
        // Rows are looked up by their title text, so the test does not depend on the order in
        // which the backend lists queries.
        View leaf = Backend.row(grid, R.id.title, "Yellow patches on leaves");
        assertEquals("The young leaves of my cassava have yellow patches and are curling.", text(leaf.findViewById(R.id.description)));
        assertEquals("2024-04-02", text(leaf.findViewById(R.id.date)));
        // This query has no recording, so its audio marker is hidden, while the query with a
        // recording below shows it.
        assertEquals(View.INVISIBLE, leaf.findViewById(R.id.audio).getVisibility());
        // The grid's picture loads asynchronously and counts as shown once it is a rounded bitmap.
        Backend.waitFor(() -> ((ImageView) leaf.findViewById(R.id.VollyNetworkImageView1)).getDrawable() instanceof RoundedBitmapDrawable);
        assertEquals(View.VISIBLE, Backend.row(grid, R.id.title, "Insects on stems").findViewById(R.id.audio).getVisibility());

        int count = grid.getAdapter().getItemCount();
        // Counts the Volley network dispatcher threads before the pull, to compare with the count
        // after it.
        long dispatchers = dispatchers();
        pull(home);
        // The pull gives a new adapter holding the same number of queries.
        assertEquals(count, grid.getAdapter().getItemCount());
        // The pull is sent on the app's one request queue and starts no threads of its own.
        assertEquals(dispatchers, dispatchers());

        NavigationView drawer = home.findViewById(R.id.nav_view);
        // items and screens are parallel arrays, and tapping items[i] must start screens[i].
        // getNextStartedActivity removes each intent it reads, so each pass checks only the screen
        // its own tap started.
        int[] items = {R.id.varieties, R.id.land, R.id.Post_Query, R.id.input_provider, R.id.output_provider};
        Class<?>[] screens = {Crop_varieties.class, AvaiableLand.class, Query_categories.class, Input_provider.class, Output_provider.class};
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertEquals(Farmer_settings.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Logout must clear the stored user id, start the login screen and finish the dashboard.
        drawer.getMenu().performIdentifierAction(R.id.logout, 0);
        assertNull(new SharedPref(home).getUserDetails().getUser_id());
        assertEquals(login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void queryDetailsShowCategoryResponsePictureAndPlayTheRecording() {
        Farmer_Dashboard home = dashboard();
        Query_Details leaf = details(home, "Yellow patches on leaves");
        assertEquals("Diseases", text(leaf.findViewById(R.id.query_category)));
        // The leading space is part of the text the screen shows for an unanswered query.
        assertEquals(" Response Pending", text(leaf.findViewById(R.id.response)));
        Backend.waitFor(() -> ((ImageView) leaf.findViewById(R.id.header_img)).getDrawable() instanceof GlideBitmapDrawable);
        // With no recording, the player controls are removed from the layout.
        assertEquals(View.GONE, leaf.findViewById(R.id.audioLayout).getVisibility());
        assertEquals("NASE 14 matures at about 12 months; harvest a few plants first to check the roots.",
                text(details(home, "When to harvest").findViewById(R.id.response)));

        // The media info, 5000 ms long with no preparation delay, is registered for the
        // recording's URL before the screen gives that source to its player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Controller.main_connection + "audio/query2.wav"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        Query_Details audio = details(home, "Insects on stems");
        assertEquals(View.VISIBLE, audio.findViewById(R.id.audioLayout).getVisibility());
        // The player is a private field of the screen, read by reflection so that its shadow state
        // can be checked.
        ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(audio, "player"));
        TextView play = audio.findViewById(R.id.audioPlay);
        play.performClick();
        // Play prepares the recording first, so STARTED is waited for; after Pause, Resume starts
        // it again at once without preparing.
        Backend.waitFor(() -> player.getState() == State.STARTED);
        audio.findViewById(R.id.audioPause).performClick();
        assertEquals(State.PAUSED, player.getState());
        assertEquals("Resume", play.getText().toString());
        play.performClick();
        assertEquals(State.STARTED, player.getState());
        // Stop leaves the player IDLE and relabels the button play, so the next Play prepares
        // again and has to be waited for.
        audio.findViewById(R.id.audioStop).performClick();
        assertEquals(State.IDLE, player.getState());
        assertEquals("play", play.getText().toString());
        play.performClick();
        Backend.waitFor(() -> player.getState() == State.STARTED);
    }

    /** Each recording screen plays after a Stop before any Play and after it returns, and frees its player. */
    @Test
    public void recordingScreensPlayAfterStopAndAfterReturningAndFreeTheirPlayer() {
        String url = Controller.main_connection + "audio/query2.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent english = new Intent().putExtra("audio_url", url).putExtra("english_query_id", "2")
                .putExtra("title", "Insects on stems").putExtra("date", "2024-04-05");
        // Each screen gets the extras it reads: the two English screens share one intent, and the
        // non-English screen takes its own query id key.
        List<ActivityController<? extends Activity>> screens = List.of(Robolectric.buildActivity(Query_Details.class, english),
                Robolectric.buildActivity(Expert_Query_Details.class, english),
                Robolectric.buildActivity(Non_English_Query_details.class, new Intent().putExtra("audio_url", url).putExtra("not_english_query", "1")));
        for (ActivityController<? extends Activity> screen : screens) {
            Activity shown = screen.setup().get();
            ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(shown, "player"));
            // A call in a state that a device refuses throws, as on a device.
            player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            TextView play = shown.findViewById(R.id.audioPlay);
            // Stop is pressed before any Play, and the screen is then paused and resumed, so Play
            // must work from both states while invalid calls throw.
            shown.findViewById(R.id.audioStop).performClick();
            screen.pause().resume();
            play.performClick();
            // Play returns while the recording is prepared.
            assertEquals(State.PREPARING, player.getState());
            Backend.waitFor(() -> player.getState() == State.STARTED);
            // After another pause and resume the button reads play again, and a new Play must
            // restart the recording.
            screen.pause().resume();
            assertEquals("play", text(play));
            play.performClick();
            Backend.waitFor(() -> player.getState() == State.STARTED);
            // Tearing the screen down must leave the player in END, the state after it is
            // released.
            screen.pause().stop().destroy();
            assertEquals(State.END, player.getState());
        }
    }

    @Test
    public void commentPostedFromQueryDetailsShowsInItsList() {
        Query_Details query = details(dashboard(), "Yellow patches on leaves");
        query.findViewById(R.id.comments).performClick();
        Comments comments = Backend.next(query, Comments.class);
        // Finding the row by its text is the check that the seeded comment is listed.
        Backend.row(comments.findViewById(R.id.recyclerView), R.id.comment, "I saw the same on my garden after the rains.");

        comments.findViewById(R.id.postCommentBtn).performClick();
        PostComment form = Backend.next(comments, PostComment.class);
        String said = "Spray early " + System.nanoTime();
        ((EditText) form.findViewById(R.id.name)).setText("Peter Opio");
        ((EditText) form.findViewById(R.id.comment)).setText(said);
        // Sending starts the comment list again, where the new comment must appear under its
        // unique text with the poster's name.
        form.findViewById(R.id.sendBtn).performClick();

        Comments after = Backend.next(form, Comments.class);
        View posted = Backend.row(after.findViewById(R.id.recyclerView), R.id.comment, said);
        assertEquals("Posted By: Peter Opio", text(posted.findViewById(R.id.posted_by)));
    }

    /** Drawn as the start draws, where decoding the picked picture needs java.io opened. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void queryPostedWithPictureShowsInDashboardAndEmptyTitleIsRefused() throws Exception {
        Farmer_Dashboard home = dashboard();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.Post_Query, 0);
        Query_categories categories = Backend.next(home, Query_categories.class);
        // Choosing the Pests category opens the query form for that category.
        Backend.row(categories.findViewById(R.id.recyclerView), R.id.name, "Pests").performClick();
        Farmer_Quesries form = Backend.next(categories, Farmer_Quesries.class);

        // Sending without a title is refused with a toast, and the form stays open.
        form.findViewById(R.id.sendQueryBtn).performClick();
        assertEquals("Enter the query title", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        File picture = new File(tmp.getRoot(), "pest" + System.nanoTime() + ".png");
        // The picked file is a copy of leaf.png under a unique name in the temporary folder; the
        // source path is relative to the working directory.
        Files.copy(new File("stubs/server/files/uploads_media/leaf.png").toPath(), picture.toPath());
        form.findViewById(R.id.choosePictureBtn).performClick();
        // The picker's result is fed back to the form with the copied file's URI as its data, as a
        // picker that returns a file would do.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // The picture decoded from the file is shown as a bitmap 32 pixels wide.
        assertEquals(32, ((BitmapDrawable) ((ImageView) form.findViewById(R.id.picture)).getDrawable()).getBitmap().getWidth());
        String title = "Mealybugs " + System.nanoTime();
        ((EditText) form.findViewById(R.id.title)).setText(title);
        ((EditText) form.findViewById(R.id.description)).setText("White bugs under the leaves");
        form.findViewById(R.id.sendQueryBtn).performClick();
        // After sending, the form finishes, and the test waits for that.
        Backend.waitFor(form::isFinishing);

        // The refreshed dashboard must list the new title, and that row's picture must load.
        pull(home);
        ImageView image = Backend.row(home.findViewById(R.id.recyclerview1), R.id.title, title).findViewById(R.id.VollyNetworkImageView1);
        Backend.waitFor(() -> image.getDrawable() instanceof RoundedBitmapDrawable);
    }

    /**
     * Builds the dashboard and waits until its grid has an adapter and at least one row laid out,
     * so callers can look rows up.
     */
    private Farmer_Dashboard dashboard() {
        Farmer_Dashboard home = Robolectric.buildActivity(Farmer_Dashboard.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recyclerview1);
        Backend.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return home;
    }

    /** Calls what a pull on the grid calls and waits for the new list. */
    private static void pull(Farmer_Dashboard home) {
        // The refresh listener is the layout's private mListener field, called directly as a swipe
        // would call it.
        RecyclerView grid = home.findViewById(R.id.recyclerview1);
        // The old adapter is kept so the refresh can be detected by identity: the wait ends only
        // once the grid holds a different adapter, so a refresh that reused the adapter would not
        // end it.
        RecyclerView.Adapter before = grid.getAdapter();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(home.findViewById(R.id.swipeRefreshLayout), "mListener")).onRefresh();
        Backend.waitFor(() -> grid.getAdapter() != before);
    }

    /**
     * Clicks the dashboard row with the given title, takes the details screen it starts, and waits
     * until the response text is filled in, which the tests treat as the sign that the details
     * have loaded.
     */
    private Query_Details details(Farmer_Dashboard home, String title) {
        Backend.row(home.findViewById(R.id.recyclerview1), R.id.title, title).performClick();
        Query_Details details = Backend.next(home, Query_Details.class);
        Backend.waitFor(() -> !text(details.findViewById(R.id.response)).isEmpty());
        return details;
    }

    private static long dispatchers() {
        // Counts the live threads that are Volley NetworkDispatcher instances.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
