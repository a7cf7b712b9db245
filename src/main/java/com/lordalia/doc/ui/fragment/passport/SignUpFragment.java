/*
 * Drives the registration screen, which creates an account either from a typed form or from a
 * Google sign-in. The form path validates fields as the user touches and moves through them, and
 * it enables Next only when all five fields hold text. It then builds a SignUpSender, keeps it in
 * a field and asks the verify-account API about the account; the response code picks the next
 * screen or dialog, and those later steps reread the stored sender. The Google path goes from the
 * sign-in intent result to a background Drive query that creates or reads a config file whose
 * unlock key becomes the password, then builds an encrypted key file and calls the Google sign-in
 * API. Both sign-in responses persist the user to Realm and GlobalSingleton before opening the
 * main activity, and presenters are attached in onCreate, so requests rely on that having run.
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
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.ConfigApi;
import com.lordalia.doc.common.Constant;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.hds.SHealthUtils;
import com.lordalia.doc.mvp.presenter.implement.ResendInvitationForDashboardOrCaregiverApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.ResendVerificationEmailApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.ResendVerificationSMSApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.SignInApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.SignInGoogleApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.VerifyAccountApiPresenter;
import com.lordalia.doc.mvp.view.implement.ResendInvitationForDashboardOrCaregiverApiView;
import com.lordalia.doc.mvp.view.implement.ResendVerificationEmailApiView;
import com.lordalia.doc.mvp.view.implement.ResendVerificationSMSApiView;
import com.lordalia.doc.mvp.view.implement.SignInApiView;
import com.lordalia.doc.mvp.view.implement.SignInGoogleApiView;
import com.lordalia.doc.mvp.view.implement.VerifyAccountApiView;
import com.lordalia.doc.network.request.DetectCountryUsingIPAddressRequest;
import com.lordalia.doc.network.response.DetectCountryUsingIPAddressResponse;
import com.lordalia.doc.network.response.ResendInvitationForDashboardOrCaregiverResponse;
import com.lordalia.doc.network.response.ResendVerificationEmailResponse;
import com.lordalia.doc.network.response.ResendVerificationSMSResponse;
import com.lordalia.doc.network.response.SignInGoogleResponse;
import com.lordalia.doc.network.response.SignInResponse;
import com.lordalia.doc.network.response.VerifyAccountResponse;
import com.lordalia.doc.network.sender.DetectCountryByIPSender;
import com.lordalia.doc.network.sender.ResendInvitationForDashboardOrCaregiverSender;
import com.lordalia.doc.network.sender.ResendVerificationEmailSender;
import com.lordalia.doc.network.sender.ResendVerificationSMSSender;
import com.lordalia.doc.network.sender.SignInGoogleSender;
import com.lordalia.doc.network.sender.SignInSender;
import com.lordalia.doc.network.sender.SignUpSender;
import com.lordalia.doc.network.sender.VerifyAccountSender;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.security.KHSFile;
import com.lordalia.doc.security.KeySecure;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.widget.CheckPasswordStrength;
import com.lordalia.doc.ui.widget.FormEditText;
import com.lordalia.doc.ui.widget.FormInputAccount;
import com.lordalia.doc.ui.widget.FormValidatorPassword;
import com.lordalia.doc.utils.ConcurrentAsyncTask;
import com.lordalia.doc.utils.KeyboardUtils;
import com.lordalia.doc.utils.OSUtils;
import com.lordalia.doc.utils.StringUtils;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the text watcher for the two name fields, the click listener for the background, Next
 * and Google buttons, and the editor-action listener for the account and both password fields;
 * most of these paths end by recomputing the Next button state.
 */
public class SignUpFragment extends BaseFragment implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tool_bar_ID)
    Toolbar toolbar;
    @BindView(R.id.txt_firstname_SU_ID)
    FormEditText etFirstName;
    @BindView(R.id.txt_lastname_SU_ID)
    FormEditText etLastName;
    /**
     * Accepts either an email address or a phone number; verifyInputData decides which through
     * Utils.getInputType and merges the country dialing code into phone numbers.
     */
    @BindView(R.id.etAccount)
    FormInputAccount etAccount;
    @BindView(R.id.etPassword)
    FormValidatorPassword etPassword;
    @BindView(R.id.etConfirmPassword)
    FormValidatorPassword etConfirmPassword;
    @BindView(R.id.btn_next_SU_ID)
    AppCompatButton btnNext;
    /**
     * Shown only from the main password listener when that password is valid; the name, account
     * and confirm handlers hide it again.
     */
    @BindView(R.id.check_password_strength_ID)
    CheckPasswordStrength checkPasswordStrength;
    @BindView(R.id.btn_signup_google_SU_ID)
    SignInButton btnLoginGoogle;

    /**
     * One notification line shared by all validators; whichever handler ran last rewrites its text
     * and visibility, so it reflects the most recent touch, text change or IME action.
     */
    @BindView(R.id.tv_notify_signup_ID)
    TextView tvNotify;

    /**
     * Assigned in initView and used by checkBundleData to change the title, so bundle data must
     * only be applied after initView has set it.
     */
    private ActionBar actionBar;
    /**
     * Null until the first verify request; callVerifyAccountApi replaces it on each submit, and
     * onVerifyAccountFinished and signin read the latest copy, so responses are handled against
     * the most recent submission's values.
     */
    private SignUpSender signupSender;

    // Flag to indicate that the user has clicked signup from a link received on email/sms
    private boolean isSignupFromLink = false;
    /**
     * Filled only from a bundle opened from a link and forwarded unchanged under "sharing_code" to
     * the next screen; otherwise it stays null.
     */
    private String sharingCode;

    /**
     * Created anew by registerGoogleUser for each Google attempt; the Google response handler
     * reads its tempPwd and onErrorAccountExisted reads its email, so both depend on
     * registerGoogleUser having run first.
     */
    private SignInGoogleSender signInGoogleSender;
    /**
     * Filled only from a "new_inv_user" bundle; when non-empty it is copied into the sign-up
     * sender and passed on under "auth".
     */
    private String authCode;
    /**
     * Set by handleSignInResult after a successful Google sign-in and read later by
     * registerGoogleUser and by the consent-result branch of onActivityResult, both of which
     * assume it is non-null.
     */
    private GoogleSignInAccount googleSignInAccount;
    /**
     * Built in onCreate and rebuilt by logoutGoogle on every pause, which drops the selected
     * account; the sign-in result paths select the account again on whichever instance is current.
     */
    private GoogleAccountCredential googleAccountCredential;
    /**
     * Drive client replaced by every MakeRequestTask constructor; createAccountConfigFile uses the
     * one built by the task that calls it.
     */
    private Drive mService = null;

    // ----------------- Presenters & Views -----------------
    private SignInApiPresenter signinApi = new SignInApiPresenter();
    /**
     * Handles the password sign-in offered when verification returns code "6"; on success it turns
     * the response into a UserModel, stores HDS data and the user, publishes them through
     * GlobalSingleton and opens the main activity, otherwise it shows the server message.
     */
    private SignInApiView signinApiView = new SignInApiView() {
        @Override
        public void showLoading(String message) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(SignInResponse response) {
            if (response.isSuccessful()) {
                UserModel user = new UserModel(response.user);
                // The stored password is the typed one, the same text that signin sends.
                user.setPwdTemp(etPassword.getText());
                user.setRememberPwd(true);
                user.setUseFingerprint(true);
                user.setHdsSettingsJson(new Gson().toJson(response.hdsSettingsList));
                user.setHdsSettings(response.hdsSettingsList);
                user.setHdsLastUpdated(SHealthUtils.getHDSLastSyncDate(response.hdsSettingsList));

                // Copies the push-notification choice from any earlier local copy of this user, so
                // signing in again keeps that device setting instead of whatever the new model
                // holds.
                UserModel localUser = RealmHelper.getUserById(user.getId());
                if (localUser != null) {
                    user.setPushNotification(localUser.isPushNotification());
                }

                // Write the HDS Setting List and HDS SampleType List to the Realm database
                RealmHelper.handlerHDSSettingList(user.getId(), response.hdsSettingsList);
                RealmHelper.handlerHDSSampleTypeList(response.hdsSampleTypeList);
                GlobalSingleton.INSTANCE.setRelationships(response.relationships);
                // The first screen to open is derived by Utils.getFirstScreen from the two counts
                // and the HDS list in the response.
                GlobalSingleton.INSTANCE.setOpenFirstScreen(Utils.getFirstScreen(response.noOfAF, response.noOfSharedCP, response.hdsSettingsList));

                // Saved only after the push setting has been merged above, so the stored record
                // carries the local choice.
                RealmHelper.saveUser(user);

                GlobalSingleton.INSTANCE.setUserCurrent(user);
                GlobalSingleton.INSTANCE.setPwdTemp(etPassword.getText());
                GlobalSingleton.INSTANCE.setLatestUserId(user.getId());

                getLoginActivity().openMainActivity();
            } else {
                Utils.showAlertDialog(getActivity(), "", response.msg);
            }
        }

        @Override
        public void oop(Throwable e) {

        }
    };

    private SignInGoogleApiPresenter signInGoogleApi = new SignInGoogleApiPresenter();
    /**
     * Mirrors the password sign-in handler for the Google flow. The progress dialog for this flow
     * is opened in getResultsFromApi, so showLoading is left empty and hideLoading closes it.
     */
    private SignInGoogleApiView signInGoogleApiView = new SignInGoogleApiView() {
        @Override
        public void showLoading(String message) {

        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(SignInGoogleResponse response) {
            // Code "17" is checked before isSuccessful and leads to the existing-account dialog;
            // response.code must not be null or equals throws.
            if(response.code.equals("17")){
                onErrorAccountExisted();
                return;
            }
            if (response.isSuccessful()) {
                UserModel user = new UserModel(response.user);
                // The temporary password is the unlock key from the Drive config file, which
                // registerGoogleUser also sent as pwd.
                user.setPwdTemp(signInGoogleSender.tempPwd);
                user.setRememberPwd(true);
                user.setUseFingerprint(true);
                user.setHdsSettingsJson(new Gson().toJson(response.hdsSettingsList));
                user.setHdsSettings(response.hdsSettingsList);
                user.setHdsLastUpdated(SHealthUtils.getHDSLastSyncDate(response.hdsSettingsList));

                UserModel localUser = RealmHelper.getUserById(user.getId());
                if (localUser != null) {
                    user.setPushNotification(localUser.isPushNotification());
                }

                RealmHelper.handlerHDSSettingList(user.getId(), response.hdsSettingsList);
                RealmHelper.handlerHDSSampleTypeList(response.sampleTypeList);
                GlobalSingleton.INSTANCE.setRelationships(response.relationships);
                GlobalSingleton.INSTANCE.setOpenFirstScreen(Utils.getFirstScreen(response.noOfAF, response.noOfSharedCP, response.hdsSettingsList));

                RealmHelper.saveUser(user);

                GlobalSingleton.INSTANCE.setUserCurrent(user);
                GlobalSingleton.INSTANCE.setPwdTemp(signInGoogleSender.tempPwd);
                GlobalSingleton.INSTANCE.setLatestUserId(user.getId());

                getLoginActivity().openMainActivity();
            } else {
                Utils.showAlertDialog(getActivity(), "", response.msg);
            }
        }

        @Override
        public void oop(Throwable e) {

        }
    };

    private VerifyAccountApiPresenter verifyAccountApi = new VerifyAccountApiPresenter();
    /**
     * Routes every verify response to onVerifyAccountFinished; of the failures, only an unknown
     * host or a socket timeout shows the connection dialog, and other throwables show nothing.
     */
    private VerifyAccountApiView viewVerifyAccount = new VerifyAccountApiView() {
        @Override
        public void showLoading(String message) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(VerifyAccountResponse response) {
            onVerifyAccountFinished(response);
        }

        @Override
        public void oop(Throwable e) {
            if (e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
                showConnectionErrorDialog();
            }
        }
    };

    private ResendInvitationForDashboardOrCaregiverApiPresenter resendInvitationApi = new ResendInvitationForDashboardOrCaregiverApiPresenter();
    /**
     * Shows the server message from a resend-invitation request; a null response shows nothing.
     */
    private ResendInvitationForDashboardOrCaregiverApiView resendInvitationView = new ResendInvitationForDashboardOrCaregiverApiView() {
        @Override
        public void showLoading(String message) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(ResendInvitationForDashboardOrCaregiverResponse response) {
            if (response != null) {
                Utils.showAlertDialog(getActivity(), "", response.msg);
            }
        }

        @Override
        public void oop(Throwable e) {

        }
    };

    private ResendVerificationEmailApiPresenter resendVerificationLinkApi = new ResendVerificationEmailApiPresenter();
    /**
     * Both outcomes show the server message, so success and failure differ only in its text.
     */
    private ResendVerificationEmailApiView resendLinkApiView = new ResendVerificationEmailApiView() {
        @Override
        public void showLoading(String message) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(ResendVerificationEmailResponse response) {
            if (response.isSuccessful()) {
                showAlertDialog("", response.msg);
            } else {
                showAlertDialog("", response.msg);
            }
        }

        @Override
        public void oop(Throwable e) {

        }
    };

    private ResendVerificationSMSApiPresenter resendVerificationCodeApi = new ResendVerificationSMSApiPresenter();
    /**
     * Results of the SMS resend are not shown here; the code "5" dialog moves to the phone
     * verification screen right after issuing the request.
     */
    private ResendVerificationSMSApiView resendSmsApiView = new ResendVerificationSMSApiView() {
        @Override
        public void showLoading(String message) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void bindToView(ResendVerificationSMSResponse response) {
        }

        @Override
        public void oop(Throwable e) {

        }
    };

    @Override
    protected int getContentView() {
        return 2131427455;
    }

    /**
     * Attaches every presenter view before any request can be issued from the screen. Resizing the
     * window for the soft keyboard lets the scroll view shrink so the lower fields stay reachable.
     * When no country data is cached it calls GlobalSingleton.getCountryInfoByIPAddress;
     * verifyInputData and resendVerificationCode still fall back to their own IP lookup if the
     * data is missing later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        verifyAccountApi.attachView(viewVerifyAccount);
        signinApi.attachView(signinApiView);
        signInGoogleApi.attachView(signInGoogleApiView);
        resendInvitationApi.attachView(resendInvitationView);
        resendVerificationLinkApi.attachView(resendLinkApiView);
        resendVerificationCodeApi.attachView(resendSmsApiView);

        // Initialize credentials and service object.
        googleAccountCredential = GoogleAccountCredential.usingOAuth2(getContext(), Arrays.asList(Constant.SCOPES)).setBackOff(new ExponentialBackOff());

        if (GlobalSingleton.INSTANCE.getCountryData() == null) {
            GlobalSingleton.INSTANCE.getCountryInfoByIPAddress();
        }
    }

    /**
     * Makes the toolbar the activity's action bar with an up arrow that behaves like back, tags
     * the toolbar's first two children with ids, relabels the Google button and wires the input
     * fields. checkBundleData comes last because it may overwrite the title and field contents set
     * up before it.
     */
    @Override
    protected void initView() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(getString(2131689533));

        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processBackPressed();
            }
        });

        // Set id for the title view of the toolbar in this fragment
        if (toolbar.getChildAt(0) != null) {
            toolbar.getChildAt(0).setId(R.id.title_screen_ID);
        }

        // set id of back left button on the toolbar
        if (toolbar.getChildAt(1) != null) {
            toolbar.getChildAt(1).setId(R.id.btn_leftmenu_AC_ID);
        }

        // Assumes the first child of the Google SignInButton is a TextView; the cast throws
        // ClassCastException if the button's layout differs.
        TextView tv = (TextView) btnLoginGoogle.getChildAt(0);
        tv.setText(getString(2131689537));
        tv.setTextColor(getColor(2131099736));

        iniInputFields();

        // Get the passed data from the Bundle
        checkBundleData(getArguments());
    }

    /**
     * Reapplies a new bundle when the fragment is brought back, using the same rules as the first
     * open; a null bundle leaves the screen as it is.
     */
    @Override
    public void reloadDataWhenReopen(Bundle data) {
        checkBundleData(data);
    }

    /**
     * Used when the Google sign-in response reports code "17": the alert names
     * signInGoogleSender's email and, on confirm, opens SignInFragment marked as coming from
     * sign-up, with that email as a non-phone account.
     */
    private void onErrorAccountExisted() {
        String header = String.format(getString(2131690110), signInGoogleSender.email);
        showAlertDialog(getString(2131690326), header, 2131689516, 0, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Bundle data = new Bundle();
                data.putBoolean("is_signup",true);
                data.putBoolean("is_phone_account", false);
                data.putString("account", signInGoogleSender.email);
                openFragment(getFragmentManager(), SignInFragment.class, BaseFragment.AnimStyle.FROM_LEFT, data, R.id.content_frame);
            }
        });
    }

    /**
     * Handles two mutually exclusive modes. A link open locks the account field, disables Google
     * sign-up, remembers the sharing code and pre-fills the names only when they are non-empty; a
     * new-invited-user bundle only fills the account and keeps the auth code. Missing flags read
     * as false, so a bundle with neither flag changes nothing.
     */
    private void checkBundleData(Bundle bundle) {
        if (bundle == null) return;

        if (bundle.getBoolean("open_from_link")) {
            actionBar.setTitle(2131689532);
            etAccount.setEditable(false);
            btnLoginGoogle.setEnabled(false);

            isSignupFromLink = true;
            sharingCode = bundle.getString("sharing_code");

            String firstName = bundle.getString("first_name");
            String lastName = bundle.getString("last_name");
            if (!Utils.isEmptyString(firstName)) {
                etFirstName.setText(firstName);
            }

            if (!Utils.isEmptyString(lastName)) {
                etLastName.setText(lastName);
            }

            String account = bundle.getString("account");
            // The account is set even when the bundle lacks it, in which case setText receives
            // null.
            etAccount.setText(account);

        } else if (bundle.getBoolean("new_inv_user")) {
            String account = bundle.getString("account");
            authCode = bundle.getString("auth");
            etAccount.setText(account);
        }
    }

    // Initialize components like EditText, Button, Dialog... of this Screen
    private void iniInputFields() {
        // The custom widgets wrap inner views, so ids are pushed into their input and icon views
        // below. The IME actions chain first name, last name, account, password and confirm, and
        // Done on the confirm field triggers submission in onEditorAction.
        findViewById(R.id.background).setOnClickListener(this);
        findViewById(R.id.btn_next_SU_ID).setOnClickListener(this);
        findViewById(R.id.btn_signup_google_SU_ID).setOnClickListener(this);

        etAccount.setIdForInputField(R.id.txt_email_SU_ID);
        etAccount.setIdForIconField(R.id.btn_invalid_username_SU_ID);

        etPassword.setIdForInputField(R.id.txt_pw_SU_ID);
        etPassword.setIdForIconField(R.id.btn_invalid_pass_SU_ID);

        etConfirmPassword.setIdForInputField(R.id.txt_confirmPw_SU_ID);
        etConfirmPassword.setIdForIconField(R.id.btn_invalid_confirmpass_SU_ID);

        etFirstName.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        etLastName.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        etAccount.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        etPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        etConfirmPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);

        etFirstName.setNextFocusDownId(R.id.txt_lastname_SU_ID);
        etLastName.setNextFocusDownId(R.id.etAccount);
        etAccount.setNextFocusDownId(R.id.etPassword);
        etPassword.setNextFocusDownId(R.id.etConfirmPassword);

        etPassword.setHint(getString(2131689518));
        etConfirmPassword.setHint(getString(2131689482));

        etAccount.setOnEditorActionListener(this);
        etPassword.setOnEditorActionListener(this);
        etConfirmPassword.setOnEditorActionListener(this);

        // Focus behaviour of the input fields
        etAccount.setFocusable(true);
        etPassword.setFocusable(false);
        etConfirmPassword.setFocusable(false);

        etAccount.setFocusableInTouchMode(true);
        etPassword.setFocusableInTouchMode(true);
        etPassword.setFocusableInTouchMode(true);
        etConfirmPassword.setFocusableInTouchMode(true);

        // Only the plain name fields use this class's TextWatcher; the custom account and password
        // widgets report text changes through their own listeners, which also refresh the Next
        // button.
        etFirstName.addTextChangedListener(this);
        etLastName.addTextChangedListener(this);

        // Returning false lets the touch continue to the EditText so it still gains focus and
        // places the cursor; the handler only revalidates the other fields and hides the hint
        // views.
        etFirstName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                validateWhenFocusNameField();
                hideViewNotify();
                setVisibleForCheckPasswordView(false);
                return false;
            }
        });

        etLastName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                validateWhenFocusNameField();
                hideViewNotify();
                setVisibleForCheckPasswordView(false);
                return false;
            }
        });

        // Touching the account field revalidates the password pair; errors from the widget arrive
        // as dialogs, while its inline onError messages are ignored.
        etAccount.setListener(new FormInputAccount.Listener() {
            @Override
            public void onTouch(String account) {
                setEnableForNextButton();
                validateWhenFocusAccountField();
                hideViewNotify();
                setVisibleForCheckPasswordView(false);
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onShowErrorDialog(String message) {
                Utils.showAlertDialog(getActivity(), "", message);
            }

            @Override
            public void onIconErrorClick() {
                Utils.showAlertDialog(getActivity(), "", getString(2131690194));
            }

            @Override
            public void onTextChanged() {
                setEnableForNextButton();
            }
        });

        // For the main password, touch and text change both leave one of the notification line and
        // the strength meter visible: a valid password shows the meter, an invalid one shows the
        // notification.
        etPassword.setListener(new FormValidatorPassword.Listener() {
            @Override
            public void onTouch(String password) {
                setEnableForNextButton();
                validateWhenFocusPassword();
                scrollToViewNotify();

                // validateWhenFocusPassword has just shown the hint line, so a valid password
                // hides it again here.
                if (etPassword.isValidPassword()) {
                    hideViewNotify();
                    setVisibleForCheckPasswordView(true);
                } else {
                    showViewNotify();
                    setVisibleForCheckPasswordView(false);
                }
            }

            @Override
            public void onError(String message) {
                tvNotify.setText(message);
                showViewNotify();
            }

            @Override
            public void onPasswordOk() {
                hideViewNotify();
            }

            @Override
            public void onCheckPasswordStrength(String strength) {
                checkPasswordStrength.setStrength(strength);
            }

            @Override
            public void onIconClicked() {
                if (!etPassword.isValidPassword()) {
                    Utils.showAlertDialog(getActivity(), "", getString(2131690176));
                }
            }

            @Override
            public void onTextChanged(String password) {
                setEnableForNextButton();
                if (etPassword.isValidPassword()) {
                    hideViewNotify();
                    setVisibleForCheckPasswordView(true);
                } else {
                    showViewNotify();
                    setVisibleForCheckPasswordView(false);
                }
            }
        });

        // Touching the confirm field turns on match checking against the current password only
        // when that password is valid; with an invalid password the confirm field is checked
        // against its own rules alone.
        etConfirmPassword.setListener(new FormValidatorPassword.Listener() {
            @Override
            public void onTouch(String password) {
                setEnableForNextButton();
                if (etPassword.isValidPassword()) {
                    etConfirmPassword.setCheckPasswordMatch(true);
                    etConfirmPassword.setPasswordToCompare(etPassword.getText());
                } else {
                    etConfirmPassword.setCheckPasswordMatch(false);
                }
                validateWhenFocusConfirmPassword();

                setVisibleForCheckPasswordView(false);
                if (etConfirmPassword.isValidPassword()) {
                    hideViewNotify();
                } else {
                    showViewNotify();
                }
            }

            @Override
            public void onError(String message) {
                tvNotify.setText(message);
                showViewNotify();
            }

            @Override
            public void onPasswordOk() {
                hideViewNotify();
            }

            @Override
            public void onIconClicked() {
                // Picks one alert in a fixed order. With a valid password, a mismatch wins and the
                // format message comes second; with an invalid password, the format message wins
                // and otherwise the mismatch text shows. For example, a valid password with a
                // different confirm shows the mismatch alert even when the confirm would also fail
                // the format rules.
                if (etPassword.isValidPassword()) {
                    if (!etConfirmPassword.isPasswordMatches(etPassword.getText())) {
                        Utils.showAlertDialog(getActivity(), "", getString(2131690128));
                    } else if (!etConfirmPassword.isValidPassword()) {
                        Utils.showAlertDialog(getActivity(), "", getString(2131690176));
                    }
                } else {
                    if (!etConfirmPassword.isValidPassword()) {
                        Utils.showAlertDialog(getActivity(), "", getString(2131690176));
                    } else {
                        Utils.showAlertDialog(getActivity(), "", getString(2131690128));
                    }
                }
            }

            @Override
            public void onTextChanged(String s) {
                setEnableForNextButton();
                setVisibleForCheckPasswordView(false);
                // Format is checked before the match, so a confirm that equals an invalid password
                // still shows the format message, and only a valid, equal confirm clears the line.
                if (!etConfirmPassword.isValidPassword()) {
                    showViewNotify();
                    tvNotify.setText(2131690176);
                } else if (!checkPasswordsMatch()) {
                    showViewNotify();
                    tvNotify.setText(2131690128);
                } else {
                    hideViewNotify();
                }
            }

            @Override
            public void onCheckPasswordStrength(String strength) {
            }
        });
    }

    private boolean checkPasswordsMatch() {
        // Exact, case-sensitive comparison of the two fields' current text, with no trimming.
        return etPassword.getText().equals(etConfirmPassword.getText());
    }

    /**
     * Replaces this screen with LandingFragment instead of popping the back stack, and returns
     * true to report the back press as handled.
     */
    @Override
    public boolean processBackPressed() {
        KeyboardUtils.hideKeyBoard(getActivity());
        openFragment(getFragmentManager(), LandingFragment.class, BaseFragment.AnimStyle.FROM_LEFT, null, R.id.content_frame);
        removeFragment(getFragmentManager(), getClass());

        return true;
    }

    @Override
    public void onClick(View v) {
        // Every click hides the keyboard first; the background view matches no case, so tapping it
        // does only that. Both actions require a network connection before doing anything else.
        KeyboardUtils.hideKeyBoard(getActivity());
        switch (v.getId()) {
            case R.id.btn_next_SU_ID:
                if (!OSUtils.isNetworkAvailable(getContext())) {
                    showConnectionErrorDialog();
                } else {
                    verifyInputData();
                }
                break;
            case R.id.btn_signup_google_SU_ID:
                if (!OSUtils.isNetworkAvailable(getContext())) {
                    showConnectionErrorDialog();
                } else {
                    signInGoogle();
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: first name, last name, account,
     * then both passwords. Names are rejected only when exactly empty, so a name of spaces passes.
     * The || short-circuits, so passwords are not revalidated while the account is invalid.
     */
    private void verifyInputData() {
        if (etFirstName.getText().toString().equals("")) {
            Utils.showAlertDialog(getActivity(), "", getString(2131690201));
            return;
        }

        if (etLastName.getText().toString().equals("")) {
            Utils.showAlertDialog(getActivity(), "", getString(2131690202));
            return;
        }

        if (!etAccount.validateAccount() || !validateAllPassword()) {
            return;
        }

        String account = etAccount.getAccount();

        // Phone accounts are sent with the country dialing code merged in by Utils.reformatPhone;
        // any other account goes out as typed.
        boolean isPhone = Utils.getInputType(account) == UserModel.TYPE.PHONE;

        if (isPhone) {
            if (GlobalSingleton.INSTANCE.getCountryData() != null) {
                String phone = Utils.reformatPhone(GlobalSingleton.INSTANCE.getCountryData().dialingCode, account);
                callVerifyAccountApi(phone, true);
            } else {
                // Without cached country data the phone path first fetches it by IP; on failure or
                // an unsuccessful response nothing is sent and no message appears. The callback
                // rereads the account field, so it uses whatever text is there when the lookup
                // returns.
                final DetectCountryByIPSender sender = new DetectCountryByIPSender();
                DetectCountryUsingIPAddressRequest request = new DetectCountryUsingIPAddressRequest(sender);
                request.execute(new Callback<DetectCountryUsingIPAddressResponse>() {
                    @Override
                    public void onResponse(Call<DetectCountryUsingIPAddressResponse> call, Response<DetectCountryUsingIPAddressResponse> response) {
                        if (response != null && response.body() != null && response.isSuccessful()) {
                            // Caches the country so later phone submissions and SMS resends skip
                            // this lookup.
                            GlobalSingleton.INSTANCE.setCountryData(response.body().data);
                            String phone = Utils.reformatPhone(GlobalSingleton.INSTANCE.getCountryData().dialingCode, etAccount.getAccount());
                            callVerifyAccountApi(phone, true);
                        }
                    }

                    @Override
                    public void onFailure(Call<DetectCountryUsingIPAddressResponse> call, Throwable t) {

                    }
                });
            }
        } else {
            callVerifyAccountApi(account, false);
        }
    }

    /**
     * Builds the full sign-up payload and keeps it in signupSender for the screens that follow,
     * but only the account and password go to the verify request. withCountryCode must only be
     * true when country data is cached, since its dialing code is read without a null check.
     */
    private void callVerifyAccountApi(String account, boolean withCountryCode) {
        signupSender = new SignUpSender();
        signupSender.account = account;
        signupSender.pwd = etPassword.getText();
        signupSender.firstName = etFirstName.getText().toString();
        signupSender.lastName = etLastName.getText().toString();
        signupSender.isPhoneAccount = withCountryCode;

        if (withCountryCode) {
            signupSender.countryCode = GlobalSingleton.INSTANCE.getCountryData().dialingCode;
        }

        // The invitation auth code is attached only when one was received.
        if (!Utils.isEmptyString(authCode)) {
            signupSender.authCode = authCode;
        }

        VerifyAccountSender verifyAccountSender = new VerifyAccountSender();
        verifyAccountSender.account = signupSender.account;
        verifyAccountSender.pwd = signupSender.pwd;
        verifyAccountApi.request(verifyAccountSender);
    }

    /**
     * Consumes only Next on the account and password fields and Done on the confirm field; any
     * other action or view returns false so the keyboard's default handling runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v == etAccount.getEditText()) {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // Empty fields are not validated here, so moving past an empty field raises no
                // error.
                if (!Utils.isEmptyString(etAccount.getAccount())) {
                    etAccount.checkValidate();
                }
                etPassword.getEditText().requestFocus();

                // Focus moves first, then the hint is shown and the view scrolls to the password
                // field so the hint can be seen above the keyboard.
                validateWhenNextFocusToPassword();
                scrollToViewNotify();
                setEnableForNextButton();
                return true;
            }
        } else if (v == etPassword.getEditText()) {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (!Utils.isEmptyString(etPassword.getText())) {
                    etPassword.checkValidate();
                }
                etConfirmPassword.getEditText().requestFocus();
                // Match checking for the confirm field is armed only with a valid password, as in
                // the confirm touch handler.
                if (etPassword.isValidPassword()) {
                    etConfirmPassword.setCheckPasswordMatch(true);
                    etConfirmPassword.setPasswordToCompare(etPassword.getText());
                } else {
                    etConfirmPassword.setCheckPasswordMatch(false);
                }
                validateWhenNextFocusToPassword();
                setVisibleForCheckPasswordView(false);
                setEnableForNextButton();

                if (etConfirmPassword.isValidPassword()) {
                    hideViewNotify();
                } else {
                    showViewNotify();
                }

                return true;
            }
        } else if (v == etConfirmPassword.getEditText()) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                setEnableForNextButton();
                KeyboardUtils.hideKeyBoard(getActivity());
                hideViewNotify();

                // Done on the confirm field submits through the same validation as the Next
                // button.
                verifyInputData();

                return true;
            }
        }
        return false;
    }

    /**
     * Shows the generic password hint on a fixed background color; the same three steps open
     * validateWhenFocusPassword and validateWhenFocusConfirmPassword.
     */
    private void validateWhenNextFocusToPassword() {
        tvNotify.setText(2131690176);
        tvNotify.setBackgroundColor(getResources().getColor(2131099688));
        showViewNotify();
    }

    private void showViewNotify() {
        // Guarded so repeated calls from the many handlers leave the view untouched when it is
        // already visible.
        if (tvNotify.getVisibility() != View.VISIBLE) {
            tvNotify.setVisibility(View.VISIBLE);
        }
    }

    private void hideViewNotify() {
        if (tvNotify.getVisibility() != View.GONE) {
            tvNotify.setVisibility(View.GONE);
        }
    }

    private void setVisibleForCheckPasswordView(boolean isVisible) {
        checkPasswordStrength.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true only when both fields pass their own checks and hold equal text. Because of
     * short-circuiting, the confirm field is not checked when the main password fails, and a
     * mismatch also marks the confirm icon as an error.
     */
    private boolean validateAllPassword() {
        if (!etPassword.checkValidate() || !etConfirmPassword.checkValidate()) {
            tvNotify.setText(2131690176);
            tvNotify.setVisibility(View.VISIBLE);
            return false;
        }

        if (!etPassword.getText().equals(etConfirmPassword.getText())) {
            etConfirmPassword.setIconError();
            tvNotify.setText(2131690128);
            tvNotify.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires for the two name fields registered in iniInputFields.
        setEnableForNextButton();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        verifyAccountApi.detachView();
        signinApi.detachView();
        resendInvitationApi.detachView();
        resendVerificationLinkApi.detachView();
        resendVerificationCodeApi.detachView();
    }

    /**
     * A null response shows a generic alert, and code "18" goes straight to the resend-invitation
     * dialog. Otherwise it packs the stored sign-up data into a bundle for the next screen and
     * switches on the code; codes not listed do nothing. response.code must be non-null.
     */
    private void onVerifyAccountFinished(VerifyAccountResponse response) {
        if (response == null) {
            Utils.showAlertDialog(getActivity(), "", getString(2131690231));
            return;
        }

        if (response.code.equals("18")) {
            showResendInvitationDialog();
            return;
        }

        final Bundle data = new Bundle();
        data.putBoolean("signup_from_link", isSignupFromLink);
        data.putString("sharing_code", sharingCode);
        data.putString("account", signupSender.account);
        data.putString("pwd", signupSender.pwd);
        data.putString("first_name", signupSender.firstName);
        data.putString("last_name", signupSender.lastName);

        // The stored account is already reformatted for phones, and
        // StringUtils.validatePhoneNumber decides whether the phone-specific entries are added.
        if (StringUtils.validatePhoneNumber(signupSender.account)) {
            data.putString("iso_code", signupSender.isoCode);
            data.putString("country_code", signupSender.countryCode);
            data.putBoolean("is_phone_account", true);
        }

        if (!Utils.isEmptyString(authCode)) {
            data.putString("auth", authCode);
        }

        switch (response.code) {
            case "1":
                Utils.showAlertDialog(getActivity(), "", response.msg);
                break;
            // Code "0" proceeds to security questions only for an account reported as not
            // existing; an existing one just shows the message.
            case "0":
                if (response.isExist()) {
                    Utils.showAlertDialog(getActivity(), "", response.msg);
                } else {
                    goToSelectSecurityQuestions(data);
                }
                break;
            // Code "3" offers to resend the verification email, which goes to the address
            // currently in the account field.
            case "3":
                showAlertDialog("", response.msg, 2131689516, 2131689617, true, null
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                resendVerificationEmail();
                            }
                        });
                break;
            // Code "5" resends the SMS code and immediately opens the phone verification screen,
            // without waiting for the resend result.
            case "5":
                showAlertDialog("", response.msg, 2131689516, 2131689615, true, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        resendVerificationCode();
                        goToVerifyPhoneNumber(data);
                    }
                });
                break;
            // Code "6" signs in with the stored account and the current password text.
            case "6":
                showAlertDialog("", response.msg, 2131689516, 0, true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        signin();
                    }
                });
                break;
            // Code "7" with ssoId 1 shows a fixed alert; otherwise the dialog offers the
            // forgot-password screen, tagged with page "signup" and carrying the stored account
            // and its type.
            case "7":
                if (response.ssoId == 1) {
                    showAlertDialog(0, 2131689578);
                } else {
                    showAlertDialog("", response.msg, 2131689523, 2131689525, true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Bundle forgotPasswordBundle = new Bundle();
                            forgotPasswordBundle.putBoolean("is_phone_account", signupSender.isPhoneAccount);
                            forgotPasswordBundle.putString("account", signupSender.account);
                            forgotPasswordBundle.putString("page", "signup");
                            goToForgotPassword(forgotPasswordBundle);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Sends the resend-email request for the account field's current text with the default site
     * id; the result shows through resendLinkApiView.
     */
    private void resendVerificationEmail() {
        ResendVerificationEmailSender resendVerificationEmailSender = new ResendVerificationEmailSender();
        resendVerificationEmailSender.email = etAccount.getAccount();
        resendVerificationEmailSender.siteID = ConfigApi.SITE_ID_DEFAULT;
        resendVerificationLinkApi.request(resendVerificationEmailSender);
    }

    /**
     * Uses the same country fallback as verifyInputData: with cached data the phone is reformatted
     * and sent at once, otherwise it waits for an IP lookup and does nothing if that fails.
     */
    private void resendVerificationCode() {
        if (GlobalSingleton.INSTANCE.getCountryData() != null) {
            ResendVerificationSMSSender resendVerificationSMSSender = new ResendVerificationSMSSender();
            String phone = Utils.reformatPhone(GlobalSingleton.INSTANCE.getCountryData().dialingCode, etAccount.getAccount());
            resendVerificationSMSSender.phone = phone;
            resendVerificationSMSSender.siteID = ConfigApi.SITE_ID_DEFAULT;

            resendVerificationCodeApi.request(resendVerificationSMSSender);
        } else {
            final DetectCountryByIPSender sender = new DetectCountryByIPSender();
            DetectCountryUsingIPAddressRequest request = new DetectCountryUsingIPAddressRequest(sender);
            request.execute(new Callback<DetectCountryUsingIPAddressResponse>() {
                @Override
                public void onResponse(Call<DetectCountryUsingIPAddressResponse> call, Response<DetectCountryUsingIPAddressResponse> response) {
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        GlobalSingleton.INSTANCE.setCountryData(response.body().data);
                        ResendVerificationSMSSender resendVerificationSMSSender = new ResendVerificationSMSSender();
                        String phone = Utils.reformatPhone(GlobalSingleton.INSTANCE.getCountryData().dialingCode, etAccount.getAccount());
                        resendVerificationSMSSender.phone = phone;
                        resendVerificationSMSSender.siteID = ConfigApi.SITE_ID_DEFAULT;

                        resendVerificationCodeApi.request(resendVerificationSMSSender);
                    }
                }

                @Override
                public void onFailure(Call<DetectCountryUsingIPAddressResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Only reached from the code "6" dialog, so signupSender is set; the password is reread from
     * the field rather than taken from the stored sender.
     */
    private void signin() {
        SignInSender sender = new SignInSender();
        sender.account = signupSender.account;
        sender.pwd = etPassword.getText();
        signinApi.request(sender);
    }

    /**
     * Revalidates whichever other fields already have text when a name field is touched. A
     * non-empty password revalidates itself and the confirm field against it; with an empty
     * password the confirm field is checked alone.
     */
    private void validateWhenFocusNameField() {
        hideViewNotify();
        if (!Utils.isEmptyString(etAccount.getAccount())) {
            etAccount.checkValidate();
        }

        if (!Utils.isEmptyString(etPassword.getText())) {
            etPassword.checkValidate();
            etConfirmPassword.checkValidateConfirmPassword(etPassword.getText());
        } else if (!Utils.isEmptyString(etConfirmPassword.getText())) {
            etConfirmPassword.checkValidate();
        }
    }

    /**
     * Same as the name-field variant but leaves the account alone, since its own widget is the one
     * being touched.
     */
    private void validateWhenFocusAccountField() {
        hideViewNotify();
        if (!Utils.isEmptyString(etPassword.getText())) {
            etPassword.checkValidate();
            etConfirmPassword.checkValidateConfirmPassword(etPassword.getText());
        } else if (!Utils.isEmptyString(etConfirmPassword.getText())) {
            etConfirmPassword.checkValidate();
        }
    }

    /**
     * Opens with the generic password hint, then revalidates the account and, against the password
     * when it has text, the confirm field; the password itself is left to its own widget.
     */
    private void validateWhenFocusPassword() {
        tvNotify.setText(2131690176);
        tvNotify.setBackgroundColor(getResources().getColor(2131099688));
        showViewNotify();

        if (!Utils.isEmptyString(etAccount.getAccount())) {
            etAccount.checkValidate();
        }

        if (!Utils.isEmptyString(etPassword.getText())) {
            etConfirmPassword.checkValidateConfirmPassword(etPassword.getText());
        } else if (!Utils.isEmptyString(etConfirmPassword.getText())) {
            etConfirmPassword.checkValidate();
        }
    }

    /**
     * Shows the hint and revalidates the account and a non-empty password; the confirm touch
     * handler decides afterwards whether the hint stays.
     */
    private void validateWhenFocusConfirmPassword() {
        tvNotify.setText(2131690176);
        tvNotify.setBackgroundColor(getResources().getColor(2131099688));
        showViewNotify();

        if (!Utils.isEmptyString(etAccount.getAccount())) {
            etAccount.checkValidate();
        }

        if (!Utils.isEmptyString(etPassword.getText())) {
            etPassword.checkValidate();
        }
    }

    private void goToSelectSecurityQuestions(Bundle data) {
        openFragment(getFragmentManager(), SelectSecurityQuestionsFragment.class, BaseFragment.AnimStyle.FROM_RIGHT, data, R.id.content_frame);
    }

    private void goToVerifyPhoneNumber(Bundle data) {
        // Unlike the other navigation helpers, this one also removes the sign-up screen.
        openFragment(getFragmentManager(), VerifyPhoneNumberFragment.class, BaseFragment.AnimStyle.FROM_RIGHT, data, R.id.content_frame);
        removeFragment(getFragmentManager(), getClass());
    }

    private void goToForgotPassword(Bundle data) {
        openFragment(getFragmentManager(), ForgotPasswordFragment.class, BaseFragment.AnimStyle.FROM_RIGHT, data, R.id.content_frame);
    }

    // Scroll to view notification TextView
    private void scrollToViewNotify() {
        // Scrolls to the top of the password field rather than to tvNotify itself, keeping the
        // horizontal position at 0.
        scrollView.smoothScrollTo(0, etPassword.getTop());
    }

    // Enable or disable the Next Button
    private void setEnableForNextButton() {
        // Next is enabled only when all five fields are non-empty; validity is left to
        // verifyInputData. For example, a filled form with mismatched passwords still enables
        // Next.
        if (Utils.isEmptyString(etFirstName.getText().toString())
                || Utils.isEmptyString(etLastName.getText().toString())
                || Utils.isEmptyString(etAccount.getAccount())
                || Utils.isEmptyString(etPassword.getText())
                || Utils.isEmptyString(etConfirmPassword.getText())) {

            btnNext.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), 2131099717));
            btnNext.setEnabled(false);

        } else {
            btnNext.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), 2131099718));
            btnNext.setEnabled(true);
        }
    }

    // -------------------Google SignIn -----------------------
    private void signInGoogle() {
            // Request code 100 routes the result to the first case of onActivityResult;
            // getResultsFromApi also comes back here when no account is selected.
            startActivityForResult(getLoginActivity().getGoogleSignInClient().getSignInIntent(), 100);
    }

    /**
     * Case 100 handles the sign-in result, 1001 handles the consent started by
     * MakeRequestTask.onCancelled, and 1000 and 1002 resume getResultsFromApi; other request codes
     * are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100:
                // A cancelled sign-in shows an alert; result codes other than OK and CANCELED do
                // nothing.
                if (resultCode == Activity.RESULT_CANCELED) {
                    showAlertDialog(2131690314, 2131690087,
                            2131689516, 0, true, null);
                } else if (resultCode == Activity.RESULT_OK) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    handleSignInResult(task);
                }
                break;

            case 1001:
                // Reselects the account because logoutGoogle replaced the credential when the
                // consent screen paused this fragment; googleSignInAccount must be non-null here.
                // A refusal just closes the progress dialog left open by the first attempt.
                if (resultCode == Activity.RESULT_OK && googleSignInAccount.getAccount() != null) {
                    googleAccountCredential.setSelectedAccount(googleSignInAccount.getAccount());
                    // Runs the task directly, skipping the checks in getResultsFromApi, with the
                    // progress dialog still open from the first attempt.
                    new MakeRequestTask().execute();
                } else {
                    onHideProgressDialog();
                }

                break;

            case 1002:
                // A failed result only logs; success retries the whole check chain.
                if (resultCode != Activity.RESULT_OK) {
                    Log.d(TAG, "onActivityResult: This app requires Google Play Services. Please install " +
                            "Google Play Services on your device and relaunch this app.");
                } else {
                    getResultsFromApi();
                }
                break;

            case 1000:
                // Takes the chosen account name from the result extras; a missing name leaves the
                // flow stopped.
                if (resultCode == Activity.RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        googleAccountCredential.setSelectedAccountName(accountName);
                        getResultsFromApi();
                    }
                }
                break;
        }
    }

    /**
     * getResult throws ApiException for a failed sign-in, and that case is only logged. On success
     * the account is selected on the current credential before the Drive chain starts.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            googleSignInAccount = completedTask.getResult(ApiException.class);
            googleAccountCredential.setSelectedAccount(googleSignInAccount.getAccount());
            getResultsFromApi();
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w(TAG, "signInResult:failed code = " + e.getStatusCode());
        }
    }

    /**
     * Gates the Drive request in order: Play Services, connectivity, then a selected account; only
     * the last branch shows the progress dialog and starts MakeRequestTask. With no account name,
     * sign-in starts again.
     */
    private void getResultsFromApi() {
        if (!isGooglePlayServicesAvailable()) {
            acquireGooglePlayServices();
        } else if (!isDeviceOnline()) {
            onShowMessage(getString(2131690140));
        } else if (googleAccountCredential.getSelectedAccountName() == null) {
            signInGoogle();
        } else {
            onShowProgressDialog();
            new MakeRequestTask().execute();
        }
    }

    /**
     * Signing out on every pause means each Google attempt starts without a cached account; the
     * sign-in and consent activities themselves pause this fragment, which is why their results
     * reselect the account.
     */
    @Override
    public void onPause() {
        super.onPause();
        logoutGoogle();
    }

    public void logoutGoogle() {
        getLoginActivity().signOutGoogleAccount();
        // A fresh credential with the same scopes and back-off as in onCreate, with no account
        // selected.
        googleAccountCredential = GoogleAccountCredential.usingOAuth2(getContext(), Arrays.asList(Constant.SCOPES)).setBackOff(new ExponentialBackOff());
    }

    /**
     * Queries Drive off the main thread. The constructor runs on the caller's thread and rebuilds
     * the shared mService with the current credential. Errors are stored and the task is
     * cancelled, so onCancelled rather than onPostExecute handles them on the main thread; success
     * continues through registerGoogleUser from the background thread, and the returned list is
     * not used.
     */
    private class MakeRequestTask extends AsyncTask<Void, Void, List<String>> {
        private Exception mLastError = null;

        MakeRequestTask() {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new com.google.api.services.drive.Drive.Builder(
                    transport, jsonFactory, googleAccountCredential)
                    .setApplicationName("SampleApp")
                    .build();
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            try {
                return getDataFromApi();
            } catch (Exception e) {
                mLastError = e;
                // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute once
                // doInBackground returns.
                cancel(true);
                return null;
            }
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(List<String> output) {

        }

        /**
         * Look up the account config file in the app data folder and register the Google user with it
         */
        private List<String> getDataFromApi() throws IOException {
            List<String> fileInfo = new ArrayList<>();
            // Asks only for files with the config name in the hidden app data folder and requests
            // appProperties, which carry the unlock key.
            FileList result = mService.files().list()
                    .setQ("name='lordaliaAuth-DoNotDelete.json'")
                    .setSpaces("appDataFolder")
                    .setFields("nextPageToken, files(id, name, appProperties)")
                    .execute();
            List<File> files = result.getFiles();
            if (files == null || files.size() == 0) {
                // This is the first login. We need to create a file containing unlockkey and version
                createAccountConfigFile();
            } else {
                // With several matches, the last one in the returned list is used.
                File file = files.get(files.size() - 1);
                Map<String, String> appProperties = file.getAppProperties();
                registerGoogleUser(appProperties);
            }
            return fileInfo;
        }

        /**
         * A Play Services error closes the dialog and shows the availability dialog; a recoverable
         * auth error leaves the dialog open and launches the consent intent under 1001; any other
         * error shows its message. A cancellation with no stored error just closes the dialog.
         */
        @Override
        protected void onCancelled() {
            if (mLastError != null) {
                if (mLastError instanceof GooglePlayServicesAvailabilityIOException) {
                    onHideProgressDialog();
                    showGooglePlayServicesAvailabilityErrorDialog(
                            ((GooglePlayServicesAvailabilityIOException) mLastError)
                                    .getConnectionStatusCode());
                } else if (mLastError instanceof UserRecoverableAuthIOException) {
                    startActivityForResult(
                            ((UserRecoverableAuthIOException) mLastError).getIntent(),
                            1001);
                } else {
                    onHideProgressDialog();
                    onShowMessage("The following error occurred:\n"
                            + mLastError.getMessage());
                }
            } else {
                onHideProgressDialog();
            }
        }
    }

    /**
     * Runs on the Drive task's background thread, so UI work goes through runOnUiThread. It writes
     * a new app-data file whose properties hold an unlock key from Utils.genUnlockKey(32) and
     * version "v1", then registers with the same property map. If key generation throws, the key
     * stays null and is stored that way.
     */
    private void createAccountConfigFile() {
        Map<String, String> mapAppProperties = new HashMap<>();
        List<String> listParents = Arrays.asList("appDataFolder");
        String unlockKey = null;
        try {
            unlockKey = Utils.genUnlockKey(32);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        mapAppProperties.put("unlockkey", unlockKey);
        mapAppProperties.put("version", "v1");
        File fileMetadata = new File();
        fileMetadata.setName("lordaliaAuth-DoNotDelete.json");
        fileMetadata.setParents(listParents);
        fileMetadata.setAppProperties(mapAppProperties);

        File file = null;
        try {
            // Only the id is requested back; a non-null result is taken as success.
            file = mService.files().create(fileMetadata)
                    .setFields("id")
                    .execute();
        } catch (IOException e) {
            getActivity().runOnUiThread(() -> {
                onHideProgressDialog();
                showAlertDialog("", e.toString());
            });
        }

        // New and returning users both end in registerGoogleUser, this one with the properties
        // just written.
        if (file != null) {
            registerGoogleUser(mapAppProperties);
        } else {
            getActivity().runOnUiThread(() -> {
                onHideProgressDialog();
                showAlertDialog("", getString(2131689505));
            });
        }
    }

    /**
     * Builds the Google sign-up request in three stages. onPreExecute fills the profile fields,
     * using the unlock key as both pwd and tempPwd and empty strings for a missing name or photo.
     * doInBackground creates a key file from that password and a secret built from fixed phrases
     * and the Google account id, registers the KeySecure globally and serializes the file.
     * onPostExecute sends the request or shows an error.
     */
    private void registerGoogleUser(final Map<String, String> mapAppProperties) {
        signInGoogleSender = new SignInGoogleSender();
        final String secret = "WHATWASYOURCHILDHOODNICKNAME?" + googleSignInAccount.getId()
                + "WHATISYOURFAVORITECHILDREN'SBOOK?" + googleSignInAccount.getId();
        new ConcurrentAsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                signInGoogleSender.email = googleSignInAccount.getEmail();
                signInGoogleSender.tempPwd = mapAppProperties.get("unlockkey");
                signInGoogleSender.pwd = mapAppProperties.get("unlockkey");
                signInGoogleSender.firstName = !Utils.isEmptyString(googleSignInAccount.getGivenName()) ? googleSignInAccount.getGivenName() : "";
                signInGoogleSender.lastName = !Utils.isEmptyString(googleSignInAccount.getFamilyName()) ? googleSignInAccount.getFamilyName() : "";
                signInGoogleSender.photo = googleSignInAccount.getPhotoUrl() != null ? googleSignInAccount.getPhotoUrl().toString() : "";
                signInGoogleSender.ssoId = "1";
                signInGoogleSender.siteId = ConfigApi.SITE_ID_DEFAULT;
            }

            @Override
            protected String doInBackground(String... url) {
                // khs first holds a generated label used to build the KHS file; the JSON produced
                // below replaces it before the request.
                signInGoogleSender.khs = UserModel.genLabelKHS();
                KHSFile khsFile = new KHSFile(signInGoogleSender.khs);
                try {
                    KeySecure keySecure = khsFile.createFile(signInGoogleSender.pwd, secret);
                    GlobalSingleton.INSTANCE.addKeySecure(keySecure);
                    ArrayDeque<KHSFile> khsFileOut = new ArrayDeque<>();
                    khsFileOut.add(khsFile);
                    // The single file is wrapped in an ArrayDeque so the JSON is an array; HTML
                    // escaping is off so characters such as '=' or '<' stay literal instead of
                    // becoming unicode escapes.
                    return new GsonBuilder().disableHtmlEscaping().create().toJsonTree(khsFileOut).toString();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                // Reached only after a NoSuchAlgorithmException; onPostExecute then receives null.
                return null;
            }

            @Override
            protected void onPostExecute(String khs) {
                super.onPostExecute(khs);
                if (!Utils.isEmptyString(khs)) {
                    signInGoogleSender.khs = khs;
                    signInGoogleApi.request(signInGoogleSender);
                } else {
                    onHideProgressDialog();
                    showAlertDialog("", getString(2131689505));
                }
            }
        }.executeConcurrently();
    }

    /**
     * Shown when verification returns code "18"; the positive action asks the server to resend the
     * invitation for the account field's current text, and the response appears through
     * resendInvitationView.
     */
    private void showResendInvitationDialog() {
        showAlertDialog("", getString(2131690118), 2131689520, 2131689478, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ResendInvitationForDashboardOrCaregiverSender sender = new ResendInvitationForDashboardOrCaregiverSender();
                sender.account = etAccount.getAccount();
                resendInvitationApi.request(sender);
            }
        });
    }
}
