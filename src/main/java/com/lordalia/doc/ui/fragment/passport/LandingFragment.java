/*
 * Runs the landing screen, which leads to sign-up, password sign-in, or a Google sign-in that ends
 * in account registration. The Google path runs from the sign-in intent (request 100) through
 * handleSignInResult and the checks in getResultsFromApi to MakeRequestTask, which builds a Drive
 * client and looks for a config file in appDataFolder. An existing file's properties go straight
 * to registerGoogleUser; otherwise createAccountConfigFile first writes a file with a new unlock
 * key. registerGoogleUser builds a KHS file off the UI thread and sends the request through the
 * presenter, whose bindToView callback stores the user and opens the main activity.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.ConfigApi;
import com.lordalia.doc.common.Constant;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.hds.SHealthUtils;
import com.lordalia.doc.mvp.presenter.implement.SignInGoogleApiPresenter;
import com.lordalia.doc.mvp.view.implement.SignInGoogleApiView;
import com.lordalia.doc.network.response.SignInGoogleResponse;
import com.lordalia.doc.network.sender.SignInGoogleSender;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.security.KHSFile;
import com.lordalia.doc.security.KeySecure;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.utils.ConcurrentAsyncTask;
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
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Landing screen
 */
public class LandingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned by LandingFragment_ViewBinding; initView then restyles its label.
     */
    @BindView(R.id.btn_login_google_LD_ID)
    SignInButton  btnLoginGoogle;
    /**
     * Drive client, rebuilt by each MakeRequestTask constructor from the current credential and
     * read by createAccountConfigFile on that task's background thread.
     */
    private Drive                               mService                = null;
    /**
     * Replaced with a fresh credential with no account in onCreate and in logoutGoogle; the
     * account is set again after each Google sign-in result.
     */
    private GoogleAccountCredential             googleAccountCredential;
    /**
     * Set from the successful sign-in task; its id, email, names and photo feed the registration
     * request, and its account is applied again when request 1001 returns.
     */
    private GoogleSignInAccount                 googleSignInAccount;
    /**
     * Created anew by each registerGoogleUser call; bindToView and onErrorAccountExisted read its
     * tempPwd and email after the response arrives.
     */
    private SignInGoogleSender                  signInGoogleSender;
    private SignInGoogleApiPresenter            signInGoogleApi         = new SignInGoogleApiPresenter();
    /**
     * Presenter callbacks. showLoading does nothing because getResultsFromApi shows the progress
     * dialog, and hideLoading closes it.
     */
    private SignInGoogleApiView                 signInGoogleApiView     = new SignInGoogleApiView() {
        @Override
        public void showLoading(String s) {

        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(SignInGoogleResponse response) {
            // Code "17" is tested before isSuccessful, so that response always goes to the
            // account-existed dialog and is never treated as a success or a plain error.
            if (response.code.equals("17")) {
                onErrorAccountExisted();
            } else if (response.isSuccessful()) {
                UserModel currentUser = new UserModel(response.user);
                // The temporary password is the unlock key from the Drive config file's
                // properties, copied into the sender in registerGoogleUser. Remember-password and
                // fingerprint are switched on for these accounts.
                currentUser.setPwdTemp(signInGoogleSender.tempPwd);
                currentUser.setRememberPwd(true);
                currentUser.setUseFingerprint(true);
                // The settings are kept both as JSON and as a list, and the last HDS sync date
                // comes from the same list.
                currentUser.setHdsSettingsJson(new Gson().toJson(response.hdsSettingsList));
                currentUser.setHdsSettings(response.hdsSettingsList);
                currentUser.setHdsLastUpdated(SHealthUtils.getHDSLastSyncDate(response.hdsSettingsList));

                // Looked up before saveUser overwrites the record, so a returning user's
                // push-notification choice survives the new server data.
                UserModel oldUser = RealmHelper.getUserById(currentUser.getId());
                if (oldUser != null) {
                    currentUser.setPushNotification(oldUser.isPushNotification());
                }

                RealmHelper.handlerHDSSettingList(currentUser.getId(), response.hdsSettingsList);
                RealmHelper.handlerHDSSampleTypeList(response.sampleTypeList);
                GlobalSingleton.INSTANCE.setRelationships(response.relationships);
                // The first screen after login is chosen from noOfAF, noOfSharedCP and the HDS
                // settings.
                GlobalSingleton.INSTANCE.setOpenFirstScreen(Utils.getFirstScreen(response.noOfAF, response.noOfSharedCP, response.hdsSettingsList));
                // cache user info
                RealmHelper.saveUser(currentUser);
                GlobalSingleton.INSTANCE.setUserCurrent(currentUser);
                // store password in memory for security data
                GlobalSingleton.INSTANCE.setPwdTemp(signInGoogleSender.tempPwd);
                GlobalSingleton.INSTANCE.setLatestUserId(currentUser.getId());
                // Navigation is the last step, after the cache and every global value above are
                // set.
                getLoginActivity().openMainActivity();
            } else {
                // Any other response shows the server's msg with an empty title.
                Utils.showAlertDialog(getActivity(), "", response.msg);
            }
        }

        @Override
        public void oop(Throwable e) {
            onShowMessage(e.getMessage());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with detachView in onDestroyView.
        signInGoogleApi.attachView(signInGoogleApiView);
        // OAuth2 credential for Constant.SCOPES that retries with exponential backoff; it starts
        // with no account selected.
        googleAccountCredential = GoogleAccountCredential.usingOAuth2(getContext(), Arrays.asList(Constant.SCOPES)).setBackOff(new ExponentialBackOff());
    }

    @Override
    protected int getContentView() {
        return 2131427444;
    }

    @Override
    protected void initView() {
        // Relies on the SignInButton's first child being a TextView, so its label text and colour
        // can be replaced.
        TextView tvLabel = ((TextView) btnLoginGoogle.getChildAt(0));
        tvLabel.setText(getString(2131689506));
        tvLabel.setTextColor(getColor(2131099736));

        // Set event listens
        findViewById(R.id.btn_login_google_LD_ID).setOnClickListener(this);
        findViewById(R.id.btn_signup_LD_ID).setOnClickListener(this);
        findViewById(R.id.btn_login_LD_ID).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adds a user activity log entry each time this screen resumes.
        GlobalSingleton.INSTANCE.addUserActivityLog(0, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // logout when activity is not visible
        logoutGoogle();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        signInGoogleApi.detachView();
    }

    /**
     * Sign out of Google and reset the credential
     */
    public void logoutGoogle() {
        getLoginActivity().signOutGoogleAccount();
        // A new credential has no account, so getSelectedAccountName returns null until a sign-in
        // result sets one.
        googleAccountCredential = GoogleAccountCredential.usingOAuth2(getContext(), Arrays.asList(Constant.SCOPES)).setBackOff(new ExponentialBackOff());
    }

    /**
     * Move to Sign up screen
     */
    private void goToSignUpScreen() {
        openFragment(getFragmentManager(), SignUpFragment.class, AnimStyle.FROM_RIGHT, null, R.id.content_frame);
    }

    /**
     * Open Sign in screen
     *
     * @param args arguments
     */
    private void goToLoginScreen(Bundle args) {
        openFragment(getFragmentManager(), SignInFragment.class, AnimStyle.FROM_RIGHT, args, R.id.content_frame);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signup_LD_ID:
                goToSignUpScreen();
                break;
            case R.id.btn_login_LD_ID:
                goToLoginScreen(null);
                break;
            case R.id.btn_login_google_LD_ID:
                signInGoogle();
                break;
        }
    }

    /**
     * Open google sign in screen
     */
    private void signInGoogle() {
        Intent signInIntent = getLoginActivity().getGoogleSignInClient().getSignInIntent();
        // Request code 100 sends the result to the last case of onActivityResult.
        startActivityForResult(signInIntent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 1002: on OK the whole precondition chain in getResultsFromApi runs again; any
            // other result is only logged.
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    getResultsFromApi();
                } else {
                    Log.d(TAG, "This app requires Google Play Services. Please install " + "Google Play Services on your device and relaunch this app.");
                }
                break;
            // Code 1000: the returned account name is set on the credential and the chain is
            // retried. Missing extras or a missing name end the flow without a message.
            case 1000:
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        googleAccountCredential.setSelectedAccountName(accountName);
                        getResultsFromApi();
                    }
                }
                break;
            // Code 1001 is the code onCancelled uses for the recoverable-auth intent. On OK the
            // saved Google account is applied again and MakeRequestTask restarts directly,
            // skipping getResultsFromApi's checks. The dialog left open by onCancelled is hidden
            // on any other result.
            case 1001:
                if (resultCode == Activity.RESULT_OK && googleSignInAccount.getAccount() != null) {
                    googleAccountCredential.setSelectedAccount(googleSignInAccount.getAccount());
                    new MakeRequestTask().execute();
                } else {
                    onHideProgressDialog();
                }
                break;
            case 100:
                // logged in Google successfully
                if (resultCode == Activity.RESULT_OK) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    handleSignInResult(task);
                }
                // Google sign in was cancelled
                if (resultCode == 0) {
                    showAlertDialog(2131690314, 2131690087, 2131689516, 0, true, null);
                }
                break;
        }
    }

    /**
     * Handle result after authen google account
     *
     * @param completedTask data
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when the sign-in task failed; the empty catch below
            // then ends the flow.
            googleSignInAccount = completedTask.getResult(ApiException.class);
            googleAccountCredential.setSelectedAccount(googleSignInAccount.getAccount());
            getResultsFromApi();
        } catch (ApiException e) {
        }
    }

    /**
     * Attempt to call the API, after verifying that all the preconditions are
     * satisfied to the Drive API. The preconditions are: Google Play Services
     * installed, an account was selected and the device currently has online
     * access. If any of the preconditions are not satisfied, the app will
     * prompt the user as appropriate.
     */
    private void getResultsFromApi() {
        // The checks run in this order and stop at the first that fails. Only the final branch
        // shows the progress dialog and starts the Drive lookup.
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
     * Create new google drive file for user has new account
     */
    private void createAccountConfigFile() {
        // Runs on MakeRequestTask's background thread, so every UI update here goes through
        // runOnUiThread.
        Map<String, String> appProperties = new HashMap<>();
        List<String> folder = Arrays.asList("appDataFolder");
        String pwd = null;
        try {
            // If the algorithm is unavailable, pwd stays null and null is stored under unlockkey.
            pwd = Utils.genUnlockKey(32);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // private properties
        appProperties.put("unlockkey", pwd);
        appProperties.put("version", "v1");

        // Placed in the appDataFolder space under the exact name that getDataFromApi searches for,
        // with the unlock key and a version in its app properties.
        File metadata = new File();
        metadata.setName("lordaliaAuth-DoNotDelete.json");
        metadata.setParents(folder);
        metadata.setAppProperties(appProperties);

        File file = null;
        try {
            // Only the new file's id is asked for. An IOException leaves file null.
            file = mService.files().create(metadata).setFields("id").execute();
        } catch (IOException e) {
            getActivity().runOnUiThread(() -> {
                onHideProgressDialog();
                showAlertDialog("", e.toString());
            });
        }

        if (file != null) {
            // Registration reuses this property map, so the request's password is the unlock key
            // just generated.
            registerGoogleUser(appProperties);
        } else {
            getActivity().runOnUiThread(() -> {
                onHideProgressDialog();
                showAlertDialog("", getString(2131689505));
            });
        }

    }

    /**
     * Handle when authen google success but account existed in db
     */
    private void onErrorAccountExisted() {
        // The email comes from signInGoogleSender, which was filled before the request. The dialog
        // button opens SignInFragment with existed_account set and the Google email as account.
        String msg = String.format(getString(2131690110), signInGoogleSender.email);
        showAlertDialog(getString(2131690326), msg, 2131689516, 0, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("existed_account", true);
                bundle.putString("account", googleSignInAccount.getEmail());
                goToLoginScreen(bundle);
            }
        });
    }

    /**
     * Register account
     *
     * @param appProperties
     */
    private void registerGoogleUser(final Map<String, String> appProperties) {
        // Each call makes a new sender and replaces the field that bindToView and
        // onErrorAccountExisted read later.
        signInGoogleSender = new SignInGoogleSender();
        final String SECURITY_QUESTION_1_VALUE  = "WHATWASYOURCHILDHOODNICKNAME?";
        final String SECURITY_QUESTION_2_VALUE  = "WHATISYOURFAVORITECHILDREN'SBOOK?";
        // Joins both question constants with the Google id twice; for an id of 123 the phrase is
        // WHATWASYOURCHILDHOODNICKNAME?123WHATISYOURFAVORITECHILDREN'SBOOK?123.
        final String keyPhrase                  = SECURITY_QUESTION_1_VALUE + googleSignInAccount.getId() + SECURITY_QUESTION_2_VALUE + googleSignInAccount.getId();

        new ConcurrentAsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Both the password and the temporary password are the unlock key from the config
                // file's properties.
                signInGoogleSender.email = googleSignInAccount.getEmail();
                signInGoogleSender.tempPwd = appProperties.get("unlockkey");
                signInGoogleSender.pwd = appProperties.get("unlockkey");
                // A missing given name, family name or photo becomes an empty string, not null.
                signInGoogleSender.firstName = !Utils.isEmptyString(googleSignInAccount.getGivenName()) ? googleSignInAccount.getGivenName() : "";
                signInGoogleSender.lastName = !Utils.isEmptyString(googleSignInAccount.getFamilyName()) ? googleSignInAccount.getFamilyName() : "";
                signInGoogleSender.photo = googleSignInAccount.getPhotoUrl() != null ? googleSignInAccount.getPhotoUrl().toString() : "";

                signInGoogleSender.ssoId = "1";
                signInGoogleSender.siteId = ConfigApi.SITE_ID_DEFAULT;
            }

            @Override
            protected String doInBackground(String... params) {
                // create khs label
                signInGoogleSender.khs = UserModel.genLabelKHS();
                // At this point khs holds the generated label used to build the KHSFile;
                // onPostExecute later replaces it with the JSON of the file deque.
                KHSFile khsFile = new KHSFile(signInGoogleSender.khs);
                try {
                    // create KeySecure for this account
                    KeySecure keySecure = khsFile.createFile(signInGoogleSender.pwd, keyPhrase);
                    // store keysecure in cache
                    GlobalSingleton.INSTANCE.addKeySecure(keySecure);
                    // A deque with one element is serialized. HTML escaping is off, so characters
                    // such as <, >, & and = are written literally in the JSON.
                    Deque<KHSFile> khsFiles = new ArrayDeque<>();
                    khsFiles.add(khsFile);
                    // return json of the khs files
                    return new GsonBuilder().disableHtmlEscaping().create().toJsonTree(khsFiles).toString();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    // Null makes onPostExecute show the failure dialog instead of sending the
                    // request.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Null or empty JSON means KHS creation failed, so no request is sent.
                if (!Utils.isEmptyString(s)) {
                    signInGoogleSender.khs = s;
                    signInGoogleApi.request(signInGoogleSender);
                } else {
                    onHideProgressDialog();
                    showAlertDialog("", getString(2131689505));
                }
            }
        }.executeConcurrently();
    }

    /**
     * An asynchronous task that handles the Drive API call. Placing the API
     * calls in their own task ensures the UI stays responsive.
     */
    private class MakeRequestTask extends AsyncTask<Void, Void, List<String>> {
        /**
         * Keeps the exception from doInBackground so that onCancelled can choose how to report it.
         */
        private Exception mLastError = null;

        MakeRequestTask() {
            HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
            JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();

            // Initialize Drive Model
            mService = new Drive.Builder(httpTransport, jsonFactory, googleAccountCredential).setApplicationName("CareDeskApp").build();
        }

        /**
         * Background task to call Drive API.
         *
         * @param params no parameters needed for this task.
         */
        @Override
        protected List<String> doInBackground(Void... params) {
            try {
                return getDataFromApi();
            } catch (Exception e) {
                // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, and
                // onCancelled handles the stored error.
                mLastError = e;
                cancel(true);
                return null;
            }
        }

        /**
         * Look up the account config file; register the user with its properties,
         * or create the file if none exists.
         *
         * @return an empty list.
         * @throws IOException
         */
        private List<String> getDataFromApi() throws IOException {
            List<String> fileInfo = new ArrayList<>();
            // Searches appDataFolder by the fixed name and asks for appProperties so the unlock
            // key can be read. Only the first page of results is used.
            FileList result = mService.files().list().setQ("name='lordaliaAuth-DoNotDelete.json'").setSpaces("appDataFolder").setFields("nextPageToken, files(id, name, appProperties)").execute();
            List<File> files = result.getFiles();

            if (files != null && files.size() != 0) {
                // When several files match, the last one in the list is used.
                File fileData = files.get(files.size() - 1);
                // Both branches run on this background thread; registration then starts its own
                // async task.
                registerGoogleUser(fileData.getAppProperties());
            } else {
                createAccountConfigFile();
            }
            // The list is never filled, so the result is always empty.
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
            // Play Services and generic errors hide the dialog and report; a recoverable auth
            // error leaves the dialog open.
            if (mLastError != null) {
                if (mLastError instanceof GooglePlayServicesAvailabilityIOException) {
                    onHideProgressDialog();
                    showGooglePlayServicesAvailabilityErrorDialog(((GooglePlayServicesAvailabilityIOException) mLastError).getConnectionStatusCode());
                } else if (mLastError instanceof UserRecoverableAuthIOException) {
                    // Starts the consent screen with code 1001. The result of that request either
                    // restarts the task or hides the dialog.
                    startActivityForResult(((UserRecoverableAuthIOException) mLastError).getIntent(), 1001);
                } else {
                    onHideProgressDialog();
                    onShowMessage("The following error occurred:\n" + mLastError.getMessage());
                }
            } else {
                // Reached on a cancel with no recorded error. The recoverable-auth branch above
                // leaves the progress dialog open.
                onHideProgressDialog();
            }
        }
    }
}
