/*
 * Runs the welcome screen as a program. main hands this class to JUnitCore so that the Robolectric
 * runner sets up the Android environment before start runs. start brings up the backend, builds
 * Cassava_welcome, walks its view tree printing visible texts, then draws the window into a bitmap
 * and writes it as PNG.
 */
package net.galralio.cassavacarp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import net.galralio.cassavacarp.login.Cassava_welcome;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test): Robolectric is the app's host. Starts the backend stand-in, opens the
 * launcher against it, prints the texts the screen shows and saves a picture to target/welcome.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        JUnitCore.main(AppStart.class.getName());
    }

    @Test
    public void start() throws Exception {
        Backend.start();
        System.out.println("Backend stand-in at " + System.getProperty("system_url"));
        Activity activity = Robolectric.buildActivity(Cassava_welcome.class).setup().get();
        Backend.waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        print(root);
        // Sized from the decor view after setup has laid it out; NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/welcome.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/welcome.png");
    }

    private static void print(View view) {
        // Walks the tree depth-first, printing a TextView only when it and all its ancestors are
        // visible; buttons are TextViews, so their labels print too.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
