/*
 * Test harness that stands in for both a user and a fresh app process under Robolectric. The
 * constructor clears static state that would otherwise outlive a test; launch builds an activity,
 * and settle and until idle the main looper, sleep briefly so the stub server's threads can
 * answer, and switch to any activity the current one started. Lookups by id name or text walk
 * every shown window root that belongs to the current activity, newest first, so click, type, view
 * and texts act on whatever is on top. describe builds the failure messages.
 */
package com.lordalia.doc.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.notification.NotificationHelper;
import com.lordalia.stubserver.ApiServer;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user would under Robolectric: starts activities, follows the ones they start,
 * taps and types on views, waits for the server's answers, and describes or renders the screen.
 */
public class App {
    /**
     * One stub server for the whole test JVM, started when this class loads; tests reach its store
     * and outbox through this field.
     */
    public static final ApiServer server = ApiServer.start();

    /**
     * The activity in front; launch and follow replace it, and every lookup uses its resources and
     * windows.
     */
    public Activity activity;

    /**
     * A new app process: what the app keeps only in memory starts over (Robolectric keeps its classes,
     * and so their static state, from one test to the next; stored files and settings are its own).
     */
    public App() {
        GlobalSingleton.INSTANCE.setMainActivityAdded(false);
        GlobalSingleton.INSTANCE.setLoginActivityAdded(false);
        GlobalSingleton.INSTANCE.setUserCurrent(null);
        GlobalSingleton.INSTANCE.setNewCreatedAccount(null);
        GlobalSingleton.INSTANCE.setPasswordOfNewAccount(null);
        try {
            // EventBus and the notification helper keep their instances in private static fields;
            // setting both to null drops the ones an earlier test left behind.
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field helper = NotificationHelper.class.getDeclaredField("instance");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches an activity and follows the activities it starts until one stays. */
    public App launch(Class<? extends Activity> type, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible before
        // settle runs.
        activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return this;
    }

    /** Lets posted work, delayed work and server calls finish, following started activities. */
    public App settle() {
        // Stops only after eight passes in a row start no activity; each pass idles 250 ms of
        // looper time and sleeps 30 ms for server threads, and following a new activity resets the
        // count, so a chain of redirects is followed to its end.
        for (int quiet = 0; quiet < 8; quiet++) {
            ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
            sleep(30);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                follow(next);
                quiet = 0;
            }
        }
        return this;
    }

    /** Waits until the condition holds, idling the main looper (server calls answer on other threads). */
    public App until(BooleanSupplier condition) {
        // Fifteen seconds of wall-clock time, not looper time, because the server answers on real
        // threads.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + describe());
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            sleep(20);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Activities started while waiting are followed, so a condition about the next screen
            // can come true.
            if (next != null && next.getComponent() != null) follow(next);
        }
        // Once the condition holds, settle lets follow-on work finish.
        return settle();
    }

    @SuppressWarnings("unchecked")
    private void follow(Intent next) {
        try {
            // Only intents naming a component reach here; the class is loaded by name and built
            // from that intent.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Prefers a shown view with the id, searching the roots in order, then falls back to any view
     * with it, shown or not; with none it fails with the screen description.
     */
    public <T extends View> T view(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        T view = null;
        for (View root : roots()) {
            view = shown(root, id);
            if (view != null) break;
        }
        // else a hidden one, so a test can see that it is hidden
        for (View root : roots()) {
            if (view == null) view = root.findViewById(id);
        }
        if (view == null) throw new AssertionError("no view " + idName + " on " + describe());
        return view;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(View view, int id) {
        // A hidden view hides its whole subtree, so the search stops there.
        if (!view.isShown()) return null;
        if (view.getId() == id) return (T) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = shown(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Taps a view found by its id name or its visible text (past the app's double-tap guard); like a
     * finger, the tap goes to the nearest view that listens.
     */
    public App click(String idOrText) {
        View target = find(idOrText);
        // Moves the clock and the looper 1.5 s forward, so taps in quick succession are not caught
        // by the app's double-tap guard.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1500);
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Climbs from the found view to the first ancestor with a click listener, or to a row of
        // an adapter view, so a text inside a row taps its row.
        for (View view = target; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.hasOnClickListeners()) {
                view.performClick();
                return settle();
            }
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                // The list supplies the row's adapter position and item id, so item listeners get
                // the same values a real tap would give.
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return settle();
            }
        }
        // Nothing up the chain listens, so the found view is clicked itself.
        target.performClick();
        return settle();
    }

    public App type(String idName, String text) {
        EditText edit = view(idName);
        edit.requestFocus();
        edit.setText(text);
        // setText fires text watchers at once; one idle runs the work they posted.
        ShadowLooper.idleMainLooper();
        return this;
    }

    /** Pulls a list down: the refresh layout tells its listener, as on a user's pull. */
    public App pull(String idName) throws Exception {
        SwipeRefreshLayout layout = view(idName);
        // The refresh listener lives in a private field, so it is read by reflection and called
        // directly, without a drag gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        return settle();
    }

    public App back() {
        activity.onBackPressed();
        return settle();
    }

    private View find(String idOrText) {
        // A string that names an id resource is always taken as an id, even if a view also shows
        // it as text; only other strings are searched as text.
        int id = activity.getResources().getIdentifier(idOrText, "id", activity.getPackageName());
        if (id != 0) return view(idOrText);
        for (View root : roots()) {
            View found = findText(root, idOrText);
            if (found != null) return found;
        }
        throw new AssertionError("nothing shows " + idOrText + " on " + describe());
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) return null;
        // contentEquals compares the whole text, so a partial match does not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        // dialogs are windows of their own; the newest is on top
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> windows = (List<?>) views.get(global.getMethod("getInstance").invoke(null));
            // Walking from the end puts the newest window first, so a dialog's text is found
            // before the activity's underneath.
            for (int i = windows.size() - 1; i >= 0; i--) {
                View window = (View) windows.get(i);
                Object token = ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).token;
                // the activity's own windows and dialogs, and the popups over its views
                if (window.isShown() && (token == activity.getWindow().getAttributes().token
                        || token == activity.getWindow().getDecorView().getWindowToken())) roots.add(window);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        View decor = activity.getWindow().getDecorView();
        // Adds the decor view last if the window list lacked it, so the activity's own screen is
        // always searched.
        if (!roots.contains(decor)) roots.add(decor);
        return roots;
    }

    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty edit field reports its hint instead, and line breaks become spaces, so a
            // multi-line message can match as one string.
            if (text.length() == 0 && view instanceof EditText) text = ((EditText) view).getHint();
            if (text != null && text.length() > 0) texts.add(text.toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    public List<String> fragments() {
        List<String> names = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // Only visible fragments count, by simple class name; null entries in the
                // manager's list are skipped.
                if (fragment != null && fragment.isVisible()) names.add(fragment.getClass().getSimpleName());
            }
        }
        return names;
    }

    public String describe() {
        return "activity: " + activity.getClass().getSimpleName() + "\nfragments: " + fragments()
                + "\ntexts: " + texts();
    }

    /** Renders the activity's window to a PNG file. */
    public File png(String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A fixed 360 by 640 pixels, the size the mdpi 360dp by 640dp test qualifier gives.
        int w = 360, h = 640;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(path);
        // Creates any missing parent folders; a relative path resolves against the working
        // directory.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that callers can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
