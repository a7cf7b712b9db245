/*
 * Robolectric tests that sign a user up through the real screens, seed accounts and relations
 * straight into the stub server's store, then drive the sharing list, the provider search and the
 * caregiver invitation. Each test checks both the rows on screen and the relation fields in the
 * store. Every test begins with signUp, which starts at the splash activity, fills the form and
 * the security questions, and opens the activation link from the server's outbox to reach the
 * dashboard. Store changes made from the test thread sit in blocks synchronized on the server
 * object, because the server answers on other threads. The UI moves forward only through App's
 * click, type, until and settle.
 */
package com.lordalia.doc.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.support.App;
import com.lordalia.doc.ui.activities.SplashActivity;
import com.lordalia.doc.ui.activities.StartActivity;
import com.lordalia.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Sharing my health data: the list of providers and caregivers I share with and the
 * requests waiting, sharing with a provider, sharing with a caregiver, and the caregiver's side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SharingJobsTest {

    /**
     * Typed into both password fields of every sign-up in fillSignUp, so the password and its
     * confirmation always match.
     */
    private static final String PASSWORD = "Xk9#mvPq!rT2zw";
    /**
     * Member id of the provider relation seeded in sharingListAcceptsIgnoresAndRemoves; the list
     * shows that provider's title for it, not this id.
     */
    private static final String RIVERSIDE = "5c0000000000000000000101";

    /** A fresh process: the app's in-memory session of an earlier test is gone. */
    @Before
    public void freshProcess() {
        // The same resets the App constructor makes; the invitation test also calls this method
        // directly, between the sharer's session and the caregiver's.
        GlobalSingleton.INSTANCE.setMainActivityAdded(false);
        GlobalSingleton.INSTANCE.setLoginActivityAdded(false);
        GlobalSingleton.INSTANCE.setUserCurrent(null);
        GlobalSingleton.INSTANCE.setNewCreatedAccount(null);
        GlobalSingleton.INSTANCE.setPasswordOfNewAccount(null);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void sharingListAcceptsIgnoresAndRemoves() {
        App app = signUp("Sara", "Hunt", "sara.t7@example.com");
        Store.Account me = account("sara.t7@example.com");
        Store.Relation provider;
        Store.Relation rita;
        Store.Relation ivan;
        // The store is shared with the server's threads, so all relations are created and their
        // statuses set in one locked block, before the UI first asks for the list.
        synchronized (App.server) {
            provider = App.server.store.newRelation(me.id, RIVERSIDE, Store.Relation.PROVIDER);
            // patientStatus and status both 1 make an established member, listed under Caring
            // team; the next two relations have only status set, so they wait under Action
            // required, as the first list assertion shows.
            provider.patientStatus = 1;
            provider.status = 1;
            Store.Relation carl = App.server.store.newRelation(me.id, person("carl.t7@example.com", "Carl", "Case").id,
                    Store.Relation.CAREGIVER);
            carl.patientStatus = 1;
            carl.status = 1;
            // Two caregivers asked to see Sara's data: waiting for her answer.
            rita = App.server.store.newRelation(me.id, person("rita.t7@example.com", "Rita", "Reed").id,
                    Store.Relation.CAREGIVER);
            rita.status = 1;
            ivan = App.server.store.newRelation(me.id, person("ivan.t7@example.com", "Ivan", "Ives").id,
                    Store.Relation.CAREGIVER);
            ivan.status = 1;
        }

        app.click("Share");
        // Caring team is a header drawn only once the list has loaded, so waiting for it means the
        // server's answer is on screen.
        app.until(() -> app.texts().contains("Caring team"));
        assertTrue(app.fragments().contains("HDSSharedListFragment"));
        // Pending requests come first under their own header, above the Caring team and its
        // established members.
        assertEquals(List.of("Action required", "Rita Reed", "Ivan Ives", "Caring team", "Riverside Orthopedics", "Carl Case"),
                rowTitles(app));

        // Accept is found by text, so the first Accept met in a depth-first walk of the screen is
        // tapped, the one on the top pending row; waiting on patientStatus confirms that the
        // server stored the answer.
        app.click("Accept");
        app.until(() -> rita.patientStatus == 1);
        // The accepted caregiver leaves Action required and is listed last in the Caring team,
        // after the members that were there before.
        assertEquals(List.of("Action required", "Ivan Ives", "Caring team", "Riverside Orthopedics", "Carl Case", "Rita Reed"),
                rowTitles(app));

        // Ignoring the remaining request sets delState to 1; with no request left, the Action
        // required header disappears too.
        app.click("Ignore");
        app.until(() -> ivan.delState == 1);
        assertEquals(List.of("Caring team", "Riverside Orthopedics", "Carl Case", "Rita Reed"), rowTitles(app));

        // Deleting the provider removes its relation from the store outright, whereas removing a
        // signed-up caregiver in a later test keeps the relation with delState 1.
        swipeAndDelete(app, "Riverside Orthopedics");
        app.until(() -> !App.server.store.relations.contains(provider));
        assertEquals(List.of("Caring team", "Carl Case", "Rita Reed"), rowTitles(app));
        // Two live relations are left: the established caregiver and the accepted one; the ignored
        // request has delState 1, so it is not counted.
        assertEquals(2, App.server.store.relations.stream().filter(r -> r.owner.equals(me.id) && r.delState == 0).count());
    }

    @Test
    public void caregiverWithOnlyAFirstNameIsListedByIt() {
        // A caregiver whose last name is empty is listed by the first name alone.
        App app = signUp("Lena", "Holt", "lena.t7@example.com");
        Store.Account me = account("lena.t7@example.com");
        synchronized (App.server) {
            Store.Relation nina = App.server.store.newRelation(me.id, person("nina.t7@example.com", "Nina", "").id,
                    Store.Relation.CAREGIVER);
            nina.patientStatus = 1;
            nina.status = 1;
        }

        app.click("Share");
        app.until(() -> app.texts().contains("Caring team"));
        // The row title is exactly the first name, with no trailing space from the empty last
        // name.
        assertEquals(List.of("Caring team", "Nina"), rowTitles(app));
    }

    @Test
    public void shareWithProviderFoundBySearch() {
        App app = signUp("Paul", "Ford", "paul.t7@example.com");
        Store.Account me = account("paul.t7@example.com");
        openSharingList(app);
        add(app, "A care provider");
        assertTrue(app.fragments().contains("HDSAddProviderFragment"));

        // A query that matches nothing shows a toast and no rows; search() returns on either
        // outcome.
        search(app, "nobody like this");
        assertEquals("No provider found.", ShadowToast.getTextOfLatestToast());

        // The lower-case query still matches the provider's capitalised name.
        search(app, "patel");
        assertEquals(List.of("Dr. Ana Patel"), providerNames(app));
        // The add button on the found provider's row; the new relation holds that provider's id as
        // its member.
        app.click("btn_add_SSL_ID");
        app.until(() -> providerRelation(me) != null);
        assertEquals("5c0000000000000000000102", providerRelation(me).member);

        // Back returns to the sharing list, which reloads and lists the new provider under the
        // Caring team.
        app.back();
        app.until(() -> app.fragments().contains("HDSSharedListFragment") && app.texts().contains("Dr. Ana Patel"));
        assertEquals(List.of("Caring team", "Dr. Ana Patel"), rowTitles(app));
    }

    @Test
    public void shareWithCaregiverSendsInvitation() {
        App app = signUp("Gina", "Wolf", "gina.t7@example.com");
        Store.Account me = account("gina.t7@example.com");
        openSharingList(app);
        add(app, "A caregiver");
        shareWithCaregiver(app, "cora.t7@example.com", "Spouse");

        // The address had no account, so the server makes one that stays unregistered and mails an
        // invitation in the sharer's name.
        assertTrue(app.texts().contains("We sent an invitation to cora.t7@example.com."));
        Store.Account cora = account("cora.t7@example.com");
        assertFalse(cora.registered);
        Store.Relation relation = App.server.store.relations.stream()
                .filter(r -> r.owner.equals(me.id) && r.member.equals(cora.id)).findFirst().get();
        assertEquals("Spouse", relation.relationship);
        // patientStatus 1 with status 0: the sharer has agreed, while the invitee's answer is
        // still open.
        assertEquals(1, relation.patientStatus);
        assertEquals(0, relation.status);
        assertTrue(App.server.outbox.last("cora.t7@example.com").text.startsWith("Gina Wolf has invited you"));

        // OK closes the confirmation; back returns to the list, where the invitee is shown by
        // email because there is no name yet.
        app.click("OK").back();
        app.until(() -> app.texts().contains("cora.t7@example.com"));
        assertEquals(List.of("Caring team", "cora.t7@example.com"), rowTitles(app));
    }

    @Test
    public void invitedCaregiverAcceptsAndSeesTheSharer() {
        App hana = signUp("Hana", "Moss", "hana.t7@example.com");
        openSharingList(hana);
        add(hana, "A caregiver");
        shareWithCaregiver(hana, "bo.t7@example.com", "Child");
        Store.Account sharer = account("hana.t7@example.com");
        Store.Relation relation = App.server.store.relations.stream()
                .filter(r -> r.owner.equals(sharer.id)).findFirst().get();

        // Bo, on his own phone, opens the invitation and signs up without an activation step.
        freshProcess();
        // The mailed link is opened in StartActivity as a VIEW intent, which leads to the sign-up
        // form instead of the splash screen.
        App bo = new App().launch(StartActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse(App.server.outbox.last("bo.t7@example.com").link())));
        bo.until(() -> bo.fragments().contains("SignUpFragment"));
        // A null email leaves the address field as the form shows it; this sign-up reaches the
        // dashboard with no activation link, unlike signUp.
        fillSignUp(bo, "Bo", "Hale", null);
        bo.until(() -> bo.fragments().contains("DashboardSlideFragment") && bo.texts().contains("Hana"));
        assertTrue(account("bo.t7@example.com").registered);

        // The dashboard cell for the sharer; tapping it shows the share message before anything is
        // accepted.
        bo.click("cell_user_1_DB_ID");
        assertTrue(bo.texts().contains("Hana Moss wants to share their health data with you. Tap Continue to see it."));
        bo.click("Continue");
        // Continue accepts the share: status goes from 0 to 1, and the member stays the invited
        // account, now registered.
        bo.until(() -> relation.status == 1);
        assertTrue(bo.texts().contains("Hana"));
        assertTrue(bo.texts().contains("30 days"));
        assertEquals(account("bo.t7@example.com").id, relation.member);
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void caregiverContactMustBeAValidEmailOfSomeoneElse() {
        App app = signUp("Rae", "Lund", "rae.t7@example.com");
        openSharingList(app);
        add(app, "A caregiver");
        // Add stays disabled until a relationship is picked and a contact is typed; spaces alone
        // do not count as a contact.
        assertFalse(app.view("btnAdd").isEnabled());
        app.click("etRelationship");
        pickFromPopup(app, "Friend");
        app.type("etContact", "   ");
        assertFalse(app.view("btnAdd").isEnabled());

        // An address that fails the format check is refused on the phone, with a toast quoting it,
        // and no mail goes out.
        app.type("etContact", "bo@nowhere");
        app.click("btnAdd");
        assertEquals("This email address is not valid: bo@nowhere", ShadowToast.getTextOfLatestToast());

        // The sharer's own address in other letter case is still refused as self, and no relation
        // is created for the sharer.
        app.type("etContact", "RAE.t7@example.com");
        app.click("btnAdd");
        app.until(() -> app.texts().contains("You cannot share your health data with yourself."));
        Store.Account me = account("rae.t7@example.com");
        assertTrue(App.server.store.relations.stream().noneMatch(r -> r.owner.equals(me.id)));
        assertNull(App.server.outbox.last("bo@nowhere"));
    }

    @Test
    public void removingCaregiversKeepsItForTheSignedUpOneAndEmptiesTheList() {
        App app = signUp("Noor", "Ali", "noor.t7@example.com");
        Store.Account me = account("noor.t7@example.com");
        Store.Relation signedUp;
        Store.Relation invited;
        synchronized (App.server) {
            signedUp = App.server.store.newRelation(me.id, person("sam.t7@example.com", "Sam", "Sun").id,
                    Store.Relation.CAREGIVER);
            signedUp.patientStatus = 1;
            signedUp.status = 1;
            // invite makes an account that is not registered, so this caregiver is listed by email
            // address.
            invited = App.server.store.newRelation(me.id, App.server.store.invite("ina.t7@example.com").id,
                    Store.Relation.CAREGIVER);
            invited.patientStatus = 1;
        }
        openSharingList(app);
        // Waiting for the invited row means every row is drawn before any swipe.
        app.until(() -> app.texts().contains("ina.t7@example.com"));

        // Removing a registered caregiver keeps the relation in the store, marked with delState 1.
        swipeAndDelete(app, "Sam Sun");
        app.until(() -> signedUp.delState == 1);
        assertTrue(App.server.store.relations.contains(signedUp));
        assertEquals(List.of("Caring team", "ina.t7@example.com"), rowTitles(app));

        // Removing an invited-only caregiver deletes the relation; with no rows left, the list
        // shows its empty message instead.
        swipeAndDelete(app, "ina.t7@example.com");
        app.until(() -> !App.server.store.relations.contains(invited));
        assertTrue(app.texts().contains("You are not sharing health data yet."));
    }

    @Test
    public void providerSearchPagesOnScrollAndRefusesBlankText() {
        // seedList gives the server's provider array itself, so the thirty clinics added here must
        // be taken out in finally, or later tests would see them.
        JsonArray providers = App.server.store.seedList("providers");
        List<JsonObject> added = new java.util.ArrayList<>();
        synchronized (App.server) {
            for (int i = 1; i <= 30; i++) {
                JsonObject clinic = new JsonObject();
                // %02d pads the counter, so i = 7 gives the suffix 07 in both id and title, and
                // every id stays distinct.
                clinic.addProperty("_id", String.format("5c00000000000000000071%02d", i));
                clinic.addProperty("title", String.format("Pager Clinic %02d", i));
                clinic.addProperty("status", 1);
                clinic.addProperty("sort_order", 100 + i);
                providers.add(clinic);
                added.add(clinic);
            }
        }
        try {
            App app = signUp("Omar", "Pike", "omar.t7@example.com");
            openSharingList(app);
            add(app, "A care provider");
            // Searching with an empty field is refused by toast before any request is made.
            app.click("btn_search_SL_ID");
            assertEquals("Please enter a provider name to search for.", ShadowToast.getTextOfLatestToast());

            search(app, "pager clinic");
            RecyclerView list = app.<RecyclerView>view("recyclerView");
            // The first page holds 25 rows; scrolling to the bottom loads the other 5, and a
            // second scroll adds none, since only 30 clinics match.
            assertEquals(25, list.getAdapter().getItemCount());
            list.scrollBy(0, 100000);
            app.until(() -> list.getAdapter().getItemCount() == 30);
            list.scrollBy(0, 100000);
            // settle, not until, because nothing is expected to change; the count must stay at 30.
            app.settle();
            assertEquals(30, list.getAdapter().getItemCount());
        } finally {
            synchronized (App.server) {
                added.forEach(providers::remove);
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    /** From the dashboard: the toolbar's Share. */
    private static void openSharingList(App app) {
        app.click("Share");
        // Waits for the list fragment rather than its rows, so callers that need rows wait again.
        app.until(() -> app.fragments().contains("HDSSharedListFragment"));
    }

    /** The sharing list's Add, then the choice in its dialog. */
    private static void add(App app, String choice) {
        // Add opens a dialog; the choice is then found by its text in the dialog's own window.
        app.click("Add").click(choice);
    }

    /** Types into the search field; the search runs half a second after the last keystroke. */
    private static void search(App app, String text) {
        // Counting toasts first lets the wait tell a new toast from one shown earlier.
        int toasts = ShadowToast.shownToastCount();
        app.type("search_pro_SL_ID", text);
        // Moves the main looper 600 ms on, past the half-second delay, so the pending search
        // starts.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The wait ends on a new toast, for no match or a refusal, or on at least one shown row.
        app.until(() -> ShadowToast.shownToastCount() > toasts || !providerNames(app).isEmpty());
    }

    /**
     * Reads the name label of each row attached to the RecyclerView, so only laid-out rows count,
     * not the adapter's full total.
     */
    private static List<String> providerNames(App app) {
        RecyclerView list = app.<RecyclerView>view("recyclerView");
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(id(app, "lbl_provider_name_SSL_ID"))).getText().toString());
        }
        return names;
    }

    /** Contact, relationship from its list, Add. */
    private static void shareWithCaregiver(App app, String contact, String relationship) {
        app.type("etContact", contact);
        app.click("etRelationship");
        pickFromPopup(app, relationship);
        app.click("btnAdd");
        // The confirmation dialog's OK appears only after the server has answered the share.
        app.until(() -> app.texts().contains("OK"));
    }

    /** Taps the row with this text in the open popup list (its own window, which App does not search). */
    private static void pickFromPopup(App app, String text) {
        // WindowManagerGlobal's private window list is read by reflection, because popup windows
        // are not among the roots App searches. In each window, the first shown ListView is
        // searched, and its attached rows are matched by a text view whose id name is text.
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (Object window : (List<?>) views.get(global.getMethod("getInstance").invoke(null))) {
                ListView list = findList((View) window);
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    TextView row = list.getChildAt(i).findViewById(id(app, "text"));
                    if (row != null && text.contentEquals(row.getText())) {
                        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                        app.settle();
                        return;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Reached when no window's list shows a row with exactly this text.
        throw new AssertionError("no popup shows " + text);
    }

    /**
     * Depth-first, returning the first shown ListView, so a window holding two lists yields only
     * the first one.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The first relation with the provider role owned by this account, or null while none exists,
     * so until can poll it.
     */
    private static Store.Relation providerRelation(Store.Account owner) {
        synchronized (App.server) {
            return App.server.store.relations.stream()
                    .filter(r -> r.owner.equals(owner.id) && Store.Relation.PROVIDER.equals(r.role)).findFirst().orElse(null);
        }
    }

    /** Signs up through the screens, opens the activation link from the outbox, lands signed in. */
    private App signUp(String first, String last, String email) {
        // Sign-up starts from the splash activity's sign-up button, as a new user's would.
        App app = new App().launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        app.click("btn_signup_LD_ID");
        fillSignUp(app, first, last, email);
        // The activation mail reaches the outbox after the sign-up request; opening its link in
        // StartActivity activates the account and signs it in.
        app.until(() -> App.server.outbox.last(email) != null);
        app.launch(StartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(App.server.outbox.last(email).link())));
        app.until(() -> app.fragments().contains("DashboardSlideFragment"));
        return app;
    }

    /** The sign-up form (the account left as it is when null), the security questions, Sign up. */
    private static void fillSignUp(App app, String first, String last, String email) {
        app.type("txt_firstname_SU_ID", first).type("txt_lastname_SU_ID", last);
        if (email != null) {
            app.type("txt_email_SU_ID", email);
        }
        // btn_next_SU_ID sends the first page; the security questions page comes next.
        app.type("txt_pw_SU_ID", PASSWORD).type("txt_confirmPw_SU_ID", PASSWORD).click("btn_next_SU_ID");
        app.until(() -> app.fragments().contains("SelectSecurityQuestionsFragment"));
        // Each question label opens a list, from which the question is picked by its text.
        app.click("lbl_question1_SQ_ID").click("What was your childhood nickname?");
        app.type("txt_anwser1_SQ_ID", "Sunny");
        app.click("lbl_question2_SQ_ID").click("What is your favorite children's book?");
        app.type("txt_anwser2_SQ_ID", "Matilda");
        app.click("btn_signup_SQ_ID");
    }

    /** A registered, activated account made on the server (someone else's phone). */
    private static Store.Account person(String email, String first, String last) {
        // Made straight in the store, without the app's screens, and marked registered and
        // activated; every caller runs it inside its synchronized block on the server.
        Store.Account account = App.server.store.newAccount(email);
        account.registered = true;
        account.activated = true;
        // The sharing list titles this member from these two names, first then last.
        account.profile.addProperty("first_name", first);
        account.profile.addProperty("last_name", last);
        return account;
    }

    /**
     * Looks up under the same lock the seeding blocks take.
     */
    private static Store.Account account(String email) {
        synchronized (App.server) {
            return App.server.store.findAccount(email);
        }
    }

    /** Headers and names of the sharing list, top to bottom. */
    private static List<String> rowTitles(App app) {
        // A row takes its title from lbl_title_provider_SL_ID, or else from tv_title for headers;
        // every attached row must have one of the two.
        RecyclerView list = app.<RecyclerView>view("recyclerView");
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView title = child.findViewById(id(app, "lbl_title_provider_SL_ID"));
            if (title == null) {
                title = child.findViewById(id(app, "tv_title"));
            }
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /** Swipes the row with this name toward start (finger on the screen), then taps the Delete it uncovers. */
    private static void swipeAndDelete(App app, String name) {
        RecyclerView list = app.<RecyclerView>view("recyclerView");
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(id(app, "lbl_title_provider_SL_ID"));
            // If several rows carry the name, the last one wins.
            if (title != null && name.contentEquals(title.getText())) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull("no row " + name, row);
        // The touch lands in the row's vertical middle, 20 px inside the list's right edge, so the
        // drag runs toward the start.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 20;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 16 ms apart, 25 px each, drag the finger 250 px left; the up event ends the
        // gesture there at 200 ms.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, x - step * 25, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x - 250, y, 0));
        // Lets the swipe's settle animation finish before the positions are read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View foreground = row.findViewById(id(app, "view_foreground"));
        View background = row.findViewById(id(app, "view_background"));
        // Fully swiped means the foreground slid left by the background's whole width, within half
        // a pixel.
        assertEquals(-background.getWidth(), foreground.getTranslationX(), 0.5f);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS); // past the app's double-tap guard
        // The Delete lies on the uncovered background, so that view is clicked directly instead of
        // through App's text search.
        background.performClick();
        app.settle();
    }

    /**
     * Resolves an id name in the app's package at run time; it gives 0 for an unknown name, and
     * findViewById then finds nothing.
     */
    private static int id(App app, String name) {
        return app.activity.getResources().getIdentifier(name, "id", app.activity.getPackageName());
    }
}
