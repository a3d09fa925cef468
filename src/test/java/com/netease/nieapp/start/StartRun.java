package com.netease.nieapp.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nieapp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import standin.ApiServer;

/**
 * The start command, a run and not a test (surefire's default patterns leave it out of the suite):
 * {@code mvn -B -o test -Dtest=StartRun}. It starts the stand-in API server, launches the app from
 * its splash through Robolectric, lets the splash hand over to the home hub, and writes what the
 * hub shows to target/start-home.txt (visible texts, then what the server was asked) and
 * target/start-home.png; a screen that the shown tab opens on top goes to target/start-top.*.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {

    @Test
    public void run() throws Exception {
        ApiServer server = new ApiServer();
        System.setProperty("nieapp.server.url", server.url());
        try {
            StartChainTest.markVersionStarted();
            Intent next = StartChainTest.startFromSplash(new Intent(), 2000);
            Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
            write(home, "start-home", server);
            // The shown tab may open a screen on top of the hub (the zone tab, the game list).
            Intent top = Shadows.shadowOf(home).getNextStartedActivity();
            if (top != null) {
                Activity screen = Robolectric.buildActivity(
                        Class.forName(top.getComponent().getClassName()).asSubclass(Activity.class), top).setup().get();
                ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
                write(screen, "start-top", server);
            }
        } finally {
            server.stop();
            System.clearProperty("nieapp.server.url");
        }
    }

    private static void write(Activity activity, String name, ApiServer server) throws Exception {
        View decor = activity.getWindow().getDecorView();
        PrintWriter text = new PrintWriter(new File("target", name + ".txt"), "UTF-8");
        text.println(activity.getClass().getName());
        dumpTexts(decor, text);
        text.println("-- asked of the server: " + server.requests());
        text.close();

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        Set<Integer> colours = new HashSet<>();
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                colours.add(bitmap.getPixel(x, y));
            }
        }
        System.out.println("Wrote target/" + name + ".txt and target/" + name + ".png ("
                + bitmap.getWidth() + "x" + bitmap.getHeight() + ", " + colours.size() + " colours)");
    }

    private static void dumpTexts(View view, PrintWriter out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dumpTexts(group.getChildAt(i), out);
            }
        }
    }
}
