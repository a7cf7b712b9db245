/*
 * Runs the app end to end under Robolectric and checks the main screen's work, from sign-in
 * through the drawer, tabs, profile, settings, password and security-question changes, to
 * notifications and pushes. Each test goes through the App helper in the same order: launch the
 * splash, create an account on App.server's store through the app's own sign-up request, sign in
 * on the login screen, then tap views. The test then checks both what is on screen (texts,
 * fragments, activity) and what the store now holds. The static helpers find views by id or by
 * exact text in shown views only, and reach dialog windows through the window manager. They also
 * finish drawer slides that Robolectric does not animate. App.server is reached statically, so
 * records made by one test may still be there for the next; each test therefore uses its own
 * email. A few tests also change process-wide state: a system property, a static helper or
 * GlobalSingleton.
 */
package com.lordalia.doc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lordalia.doc.gcm.MyFirebaseMessagingService;
import com.lordalia.doc.notification.AlarmReceiver;
import com.lordalia.doc.notification.NotificationHelper;
import android.app.AlarmManager;
import org.robolectric.shadows.ShadowAlarmManager;
import com.lordalia.doc.receiver.NetworkStateReceiver;
import com.lordalia.doc.ui.activities.CareProgramActivity;
import com.lordalia.doc.ui.activities.StartActivity;
import com.lordalia.doc.ui.activities.WebviewActivity;
import com.lordalia.stubserver.AccountApi;
import com.lordalia.doc.network.request.SignUpRequest;
import com.lordalia.doc.network.response.SignUpResponse;
import com.lordalia.doc.network.response.UserResponse;
import com.lordalia.doc.network.sender.SignUpSender;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.security.KHSFile;
import com.lordalia.doc.support.App;
import com.lordalia.doc.ui.activities.MainActivity;
import com.lordalia.doc.ui.activities.SplashActivity;
import com.lordalia.doc.ui.widget.BadgedTabLayout;
import com.lordalia.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The main screen's own jobs, from sign-in through the real screens and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The question texts are saved in the account's extended attributes and also go into the
     * answers string that wraps the key. The tests below rebuild that string from them, so any
     * change here changes every derived answer.
     */
    static final String Q1 = "What was your childhood nickname?";
    static final String Q2 = "What is your favorite children's book?";

    /** Signs an account up (active=yes) through the app's own sign-up request, as SelectSecurityQuestionsFragment builds it. */
    static void signUp(App app, String email, String pwd, String answer1, String answer2) throws Exception {
        SignUpSender sender = new SignUpSender();
        sender.account = email;
        sender.pwd = pwd;
        sender.firstName = "Ann";
        sender.lastName = "Lee";
        sender.active = true;
        // The profile's questions travel as JSON of the extended attributes object built from the
        // two question texts.
        sender.extendedAttributesJson = new Gson().toJson(new UserResponse.ExtendedAttributes(Q1, Q2));
        // A new KHS label is generated for each sign-up. The KHS file is created with that label,
        // then wrapped both by the password and by the answers string.
        sender.ppKHS = UserModel.genLabelKHS();
        KHSFile khs = new KHSFile(sender.ppKHS);
        // The answers string is each question followed by its answer, with spaces removed and
        // upper-cased. For example, Q1 + "bud" + Q2 + "matilda" becomes
        // "WHATWASYOURCHILDHOODNICKNAME?BUDWHATISYOURFAVORITECHILDREN'SBOOK?MATILDA". The
        // security-question test rebuilds it the same way.
        khs.createFile(pwd, (Q1 + answer1 + Q2 + answer2).replace(" ", "").toUpperCase());
        // The server takes the KHS as a JSON array, here with a single entry.
        List<KHSFile> list = new ArrayList<>();
        list.add(khs);
        sender.khs = new Gson().toJson(list);
        // The callback reports outside this method's flow, so the reference carries the result
        // back. It holds the response code, or the throwable's text on failure; null means no
        // answer yet.
        AtomicReference<String> code = new AtomicReference<>();
        new SignUpRequest(sender, new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                code.set(response.body().code);
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                code.set(t.toString());
            }
        }).execute();
        // App.until keeps waiting until one of the two callbacks has stored something.
        app.until(() -> code.get() != null);
        // A successful sign-up is expected to answer code "14". On failure the throwable's text is
        // stored instead, so the assertion message shows the error.
        assertEquals("14", code.get());
    }

    /** On the login screen: landing (if shown), Sign in, account and password. */
    static App signInHere(App app, String email, String pwd) {
        // The landing screen appears only in some launch states, so its login button is tapped
        // only when that fragment is present.
        if (app.fragments().contains("LandingFragment")) app.click("btn_login_LD_ID");
        app.type("txt_username_LG_ID", email).type("txt_pw_LG_ID", pwd).click("btn_login_LG_ID");
        // Returns once MainActivity is the current activity, meaning sign-in went through.
        return app.until(() -> app.activity instanceof MainActivity);
    }

    /**
     * The answers "bud" and "matilda" set here are the ones the change-password and
     * security-question tests type later.
     */
    static App signedIn(String email, String pwd) throws Exception {
        // The launcher first, as a user starts; the account is made meanwhile, then signed in.
        App app = new App().launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        signUp(app, email, pwd, "bud", "matilda");
        return signInHere(app, email, pwd);
    }

    /**
     * Reads the account record from the server's store by email. Tests both read and change the
     * record it returns.
     */
    static Store.Account account(String email) {
        return App.server.store.findAccount(email);
    }

    /** Opens the left menu with the toolbar's burger icon. */
    static App drawer(App app) {
        DrawerLayout drawer = app.view("drawerLayout");
        // Only acts when the menu is closed, because tapping the toggle on an open menu would shut
        // it again.
        if (!drawer.isDrawerOpen(GravityCompat.START)) {
            Toolbar toolbar = app.view("toolbar");
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                // Every ImageButton among the toolbar's children is clicked; the navigation icon
                // is one of them.
                if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
            }
            // The slide is animated on draw, which Robolectric does not do: the tap starts it,
            // the helper finishes it at once.
            if (!drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.openDrawer(GravityCompat.START, false);
            }
            // Runs pending main-looper work so the drawer's contents are laid out before callers
            // read them.
            app.settle();
        }
        return app;
    }

    /**
     * Taps a row of the left menu. The screen it opens closes the menu with a slide, which
     * Robolectric does not draw: the helper finishes the slide at once.
     */
    static App menu(App app, String row) {
        drawer(app).click(row);
        // Only a row that keeps MainActivity leaves a menu to close. A row that starts another
        // activity has no drawer to close; logout, for example, lands on LoginActivity.
        if (app.activity instanceof MainActivity) {
            DrawerLayout drawer = app.view("drawerLayout");
            drawer.closeDrawer(GravityCompat.START, false);
            app.settle();
        }
        return app;
    }

    /** Taps a tab by its title (the tab's own view takes the tap, not its title text). */
    static App tab(App app, String title) {
        // Searches shown views only, so a hidden tab with the same title is never matched.
        View view = findText(app.activity.getWindow().getDecorView(), title);
        assertNotNull(app.describe(), view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        return app.settle();
    }

    /** Taps the shown view of this id (a hidden screen underneath may hold the same id). */
    static App clickShown(App app, String idName) {
        // Resolves the id name in the app's package, so callers can pass the same names they use
        // with App.click.
        int id = app.activity.getResources().getIdentifier(idName, "id", app.activity.getPackageName());
        List<View> found = new ArrayList<>();
        collectById(app.activity.getWindow().getDecorView(), id, found);
        // Exactly one shown view may match. Zero or more than one fails, with the screen's
        // description as the message.
        assertEquals(app.describe(), 1, found.size());
        // Moves the system clock and then the main looper 1.5 s ahead before the tap. Work due
        // within that time runs first, and the tap comes 1.5 s after anything earlier.
        android.os.SystemClock.setCurrentTimeMillis(android.os.SystemClock.uptimeMillis() + 1500);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        found.get(0).performClick();
        return app.settle();
    }

    /** Picks a row of a dialog's list, as a tap on it does. */
    static App pick(App app, String text) {
        View row = null;
        // A dialog lives in its own window outside the activity's decor view, so every attached
        // window root is searched. The first window holding the text wins.
        for (View root : windows(app)) {
            row = findText(root, text);
            if (row != null) break;
        }
        assertNotNull(app.describe(), row);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // performItemClick calls the list's item-click listener with the row's position and id, as
        // a real tap does.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return app.settle();
    }

    /**
     * Reads WindowManagerGlobal's private mViews list through reflection to get every attached
     * window root, dialogs included. Any reflection failure is rethrown as IllegalStateException.
     */
    private static List<View> windows(App app) {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = new ArrayList<>();
            for (Object window : (List<?>) views.get(global.getMethod("getInstance").invoke(null))) {
                roots.add((View) window);
            }
            return roots;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks the tree depth first and collects every match. A view that is not shown stops the walk
     * for its whole subtree, because isShown is false under a hidden parent.
     */
    private static void collectById(View view, int id, List<View> found) {
        if (!view.isShown()) return;
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectById(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /**
     * Returns the first TextView, in depth-first order, whose text equals the given string
     * exactly. contentEquals compares the characters of any CharSequence, so styled text matches
     * too. Returns null when nothing matches.
     */
    private static View findText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void mainScreenShowsUserInDrawerTabsSwitchAndBadgesCount() throws Exception {
        App app = new App().launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // Sign-up and sign-in are split here so the sharing request can be put in the store before
        // the main screen first loads.
        signUp(app, "main1@example.com", "Secret123", "bud", "matilda");
        // Someone asks to see this user's health data: one request waits for the user's answer.
        Store.Account asker = App.server.store.newAccount("asker1@example.com");
        // The relation takes the signed-up user's id first and the asker's id second. Its status
        // is set before sign-in, and the badge "1" checked below is expected to count it.
        Store.Relation request = App.server.store.newRelation(account("main1@example.com").id, asker.id,
                Store.Relation.CAREGIVER);
        request.status = 1;
        signInHere(app, "main1@example.com", "Secret123");

        drawer(app);
        assertEquals("Ann Lee", app.<TextView>view("lbl_name_LM_ID").getText().toString());
        assertEquals("main1@example.com", app.<TextView>view("lbl_username_LM_ID").getText().toString());
        // Back from a drawer screen leads to the activity center, with the tabs.
        menu(app, "row_changePw_LM_ID").back();
        assertTrue(app.describe(), app.fragments().contains("ActivityCenterFragment"));
        // "1" is expected as the Sharing tab's badge.
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("Dashboard", "Sharing", "1")));
        tab(app, "Dashboard");
        assertTrue(app.describe(), app.fragments().contains("DashboardSlideFragment"));
        app.back();
        tab(app, "Sharing");
        assertTrue(app.describe(), app.fragments().contains("HDSSharedListFragment"));
        assertTrue(app.texts().contains("asker1@example.com"));
        app.click("Accept");
        // Accepting in the list is expected to write patientStatus 1 onto the same relation record
        // in the store.
        assertEquals(1, request.patientStatus);
        // The network state receiver is registered by the screen that listens to it.
        assertTrue(shadowOf(app.activity.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getBroadcastReceiver() instanceof NetworkStateReceiver));
    }

    @Test
    public void profileShowsAndSavesEditedValues() throws Exception {
        App app = signedIn("profile1@example.com", "Secret123");
        menu(app, "row_profile_LM_ID");
        assertTrue(app.texts().contains("Ann Lee"));
        assertTrue(app.texts().contains("profile1@example.com"));
        app.click("btn_edit_PF_ID");
        // Only the first name changes, so the shown name becomes the new first name with the old
        // last name: "Anna Lee".
        app.type("etFirstName", "Anna").type("etCountry", "France").type("etGender", "Female");
        app.type("etAddress1", "12 Main St").type("etCity", "Springfield").type("etZipCode", "12345");
        app.click("btn_save_PF_ID");
        // Saving goes through the server, so the test waits until the profile fragment is back
        // before reading its texts.
        app.until(() -> app.fragments().contains("ProfileFragment"));
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("Anna Lee", "France", "Female",
                "12 Main St", "Springfield", "12345")));
        // The drawer header is expected to show the new name too, not only the profile screen.
        assertEquals("Anna Lee", app.<TextView>view("lbl_name_LM_ID").getText().toString());
        Store.Account stored = account("profile1@example.com");
        // The server profile keeps the edited values under snake_case keys such as first_name and
        // country.
        assertEquals("Anna", Store.str(stored.profile, "first_name"));
        assertEquals("France", Store.str(stored.profile, "country"));
    }

    @Test
    public void changePasswordReWrapsKeyAndOnlyTheNewOneSignsIn() throws Exception {
        App app = signedIn("pw1@example.com", "Secret123");
        // The KHS is kept from before the change, so the key it wraps can be compared with the one
        // after.
        String oldKhs = account("pw1@example.com").khs;
        menu(app, "row_changePw_LM_ID");
        // These are the answers set in signedIn; the change-password screen only opens after they
        // verify.
        app.type("txt_anwser1_SQ_ID", "bud").type("txt_anwser2_SQ_ID", "matilda").click("btn_verify_SQ_ID");
        assertTrue(app.fragments().contains("ChangePasswordOrSecQuestionFragment"));
        app.type("txt_current_pass_CP_ID", "Secret123").type("txt_new_pass_CP_ID", "Newpass456")
                .type("etConfirmPassword", "Newpass456").click("btn_change_pass_CP_ID");
        assertTrue(app.texts().contains("Your changes have been saved."));
        app.click("OK");
        Store.Account stored = account("pw1@example.com");
        // The store holds the SHA-256 hash from CryptoHelper with no salt, so the test recomputes
        // it from the new password.
        assertEquals(CryptoHelper.getSecurePassword("SHA-256", "Newpass456", null), stored.pwd);
        KHSFile khs = new Gson().fromJson(Store.parseArray(stored.khs).get(0), KHSFile.class);
        KHSFile before = new Gson().fromJson(Store.parseArray(oldKhs).get(0), KHSFile.class);
        // The new password must unwrap the very key the old one did: the key is wrapped again, not
        // replaced.
        assertEquals(before.getMEKbyPassword("Secret123"), khs.getMEKbyPassword("Newpass456"));

        menu(app, "row_logout_LM_ID");
        assertEquals("LoginActivity", app.activity.getClass().getSimpleName());
        // After logout the login screen keeps the last account's name filled in.
        assertEquals("pw1@example.com", ((EditText) app.view("txt_username_LG_ID")).getText().toString());
        app.type("txt_username_LG_ID", "pw1@example.com").type("txt_pw_LG_ID", "Secret123").click("btn_login_LG_ID");
        assertTrue(app.texts().contains("The account or password is incorrect."));
        assertEquals("LoginActivity", app.activity.getClass().getSimpleName());
        app.click("OK");
        app.type("txt_pw_LG_ID", "Newpass456").click("btn_login_LG_ID");
        app.until(() -> app.activity instanceof MainActivity);
    }

    @Test
    public void changePasswordRefusesWrongAnswersWrongCurrentPasswordAndMismatchedNewOnes() throws Exception {
        App app = signedIn("pw2@example.com", "Secret123");
        String pwd = account("pw2@example.com").pwd;
        menu(app, "row_changePw_LM_ID");
        // The second answer is wrong, so verification must refuse it.
        app.type("txt_anwser1_SQ_ID", "bud").type("txt_anwser2_SQ_ID", "hobbit").click("btn_verify_SQ_ID");
        assertTrue(app.texts().contains("The answers to your security questions are not correct."));
        app.click("OK");
        app.type("txt_anwser1_SQ_ID", "bud").type("txt_anwser2_SQ_ID", "matilda").click("btn_verify_SQ_ID");

        app.type("txt_current_pass_CP_ID", "Wrong1234").type("txt_new_pass_CP_ID", "Newpass456")
                .type("etConfirmPassword", "Newpass456").click("btn_change_pass_CP_ID");
        assertTrue(app.texts().contains("The current password you entered is not correct."));
        app.click("OK");
        // The new-password field is not typed again, so this step relies on it still holding
        // Newpass456. Only the confirmation differs.
        app.type("txt_current_pass_CP_ID", "Secret123").type("etConfirmPassword", "Newpass457").click("btn_change_pass_CP_ID");
        assertTrue(app.texts().contains("The new password and its confirmation do not match."));
        assertTrue(app.fragments().contains("ChangePasswordOrSecQuestionFragment"));
        // After all three refusals the stored password hash is unchanged.
        assertEquals(pwd, account("pw2@example.com").pwd);
    }

    @Test
    public void changeSecurityQuestionsAsksPasswordAndReWrapsKeyForNewAnswers() throws Exception {
        App app = signedIn("sq1@example.com", "Secret123");
        menu(app, "row_changeSQ_LM_ID");
        // This screen asks for the password before it shows the questions.
        app.type("txt_pw_CQ_ID", "Secret123").click("btn_verify_SQ_ID");
        // The user's own questions are shown; new answers re-wrap the key.
        assertTrue(app.texts().contains("Q1. " + Q1));
        app.type("txt_anwser1_SQ_ID", "Paris").type("txt_anwser2_SQ_ID", "Volvo");
        // clickShown is used because the earlier password screen may still hold a view with this
        // same id.
        clickShown(app, "btn_verify_SQ_ID");
        assertTrue(app.describe(), app.texts().contains("Your changes have been saved."));
        Store.Account stored = account("sq1@example.com");
        KHSFile khs = new Gson().fromJson(Store.parseArray(stored.khs).get(0), KHSFile.class);
        String answers = (Q1 + "Paris" + Q2 + "Volvo").replace(" ", "").toUpperCase();
        // Both the password and the new answers must unwrap the same key, while the old answers no
        // longer do.
        assertEquals(khs.getMEKbyPassword("Secret123"), khs.getMEKbySecurityQuestion(answers));
        assertNotEquals(khs.getMEKbyPassword("Secret123"),
                khs.getMEKbySecurityQuestion((Q1 + "bud" + Q2 + "matilda").replace(" ", "").toUpperCase()));
    }

    @Test
    public void settingsLoadChangeAndSaveNotificationsThenOpenTerms() throws Exception {
        App app = signedIn("set1@example.com", "Secret123");
        menu(app, "row_settings_LM_ID");
        // The settings screen is expected to list the secure ID label, the account's id and "1.0".
        assertTrue(app.texts().containsAll(Arrays.asList("Secure user ID", account("set1@example.com").id, "1.0")));
        // A zone chosen before (not the device's) stays through other changes.
        account("set1@example.com").profile.getAsJsonObject("notification_sets").addProperty("timezone_label", "Pacific/Chatham");
        app.click("tvNotificationSetting");
        assertTrue(app.texts().contains("Weekly report"));
        // The switch's change is expected to reach the server at once, as weekly_report false.
        app.click("sw_weekly_notifi_NS_ID");
        JsonObject sets = account("set1@example.com").profile.getAsJsonObject("notification_sets");
        assertEquals(false, sets.get("weekly_report").getAsBoolean());
        // Changing the weekly switch must not replace the stored zone label with the device's
        // zone.
        assertEquals("Pacific/Chatham", sets.get("timezone_label").getAsString());
        app.click("row_min_task_NS_ID");
        // A choice from the minutes list is saved only once the dialog's OK is tapped.
        pick(app, "15 minutes before").click("OK");
        sets = account("set1@example.com").profile.getAsJsonObject("notification_sets");
        // The choice is stored as a whole number of minutes.
        assertEquals(15, sets.get("set_time_before").getAsInt());
        assertTrue(app.texts().contains("15 minutes before"));
        // The menu is opened again so the terms row is tapped on the settings screen.
        menu(app, "row_settings_LM_ID").click("row_term_ST_ID");
        assertTrue(app.activity instanceof WebviewActivity);
        assertTrue(app.texts().contains("Terms of service"));
    }

    @Test
    public void reminderAlarmPostsNotificationThatRoutesToTheCareProgram() throws Exception {
        App app = signedIn("rem1@example.com", "Secret123");
        Context context = app.activity.getApplication();
        // These extras are what the alarm carries: the user, the care program, the item, and the
        // notification's title and text.
        Intent alarm = new Intent(context, AlarmReceiver.class);
        alarm.putExtra("user_id", account("rem1@example.com").id);
        alarm.putExtra("smartlist_id", "cp1");
        alarm.putExtra("item_id", "item1");
        alarm.putExtra("title", "Knee care");
        alarm.putExtra("message", "Time for your exercises");
        // The receiver is called directly, the way a fired alarm would reach it, with no alarm
        // scheduled.
        new AlarmReceiver().onReceive(context, alarm);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Time for your exercises", shadowOf(posted).getContentText().toString());
        // The saved intent is what the notification's PendingIntent would start when tapped.
        Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
        StartActivity start = Robolectric.buildActivity(StartActivity.class, tapped).setup().get();
        Intent routed = shadowOf(start).getNextStartedActivity();
        // StartActivity is expected to route the tap on to the care program, passing the item id
        // along.
        assertEquals(CareProgramActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals("item1", routed.getStringExtra("item_id"));
    }

    @Test
    public void pushRoutesThroughSplashAndNewTokenIsSentAtSignIn() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The token arrives before any sign-in; the test expects it to be sent to the server
        // during sign-in.
        service.onNewToken("fcm-token-1");
        App app = signedIn("push1@example.com", "Secret123");
        assertEquals("fcm-token-1", account("push1@example.com").deviceToken);

        Map<String, String> data = new HashMap<>();
        // Push type "1" carries the other party's email as a JSON string in the caregiver field.
        data.put("type", "1");
        data.put("caregiver", "{\"email\":\"carer1@example.com\"}");
        service.onMessageReceived(new RemoteMessage(data, "Caregiver", "carer1@example.com accepted your invitation"));
        NotificationManager manager = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
        // A tapped push always enters through the splash, not straight into a screen.
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        // Relaunching the splash with a live session lands on MainActivity with the sharing list
        // open.
        app.launch(SplashActivity.class, tapped);
        assertTrue(app.activity instanceof MainActivity);
        assertTrue(app.describe(), app.fragments().contains("HDSSharedListFragment"));
    }

    @Test
    public void expiredTokenEndsTheSessionAndReturnsToSignIn() throws Exception {
        App app = signedIn("exp1@example.com", "Secret123");
        // The server's sessions for this account end, so the next call made with the old token
        // fails.
        App.server.store.endSessions(account("exp1@example.com"));
        // Saving the profile is the next server call, and it meets the ended session.
        menu(app, "row_profile_LM_ID").click("btn_edit_PF_ID").click("btn_save_PF_ID");
        assertTrue(app.texts().contains("Your session has expired. Please sign in again."));
        app.click("OK");
        assertEquals("LoginActivity", app.activity.getClass().getSimpleName());
        assertTrue(app.fragments().contains("SignInFragment"));
        // After expiry the login screen keeps the account name filled in.
        assertEquals("exp1@example.com", ((EditText) app.view("txt_username_LG_ID")).getText().toString());
    }

    /** Forgets the app's static alarm helper, which else keeps an earlier test's alarm manager. */
    private static void freshNotificationHelper() throws Exception {
        java.lang.reflect.Field helper = NotificationHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        // The field is static, so null is both the target object and the new value.
        helper.set(null, null);
    }

    /**
     * Lists the alarms Robolectric records as scheduled on the application's alarm manager.
     */
    private static List<ShadowAlarmManager.ScheduledAlarm> alarms(App app) {
        return shadowOf((AlarmManager) app.activity.getApplicationContext().getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms();
    }

    @Test
    public void pushForAnotherAccountAsksToSwitchAndSwitchingClearsTheOtherUsersNotifications() throws Exception {
        // Cleared first so the helper is rebuilt in this test, against this test's alarm manager.
        freshNotificationHelper();
        App app = signedIn("switch1@example.com", "Secret123");
        // The second account exists only on the server; the app stays signed in as the first.
        signUp(app, "switch2@example.com", "Secret123", "bud", "matilda");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Map<String, String> data = new HashMap<>();
        data.put("type", "1");
        data.put("caregiver", "{\"email\":\"switch2@example.com\"}");
        service.onMessageReceived(new RemoteMessage(data, "Caregiver", "A caregiver accepted your invitation"));
        NotificationManager manager = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // The app was closed (MainActivity's onDestroy clears this flag); the tap starts it through the splash.
        com.lordalia.doc.common.GlobalSingleton.INSTANCE.setMainActivityAdded(false);
        app.launch(SplashActivity.class, shadowOf(posted.contentIntent).getSavedIntent());
        assertTrue(app.describe(), app.texts().contains("You are signed in as switch1@example.com, but this notification is for"
                + " switch2@example.com. Do you want to sign out and continue with switch2@example.com?"));
        // No, with no password remembered, leads to the sign-in screen with the last account; the tap asks again.
        app.click("No");
        assertTrue(app.describe(), app.fragments().contains("SignInFragment"));
        assertEquals("switch1@example.com", ((EditText) app.view("txt_username_LG_ID")).getText().toString());
        // Relaunching with the same tap intent must bring the switch question back.
        app.launch(SplashActivity.class, shadowOf(posted.contentIntent).getSavedIntent());
        app.click("Yes");
        assertEquals("LoginActivity", app.activity.getClass().getSimpleName());
        // Switching accounts must drop the first user's notifications and scheduled alarms.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertTrue(alarms(app).isEmpty());
        signInHere(app, "switch2@example.com", "Secret123");
    }

    /** Usage log entries the server holds, signed in or not. */
    private static int logCount() {
        // Counts the log entries sent while signed out plus those held on every account.
        int count = App.server.area(AccountApi.class).signedOutActivityLog.size();
        for (Store.Account account : App.server.store.accounts()) count += account.activityLog.size();
        return count;
    }

    @Test
    public void newerStoreVersionIsToldOnTheLoginScreenAndLandingLogReachesServer() throws Exception {
        // The count is taken first because earlier tests may already have left log entries.
        int logs = logCount();
        // With this property at "2.0" the login screen is expected to announce a newer version.
        // The finally block clears it so later tests in the same JVM do not see it.
        System.setProperty("lordalia.latest.version", "2.0");
        try {
            App app = new App().launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
            assertEquals("LoginActivity", app.activity.getClass().getSimpleName());
            assertTrue(app.texts().contains("New version available"));
            // Waits for the count to grow past the baseline, which shows the landing log was sent.
            app.until(() -> logCount() > logs);
        } finally {
            System.clearProperty("lordalia.latest.version");
        }
    }

    @Test
    public void weeklyReportPushOpensTheDashboardsWeeklyPage() throws Exception {
        App app = signedIn("week1@example.com", "Secret123");
        Map<String, String> data = new HashMap<>();
        // Push type "2" carries no other data.
        data.put("type", "2");
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(data, "Weekly report", "Your weekly report is ready"));
        NotificationManager manager = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tapped = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // The splash is built from the tapped intent only to capture the MainActivity intent it
        // starts.
        Intent main = shadowOf(Robolectric.buildActivity(SplashActivity.class, tapped).setup().get()).getNextStartedActivity();
        // The server answers the dashboard's first requests before the screen's first frame.
        org.robolectric.android.controller.ActivityController<MainActivity> screen =
                Robolectric.buildActivity(MainActivity.class, main).create().start();
        // The sleep gives the server's answers real time to arrive between start and resume.
        Thread.sleep(1000);
        // app.activity is replaced so the App helpers work on this screen.
        app.activity = screen.resume().visible().get();
        app.settle();
        // Page index 1 is expected to be the dashboard's weekly page.
        assertEquals(1, app.<android.support.v4.view.ViewPager>view("viewPager").getCurrentItem());
    }
}
