package net.galralio.cassavacarp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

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
}
