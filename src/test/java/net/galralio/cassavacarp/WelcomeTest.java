/*
 * Checks under Robolectric that the welcome list holds seven entries and that the last one, titled
 * Login, starts the login activity.
 */
package net.galralio.cassavacarp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.galralio.cassavacarp.login.Cassava_welcome;
import net.galralio.cassavacarp.login.login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void launcherListsSevenEntriesAndTheLastOpensLogin() {
        Cassava_welcome activity = Robolectric.buildActivity(Cassava_welcome.class).setup().get();
        RecyclerView menu = activity.findViewById(R.id.welcome_page_recycler);
        assertEquals(7, menu.getAdapter().getItemCount());

        // Position 6 is the seventh and last entry. It is scrolled to and waited for because the
        // list gives no view holder for a position that has not been laid out.
        menu.scrollToPosition(6);
        Backend.waitFor(() -> menu.findViewHolderForAdapterPosition(6) != null);
        View login_row = menu.findViewHolderForAdapterPosition(6).itemView;
        assertEquals("Login", ((TextView) login_row.findViewById(R.id.title)).getText().toString());
        login_row.performClick();
        // Only the class targeted by the next started intent is checked; the login screen is not
        // built.
        assertEquals(login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
