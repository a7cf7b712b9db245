/*
 * Drives the account flows end to end on Robolectric: each test taps and types through the real
 * screens, and the app talks to the in-process stub server held in the static App.server. Results
 * are then checked against that server's store, its outbox of mails and texts, and the key file it
 * keeps per account. Sign-up is driven by signUp, fillSignUp, fillForm and chooseQuestions; signIn
 * and forgotPassword cover the other entry screens; openLink feeds a mailed or texted link to
 * StartActivity. accountOnServer skips the UI and posts an activated account straight to the
 * server. Each test uses its own contact, so lookups by contact in the server store find only that
 * test's account.
 */
package com.lordalia.doc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.security.KHSFile;
import com.lordalia.doc.support.App;
import com.lordalia.doc.ui.activities.SplashActivity;
import com.lordalia.doc.ui.activities.StartActivity;
import com.lordalia.stubserver.AccountApi;
import com.lordalia.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The account jobs through the real screens, presenters, requests and the API server
 * stand-in: sign-up by email and phone, activation, sign-in, quick re-login, forgotten and reset
 * passwords, shared and invitation links.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The one password behind every account here: the sign-up form types it, accountOnServer
     * hashes it and seals the key file with it, and keyFile(account).getMEKbyPassword(PWD) reopens
     * that file.
     */
    private static final String PWD = "Secret123";
    /** The two chosen questions and their answers as the key file takes them. */
    private static final String ANSWERS = "WHATWASYOURCHILDHOODNICKNAME?REXWHATISYOURFAVORITECHILDREN'SBOOK?MATILDA";

    // ------------------------------------------------------------------ jobs

    @Test
    public void signUpWithEmailMakesKeyFileAndShowsVerifyEmail() throws Exception {
        String email = "ann.signup@example.com";
        // signUp leaves the app on whatever screen follows the security-question step, so the next
        // line waits for the verify-email screen before checking anything.
        App app = signUp(email);

        app.until(() -> app.fragments().contains("VerifyEmailAddressFragment"));
        assertTrue(app.texts().contains(email));
        // After sign-up the server account is registered but stays inactive until the mailed
        // activation link is opened.
        Store.Account account = App.server.store.findAccount(email);
        assertTrue(account.registered);
        assertFalse(account.activated);
        // The server keeps the question in its normal case, while the key file was sealed with the
        // upper-case, space-free form in ANSWERS.
        assertEquals("What was your childhood nickname?",
                Store.str(account.profile.getAsJsonObject("extended_attributes"), "security_question1"));
        KHSFile keyFile = keyFile(account);
        assertNotNull(keyFile.getMEKbyPassword(PWD));
        // The key file opened by the password and the key file opened by the answers must give the
        // same master key, so either one can recover the account.
        assertEquals(keyFile.getMEKbyPassword(PWD), keyFile.getMEKbySecurityQuestion(ANSWERS));
        assertTrue(App.server.outbox.last(email).link().contains("/activate?usr="));
    }

    @Test
    public void signUpWithPhoneAcceptsTheTextedCode() {
        // The phone number is typed with dashes and no country code, yet the server account is
        // looked up as "+12025550101" on the next lines.
        App app = signUp("202-555-0101");

        app.until(() -> app.fragments().contains("VerifyPhoneNumberFragment"));
        Store.Account account = App.server.store.findAccount("+12025550101");
        assertFalse(account.activated);
        // Stripping every non-digit from the last text sent to the number leaves only the code, as
        // long as the message has no other digits.
        String code = App.server.outbox.last("+12025550101").text.replaceAll("\\D", "");
        app.type("txt_enter_verify_code_SU_ID", code);
        app.click("btn_continue_verify_code_SU_ID");

        // await, not app.until, because finishing verification starts a new activity while the
        // wait is running.
        await(app, () -> isMainScreen(app));
        assertTrue(account.activated);
    }

    @Test
    public void emailedLinkActivatesAndSignsIn() {
        String email = "ann.activate@example.com";
        App app = signUp(email);
        app.until(() -> app.fragments().contains("VerifyEmailAddressFragment"));

        // Opening the activation link starts StartActivity on the same App, as a phone does when a
        // mailed link is tapped.
        openLink(app, App.server.outbox.last(email).link());

        await(app, () -> isMainScreen(app));
        assertTrue(App.server.store.findAccount(email).activated);
        assertEquals(App.server.store.findAccount(email).id, GlobalSingleton.INSTANCE.getLatestUserId());
        // requests sent before any sign-in need no session, so none warns of an expired one
        assertFalse(ShadowToast.showedToast("Server error\nYour session has expired. Please sign in again."));
    }

    @Test
    public void signInLandsOnTheMainScreen() throws Exception {
        Store.Account account = accountOnServer("bea.signin@example.com");
        App app = signIn("bea.signin@example.com", PWD, false);

        await(app, () -> isMainScreen(app));
        // The main screen holds exactly one fragment, the dashboard slide, right after sign-in.
        assertEquals(Collections.singletonList("DashboardSlideFragment"), app.fragments());
        assertEquals(account.id, GlobalSingleton.INSTANCE.getUserCurrent().getId());
        // A server session exists for the token the app keeps for the current user, which shows
        // the sign-in got a live session.
        assertNotNull(App.server.store.userOfSession(GlobalSingleton.INSTANCE.getUserCurrent().getToken()));
    }

    @Test
    public void rememberedPasswordReopensTheMainScreen() throws Exception {
        accountOnServer("cal.remember@example.com");
        App app = signIn("cal.remember@example.com", PWD, true);
        await(app, () -> isMainScreen(app));

        // A fresh App from the launcher, with no typing, must reach the main screen using only
        // what the earlier sign-in stored with remember switched on.
        App again = new App().launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));

        await(again, () -> isMainScreen(again));
    }

    @Test
    public void fingerprintReopensTheMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Declaring fingerprint hardware and one enrolled finger makes the sign-in screen show
        // viewUseFingerprint, so signIn toggles swUserFingerprint instead of swSavePassword.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        FingerprintManager fingerprints = context.getSystemService(FingerprintManager.class);
        ShadowFingerprintManager sensor = Shadow.extract(fingerprints);
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        accountOnServer("dee.finger@example.com");
        App app = signIn("dee.finger@example.com", PWD, true);
        await(app, () -> isMainScreen(app));

        App again = new App().launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // With fingerprint sign-in stored, the relaunch stops on the sign-in screen (password
        // field shown) and waits for the sensor instead of going straight to the main screen.
        again.until(() -> again.fragments().contains("SignInFragment"));
        assertTrue(again.view("txt_pw_LG_ID").isShown());
        // After an unrecognised finger the dialog keeps asking for a finger.
        sensor.authenticationFails();
        // settle lets the failure callback reach the dialog before its texts are read.
        again.settle();
        assertTrue(again.texts().contains("Sign in with fingerprint"));
        assertFalse(again.texts().contains("Fingerprint sign-in disabled"));
        // Only the following successful read signs in.
        sensor.authenticationSucceeds();

        await(again, () -> isMainScreen(again));
    }

    @Test
    public void forgotPasswordSendsResetLinkByEmail() throws Exception {
        Store.Account account = accountOnServer("eve.forgot@example.com");
        App app = forgotPassword("eve.forgot@example.com");

        // The forgot request stores a reset key on the account, and the mailed link ends with that
        // key as the usr parameter.
        assertNotNull(account.resetKey);
        assertTrue(App.server.outbox.last("eve.forgot@example.com").link().endsWith("forgot?usr=" + account.resetKey));
    }

    @Test
    public void forgotPasswordSendsResetLinkBySms() throws Exception {
        Store.Account account = accountOnServer("+12025550102");
        // Only the ten digits are typed here; the server still matches the account stored in the
        // +1 form.
        forgotPassword("2025550102");

        assertNotNull(account.resetKey);
        assertTrue(App.server.outbox.last("+12025550102").link().endsWith("forgot?usr=" + account.resetKey));
    }

    @Test
    public void resetPasswordFromLinkKeepsTheKeyFile() throws Exception {
        Store.Account account = accountOnServer("fay.reset@example.com");
        // The master key is read before the reset so it can be compared with the key file after
        // it.
        String mek = keyFile(account).getMEKbyPassword(PWD);
        App app = forgotPassword("fay.reset@example.com");
        openLink(app, App.server.outbox.last("fay.reset@example.com").link());
        await(app, () -> app.fragments().contains("SelectSecurityQuestionsFragment"));

        // Answers are typed in their normal case; they must open the key file that was sealed with
        // the upper-case ANSWERS.
        app.type("txt_anwser1_SQ_ID", "Rex");
        app.type("txt_anwser2_SQ_ID", "Matilda");
        app.click("btn_signup_SQ_ID");
        app.until(() -> app.fragments().contains("ResetPasswordFragment"));
        app.type("txt_pw_FG_ID", "Newpass456");
        app.type("txt_confirmPw_FG_ID", "Newpass456");
        app.click("btn_resetPw_FG_ID");
        app.until(() -> app.fragments().contains("MessageResetPasswordSuccessFragment"));
        app.click("btn_continue_success_FG_ID");

        await(app, () -> isMainScreen(app));
        // The server keeps the SHA-256 hash that CryptoHelper makes from the new password, not the
        // password itself.
        assertEquals(CryptoHelper.getSecurePassword("SHA-256", "Newpass456", null), account.pwd);
        // The reset reseals the same master key under the new password, and the old answers still
        // open it.
        assertEquals(mek, keyFile(account).getMEKbyPassword("Newpass456"));
        assertEquals(mek, keyFile(account).getMEKbySecurityQuestion(ANSWERS));
        // The reset key is cleared once used, so the same link cannot reset the password again.
        assertNull(account.resetKey);
    }

    @Test
    public void resetLinkOpenedLaterReachesTheResetScreenAfterAnEarlierSignIn() throws Exception {
        accountOnServer("fay.later@example.com");
        // The earlier sign-in matters: the launcher then opens on the sign-in screen, which
        // forgotPassword checks for the prefilled account.
        App first = signIn("fay.later@example.com", PWD, false);
        await(first, () -> isMainScreen(first));
        forgotPassword("fay.later@example.com");
        // A new App that was never launched stands for an app that is closed when the link is
        // opened; openLink starts it through StartActivity.
        App closed = new App();
        openLink(closed, App.server.outbox.last("fay.later@example.com").link());

        await(closed, () -> closed.fragments().contains("SelectSecurityQuestionsFragment"));
    }

    @Test
    public void resetAllGivesNewQuestionsAndNewKeyFile() throws Exception {
        Store.Account account = accountOnServer("gus.resetall@example.com");
        String oldMek = keyFile(account).getMEKbyPassword(PWD);
        App app = forgotPassword("gus.resetall@example.com");
        openLink(app, App.server.outbox.last("gus.resetall@example.com").link());
        await(app, () -> app.fragments().contains("SelectSecurityQuestionsFragment"));

        // Choosing reset instead of answering makes the next click pick the "Reset password"
        // choice by its text.
        app.click("btn_reset_FG_ID");
        app.click("Reset password");
        app.until(() -> app.fragments().contains("ResetPasswordFragment"));
        // typeShown because the new password screen reuses field ids that an earlier, now hidden,
        // screen may still hold.
        typeShown(app, "txt_pw_FG_ID", "Fresh789x");
        typeShown(app, "txt_confirmPw_FG_ID", "Fresh789x");
        app.click("btn_resetPw_FG_ID");
        app.until(() -> app.fragments().contains("ResetAllPasswordFragment"));
        // In this path new questions are chosen after the password step, on the reset-all screen.
        chooseQuestions(app, "In what city were you born?", "Paris", "What was the make of your first car?", "Fiat");
        // tap rather than click so the press gets past the app's double-tap guard after the
        // question pickers.
        tap(app, "btn_signup_SQ_ID");

        await(app, () -> isMainScreen(app));
        assertEquals(CryptoHelper.getSecurePassword("SHA-256", "Fresh789x", null), account.pwd);
        assertEquals("In what city were you born?",
                Store.str(account.profile.getAsJsonObject("extended_attributes"), "security_question1"));
        // The new answers in the key file's form: upper case, spaces removed, question followed by
        // its answer.
        String newMek = keyFile(account).getMEKbySecurityQuestion("INWHATCITYWEREYOUBORN?PARISWHATWASTHEMAKEOFYOURFIRSTCAR?FIAT");
        assertEquals(newMek, keyFile(account).getMEKbyPassword("Fresh789x"));
        // Unlike the plain reset, reset-all makes a new key file with a different master key.
        assertNotEquals(oldMek, newMek);
    }

    @Test
    public void sharedLinkOpensSignUpFilledIn() {
        Store.Share share;
        // Holds the server's monitor while the share is made and its mail sent, so other code that
        // synchronizes on the server sees both as one step.
        synchronized (App.server) {
            share = App.server.store.newShare("hal.shared@example.com", "Hal", "Moss", new com.google.gson.JsonObject());
            AccountApi.sendShare(App.server, share, "Dr. Lane shared a care program with you.");
        }
        String link = App.server.outbox.last("hal.shared@example.com").link();
        // the mailed link, and the app-download link (appdownload/CODE) for the same code
        for (String opened : new String[] {link, link.replace("/email/", "/appdownload/")}) {
            App app = new App();
            openLink(app, opened);

            await(app, () -> app.fragments().contains("SignUpFragment"));
            assertEquals("Hal", this.<EditText>field(app, "txt_firstname_SU_ID").getText().toString());
            assertEquals("Moss", this.<EditText>field(app, "txt_lastname_SU_ID").getText().toString());
            assertEquals("hal.shared@example.com", this.<EditText>field(app, "txt_email_SU_ID").getText().toString());
        }
    }

    @Test
    public void caregiverInviteLinkSignsUpWithoutActivation() {
        Store.Account invited;
        synchronized (App.server) {
            // The invitation creates the account on the server before the invited person ever
            // opens the app.
            invited = App.server.store.invite("ida.invited@example.com");
            AccountApi.sendInvitation(App.server, invited, "Jon Bell");
        }
        App app = new App();
        openLink(app, App.server.outbox.last("ida.invited@example.com").link());
        await(app, () -> app.fragments().contains("SignUpFragment"));
        assertEquals("ida.invited@example.com", this.<EditText>field(app, "txt_email_SU_ID").getText().toString());

        // A null account leaves the email that the invitation link filled in.
        fillSignUp(app, null);

        await(app, () -> isMainScreen(app));
        assertTrue(invited.registered);
        // An invited account is activated by finishing sign-up, with no verification step.
        assertTrue(invited.activated);
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void signInShowsServerMessageAndRefusesEmptyOrShortFields() throws Exception {
        accountOnServer("kim.rules@example.com");
        App app = signIn("kim.rules@example.com", "Wrong999", false);
        // The server's own message is shown for a wrong password, and the app stays off the main
        // screen.
        app.until(() -> app.texts().contains("The account or password is incorrect."));
        assertFalse(isMainScreen(app));

        app.click("OK");
        // An empty password disables the sign-in button.
        app.type("txt_pw_LG_ID", "");
        assertFalse(app.view("btn_login_LG_ID").isEnabled());
        // Five characters are refused by the app before any request is made, with a toast.
        app.type("txt_pw_LG_ID", "abc12");
        app.click("btn_login_LG_ID");
        assertEquals(app.activity.getString(com.lordalia.doc.R.string.err_password_less_than), ShadowToast.getTextOfLatestToast());
        // An empty account field is refused with an on-screen warning rather than a toast.
        app.type("txt_username_LG_ID", "");
        app.click("btn_login_LG_ID");
        assertTrue(app.texts().contains(app.activity.getString(com.lordalia.doc.R.string.warning_msg_user_can_not_be_empty)));
        assertFalse(isMainScreen(app));
    }

    @Test
    public void signUpWithAQuestionOrAnswerUnsetSaysWhichIsMissing() {
        App app = new App().launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        app.click("btn_signup_LD_ID");
        fillForm(app, "lia.noquestion@example.com");

        // Pressing Sign up before picking any question shows the security_question_is_same
        // message.
        app.click("btn_signup_SQ_ID");
        assertTrue(app.texts().contains(app.activity.getString(com.lordalia.doc.R.string.security_question_is_same)));
        app.click("OK");
        // An empty first answer is named in its own message.
        chooseQuestions(app, "What was your childhood nickname?", "", "What is your favorite children's book?", "Matilda");
        app.click("btn_signup_SQ_ID");
        assertTrue(app.texts().contains("Please enter the answer to the first security question."));
    }

    // ------------------------------------------------------------------ helpers

    /** From the launcher: landing, sign-up form, two security questions with answers, Sign up. */
    private App signUp(String account) {
        App app = new App().launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        app.click("btn_signup_LD_ID");
        fillSignUp(app, account);
        return app;
    }

    /** The sign-up form (account left as it is when null), then the security questions. */
    private void fillSignUp(App app, String account) {
        // The form step waits for the question screen, so the question pickers are only used after
        // it has opened.
        fillForm(app, account);
        chooseQuestions(app, "What was your childhood nickname?", "Rex", "What is your favorite children's book?", "Matilda");
        app.click("btn_signup_SQ_ID");
    }

    private static void fillForm(App app, String account) {
        app.type("txt_firstname_SU_ID", "Ann");
        app.type("txt_lastname_SU_ID", "Lee");
        // A null account keeps what the email field already holds, such as an address filled in
        // from a link.
        if (account != null) app.type("txt_email_SU_ID", account);
        app.type("txt_pw_SU_ID", PWD);
        app.type("txt_confirmPw_SU_ID", PWD);
        app.click("btn_next_SU_ID");
        app.until(() -> app.fragments().contains("SelectSecurityQuestionsFragment"));
    }

    private static void chooseQuestions(App app, String q1, String a1, String q2, String a2) {
        // Tapping the label opens the question list; waiting for q1 covers the list being shown
        // after the tap.
        tap(app, "lbl_question1_SQ_ID");
        app.until(() -> app.texts().contains(q1));
        app.click(q1);
        typeShown(app, "txt_anwser1_SQ_ID", a1);
        tap(app, "lbl_question2_SQ_ID");
        app.click(q2);
        typeShown(app, "txt_anwser2_SQ_ID", a2);
    }

    /** Launcher, landing, Sign in, account and password (remember switch as given), Sign in. */
    private App signIn(String account, String pwd, boolean remember) {
        App app = new App().launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        app.click("btn_login_LD_ID");
        app.type("txt_username_LG_ID", account);
        app.type("txt_pw_LG_ID", pwd);
        // The sign-in screen shows either the fingerprint switch or the save-password switch,
        // depending on whether viewUseFingerprint is shown; remember sets whichever is there.
        CompoundButton sw = app.view(app.view("viewUseFingerprint").isShown() ? "swUserFingerprint" : "swSavePassword");
        sw.setChecked(remember);
        app.click("btn_login_LG_ID");
        return app;
    }

    /**
     * Launcher, Sign in (after an earlier sign-in the launcher opens it with that account filled
     * in), Forgot password, the account, Next (no caught trace): ends on "check your mail/phone".
     */
    private App forgotPassword(String account) {
        App app = new App().launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // If an earlier sign-in left the launcher on the sign-in screen, the account field must
        // already hold that account; otherwise the landing screen's sign-in button is pressed
        // first.
        if (!app.fragments().contains("SignInFragment")) app.click("btn_login_LD_ID");
        else assertEquals(account, this.<EditText>field(app, "txt_username_LG_ID").getText().toString());
        app.click("btn_forgot_LG_ID");
        app.type("txt_username_FG_ID", account);
        // System.err is captured only around the Next click and restored in finally even if the
        // click throws.
        PrintStream err = System.err;
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        System.setErr(new PrintStream(trace, true));
        try {
            app.click("btn_next_FG_ID");
        } finally {
            System.setErr(err);
        }
        // Fails with the captured output as its message if a NullPointerException was printed,
        // even when the app caught it.
        assertFalse(trace.toString(), trace.toString().contains("NullPointerException"));
        // The resend layout is what the screen shows once the reset mail or text has gone out.
        app.until(() -> app.view("layoutResend").isShown());
        return app;
    }

    /** The link as the phone opens it from a mail or SMS: through StartActivity. */
    private static void openLink(App app, String link) {
        app.launch(StartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * A registered, activated account as the app's sign-up sends it to the server (hashed
     * password, a key file opened by the password and by the answers to two questions), posted
     * straight to the server's signup path with active=yes.
     */
    private static Store.Account accountOnServer(String contact) throws Exception {
        // The key file is sealed with both PWD and ANSWERS, as the app's own sign-up does.
        KHSFile keyFile = new KHSFile(UserModel.genLabelKHS());
        keyFile.createFile(PWD, ANSWERS);
        com.google.gson.JsonObject questions = new com.google.gson.JsonObject();
        questions.addProperty("security_question1", "What was your childhood nickname?");
        questions.addProperty("security_question2", "What is your favorite children's book?");
        // The password is sent hashed the same way as in the app, and active=yes makes the account
        // usable without any link.
        String form = "account=" + enc(contact) + "&pwd=" + enc(CryptoHelper.getSecurePassword("SHA-256", PWD, null))
                + "&first_name=Test&last_name=User&active=yes&timezone=GMT%2B00%3A00&timezone_label=Etc%2FUTC"
                + "&khs=" + enc(new Gson().toJson(Collections.singletonList(keyFile)))
                + "&extended_attributes=" + enc(questions.toString());
        // A plain HTTP POST to the stub server's signup path, bypassing the app.
        HttpURLConnection http = (HttpURLConnection) new URL(App.server.url() + "signup").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Reading the reply sends the request; the reply must carry code "14" before the account
        // is looked up.
        assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":\"14\""));
        return App.server.store.findAccount(contact);
    }

    private static String enc(String value) {
        // Form encoding: for example "GMT+00:00" turns into GMT%2B00%3A00, and spaces turn into
        // plus signs.
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static KHSFile keyFile(Store.Account account) {
        // The server keeps key files as a JSON array; the first entry is the one written at
        // sign-up.
        return new Gson().fromJson(Store.parseArray(account.khs).get(0), KHSFile.class);
    }

    private static boolean isMainScreen(App app) {
        // Both checks matter: MainActivity must have opened and must already hold at least one
        // fragment.
        return app.activity.getClass().getSimpleName().equals("MainActivity") && !app.fragments().isEmpty();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T field(App app, String idName) {
        // Unchecked cast: a wrong T only fails where the caller uses the result.
        return (T) app.view(idName);
    }

    /**
     * Waits until the condition holds, following activities started meanwhile (App.until only
     * follows them once the condition holds; links and late answers start them while it waits).
     */
    private static void await(App app, BooleanSupplier condition) {
        // Because of the short-circuit, settle runs only while the condition is false, and a null
        // result from settle also ends the wait.
        app.until(() -> condition.getAsBoolean() || app.settle() == null);
    }

    /**
     * A finger on the shown view of this id (an earlier screen of the same layout may be kept
     * hidden): the nearest ancestor that listens for clicks gets it, past the double-tap guard.
     */
    private static void tap(App app, String idName) {
        // Looks only through shown views, so a hidden earlier screen with the same id is skipped.
        View view = shown(app, idName);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        // Moving the wall clock and the main looper forward by 1.5 seconds makes the app's
        // double-tap guard treat this as a new tap.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1500);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        view.performClick();
        app.settle();
    }

    private static void typeShown(App app, String idName, String text) {
        EditText edit = shown(app, idName);
        // Focus first, so listeners tied to the focused field see the edit; idling afterwards runs
        // the work posted in response.
        edit.requestFocus();
        edit.setText(text);
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(App app, String idName) {
        // getIdentifier gives 0 for an unknown name, so a wrong id only shows up as the failure
        // below.
        int id = app.activity.getResources().getIdentifier(idName, "id", app.activity.getPackageName());
        View view = shownWithId(app.activity.getWindow().getDecorView(), id);
        // The failure message includes the current screen from app.describe().
        if (view == null) throw new AssertionError("no shown view " + idName + " on " + app.describe());
        return (T) view;
    }

    /**
     * Depth-first in child order, skipping hidden subtrees entirely; the first shown match wins.
     */
    private static View shownWithId(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownWithId(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
