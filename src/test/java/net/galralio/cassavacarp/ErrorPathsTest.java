package net.galralio.cassavacarp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.galralio.cassavacarp.helper.JSONParser;
import net.galralio.cassavacarp.helper.Network_Connection;
import net.galralio.cassavacarp.login.login;
import net.galralio.cassavacarp.publictions.Cassava_carp_coverage;
import net.galralio.cassavacarp.publictions.News;
import net.galralio.cassavacarp.queries.CommonProblems;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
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
    public void loginRefusesEmptyFieldsWithoutARequestAndAWrongPasswordAndStays() {
        login screen = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) screen.findViewById(R.id.password)).setText("farmer000");
        screen.findViewById(R.id.loginBtn).performClick();
        ((EditText) screen.findViewById(R.id.username)).setText("farmer");
        ((EditText) screen.findViewById(R.id.password)).setText("");
        screen.findViewById(R.id.loginBtn).performClick();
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
        CommonProblems screen = Robolectric.buildActivity(CommonProblems.class, new Intent().putExtra("type", "weeds")).setup().get();
        TextView feedback = screen.findViewById(R.id.feedback);
        Backend.waitFor(() -> feedback.getVisibility() == View.VISIBLE);
        assertEquals("No problems found", feedback.getText().toString());
        assertNull(((RecyclerView) screen.findViewById(R.id.problemslist)).getAdapter());
    }

    @Test
    public void unreachableBackendShowsTheAlertAndStopsTheSpinner() throws Exception {
        through(closedPort(), () -> {
            News news = Robolectric.buildActivity(News.class).setup().get();
            Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("No internet connection"));
            assertFalse(((SwipeRefreshLayout) news.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        });
    }

    @Test
    public void aCoverageReplyMissingAKeyShowsTheRowsBeforeItAndStopsTheSpinner() throws Exception {
        // A canned reply whose second row lacks "farmers".
        HttpServer canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        canned.createContext("/", ex -> {
            byte[] reply = "[{\"district\":\"Lira\",\"farmers\":\"2\"},{\"district\":\"Apac\"},{\"district\":\"Gulu\",\"farmers\":\"1\"}]".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        canned.start();
        try {
            through(canned.getAddress().getPort(), () -> {
                Cassava_carp_coverage screen = Robolectric.buildActivity(Cassava_carp_coverage.class).setup().get();
                ListView list = screen.findViewById(R.id.coverage_list);
                Backend.waitFor(() -> list.getAdapter() != null);
                assertEquals(1, list.getAdapter().getCount());
                assertEquals("2 Farmers", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.farmers)).getText().toString());
                assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
            });
        } finally {
            canned.stop(0);
        }
    }

    private static int closedPort() throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    /** Runs test with the app's HTTP connections (HttpURLConnection asks the default ProxySelector) sent to port. */
    private static void through(int port, Runnable test) {
        ProxySelector old = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            test.run();
        } finally {
            ProxySelector.setDefault(old);
        }
    }

    private static String alert(Activity screen, VolleyError error) {
        new Network_Connection(error, screen).Alert();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
