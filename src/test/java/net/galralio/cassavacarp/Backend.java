package net.galralio.cassavacarp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import net.galralio.cassavacarp.helper.SharedPref;
import net.galralio.cassavacarp.helper.User;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.backend.StubServer;

/**
 * Starts the backend stand-in once for the whole JVM and points Controller.system_url at it, before
 * Controller is first read. Waits run the main looper, where Volley, AsyncTask and Glide deliver.
 */
public final class Backend {
    private Backend() {
    }

    public static void start() {
        if (System.getProperty("system_url") == null) {
            System.setProperty("system_url", StubServer.start(0).url());
        }
        // Glide is a singleton that outlives a test: loads the last test left unfinished would hold
        // the same pictures' loads in this one, so each test starts with a new Glide.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
    }

    /** Logs a seeded user in as the login screen does on success: SharedPref.registerUser. */
    public static void logIn(String id, String name, String group) {
        User user = new User();
        user.setUser_id(id);
        user.setFull_name(name);
        user.setUser_group(group);
        user.setImage("user.png");
        new SharedPref(RuntimeEnvironment.getApplication()).registerUser(user);
    }

    /** The row at position of list, once loaded, scrolling to it. */
    public static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of list whose view id shows text, once the list has loaded, scrolling to it. */
    public static View row(RecyclerView list, int id, String text) {
        View row = find(list, id, text);
        Assert.assertNotNull("no row " + text, row);
        return row;
    }

    /** The row of list whose view id shows text, scrolling to it, or null. */
    public static View find(RecyclerView list, int id, String text) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text.equals(((TextView) row.findViewById(id)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The looper's clock moves on as the real one does, so frames and delayed posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts, as the app would, the next screen of the app that was asked for; it must be
     * {@code screen}. Intents without a component (permission requests) are passed over.
     */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent;
        do {
            waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent.getComponent() == null);
        Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Runs test with the app's connections answered by a server that gives each path ending in a
     * key of replies that reply, and 404 to the rest.
     */
    public static void canned(Map<String, String> replies, Runnable test) throws IOException {
        HttpServer canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        canned.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String reply = replies.get(path.substring(path.lastIndexOf('/') + 1));
            byte[] body = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        canned.start();
        try {
            through(canned.getAddress().getPort(), test);
        } finally {
            canned.stop(0);
        }
    }

    /** Runs test with the app's HTTP connections (HttpURLConnection asks the default ProxySelector) sent to port. */
    public static void through(int port, Runnable test) {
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
}
