/*
 * Drives the farmer's supplier, buyer and settings screens under Robolectric against the test
 * backend, each test starting from the dashboard or from a screen it opens. Before each test the
 * backend is started, farmer 3 is logged in and the application is granted CALL_PHONE, because the
 * call tests expect an ACTION_CALL intent to be started. The helpers chain the screens: fromDrawer
 * opens a screen from the drawer, dialed reads the call a screen started, change submits the
 * password form and returns its toast, and loginAs submits the login form. The password test
 * changes backend state that other tests share, and puts it back in finally.
 */
package net.galralio.cassavacarp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.galralio.cassavacarp.farmer.Farmer_Dashboard;
import net.galralio.cassavacarp.login.login;
import net.galralio.cassavacarp.profile.Farmer_settings;
import net.galralio.cassavacarp.provider.Input_provider;
import net.galralio.cassavacarp.provider.Output_provider;
import net.galralio.cassavacarp.provider.RegisterOutputProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FarmerProvidersTest {

    @Before
    public void farmer() {
        Backend.start();
        Backend.logIn("3", "Peter Opio", "Farmer");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    @Test
    public void inputSupplierIsListedAndCalledAfterConfirmation() {
        Input_provider screen = fromDrawer(R.id.input_provider, Input_provider.class);
        View row = Backend.row(screen.findViewById(R.id.input_provider_list), 0);
        assertEquals("Grace Akello", text(row, R.id.full_name));

        row.findViewById(R.id.call_btn).performClick();
        // The button alone starts nothing; the call waits for the dialog's confirmation.
        assertNull(shadowOf(screen).peekNextStartedActivity());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to call supplier", shadowOf(ask).getMessage().toString());
        // Only pressing the dialog's positive button starts the call to the first supplier's
        // number.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("tel:0700000011", dialed(screen));
    }

    @Test
    public void buyerIsRegisteredThenListedAndCalled() {
        Output_provider buyers = fromDrawer(R.id.output_provider, Output_provider.class);
        assertEquals("Moses Ocen", text(Backend.row(buyers.findViewById(R.id.output_provider_list), 0), R.id.full_name));

        buyers.findViewById(R.id.register_output_provider).performClick();
        RegisterOutputProvider form = Backend.next(buyers, RegisterOutputProvider.class);
        // The first click sends the form with every field empty, which must be refused before
        // anything is registered.
        form.findViewById(R.id.register_btn).performClick();
        assertEquals("Fill in all the fields", ShadowToast.getTextOfLatestToast());

        // The time suffix gives each run a buyer name that no earlier registration has, so the
        // last row can only match this one.
        String name = "Buyer" + System.nanoTime();
        ((EditText) form.findViewById(R.id.firstName)).setText(name);
        ((EditText) form.findViewById(R.id.lastName)).setText("Okot");
        ((EditText) form.findViewById(R.id.contact)).setText("0777123456");
        form.findViewById(R.id.register_btn).performClick();

        // The new list takes the place of the old one and the form.
        Backend.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        // The flags are masked with FLAG_ACTIVITY_CLEAR_TOP; a nonzero result means the restarted
        // list carries that flag.
        assertTrue((shadowOf(form).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(form.isFinishing());
        Output_provider after = Backend.next(form, Output_provider.class);
        RecyclerView list = after.findViewById(R.id.output_provider_list);
        // Row 0 is the seeded buyer, so more than one item means the new buyer has loaded; with
        // only the seeded buyer the count reaches 2 and the new buyer is row 1.
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 1);
        View row = Backend.row(list, list.getAdapter().getItemCount() - 1);
        assertEquals(name + " Okot", text(row, R.id.full_name));
        row.findViewById(R.id.call_btn).performClick();
        assertEquals("tel:0777123456", dialed(after));
    }

    /** Changes the seeded farmer's password and, in finally, back to farmer123 that the other tests use. */
    @Test
    public void settingsShowProfileAndChangeThePasswordOfTheNextLogin() {
        Farmer_Dashboard home = Robolectric.buildActivity(Farmer_Dashboard.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        Farmer_settings settings = Backend.next(home, Farmer_settings.class);
        TextView name = settings.findViewById(R.id.name);
        Backend.waitFor(() -> name.length() > 0);
        assertEquals("Peter Opio", name.getText().toString());
        assertEquals("0700000003", ((TextView) settings.findViewById(R.id.mobile)).getText().toString());

        // The wrong old password is tried outside the try, since a refused change leaves nothing
        // to restore.
        assertEquals("Wrong old password, password not changed", change(settings, "farmer999", "farmer456"));
        try {
            assertEquals("Password changed successfully", change(settings, "farmer123", "farmer456"));
            // After the change the old password must fail at login and the new one must reach the
            // dashboard.
            loginAs("farmer123");
            Backend.waitFor(() -> "Wrong username or password".equals(ShadowToast.getTextOfLatestToast()));
            Backend.next(loginAs("farmer456"), Farmer_Dashboard.class);
        } finally {
            // The toast this call returns is not checked, so a failed restore does not itself fail
            // the test.
            change(settings, "farmer456", "farmer123");
        }
    }

    /**
     * Builds a fresh dashboard, fires the drawer item by id as a tap would, and returns the screen
     * that Backend.next finds started from the dashboard.
     */
    private static <T extends Activity> T fromDrawer(int item, Class<T> screen) {
        Farmer_Dashboard home = Robolectric.buildActivity(Farmer_Dashboard.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return Backend.next(home, screen);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The number of the call the screen started. */
    private static String dialed(Activity screen) {
        // Peeking leaves the intent queued so the wait can keep polling; the get below then
        // removes it, so a later call on the same screen sees the next one.
        Backend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getDataString();
    }

    /** The reply the settings screen shows. */
    private static String change(Farmer_settings settings, String oldPassword, String newPassword) {
        ((EditText) settings.findViewById(R.id.oldPassword)).setText(oldPassword);
        ((EditText) settings.findViewById(R.id.newPassword)).setText(newPassword);
        // The count is taken before the click so that the wait ends only on this click's toast.
        // For example, after the refused change has shown one toast, the next call waits for the
        // count to pass 1 instead of rereading the refusal.
        int shown = ShadowToast.shownToastCount();
        settings.findViewById(R.id.changePassword).performClick();
        Backend.waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Fills in user farmer with the given password, clicks login and returns the screen without
     * waiting, so callers wait for its toast or for the next screen.
     */
    private static login loginAs(String password) {
        login screen = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) screen.findViewById(R.id.username)).setText("farmer");
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(R.id.loginBtn).performClick();
        return screen;
    }
}
