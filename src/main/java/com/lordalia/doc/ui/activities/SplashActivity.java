/*
 * Decides which screen the app opens into, from the launching intent's link path, its notification
 * extras and the user stored in GlobalSingleton and Realm. initView handles first-run setup,
 * starts the version check and attaches the shared-data view to its presenter, then processData
 * either forwards a notification to an already running main screen or waits one second and runs
 * checkData. checkData sends activation and invitation links to login and looks up email, SMS and
 * download links on the server; bindToView turns that reply into a prefilled login. Otherwise the
 * stored user chooses fingerprint login, saved-password entry to the main screen, or a login
 * variant.
 */
package com.lordalia.doc.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.lordalia.doc.R;
import com.lordalia.doc.checkappversion.ForceUpdateChecker;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.mvp.presenter.implement.LoadSharedDataUsingCodeApiPresenter;
import com.lordalia.doc.mvp.view.implement.LoadSharedDataUsingCodeApiView;
import com.lordalia.doc.network.response.LoadSharedDataUsingCodeResponse;
import com.lordalia.doc.network.sender.LoadShareDataUsingCodeSender;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.security.KHSFile;
import com.lordalia.doc.ui.base.BaseActivity;
import com.lordalia.doc.utils.Utils;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;

public class SplashActivity extends BaseActivity implements ForceUpdateChecker.OnUpdateNeededListener {
    /**
     * Attached to loadSharedDataView in initView and detached in onDestroy; every shared-link
     * lookup goes through it.
     */
    private LoadSharedDataUsingCodeApiPresenter loadSharedDataApi = new LoadSharedDataUsingCodeApiPresenter();
    /**
     * Last path segment of a shared link, stored before the request so bindToView can pass it on
     * to login.
     */
    private String sharingCode;
    /**
     * Receives the sharing-code lookup reply; each failure path ends in goToLogin, so a bad link
     * still leaves the splash.
     */
    private LoadSharedDataUsingCodeApiView loadSharedDataView = new LoadSharedDataUsingCodeApiView() {
        @Override
        public void bindToView(LoadSharedDataUsingCodeResponse response) {
            if (response.isSuccessful()) {
                // The else branch reads fields of receiver, so a successful reply missing receiver
                // or reqActivation falls back to plain login.
                if (response.receiver == null || response.reqActivation == null) {
                    goToLogin();
                } else {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("open_from_link", true);
                    // Login opens its sign-up view when the server says the receiver still needs
                    // activation.
                    intent.putExtra("open_signup", response.isReqActivation());
                    intent.putExtra("first_name", response.receiver.firstName);
                    intent.putExtra("last_name", response.receiver.lastName);
                    intent.putExtra("sharing_code", sharingCode);
                    intent.putExtra("account", response.receiver.getAccount());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            } else {
                goToLogin();
            }
        }

        // The splash shows no progress indicator for the lookup, so both loading callbacks do
        // nothing.
        @Override
        public void showLoading(String message) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void oop(Throwable e) {
            goToLogin();
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs the same routing as a fresh launch when the activity receives another intent.
        processData();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        Utils.setStatusBarBackground(this, getResources().getColor(R.color.colorPrimaryDark));

        // The first-run flag is cleared at once, so activity feeds are enabled only on the first
        // launch.
        if (GlobalSingleton.INSTANCE.isFirstRunApp()) {
            GlobalSingleton.INSTANCE.setFirstRunApp(false);
            GlobalSingleton.INSTANCE.enableAllActivityFeed();
        }

        //Check app version
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();

        // Must happen before processData, because checkDataFromSharedLink sends its request
        // through this presenter.
        loadSharedDataApi.attachView(loadSharedDataView);

        processData();
    }

    private void processData() {
        //Process notification
        if ((Utils.dataFromFirebaseNotification(getIntent().getExtras())) && GlobalSingleton.INSTANCE.isMainActivityAdded() && GlobalSingleton.INSTANCE.getUser() != null) {
            // A notification arriving while the main screen is already running with a logged-in
            // user goes straight to it; the splash is not finished here.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtras(Utils.getBundleFromNotification(getIntent().getExtras()));
            startActivity(intent);
        } else {
            // Other cases wait 1000 ms before routing, which keeps the splash layout visible for
            // about a second.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkData();
                }
            }, 1000);
        }
    }

    private void checkData() {
        // Link paths are checked before any stored-user logic, so these links win even when a user
        // is logged in.
        if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            // Matching is by substring, so a path such as "/activate/x7" takes this branch.
            if (uri.getPath().contains("activate") || uri.getPath().contains("inv-caregiver")) {
                //Open login activity and process the adding receiver to account
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
                return;

            } else if (uri.getPath().contains("email") || uri.getPath().contains("sms")) {
                // The server reply arrives later in bindToView, which opens the next screen.
                checkDataFromSharedLink(getIntent().getData());
                return;
            }
        }

        // With a stored user id, a missing Realm record means the user logged out; only a download
        // link is handled then. A reset-password link goes to the branches below for any user.
        if (!Utils.isEmptyString(GlobalSingleton.INSTANCE.getUserId()) && !dataFromForgotPasswordLink()) {
            UserModel currentUser = RealmHelper.getUserById(GlobalSingleton.INSTANCE.getUserId());

            //If current user is null, it means user have been logged out
            if (currentUser == null) {
                if (dataFromDownloadLink()) {
                    checkDataFromSharedLink(getIntent().getData());
                } else {
                    goToLogin();
                }
            } else {
                // A notification for the stored user is handled here; if neither fingerprint nor
                // saved password is set, control falls through to the general choice below.
                if (dataFromNotification()) {
                    Bundle bundle = Utils.getBundleFromNotification(getIntent().getExtras());
                    int type = bundle.getInt("notification_type");
                    String account = bundle.getString("account");
                    // A notification for a different account asks whether to switch, except type
                    // 2, which skips the account check.
                    if (!Utils.isSameString(account, currentUser.getAccount()) && type != 2) {
                        showLoginWithOtherAccountDialog(currentUser, account, bundle);
                        return;
                    } else {
                        if (currentUser.isUseFingerprint()) {
                            goToLoginUseFingerprint(true);
                            return;
                        } else if (currentUser.isRememberPwd()) {
                            goToLoginWithSavedPassword(currentUser, true);
                            return;
                        }
                    }
                }
                // Fingerprint takes precedence over a saved password; with neither, login opens
                // with the last account filled in.
                if (currentUser.isUseFingerprint()) {
                    goToLoginUseFingerprint(false);
                } else if (currentUser.isRememberPwd()) {
                    goToLoginWithSavedPassword(currentUser, false);
                } else {
                    //Go to login activity and fill the last account
                    goToLoginAndFillLastAccount();
                }
            }
        } else if (dataFromDownloadLink()) {
            // Reached with no stored user id, or with a reset-password link; a download link here
            // starts the sharing-code lookup.
            checkDataFromSharedLink(getIntent().getData());
        } else if (dataFromForgotPasswordLink()) {
            //Open login activity to handle the forgot password link
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(getIntent().getData());
            startActivity(intent);
        } else if (dataFromNotification()) {
            // Without a stored user, a notification opens login with the account data it carries.
            goToLoginAndFillAccount(Utils.getBundleFromNotification(getIntent().getExtras()));
        } else if (!Utils.isEmptyString(GlobalSingleton.INSTANCE.getUserId())) {
            UserModel currentUser = RealmHelper.getUserById(GlobalSingleton.INSTANCE.getUserId());
            if (currentUser != null && currentUser.isTempAcc()) {
                goToLoginAndFillTempAccount(currentUser);
            } else {
                goToLogin();
            }
        } else {
            goToLogin();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the splash comes to the front, the badge count is decremented once.
        GlobalSingleton.INSTANCE.decreaseBadge();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached here so a late lookup reply is not delivered to a destroyed activity.
        loadSharedDataApi.detachView();
    }

    private void checkDataFromSharedLink(Uri uri) {
        // For a path "/sms/AB12" the code sent is "AB12".
        sharingCode = uri.getLastPathSegment();
        LoadShareDataUsingCodeSender sender = new LoadShareDataUsingCodeSender();
        sender.msgCode = sharingCode;
        sender.population = "0";
        loadSharedDataApi.request(sender);
    }

    /**
     * Plain login entry; open_landing_screen tells LoginActivity to show its landing screen.
     */
    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("open_landing_screen", true);
        startActivity(intent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The fade animation is set after startActivity so it applies to this transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    private void goToLoginAndFillTempAccount(UserModel currentUser) {
        // Prefills login with the temporary account, its country code and whether it is a phone
        // account.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("temp_acc", true);
        intent.putExtra("account", currentUser.getTempAcc());
        intent.putExtra("country_code", currentUser.getCountryCode());
        intent.putExtra("is_phone_account", currentUser.isPhoneType());
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    private void goToLoginUseFingerprint(boolean fromNotification) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Notification extras are copied only when the caller asks for them and the intent really
        // carries notification data; otherwise the bundle holds just use_fingerprint.
        Bundle bundle = new Bundle();
        if (fromNotification && dataFromNotification())
            bundle = Utils.getBundleFromNotification(getIntent().getExtras());
        bundle.putBoolean("use_fingerprint", true);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    private void goToLoginWithSavedPassword(UserModel currentUser, boolean fromNotification) {
        // Restores a session instead of opening login: copies the temporary password from the
        // singleton, parses the stored KHS JSON into a list of KHSFile with Gson, and makes this
        // the current user before opening the next screen.
        currentUser.setPwdTemp(GlobalSingleton.INSTANCE.getPwdTemp());
        Gson gson = new Gson();
        // The raw ArrayList cast relies on Gson building an ArrayList for a Collection type.
        currentUser.setKhs((ArrayList) gson.fromJson(currentUser.getKhsListJson(), new TypeToken<Collection<KHSFile>>() {
        }.getType()));
        GlobalSingleton.INSTANCE.setUserCurrent(currentUser);
        if (fromNotification && dataFromNotification()) {
            openScreenForNotification();
        } else {
            openMainActivity();
        }
    }

    private void goToLoginAndFillLastAccount() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tells LoginActivity to fill in the last used account.
        intent.putExtra("last_account", true);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    private void goToLoginAndFillAccount(Bundle bundle) {
        Intent intent = new Intent(this, LoginActivity.class);
        // Writes the flag into the caller's bundle, which is then sent as the intent extras.
        bundle.putBoolean("acc_from_notification", true);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Forwards every extra of the launching intent to the main screen unchanged.
        if (getIntent() != null && getIntent().getExtras() != null)
            intent.putExtras(getIntent().getExtras());
        startActivity(intent);
        finish();
    }

    private void openMainActivity(Bundle bundle) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null bundle opens the main screen with no extras.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void openCareProgramActivity(Bundle bundle) {
        Intent intent = new Intent(this, CareProgramActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private boolean dataFromDownloadLink() {
        // True only for an intent with data whose path contains "appdownload".
        return (getIntent().getData() != null) && getIntent().getData().getPath().contains("appdownload");
    }

    private boolean dataFromForgotPasswordLink() {
        return (getIntent().getData() != null) && getIntent().getData().getPath().contains("forgot");
    }

    private boolean dataFromNotification() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Any intent whose extras hold a google.ttl key counts as a notification; otherwise
            // only the explicit data_from_notification flag does.
            if (getIntent().getExtras().get("google.ttl") != null)
                return true;
            else
                return getIntent().getBooleanExtra("data_from_notification", false);
        } else
            return false;
    }

    private void openScreenForNotification() {
        Bundle bundle = Utils.getBundleFromNotification(getIntent().getExtras());
        // Only types 9 and 10 open the care program screen; 0, 1, 3 and every other type open the
        // main screen with the notification bundle.
        int type = bundle.getInt("notification_type");
        // Types not listed here open the main screen with the notification data.
        switch (type) {
            case 0:
            case 1:
            case 3:
                openMainActivity(bundle);
                break;
            case 9:
            case 10:
                openCareProgramActivity(bundle);
                break;
            default:
                openMainActivity(bundle);
                break;
        }
    }

    private void showLoginWithOtherAccountDialog(UserModel currentUser, String account, Bundle bundle) {
        // The message shows the stored account and the notification's account, formatted into the
        // string resource in that order.
        Utils.showAlertDialogWithHtmlText(this, "", String.format(getString(R.string.msg_going_logged_in_with_other_account), currentUser.getAccount(), account), R.string.text_yes, R.string.text_no, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes: logs out the stored user, then opens login prefilled from the notification.
                sendRequestLogout(currentUser);
                goToLoginAndFillAccount(bundle);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Open main screen with current user
                if (currentUser.isUseFingerprint()) {
                    // No: keeps the stored user and routes as checkData does without a
                    // notification.
                    goToLoginUseFingerprint(false);
                } else if (currentUser.isRememberPwd()) {
                    goToLoginWithSavedPassword(currentUser, false);
                } else {
                    goToLoginAndFillLastAccount();
                }
            }
        });
    }

    @Override
    public void onUpdateNeeded(String updateUrl) {
        // Only records the flag in GlobalSingleton; nothing here shows an update prompt.
        GlobalSingleton.INSTANCE.setNewAppVersionAvailable(true);
    }

    @Override
    public void onAppVersionIsLatest() {
        GlobalSingleton.INSTANCE.setNewAppVersionAvailable(false);
    }
}
