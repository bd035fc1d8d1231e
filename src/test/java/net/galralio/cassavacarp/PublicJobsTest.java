/*
 * Drives the app under Robolectric through each screen reachable from the welcome list and checks
 * the rows, detail screens and follow-on screens each one shows. Before every test, Backend.start
 * is called. Each test then reaches its screen through open, which builds a fresh welcome
 * activity, clicks the wanted row and gets the started screen from Backend.next. Values are read
 * back through text, which accepts either an activity or a view. Fields that may still be empty
 * when a screen opens are read only after Backend.waitFor sees them filled.
 */
package net.galralio.cassavacarp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.util.List;

import net.galralio.cassavacarp.Admin.PlantingMaterial;
import net.galralio.cassavacarp.Crops.Crop_varieties;
import net.galralio.cassavacarp.Crops.Variety_details;
import net.galralio.cassavacarp.helper.Controller;
import net.galralio.cassavacarp.login.Cassava_welcome;
import net.galralio.cassavacarp.provider.Input_provider;
import net.galralio.cassavacarp.publictions.Cassava_carp_coverage;
import net.galralio.cassavacarp.publictions.News;
import net.galralio.cassavacarp.publictions.News_Detail;
import net.galralio.cassavacarp.queries.ChooseCommonProblemType;
import net.galralio.cassavacarp.queries.CommonProblems;
import net.galralio.cassavacarp.queries.General_Queries;
import net.galralio.cassavacarp.queries.GetQueriesDataAdapter;
import net.galralio.cassavacarp.queries.Non_English_Query_details;
import net.galralio.cassavacarp.queries.QueryTypeMenu;
import net.galralio.cassavacarp.queries.Query_Details;
import net.galralio.cassavacarp.queries.Query_categories;
import net.galralio.cassavacarp.queries.non_english_recycleView_adapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The welcome screen's entries 0-5, used without logging in. */
@RunWith(RobolectricTestRunner.class)
public class PublicJobsTest {

    /**
     * JUnit runs this ahead of every test, so no test depends on another having called
     * Backend.start first.
     */
    @Before
    public void backend() {
        Backend.start();
    }

    @Test
    public void varietyRowOpensItsDetails() {
        Crop_varieties list = open(0, Crop_varieties.class);
        // The assertion needs GONE, so a button that is only INVISIBLE, and still takes its space,
        // fails it.
        assertEquals(View.GONE, list.findViewById(R.id.varietiesFab).getVisibility());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Only the presence of this row is checked here; the returned view is not kept.
        Backend.row(rows, R.id.variety_name, "NAROCASS 1");
        View nase = Backend.row(rows, R.id.variety_name, "NASE 14");
        // These texts must match what the details screen shows for the same variety further down,
        // so the list and the detail screen are checked to agree.
        assertEquals("12 Months", text(nase, R.id.maturity));
        assertEquals("30 Tons/Ha", text(nase, R.id.yield));
        nase.performClick();
        // The click above starts the details screen, and Backend.next hands back that activity
        // typed as Variety_details.
        Variety_details details = Backend.next(list, Variety_details.class);
        assertEquals("12 Months", text(details, R.id.period));
        assertEquals("30 Tons/Ha", text(details, R.id.projected_yield));
        assertEquals("Yes", text(details, R.id.cmd));
        assertEquals("No", text(details, R.id.cbsd));
    }

    @Test
    public void plantingMaterialIsListed() {
        RecyclerView list = open(1, PlantingMaterial.class).findViewById(R.id.recyclerView);
        Backend.row(list, R.id.product, "NASE 14 stems");
        Backend.row(list, R.id.product, "NAROCASS 1 stems");
    }

    @Test
    public void queryTypesLeadToCommonProblemsExistingQueriesAndPosting() {
        QueryTypeMenu menu = open(2, QueryTypeMenu.class);
        menu.findViewById(R.id.common_problems).performClick();
        ChooseCommonProblemType types = Backend.next(menu, ChooseCommonProblemType.class);
        int[] tiles = {R.id.pests, R.id.soils, R.id.planting, R.id.diseases};
        String[] seeded = {"Cassava green mite", "Low soil fertility", "Poor stem cuttings", "Cassava mosaic disease"};
        // This starts as null but is always set, because the loop below runs once for each of the
        // four tiles.
        CommonProblems problems = null;
        for (int i = 0; i < tiles.length; i++) {
            types.findViewById(tiles[i]).performClick();
            problems = Backend.next(types, CommonProblems.class);
            Backend.row(problems.findViewById(R.id.problemslist), R.id.title, seeded[i]);
        }
        View problem = Backend.row(problems.findViewById(R.id.problemslist), R.id.title, "Cassava brown streak disease");
        assertEquals("Brown streaks on stems and dry brown rot inside the roots.", text(problem, R.id.description));
        problem.performClick();
        Query_Details opened = Backend.next(problems, Query_Details.class);
        // The opened query's action-bar title must equal the title of the row that was clicked.
        assertEquals("Cassava brown streak disease", opened.getSupportActionBar().getTitle());
        // The response may still be empty when the screen opens, so the following reads wait until
        // it has text.
        Backend.waitFor(() -> !text(opened, R.id.response).isEmpty());
        assertEquals("Brown streaks on stems and dry brown rot inside the roots.", text(opened, R.id.description));
        assertEquals("Diseases", text(opened, R.id.query_category));
        assertEquals("Uproot and burn the affected plants; plant clean cuttings of a tolerant variety such as NAROCASS 1.",
                text(opened, R.id.response));

        // The test goes back to the same menu activity kept from the start and opens the second
        // branch from it.
        menu.findViewById(R.id.existing_queries).performClick();
        General_Queries queries = Backend.next(menu, General_Queries.class);
        // Each entry holds a title, the expected description and the expected response text. The
        // first entry expects "response pending" as the response shown.
        String[][] seededQueries = {{"Ebikoola bya muwogo", "Ebikoola bya muwogo wange bifuuse bya kyenvu.", "response pending"},
                {"Emiwogo gikala", "Emiwogo gyange gikala nga gikyali mito.", "Plant clean stems from a certified source and weed early."}};
        for (String[] seededQuery : seededQueries) {
            Backend.row(queries.findViewById(R.id.non_english_recycleView), R.id.title, seededQuery[0]).performClick();
            Non_English_Query_details query = Backend.next(queries, Non_English_Query_details.class);
            Backend.waitFor(() -> !text(query, R.id.response).isEmpty());
            assertEquals(seededQuery[1], text(query, R.id.description));
            assertEquals(seededQuery[2], text(query, R.id.response));
        }
        // A recycled row that showed a recording, bound to a query without one, sends no recording.
        GetQueriesDataAdapter recorded = new GetQueriesDataAdapter();
        // This row's URL ends in a file name, unlike the next one, whose URL is the bare audio
        // folder.
        recorded.setRecordedAudio(Controller.main_connection + "audio/query2.wav");
        GetQueriesDataAdapter silent = new GetQueriesDataAdapter();
        silent.setRecordedAudio(Controller.main_connection + "audio/");
        RecyclerView.Adapter adapter = new non_english_recycleView_adapter(List.of(recorded, silent), queries);
        RecyclerView.ViewHolder row = adapter.createViewHolder(queries.findViewById(R.id.non_english_recycleView), 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        row.itemView.performClick();
        // The started intent's "audio_url" extra must be empty, not the URL of the earlier
        // binding.
        assertEquals("", shadowOf(queries).getNextStartedActivity().getStringExtra("audio_url"));

        menu.findViewById(R.id.post_query).performClick();
        // Only the target class of the next started intent is checked; the categories screen
        // itself is not built.
        assertEquals(Query_categories.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inputSuppliersAreListedWithoutTheAddButton() {
        Input_provider list = open(3, Input_provider.class);
        Backend.row(list.findViewById(R.id.input_provider_list), R.id.full_name, "Grace Akello");
        Backend.row(list.findViewById(R.id.input_provider_list), R.id.full_name, "Denis Otim");
        // This checks the add button, with id fab, where the other list screens check their own
        // buttons.
        assertEquals(View.GONE, list.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void newsRowOpensTheStory() {
        News list = open(4, News.class);
        assertEquals(View.GONE, list.findViewById(R.id.newsFab).getVisibility());
        Backend.row(list.findViewById(R.id.news), R.id.news_title, "Farmer field day in Apac");
        Backend.row(list.findViewById(R.id.news), R.id.news_title, "Clean planting material now available").performClick();
        News_Detail story = Backend.next(list, News_Detail.class);
        // The story screen's action-bar title is the clicked row's title.
        assertEquals("Clean planting material now available", story.getSupportActionBar().getTitle());
        assertEquals("Certified NASE 14 and NAROCASS 1 stems can be collected from the district office.", text(story, R.id.description));
        assertEquals("2024-03-01", text(story, R.id.time_stamp));
        // The picture fades in over the placeholder.
        ImageView picture = story.findViewById(R.id.header_img);
        // A TransitionDrawable's layer 1 is the one it fades to, so this waits until the loaded
        // picture, not the placeholder, is that layer.
        Backend.waitFor(() -> picture.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) picture.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);
    }

    @Test
    public void coverageListsDistrictsWithTheirFarmers() {
        ListView list = open(5, Cassava_carp_coverage.class).findViewById(R.id.coverage_list);
        // The adapter may not be set yet when the screen opens, so this waits until it exists
        // before asking it for rows.
        Backend.waitFor(() -> list.getAdapter() != null);
        // getView with no view to reuse builds row views straight from the adapter, without a
        // layout pass. Position 0 must be Lira, with its count written as "1 Farmers", even for
        // one farmer.
        View lira = list.getAdapter().getView(0, null, list);
        assertEquals("Lira", text(lira, R.id.district));
        assertEquals("1 Farmers", text(lira, R.id.farmers));
        assertEquals("Apac", text(list.getAdapter().getView(1, null, list), R.id.district));
    }

    /** Taps the welcome screen's entry at position and returns the screen it opens. */
    private static <T extends Activity> T open(int position, Class<T> screen) {
        // setup() moves the activity through create, start and resume, so its list and adapter
        // exist before they are searched.
        Cassava_welcome welcome = Robolectric.buildActivity(Cassava_welcome.class).setup().get();
        RecyclerView menu = welcome.findViewById(R.id.welcome_page_recycler);
        menu.scrollToPosition(position);
        // The list gives no view holder for a position that has not been laid out, so this waits
        // after scrolling until the row is there before clicking it.
        Backend.waitFor(() -> menu.findViewHolderForAdapterPosition(position) != null);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Backend.next(welcome, screen);
    }

    private static String text(Object in, int id) {
        // An activity and a view each need their own findViewById. An id that is missing gives a
        // NullPointerException on the next line, and a view that is not a TextView gives a
        // ClassCastException.
        View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
