/*
 * Runs the sign-in and account entry flow by showing one passport fragment at a time in the
 * content frame. It picks that fragment from the incoming deep-link URI, from the intent extras,
 * or from the last stored user id. Five presenters each report to an anonymous view field, which
 * shows progress and routes each response to a handler. A handler either opens another fragment or
 * stores the user in Realm and GlobalSingleton and then hands over to MainActivity. The presenters
 * are attached in initView before any request can start and are detached in onDestroy, while
 * sharingCode and authCode carry values from link parsing to the later response callbacks.
 */
package com.lordalia.doc.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.hds.SHealthUtils;
import com.lordalia.doc.mvp.presenter.implement.ActivateByUserEmailApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.ConfirmResettingAccountPasswordApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadInvitedUserNeedActivatedApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.LoadSharedDataUsingCodeApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.SignInApiPresenter;
import com.lordalia.doc.mvp.view.implement.ActivateByUserEmailApiView;
import com.lordalia.doc.mvp.view.implement.ConfirmResettingAccountPasswordApiView;
import com.lordalia.doc.mvp.view.implement.LoadInvitedUserNeedActivatedApiView;
import com.lordalia.doc.mvp.view.implement.LoadSharedDataUsingCodeApiView;
import com.lordalia.doc.mvp.view.implement.SignInApiView;
import com.lordalia.doc.network.response.ActivateByUserEmailResponse;
import com.lordalia.doc.network.response.ConfirmResettingAccountPasswordResponse;
import com.lordalia.doc.network.response.LoadInvitedUserNeedActivatedResponse;
import com.lordalia.doc.network.response.LoadSharedDataUsingCodeResponse;
import com.lordalia.doc.network.response.SignInResponse;
import com.lordalia.doc.network.sender.ActiveByUserEmailSender;
import com.lordalia.doc.network.sender.ConfirmResettingPasswordSender;
import com.lordalia.doc.network.sender.LoadInvitedUserSender;
import com.lordalia.doc.network.sender.LoadShareDataUsingCodeSender;
import com.lordalia.doc.network.sender.SignInSender;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.security.KHSFile;
import com.lordalia.doc.ui.base.BaseActivity;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.fragment.passport.LandingFragment;
import com.lordalia.doc.ui.fragment.passport.ResetPasswordFragment;
import com.lordalia.doc.ui.fragment.passport.SelectSecurityQuestionsFragment;
import com.lordalia.doc.ui.fragment.passport.SignInFragment;
import com.lordalia.doc.ui.fragment.passport.SignUpFragment;
import com.lordalia.doc.utils.ToastUtils;
import com.lordalia.doc.utils.Utils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Also acts as a Google API client callback target; only a failed connection with a resolution
 * does anything.
 */
public class LoginActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Elapsed-realtime timestamp of the previous back press that reached the double-press check.
     * It starts at 0, so the first press shows the toast unless the device booted less than two
     * seconds earlier.
     */
    private long lastBackPressTime = 0;

    private GoogleSignInClient googleSignInClient;
    /**
     * Request code passed to startResolutionForResult when a Google connection failure can be
     * resolved.
     */
    private final int REQUEST_SIGN_IN = 100;
    /**
     * Set before a resolution intent is started so a second failure callback does not launch
     * another one. It is cleared if sending the intent throws.
     */
    private boolean mIntentInProgress;

    private ActivateByUserEmailApiPresenter activateByUserEmailApi = new ActivateByUserEmailApiPresenter();
    /**
     * Shows the progress dialog while the activation request runs and passes every result to
     * onActivateUserByEmail.
     */
    private ActivateByUserEmailApiView activateByUserEmailApiView = new ActivateByUserEmailApiView() {
        @Override
        public void showLoading(String loadingMessage) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void oop(Throwable e) {

        }

        @Override
        public void bindToView(ActivateByUserEmailResponse response) {
            onActivateUserByEmail(response);
        }
    };

    private LoadInvitedUserNeedActivatedApiPresenter loadInvitedUserApi =
            new LoadInvitedUserNeedActivatedApiPresenter();
    /**
     * Shows the progress dialog for the invited-user lookup and passes the result to
     * onLoadInvitedUser, which reads authCode.
     */
    private LoadInvitedUserNeedActivatedApiView loadInvitedUserApiView =
            new LoadInvitedUserNeedActivatedApiView() {
                @Override
                public void showLoading(String loadingMessage) {
                    onShowProgressDialog();
                }

                @Override
                public void hideLoading() {
                    onHideProgressDialog();
                }

                @Override
                public void oop(Throwable e) {

                }

                @Override
                public void bindToView(LoadInvitedUserNeedActivatedResponse response) {
                    onLoadInvitedUser(response);
                }
            };

    private ConfirmResettingAccountPasswordApiPresenter confirmResettingPasswordApi =
            new ConfirmResettingAccountPasswordApiPresenter();
    /**
     * Handles the reset-password link lookup and decides between the guest reset screen and the
     * security-question screen.
     */
    private ConfirmResettingAccountPasswordApiView confirmResettingPasswordApiView =
            new ConfirmResettingAccountPasswordApiView() {
                @Override
                public void showLoading(String loadingMessage) {
                    onShowProgressDialog();
                }

                @Override
                public void hideLoading() {
                    onHideProgressDialog();
                }

                @Override
                public void oop(Throwable e) {
                    // Hides the dialog before any message is shown. The error text appears only
                    // when both the throwable and its message are non-null.
                    onHideProgressDialog();
                    if (e != null && e.getMessage() != null) {
                        onShowMessage(e.getMessage());
                    }
                }

                @Override
                public void bindToView(ConfirmResettingAccountPasswordResponse response) {
                    if (response.isSuccessful()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", response.userInfo.id);
                        bundle.putString("account", response.userInfo.getAccount());

                        // Guest logins go straight to ResetPasswordFragment. Other accounts get
                        // both security questions in the bundle, and openSelectSecurityQuestions
                        // then adds the reset_password flag.
                        if (response.userInfo.isGuestLogin) {
                            bundle.putBoolean("guest_login", true);

                            BaseFragment.openFragment(getSupportFragmentManager(), ResetPasswordFragment.class,
                                    BaseFragment.AnimStyle.FROM_RIGHT, bundle, R.id.content_frame);
                        } else {
                            bundle.putString("sq1",
                                    response.userInfo.extendedAttributes.getSecQues1());
                            bundle.putString("sq2",
                                    response.userInfo.extendedAttributes.getSecQues2());

                            openSelectSecurityQuestions(bundle);
                        }
                    } else
                        Utils.showAlertDialog(LoginActivity.this, "", response.msg);
                }
            };

    private SignInApiPresenter signinApi = new SignInApiPresenter();
    /**
     * Signs in automatically after email activation. On success it persists the user and opens
     * MainActivity; otherwise it shows the server message.
     */
    private SignInApiView signInView = new SignInApiView() {
        @Override
        public void showLoading(String loadingMessage) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void oop(Throwable e) {
            if (e != null && e.getMessage() != null)
                onShowMessage(e.getMessage());
        }

        @Override
        public void bindToView(SignInResponse response) {
            if (response.isSuccessful()) {
                // Uses the same password that onActivateUserByEmail sent in the request, kept as
                // the user's temporary password.
                String pwdInput = GlobalSingleton.INSTANCE.getPasswordOfNewAccount();
                // save user info
                UserModel userModel = new UserModel(response.user);
                userModel.setIsTempAcc(false);
                userModel.setPwdTemp(pwdInput);
                userModel.setUseFingerprint(true);
                userModel.setRememberPwd(true);
                // Settings are kept both as a JSON string and as a list. The last HDS sync date is
                // derived from that list.
                userModel.setHdsSettingsJson(new Gson().toJson(response.hdsSettingsList));
                userModel.setHdsSettings(response.hdsSettingsList);
                userModel.setHdsLastUpdated(SHealthUtils.getHDSLastSyncDate(response.hdsSettingsList));

                // Keep config push notification of existing user
                UserModel existingUser = RealmHelper.getUserById(userModel.getId());
                if (existingUser != null) {
                    userModel.setPushNotification(existingUser.isPushNotification());
                }

                // Save HDS setting list in local database
                RealmHelper.handlerHDSSettingList(userModel.getId(), response.hdsSettingsList);
                RealmHelper.handlerHDSSampleTypeList(response.hdsSampleTypeList);

                GlobalSingleton.INSTANCE.setRelationships(response.relationships);
                // The first screen to open is computed from the two counts in the response plus
                // the HDS settings.
                GlobalSingleton.INSTANCE.setOpenFirstScreen(
                    Utils.getFirstScreen(response.noOfAF, response.noOfSharedCP, response.hdsSettingsList));

                // The user is saved to Realm before it becomes the current user, and the latest
                // user id is updated last. checkData relies on that id to choose SignInFragment on
                // the next launch.
                RealmHelper.saveUser(userModel);

                GlobalSingleton.INSTANCE.setUserCurrent(userModel);
                GlobalSingleton.INSTANCE.setPwdTemp(GlobalSingleton.INSTANCE.getPasswordOfNewAccount());
                GlobalSingleton.INSTANCE.setLatestUserId(userModel.getId());
                openMainActivity();
            } else
                Utils.showAlertDialog(LoginActivity.this, "", response.msg);
        }
    };

    private LoadSharedDataUsingCodeApiPresenter loadSharedDataApi =
            new LoadSharedDataUsingCodeApiPresenter();
    /**
     * Set by checkDataFromSharedLink and read back in loadSharedDataView.bindToView, because the
     * response does not carry the code itself.
     */
    private String sharingCode;
    /**
     * Holds the optional auth parameter of an invited-caregiver link until onLoadInvitedUser puts
     * it into the sign-up bundle.
     */
    private String authCode;
    /**
     * Has no progress UI. A successful response opens a screen only when both receiver and
     * reqActivation are present.
     */
    private LoadSharedDataUsingCodeApiView loadSharedDataView =
            new LoadSharedDataUsingCodeApiView() {
                @Override
                public void showLoading(String loadingMessage) {

                }

                @Override
                public void hideLoading() {

                }

                @Override
                public void oop(Throwable e) {

                }

                @Override
                public void bindToView(LoadSharedDataUsingCodeResponse response) {
                    if (response.isSuccessful()) {
                        if (response.receiver != null && response.reqActivation != null) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("open_from_link", true);
                            bundle.putString("sharing_code", sharingCode);
                            bundle.putString("first_name", response.receiver.firstName);
                            bundle.putString("last_name", response.receiver.lastName);

                            String account = response.receiver.getAccount();
                            bundle.putString("account", account);

                            // Receivers who still need activation go to SignUpFragment. Others go
                            // through checkOpenLoginScreen with the account from the response.
                            if (response.isReqActivation())
                                BaseFragment.openFragment(getSupportFragmentManager(), SignUpFragment.class,
                                        null, bundle, R.id.content_frame);
                            else
                                checkOpenLoginScreen(account, bundle);
                        }
                    }
                }
            };

    @Override
    protected int getContentView() {
        return 2131427357;
    }

    @Override
    protected void initView() {
        // Set status bar background
        Utils.setStatusBarBackground(this, getResources().getColor(2131099690));

        // Initial google signin client
        googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build());

        // Attach view to presenter
        activateByUserEmailApi.attachView(activateByUserEmailApiView);
        loadInvitedUserApi.attachView(loadInvitedUserApiView);
        confirmResettingPasswordApi.attachView(confirmResettingPasswordApiView);
        signinApi.attachView(signInView);
        loadSharedDataApi.attachView(loadSharedDataView);

        // When a newer app version exists, only the landing screen and the update dialog are
        // shown. The launch intent's link or extras are not processed.
        if (GlobalSingleton.INSTANCE.isNewAppVersionAvailable()) {
            openLandingScreen();
            String url = "https://play.google.com/store/apps/details?id=com.lordalia.doc";

            Utils.openNewAppVersionDialog(this, url);
        } else {
            checkData();
        }
    }

    /**
     * Checks in a fixed order: URI data first, then extras, then whether a latest user id exists
     * (SignInFragment) or not (LandingFragment). For a link, LandingFragment is shown underneath
     * while the request runs.
     */
    private void checkData() {
        if (getIntent().getData() != null) {
            BaseFragment.openFragment(getSupportFragmentManager(), LandingFragment.class, null, null,
                    R.id.content_frame);
            checkDataFromLink(getIntent().getData());
        } else if (getIntent() != null && getIntent().getExtras() != null) {
            checkBundleData(getIntent().getExtras());
        } else {
            if (!Utils.isEmptyString(GlobalSingleton.INSTANCE.getLatestUserId())) {
                BaseFragment.openFragment(getSupportFragmentManager(), SignInFragment.class, null, null,
                        R.id.content_frame);
            } else {
                BaseFragment.openFragment(getSupportFragmentManager(), LandingFragment.class, null, null,
                        R.id.content_frame);
            }
        }
    }

    /**
     * Tests the flags in order, and the first true one wins. For example, a bundle with both
     * open_landing_screen and new_inv_user opens LandingFragment. Any bundle without these flags
     * still opens SignInFragment with the bundle attached.
     */
    private void checkBundleData(Bundle bundle) {
        if (bundle.getBoolean("open_landing_screen")) {
            BaseFragment.openFragment(getSupportFragmentManager(), LandingFragment.class, null, bundle,
                    R.id.content_frame);
        } else if (bundle.getBoolean("open_from_link")) {
            // open_signup chooses sign-up directly; otherwise the account in the bundle decides
            // between fingerprint, auto-login or the plain sign-in screen.
            if (bundle.getBoolean("open_signup"))
                BaseFragment.openFragment(getSupportFragmentManager(), SignUpFragment.class, null, bundle,
                        R.id.content_frame);
            else
                checkOpenLoginScreen(bundle.getString("account"), bundle);
        } else if (bundle.getBoolean("new_inv_user")) {
            if (bundle.getBoolean("req_activation")) {
                BaseFragment.openFragment(getSupportFragmentManager(), SignUpFragment.class, null, bundle,
                        R.id.content_frame);
            } else {
                BaseFragment.openFragment(getSupportFragmentManager(), SignInFragment.class, null, bundle,
                        R.id.content_frame);
            }
        } else if (bundle.getBoolean("acc_from_notification")) {
            BaseFragment.openFragment(getSupportFragmentManager(), SignInFragment.class, null, bundle,
                    R.id.content_frame);
        } else {
            BaseFragment.openFragment(getSupportFragmentManager(), SignInFragment.class, null, bundle,
                    R.id.content_frame);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.getData() != null) {
            checkDataFromLink(intent.getData());
        } else if (intent.getExtras() != null) {
            checkBundleData(intent.getExtras());
        } else {
            BaseFragment.openFragment(getSupportFragmentManager(), SignInFragment.class, null, null,
                    R.id.content_frame);
        }
    }

    private void checkDataFromLink(Uri data) {
        // Matches path substrings in this order, and the first match wins. A path containing both
        // "activate" and "email" is treated as activation. A path matching none of them does
        // nothing.
        if (data.getPath().contains("activate")) {
            ActiveByUserEmailSender sender = new ActiveByUserEmailSender();
            sender.usr = data.getQueryParameter("usr");

            activateByUserEmailApi.request(sender);
        } else if (data.getPath().contains("inv-caregiver")) {
            LoadInvitedUserSender sender = new LoadInvitedUserSender();
            sender.key = data.getQueryParameter("inv_usr");
            // authCode is only overwritten when the link carries an auth parameter.
            if (data.getQueryParameter("auth") != null) {
                sender.auth = data.getQueryParameter("auth");
                authCode = sender.auth;
            }

            loadInvitedUserApi.request(sender);
        } else if (data.getPath().contains("forgot")) {
            callConfirmResettingAccountPasswordApi(data);
        } else if (data.getPath().contains("email")
                || data.getPath().contains("sms")) {
            checkDataFromSharedLink(data);
        }
    }

    private void callConfirmResettingAccountPasswordApi(Uri data) {
        ConfirmResettingPasswordSender sender = new ConfirmResettingPasswordSender();
        // The reset request is keyed by the link's usr query parameter, the same parameter name
        // the activation link uses.
        sender.key = data.getQueryParameter("usr");

        confirmResettingPasswordApi.request(sender);
    }

    private void checkDataFromSharedLink(Uri data) {
        // The code is the final path segment; for a path ending in /sms/AB12 it is "AB12".
        sharingCode = data.getLastPathSegment();

        LoadShareDataUsingCodeSender sender = new LoadShareDataUsingCodeSender();
        sender.msgCode = sharingCode;
        sender.population = "0";

        loadSharedDataApi.request(sender);
    }

    /**
     * Opens the sign-in screen in fingerprint mode with a fresh bundle, so any link data is not
     * passed along.
     */
    private void openLoginUseFingerprint() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("use_fingerprint", true);
        BaseFragment.openFragment(getSupportFragmentManager(), SignInFragment.class, null, bundle, R.id.content_frame);
    }

    /**
     * On success with a non-empty email, it signs in automatically only when that email matches,
     * ignoring case, the account just created on this device and its password is still held.
     * Otherwise it opens SignInFragment with the account filled in. On failure, the dialog's
     * button returns to a plain SignInFragment. A success without userInfo or email changes
     * nothing.
     */
    private void onActivateUserByEmail(ActivateByUserEmailResponse response) {
        if (response.isSuccessful()) {
            if (response.userInfo != null
                    && !Utils.isEmptyString(response.userInfo.email)) {
                if (response.userInfo.email.equalsIgnoreCase(GlobalSingleton.INSTANCE.getNewCreatedAccount())
                        && !Utils.isEmptyString(GlobalSingleton.INSTANCE.getPasswordOfNewAccount())) {
                    SignInSender sender = new SignInSender();
                    sender.account = response.userInfo.email;
                    sender.pwd = GlobalSingleton.INSTANCE.getPasswordOfNewAccount();

                    signinApi.request(sender);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("new_activated_account", true);
                    bundle.putString("account", response.userInfo.email);
                    BaseFragment.openFragment(getSupportFragmentManager(), SignInFragment.class, null, bundle,
                            R.id.content_frame);
                }
            }
        } else {
            Utils.showAlertDialogWithHtmlText(this, "", response.msg,
                    2131689504, 2131689478, false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BaseFragment.openFragment(getSupportFragmentManager(), SignInFragment.class, null,
                                    null, R.id.content_frame);
                        }
                    });
        }
    }

    /**
     * An invited user needing activation goes to sign-up with the auth code from the link; any
     * other invited user goes to sign-in. Both bundles carry the new_inv_user flag and the email
     * as the account.
     */
    private void onLoadInvitedUser(LoadInvitedUserNeedActivatedResponse response) {
        if (response.isSuccessful()) {
            if (response.data != null && response.data.email != null) {
                if (response.isReqActivation()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("new_inv_user", true);
                    bundle.putString("account", response.data.email);
                    bundle.putString("auth", authCode);

                    BaseFragment.openFragment(getSupportFragmentManager(), SignUpFragment.class, null, bundle,
                            R.id.content_frame);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("new_inv_user", true);
                    bundle.putString("account", response.data.email);

                    BaseFragment.openFragment(getSupportFragmentManager(), SignInFragment.class, null, bundle,
                            R.id.content_frame);
                }
            }
        } else
            Utils.showAlertDialog(this, "", response.msg);
    }

    /**
     * Only when the stored user id resolves to a Realm user whose account equals the requested one
     * is a shortcut taken. A fingerprint setting wins over a remembered password, which skips
     * sign-in entirely. Every other case opens SignInFragment with the given bundle.
     */
    private void checkOpenLoginScreen(String account, Bundle bundle) {
        if (!Utils.isEmptyString(GlobalSingleton.INSTANCE.getUserId())) {
            UserModel userModel = RealmHelper.getUserById(GlobalSingleton.INSTANCE.getUserId());
            if (userModel != null
                && Utils.isSameString(account, userModel.getAccount())) {
                if (userModel.isUseFingerprint()) {
                    openLoginUseFingerprint();
                } else if (userModel.isRememberPwd()) {
                    goToMainActivity(userModel);
                } else {
                    BaseFragment.openFragment(getSupportFragmentManager(), SignInFragment.class, null, bundle,
                            R.id.content_frame);
                }
            } else
                BaseFragment.openFragment(getSupportFragmentManager(), SignInFragment.class, null, bundle,
                        R.id.content_frame);
        } else
            BaseFragment.openFragment(getSupportFragmentManager(), SignInFragment.class, null, bundle,
                    R.id.content_frame);
    }

    /**
     * Restores the in-memory fields that the stored user lacks, namely the temporary password and
     * the KHS list parsed from its JSON, before making it the current user.
     */
    private void goToMainActivity(UserModel userModel) {
        userModel.setPwdTemp(GlobalSingleton.INSTANCE.getPwdTemp());

        Gson gson = new Gson();
        ArrayList<KHSFile> khsList = gson.fromJson(userModel.getKhsListJson(),
                new TypeToken<Collection<KHSFile>>() {
                }.getType());

        userModel.setKhs(khsList);

        GlobalSingleton.INSTANCE.setUserCurrent(userModel);

        openMainActivity();
    }

    /**
     * Forwards this activity's extras so MainActivity receives the same link or notification data.
     * finish() removes the login screen from the back stack.
     */
    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent() != null && getIntent().getExtras() != null)
            intent.putExtras(getIntent().getExtras());

        startActivity(intent);
        overridePendingTransition(2130771998, 2130771996);
        finish();
    }

    /**
     * Starts CareProgramActivity in a new task. This activity finishes only when it is not the
     * task root, so a launch that began here keeps its task.
     */
    public void openCareProgramActivity() {
        Intent intent = new Intent(this, CareProgramActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }

        startActivity(intent);

        if (!isTaskRoot()) {
            finish();
        }
    }

    /**
     * Requires the launch intent to have extras. Types 9 and 10 open CareProgramActivity, while 0
     * to 4 and every other value, including a missing key read as 0, open MainActivity.
     */
    public void openScreenForNotification() {
        int notificationType = getIntent().getExtras().getInt("notification_type");
        switch (notificationType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                openMainActivity();
                break;
            case 9:
            case 10:
                openCareProgramActivity();
                break;
            default:
                openMainActivity();
                break;
        }
    }

    /**
     * Marks the bundle so SelectSecurityQuestionsFragment is opened for a password reset.
     */
    private void openSelectSecurityQuestions(Bundle bundle) {
        bundle.putBoolean("reset_password", true);

        BaseFragment.openFragment(getSupportFragmentManager(), SelectSecurityQuestionsFragment.class,
                BaseFragment.AnimStyle.FROM_RIGHT, bundle, R.id.content_frame);
    }

    public void openLandingScreen() {
        BaseFragment.openFragment(getSupportFragmentManager(), LandingFragment.class, null, null,
                R.id.content_frame);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the rest of the app that this activity is in front. onDestroy clears the flag.
        GlobalSingleton.INSTANCE.setLoginActivityAdded(true);
    }

    @Override
    protected void onDestroy() {
        // Presenters are detached before super.onDestroy so late responses do not reach views of a
        // destroyed activity.
        GlobalSingleton.INSTANCE.setLoginActivityAdded(false);

        activateByUserEmailApi.detachView();
        loadInvitedUserApi.detachView();
        confirmResettingPasswordApi.detachView();
        signinApi.detachView();
        loadSharedDataApi.detachView();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Visible BaseFragments are asked from last to first, and the first one that consumes the
        // press stops further handling.
        final List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            Fragment fragment = fragmentList.get(i);
            if (fragment != null && fragment.isVisible() && fragment instanceof BaseFragment) {
                if (((BaseFragment) fragment).processBackPressed()) {
                    return;
                }
            }
        }

        // A second press within 2000 ms sends the task to the background instead of closing it.
        // For example, presses at 10000 and 11500 differ by 1500, which sends the task back, while
        // 12500 after 10000 differs by 2500 and only shows the toast. The timestamp is updated on
        // every press that gets here.
        long currentTime = SystemClock.elapsedRealtime();

        if (currentTime - lastBackPressTime < 2000) {
            moveTaskToBack(true);
        } else {
            ToastUtils.showToast(this, 2131690213);
        }
        lastBackPressTime = currentTime;
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Starts at most one resolution at a time, and only when the result has one. The outcome
        // returns to onActivityResult under REQUEST_SIGN_IN.
        if (!mIntentInProgress && result.hasResolution()) {
            try {
                mIntentInProgress = true;
                result.startResolutionForResult(this, REQUEST_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent; return to the default state.
                mIntentInProgress = false;
            }
        }
    }

    public GoogleSignInClient getGoogleSignInClient() {
        return googleSignInClient;
    }

    /**
     * Signs out of the Google account; the completion callback does nothing with the result.
     */
    public void signOutGoogleAccount() {
        googleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                    }
                });
    }
}
