package net.galralio.cassavacarp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.net.ServerSocket;
import java.util.ArrayList;

import net.galralio.cassavacarp.helper.JSONParser;
import net.galralio.cassavacarp.helper.Network_Connection;
import net.galralio.cassavacarp.login.login;
import net.galralio.cassavacarp.queries.CommonProblems;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest {

    @Before
    public void backend() {
        Backend.start();
    }

    @Test
    public void networkAlertTellsNoConnectionTimeoutAndServerErrorApart() {
        login screen = Robolectric.buildActivity(login.class).setup().get();
        assertTrue(alert(screen, new NoConnectionError()).contains("No internet connection"));
        assertTrue(alert(screen, new TimeoutError()).contains("timed out"));
        assertTrue(alert(screen, new ServerError()).contains("Server error"));
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPasswordAndStays() {
        login screen = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) screen.findViewById(R.id.username)).setText("farmer");
        screen.findViewById(R.id.loginBtn).performClick();
        assertEquals("Enter username and password", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.password)).setText("farmer000");
        screen.findViewById(R.id.loginBtn).performClick();
        Backend.waitFor(() -> "Wrong username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void jsonParserGivesAnEmptyObjectWhenNothingAnswersOrTheReplyIsAnError() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        assertEquals(0, new JSONParser().makeHttpRequest("http://127.0.0.1:" + port + "/android/fetch_gardens.php", "POST", new ArrayList<>()).length());
        assertEquals(0, new JSONParser().makeHttpRequest(System.getProperty("system_url") + "android/missing.php", "GET", new ArrayList<>()).length());
    }

    @Test
    public void commonProblemsOfATypeWithNoneShowTheFeedback() {
        CommonProblems screen = Robolectric.buildActivity(CommonProblems.class, new Intent().putExtra("type", "weeds")).setup().get();
        TextView feedback = screen.findViewById(R.id.feedback);
        Backend.waitFor(() -> feedback.getVisibility() == View.VISIBLE);
        assertEquals("No problems found", feedback.getText().toString());
        assertNull(((RecyclerView) screen.findViewById(R.id.problemslist)).getAdapter());
    }

    private static String alert(Activity screen, VolleyError error) {
        new Network_Connection(error, screen).Alert();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
