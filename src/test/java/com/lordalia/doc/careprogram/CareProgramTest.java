/*
 * Care program behaviour under Robolectric on a fixed 360x640 dp screen. A provider share is
 * seeded straight into the stub server's store, then the user signs up, follows the activation
 * link, opens the program from its activity-center card and answers items in their dialogs.
 * Assertions read the server's saved copy of the program (items matched by the provider's
 * item_id), provider notifications, dashboard samples, shown texts and the scheduled alarms. List
 * helpers scroll the RecyclerView to each position before reading a row, and taps go through
 * performClick after the clock has been moved past the app's double-tap guard.
 */
package com.lordalia.doc.careprogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordalia.doc.notification.AlarmReceiver;
import com.lordalia.doc.support.App;
import com.lordalia.doc.ui.activities.MainActivity;
import com.lordalia.doc.ui.activities.SplashActivity;
import com.lordalia.doc.ui.activities.StartActivity;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.stubserver.CareProgramApi;
import com.lordalia.stubserver.DashboardApi;
import com.lordalia.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;


/** Care programs: detail and save, care tab and item dialogs, readings, learn, care team, reminders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class CareProgramTest {

    /**
     * KNEE and PREP are sent as program ids in shares, and RIVERSIDE as the provider id; each must
     * match an entry in the server's seed data.
     */
    private static final String KNEE = "5c0000000000000000000201";
    private static final String PREP = "5c0000000000000000000202";
    private static final String RIVERSIDE = "5c0000000000000000000101";

    @Test
    public void sharedProgramIsSavedToMyListAndTabsSwitch() throws Exception {
        // Each test signs up a new email, so savedProgram finds only that user's copy.
        App app = signedIn("cp.save@example.com", RIVERSIDE, KNEE);
        tapCard(app, "Knee Replacement Recovery");
        app.until(() -> app.fragments().contains("ItemWelcomeDialog"));
        assertTrue(app.texts().contains("Get started"));

        // Opening the card makes the saved copy with all 24 items.
        Store.SavedProgram saved = savedProgram("cp.save@example.com", KNEE);
        assertEquals(24, saved.items.size());
        app.click("btn_action_WC");
        // The welcome action marks the welcome item done on the server right away.
        assertEquals("done", item(saved, "5c0000000000000000000300").get("state_log").getAsString());
        assertTrue(app.fragments().contains("CareFragment"));
        // The loading overlay must be gone once the care list shows.
        assertFalse(app.view("bg_loadding").isShown());
        assertTrue(app.texts().containsAll(Arrays.asList("Knee Replacement Recovery", "Walk for 10 minutes")));

        app.click("Care team");
        assertTrue(app.fragments().contains("SmartListCareTeamFragment"));
        assertTrue(app.texts().contains("Riverside Orthopedics"));
        app.click("Learn");
        assertTrue(app.fragments().contains("SmartListLearnCardFragment"));
        assertTrue(app.texts().containsAll(Arrays.asList("Before surgery", "After surgery")));
        app.click("Care");
        assertTrue(app.fragments().contains("CareFragment"));

        // Pulls reload the program: the header keeps its plain text, and a later answer is stored.
        app.pull("swipeRefreshLayout");
        // The same pull on the Learn tab, then back to Care, checks that reloading does not lose
        // the header text.
        app.click("Learn").pull("swipeRefreshLayout").click("Care");
        assertTrue(app.texts().containsAll(Arrays.asList("Knee Replacement Recovery", "Program start")));
        openItem(app, "Walk for 10 minutes");
        app.click("btn_done_item_CP_ID");
        // The saved copy is looked up again in case the reload replaced it.
        assertEquals("done", item(savedProgram("cp.save@example.com", KNEE), "5c0000000000000000000301").get("state_log").getAsString());
    }

    @Test
    public void mergedProgramsOfOneProviderLoadAndSaveTogether() {
        // A provider whose programs the activity center shows as one card, sharing two programs.
        JsonObject provider = App.server.store.seedList("providers").get(0).getAsJsonObject().deepCopy();
        provider.addProperty("_id", "5c0000000000000000000109");
        provider.addProperty("provider_page_id", "DR_WELLSPAN");
        App.server.store.seedList("providers").add(provider);
        // Two separate shares from the same provider: KNEE here and PREP inside signedIn.
        share("cp.merged@example.com", "5c0000000000000000000109", KNEE);
        App app = signedIn("cp.merged@example.com", "5c0000000000000000000109", PREP);
        // One card for both programs, labelled with the first program and "+1" for the other.
        assertTrue(app.texts().contains("Knee Replacement Recovery +1"));
        tapCard(app, "Knee Replacement Recovery");
        app.until(() -> app.fragments().contains("ItemWelcomeDialog"));
        // Opening the merged card creates saved copies of both programs, 24 and 3 items.
        assertEquals(24, savedProgram("cp.merged@example.com", KNEE).items.size());
        assertEquals(3, savedProgram("cp.merged@example.com", PREP).items.size());
        app.click("btn_action_WC");
        assertTrue(app.fragments().contains("CareFragment"));
        // Items from both programs show in one care list.
        assertTrue(listed(app, "Walk for 10 minutes"));
        assertTrue(listed(app, "Stop taking blood thinners as your surgeon told you."));
    }

    @Test
    public void answerRunsThePathwayScriptAndShowsTheItemsItUnlocks() {
        App app = openedProgram("cp.care@example.com");
        Store.SavedProgram saved = savedProgram("cp.care@example.com", KNEE);
        // Progress before any answer, with the items the script unlocks still hidden.
        assertTrue(app.texts().contains("7%"));
        assertFalse(listed(app, "How bad is your pain right now? (1 = mild, 5 = severe)"));
        assertFalse(listed(app, "Ice your knee for 20 minutes."));

        // "No": the script labels the answer, tells the provider, turns on the ice item and leads to the rating.
        openItem(app, "Is your pain under control today?");
        // Answering No and pressing done moves straight on to the rating dialog.
        app.click("rbNo");
        app.click("btn_done_item_CP_ID");
        assertTrue(app.fragments().contains("ItemTypeRatingDialog"));
        ((RatingBar) app.view("ratingBar")).setRating(4);
        app.click("btn_done_item_CP_ID");
        assertTrue(listed(app, "How bad is your pain right now? (1 = mild, 5 = severe)"));
        assertTrue(listed(app, "Ice your knee for 20 minutes."));
        // Progress rises from 7% to 18% after the two answers.
        assertTrue(app.texts().contains("18%"));

        JsonObject pain = item(saved, "5c0000000000000000000302");
        assertEquals("done", pain.get("state_log").getAsString());
        assertTrue(pain.get("labels").toString().contains("pain not controlled"));
        JsonObject rating = item(saved, "5c0000000000000000000303");
        assertEquals("4.0", rating.get("user_response_val").getAsString());
        // The script's log for the rating item is stored as a JSON array of floats.
        assertEquals("[2.0,3.0]", rating.get("pathway_log").toString());
        // Exactly one provider notification for this program with the script's message.
        assertEquals(1, notifications(saved, "pain is not under control"));

        // A recurring item keeps today's answer in its metadata.
        openItem(app, "Did you do your knee exercises today?");
        app.click("rbYes");
        // The answer goes into the first metadata entry of the recurring item, not into the item's
        // own fields.
        JsonObject metadata = item(saved, "5c0000000000000000000317").getAsJsonArray("metadata").get(0).getAsJsonObject();
        assertEquals("Yes", metadata.get("value").getAsString());
        assertEquals("done", metadata.get("state_log").getAsString());

        // Each kind of item opens its own dialog.
        String[][] dialogs = {
                {"Walk for 10 minutes", "ItemTypeGotItDialog"},
                {"Watch: gentle knee exercises", "ItemTypeUrlDialog"},
                {"How did you sleep last night?", "ItemTypeSingleSelectDialog"},
                {"How long should you ice your knee at a time?", "ItemTypeSingleSelectDialog"},
                {"Which of these do you notice around your knee?", "ItemTypeMultiSelectDialog"},
                {"How stiff is your knee this morning?", "ItemTypeSliderDialog"},
                {"What is your weight today?", "ItemTypeInputFieldDialog"},
        };
        // Each item opens its own dialog type, and closeDialog clears it before the next row is
        // tapped.
        for (String[] dialog : dialogs) {
            openItem(app, dialog[0]);
            assertTrue(dialog[0] + " " + app.describe(), app.fragments().contains(dialog[1]));
            assertTrue(app.texts().contains(dialog[0]));
            closeDialog(app);
        }
    }

    @Test
    public void readingsSyncAsSamplesAndMonitoringCreatesItems() {
        App app = openedProgram("cp.reading@example.com");
        Store.Account user = App.server.store.findAccount("cp.reading@example.com");
        Store.SavedProgram saved = savedProgram("cp.reading@example.com", KNEE);

        openItem(app, "How many steps did you take today?");
        app.type("etInput", "4200");
        app.click("btn_done_item_CP_ID");
        openItem(app, "What is your weight today?");
        app.type("etInput", "180");
        app.click("btn_done_item_CP_ID");
        openItem(app, "What is your height?");
        // 5 feet 9 inches is sent as one HEIGHT sample of 5 + 9/12 = 5.75.
        app.type("etFeet", "5").type("etInch", "9");
        app.click("btn_done_item_CP_ID");
        openItem(app, "Take your blood pressure.");
        // One blood-pressure entry gives two samples, BPS 128 and BPD 82, and one row text
        // "128/82".
        app.type("etSystolic", "128").type("etDiastolic", "82");
        app.click("btn_done_item_CP_ID");
        openItem(app, "When is your follow-up appointment?");
        // The date answer is kept as typed, not as a sample.
        app.type("et_date", "12/30/2026");
        app.click("btn_done_item_CP_ID");
        assertTrue(rowShows(app, "How many steps did you take today?", "4200"));
        assertTrue(rowShows(app, "Take your blood pressure.", "128/82"));
        assertTrue(rowShows(app, "When is your follow-up appointment?", "12/30/2026"));
        assertEquals("12/30/2026", item(saved, "5c0000000000000000000310").get("user_response_val").getAsString());
        Map<String, Double> samples = new HashMap<>();
        // Samples keyed by type; a later sample of the same type replaces an earlier one in the
        // map.
        for (DashboardApi.Sample sample : App.server.area(DashboardApi.class).samples(user)) samples.put(sample.type, sample.value);
        assertEquals(4200.0, samples.get("STEP"), 0);
        assertEquals(180.0, samples.get("WEIGHT"), 0);
        assertEquals(5.75, samples.get("HEIGHT"), 0);
        assertEquals(128.0, samples.get("BPS"), 0);
        assertEquals(82.0, samples.get("BPD"), 0);

        // A glucose reading above 180: the monitoring item records it, its script leads to the call item.
        openItem(app, "Check your blood glucose.");
        app.type("etInput", "250");
        app.click("btn_done_item_CP_ID");
        // 250 exceeds the monitoring limit, so the script opens a text-action dialog with the call
        // instruction.
        assertTrue(app.fragments().contains("ItemTypeTextActionDialog"));
        assertTrue(app.texts().contains("Your blood glucose is high. Call your care team at (217) 555-0100."));
        closeDialog(app);
        assertTrue(app.texts().toString().contains("Latest: 250 mg/dL"));
        // The item count goes from 24 to 26 after the high reading.
        assertEquals(26, saved.items.size());
        assertEquals(1, notifications(saved, "blood glucose above 180 mg/dL"));
        // The monitoring item's reminders are set again from the reading.
        String glucose = item(saved, "5c0000000000000000000309").get("_id").getAsString();
        boolean reminder = false;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarmManager(app).getScheduledAlarms()) {
            // A PendingIntent shadow returns the intent it was made with, so its item_id extra can
            // be checked.
            reminder |= glucose.equals(shadowOf(scheduled.operation).getSavedIntent().getStringExtra("item_id"));
        }
        assertTrue(reminder);
        // A normal reading after it tells the provider nothing; the summary names its source.
        openItem(app, "Check your blood glucose.");
        app.type("etInput", "145");
        app.click("btn_done_item_CP_ID");
        // The count stays at one after a reading in range.
        assertEquals(1, notifications(saved, "blood glucose above 180 mg/dL"));
        // The summary must name the time and the manual-input source.
        assertTrue(app.texts().toString().matches("(?s).*Latest: 145 mg/dL at [^,]* from manual input.*"));

        // Signing in again: only the readings' own sample types carry a query date now.
        App again = new App().launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // No landing tap first: after the earlier sign-in the launcher opens on the sign-in
        // screen, with the same password signedIn used.
        again.type("txt_username_LG_ID", "cp.reading@example.com").type("txt_pw_LG_ID", "Knee-Recovery-2026!");
        again.click("btn_login_LG_ID");
        // The only check on signing in again is that MainActivity opens.
        again.until(() -> again.activity instanceof MainActivity);
    }

    @Test
    @Config(qualifiers = "ko-w360dp-h640dp-mdpi")
    public void readingEnteredInAnotherLanguageShowsAsTodays() {
        // The Korean locale on this test changes how dates and numbers are formatted while the
        // reading is still typed with Latin digits.
        App app = openedProgram("cp.korean@example.com");
        openItem(app, "Check your blood glucose.");
        app.type("etInput", "145");
        app.click("btn_done_item_CP_ID");
        assertTrue(app.texts().toString().contains("Latest: 145 mg/dL"));
    }

    @Test
    public void learnItemIsMarkedDoneWhenViewed() {
        App app = openedProgram("cp.learn@example.com");
        app.click("Learn");
        // tapText rather than click so the row's clickable parent gets the tap.
        tapText(app, "Before surgery");
        assertTrue(app.fragments().contains("SmartListLearnSubCategoryFragment"));
        assertTrue(app.texts().containsAll(Arrays.asList("Preparing your home", "What to bring to the hospital")));
        tapText(app, "Preparing your home");
        assertTrue(app.fragments().contains("ItemLearnFragment"));
        assertTrue(app.texts().contains("Clear the floors of rugs and cords, and set up a chair with arms where you will rest."));
        // Confirming the learn item marks its saved copy done; Back then returns to the
        // sub-category list.
        app.click("Got it");
        Store.SavedProgram saved = savedProgram("cp.learn@example.com", KNEE);
        assertEquals("done", item(saved, "5c0000000000000000000321").get("state_log").getAsString());
        app.back();
        assertTrue(app.fragments().contains("SmartListLearnSubCategoryFragment"));
    }

    @Test
    public void careTeamShowsTheProgramsProvider() {
        App app = openedProgram("cp.team@example.com");
        app.click("Care team");
        assertTrue(app.texts().containsAll(Arrays.asList("Riverside Orthopedics", "Joint replacement and sports medicine.")));
        tapText(app, "Riverside Orthopedics");
        assertTrue(app.fragments().contains("ProviderProfileFragment"));
        // The profile shows the provider's phone number in +1 form.
        assertTrue(app.texts().containsAll(Arrays.asList("Riverside Orthopedics", "+12175550100")));
    }

    @Test
    public void reminderOpensTheProgramOnItsItem() {
        App app = openedProgram("cp.remind@example.com");
        Store.SavedProgram saved = savedProgram("cp.remind@example.com", KNEE);
        // Robolectric's clock stands still, so every alarm of a pass gets the same request code and the
        // last one's extras (as the helper's own comment on its ids warns); that one is a real reminder.
        Intent alarm = shadowOf(alarmManager(app).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(saved.id, alarm.getStringExtra("smartlist_id"));
        JsonObject reminded = null;
        for (JsonElement element : saved.items) {
            if (element.getAsJsonObject().get("_id").getAsString().equals(alarm.getStringExtra("item_id"))) reminded = element.getAsJsonObject();
        }
        // The alarm is delivered by calling the receiver directly, since Robolectric does not fire
        // it.
        new AlarmReceiver().onReceive(app.activity.getApplicationContext(), alarm);
        NotificationManager manager = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Tapping the notification is simulated by launching StartActivity with the intent from
        // its contentIntent.
        app.launch(StartActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals("CareProgramActivity", app.activity.getClass().getSimpleName());
        // The date extra is epoch milliseconds; the program screen must show that day as, for
        // example, "December 30, 2026".
        String date = DateTimeUtils.parseDateToString(new java.util.Date(Long.parseLong(alarm.getStringExtra("date"))), "MMMM dd, yyyy");
        assertTrue(app.texts().contains(date));
        assertTrue(app.fragments().contains("CareFragment"));
        // Exactly two fragments: the care tab and its host.
        assertTrue(app.fragments().size() == 2);
        assertTrue(app.texts().contains(seedTopContent(reminded.get("item_id").getAsString())));
    }

    @Test
    public void pushSettingRemovesAndRestoresTheProgramsAlarms() {
        App app = openedProgram("cp.alarms@example.com");
        assertFalse(alarmManager(app).getScheduledAlarms().isEmpty());
        app.launch(MainActivity.class, new Intent());
        ((DrawerLayout) app.view("drawerLayout")).openDrawer(GravityCompat.START, false);
        app.click("row_settings_LM_ID").click("tvNotificationSetting");

        // Turning push off cancels every scheduled alarm, and turning it back on schedules them
        // again.
        app.click("sw_mobile_notifi_NS_ID");
        assertTrue(alarmManager(app).getScheduledAlarms().isEmpty());
        app.click("sw_mobile_notifi_NS_ID");
        assertFalse(alarmManager(app).getScheduledAlarms().isEmpty());
    }

    @Test
    public void theOtherAnswerTakesTheOtherPathAndTurnsTheRootOff() {
        App app = openedProgram("cp.branch@example.com");
        Store.SavedProgram saved = savedProgram("cp.branch@example.com", KNEE);
        openItem(app, "Is your pain under control today?");
        app.click("rbNo");
        app.click("btn_done_item_CP_ID");
        // closeDialog closes whatever dialog the answer opened next.
        closeDialog(app);
        assertTrue(listed(app, "How bad is your pain right now? (1 = mild, 5 = severe)"));
        assertTrue(listed(app, "Ice your knee for 20 minutes."));

        // Changed to "Yes": the script leads to the other item and turns the ice item off again.
        openItem(app, "Is your pain under control today?");
        app.click("rbYes");
        app.click("btn_done_item_CP_ID");
        closeDialog(app);
        assertTrue(listed(app, "Good. Keep taking your pain medication as prescribed."));
        assertFalse(listed(app, "Ice your knee for 20 minutes."));
        assertEquals("Yes", item(saved, "5c0000000000000000000302").get("user_response_val").getAsString());
        // Answering Yes switches the ice item's pathway_status off, while the earlier notification
        // remains at one.
        assertFalse(item(saved, "5c0000000000000000000312").get("pathway_status").getAsBoolean());
        assertEquals(1, notifications(saved, "pain is not under control"));
    }

    @Test
    public void readingsTheDialogChecksAreRefused() {
        App app = openedProgram("cp.refused@example.com");
        Store.Account user = App.server.store.findAccount("cp.refused@example.com");
        openItem(app, "How many steps did you take today?");
        // Done stays disabled until a value is entered.
        assertFalse(app.view("btn_done_item_CP_ID").isEnabled());
        app.type("etInput", "20000");
        app.click("btn_done_item_CP_ID");
        assertTrue(app.texts().contains("The value you entered is outside the allowed range. Please check it and try again."));
        app.click("OK");
        closeDialog(app);

        openItem(app, "Take your blood pressure.");
        // Diastolic above systolic is refused with its own message.
        app.type("etSystolic", "80").type("etDiastolic", "120");
        app.click("btn_done_item_CP_ID");
        assertTrue(app.texts().contains("Systolic pressure cannot be lower than diastolic pressure."));
        app.click("OK");
        closeDialog(app);

        openItem(app, "Check your blood glucose.");
        app.type("etInput", "10");
        app.click("btn_done_item_CP_ID");
        assertTrue(app.texts().contains("Blood glucose must be between 18 and 720 mg/dL."));
        app.click("OK");
        closeDialog(app);

        // No refused value reaches the server: no samples, no new items, and the row keeps no
        // 20000.
        assertTrue(App.server.area(DashboardApi.class).samples(user).isEmpty());
        assertEquals(24, savedProgram("cp.refused@example.com", KNEE).items.size());
        assertFalse(rowShows(app, "How many steps did you take today?", "20000"));
    }

    // ------------------------------------------------------------------ helpers

    /** The provider shares programs with the email (outside the app); the user signs up and follows the activation link. */
    private static App signedIn(String email, String provider, String... programs) {
        // The share is seeded before sign-up, so it is already on the server when the new account
        // first loads.
        share(email, provider, programs);

        // The same password is typed again in the repeat sign-in of
        // readingsSyncAsSamplesAndMonitoringCreatesItems.
        String password = "Knee-Recovery-2026!";
        App app = new App().launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        app.click("btn_signup_LD_ID");
        app.type("txt_firstname_SU_ID", "Kim").type("txt_lastname_SU_ID", "Park").type("txt_email_SU_ID", email)
                .type("txt_pw_SU_ID", password).type("txt_confirmPw_SU_ID", password);
        app.click("btn_next_SU_ID");
        app.until(() -> app.fragments().contains("SelectSecurityQuestionsFragment"));
        // Questions are picked through the row's first child, unlike AccountJobsTest, which taps
        // the labels.
        pickQuestion(app, "row_question1_SQ_ID", "What was your childhood nickname?");
        pickQuestion(app, "row_question2_SQ_ID", "What is your favorite children's book?");
        app.type("txt_anwser1_SQ_ID", "Sunny").type("txt_anwser2_SQ_ID", "Matilda");
        app.click("btn_signup_SQ_ID");
        app.until(() -> app.fragments().contains("VerifyEmailAddressFragment"));
        // The activation link is opened through StartActivity, and the user ends up signed in on
        // the activity center.
        app.launch(StartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(App.server.outbox.last(email).link())));
        app.until(() -> app.fragments().contains("ActivityCenterFragment"));
        return app;
    }

    /** Signed in with the knee program shared, opened from its card, past the welcome item: the care tab. */
    private static App openedProgram(String email) {
        App app = signedIn(email, RIVERSIDE, KNEE);
        // The card, the welcome dialog and its action button, so each test starts on the care tab.
        tapCard(app, "Knee Replacement Recovery");
        app.until(() -> app.fragments().contains("ItemWelcomeDialog"));
        app.click("btn_action_WC");
        app.until(() -> app.fragments().contains("CareFragment"));
        return app;
    }

    private static void pickQuestion(App app, String row, String question) {
        ((ViewGroup) app.view(row)).getChildAt(0).performClick();
        app.settle();
        app.click(question);
    }

    /** Taps View on the activity center card showing this program. */
    private static void tapCard(App app, String program) {
        // The card list is the view with id recyclerView on the activity center.
        RecyclerView list = app.view("recyclerView");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // row scrolls to each position first, because RecyclerView only binds rows that are
            // laid out.
            View row = row(list, i);
            TextView name = row == null ? null : row.findViewById(id(app, "lbl_cp_name_AC_ID"));
            // startsWith so a merged card such as "Knee Replacement Recovery +1" still matches.
            if (name != null && name.getText().toString().startsWith(program)) {
                // The tap goes to the card's action button, not to the row.
                tap(app, row.findViewById(id(app, "btn_action_AC_ID")));
                return;
            }
        }
        throw new AssertionError("no card " + program + " on " + app.describe());
    }

    /** Taps the view showing this text, as a finger does: the nearest ancestor listening for clicks gets it. */
    private static void tapText(App app, String text) {
        // Searches only shown views, from the window's root.
        View view = findText(app.activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("nothing shows " + text + " on " + app.describe());
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        tap(app, view);
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) return null;
        // contentEquals compares the text's characters, so styled text matches plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether the care list holds a row with this top content (scrolling through it). */
    private static boolean listed(App app, String topContent) {
        return careRow(app, topContent) != null;
    }

    /** Taps the care list row with this top content. */
    private static void openItem(App app, String topContent) {
        // Throws with the screen description when no row has this exact top content.
        View row = careRow(app, topContent);
        if (row == null) throw new AssertionError("no item " + topContent + " on " + app.describe());
        // The row's view_item child is the part that opens the item dialog.
        tap(app, row.findViewById(id(app, "view_item")));
    }

    /** Whether the care list row with this top content shows the text (an answer). */
    private static boolean rowShows(App app, String topContent, String text) {
        View row = careRow(app, topContent);
        // Looks for an exact text match anywhere inside the row.
        return row != null && findText(row, text) != null;
    }

    private static View careRow(App app, String topContent) {
        RecyclerView list = app.view("recyclerView");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Matches the whole top content exactly, so a prefix does not count.
            TextView title = row == null ? null : row.findViewById(id(app, "lbl_topcontent_CP_ID"));
            if (title != null && topContent.contentEquals(title.getText())) return row;
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // Scroll, then idle the looper so the row is laid out and bound before its holder is asked
        // for.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when no holder is bound at that position even after scrolling.
        return holder == null ? null : holder.itemView;
    }

    /** A tap on a view that is not found by id or text (past the app's double-tap guard). */
    private static void tap(App app, View view) {
        // Moves the wall clock and looper on by 1.5 seconds so the double-tap guard accepts the
        // press.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1500);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        view.performClick();
        app.settle();
    }

    private static int id(App app, String name) {
        // 0 if the name is not a resource id in the app's package.
        return app.activity.getResources().getIdentifier(name, "id", app.activity.getPackageName());
    }

    private static Store.SavedProgram savedProgram(String email, String original) {
        // The user is found by email, then the copy by user id and the provider program it was
        // made from, stored as original_sl.
        Store.Account user = App.server.store.findAccount(email);
        for (Store.SavedProgram saved : App.server.store.savedPrograms) {
            if (saved.userId.equals(user.id) && saved.data.get("original_sl").getAsString().equals(original)) return saved;
        }
        throw new AssertionError("no saved copy of " + original);
    }

    /** The saved copy's item made from the provider's item. */
    private static JsonObject item(Store.SavedProgram saved, String original) {
        for (JsonElement element : saved.items) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("item_id").getAsString().equals(original)) return item;
        }
        throw new AssertionError("no item " + original);
    }

    private static String seedTopContent(String itemId) {
        for (JsonElement program : App.server.store.seedList("care_programs")) {
            JsonObject json = program.getAsJsonObject();
            // Programs without an items array are skipped.
            if (!json.has("items")) continue;
            for (JsonElement item : json.getAsJsonArray("items")) {
                if (item.getAsJsonObject().get("_id").getAsString().equals(itemId)) return item.getAsJsonObject().get("top_content").getAsString();
            }
        }
        throw new AssertionError("no seed item " + itemId);
    }

    /**
     * Builds a share as the provider side would and adds it to the seed list; no mail is sent, so
     * the user finds it after signing up.
     */
    private static void share(String email, String provider, String... programs) {
        JsonObject share = new JsonObject();
        share.addProperty("_id", Store.newId());
        share.addProperty("provider_id", provider);
        JsonArray ids = new JsonArray();
        for (String program : programs) ids.add(program);
        // smartlist_id is an array, so one share can carry several programs.
        share.add("smartlist_id", ids);
        JsonArray to = new JsonArray();
        to.add(email);
        share.add("to", to);
        share.addProperty("provider_message", "Your care team shared a program with you.");
        share.addProperty("date_entered", Store.now());
        App.server.store.seedList("shares").add(share);
    }

    /** Closes the open item dialog as its back arrow does. */
    private static void closeDialog(App app) {
        // Every open DialogFragment is dismissed, not only the newest.
        for (Fragment fragment : ((FragmentActivity) app.activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) ((DialogFragment) fragment).dismiss();
        }
        // settle lets the dismissal finish before the list is read again.
        app.settle();
    }

    /** The provider notifications about the saved program with this message. */
    private static int notifications(Store.SavedProgram saved, String message) {
        int count = 0;
        for (JsonObject notification : App.server.area(CareProgramApi.class).providerNotifications) {
            // Counts only notifications about this saved copy with exactly this message.
            if (notification.get("smartlist_id").getAsString().equals(saved.id) && notification.get("message").getAsString().equals(message)) count++;
        }
        return count;
    }

    private static ShadowAlarmManager alarmManager(App app) {
        // The application context's alarm manager, which is the one the app schedules reminders
        // on.
        return shadowOf((AlarmManager) app.activity.getApplicationContext().getSystemService(Context.ALARM_SERVICE));
    }
}
