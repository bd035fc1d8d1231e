/*
 * Logs in through the login form with the seeded farmer account against a freshly started backend,
 * and checks that the dashboard opens with the farmer's name in the drawer header. No session is
 * set up beforehand, so reaching the dashboard depends on the login itself.
 */
package net.galralio.cassavacarp;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import net.galralio.cassavacarp.farmer.Farmer_Dashboard;
import net.galralio.cassavacarp.login.login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void backend() {
        Backend.start();
    }

    @Test
    public void seededFarmerLandsOnDashboardWithNameInDrawer() {
        login screen = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) screen.findViewById(R.id.username)).setText("farmer");
        ((EditText) screen.findViewById(R.id.password)).setText("farmer123");
        screen.findViewById(R.id.loginBtn).performClick();

        Farmer_Dashboard home = Backend.next(screen, Farmer_Dashboard.class);
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The name is read from the first header view of the drawer.
        assertEquals("Peter Opio", ((TextView) drawer.getHeaderView(0).findViewById(R.id.user_name)).getText().toString());
    }
}
