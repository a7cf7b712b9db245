package com.lordalia.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.lordalia.doc.support.App;
import com.lordalia.doc.ui.activities.SplashActivity;
import com.lordalia.doc.ui.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * The start: launches the manifest's launcher activity with the API server stand-in running, prints
 * the screen it lands on and writes a PNG of it. Run from main (scripts/start.sh), it then reads
 * commands from standard input, one a line, so a user can walk the app:
 * click ID|TEXT, type ID TEXT, back, menu, link URL, outbox, png FILE, show, quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

    public static void main(String[] args) {
        // The property must be set before the test runs, because the test checks it to choose
        // walking over asserting. Exit code 0 means every test passed.
        System.setProperty("appstart.interactive", "true");
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launcherLandsOnTheLandingScreen() throws Exception {
        App app = new App().launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        show(app, "target/start.png");
        // An interactive session returns before the landing-screen assertions, so walking the app
        // never fails on them.
        if (Boolean.getBoolean("appstart.interactive")) {
            walk(app);
            return;
        }
        assertEquals("LoginActivity", app.activity.getClass().getSimpleName());
        assertTrue(app.fragments().contains("LandingFragment"));
        app.view("btn_signup_LD_ID");
        app.view("btn_login_LD_ID");
        app.view("btn_login_google_LD_ID");
    }

    /** Toasts counted on the screens already printed. */
    private static int toastsShown;

    private static void show(App app, String png) throws Exception {
        System.out.println("== screen ==\n" + app.describe());
        // The shadow's toast count is cumulative over the run, so only the part above toastsShown
        // is new. For example, with 5 shown and 3 already counted, the latest toast is printed as
        // "(the last of 2)".
        int toasts = ShadowToast.shownToastCount();
        if (toasts > toastsShown) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast().replace('\n', ' ')
                    + (toasts - toastsShown > 1 ? " (the last of " + (toasts - toastsShown) + ")" : ""));
            toastsShown = toasts;
        }
        File out = app.png(png);
        System.out.println("png: " + out.getAbsolutePath());
    }

    /** Opens the left menu, as the burger icon does (without its slide, which Robolectric doesn't finish). */
    private static boolean openDrawer(android.view.View view) {
        // Searches depth-first in child order and opens the first DrawerLayout found, without
        // animation. Returns false when the tree has none.
        if (view instanceof android.support.v4.widget.DrawerLayout) {
            ((android.support.v4.widget.DrawerLayout) view).openDrawer(android.view.Gravity.START, false);
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (openDrawer(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static void walk(App app) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        int shot = 0;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped, so a commented script can be
            // piped in.
            if (line.isEmpty() || line.startsWith("#")) continue;
            // A limit of 3 keeps the spaces inside TEXT for "type ID TEXT".
            String[] parts = line.split(" ", 3);
            System.out.println("> " + line);
            try {
                switch (parts[0]) {
                    // Everything after "click " is passed on, so text with spaces can be matched.
                    // A bare "click" throws here and is reported below.
                    case "click": app.click(line.substring(6)); break;
                    // "type ID" with no text types an empty string.
                    case "type": app.type(parts[1], parts.length > 2 ? parts[2] : ""); break;
                    case "back": app.back(); break;
                    case "pull": app.pull(parts[1]); break;
                    case "menu": openDrawer(app.activity.getWindow().getDecorView()); app.settle(); break;
                    case "link": app.launch(StartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(parts[1]))); break;
                    // continue skips the screen print and the PNG, since nothing on screen
                    // changed.
                    case "outbox": System.out.println(App.server.outbox.all()); continue;
                    case "png": System.out.println("png: " + app.png(parts[1]).getAbsolutePath()); continue;
                    case "quit": return;
                    case "show": // waits for the screen to change, a few seconds at most
                        java.util.List<String> before = app.texts();
                        // Settles at most 6 times and stops as soon as the visible texts differ.
                        for (int i = 0; i < 6 && before.equals(app.texts()); i++) app.settle();
                        break;
                    default: System.out.println("commands: click ID|TEXT, type ID TEXT, back, pull ID, menu, link URL, outbox, png FILE, show, quit"); continue;
                }
                // Each command that can change the screen writes a numbered shot: start-1.png,
                // start-2.png, and so on.
                show(app, "target/start-" + (++shot) + ".png");
            } catch (Throwable e) {
                System.out.println("! " + e);
            }
        }
    }
}
