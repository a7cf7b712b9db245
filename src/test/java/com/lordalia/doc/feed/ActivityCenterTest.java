/*
 * Tests the activity-center feed through the app's screens against the stub server. signedIn adds
 * the new email to the chosen seed shares and then signs up and activates through the UI, so the
 * feed is built from those shares. Tests that alter or copy seed shares, providers or programs do
 * so before calling signedIn. tapCard finds a row by scrolling the RecyclerView and moves the
 * clocks past the tap guard before pressing a button on it. Assertions check both shown texts and
 * the server's cards, saved programs and the web view's header. backToFeed returns from the
 * program screen to the saved main activity and pulls the feed to refresh it.
 */
package com.lordalia.doc.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.doc.R;
import com.lordalia.doc.common.ConfigApi;
import com.lordalia.doc.support.App;
import com.lordalia.doc.ui.activities.CareProgramActivity;
import com.lordalia.doc.ui.activities.SplashActivity;
import com.lordalia.doc.ui.activities.StartActivity;
import com.lordalia.doc.ui.activities.WebviewActivity;
import com.lordalia.stubserver.FeedApi;
import com.lordalia.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The activity center: a new user whose email providers shared programs with signs up
 * and in, and lands on the feed built from those shares.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ActivityCenterTest {

    // seed shares: knee recovery (consent + anchor date request), heart (web, with a message),
    // knee prep stopped by its provider, knee prep
    static final String KNEE = "5c0000000000000000000a01", HEART = "5c0000000000000000000a02",
            STOPPED = "5c0000000000000000000a03", PREP = "5c0000000000000000000a04";

    @Test
    public void feedShowsSharedCardsRefreshesBadgesAndDeletesACard() throws Exception {
        String email = "feed.list@example.com";
        App app = signedIn(email, KNEE, HEART);
        Store.Account user = App.server.store.findAccount(email);
        // card() scrolls the list down to the heart card, so its row and the rows above it are
        // bound and visible to texts().
        card(app, "Healthy Heart Habits");
        assertTrue(app.texts().containsAll(Arrays.asList("Riverside Orthopedics", "Knee Replacement Recovery",
                "Riverside Orthopedics invites you to your knee recovery program.", "Dr. Ana Patel",
                "Dr. Ana Patel shared Healthy Heart Habits with you.")));
        // The server holds one card per shared program, two here.
        assertEquals(2, cards(user).size());
        // No caregiver request exists yet, so the sharing badge is hidden.
        assertFalse(app.activity.findViewById(R.id.lbl_badge_sharing_AC_ID).isShown());

        // someone asks to be the user's caregiver; pulling the feed down reloads it and its badges
        Store.Account carer = App.server.store.newAccount("feed.list.carer@example.com");
        Store.Relation request = App.server.store.newRelation(user.id, carer.id, Store.Relation.CAREGIVER);
        // status 1 makes the relation a pending caregiver request; the badge only counts it after
        // the pull reloads the feed.
        request.status = 1;
        app.pull("swiperefresh");
        assertEquals("1", app.<TextView>view("lbl_badge_sharing_AC_ID").getText().toString());

        tapCard(app, "Healthy Heart Habits", "btn_option_AC_ID");
        assertTrue(app.texts().contains("Do you want to delete this shared card?"));
        app.click("Delete");
        // Deletion is asynchronous, so the test waits for the server count to drop. The knee
        // program's card is then the only one left.
        app.until(() -> cards(user).size() == 1);
        assertEquals("5c0000000000000000000201", program(cards(user).get(0)));
        assertFalse(app.texts().contains("Healthy Heart Habits"));
        app.pull("swiperefresh");
        // Pulling again shows that the server no longer returns the deleted card.
        assertFalse(app.texts().contains("Healthy Heart Habits"));
        assertTrue(app.texts().contains("Knee Replacement Recovery"));
    }

    @Test
    public void consentsAndTheAnchorDateRequestReachTheServer() throws Exception {
        String email = "feed.consent@example.com";
        // the provider asks to move the start twelve days back, inside the program's fourteen days of exercises
        LocalDate start = LocalDate.now().minusDays(12);
        // The request is stored as MM/dd/yyyy, while the app shows the full month name. Both
        // strings come from the same start date.
        String requested = start.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        // The seed share itself is changed, so the card built at sign-in carries this requested
        // date.
        seed("shares", KNEE).getAsJsonObject("anchor_date_req").addProperty("date_req", requested);
        String shown = start.format(DateTimeFormatter.ofPattern("MMMM dd, yyyy"));
        App app = signedIn(email, KNEE);
        Store.Account user = App.server.store.findAccount(email);

        // the provider asks to view the user's health data: cancel keeps the card as it was
        tapCard(app, "Knee Replacement Recovery", "btn_action_AC_ID");
        assertTrue(app.texts().contains("Riverside Orthopedics would like to view clinical details about your health."
                + " Do you wish to authorize Riverside Orthopedics to view them?"));
        app.click("Cancel");
        // Cancel leaves followed_by_provider at 0 on the server card.
        assertEquals(0, cards(user).get(0).get("followed_by_provider").getAsInt());

        // authorizing lets the provider follow the program and opens it, which saves it
        Activity main = app.activity;
        tapCard(app, "Knee Replacement Recovery", "btn_action_AC_ID");
        app.click("Authorize");
        app.until(() -> app.activity instanceof CareProgramActivity);
        assertEquals(1, cards(user).get(0).get("followed_by_provider").getAsInt());
        backToFeed(app, main);

        // the saved card carries the provider's request to move its start date
        tapCard(app, "Knee Replacement Recovery", "btn_action_AC_ID");
        // The card's notice and the question both name the requested start date.
        assertTrue(app.texts().contains("Your provider has changed your Program start to " + shown + "."));
        assertTrue(app.texts().contains("Your provider has asked to change your Program start to " + shown + ". Do you accept this change?"));
        app.click("Yes");
        app.until(() -> app.activity instanceof CareProgramActivity);
        JsonObject saved = savedProgram(user);
        // Yes writes the requested date as anchor_date and removes the pending request from the
        // saved program.
        assertEquals(requested, saved.get("anchor_date").getAsString());
        assertFalse(saved.has("anchor_date_req"));
        backToFeed(app, main);
        assertFalse(app.texts().contains("Your provider has changed your Program start to " + shown + "."));
        // With the start moved back twelve days, the feed card reports action items for today.
        assertTrue(app.texts().contains("You have action items to take today."));
    }

    @Test
    public void rejectingTheDateRequestKeepsTheStartDate() throws Exception {
        String email = "feed.reject@example.com";
        App app = signedIn(email, KNEE);
        Store.Account user = App.server.store.findAccount(email);
        Activity main = app.activity;
        tapCard(app, "Knee Replacement Recovery", "btn_action_AC_ID");
        app.click("Authorize");
        app.until(() -> app.activity instanceof CareProgramActivity);
        backToFeed(app, main);
        // The start date is recorded before refusing, to compare after.
        String start = savedProgram(user).get("anchor_date").getAsString();

        tapCard(app, "Knee Replacement Recovery", "btn_action_AC_ID");
        app.click("No");
        app.until(() -> app.activity instanceof CareProgramActivity);
        // No keeps the old start date but still clears the request.
        assertEquals(start, savedProgram(user).get("anchor_date").getAsString());
        assertFalse(savedProgram(user).has("anchor_date_req"));
        backToFeed(app, main);
        assertTrue(app.texts().contains("You have action items to take today."));
    }

    @Test
    public void feedPagesByTenAndAGroupedCardDeletesAllItsCards() {
        // one provider shares the web program twelve times; the grouping provider (page id
        // DR_WELLSPAN) shares two native programs, whose cards merge into one
        String email = "feed.pages@example.com";
        List<JsonElement> shares = App.server.store.seedList("shares").asList();
        JsonObject heart = shares.stream().map(JsonElement::getAsJsonObject)
                .filter(share -> share.get("_id").getAsString().equals(HEART)).findFirst().get();
        List<String> ids = new ArrayList<>();
        // Twelve copies of the heart share, each with its own id, a later entry time and an empty
        // recipient list that signedIn fills with the user.
        for (int i = 10; i < 22; i++) {
            JsonObject share = heart.deepCopy();
            share.addProperty("_id", "5c00000000000000000a8f" + i);
            share.addProperty("date_entered", "2026-11-" + i + "T09:30:00.000Z");
            share.add("to", new com.google.gson.JsonArray());
            App.server.store.seedList("shares").add(share);
            ids.add(share.get("_id").getAsString());
        }
        // A copy of an existing provider under a new id and a grouping page id. Cards from its
        // shares are merged into one row.
        JsonObject provider = seed("providers", "5c0000000000000000000101").deepCopy();
        provider.addProperty("_id", "5c00000000000000000001f1");
        provider.addProperty("title", "Valley Health");
        provider.addProperty("provider_page_id", "DR_WELLSPAN");
        App.server.store.seedList("providers").add(provider);
        // Each of the two native programs is copied under the new provider, together with a share
        // pointing at the copy. Their entry times are later than the twelve web shares.
        for (String program : new String[]{"5c0000000000000000000201", "5c0000000000000000000202"}) {
            JsonObject copy = seed("care_programs", program).deepCopy();
            copy.addProperty("_id", program.replace("0000020", "00002f"));
            copy.addProperty("provider_id", "5c00000000000000000001f1");
            App.server.store.seedList("care_programs").add(copy);
            JsonObject share = new JsonObject();
            share.addProperty("_id", program.replace("0000020", "0000af"));
            share.addProperty("provider_id", "5c00000000000000000001f1");
            share.add("smartlist_id", JsonParser.parseString("[\"" + copy.get("_id").getAsString() + "\"]"));
            share.add("to", new com.google.gson.JsonArray());
            share.addProperty("date_entered", "2026-12-0" + program.charAt(program.length() - 1) + "T08:00:00.000Z");
            App.server.store.seedList("shares").add(share);
            ids.add(share.get("_id").getAsString());
        }
        App app = signedIn(email, ids.toArray(new String[0]));
        Store.Account user = App.server.store.findAccount(email);
        RecyclerView list = app.view("recyclerView");
        // the first page: the ten newest cards, the grouping provider's two shown as one row
        app.until(() -> list.getAdapter().getItemCount() == 1 + 9);
        // Merging only changes the rows; the server still holds all fourteen cards.
        assertEquals(14, cards(user).size());
        assertTrue(app.texts().contains("Knee Replacement Recovery +1"));

        // scrolling to the end asks for the next page
        while (list.getAdapter().getItemCount() < 1 + 13) {
            list.scrollBy(0, 2000);
            app.settle();
        }
        assertEquals(1 + 13, list.getAdapter().getItemCount());

        tapCard(app, "Knee Replacement Recovery +1", "btn_option_AC_ID");
        app.click("Delete");
        // Deleting the grouped row removes both of its cards, 14 to 12, leaving only the heart
        // program's cards.
        app.until(() -> cards(user).size() == 12);
        assertTrue(cards(user).stream().allMatch(card -> program(card).equals("5c0000000000000000000203")));
        // card() matches on a prefix, so the null also shows that the "+1" row is gone.
        assertEquals(null, card(app, "Knee Replacement Recovery"));
    }

    @Test
    public void programStoppedByItsProviderIsRemovedOnConfirming() {
        String email = "feed.stopped@example.com";
        App app = signedIn(email, STOPPED, HEART);
        Store.Account user = App.server.store.findAccount(email);
        tapCard(app, "Knee Surgery Preparation", "btn_action_AC_ID");
        assertTrue(app.texts().contains("This care program has been stopped by Riverside Orthopedics."));
        app.click("OK");
        // OK on a stopped program deletes its card on the server and its row on screen; the heart
        // card remains.
        app.until(() -> cards(user).size() == 1 && card(app, "Knee Surgery Preparation") == null);
        assertEquals("5c0000000000000000000203", program(cards(user).get(0)));
        assertTrue(app.texts().contains("Healthy Heart Habits"));
    }

    @Test
    public void webProgramOpensInTheWebViewWithItsAuthHeader() {
        String email = "feed.web@example.com";
        App app = signedIn(email, HEART);
        tapCard(app, "Healthy Heart Habits", "btn_action_AC_ID");
        // the provider's message comes first
        assertTrue(app.texts().containsAll(Arrays.asList("Dr. Ana Patel has sent you a care message",
                "Please read this before your next visit.")));
        app.click("Continue");

        assertTrue(app.activity instanceof WebviewActivity);
        assertTrue(app.texts().contains("Healthy Heart Habits"));
        // The URL is the configured domain plus the program's page path.
        String url = ConfigApi.DOMAIN + "dr-ana-patel/healthy-heart";
        WebView web = app.activity.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The AUTHEN-WEBVIEW header is a JSON object. Besides the account and card type, it
        // carries the share's ids and banner, and a 64-character pwd.
        JsonObject header = JsonParser.parseString(shadowOf(web).getLastAdditionalHttpHeaders().get("AUTHEN-WEBVIEW")).getAsJsonObject();
        assertEquals(email, header.get("account").getAsString());
        assertEquals(1, header.get("card_type").getAsInt());
        assertEquals(64, header.get("pwd").getAsString().length());
        JsonObject share = header.getAsJsonObject("share_info");
        assertEquals(HEART, share.get("sharing_id").getAsString());
        assertEquals("5c0000000000000000000203", share.get("smartlist_id").getAsString());
        assertEquals("5c0000000000000000000102", share.get("provider_id").getAsString());
        assertEquals("Please read this before your next visit.", share.getAsJsonObject("activity_feed_banner").get("text").getAsString());
    }

    @Test
    public void nativeProgramCardOpensTheCareProgram() {
        App app = signedIn("feed.native@example.com", PREP);
        tapCard(app, "Knee Surgery Preparation", "btn_action_AC_ID");
        app.until(() -> app.activity instanceof CareProgramActivity);
        Intent intent = app.activity.getIntent();
        // The native card opens the program by its id, with af_type 1 passed in the intent.
        assertEquals("5c0000000000000000000202", intent.getStringExtra("smartlist_id"));
        assertEquals(1, intent.getIntExtra("af_type", 0));
    }

    @Test
    public void consentForAProgramWithoutUiAttributesOpensIt() {
        // the provider asks to follow the prep program, which has no extended_ui_attributes
        JsonObject share = seed("shares", PREP).deepCopy();
        // A copy of the prep share with a new id, dashboard_enroll set and an empty recipient
        // list, so authorizing is tested on a program without extended_ui_attributes.
        share.addProperty("_id", "5c0000000000000000000a05");
        share.addProperty("dashboard_enroll", true);
        share.add("to", new com.google.gson.JsonArray());
        App.server.store.seedList("shares").add(share);
        App app = signedIn("feed.plain@example.com", "5c0000000000000000000a05");
        tapCard(app, "Knee Surgery Preparation", "btn_action_AC_ID");
        app.click("Authorize");
        app.until(() -> app.activity instanceof CareProgramActivity);
    }

    @Test
    public void aPastDayLeftUndoneShowsTheMissedText() throws Exception {
        String email = "feed.missed@example.com";
        App app = signedIn(email, PREP);
        Store.Account user = App.server.store.findAccount(email);
        Activity main = app.activity;
        // opening the program saves it, started today; its provider moves its start five days back
        tapCard(app, "Knee Surgery Preparation", "btn_action_AC_ID");
        app.until(() -> app.activity instanceof CareProgramActivity);
        // The store's saved program is changed directly, moving its start five days back without
        // going through the app.
        App.server.store.savedPrograms.stream().filter(p -> p.userId.equals(user.id)).findFirst().get().data
                .addProperty("anchor_date", LocalDate.now().minusDays(5).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
        backToFeed(app, main);
        // After the refresh, a past day with undone items turns the card's text into the missed
        // message.
        assertTrue(app.texts().contains("You missed an action item today."));
        assertFalse(app.texts().contains("You have action items to take today."));
    }

    // ------------------------------------------------------------------ helpers

    /** The provider shares these seed shares with the email (outside the app); the user signs up, activates and signs in. */
    private static App signedIn(String email, String... shares) {
        for (JsonElement share : App.server.store.seedList("shares")) {
            JsonObject json = share.getAsJsonObject();
            // Only seeds whose id was passed get the email added to their "to" list. These are the
            // store's own objects, so the change lasts for later tests in the same process.
            if (Arrays.asList(shares).contains(json.get("_id").getAsString())) {
                json.getAsJsonArray("to").add(email);
            }
        }
        String password = "Knee-Recovery-2026";
        App app = new App().launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        app.click("btn_signup_LD_ID");
        app.type("txt_firstname_SU_ID", "Alex");
        app.type("txt_lastname_SU_ID", "Rivera");
        app.type("txt_email_SU_ID", email);
        app.type("txt_pw_SU_ID", password);
        app.type("txt_confirmPw_SU_ID", password);
        app.click("btn_next_SU_ID");
        // a tap on the question row reaches the row's inner view, which opens the picker
        ((ViewGroup) app.view("row_question1_SQ_ID")).getChildAt(0).performClick();
        app.settle().click("What was your childhood nickname?");
        app.type("txt_anwser1_SQ_ID", "Lexi");
        ((ViewGroup) app.view("row_question2_SQ_ID")).getChildAt(0).performClick();
        app.settle().click("What was the make of your first car?");
        app.type("txt_anwser2_SQ_ID", "Volvo");
        app.click("btn_signup_SQ_ID");
        // Sign-up ends with the activation mail; opening its link signs in, and until waits for
        // the feed fragment.
        app.until(() -> App.server.outbox.last(email) != null);
        app.launch(StartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(App.server.outbox.last(email).link())));
        app.until(() -> app.fragments().contains("ActivityCenterFragment"));
        return app;
    }

    /** App keeps no back stack: the program screen, left, uncovers the main screen, whose feed is pulled. */
    private static void backToFeed(App app, Activity main) throws Exception {
        // The program screen must finish on back. The helper's current activity is then set back
        // to main, because the helper keeps no back stack.
        app.back();
        assertTrue(app.activity.isFinishing());
        app.activity = main;
        app.pull("swiperefresh");
    }

    /** The user's saved program as the server gives it to the app. */
    private static JsonObject savedProgram(Store.Account user) {
        FeedApi feed = App.server.area(FeedApi.class);
        for (Store.SavedProgram program : App.server.store.savedPrograms) {
            if (program.userId.equals(user.id)) {
                return feed.savedProgramJson(user, program);
            }
        }
        // Gives null when the user has no saved program.
        return null;
    }

    private static JsonObject seed(String list, String id) {
        for (JsonElement item : App.server.store.seedList(list)) {
            if (item.getAsJsonObject().get("_id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> cards(Store.Account user) {
        return App.server.area(FeedApi.class).cards(user);
    }

    /** The program of a shared card. */
    private static String program(JsonObject card) {
        // Server cards carry smartlist_id as objects rather than plain ids, so the program id is
        // read from the first object's _id.
        return card.getAsJsonArray("smartlist_id").get(0).getAsJsonObject().get("_id").getAsString();
    }

    /** Taps a button of the card showing this program once it is listed, past the double-tap guard. */
    private static void tapCard(App app, String program, String button) {
        app.until(() -> card(app, program) != null);
        // Both clocks move forward 1.5 s before the tap, so the button's guard against double taps
        // does not swallow it.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1500);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        card(app, program).findViewById(app.activity.getResources().getIdentifier(button, "id", app.activity.getPackageName())).performClick();
        app.settle();
    }

    /** The row of the feed showing this program (the list scrolled to it), or null. */
    private static View card(App app, String program) {
        RecyclerView list = app.view("recyclerView");
        // Position 0 is skipped; program rows start at position 1.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling and idling the looper binds the row; the holder can still be null if the
            // row is not laid out.
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView name = holder == null ? null : holder.itemView.findViewById(R.id.lbl_cp_name_AC_ID);
            // Matching on a prefix lets a grouped row such as "name +1" be found by its program
            // name.
            if (name != null && name.getText().toString().startsWith(program)) {
                return holder.itemView;
            }
        }
        return null;
    }
}
