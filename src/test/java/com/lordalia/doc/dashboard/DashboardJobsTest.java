/*
 * Drives the dashboard through the real app screens against an in-process stub server. Each test
 * signs up through the UI and seeds the server store directly with samples, patient accounts,
 * caregiver relations and subscription states. It then opens the activation link, which signs in
 * and opens the main screen. Most tests seed before activate so the data is present when the
 * dashboard first loads; signUp must come first, because activate reads the activation mail it
 * causes. Tests tap views by id or visible text and check both the shown texts and the store
 * objects the app changed. leaveMainScreen resets shared statics after every test.
 */
package com.lordalia.doc.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.hds.HealthDataHelper;
import com.lordalia.doc.network.vo.HDSSharedSample;
import com.lordalia.doc.network.vo.ItemInputDataType;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.support.App;
import com.lordalia.doc.ui.activities.MainActivity;
import com.lordalia.doc.ui.activities.SplashActivity;
import com.lordalia.doc.ui.activities.StartActivity;
import com.lordalia.doc.ui.adapter.ListHealthDataCardAdapter;
import com.lordalia.doc.ui.fragment.dashboard.ChildTrendCardFragment;
import com.lordalia.doc.ui.fragment.dashboard.DashboardSlideFragment;
import com.lordalia.doc.ui.fragment.dashboard.InviteFragment;
import com.lordalia.stubserver.DashboardApi;
import com.lordalia.stubserver.Store;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The dashboard jobs after sign-in: the cards of the user's own samples and the patients
 * the user follows, editing the dashboard, the detail chart down to the device, the caregiver
 * request, the per-patient subscription and the health sync backlog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DashboardJobsTest {

    /**
     * The app's statics outlive a test here (activities are never destroyed between tests): the
     * main screen of the last test would otherwise still count as open and catch the next link,
     * and its screens would still get the events of the next test.
     */
    @After
    public void leaveMainScreen() throws ReflectiveOperationException {
        // Marks the main screen as no longer open in the singleton, which otherwise persists into
        // the next test.
        GlobalSingleton.INSTANCE.setMainActivityAdded(false);
        // EventBus keeps its default bus in a private static field. Clearing it by reflection
        // makes the next getDefault build a new bus, so screens registered during this test no
        // longer receive events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Test
    public void dashboardShowsOwnCardsAndFollowedPatients() {
        App app = signUp("dash1.t6@example.com", "Dana", "Brook");
        Store.Account me = account("dash1.t6@example.com");
        LocalDate today = LocalDate.now();
        addSample(me, "STEP", today.minusDays(1).atTime(9, 0), "4200", "steps");
        addSample(me, "STEP", today.atTime(8, 0), "1500", "steps");
        addSample(me, "STEP", today.atTime(12, 0), "2500", "steps");
        addSample(me, "HR", today.atTime(8, 5), "72", "bpm");
        // Paula invited Dana first (Dana's free patient, waiting for Dana's answer); Pete second.
        Store.Account paula = patient("paula.t6@example.com", "Paula", "Green");
        addSample(paula, "STEP", today.atTime(10, 0), "6000", "steps");
        // Relations are created with the patient first and the caregiver second. patientStatus 1
        // with status left at 0 is an invitation the caregiver has not answered. The second
        // relation has both set to 1, which is the accepted state follow() also builds.
        Store.Relation toPaula = App.server.store.newRelation(paula.id, me.id, Store.Relation.CAREGIVER);
        toPaula.patientStatus = 1;
        Store.Relation toPete = App.server.store.newRelation(patient("pete.t6@example.com", "Pete", "Hill").id,
                me.id, Store.Relation.CAREGIVER);
        toPete.patientStatus = 1;
        toPete.status = 1;
        // Seeding happens before activation so the first dashboard load already sees these samples
        // and relations.
        activate(app, "dash1.t6@example.com");

        assertTrue(app.fragments().contains("DashboardSlideFragment"));
        // The dashboard opens on its slide page; next moves on to the cards.
        app.click("btn_next_DBDF_ID");
        // Steps: 4,200 yesterday and 4,000 today; heart rate: one reading.
        assertTrue(app.texts().containsAll(List.of("30 days", "Weekly", "Steps", "4,100 steps", "Heart Rate", "72 - 72 bpm")));
        assertTrue(app.texts().containsAll(List.of("Me", "Paula", "Pete")));

        // Cells are numbered in the order the relations were created, so cell 1 is the pending
        // invitation and tapping it shows the prompt instead of data.
        app.click("cell_user_1_DB_ID");
        assertTrue(app.texts().contains("Paula Green wants to share their health data with you. Tap Continue to see it."));
        app.click("btn_continue_congra_DB_ID");
        // toPaula is the store's own object, so Continue's update on the server shows up here
        // directly as status 1.
        assertEquals(1, toPaula.status);
        assertTrue(app.texts().contains("6,000 steps"));

        app.click("Edit");
        // Remove button 2 targets the second followed patient. Confirming deletes the relation
        // from the store and the row from the screen, while the first patient stays.
        app.click("btn_removeUser_2_DB_ID");
        app.click("Remove");
        assertFalse(App.server.store.relations.contains(toPete));
        assertFalse(app.texts().contains("Pete"));
        assertTrue(app.texts().contains("Paula"));
    }

    @Test
    public void editDashboardSavesOrderAndSwitches() {
        App app = signUp("edit1.t6@example.com", "Eddie", "Stone");
        Store.Account me = account("edit1.t6@example.com");
        addSample(me, "STEP", LocalDate.now().atTime(9, 0), "3000", "steps");
        addSample(me, "HR", LocalDate.now().atTime(9, 0), "65", "bpm");
        activate(app, "edit1.t6@example.com");
        app.click("btn_next_DBDF_ID");
        // Before editing, the steps card is listed above heart rate.
        assertTrue(app.texts().indexOf("Steps") < app.texts().indexOf("Heart Rate"));

        app.click("Edit");
        // On the 30-day page (the weekly page has the same views): the first card's switch, then
        // the drag handle moves the steps card below heart rate (what ItemTouchHelper calls).
        View trendCards = trendCards(app);
        // Toggling the first card's switch (steps) is what later saves new_readings_notif as true
        // for steps.
        trendCards.findViewById(R.id.sw_notify_DB_ID).performClick();
        RecyclerView cards = trendCards.findViewById(R.id.rcvCard);
        ((ListHealthDataCardAdapter) cards.getAdapter()).onItemMove(0, 1);
        app.click("Done");

        JsonObject steps = setting(me, "STEP");
        // Saved orders are one-based strings: after the swap, steps is 2 and heart rate is 1.
        assertEquals("2", steps.get("snapshot_card_order").getAsString());
        assertTrue(steps.get("new_readings_notif").getAsBoolean());
        assertEquals("1", setting(me, "HR").get("snapshot_card_order").getAsString());

        ((MainActivity) app.activity).openDashboardScreen(null, false, false, true, null);
        app.settle();
        List<String> texts = app.texts();
        assertTrue(texts.indexOf("Heart Rate") < texts.indexOf("Steps"));
    }

    @Test
    public void healthDataDetailDownToDeviceInfo() {
        App app = signUp("detail1.t6@example.com", "Dora", "Lake");
        Store.Account me = account("detail1.t6@example.com");
        LocalDate today = LocalDate.now();
        LocalDate yesterday = today.minusDays(1);
        addSample(me, "STEP", yesterday.atTime(9, 0), "4200", "steps");
        addSample(me, "STEP", today.atTime(8, 0), "1500", "steps");
        // A view averages its days with steps: 4,100 when yesterday's 4,200 falls in its week, month
        // or year, else today's 4,000 alone (on the week's first day, the month's or the year's).
        String both = "4,100 steps", todayOnly = "4,000 steps";
        // today.with(dayOfWeek, 1) is the first day of the current week in the default locale. If
        // yesterday falls before it, yesterday is in the previous week. For example, with weeks
        // starting on Sunday and today a Sunday, the week view shows 4,000 alone.
        String week = yesterday.isBefore(today.with(WeekFields.of(Locale.getDefault()).dayOfWeek(), 1)) ? todayOnly : both;
        // Consecutive days cannot share a month across different years, so comparing months alone
        // is enough.
        String month = yesterday.getMonth() == today.getMonth() ? both : todayOnly;
        boolean sameYear = yesterday.getYear() == today.getYear();
        JsonObject watch = new JsonObject();
        watch.addProperty("name", "Galaxy Watch");
        watch.addProperty("manufacturer", "Samsung");
        // addSample returns the store's own sample object, so the device details added here are
        // served with the 2,500 reading.
        addSample(me, "STEP", today.atTime(12, 0), "2500", "steps").add("device_details", watch);
        activate(app, "detail1.t6@example.com");
        app.click("btn_next_DBDF_ID");

        clickRow(app, "Steps");
        assertTrue(app.fragments().contains("HealthDataDetailFragment"));
        // The year, by months.
        assertTrue(app.texts().containsAll(List.of("daily average", sameYear ? both : todayOnly)));
        app.click("btn_D_STD_ID");
        // The day view shows today's total (1,500 + 2,500) rather than an average.
        assertTrue(app.texts().containsAll(List.of("total", todayOnly)));
        app.click("btn_W_STD_ID");
        assertTrue(app.texts().contains(week));
        app.click("btn_prev_STD_ID");
        // Stepping back one week moves the figure off screen, and stepping forward brings it back,
        // which shows both arrows reload the chart.
        assertFalse(app.texts().contains(week));
        app.click("btn_next_STD_ID");
        assertTrue(app.texts().contains(week));
        app.click("btn_M_STD_ID");
        assertTrue(app.texts().containsAll(List.of("daily average", month)));

        // The days of this year.
        app.click("row_viewall_STD_ID");
        assertTrue(app.fragments().contains("HDSViewAllDataDaysFragment"));
        // The list shows daily totals. Yesterday's 4,200 appears only when it falls in the same
        // year as today.
        assertTrue(app.texts().contains("4,000"));
        assertEquals(sameYear, app.texts().contains("4,200"));
        clickRow(app, "4,000");
        assertTrue(app.fragments().contains("HDSViewAllDataHoursFragment"));
        // Today's hour list shows each reading separately, not summed.
        assertTrue(app.texts().containsAll(List.of("2,500", "1,500")));
        // The 2,500 reading carries the device details, so its row opens the device screen.
        clickRow(app, "2,500");
        assertTrue(app.fragments().contains("DeviceInfoDetailsFragment"));
        assertTrue(app.texts().containsAll(List.of("Galaxy Watch", "Samsung")));
    }

    @Test
    public void requestToBeACaregiverShowsOnTheDashboard() {
        App app = signUp("care1.t6@example.com", "Cara", "Wood");
        activate(app, "care1.t6@example.com");
        app.click("btn_view_invite_dashboard");
        assertTrue(app.fragments().contains("InviteFragment"));
        assertTrue(app.texts().contains("Ask someone to let you see their health data as their caregiver."));
        app.type("txt_email_SL_ID", "mum.t6@example.com");
        app.click("txt_relation_SL_ID");
        pickRelationship(app, "Parent");
        app.click("btn_action_SL_ID");

        Store.Account me = account("care1.t6@example.com");
        // The request is the relation whose member is this user. Its owner is the account for the
        // invited address, which the server holds once the invite has been sent.
        Store.Relation request = App.server.store.relations.stream()
                .filter(r -> r.member.equals(me.id)).findFirst().orElseThrow();
        assertEquals(account("mum.t6@example.com").id, request.owner);
        assertEquals("Parent", request.relationship);
        // The invitee gets a mail whose text contains the caregiver-invite marker.
        assertTrue(App.server.outbox.last("mum.t6@example.com").text.contains("inv-caregiver"));
        assertTrue(app.fragments().contains("DashboardSlideFragment"));
        assertTrue(app.texts().contains("mum.t6@example.com"));
    }

    @Test
    public void inviteRefusesAnEmptyOrMalformedEmail() {
        App app = signUp("care2.t6@example.com", "Cody", "Marsh");
        activate(app, "care2.t6@example.com");
        app.click("btn_view_invite_dashboard");
        app.click("txt_relation_SL_ID");
        pickRelationship(app, "Child");
        app.type("txt_email_SL_ID", "   ");
        // Blank input leaves the send button disabled. The click that follows still produces the
        // empty-address message.
        assertFalse(app.view("btn_action_SL_ID").isEnabled());
        app.click("btn_action_SL_ID");
        assertTrue(app.texts().contains("Please enter an email address."));
        app.click("OK");

        app.type("txt_email_SL_ID", "kid.t6@");
        app.click("btn_action_SL_ID");
        // A malformed address is reported by a toast naming it. No relation with this user as
        // member is created, and the invite screen stays open.
        assertEquals("This email address is not valid: kid.t6@", ShadowToast.getTextOfLatestToast());
        Store.Account me = account("care2.t6@example.com");
        assertTrue(App.server.store.relations.stream().noneMatch(r -> r.member.equals(me.id)));
        assertTrue(app.fragments().contains("InviteFragment"));
    }

    @Test
    public void subscriptionKeepsUnpaidPatientsLocked() {
        App app = signUp("sub1.t6@example.com", "Sam", "Reed");
        Store.Account me = account("sub1.t6@example.com");
        Store.Account free = patient("free.t6@example.com", "Fay", "Ford");
        addSample(free, "STEP", LocalDate.now().atTime(9, 0), "7000", "steps");
        follow(free, me);
        Store.Account paid = patient("paid.t6@example.com", "Pat", "Moss");
        addSample(paid, "STEP", LocalDate.now().atTime(9, 0), "8000", "steps");
        Store.Relation second = follow(paid, me);
        Store.Relation third = follow(patient("lapsed.t6@example.com", "Lee", "Dale"), me);
        // purchaseStatus 1 together with a subscription name is the lapsed case that cell 3 shows;
        // the first two relations keep the defaults.
        third.purchaseStatus = 1;
        third.subscriptionName = "Monthly dashboard";
        activate(app, "sub1.t6@example.com");
        app.click("btn_next_DBDF_ID");

        // Cell 1, the first followed patient, is free, so the data shows without a subscription.
        app.click("cell_user_1_DB_ID");
        assertTrue(app.texts().contains("7,000 steps"));

        app.click("cell_user_2_DB_ID");
        assertTrue(app.texts().contains("Subscribe to see the health data of Pat."));
        android.text.TextPaint link = new android.text.TextPaint();
        ((android.text.Spanned) ((TextView) app.view("lbl_link_term_DB_ID")).getText()).getSpans(0, 999, android.text.style.URLSpan.class)[0].updateDrawState(link);
        assertTrue(link.getColor() != ((android.graphics.drawable.ColorDrawable) app.view("view_purchase").getBackground()).getColor());
        // The monthly button does not complete a purchase here: purchaseStatus stays 0 and the
        // second patient's data stays hidden.
        app.click("btn_month_purchase_DB_ID");
        assertEquals(0, second.purchaseStatus);
        assertFalse(app.texts().contains("8,000 steps"));

        app.click("cell_user_3_DB_ID");
        assertTrue(app.texts().stream().anyMatch(t -> t.startsWith("Your subscription to this dashboard has lapsed.")));
        assertEquals("Go to store", ((TextView) app.view("btn_goto_store_DB_ID")).getText().toString());
    }

    @Test
    public void stoppedSharingPatientIsRemoved() {
        App app = signUp("gone1.t6@example.com", "Gil", "Fox");
        Store.Account me = account("gone1.t6@example.com");
        Store.Relation relation = follow(patient("gone.t6@example.com", "Gwen", "Frost"), me);
        activate(app, "gone1.t6@example.com");
        app.click("btn_next_DBDF_ID");
        // The patient stops sharing after the dashboard has loaded, so the change is only picked
        // up when the cell is tapped.
        relation.delState = 1;
        app.click("cell_user_1_DB_ID");
        assertTrue(app.texts().contains("This person no longer shares health data with you."));
        app.click("OK");
        // Confirming OK deletes the relation from the store and the row from the screen.
        assertFalse(App.server.store.relations.contains(relation));
        assertFalse(app.texts().contains("Gwen"));
    }

    @Test
    public void healthSyncSendsTheOfflineBacklog() {
        App app = signUp("sync1.t6@example.com", "Sid", "Vale");
        activate(app, "sync1.t6@example.com");
        Store.Account me = account("sync1.t6@example.com");
        ConnectivityManager connectivity = (ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Removing the active network and broadcasting the change puts the app in its offline
        // state before the reading is saved.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        networkChanged(app, false);

        // A steps reading entered while offline is held back (as ItemTypeInputFieldDialog does).
        List<HDSSharedSample> samples = new ArrayList<>();
        samples.add(HealthDataHelper.genSharedSampleData(ItemInputDataType.STEPS_COUNT, "5300", new Date(),
                RealmHelper.getHDSSampleTypeModelById("STEP")));
        RealmHelper.saveHDSData(samples);
        // The reading waits in the local database while the server still has no sample for the
        // user.
        assertEquals(1, RealmHelper.getAllHDSSharedSampleData().size());
        assertTrue(App.server.area(DashboardApi.class).samples(me).isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Restoring the saved network and broadcasting the change triggers the upload. until waits
        // for it, after which the local queue reads as null.
        networkChanged(app, true);
        app.until(() -> !App.server.area(DashboardApi.class).samples(me).isEmpty());
        assertEquals(5300.0, App.server.area(DashboardApi.class).samples(me).get(0).value, 0);
        assertNull(RealmHelper.getAllHDSSharedSampleData());

        app.click("btn_next_DBDF_ID");
        // Both the 30-day and the weekly card show it.
        assertEquals(2, app.texts().stream().filter("5,300 steps"::equals).count());
    }

    // ------------------------------------------------------------------ helpers

    private static void networkChanged(App app, boolean connected) {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The extra means "no connectivity", so it carries the inverse of connected.
        intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !connected);
        app.activity.sendBroadcast(intent);
        app.settle();
    }

    /** Picks a relationship from the invite screen's list (a popup window of its own). */
    private static void pickRelationship(App app, String relationship) {
        for (Fragment fragment : ((FragmentActivity) app.activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InviteFragment) {
                InviteFragment invite = (InviteFragment) fragment;
                // The popup item is clicked by the text's index in the fragment's own list. The
                // text must be in that list.
                invite.getRelationshipPopup().performItemClick(invite.getRelationshipList().indexOf(relationship));
            }
        }
        app.settle();
    }

    /** The 30-day cards page of the dashboard. */
    private static View trendCards(App app) {
        for (Fragment fragment : ((FragmentActivity) app.activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DashboardSlideFragment) {
                for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                    if (child instanceof ChildTrendCardFragment) {
                        // Only the first ChildTrendCardFragment under the slide fragment is
                        // returned; the weekly page's views are not searched.
                        return child.getView();
                    }
                }
            }
        }
        throw new AssertionError("no 30-day cards on " + app.describe());
    }

    /** Taps the list row (a RecyclerView child) that shows this text. */
    private static void clickRow(App app, String text) {
        View view = findText(app.activity.getWindow().getDecorView(), text);
        // Climbs from the matched text up to the view whose parent is the RecyclerView, which is
        // the row that carries the click listener.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        app.settle();
    }

    private static View findText(View view, String text) {
        // Hidden views and their subtrees are skipped, so matches on pages that are off screen are
        // ignored.
        if (!view.isShown()) return null;
        // contentEquals compares the characters, so styled text still matches a plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The user's dashboard setting of a sample type, as the server sends it at sign-in. */
    private static JsonObject setting(Store.Account user, String type) {
        for (JsonElement setting : App.server.area(DashboardApi.class).settingsJson(user)) {
            JsonObject json = setting.getAsJsonObject();
            // Settings are matched on the nested sample_type_id.unique_sample_type_id, not on a
            // top-level field.
            if (type.equals(json.getAsJsonObject("sample_type_id").get("unique_sample_type_id").getAsString())) {
                return json;
            }
        }
        throw new AssertionError("no setting for " + type);
    }

    /** Stores a sample as the app sends it; the stored copy is returned. */
    private static JsonObject addSample(Store.Account user, String type, LocalDateTime at, String value, String unit) {
        JsonObject sample = new JsonObject();
        sample.addProperty("unique_sample_type_id", type);
        // LocalDateTime.toString leaves out zero seconds, and every time here comes from
        // atTime(hour, minute). The suffix turns 09:00 into 09:00:00.
        sample.addProperty("start_datetime", at + ":00");
        sample.addProperty("end_datetime", at + ":00");
        sample.addProperty("value", value);
        sample.addProperty("unit", unit);
        // The random uuid is how the stored copy is found again among the user's samples.
        sample.addProperty("uuid", java.util.UUID.randomUUID().toString());
        sample.addProperty("source_name", "Phone");
        assertTrue(App.server.area(DashboardApi.class).addSample(user, sample));
        List<DashboardApi.Sample> stored = App.server.area(DashboardApi.class).samples(user);
        return stored.stream().filter(x -> x.data.get("uuid").equals(sample.get("uuid"))).findFirst().orElseThrow().data;
    }

    private static Store.Account account(String email) {
        return App.server.store.findAccount(email);
    }

    /** A registered patient with a name. */
    private static Store.Account patient(String email, String first, String last) {
        Store.Account patient = App.server.store.newAccount(email);
        patient.profile.addProperty("first_name", first);
        patient.profile.addProperty("last_name", last);
        patient.registered = true;
        // A patient is both registered and activated, so it stands as a complete account when a
        // relation points at it.
        patient.activated = true;
        return patient;
    }

    /** The caregiver follows the patient: both accepted. */
    private static Store.Relation follow(Store.Account patient, Store.Account caregiver) {
        Store.Relation relation = App.server.store.newRelation(patient.id, caregiver.id, Store.Relation.CAREGIVER);
        relation.patientStatus = 1;
        relation.status = 1;
        return relation;
    }

    /** Signs up through the app's screens, up to the screen asking to activate the account. */
    private static App signUp(String email, String first, String last) {
        App app = new App().launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        app.click("Sign up");
        app.type("txt_firstname_SU_ID", first).type("txt_lastname_SU_ID", last).type("txt_email_SU_ID", email)
                .type("txt_pw_SU_ID", "Secret#Pass123").type("txt_confirmPw_SU_ID", "Secret#Pass123");
        app.click("btn_next_SU_ID");
        chooseQuestion(app, "lbl_question1_SQ_ID", "What was your childhood nickname?");
        app.type("txt_anwser1_SQ_ID", "Bean");
        chooseQuestion(app, "lbl_question2_SQ_ID", "What is your favorite children's book?");
        app.type("txt_anwser2_SQ_ID", "Matilda");
        app.click("btn_signup_SQ_ID");
        // Sign-up ends once the server has mailed this address; activate later reads that same
        // mail.
        app.until(() -> App.server.outbox.last(email) != null);
        return app;
    }

    /** Opens the activation link from the outbox: the app signs in and opens the main screen. */
    private static void activate(App app, String email) {
        String link = App.server.outbox.last(email).link();
        // Launching StartActivity with the activation link's VIEW intent is what signs the app in;
        // until waits for the main screen.
        app.launch(StartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        app.until(() -> app.activity instanceof MainActivity);
    }

    /** The question row opens its list when its row is tapped (the row is the text's parent's parent). */
    private static void chooseQuestion(App app, String textId, String question) {
        ((View) app.view(textId).getParent().getParent()).performClick();
        app.settle();
        app.click(question);
    }
}
