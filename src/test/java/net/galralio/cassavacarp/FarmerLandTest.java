package net.galralio.cassavacarp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import net.galralio.cassavacarp.farmer.Farmer_Dashboard;
import net.galralio.cassavacarp.land.AddNewLand;
import net.galralio.cassavacarp.land.AvaiableLand;
import net.galralio.cassavacarp.land.Garden;
import net.galralio.cassavacarp.land.Garden_details;
import net.galralio.cassavacarp.land.Register_Garden;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FarmerLandTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void farmer() {
        Backend.start();
        // Farmer 3 is stored as logged in, and fine location is granted so the land screens can
        // read a fix.
        Backend.logIn("3", "Peter Opio", "Farmer");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void landRegisteredAtLastFixIsListedAndOpensItsEmptyGardens() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(2.25);
        fix.setLongitude(32.5);
        // Simulates a fix of 2.25, 32.5, which the add-land form later shows as "2.25,32.5".
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AvaiableLand lands = openLand();
        shadowOf(lands).clickMenuItem(R.id.addLand);
        AddNewLand add = Backend.next(lands, AddNewLand.class);
        // The fix is applied asynchronously, so waits until the form's location field shows it
        // before registering.
        Backend.waitFor(() -> text(add.getWindow().getDecorView(), R.id.location).equals("2.25,32.5"));
        String name = "Plot " + System.nanoTime();
        registerLand(add, name);

        AvaiableLand after = Backend.next(add, AvaiableLand.class);
        ListView list = after.findViewById(R.id.land_listview);
        Backend.waitFor(() -> find(list, R.id.land_name, name) >= 0);
        int i = find(list, R.id.land_name, name);
        View row = list.getAdapter().getView(i, null, list);
        // The size entered as "1.5" is listed as "1.5 Acres".
        assertEquals("1.5 Acres", text(row, R.id.land_size));
        assertEquals("Adyel, Lira", text(row, R.id.land_address));
        assertEquals("2.25,32.5", text(row, R.id.location));
        // Clicks the row with position and id both set to i.
        list.performItemClick(row, i, i);
        Garden gardens = Backend.next(after, Garden.class);
        // Newly registered land has no gardens: the alert shows and the gardens list is empty.
        Backend.waitFor(() -> gardens.findViewById(R.id.alert).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) gardens.findViewById(R.id.gardens_list)).getCount());
    }

    @Test
    public void gardenRegisteredFromGardensIsListedAndOpensDetailsWithMarker() {
        AvaiableLand lands = openLand();
        shadowOf(lands).clickMenuItem(R.id.gardens);
        Garden gardens = Backend.next(lands, Garden.class);
        // Waits for the seeded "Garden A", so the list has loaded before the register item is
        // used.
        Backend.waitFor(() -> find(gardens.findViewById(R.id.gardens_list), R.id.garden_name, "Garden A") >= 0);
        shadowOf(gardens).clickMenuItem(R.id.register_garden);
        Register_Garden form = Backend.next(gardens, Register_Garden.class);
        String name = "Garden " + System.nanoTime();
        registerGarden(form, "Home plot", name);

        Garden after = Backend.next(form, Garden.class);
        ListView list = after.findViewById(R.id.gardens_list);
        Backend.waitFor(() -> find(list, R.id.garden_name, name) >= 0);
        int i = find(list, R.id.garden_name, name);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        Garden_details details = Backend.next(after, Garden_details.class);
        assertEquals(name, details.getSupportActionBar().getTitle());
        View v = details.getWindow().getDecorView();
        // registerGarden leaves the variety and season spinners at their first items, so NASE 14
        // and the first season come from those entries.
        assertEquals("NASE 14", text(v, R.id.variety_name));
        assertEquals("2024-03-15", text(v, R.id.planting_date));
        assertEquals("First season (March - July)", text(v, R.id.season_period));
        assertEquals("Home plot", text(v, R.id.land_name));
        // A one-element array lets the async map callback hand the map out.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) details.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Backend.waitFor(() -> map[0] != null);
        MarkerOptions marker = map[0].markers.get(0);
        assertEquals(2.2499, marker.getPosition().latitude, 0);
        assertEquals(32.8998, marker.getPosition().longitude, 0);
    }

    @Test
    public void gardenOnLandRegisteredWithoutFixShowsCoordinatesMissing() {
        // Denying the location permission closes the location dialog too.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AddNewLand denied = Robolectric.buildActivity(AddNewLand.class).setup().get();
        // Hands the denial to the screen as the system would, then checks the screen's private
        // locationDialog is closed.
        ShadowActivity.PermissionsRequest asked = shadowOf(denied).getLastRequestedPermission();
        denied.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(((Dialog) ReflectionHelpers.getField(denied, "locationDialog")).isShowing());
        // Location is granted again for the next screen, and started intents are cleared so
        // Backend.next below does not pick up one left by the denied screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app).clearNextStartedActivities();

        // No fix is simulated in this test, so this land is registered without coordinates.
        AddNewLand add = Robolectric.buildActivity(AddNewLand.class).setup().get();
        String land = "Plot " + System.nanoTime();
        registerLand(add, land);
        Backend.next(add, AvaiableLand.class);
        Register_Garden form = Robolectric.buildActivity(Register_Garden.class).setup().get();
        // The garden is registered on the land just made, named after it with " garden" added.
        registerGarden(form, land, land + " garden");

        Garden gardens = Backend.next(form, Garden.class);
        ListView list = gardens.findViewById(R.id.gardens_list);
        Backend.waitFor(() -> find(list, R.id.garden_name, land + " garden") >= 0);
        int i = find(list, R.id.garden_name, land + " garden");
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // Opening that garden only shows a toast and starts no screen.
        assertEquals("Garden Location Co-ordinates missing", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gardens).getNextStartedActivity());
    }

    /**
     * Opens the land screen through the dashboard's navigation menu and returns it once started.
     */
    private AvaiableLand openLand() {
        Farmer_Dashboard home = Robolectric.buildActivity(Farmer_Dashboard.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.land, 0);
        return Backend.next(home, AvaiableLand.class);
    }

    /**
     * Fills name, address and size and submits. The location field is left as the screen set it.
     */
    private static void registerLand(AddNewLand add, String name) {
        ((EditText) add.findViewById(R.id.land_name)).setText(name);
        ((EditText) add.findViewById(R.id.address)).setText("Adyel, Lira");
        ((EditText) add.findViewById(R.id.land_size)).setText("1.5");
        add.findViewById(R.id.register_land_btn).performClick();
    }

    /**
     * The land, variety and season spinners fill asynchronously, so waits until the named land is
     * present and both other spinners have items. Only the land is selected; variety and season
     * keep their first items.
     */
    private static void registerGarden(Register_Garden form, String land, String name) {
        Spinner lands = form.findViewById(R.id.land);
        Backend.waitFor(() -> find(lands, land) >= 0 && ((Spinner) form.findViewById(R.id.variety)).getCount() > 0
                && ((Spinner) form.findViewById(R.id.season)).getCount() > 0);
        lands.setSelection(find(lands, land));
        ((EditText) form.findViewById(R.id.garden_name)).setText(name);
        ((EditText) form.findViewById(R.id.planted_crop_quatity)).setText("300");
        ((EditText) form.findViewById(R.id.cassava_type)).setText("Sweet");
        ((EditText) form.findViewById(R.id.date_of_planting)).setText("2024-03-15");
        ((EditText) form.findViewById(R.id.date_of_harvest)).setText("2025-03-15");
        form.findViewById(R.id.register_garden_btn).performClick();
    }

    /**
     * Compares each spinner item with equals, so it finds a match only when items are strings;
     * returns -1 when absent.
     */
    private static int find(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebuilds each row through the adapter's getView. The loop test returns -1 while no adapter
     * is set, so callers can poll before loading ends.
     */
    private static int find(ListView list, int id, String value) {
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list), id).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Text of the TextView with this id inside view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
