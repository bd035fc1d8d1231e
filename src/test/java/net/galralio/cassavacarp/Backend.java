package net.galralio.cassavacarp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.junit.Assert;
import org.robolectric.Robolectric;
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
}
