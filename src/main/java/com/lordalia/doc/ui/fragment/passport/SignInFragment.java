/*
 * Runs the sign-in screen, which offers account and password sign-in, fingerprint re-entry for a
 * stored user and Google sign-in. The password path validates input, reformats phone numbers with
 * the detected dialing code and hands a SignInSender to its presenter. The Google path goes from
 * the sign-in intent to a Drive app-data config file holding an unlock key, then builds a key file
 * and registers through the Google presenter. Both successful responses store the user in Realm
 * and GlobalSingleton before opening the next screen. Presenters are attached in onCreate and
 * detached in onDestroyView, so every request happens between them.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.ConfigApi;
import com.lordalia.doc.common.Constant;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.hds.SHealthUtils;
import com.lordalia.doc.mvp.presenter.implement.ResendVerificationEmailApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.ResendVerificationSMSApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.SignInApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.SignInGoogleApiPresenter;
import com.lordalia.doc.mvp.view.implement.ResendVerificationEmailApiView;
import com.lordalia.doc.mvp.view.implement.ResendVerificationSMSApiView;
import com.lordalia.doc.mvp.view.implement.SignInApiView;
import com.lordalia.doc.mvp.view.implement.SignInGoogleApiView;
import com.lordalia.doc.network.request.DetectCountryUsingIPAddressRequest;
import com.lordalia.doc.network.response.DetectCountryUsingIPAddressResponse;
import com.lordalia.doc.network.response.ResendVerificationEmailResponse;
import com.lordalia.doc.network.response.ResendVerificationSMSResponse;
import com.lordalia.doc.network.response.SignInGoogleResponse;
import com.lordalia.doc.network.response.SignInResponse;
import com.lordalia.doc.network.sender.DetectCountryByIPSender;
import com.lordalia.doc.network.sender.ResendVerificationEmailSender;
import com.lordalia.doc.network.sender.ResendVerificationSMSSender;
import com.lordalia.doc.network.sender.SignInGoogleSender;
import com.lordalia.doc.network.sender.SignInSender;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.security.KHSFile;
import com.lordalia.doc.security.KeySecure;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.dialog.FingerprintAuthenticationDialogFragment;
import com.lordalia.doc.utils.ConcurrentAsyncTask;
import com.lordalia.doc.utils.KeyboardUtils;
import com.lordalia.doc.utils.OSUtils;
import com.lordalia.doc.utils.StringUtils;
import com.lordalia.doc.utils.ToastUtils;
import com.lordalia.doc.utils.Utils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the password field's TextWatcher and editor-action listener and as the click
 * listener for the screen's buttons, so one set of callbacks drives the login button state and all
 * navigation.
 */
public class SignInFragment extends BaseFragment implements TextWatcher, View.OnClickListener, EditText.OnEditorActionListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.etAccount)
    EditText etAccount;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.btnLogin)
    AppCompatButton btnLogin;
    @BindView(R.id.viewSavePassword)
    View viewSavePassword;
    @BindView(R.id.swSavePassword)
    SwitchCompat swSavePassword;
    @BindView(R.id.viewUseFingerprint)
    View viewUseFingerprint;
    @BindView(R.id.swUserFingerprint)
    SwitchCompat swUserFingerprint;

    @BindView(R.id.btnLoginGoogle)
    SignInButton btnLoginGoogle;
    @BindView(R.id.btnSignInGoogle)
    SignInButton btnSignInGoogle;
    /**
     * Set only by handleSignInResult; the Drive-authorization result and registerGoogleUser both
     * read it, so they depend on a Google sign-in having finished first.
     */
    private GoogleSignInAccount googleSignInAccount;
    /**
     * Rebuilt by each registerGoogleUser call; the Google response view later reads its tempPwd
     * and email, so it must outlive the request.
     */
    private SignInGoogleSender signInGoogleSender;
    /**
     * Replaced by logoutGoogle on every onPause, which drops any selected account; the sign-in and
     * account-picker results select the account again on the new instance.
     */
    private GoogleAccountCredential googleAccountCredential;
    /**
     * Assigned by each MakeRequestTask constructor and then used by getDataFromApi and
     * createAccountConfigFile inside that task.
     */
    private Drive mService = null;

    /**
     * Chooses which switch is saved on a signed-in user: the fingerprint switch when true, the
     * save-password switch otherwise.
     */
    private boolean isFingerprintAvailable = false;

    private ActionBar actionBar;
    /**
     * Arguments of the current entry, replaced on reopen; it drives the UI mode and the
     * notification routing after sign-in.
     */
    private Bundle bundleData;

    //for whole UI
    private boolean showNavigationIcon = true;
    @BindView(R.id.viewLoginUsingFingerprint)
    View viewLoginUsingFingerprint;

    //for google
    @BindView(R.id.layoutLoginNormal)
    View layoutLoginNormal;
    @BindView(R.id.layoutLoginGoogle)
    View layoutLoginGoogle;
    @BindView(R.id.etEmailAddress)
    EditText etEmailAddress;
    /**
     * True after the fingerprint dialog was opened for a Google user; processBackPressed then
     * clears the user id and resets the layouts.
     */
    private boolean isGoogleAccount = false;

    private SignInApiPresenter signinApi;
    private SignInApiView signInView;

    private ResendVerificationEmailApiPresenter resendVerificationLinkApi;
    private ResendVerificationEmailApiView resendLinkApiView;

    private ResendVerificationSMSApiPresenter resendVerificationCodeApi;
    private ResendVerificationSMSApiView resendSmsApiView;

    private SignInGoogleApiPresenter signInGoogleApi;
    private SignInGoogleApiView signInGoogleApiView;

    /**
     * Kept after each password sign-in so the resend-code and phone-verification steps reuse the
     * exact (possibly reformatted) account sent to the server.
     */
    private SignInSender signinSender;

    /**
     * Builds one anonymous view per presenter, each routing loading state to the fragment's
     * progress dialog. Views are only attached later, in onCreate.
     */
    public SignInFragment() {
        signinApi = new SignInApiPresenter();
        signInView = new SignInApiView() {
            @Override
            public void showLoading(String message) {
                onShowProgressDialog();
            }

            @Override
            public void hideLoading() {
                onHideProgressDialog();
            }

            // On success, builds the stored user from the response plus the typed password, the
            // chosen switch and the HDS settings (both as JSON and as a list), then fills
            // GlobalSingleton and routes. Other codes are answered with dialogs instead.
            @Override
            public void bindToView(SignInResponse response) {
                if (response.isSuccessful()) {
                    UserModel user = new UserModel(response.user);
                    user.setIsTempAcc(false);
                    user.setPwdTemp(etPassword.getText().toString());
                    if (isFingerprintAvailable) {
                        user.setUseFingerprint(swUserFingerprint.isChecked());
                    } else {
                        user.setRememberPwd(swSavePassword.isChecked());
                    }

                    String hdsSettingsJson = new Gson().toJson(response.hdsSettingsList);
                    user.setHdsSettingsJson(hdsSettingsJson);
                    user.setHdsSettings(response.hdsSettingsList);
                    //save last date synced
                    user.setHdsLastUpdated(SHealthUtils.getHDSLastSyncDate(response.hdsSettingsList));

                    // The push-notification flag is carried over from any stored user with the
                    // same id, so a fresh sign-in does not reset it.
                    UserModel oldUser = RealmHelper.getUserById(user.getId());
                    if (oldUser != null) {
                        user.setPushNotification(oldUser.isPushNotification());
                    }

                    //Save hdsSettings, hdsSampleTypeList
                    RealmHelper.handlerHDSSettingList(user.getId(), response.hdsSettingsList);
                    RealmHelper.handlerHDSSampleTypeList(response.hdsSampleTypeList);

                    GlobalSingleton.INSTANCE.setRelationships(response.relationships);

                    GlobalSingleton.INSTANCE.setOpenFirstScreen(Utils.getFirstScreen(response.noOfAF, response.noOfSharedCP, response.hdsSettingsList));

                    // Saved to Realm before being set as current user and latest id;
                    // populateDataOfLastUser and the fingerprint dialog later look the user up
                    // again by these ids.
                    RealmHelper.saveUser(user);
                    GlobalSingleton.INSTANCE.setUserCurrent(user);

                    GlobalSingleton.INSTANCE.setLatestUserId(user.getId());

                    GlobalSingleton.INSTANCE.setPwdTemp(etPassword.getText().toString());
                    GlobalSingleton.INSTANCE.setLastAcc(etAccount.getText().toString().trim());

                    // A notification entry reopens the notification's screen only when the
                    // signed-in account matches the account it was meant for; otherwise the main
                    // screen opens and pending alarms and notifications are removed.
                    if (dataFromNotification()) {
                        if (isSameUser(user)) {
                            getLoginActivity().openScreenForNotification();
                        } else {
                            // open main activity and remove all notifications
                            getLoginActivity().openMainActivity();
                            GlobalSingleton.INSTANCE.removeAllAlarmsAndNotifications();
                        }

                    } else {
                        getLoginActivity().openMainActivity();
                    }
                } else if (response.code.equals("3")) {
                    showAlertDialog("", response.msg, R.string.btn_ok, R.string.title_resend_link, true,
                            null, (DialogInterface.OnClickListener) (dialog, which) -> resendVerificationEmail());
                } else if (response.code.equals("5")) {
                    showAlertDialog("", response.msg, R.string.btn_ok, R.string.title_resend_code, true, null,
                            (DialogInterface.OnClickListener) (dialog, which) -> {
                                resendVerificationCode();
                                openVerifyingPhoneNumberScreen();
                            });
                } else {
                    showAlertDialog("", response.msg);
                }
            }

            @Override
            public void oop(Throwable e) {
                if (e != null && e.getMessage() != null) {
                    onShowMessage(e.getMessage());
                }
            }
        };

        resendVerificationLinkApi = new ResendVerificationEmailApiPresenter();
        resendLinkApiView = new ResendVerificationEmailApiView() {
            @Override
            public void showLoading(String message) {
                onShowProgressDialog();
            }

            @Override
            public void hideLoading() {
                onHideProgressDialog();
            }

            @Override
            public void bindToView(ResendVerificationEmailResponse data) {
                // Both outcomes show the server's message in the same plain dialog.
                if (data.isSuccessful()) {
                    showAlertDialog("", data.msg);
                } else {
                    showAlertDialog("", data.msg);
                }
            }

            @Override
            public void oop(Throwable e) {
            }
        };

        resendVerificationCodeApi = new ResendVerificationSMSApiPresenter();
        resendSmsApiView = new ResendVerificationSMSApiView() {
            @Override
            public void showLoading(String message) {
                onShowProgressDialog();
            }

            @Override
            public void hideLoading() {
                onHideProgressDialog();
            }

            @Override
            public void bindToView(ResendVerificationSMSResponse data) {

            }

            @Override
            public void oop(Throwable e) {

            }
        };

        signInGoogleApi = new SignInGoogleApiPresenter();
        signInGoogleApiView = new SignInGoogleApiView() {
            // getResultsFromApi shows the progress dialog before the Drive lookup, so nothing is
            // shown here; hideLoading still closes it when the response arrives.
            @Override
            public void showLoading(String message) {
            }

            @Override
            public void hideLoading() {
                onHideProgressDialog();
            }

            @Override
            public void bindToView(SignInGoogleResponse response) {
                // Code "17" is checked before isSuccessful; it shows the registered-account
                // warning, and confirming it copies the Google email into the account field.
                if (response.code.equals("17")) {
                    onErrorAccountExisted();
                } else {
                    if (response.isSuccessful()) {
                        UserModel user = new UserModel(response.user);
                        // For Google users the stored temporary password is the unlock key read
                        // from or written to the Drive config file, not a typed password.
                        user.setPwdTemp(signInGoogleSender.tempPwd);
                        if (isFingerprintAvailable) {
                            user.setUseFingerprint(swUserFingerprint.isChecked());
                        } else {
                            user.setRememberPwd(swSavePassword.isChecked());
                        }

                        String hdsSettingsJson = new Gson().toJson(response.hdsSettingsList);
                        user.setHdsSettingsJson(hdsSettingsJson);
                        user.setHdsSettings(response.hdsSettingsList);
                        //save last date synced
                        user.setHdsLastUpdated(SHealthUtils.getHDSLastSyncDate(response.hdsSettingsList));

                        UserModel oldUser = RealmHelper.getUserById(user.getId());
                        if (oldUser != null) {
                            user.setPushNotification(oldUser.isPushNotification());
                        }

                        //Save hdsSettings, hdsSampleTypeList
                        RealmHelper.handlerHDSSettingList(user.getId(), response.hdsSettingsList);
                        // Unlike the password path, the sample types come from the response's
                        // sampleTypeList field.
                        RealmHelper.handlerHDSSampleTypeList(response.sampleTypeList);

                        GlobalSingleton.INSTANCE.setRelationships(response.relationships);

                        GlobalSingleton.INSTANCE.setOpenFirstScreen(Utils.getFirstScreen(response.noOfAF, response.noOfSharedCP, response.hdsSettingsList));

                        RealmHelper.saveUser(user);
                        GlobalSingleton.INSTANCE.setUserCurrent(user);

                        GlobalSingleton.INSTANCE.setPwdTemp(signInGoogleSender.tempPwd);

                        GlobalSingleton.INSTANCE.setLatestUserId(user.getId());

                        // Unlike the password path, no notification routing is done: a Google
                        // sign-in always opens the main screen.
                        getLoginActivity().openMainActivity();
                    } else {
                        Utils.showAlertDialog(getActivity(), "", response.msg);
                    }
                }
            }

            @Override
            public void oop(Throwable e) {
                onShowMessage(e.getMessage());
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundleData = getArguments();

        // Starts the country lookup early, so a phone-number sign-in can usually reformat without
        // waiting for an IP lookup.
        if (GlobalSingleton.INSTANCE.getCountryData() == null) {
            GlobalSingleton.INSTANCE.getCountryInfoByIPAddress();
        }

        // All four presenters are attached here, before any view callback can issue a request.
        signinApi.attachView(signInView);
        signInGoogleApi.attachView(signInGoogleApiView);
        resendVerificationLinkApi.attachView(resendLinkApiView);
        resendVerificationCodeApi.attachView(resendSmsApiView);

        // The credential asks for Constant.SCOPES and retries with exponential back-off; no
        // account is selected until a sign-in result provides one.
        googleAccountCredential = GoogleAccountCredential.usingOAuth2(
                getContext(), Arrays.asList(Constant.SCOPES)).setBackOff(new ExponentialBackOff());
    }

    @Override
    protected int getContentView() {
        return R.layout.layout_landing_app_sign_in;
    }


    @Override
    protected void initView() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(getString(R.string.label_sign_in));
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> processBackPressed());
        // The first two toolbar children, when present, get fixed ids from resources.
        if (toolbar.getChildAt(0) != null) {
            toolbar.getChildAt(0).setId(R.id.title_screen_ID);
        }
        if (toolbar.getChildAt(1) != null) {
            toolbar.getChildAt(1).setId(R.id.btn_leftmenu_AC_ID);
        }

        // The first child of each SignInButton is cast to TextView to replace its label and
        // colour.
        TextView tv = (TextView) btnLoginGoogle.getChildAt(0);
        tv.setText(getString(R.string.btn_login_google));
        tv.setTextColor(getColor(R.color.white));

        tv = (TextView) btnSignInGoogle.getChildAt(0);
        tv.setText(getString(R.string.btn_login_google));
        tv.setTextColor(getColor(R.color.white));

        if (Utils.checkFingerPrintAvailable(getContext())) {
            //show use Fingerprint to login
            isFingerprintAvailable = true;
            viewUseFingerprint.setVisibility(View.VISIBLE);
            viewSavePassword.setVisibility(View.GONE);
        } else {
            //show save password
            isFingerprintAvailable = false;
            viewUseFingerprint.setVisibility(View.GONE);
            viewSavePassword.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.background).setOnClickListener(this);
        findViewById(R.id.btn_forgot_LG_ID).setOnClickListener(this);
        findViewById(R.id.btn_login_LG_ID).setOnClickListener(this);
        findViewById(R.id.btn_login_google_LG_ID).setOnClickListener(this);
        findViewById(R.id.btnSignInGoogle).setOnClickListener(this);
        findViewById(R.id.tvLoginWithOtherUser).setOnClickListener(this);
        findViewById(R.id.btnLoginUsingFingerprint).setOnClickListener(this);
        findViewById(R.id.sw_touchID_LG_ID).setOnClickListener(this);

        // Enter/Done on the password field submits through onEditorAction; the text watcher is
        // added to the password field only.
        etPassword.setOnEditorActionListener(this);

        etPassword.addTextChangedListener(this);

        updateUI(bundleData);
    }

    private void resendVerificationEmail() {
        ResendVerificationEmailSender resendVerificationEmailSender = new ResendVerificationEmailSender();
        resendVerificationEmailSender.email = etAccount.getText().toString().trim();
        resendVerificationEmailSender.siteID = ConfigApi.SITE_ID_DEFAULT;
        resendVerificationLinkApi.request(resendVerificationEmailSender);
    }

    private void resendVerificationCode() {
        ResendVerificationSMSSender resendVerificationSMSSender = new ResendVerificationSMSSender();
        // Uses the account stored on the last SignInSender, so a phone number goes out in its
        // reformatted form.
        resendVerificationSMSSender.phone = signinSender.account;
        resendVerificationSMSSender.siteID = ConfigApi.SITE_ID_DEFAULT;
        resendVerificationCodeApi.request(resendVerificationSMSSender);
    }

    private void openVerifyingPhoneNumberScreen() {
        Bundle bundle = new Bundle();
        // The phone-verification screen receives the account as sent to the server and the typed
        // password.
        bundle.putString("account", signinSender.account);
        bundle.putString("pwd", etPassword.getText().toString());
        openFragment(getFragmentManager(), VerifyPhoneNumberFragment.class, AnimStyle.FROM_RIGHT, bundle, R.id.content_frame);
    }

    private void onErrorAccountExisted() {
        // The warning text is formatted with the Google email that was just submitted for
        // registration.
        String msg = String.format(getString(R.string.warning_msg_google_account_was_registered), signInGoogleSender.email);
        showAlertDialog(getString(R.string.title_alert), msg, R.string.btn_ok, 0, false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etAccount.setText(signInGoogleSender.email);
                    }
                }
        );
    }

    @Override
    public void reloadDataWhenReopen(Bundle bundle) {
        if (actionBar != null && showNavigationIcon) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        bundleData = bundle;
        getData(bundleData);
    }

    /**
     * Reopen variant of updateUI. With no recognised flag it changes nothing, and its fingerprint
     * branch does not refill the last account, unlike updateUI.
     */
    private void getData(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        // Any of these flags means the caller supplies an account, so the field is filled from the
        // bundle's "account" and the fingerprint layout is reset.
        if (bundle.getBoolean("open_from_link")
                || bundle.getBoolean("is_reset_account")
                || bundle.getBoolean("is_signup")
                || bundle.getBoolean("new_activated_account")
                || bundle.getBoolean("existed_account")
                || bundle.getBoolean("new_inv_user")
                || bundle.getBoolean("acc_from_notification")) {
            fillAccountAndResetUI(bundle);
        } else {
            // Fingerprint mode needs both the flag and available hardware; it hides the
            // fingerprint switch, shows the fingerprint login view and hides the up arrow so back
            // is swallowed.
            if (bundle.getBoolean("use_fingerprint") && isFingerprintAvailable) {
                viewUseFingerprint.setVisibility(View.GONE);
                viewLoginUsingFingerprint.setVisibility(View.VISIBLE);
                showNavigationIcon = false;
                actionBar.setDisplayHomeAsUpEnabled(false);
                onShowFingerprintDialog();
            } else if (bundle.getBoolean("last_account")) {
                //fill account of last login account
                populateDataOfLastUser();
            } else if (bundle.getBoolean("temp_acc")) {
                fillTempAccountData(bundle);
            }
        }
    }

    /**
     * First-display variant. Without a bundle, or without any known flag, it falls back to the
     * last signed-in account. Example: a bundle with only "temp_acc" true fills the field from
     * "account".
     */
    private void updateUI(Bundle bundle) {
        if (bundle != null) {
            if (bundle.getBoolean("is_reset_account")
                    || bundle.getBoolean("is_signup")
                    || bundle.getBoolean("new_activated_account")
                    || bundle.getBoolean("existed_account")
                    || bundle.getBoolean("new_inv_user")
                    || bundle.getBoolean("open_from_link")
                    || bundle.getBoolean("acc_from_notification")) {

                fillAccountAndResetUI(bundle);
            } else {
                if (bundle.getBoolean("use_fingerprint") && isFingerprintAvailable) {
                    viewUseFingerprint.setVisibility(View.GONE);
                    viewLoginUsingFingerprint.setVisibility(View.VISIBLE);
                    showNavigationIcon = false;
                    actionBar.setDisplayHomeAsUpEnabled(false);

                    //show account
                    populateDataOfLastUser();
                    onShowFingerprintDialog();
                } else if (bundle.getBoolean("temp_acc")) {
                    fillTempAccountData(bundle);
                } else {
                    populateDataOfLastUser();
                }
            }
        } else {
            populateDataOfLastUser();
        }
    }

    private void populateDataOfLastUser() {
        //fill account of last login account
        String latestUserId = GlobalSingleton.INSTANCE.getLatestUserId();
        // With no latest user id nothing is filled. Only normal (non-Google) stored accounts are
        // copied into the field.
        if (!Utils.isEmptyString(latestUserId)) {
            UserModel currentUserData = RealmHelper.getUserById(latestUserId);
            //after a sign-out the stored user is gone: the account comes with the screen's data
            if (currentUserData == null && bundleData != null) etAccount.setText(bundleData.getString("account"));
            if (currentUserData == null) return;
            if (currentUserData.isNormalAccount()) {
                etAccount.setText(currentUserData.getAccount());
            }
        }
    }

    /**
     * Looks the user up by GlobalSingleton's user id and does nothing when no such user is stored.
     * Google users get the Google layout with their email shown, others the normal layout, before
     * the dialog opens.
     */
    private void onShowFingerprintDialog() {
        //Get the user from the database
        UserModel userData = RealmHelper.getUserById(GlobalSingleton.INSTANCE.getUserId());
        if (userData == null) return;
        if (userData.isNormalAccount()) {
            isGoogleAccount = false;
            layoutLoginNormal.setVisibility(View.VISIBLE);
            layoutLoginGoogle.setVisibility(View.GONE);
        } else {
            isGoogleAccount = true;
            layoutLoginGoogle.setVisibility(View.VISIBLE);
            layoutLoginNormal.setVisibility(View.GONE);
            etEmailAddress.setText(userData.getAccount());
        }

        FingerprintAuthenticationDialogFragment dialog = new FingerprintAuthenticationDialogFragment();
        dialog.setAccount(userData.getAccount());
        dialog.show(getActivity().getFragmentManager(), "");
        dialog.setCallback(new FingerprintAuthenticationDialogFragment.Callback() {
            @Override
            public void onAuthenticatedSuccessful() {
                // Fingerprint success restores the session without a server call: the temporary
                // password comes from GlobalSingleton and the key files are parsed back from the
                // user's stored JSON.
                userData.setPwdTemp(GlobalSingleton.INSTANCE.getPwdTemp());

                // convert khsListJson-->userData.khs
                Gson gson = new Gson();
                // Gson builds a list for the requested Collection type, which is then assigned to
                // the ArrayList.
                ArrayList<KHSFile> khsFileList = gson.fromJson(userData.getKhsListJson(), new TypeToken<Collection<KHSFile>>() {
                }.getType());
                userData.setKhs(khsFileList);

                GlobalSingleton.INSTANCE.setUserCurrent(userData);

                // Unlike password sign-in, a notification entry here opens the notification screen
                // without checking the account.
                if (dataFromNotification()) {
                    getLoginActivity().openScreenForNotification();
                } else if (getActivity() != null) {
                    getLoginActivity().openMainActivity();
                }
            }

            @Override
            public void onAuthenticatedError() {
            }

            @Override
            public void onUsePassword() {
                // Choosing the password path only brings up the keyboard on the password field;
                // the fingerprint layout stays as set.
                KeyboardUtils.showKeyboard(getActivity(), etPassword);
            }
        });
    }

    /**
     * Re-evaluates fingerprint hardware as initView does and hides the fingerprint login view, so
     * the screen returns to the plain account-and-password form.
     */
    private void fillAccountAndResetUI(Bundle bundle) {
        String account = bundle.getString("account");
        etAccount.setText(account);

        viewLoginUsingFingerprint.setVisibility(View.GONE);

        if (Utils.checkFingerPrintAvailable(getContext())) {
            //show use Fingerprint to login
            isFingerprintAvailable = true;
            viewUseFingerprint.setVisibility(View.VISIBLE);
            viewSavePassword.setVisibility(View.GONE);
        } else {
            //show save password
            isFingerprintAvailable = false;
            viewUseFingerprint.setVisibility(View.GONE);
            viewSavePassword.setVisibility(View.VISIBLE);
        }
    }

    private void fillTempAccountData(Bundle bundle) {
        String account = bundle.getString("account");
        etAccount.setText(account);
    }

    @Override
    public boolean processBackPressed() {
        KeyboardUtils.hideKeyBoard(getActivity());

        if (!showNavigationIcon) {
            return true;
        }

        openFragment(getFragmentManager(), LandingFragment.class, AnimStyle.FROM_LEFT, null, R.id.content_frame);
        if (isGoogleAccount) {
            GlobalSingleton.INSTANCE.setUserId(null);
            resetUI();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden for every click, including the background view, which has no case
        // of its own.
        KeyboardUtils.hideKeyBoard(getActivity());

        switch (view.getId()) {
            case R.id.btn_forgot_LG_ID:
                goToForgotPassword();
                break;
            case R.id.btn_login_LG_ID:
                // Password sign-in first checks the network and shows the connection dialog when
                // offline.
                if (!OSUtils.isNetworkAvailable(getContext())) {
                    showConnectionErrorDialog();
                } else {
                    signIn();
                }
                break;
            // Both fingerprint controls reopen the same dialog for the stored user.
            case R.id.btnLoginUsingFingerprint:
            case R.id.sw_touchID_LG_ID:
                onShowFingerprintDialog();
                break;

            case R.id.btnSignInGoogle:
            case R.id.btn_login_google_LG_ID:
                signInGoogle();
                break;
            // Routed through processBackPressed, so in fingerprint mode this tap only hides the
            // keyboard.
            case R.id.tvLoginWithOtherUser:
                processBackPressed();
                break;
        }
    }

    /**
     * Restores the normal layout and re-reads fingerprint availability, hiding the fingerprint
     * login view.
     */
    private void resetUI() {
        layoutLoginNormal.setVisibility(View.VISIBLE);
        layoutLoginGoogle.setVisibility(View.GONE);

        if (Utils.checkFingerPrintAvailable(getContext())) {
            //show use Fingerprint to login
            isFingerprintAvailable = true;
            viewUseFingerprint.setVisibility(View.VISIBLE);
            viewSavePassword.setVisibility(View.GONE);
        } else {
            //show save password
            isFingerprintAvailable = false;
            viewUseFingerprint.setVisibility(View.GONE);
            viewSavePassword.setVisibility(View.VISIBLE);
        }
        viewLoginUsingFingerprint.setVisibility(View.GONE);
    }

    private void goToForgotPassword() {
        Bundle bundle = new Bundle();
        bundle.putString("account", etAccount.getText().toString().trim());
        // The "page" value tells the next screen it was opened from sign-in; the trimmed account
        // is passed along.
        bundle.putString("page", "signin");
        openFragment(getFragmentManager(), ForgotPasswordFragment.class, AnimStyle.FROM_RIGHT, bundle, R.id.content_frame);
    }

    /**
     * Checks run in order and stop at the first failure: empty account, an account that is neither
     * email, phone nor CTID, empty password, then length. Example: password "abc12" has 5
     * characters, fails the < 6 check and shows the length toast.
     */
    private boolean validateInput() {
        if (Utils.isEmptyString(etAccount.getText().toString().trim())) {
            Utils.showAlertDialog(getActivity(), "", getString(R.string.warning_msg_user_can_not_be_empty));
            return false;
        }

        // Validate
        if (!StringUtils.validateEmail(etAccount.getText().toString().trim())
                && !StringUtils.validatePhoneNumber(etAccount.getText().toString().trim())
                && !StringUtils.validateCTID(etAccount.getText().toString().trim())) {
            ToastUtils.showToast(getContext(), R.string.invalid_username);
            return false;
        }

        String tmpPass = etPassword.getText().toString();
        if (tmpPass.equals("")) {
            ToastUtils.showToast(getContext(), R.string.txt_emptypassword);
            return false;
        } else if (etPassword.getText().length() < 6) {
            ToastUtils.showToast(getContext(), R.string.err_password_less_than);
            return false;
        }

        return true;
    }

    private void signIn() {
        if (!validateInput()) {
            return;
        }


        String account = etAccount.getText().toString().trim();

        Log.d(TAG, "account: " + account);

        // Only phone-type accounts are reformatted with the country dialing code; email and other
        // types are sent as typed, after trimming.
        if (UserModel.TYPE.PHONE == Utils.getInputType(account)) {
            // Check if we have countryData or not
            if (GlobalSingleton.INSTANCE.getCountryData() != null) {
                String reformattedAccount = Utils.reformatPhone(GlobalSingleton.INSTANCE.getCountryData().dialingCode, account);
                callSignInApi(reformattedAccount);
            } else {
                // If not, detect the country by IP address
                DetectCountryByIPSender sender = new DetectCountryByIPSender();
                DetectCountryUsingIPAddressRequest detectCountryUsingIPAddressRequest = new DetectCountryUsingIPAddressRequest(sender);
                detectCountryUsingIPAddressRequest.execute(new Callback<DetectCountryUsingIPAddressResponse>() {
                    @Override
                    public void onResponse(Call<DetectCountryUsingIPAddressResponse> call, Response<DetectCountryUsingIPAddressResponse> response) {
                        if (response != null && response.body() != null && response.isSuccessful()) {
                            // Set response data to GlobalSingleton.
                            GlobalSingleton.INSTANCE.setCountryData(response.body().data);
                            // Do re-format for phone number
                            String reformattedAccount = Utils.reformatPhone(
                                    GlobalSingleton.INSTANCE.getCountryData().dialingCode,
                                    etAccount.getText().toString().trim());
                            callSignInApi(reformattedAccount);
                        }
                    }

                    @Override
                    public void onFailure(Call<DetectCountryUsingIPAddressResponse> call, Throwable t) {
                        onShowMessage(t.getMessage());
                    }
                });
            }
        } else {
            callSignInApi(account);
        }
    }

    /**
     * Creates a new sender per attempt and keeps it in signinSender, because the response handlers
     * read its account later.
     */
    private void callSignInApi(String account) {
        signinSender = new SignInSender();
        signinSender.account = account;
        signinSender.pwd = etPassword.getText().toString();
        signinApi.request(signinSender);
    }

    @Override
    public void onDestroyView() {
        signinApi.detachView();
        signInGoogleApi.detachView();
        resendVerificationLinkApi.detachView();
        resendVerificationCodeApi.detachView();
        super.onDestroyView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        setEnableForLoginButton();
    }

    /**
     * The button is enabled and tinted primary only when both the trimmed account and the password
     * are non-empty; otherwise it is greyed out and disabled.
     */
    private void setEnableForLoginButton() {
        if (Utils.isEmptyString(etAccount.getText().toString().trim()) || Utils.isEmptyString(etPassword.getText().toString())) {
            btnLogin.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.field_input));
            btnLogin.setEnabled(false);
        } else {
            btnLogin.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.primary_300));
            btnLogin.setEnabled(true);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action id 0 also counts, so an Enter key that reports no IME action submits just like
        // Done.
        if (v == etPassword && (actionId == 0 || actionId == EditorInfo.IME_ACTION_DONE)) {
            setEnableForLoginButton();
            KeyboardUtils.hideKeyBoard(getActivity());
            if (!OSUtils.isNetworkAvailable(getContext())) {
                showConnectionErrorDialog();
            } else {
                signIn();
            }
            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Google Play Services installation
            case 1002:
                if (resultCode != Activity.RESULT_OK) {
                    Log.d(TAG, "onActivityResult: This app requires Google Play Services. Please install Google Play Services on your device and relaunch this app.");
                } else {
                    getResultsFromApi();
                }
                break;
            // Drive authorization
            case 1001:
                // The Drive-authorization retry reuses the signed-in Google account and starts a
                // new MakeRequestTask directly; on refusal only the progress dialog is closed.
                if (resultCode == Activity.RESULT_OK && googleSignInAccount.getAccount() != null) {
                    googleAccountCredential.setSelectedAccount(googleSignInAccount.getAccount());
                    new MakeRequestTask().execute();
                } else {
                    onHideProgressDialog();
                }
                break;
            // Account picker
            case 1000:
                // A picked account name is set on the credential before getResultsFromApi runs
                // again.
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        googleAccountCredential.setSelectedAccountName(accountName);
                        getResultsFromApi();
                    }
                }
                break;
            // Google sign-in
            case 100:
                // Cancelling Google sign-in shows an error dialog; other non-OK result codes are
                // ignored.
                if (resultCode == Activity.RESULT_CANCELED) {
                    showAlertDialog(R.string.title_error, R.string.err_msg_can_not_connect_google_account, R.string.btn_ok, 0, true, null);
                } else if (resultCode == Activity.RESULT_OK) {
                    // The Task returned from this call is always completed, no need to attach
                    // a listener.
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    handleSignInResult(task);
                }
                break;
        }

    }

    /**
     * getResult throws ApiException when sign-in failed, and the exception is swallowed, so
     * nothing further happens. On success the account is kept for later Drive and registration
     * steps and is set on the credential.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            googleSignInAccount = account;
            googleAccountCredential.setSelectedAccount(googleSignInAccount.getAccount());
            getResultsFromApi();
        } catch (ApiException e) {
            // Sign-in failed; ignored.
        }
    }

    /**
     * Signs out through the activity and replaces the credential with a fresh one carrying the
     * same scopes and back-off, so no selected account survives.
     */
    public void logoutGoogle() {
        getLoginActivity().signOutGoogleAccount();

        googleAccountCredential = GoogleAccountCredential.usingOAuth2(getContext(), Arrays.asList(Constant.SCOPES))
                .setBackOff(new ExponentialBackOff());
    }

    @Override
    public void onPause() {
        super.onPause();
        logoutGoogle();
    }

    /**
     * Checks run in order: Play Services, network, then a selected account (missing leads back to
     * Google sign-in). Only when all pass is the progress dialog shown and the Drive lookup
     * started.
     */
    private void getResultsFromApi() {
        if (!isGooglePlayServicesAvailable()) {
            acquireGooglePlayServices();
        } else if (!isDeviceOnline()) {
            onShowMessage(getString(R.string.not_network_available_toast));
        } else if (googleAccountCredential.getSelectedAccountName() == null) {
            signInGoogle();
        } else {
            onShowProgressDialog();
            new MakeRequestTask().execute();
        }
    }

    private void signInGoogle() {
        // Result code 100 here matches the sign-in case in onActivityResult.
        Intent signInIntent = getLoginActivity().getGoogleSignInClient().getSignInIntent();
        startActivityForResult(signInIntent, 100);
    }

    /**
     * Fills the Google sender from the account and the config file's "unlockkey", which serves as
     * both pwd and tempPwd. In the background it builds the key file, then sends its JSON as khs.
     */
    private void registerGoogleUser(Map<String, String> mapAppProperties) {
        signInGoogleSender = new SignInGoogleSender();

        String uniqueId = googleSignInAccount.getId();

        String sampleTxt = "WHATWASYOURCHILDHOODNICKNAME?" + uniqueId + "WHATISYOURFAVORITECHILDREN'SBOOK?" + uniqueId;

        new ConcurrentAsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                signInGoogleSender.email = googleSignInAccount.getEmail();
                signInGoogleSender.tempPwd = mapAppProperties.get("unlockkey");
                signInGoogleSender.pwd = mapAppProperties.get("unlockkey");

                signInGoogleSender.firstName = (!Utils.isEmptyString(googleSignInAccount.getGivenName())) ? googleSignInAccount.getGivenName() : "";
                signInGoogleSender.lastName = (!Utils.isEmptyString(googleSignInAccount.getFamilyName())) ? googleSignInAccount.getFamilyName() : "";
                signInGoogleSender.ssoId = "1";
                signInGoogleSender.siteId = ConfigApi.SITE_ID_DEFAULT;
                signInGoogleSender.photo = (googleSignInAccount.getPhotoUrl() != null) ? googleSignInAccount.getPhotoUrl().toString() : "";
            }

            @Override
            protected String doInBackground(String... voids) {
                // The generated label is stored in khs first because the KHSFile is built from it;
                // onPostExecute later replaces khs with the JSON.
                signInGoogleSender.khs = UserModel.genLabelKHS();
                KHSFile khsFile = new KHSFile(signInGoogleSender.khs);
                String encData = null;
                KeySecure keySecure = null;
                try {
                    // createFile takes the unlock key and the text built from the Google id; the
                    // returned KeySecure is cached in GlobalSingleton for later use.
                    keySecure = khsFile.createFile(signInGoogleSender.pwd, sampleTxt);

                    //save keySecure to temp
                    GlobalSingleton.INSTANCE.addKeySecure(keySecure);

                    ArrayDeque<KHSFile> khsFileArrayList = new ArrayDeque<>();
                    khsFileArrayList.add(khsFile);
                    // HTML escaping is off so the JSON goes out without escapes; the single key
                    // file is wrapped in a collection, so the result is a JSON array.
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    JsonElement je = gson.toJsonTree(khsFileArrayList);
                    encData = je.toString();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }

                return encData;
            }

            @Override
            protected void onPostExecute(String khsJsonFile) {
                super.onPostExecute(khsJsonFile);
                // A null or empty result (creation threw NoSuchAlgorithmException) ends the flow
                // with the "cannot create account" dialog and hides progress instead of sending.
                if (!Utils.isEmptyString(khsJsonFile)) {
                    Log.d("DOC_TAG", "onPreExecute: "
                            + "\nFirst name: " + signInGoogleSender.firstName
                            + "\nLast name: " + signInGoogleSender.lastName
                            + "\nPhoto: " + signInGoogleSender.photo
                            + "\n"
                    );
                    signInGoogleSender.khs = khsJsonFile;
                    signInGoogleApi.request(signInGoogleSender);
                } else {
                    onHideProgressDialog();
                    showAlertDialog("", getString(R.string.warning_msg_cann_not_create_account_please_try_later));
                }
            }
        }.executeConcurrently();
    }

    /**
     * Runs on MakeRequestTask's worker thread, so dialogs are posted with runOnUiThread. It writes
     * a new config file into the Drive app-data folder, holding a freshly generated 32-length
     * unlock key and a version property, then registers with those properties.
     */
    private void createAccountConfigFile() {
        Map<String, String> appProperties = new HashMap<>();

        // Prepare app properties for storing in a file.
        List<String> appDataFolder = Arrays.asList("appDataFolder");
        String unlockKey = null;
        try {
            unlockKey = Utils.genUnlockKey(32);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        appProperties.put("unlockkey", unlockKey);
        appProperties.put("version", "v1");

        File fileMetadata = new File();
        fileMetadata.setName("lordaliaAuth-DoNotDelete.json");
        fileMetadata.setParents(appDataFolder);
        fileMetadata.setAppProperties(appProperties);

        // Create the file in the app data folder on google drive.
        File file = null;
        try {
            // Only the id field is requested back; a non-null file is what signals success below.
            file = mService.files().create(fileMetadata)
                    .setFields("id")
                    .execute();
        } catch (IOException e) {
            getActivity().runOnUiThread(() -> {
                onHideProgressDialog();
                showAlertDialog("", e.toString());
            });
        }

        if (file != null) {
            registerGoogleUser(appProperties);
        } else {
            getActivity().runOnUiThread(() -> {
                onHideProgressDialog();
                showAlertDialog("", getString(R.string.warning_msg_cann_not_create_account_please_try_later));
            });
        }
    }

    /**
     * Runs the Drive config-file lookup off the main thread. Any exception is stored and the task
     * is cancelled, so onCancelled runs instead of onPostExecute and decides how to report it.
     */
    private class MakeRequestTask extends AsyncTask<Void, Void, List<String>> {
        private Exception mLastError = null;

        /**
         * Builds the Drive client with the current credential and stores it in the outer mService,
         * where createAccountConfigFile also uses it.
         */
        MakeRequestTask() {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new Drive.Builder(transport, jsonFactory, googleAccountCredential)
                    .setApplicationName("SampleHealthApp")
                    .build();
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            try {
                return getDataFromApi();
            } catch (Exception e) {
                mLastError = e;
                cancel(true);
                return null;
            }
        }

        private List<String> getDataFromApi() throws IOException {
            List<String> fileInfo = new ArrayList<>();

            // Looks for the config file by name in the app-data space, asking for id, name and app
            // properties.
            FileList result = mService.files().list()
                    .setQ("name='lordaliaAuth-DoNotDelete.json'")
                    .setSpaces("appDataFolder")
                    .setFields("nextPageToken, files(id, name, appProperties)")
                    .execute();

            List<File> files = result.getFiles();
            if (files == null || files.size() == 0) {
                // no config file yet: create one
                createAccountConfigFile();
            } else {
                // register and login
                File file = files.get(files.size() -  1);
                registerGoogleUser(file.getAppProperties());
            }
            return fileInfo;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(List<String> output) {

        }

        @Override
        protected void onCancelled() {
            // Play Services errors show the availability dialog; a recoverable auth error launches
            // its consent intent with code 1001 and leaves progress showing until that result
            // arrives; anything else shows the message. A cancel with no stored error just hides
            // progress.
            if (mLastError != null) {
                if (mLastError instanceof GooglePlayServicesAvailabilityIOException) {
                    onHideProgressDialog();
                    showGooglePlayServicesAvailabilityErrorDialog(((GooglePlayServicesAvailabilityIOException) mLastError).getConnectionStatusCode());
                } else if (mLastError instanceof UserRecoverableAuthIOException) {
                    startActivityForResult(((UserRecoverableAuthIOException) mLastError).getIntent(), 1001);
                } else {
                    onHideProgressDialog();
                    onShowMessage("The following error occurred:\n" + mLastError.getMessage());
                }
            } else {
                onHideProgressDialog();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private boolean dataFromNotification() {
        // True only when arguments exist and set "data_from_notification".
        return bundleData != null && bundleData.getBoolean("data_from_notification");
    }

    private boolean isSameUser(UserModel user) {
        if (bundleData == null) return false;
        String account = bundleData.getString("account");
        return account != null && account.equalsIgnoreCase(user.getAccount());
    }
}
