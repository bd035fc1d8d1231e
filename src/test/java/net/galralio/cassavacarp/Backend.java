package net.galralio.cassavacarp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.Robolectric;

import stub.backend.StubServer;

/**
 * Starts the backend stand-in once for the whole JVM and points Controller.system_url at it, before
 * Controller is first read. Waits run the main looper, where Volley and AsyncTask deliver.
 */
public final class Backend {
    private Backend() {
    }

    public static void start() {
        if (System.getProperty("system_url") == null) {
            System.setProperty("system_url", StubServer.start(0).url());
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts, as the app would, the screen that {@code from} asked for last; it must be {@code screen}. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
