/*
 * Runs Google sign-in end to end through the app's screens under Robolectric, with Google's side
 * answered by the test. The first test starts signed out with a new Google account and waits for
 * the main screen. It then checks three things: Drive app data holds exactly one key file, the
 * file's unlockkey opens the key file the stub server stored, and the signed-in user is that
 * server account. The second test pre-registers a password account, so Google sign-in ends in a
 * dialog that leads to the sign-in form with the address filled in. A second Google attempt from
 * that form shows the password message. Both tests go through pickGoogleAccount, which taps the
 * button and feeds back the picker's result.
 */
package com.lordalia.doc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.security.KHSFile;
import com.lordalia.doc.support.App;
import com.lordalia.doc.ui.activities.SplashActivity;
import com.lordalia.stubserver.Store;
import com.lordalia.stubserver.google.DriveStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * Google sign-in through the real play-services-auth and Drive client
 * libraries, with Google's side (Play services, account picker, tokens, Drive) stood in.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

    @Test
    public void googleButtonKeepsTheUnlockKeyInDriveAndLandsOnTheMainScreen() throws Exception {
        // The singleton outlives a test in this process, so its screen flags and current user are
        // cleared. The launch then starts signed out rather than from whatever an earlier test
        // left.
        GlobalSingleton.INSTANCE.setMainActivityAdded(false);
        GlobalSingleton.INSTANCE.setLoginActivityAdded(false);
        GlobalSingleton.INSTANCE.setUserCurrent(null);
        String email = "gina.google@gmail.com";
        App app = new App().launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));

        pickGoogleAccount(app, "{\"id\":\"108512345678901234567\",\"email\":\"" + email + "\","
                + "\"givenName\":\"Gina\",\"familyName\":\"Green\",\"expirationTime\":4102444800,"
                + "\"obfuscatedIdentifier\":\"gina\",\"grantedScopes\":[\"email\"]}");

        // Sign-in completes asynchronously; until keeps polling until the main activity is showing
        // with at least one fragment, so the checks below see the finished state.
        app.until(() -> app.activity.getClass().getSimpleName().equals("MainActivity") && !app.fragments().isEmpty());
        List<JsonObject> files = DriveStandIn.start().appData(email);
        assertEquals(1, files.size());
        assertEquals("lordaliaAuth-DoNotDelete.json", files.get(0).get("name").getAsString());
        // The value kept in Drive must work as the password of the first key file on the server. A
        // non-null result from getMEKbyPassword shows that the two match.
        String unlockKey = files.get(0).getAsJsonObject("appProperties").get("unlockkey").getAsString();
        Store.Account account = App.server.store.findAccount(email);
        assertTrue(account.registered);
        assertEquals("1", Store.str(account.profile, "sso_id"));
        KHSFile keyFile = new Gson().fromJson(Store.parseArray(account.khs).get(0), KHSFile.class);
        assertNotNull(keyFile.getMEKbyPassword(unlockKey));
        // The app's current user must be the same server account the Drive key was created for.
        assertEquals(account.id, GlobalSingleton.INSTANCE.getUserCurrent().getId());
    }

    @Test
    public void googleForAPasswordAccountOpensSignInWithTheAddress() throws Exception {
        String email = "gail.password@gmail.com";
        // The account exists and is registered before the app starts, as after a password sign-up.
        // The store is changed while holding the server object's lock.
        synchronized (App.server) {
            App.server.store.newAccount(email).registered = true;
        }
        App app = new App().launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        app.click("Sign in").back();
        String gail = "{\"id\":\"108512345678901234599\",\"email\":\"" + email + "\","
                + "\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"gail\",\"grantedScopes\":[\"email\"]}";

        pickGoogleAccount(app, gail);
        // The check against the existing password account ends in a dialog; waiting for its OK
        // before tapping keeps the click from racing the request.
        app.until(() -> app.texts().contains("OK")).click("OK");

        // OK leads to the sign-in form, listed first among the fragments, with the username field
        // prefilled with the Google address.
        assertEquals("SignInFragment", app.fragments().get(0));
        assertEquals(email, ((EditText) app.view("txt_username_LG_ID")).getText().toString());

        // Google on the sign-in screen too: the message tells to sign in with the password
        pickGoogleAccount(app, gail);
        app.until(() -> app.texts().contains("The account " + email + " is already registered with a password. Please sign in with your password."));
    }

    /**
     * Taps the Google button and answers the sign-in screen it opens as Google's account picker
     * would: the result intent carries the chosen account (in the library's own JSON form).
     */
    private static void pickGoogleAccount(App app, String accountJson) throws Exception {
        Activity login = app.activity;
        app.click("Sign in with Google");
        // the library's SignInHubActivity, not the Google activity it starts in turn
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        while (request.intent.getComponent() == null) {
            request = shadowOf(login).getNextStartedActivityForResult();
        }
        // The result must reach the screen that made the request, so the helper's current activity
        // is pointed back at it before the result is delivered.
        app.activity = login;
        // The result carries the picked account, built from JSON by the library's own factory,
        // plus a success status under the extra keys the sign-in result is read from.
        Intent result = new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.zaa(accountJson))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, result);
        // settle runs the pending work so the app has handled the result before the caller checks
        // screens or the store.
        app.settle();
    }
}
