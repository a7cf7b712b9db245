/*
 * Lets a user reset an account by answering two security questions, and then signs non-guest users
 * straight in. Question lists are fetched when the view is set up and cached both in
 * GlobalSingleton and in securityQuestionList: index 0 feeds the first row's picker and index 1
 * the second row's. On submit, the questions and answers are joined into one key string, and a
 * background task turns it and the password from the arguments into a one-entry KHS JSON array.
 * That array is sent with the hashed password to the reset presenter. A successful reset opens a
 * success screen for guests; for other users it signs in, saves the user to Realm and the
 * singleton, and opens the main activity.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.hds.SHealthUtils;
import com.lordalia.doc.mvp.presenter.implement.ResetAccountPasswordApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.SignInApiPresenter;
import com.lordalia.doc.mvp.view.implement.ResetAccountPasswordApiView;
import com.lordalia.doc.mvp.view.implement.SignInApiView;
import com.lordalia.doc.network.request.LoadSecurityQuestionRequest;
import com.lordalia.doc.network.response.LoadSecurityQuestionResponse;
import com.lordalia.doc.network.response.ResetAccountPasswordResponse;
import com.lordalia.doc.network.response.SignInResponse;
import com.lordalia.doc.network.sender.LoadSecurityQuestionSender;
import com.lordalia.doc.network.sender.ResetAccountPasswordSender;
import com.lordalia.doc.network.sender.SignInSender;
import com.lordalia.doc.network.vo.SecurityQuestion;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.security.KHSFile;
import com.lordalia.doc.security.KeySecure;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.dialog.SelectSecurityQuestionDialog;
import com.lordalia.doc.ui.widget.SecurityQuestionsView;
import com.lordalia.doc.utils.ConcurrentAsyncTask;
import com.lordalia.doc.utils.KeyboardUtils;
import com.lordalia.doc.utils.OSUtils;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expects the arguments bundle to carry user_id, pwd, account and guest_login before initView
 * runs; any missing key leaves its field null (or false) and it is sent that way.
 */
public class ResetAllPasswordFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_signup_SQ_ID)
    AppCompatButton btnAction;
    @BindView(R.id.lbl_policy_SQ_ID)
    TextView tvPrivacyPolicy;
    @BindView(R.id.btn_reset_FG_ID)
    TextView tvResetPassword;

    /**
     * Created on first use and reused for both rows; each opening replaces its list, listener and
     * selected questions.
     */
    private SelectSecurityQuestionDialog popupSecQues;
    private SecurityQuestionsView qA1, qA2;

    /**
     * Filled by getData; pwdPlainText is used as KHS key input, as a SHA-256 digest in the reset
     * request, and as-is for sign-in.
     */
    private String userId;
    private String pwdPlainText;
    private String accountUser;
    private boolean isGuestLogin;


    /**
     * Holds two lists: index 0 offers questions for row one and index 1 for row two. Only a
     * successful load fills it.
     */
    private List<List<SecurityQuestion>> securityQuestionList = new ArrayList<>();
    /**
     * Scratch list rebuilt on every popup opening with the questions already picked in either row,
     * so the dialog can mark them.
     */
    private List<SecurityQuestion> tempList = new ArrayList<>();

    /**
     * Attached in onCreate and detached in onDestroyView.
     */
    ResetAccountPasswordApiPresenter resetAccountPasswordApi = new ResetAccountPasswordApiPresenter();
    ResetAccountPasswordApiView resetAccountPasswordApiView = new ResetAccountPasswordApiView() {
        @Override
        public void showLoading(String message) {

        }

        @Override
        public void hideLoading() {

        }

        // Hides the dialog here because showLoading and hideLoading are empty; generateKHS showed
        // it in onPreExecute.
        @Override
        public void oop(Throwable error) {
            onHideProgressDialog();
            onShowMessage(error != null ? error.getMessage() : getString(R.string.cannot_connect_to_server));
        }

        @Override
        public void bindToView(ResetAccountPasswordResponse response) {
            // On the non-guest path the progress dialog stays up through sign-in, and
            // signinApiView's hideLoading or oop closes it.
            if (response.isSuccessful()) {
                if (isGuestLogin) {
                    onHideProgressDialog();
                    onGotoResetSuccess();
                } else {
                    signin();
                }
            } else {
                onHideProgressDialog();
                onShowMessage(response.msg);
            }
        }
    };

    private SignInApiPresenter signinApi = new SignInApiPresenter();
    private SignInApiView signinApiView = new SignInApiView() {
        @Override
        public void showLoading(String message) {
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void oop(Throwable error) {
            onHideProgressDialog();
            // The presenter passes no throwable when the reply has no body.
            onShowMessage(error != null ? error.getMessage() : getString(R.string.cannot_connect_to_server));
        }

        @Override
        public void bindToView(SignInResponse response) {
            if (response.isSuccessful()) {
                // Builds the stored user with remember-password and fingerprint switched on, and
                // keeps the plaintext password as its temporary password.
                final UserModel userCurrent = new UserModel(response.user);
                userCurrent.setPwdTemp(pwdPlainText);
                userCurrent.setRememberPwd(true);
                userCurrent.setUseFingerprint(true);
                // HDS settings are kept both as a JSON string and as a list, and the last-update
                // date is derived from that list.
                userCurrent.setHdsSettingsJson(new Gson().toJson(response.hdsSettingsList));
                userCurrent.setHdsSettings(response.hdsSettingsList);
                userCurrent.setHdsLastUpdated(SHealthUtils.getHDSLastSyncDate(response.hdsSettingsList));
                RealmHelper.handlerHDSSettingList(userCurrent.getId(), response.hdsSettingsList);
                RealmHelper.handlerHDSSampleTypeList(response.hdsSampleTypeList);


                GlobalSingleton instance = GlobalSingleton.INSTANCE;
                instance.setRelationships(response.relationships);
                // Utils.getFirstScreen chooses the first screen from the shared-item counts and
                // the HDS settings.
                instance.setOpenFirstScreen(Utils.getFirstScreen(response.noOfAF, response.noOfSharedCP, response.hdsSettingsList));
                // The user is written to Realm before it becomes the current and latest user in
                // the singleton, and only then does the main activity open.
                RealmHelper.saveUser(userCurrent);
                instance.setUserCurrent(userCurrent);
                instance.setPwdTemp(pwdPlainText);
                instance.setLatestUserId(userCurrent.getId());

                getLoginActivity().openMainActivity();
            } else {
                Utils.showAlertDialog(getActivity(), "", response.msg);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the window for the soft keyboard so the answer fields and the button are not
        // covered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Attaching here, before initView can start any request, means replies always find a view.
        resetAccountPasswordApi.attachView(resetAccountPasswordApiView);

        signinApi.attachView(signinApiView);
    }

    /*
     * = = = = = = = = = = = = = = = = = = =
     *            INIT DATA
     * = = = = = = = = = = = = = = = = = = =
     */
    @Override
    protected void initView() {
        // Reads the arguments first so the fields are set before any request can start.
        getData(getArguments());

        AppCompatActivity aActivity = (AppCompatActivity) getActivity();
        aActivity.setSupportActionBar(toolbar);
        ActionBar aBar = aActivity.getSupportActionBar();
        aBar.setTitle(2131689762);
        btnAction.setText(2131689514);
        tvPrivacyPolicy.setVisibility(View.GONE);
        tvResetPassword.setVisibility(View.GONE);

        aBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processBackPressed();
            }
        });

        // Each row is told the child ids for its answer field, row and question label, so both
        // rows can share one widget class.
        qA1 = (SecurityQuestionsView) findViewById(R.id.row_question1_SQ_ID);
        qA2 = (SecurityQuestionsView) findViewById(R.id.row_question2_SQ_ID);
        qA1.setIdForInputField(R.id.txt_anwser1_SQ_ID);
        qA1.setIdRowQuestion(R.id.row_question1_SQ_ID);
        qA1.setIdTxtQuestion(R.id.lbl_question1_SQ_ID);
        qA2.setIdForInputField(R.id.txt_anwser2_SQ_ID);
        qA2.setIdRowQuestion(R.id.row_question2_SQ_ID);
        qA2.setIdTxtQuestion(R.id.lbl_question2_SQ_ID);
        qA1.setListener(new SecurityQuestionsView.IListener() {
            @Override
            public void openPopup(SecurityQuestion currentQuestion) {
                // Rebuilt on every opening, so a question picked in the other row since the last
                // opening is included.
                tempList.clear();

                if (qA1.getQuestion() != null) {
                    tempList.add(qA1.getQuestion());
                }

                if(qA2.getQuestion() != null){
                    tempList.add(qA2.getQuestion());
                }

                // If the lists are not loaded yet, a tap only starts a load; the dialog does not
                // open afterwards, so the user must tap again.
                if (!Utils.isEmptyList(securityQuestionList)) {
                    // Row one uses list 0 and passes index 1 to the row.
                    showDialogSecurityQuestions(securityQuestionList.get(0), tempList, qA1, 1);
                } else{
                    loadSecurityQuestion();
                }
            }

            @Override
            public void onAfterTextChanged() {
                setEnableForButton();
            }
        });
        qA2.setListener(new SecurityQuestionsView.IListener() {
            @Override
            public void openPopup(SecurityQuestion currentQuestion) {
                tempList.clear();

                if (qA1.getQuestion() != null) {
                    tempList.add(qA1.getQuestion());
                }

                if(qA2.getQuestion() != null){
                    tempList.add(qA2.getQuestion());
                }

                if (!Utils.isEmptyList(securityQuestionList)) {
                    // Row two uses list 1 and passes index 2.
                    showDialogSecurityQuestions(securityQuestionList.get(1), tempList, qA2, 2);
                } else{
                    loadSecurityQuestion();
                }
            }

            @Override
            public void onAfterTextChanged() {
                setEnableForButton();
            }
        });
        // Both answers use DONE; onEditorAction decides whether it just closes the keyboard or
        // also submits.
        qA1.setImeOptions(EditorInfo.IME_ACTION_DONE);
        qA2.setImeOptions(EditorInfo.IME_ACTION_DONE);
        qA1.setOnEditorActionListener(this);
        qA2.setOnEditorActionListener(this);

        // All three views report to onClick, whose switch handles only the button id.
        findViewById(R.id.view_SQ_ID).setOnClickListener(this);
        findViewById(R.id.btn_signup_SQ_ID).setOnClickListener(this);
        findViewById(R.id.btn_reset_FG_ID).setOnClickListener(this);

        loadSecurityQuestion();
    }

    @Override
    public void reloadDataWhenReopen(Bundle bundle) {
        // On reopen the answers are cleared and the arguments re-read; a null bundle keeps the
        // previous values.
        qA1.clearAnswerText(true);
        qA2.clearAnswerText(true);

        getData(bundle);
    }

    @Override
    public void onDestroyView() {
        // Detaches the presenters before the view is torn down, so late replies are not delivered
        // to this fragment.
        resetAccountPasswordApi.detachView();
        signinApi.detachView();
        super.onDestroyView();
    }

    private void showDialogSecurityQuestions(List<SecurityQuestion> quesList, List<SecurityQuestion> tempList,
                                             final SecurityQuestionsView row, final int indexQus) {
        // Checks the global cache, not the local copy; fewer than two lists starts a reload
        // instead of showing the dialog.
        if (GlobalSingleton.INSTANCE.getSecurityQuestionList() == null
                || GlobalSingleton.INSTANCE.getSecurityQuestionList().size() < 2) {
            loadSecurityQuestion();
            return;
        }
        if (popupSecQues == null) {
            popupSecQues = new SelectSecurityQuestionDialog(getContext());
        }
        popupSecQues.setQuesList(quesList);
        // The listener is replaced each time so a pick goes to the row and index of the latest
        // opening, then focuses its answer and shows the keyboard.
        popupSecQues.setListener(new SelectSecurityQuestionDialog.IListener() {
            @Override
            public void onClick(SecurityQuestion secQes) {
                row.setSecurityQuestion(secQes, indexQus);
                row.requestFocusForAnswerField();
                KeyboardUtils.showKeyboard(getActivity());
            }
        });

        popupSecQues.setQuestionSelected(tempList);
        popupSecQues.show();
    }

    @Override
    public boolean processBackPressed() {
        KeyboardUtils.hideKeyBoard(getActivity());

        // Back replaces this screen with SignInFragment sliding in from the left, removes this
        // fragment, and returns true to consume the event.
        openFragment(getFragmentManager(), SignInFragment.class, BaseFragment.AnimStyle.FROM_LEFT, null, R.id.content_frame);
        removeFragment(getFragmentManager(), getClass());
        return true;
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard for every click, before dispatch.
        KeyboardUtils.hideKeyBoard(getActivity());

        switch (v.getId()) {
            case R.id.btn_signup_SQ_ID:
                submit();
                break;
        }
    }

    private void submit() {
        // Checks run in order (both questions, then answer one, then answer two); the first
        // failure shows an alert and stops.
        if (Utils.isEmptyString(qA1.getTextQuestion()) || Utils.isEmptyString(qA2.getTextQuestion())) {
            Utils.showAlertDialog(getContext(), "", getString(2131690224));
            return;
        }

        if (Utils.isEmptyString(qA1.getAnswer())) {
            Utils.showAlertDialog(getContext(), "", getString(2131690197));
            return;
        }
        if (Utils.isEmptyString(qA2.getAnswer())) {
            Utils.showAlertDialog(getContext(), "", getString(2131690198));
            return;
        }

        // Joins question1+answer1+question2+answer2, removes spaces, then upper-cases. Example:
        // "City?"/"Paris"/"Pet name?"/"Rex" gives "CITY?PARISPETNAME?REX".
        generateKHS(Utils.removeAllSpaceString(qA1.getTextQuestion()
                .concat(qA1.getAnswer())
                .concat(qA2.getTextQuestion().concat(qA2.getAnswer())))
                .toUpperCase());
    }


    private void getData(Bundle bundle) {
        // A null bundle returns early, so earlier values stay.
        if (bundle == null) {
            return;
        }
        userId = bundle.getString("user_id");
        pwdPlainText = bundle.getString("pwd");
        accountUser = bundle.getString("account");
        // A missing guest_login flag counts as false, which leads to sign-in after a successful
        // reset.
        isGuestLogin = bundle.getBoolean("guest_login", false);
    }

    private void loadSecurityQuestion() {
        LoadSecurityQuestionSender sender = new LoadSecurityQuestionSender();
        // Shown before the request and hidden in both callbacks.
        onShowProgressDialog();
        LoadSecurityQuestionRequest task = new LoadSecurityQuestionRequest(sender, new Callback<LoadSecurityQuestionResponse>() {
            @Override
            public void onResponse(Call<LoadSecurityQuestionResponse> call, Response<LoadSecurityQuestionResponse> response) {
                onHideProgressDialog();

                LoadSecurityQuestionResponse responseEntity = response.body();
                // No body on an unsuccessful HTTP response
                if (responseEntity == null) {
                    return;
                }
                // Order matters: questionList becomes index 0 (row one) and questionSubList index
                // 1 (row two).
                if (responseEntity.isSuccessful()) {
                    List<List<SecurityQuestion>> list = new ArrayList<>();
                    list.add(responseEntity.questionList);
                    list.add(responseEntity.questionSubList);

                    // The singleton is updated first and the local list is refilled from it, so
                    // both hold the same two lists.
                    GlobalSingleton.INSTANCE.setSecurityQuestionList(list);
                    securityQuestionList.clear();
                    securityQuestionList.addAll(GlobalSingleton.INSTANCE.getSecurityQuestionList());

                    updateUI();
                } else {
                    Utils.showAlertDialog(getContext(), "", responseEntity.msg);
                }
            }

            @Override
            public void onFailure(Call<LoadSecurityQuestionResponse> call, Throwable t) {
                // A transport failure only closes the dialog; no message is shown and the lists
                // stay as they were.
                onHideProgressDialog();
            }
        });
        task.execute();
    }

    private void updateUI() {
        // Sets the default prompt texts only once the lists are loaded.
        if (Utils.isEmptyList(securityQuestionList)) {
            return;
        }
        qA1.setQuestionTextDefault(getString(2131690219));
        qA2.setQuestionTextDefault(getString(2131690220));
    }


    /*
     * = = = = = = = = = = = = = = = = = = =
     *            GENERATE KHS
     * = = = = = = = = = = = = = = = = = = =
     */
    private void generateKHS(String securityPwd) {
        // Runs the KHS work off the main thread; the progress dialog shown here stays up through
        // the reset request.
        new ConcurrentAsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                onShowProgressDialog();
            }

            @Override
            protected String doInBackground(String... param) {
                // Each call makes a new file with a freshly generated label.
                KHSFile khsFile = new KHSFile(UserModel.genLabelKHS());
                try {
                    // Derives the key from the account password and the joined answer string, and
                    // stores it in the singleton before the file is serialized.
                    final KeySecure keyS = khsFile.createFile(pwdPlainText, param[0]);
                    GlobalSingleton.INSTANCE.addKeySecure(keyS);

                    // Wrapping the single file in a collection makes the JSON an array with one
                    // element; turning off HTML escaping keeps characters such as < and = literal.
                    Collection<KHSFile> fileList = new ArrayDeque<>();
                    fileList.add(khsFile);
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    JsonElement khsFiles = gson.toJsonTree(fileList);
                    return khsFiles.toString();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }

                // Returns null when the algorithm is unavailable, which onPostExecute treats as
                // failure.
                return null;
            }

            @Override
            protected void onPostExecute(String khsJson) {
                super.onPostExecute(khsJson);
                // A null or empty result closes the dialog and alerts; otherwise the dialog is
                // left open for resetPass.
                if (!Utils.isEmptyString(khsJson)) {
                    resetPass(khsJson);
                } else {
                    onHideProgressDialog();
                    Utils.showAlertDialog(getActivity(), "", "Create KHS file failure!");
                }
            }
        }.executeConcurrently(securityPwd);
    }


    /*
     * = = = = = = = = = = = = = = = = = = =
     *            RESET PASSWORD
     * = = = = = = = = = = = = = = = = = = =
     */
    private void resetPass(String khsJson) {
        // Offline: closes the dialog left over from generateKHS and shows the network snackbar
        // instead of sending.
        if (!OSUtils.isNetworkAvailable()) {
            onHideProgressDialog();
            showSnackBarNetworkErrorWithoutAction();
            return;
        }

        ResetAccountPasswordSender sender = new ResetAccountPasswordSender();
        sender.userId = userId;
        sender.khs = khsJson;
        // The password is sent as a SHA-256 digest produced by CryptoHelper.
        sender.pwd = CryptoHelper.getSecurePassword("SHA-256", pwdPlainText, null);

        // Only the question texts go out as fields; the answers travel only inside the KHS data.
        sender.sq1 = qA1.getTextQuestion();
        sender.sq2 = qA2.getTextQuestion();

        resetAccountPasswordApi.request(sender);
    }


    /*
     * = = = = = = = = = = = = = = = = = = =
     *              SIGN IN
     * = = = = = = = = = = = = = = = = = = =
     */
    private void signin() {
        // Reached only after a successful reset for a non-guest user.
        if (!OSUtils.isNetworkAvailable()) {
            onHideProgressDialog();
            showSnackBarNetworkErrorWithoutAction();
            return;
        }

        SignInSender sender = new SignInSender();
        sender.account = accountUser;
        // Signs in with the same account and password the reset used, both taken from the
        // arguments.
        sender.pwd = pwdPlainText;

        signinApi.request(sender);
    }


    /*
     * = = = = = = = = = = = = = = = = = = =
     *           STEP MESSAGE
     * = = = = = = = = = = = = = = = = = = =
     */
    private void onGotoResetSuccess() {
        // Passes the account and the plaintext password on to the success screen.
        Bundle bundle = new Bundle();
        bundle.putString("account", accountUser);
        bundle.putString("pwd", pwdPlainText);

        openFragment(getFragmentManager(), MessageResetPasswordSuccessFragment.class,
                BaseFragment.AnimStyle.FROM_RIGHT, bundle, R.id.content_frame);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // DONE on the first answer only closes the keyboard; on the second answer it also submits.
        if (v == qA1.getEdtAnswer() && actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideKeyBoard(getActivity());
            return true;
        }
        if (v == qA2.getEdtAnswer() && actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideKeyBoard(getActivity());
            submit();
            return true;
        }
        // Returning false leaves every other action to the default handling.
        return false;
    }

    private void setEnableForButton() {
        // The button is enabled only when both answers are non-empty, and its tint switches with
        // that state; questions are not checked here, so submit still validates them.
        if (Utils.isEmptyString(qA1.getAnswer()) || Utils.isEmptyString(qA2.getAnswer())) {
            btnAction.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), 2131099717));
            btnAction.setEnabled(false);
        } else {
            btnAction.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), 2131099718));
            btnAction.setEnabled(true);
        }
    }

    @Override
    protected int getContentView() {
        // Layout resource id for this screen.
        return 2131427449;
    }
}
