/*
 * Runs two flows on one screen: signing up with two chosen security questions, and starting a
 * password reset by answering the questions already stored for an account. The argument bundle
 * picks the mode in getData, and updateUI then sets up the toolbar, button text and question rows
 * for it. On sign-up, submit builds one normalized string from both questions and answers, a
 * background task turns it into a serialized KHS file on the SignUpSender, and the sign-up
 * presenter sends it; a successful reply saves a temporary user and opens a verification screen.
 * On reset, the account's KHS list is fetched at start, and checkSecurityQuestions derives a key
 * from the same normalized string before opening ResetPasswordFragment. The question lists are
 * cached in GlobalSingleton, and the three presenters are attached in initView and detached in
 * onDestroyView.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.delegate.eventbus.DataSignUpEvent;
import com.lordalia.doc.hds.SHealthUtils;
import com.lordalia.doc.mvp.presenter.implement.LoadAccountKHSApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.SignInApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.SignUpApiPresenter;
import com.lordalia.doc.mvp.view.implement.LoadAccountKHSApiView;
import com.lordalia.doc.mvp.view.implement.SignInApiView;
import com.lordalia.doc.mvp.view.implement.SignUpApiView;
import com.lordalia.doc.network.request.LoadSecurityQuestionRequest;
import com.lordalia.doc.network.response.LoadAccountKHSResponse;
import com.lordalia.doc.network.response.LoadSecurityQuestionResponse;
import com.lordalia.doc.network.response.SignInResponse;
import com.lordalia.doc.network.response.SignUpResponse;
import com.lordalia.doc.network.response.UserResponse;
import com.lordalia.doc.network.sender.LoadAccountKHSSender;
import com.lordalia.doc.network.sender.LoadSecurityQuestionSender;
import com.lordalia.doc.network.sender.SignInSender;
import com.lordalia.doc.network.sender.SignUpSender;
import com.lordalia.doc.network.vo.SecurityQuestion;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.security.KHSFile;
import com.lordalia.doc.security.KeySecure;
import com.lordalia.doc.ui.activities.WebviewActivity;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.dialog.SelectSecurityQuestionDialog;
import com.lordalia.doc.ui.widget.CustomLinkMovementMethod;
import com.lordalia.doc.ui.widget.SecurityQuestionsView;
import com.lordalia.doc.ui.widget.URLSpanUnderline;
import com.lordalia.doc.utils.ConcurrentAsyncTask;
import com.lordalia.doc.utils.KeyboardUtils;
import com.lordalia.doc.utils.OSUtils;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectSecurityQuestionsFragment extends BaseFragment implements View.OnClickListener,
        TextView.OnEditorActionListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_signup_SQ_ID)
    AppCompatButton btnAction;
    @BindView(R.id.lbl_reset_pwd)
    TextView tvResetPassword;
    @BindView(R.id.lbl_policy_SQ_ID)
    TextView tvPrivacyPolicy;

    /**
     * Holds exactly two lists once loaded: index 0 feeds the popup of the first row and index 1
     * the popup of the second. It is filled from the GlobalSingleton cache or from the server
     * reply (questionList, then questionSubList).
     */
    private List<List<SecurityQuestion>> securityQuestionList = new ArrayList<>();
    /**
     * Built from the arguments in getData for sign-up, or replaced whole by onEvent; read by
     * submit, signin, saveUserTemp and the sign-up reply handler.
     */
    private SignUpSender signupSender;
    /**
     * Created on the first popup request and then reused; its question list, listener and selected
     * list are reset before every show.
     */
    private SelectSecurityQuestionDialog popupSecQues;
    private SecurityQuestionsView qA1, qA2;
    /**
     * Taken from the same "pwd" argument as signupSender.pwd; used for the automatic sign-in, the
     * verification bundle and the global password fields.
     */
    private String pwdPlainText;
    private boolean isSignUpFromLink = false;
    /**
     * Scratch list shared by both rows' popups, holding the questions currently picked in either
     * row; it is cleared before each fill and handed to the dialog as the selected set.
     */
    private List<SecurityQuestion> tempList = new ArrayList<>();

    //reset password.
    private boolean isResetPassword;
    private String accountUser;
    /**
     * Set only when the account KHS request succeeds with a non-empty list; only its first element
     * is ever used.
     */
    private List<KHSFile> khsList;
    private String userId;

    private ActionBar actionBar;

    @Override
    protected int getContentView() {
        return R.layout.fragment_select_security_question;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The soft input mode is set on the host activity's window, so the window resizes when the
        // keyboard opens; the setting stays on that window for whatever it shows afterwards.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void initView() {
        // Attached before getData runs below, because in reset mode getData at once sends a
        // request through loadAccountKHSApi whose reply goes to loadAccountKHSApiView.
        signupApi.attachView(signupApiView);
        signinApi.attachView(signinApiView);
        loadAccountKHSApi.attachView(loadAccountKHSApiView);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow takes the same path as the hardware back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processBackPressed();
            }
        });

        // Gives the toolbar's first two child views fixed ids; the null checks skip any child the
        // toolbar does not have.
        if (toolbar.getChildAt(0) != null)
            toolbar.getChildAt(0).setId(R.id.title_screen_ID);

        if (toolbar.getChildAt(1) != null)
            toolbar.getChildAt(1).setId(R.id.btn_leftmenu_AC_ID);

        qA1 = (SecurityQuestionsView) findViewById(R.id.row_question1_SQ_ID);
        qA2 = (SecurityQuestionsView) findViewById(R.id.row_question2_SQ_ID);

        // Hands each row the layout ids for its answer field, row and question label.
        qA1.setIdForInputField(R.id.txt_anwser1_SQ_ID);
        qA1.setIdRowQuestion(R.id.row_question1_SQ_ID);
        qA1.setIdTxtQuestion(R.id.lbl_question1_SQ_ID);

        qA2.setIdForInputField(R.id.txt_anwser2_SQ_ID);
        qA2.setIdRowQuestion(R.id.row_question2_SQ_ID);
        qA2.setIdTxtQuestion(R.id.lbl_question2_SQ_ID);

        qA1.setListener(new SecurityQuestionsView.IListener() {
            @Override
            public void openPopup(SecurityQuestion currentSelectSecQuestion) {
                // Collects the questions already picked in both rows so the dialog can mark them
                // as taken.
                tempList.clear();
                if (qA1.getQuestion() != null)
                    tempList.add(qA1.getQuestion());

                if (qA2.getQuestion() != null)
                    tempList.add(qA2.getQuestion());

                // With no lists loaded yet, the tap only starts a fetch; the popup does not open
                // until the user taps again after the reply arrives.
                if (!Utils.isEmptyList(securityQuestionList))
                    showDialogSecurityQuestions(securityQuestionList.get(0), tempList, qA1, 1);
                else
                    loadSecurityQuestionsFromServer();
            }

            @Override
            public void onAfterTextChanged() {
                // Any edit to either answer rechecks whether the action button may be enabled.
                setEnableForButton();
            }
        });

        qA2.setListener(new SecurityQuestionsView.IListener() {
            @Override
            public void openPopup(SecurityQuestion currentSelectSecQuestion) {
                tempList.clear();

                if (qA1.getQuestion() != null)
                    tempList.add(qA1.getQuestion());

                if (qA2.getQuestion() != null)
                    tempList.add(qA2.getQuestion());

                // Same as the first row, but it reads list index 1 and tells the dialog this is
                // question 2.
                if (!Utils.isEmptyList(securityQuestionList))
                    showDialogSecurityQuestions(securityQuestionList.get(1), tempList, qA2, 2);
                else
                    loadSecurityQuestionsFromServer();
            }

            @Override
            public void onAfterTextChanged() {
                setEnableForButton();
            }
        });

        // Both answer fields show a Done key, and its action is routed to onEditorAction.
        qA1.setImeOptions(EditorInfo.IME_ACTION_DONE);
        qA2.setImeOptions(EditorInfo.IME_ACTION_DONE);
        qA1.setOnEditorActionListener(this);
        qA2.setOnEditorActionListener(this);

        setTextForPrivacyPolicy((TextView) findViewById(R.id.lbl_policy_SQ_ID));

        // view_SQ_ID falls into the default branch of onClick, so tapping it only hides the
        // keyboard.
        findViewById(R.id.view_SQ_ID).setOnClickListener(this);
        findViewById(R.id.btn_signup_SQ_ID).setOnClickListener(this);
        findViewById(R.id.btn_reset_FG_ID).setOnClickListener(this);

        //get data from arguments.
        getData(getArguments());

        // Must follow getData, because updateUI branches on isResetPassword and isSignUpFromLink,
        // which getData sets.
        updateUI(getArguments());
    }

    /**
     * A null bundle leaves all fields as they were. With "reset_password" true it stores the
     * account and user id and starts loading the account's KHS files at once; otherwise it builds
     * a fresh SignUpSender from the sign-up keys.
     */
    private void getData(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;

        if (savedInstanceState.getBoolean("reset_password")) {
            isResetPassword = true;
            accountUser = savedInstanceState.getString("account");
            userId = savedInstanceState.getString("user_id");

            LoadAccountKHSSender sender = new LoadAccountKHSSender();
            sender.account = accountUser;
            loadAccountKHSApi.request(sender);

        } else {
            isResetPassword = false;
            signupSender = new SignUpSender();

            signupSender.account = savedInstanceState.getString("account");
            signupSender.pwd = savedInstanceState.getString("pwd");
            signupSender.firstName = savedInstanceState.getString("first_name");
            signupSender.lastName = savedInstanceState.getString("last_name");
            // The same "pwd" value goes into both the sender and the separate plain-text copy.
            pwdPlainText = savedInstanceState.getString("pwd");
            signupSender.isoCode = savedInstanceState.getString("iso_code");
            signupSender.countryCode = savedInstanceState.getString("country_code");
            signupSender.active = savedInstanceState.getBoolean("active");
            signupSender.isPhoneAccount = savedInstanceState.getBoolean("is_phone_account");

            // The sharing code is copied only when the sign-up came from a link.
            if (savedInstanceState.getBoolean("signup_from_link")) {
                isSignUpFromLink = true;
                signupSender.sharingCode = savedInstanceState.getString("sharing_code");
            }

            // Without an "auth" key, authCode keeps the default of the new sender.
            if (savedInstanceState.getString("auth") != null) {
                signupSender.authCode = savedInstanceState.getString("auth");
            }
        }
    }

    /**
     * Reset mode shows the reset title, button and label and fills both rows with the user's
     * stored questions. Sign-up mode picks the title by isSignUpFromLink and puts both rows back
     * to their empty, selectable state.
     */
    private void updateUI(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;

        if (isResetPassword) {
            actionBar.setTitle(R.string.title_reset_mypassword);
            btnAction.setText(R.string.action_reset);
            tvPrivacyPolicy.setVisibility(View.GONE);
            tvResetPassword.setVisibility(View.VISIBLE);

            String sQ1 = savedInstanceState.getString("sq1");
            String sQ2 = savedInstanceState.getString("sq2");

            // Both stored questions are needed: with, say, sq1 present and sq2 null, the rows are
            // not filled and only the question list is fetched.
            if (Utils.isEmptyString(sQ1) || Utils.isEmptyString(sQ2))
                loadSecurityQuestionsFromServer();
            else
                updateSecurityQuestionsForUser(sQ1, sQ2);

        } else {
            if (isSignUpFromLink)
                actionBar.setTitle(R.string.title_solo_finish_sign_up);
            else
                actionBar.setTitle(R.string.title_solo_start_from_scratch);

            btnAction.setText(R.string.action_signup);
            tvPrivacyPolicy.setVisibility(View.VISIBLE);
            tvResetPassword.setVisibility(View.GONE);
            setupSecurityQuestionsView();
        }
    }

    @Override
    public void reloadDataWhenReopen(Bundle bundle) {
        // Clears both answers before re-reading the bundle, so answers typed on an earlier visit
        // do not carry over.
        qA1.clearAnswerText(true);
        qA2.clearAnswerText(true);
        getData(bundle);
        updateUI(bundle);
    }

    /**
     * Resets the rows, then takes the question lists from the global cache when it has any; only
     * an empty cache causes a server fetch.
     */
    private void setupSecurityQuestionsView() {
        setDefaultForSecurityQuestionsView();

        //use the security question list if it is already loaded.
        if (!Utils.isEmptyList(GlobalSingleton.INSTANCE.getSecurityQuestionList())) {
            securityQuestionList.clear();
            securityQuestionList.addAll(GlobalSingleton.INSTANCE.getSecurityQuestionList());
        }
        //if still empty, get data from server.
        else loadSecurityQuestionsFromServer();
    }

    @Override
    public void onDestroyView() {
        // Detached before the view is torn down, so replies that arrive later are not delivered to
        // this fragment's view callbacks.
        signupApi.detachView();
        signinApi.detachView();
        loadAccountKHSApi.detachView();
        super.onDestroyView();
    }

    /**
     * Reset mode: the questions are fixed and cannot be changed, only the answers are typed, and
     * focus starts on the first answer.
     */
    private void updateSecurityQuestionsForUser(String sQ1, String sQ2) {
        qA1.setEnableForSelectQuestion(false);
        qA2.setEnableForSelectQuestion(false);
        qA1.setEnableForInputField(true);
        qA2.setEnableForInputField(true);
        qA1.setQuestionText(sQ1, 1);
        qA2.setQuestionText(sQ2, 2);
        qA1.requestFocusForAnswerField();
    }

    /**
     * Stores a placeholder user flagged as temporary, with an empty password and remember-password
     * off, and makes it the current and latest user. Its id is the current time in milliseconds as
     * a string.
     */
    private void saveUserTemp(SignUpSender signupSender) {
        UserModel model = new UserModel();
        model.setId(String.valueOf(System.currentTimeMillis()));
        model.setTempAcc(signupSender.account);
        model.setIsTempAcc(true);
        model.setPwdTemp("");
        model.setRememberPwd(false);

        // For phone accounts the stored phone is the account with the country code removed, e.g.
        // account "+15550100" with code "+1" gives "5550100".
        if (!Utils.isEmptyString(signupSender.countryCode))
            model.setPhone(signupSender.account.replace(signupSender.countryCode, ""));

        model.setPhoneType(signupSender.isPhoneAccount);
        model.setCountryCode(signupSender.countryCode);
        model.setIsoCode(signupSender.isoCode);
        RealmHelper.saveUser(model);

        GlobalSingleton.INSTANCE.setUserId(model.getId());
        GlobalSingleton.INSTANCE.setLatestUserId(model.getId());
    }

    /**
     * Used when the sign-up reply has code "14": it signs in with the same account and the plain
     * password, by phone with the country code or by email.
     */
    private void signin() {
        if (!OSUtils.isNetworkAvailable()) {
            showSnackBarNetworkErrorWithoutAction();
            return;
        }

        SignInSender signinSender = new SignInSender();
        signinSender.account = signupSender.account;
        signinSender.pwd = pwdPlainText;

        if (signupSender.isPhoneAccount) {
            signinSender.countryCode = signupSender.countryCode;
            signinSender.loginBy = "phone";
        } else {
            signinSender.loginBy = "email";
        }

        signinApi.request(signinSender);
    }

    /**
     * Closes both this screen and the SignUpFragment behind it once a verification screen has been
     * opened.
     */
    private void removeTempFragment() {
        removeFragment(getFragmentManager(), SignUpFragment.class);
        removeFragment(getFragmentManager(), getClass());
    }

    private void goToVerifyPhoneNumber(Bundle bundle) {
        openFragment(getFragmentManager(), VerifyPhoneNumberFragment.class,
                AnimStyle.FROM_RIGHT, bundle, R.id.content_frame);
    }

    private void goToVerifyEmailAddress(Bundle bundle) {
        openFragment(getFragmentManager(), VerifyEmailAddressFragment.class,
                AnimStyle.FROM_RIGHT, bundle, R.id.content_frame);
    }

    /**
     * The guard checks the global cache, not the list passed in, and needs at least two lists
     * because the rows read indices 0 and 1. Picking a question stores it in the given row with
     * its index, focuses that row's answer and shows the keyboard.
     */
    private void showDialogSecurityQuestions(List<SecurityQuestion> securityQuestionList,
                                             List<SecurityQuestion> questionSelected,
                                             final SecurityQuestionsView secQuesView,
                                             final int indexQuestion) {
        if (GlobalSingleton.INSTANCE.getSecurityQuestionList() == null ||
                GlobalSingleton.INSTANCE.getSecurityQuestionList().size() < 2) {
            loadSecurityQuestionsFromServer();
            return;
        }

        if (popupSecQues == null)
            popupSecQues = new SelectSecurityQuestionDialog(getContext());

        popupSecQues.setQuesList(securityQuestionList);
        popupSecQues.setListener(new SelectSecurityQuestionDialog.IListener() {
            @Override
            public void onClick(SecurityQuestion securityQuestion) {
                secQuesView.setSecurityQuestion(securityQuestion, indexQuestion);
                secQuesView.requestFocusForAnswerField();

                //show keyboard once a security question is selected.
                KeyboardUtils.showKeyboard(getActivity());
            }
        });
        // This is the shared tempList, so it stays valid only until the next popup clears it.
        popupSecQues.setQuestionSelected(questionSelected);
        popupSecQues.show();
    }

    @Override
    public boolean processBackPressed() {
        KeyboardUtils.hideKeyBoard(getActivity());
        if (isResetPassword)
            openFragment(getFragmentManager(), LandingFragment.class, AnimStyle.FROM_LEFT, null, R.id.content_frame);
        else
            openFragment(getFragmentManager(), SignUpFragment.class, AnimStyle.FROM_LEFT, null, R.id.content_frame);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Hides the keyboard first for every click, including views that have no branch below.
        KeyboardUtils.hideKeyBoard(getActivity());
        switch (view.getId()) {
            case R.id.btn_signup_SQ_ID:
                if (isResetPassword)
                    checkSecurityQuestions();
                else
                    submit();
                break;

            case R.id.btn_reset_FG_ID:
                // Once confirmed, the reset-all path opens the reset screen with no key and none
                // of the question data.
                showAlertDialog(getString(R.string.dialog_title_reset_all_password),
                        getString(R.string.dialog_msg_reset_all_password),
                        R.string.btn_reset_all_password, R.string.btn_cancel, true,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                openResetPasswordScreen(null, true);
                            }
                        });
                break;

            default:
                break;
        }
    }

    /**
     * Runs the same three checks as submit, then builds the lookup string: question 1, answer 1,
     * question 2, answer 2, run through Utils.removeAllSpaceString and upper-cased. For example
     * "Pet?", "rex", "City?", "oslo" gives "Pet?rexCity?oslo" and then "PET?REXCITY?OSLO". submit
     * builds its string the same way, and that string is what creates the KHS file at sign-up.
     */
    private void checkSecurityQuestions() {
        if (Utils.isEmptyString(qA1.getTextQuestion()) || Utils.isEmptyString(qA2.getTextQuestion())) {
            Utils.showAlertDialog(getContext(), "", getString(R.string.security_question_is_same));
            return;
        }

        if (Utils.isEmptyString(qA1.getAnswer())) {
            Utils.showAlertDialog(getContext(), "", getString(R.string.security_question1_required));
            return;
        }

        if (Utils.isEmptyString(qA2.getAnswer())) {
            Utils.showAlertDialog(getContext(), "", getString(R.string.security_question2_required));
            return;
        }

        String sQs = qA1.getTextQuestion().concat(qA1.getAnswer())
                .concat(qA2.getTextQuestion().concat(qA2.getAnswer()));

        String sQsFormatting = Utils.removeAllSpaceString(sQs);
        sQsFormatting = sQsFormatting.toUpperCase();

        // Only the first KHS file is tried. An empty key and a missing list both give the same
        // not-found message.
        if (!Utils.isEmptyList(khsList)) {
            String mek = khsList.get(0).getMEKbySecurityQuestion(sQsFormatting);
            if (!Utils.isEmptyString(mek)) {
                openResetPasswordScreen(mek, false);
            } else showAlertDialog(0, R.string.msg_not_found_user_security_question);

        } else showAlertDialog(0, R.string.msg_not_found_user_security_question);
    }

    /**
     * With isResetAllPassword true, the bundle holds only the flag, account and user id. Otherwise
     * it also carries the first KHS file as JSON, the derived key and both question texts; that
     * branch is reached only from checkSecurityQuestions after khsList was found non-empty.
     */
    private void openResetPasswordScreen(String mek, boolean isResetAllPassword) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("reset_all_pass", isResetAllPassword);
        bundle.putString("account", accountUser);
        bundle.putString("user_id", userId);

        if (!isResetAllPassword) {
            Gson gson = new Gson();
            bundle.putString("khs", gson.toJson(khsList.get(0)));
            bundle.putString("mek", mek);
            bundle.putString("sq1", qA1.getTextQuestion());
            bundle.putString("sq2", qA2.getTextQuestion());
        }
        openFragment(getFragmentManager(), ResetPasswordFragment.class, AnimStyle.FROM_RIGHT, bundle, R.id.content_frame);
    }

    /**
     * Both phrase spans use the tags "user_agreement" and "privacy_policy", and the click callback
     * below switches on these same tags. The offsets come from indexOf on the rendered text, so
     * each span covers exactly its phrase.
     */
    private void setTextForPrivacyPolicy(TextView tvPrivacyPolicy) {
        String text = "By clicking Sign Up, you agree to Medportal's User Agreement and Privacy Policy";
        Spanned spannedText = Html.fromHtml(text);
        SpannableString spannableString = new SpannableString(spannedText);
        int indexUserAgreement = spannableString.toString().indexOf("User Agreement");
        int indexPrivacyPolicy = spannableString.toString().indexOf("Privacy Policy");

        //set style for user agreement.
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), indexUserAgreement,
                indexUserAgreement + "User Agreement".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //set style for privacy policy.
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), indexPrivacyPolicy,
                indexPrivacyPolicy + "Privacy Policy".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //set url user agreement
        spannableString.setSpan(new URLSpanUnderline(getContext(), "user_agreement",
                        R.color.colorMain, 2131689756),
                indexUserAgreement, indexUserAgreement + "User Agreement".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //set url privacy policy.
        spannableString.setSpan(new URLSpanUnderline(getContext(), "privacy_policy",
                        R.color.colorMain, 2131689756),
                indexPrivacyPolicy, indexPrivacyPolicy + "Privacy Policy".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The custom movement method is what turns taps on the URL spans into calls to
        // clickOnLink.
        tvPrivacyPolicy.setText(spannableString);
        tvPrivacyPolicy.setMovementMethod(new CustomLinkMovementMethod(getContext(), new CustomLinkMovementMethod.CallBackClickLink() {
            @Override
            public void clickOnLink(List<String> infoSelectedList) {
                // A null or empty tag list means no link was hit, so the tap is ignored.
                if (infoSelectedList == null || infoSelectedList.size() == 0)
                    return;

                KeyboardUtils.hideKeyBoard(getActivity());

                switch (infoSelectedList.get(0)) {
                    case "user_agreement":
                        // Each link opens WebviewActivity with a page address, a title and a flag
                        // to hide the bottom bar.
                        Intent intentUserAgreement = new Intent(getActivity(), WebviewActivity.class);
                        intentUserAgreement.putExtra("PUT_URL_FOR_WEBVIEW", "https://www.medportal.example/eula.html");
                        intentUserAgreement.putExtra("TITLE", getString(R.string.user_agreement));
                        intentUserAgreement.putExtra("HIDE_BOTTOM_BAR", true);
                        getActivity().startActivity(intentUserAgreement);
                        break;

                    case "privacy_policy":
                        Intent intentPrivacyPolicy = new Intent(getActivity(), WebviewActivity.class);
                        intentPrivacyPolicy.putExtra("PUT_URL_FOR_WEBVIEW", "https://www.medportal.example/privacy-policy.html");
                        intentPrivacyPolicy.putExtra("TITLE", getString(R.string.privacy_policy));
                        intentPrivacyPolicy.putExtra("HIDE_BOTTOM_BAR", true);
                        getActivity().startActivity(intentPrivacyPolicy);
                        break;

                    default:
                        break;
                }
            }
        }));
    }

    /**
     * Checks that both questions are chosen and both answers filled, and shows the first failure
     * it finds. Only the question texts go to the server as extended attributes JSON; the answers
     * reach it only inside the KHS file.
     */
    private void submit() {
        if (Utils.isEmptyString(qA1.getTextQuestion()) || Utils.isEmptyString(qA2.getTextQuestion())) {
            Utils.showAlertDialog(getContext(), "", getString(R.string.security_question_is_same));
            return;
        }

        if (Utils.isEmptyString(qA1.getAnswer())) {
            Utils.showAlertDialog(getContext(), "", getString(R.string.security_question1_required));
            return;
        }

        if (Utils.isEmptyString(qA2.getAnswer())) {
            Utils.showAlertDialog(getContext(), "", getString(R.string.security_question2_required));
            return;
        }

        String secQues1 = qA1.getTextQuestion().concat(qA1.getAnswer());
        String secQues2 = qA2.getTextQuestion().concat(qA2.getAnswer());

        UserResponse.ExtendedAttributes extendedAttributes
                = new UserResponse.ExtendedAttributes(qA1.getTextQuestion(), qA2.getTextQuestion());
        signupSender.extendedAttributesJson = new Gson().toJson(extendedAttributes);

        // Normalized the same way as in checkSecurityQuestions, e.g. "Pet?rexCity?oslo" becomes
        // "PET?REXCITY?OSLO".
        String answers = secQues1.concat(secQues2);
        //remove all space string
        answers = Utils.removeAllSpaceString(answers);
        answers = answers.toUpperCase();
        registeringNewAccount(answers);

        // These globals are set as soon as the background task starts, before any reply from the
        // server.
        GlobalSingleton.INSTANCE.setNewCreatedAccount(signupSender.account);
        GlobalSingleton.INSTANCE.setPasswordOfNewAccount(pwdPlainText);
    }

    /**
     * Any earlier progress dialog is dismissed before a new one is shown. In the background it
     * creates a new KHS label and a KHS file from the password and the answer string, and stores
     * the resulting KeySecure globally. The file goes out as a one-element JSON array; a
     * NoSuchAlgorithmException yields null, which stops the sign-up request.
     */
    private void registeringNewAccount(final String answers) {
        new ConcurrentAsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Utils.dismissProgressDialog();
                Utils.showProgressDialog(getActivity(), "Please waiting...");
            }

            @Override
            protected String doInBackground(String... params) {
                // ppKHS is set here on the worker thread; the request that reads it is sent later,
                // on the main thread, in onPostExecute.
                signupSender.ppKHS = UserModel.genLabelKHS();

                KHSFile khsFile = new KHSFile(signupSender.ppKHS);
                KeySecure keySecure;
                try {
                    keySecure = khsFile.createFile(signupSender.pwd, params[0]);
                    GlobalSingleton.INSTANCE.addKeySecure(keySecure);

                    ArrayDeque<KHSFile> khsFileList = new ArrayDeque<>();
                    khsFileList.add(khsFile);

                    // With HTML escaping disabled, characters such as '<' and '=' stay literal in
                    // the JSON instead of becoming unicode escapes.
                    return new GsonBuilder().disableHtmlEscaping().create().toJsonTree(khsFileList).toString();

                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String khs) {
                super.onPostExecute(khs);
                Utils.dismissProgressDialog();

                // The sign-up request is sent only when serialization produced text; null or empty
                // shows the failure alert.
                if (!Utils.isEmptyString(khs)) {
                    signupSender.khs = khs;
                    signupApi.request(signupSender);
                } else Utils.showAlertDialog(getActivity(), "", "Create KHS file failure!");
            }

        }.executeConcurrently(new String[]{answers});
    }

    /**
     * On success the two lists are written to the global cache and then copied into this
     * fragment's list, replacing its contents. A null body or a failed call only hides the
     * progress dialog; a reply that is not successful shows its message. Nothing reopens the popup
     * afterwards.
     */
    private void loadSecurityQuestionsFromServer() {
        LoadSecurityQuestionSender securitySender = new LoadSecurityQuestionSender();
        onShowProgressDialog();
        LoadSecurityQuestionRequest request = new LoadSecurityQuestionRequest(securitySender, new Callback<LoadSecurityQuestionResponse>() {
            @Override
            public void onResponse(Call<LoadSecurityQuestionResponse> call, Response<LoadSecurityQuestionResponse> response) {
                onHideProgressDialog();
                LoadSecurityQuestionResponse securityResponse = response.body();
                if (securityResponse == null)
                    return;

                if (securityResponse.isSuccessful()) {
                    List<List<SecurityQuestion>> securityQuestionList = new ArrayList<>();
                    securityQuestionList.add(securityResponse.questionList);
                    securityQuestionList.add(securityResponse.questionSubList);

                    GlobalSingleton.INSTANCE.setSecurityQuestionList(securityQuestionList);
                    SelectSecurityQuestionsFragment.this.securityQuestionList.clear();
                    SelectSecurityQuestionsFragment.this.securityQuestionList.addAll(GlobalSingleton.INSTANCE.getSecurityQuestionList());

                } else
                    Utils.showAlertDialog(getContext(), "", securityResponse.msg);
            }

            @Override
            public void onFailure(Call<LoadSecurityQuestionResponse> call, Throwable t) {
                onHideProgressDialog();
            }
        });
        request.execute();
    }

    /**
     * Shows grey placeholder questions, lets both rows open the picker and keeps both answers
     * disabled.
     */
    private void setDefaultForSecurityQuestionsView() {
        qA1.setQuestionTextDefault(getString(R.string.default_select_security_question_1));
        qA2.setQuestionTextDefault(getString(R.string.default_select_security_question_2));
        qA1.setEnableForSelectQuestion(true);
        qA2.setEnableForSelectQuestion(true);
        qA1.setEnableForInputField(false);
        qA2.setEnableForInputField(false);
        qA1.setQuestionTextColor(getColor(com.teltabex.R.color.grey));
        qA2.setQuestionTextColor(getColor(com.teltabex.R.color.grey));
    }

    /**
     * Handles the Done action of the answer fields: the first one only hides the keyboard,
     * the second one also submits.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning true marks the Done action as handled, so the first field only closes the
        // keyboard.
        if (textView == qA1.getEdtAnswer() && actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideKeyBoard(getActivity());
            return true;
        }

        if (textView == qA2.getEdtAnswer() && actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideKeyBoard(getActivity());
            // The mode decides whether Done on the second answer validates a reset or submits a
            // sign-up.
            if (isResetPassword)
                checkSecurityQuestions();
            else
                submit();
            return true;
        }
        // Actions from any other field or of any other type are left to default handling.
        return false;
    }

    private SignInApiPresenter signinApi = new SignInApiPresenter();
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
            // On success it builds the stored user from the reply: plain password,
            // remember-password and fingerprint on, and HDS settings kept as both JSON and
            // objects, plus their last sync date. It then writes the settings and sample types to
            // Realm, sets the relationships, first screen and current user globally, and opens the
            // main activity.
            if (response.isSuccessful()) {
                UserModel userModel = new UserModel(response.user);
                userModel.setCountryCode(signupSender.countryCode);
                userModel.setPwdTemp(pwdPlainText);
                userModel.setRememberPwd(true);
                userModel.setUseFingerprint(true);

                Gson gson = new Gson();
                userModel.setHdsSettingsJson(gson.toJson(response.hdsSettingsList));
                userModel.setHdsSettings(response.hdsSettingsList);
                userModel.setHdsLastUpdated(SHealthUtils.getHDSLastSyncDate(response.hdsSettingsList));

                RealmHelper.handlerHDSSettingList(userModel.getId(), response.hdsSettingsList);
                RealmHelper.handlerHDSSampleTypeList(response.hdsSampleTypeList);

                GlobalSingleton.INSTANCE.setRelationships(response.relationships);
                // The first screen is chosen from the counts in the reply and the HDS settings.
                GlobalSingleton.INSTANCE.setOpenFirstScreen(Utils.getFirstScreen(response.noOfAF, response.noOfSharedCP, response.hdsSettingsList));
                RealmHelper.saveUser(userModel);
                GlobalSingleton.INSTANCE.setUserCurrent(userModel);
                GlobalSingleton.INSTANCE.setPwdTemp(pwdPlainText);
                GlobalSingleton.INSTANCE.setLatestUserId(userModel.getId());
                getLoginActivity().openMainActivity();
            } else Utils.showAlertDialog(getActivity(), "", response.msg);
        }

        // Sign-in errors reported here get no message on screen.
        @Override
        public void oop(Throwable e) {
        }
    };

    private SignUpApiPresenter signupApi = new SignUpApiPresenter();

    private SignUpApiView signupApiView = new SignUpApiView() {
        @Override
        public void showLoading(String message) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(SignUpResponse response) {
            // Code "14" is checked before success, and it leads straight to signing in with the
            // same credentials instead of verification.
            if (response.code.equals("14")) {
                signin();
            } else if (response.isSuccessful()) {
                // The verification screens get the account, ISO code, country code and plain
                // password. The temporary user is saved before moving on.
                Bundle bundle = new Bundle();
                bundle.putString("account", signupSender.account);
                bundle.putString("iso_code", signupSender.isoCode);
                bundle.putString("country_code", signupSender.countryCode);
                bundle.putString("pwd", pwdPlainText);
                saveUserTemp(signupSender);

                if (signupSender.isPhoneAccount)
                    goToVerifyPhoneNumber(bundle);
                else
                    goToVerifyEmailAddress(bundle);

                removeTempFragment();
            } else Utils.showAlertDialog(getActivity(), "", response.msg);
        }

        @Override
        public void oop(Throwable e) {
            // With no throwable, the generic cannot-connect message is shown.
            Utils.showAlertDialog(getContext(), "", e != null ? e.getMessage() : getString(R.string.cannot_connect_to_server));
        }
    };

    /**
     * Replaces the whole sender; pwdPlainText is not touched, so it keeps the password from the
     * arguments.
     */
    public void onEvent(DataSignUpEvent event) {
        signupSender = event.getSender();
    }

    /**
     * The button is enabled and tinted only when both answers are non-empty; if either is empty it
     * is disabled with the disabled tint.
     */
    private void setEnableForButton() {
        /* ------ SET BACKGROUND ACTION BUTTON ------ */
        if (Utils.isEmptyString(qA1.getAnswer()) || Utils.isEmptyString(qA2.getAnswer())) {
            btnAction.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.colorTextButtonDisableColor));
            btnAction.setEnabled(false);
        } else {
            btnAction.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), 2131099718));
            btnAction.setEnabled(true);
        }
    }

    /**
     * Serves the reset flow only: its reply decides whether the security answers can be checked at
     * all.
     */
    private LoadAccountKHSApiPresenter loadAccountKHSApi = new LoadAccountKHSApiPresenter();
    private LoadAccountKHSApiView loadAccountKHSApiView = new LoadAccountKHSApiView() {

        @Override
        public void showLoading(String message) {
        }

        @Override
        public void hideLoading() {
            // No progress dialog is shown for this request, but hiding one on completion still
            // clears any dialog opened by another call.
            onHideProgressDialog();
        }

        @Override
        public void bindToView(LoadAccountKHSResponse response) {
            // A reply that fails, or that succeeds with no KHS files, leaves khsList unset;
            // closing the alert returns to the landing screen.
            if (response.isSuccessful() && !Utils.isEmptyList(response.khsList)) {
                khsList = response.khsList;
            } else
                showAlertDialog(getString(R.string.server_error_title), response.msg, R.string.btn_ok, 0,
                        false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getLoginActivity().openLandingScreen();
                            }
                        });
        }

        @Override
        public void oop(Throwable e) {
            // The presenter passes no throwable when the reply has no body.
            showAlertDialog(getString(R.string.server_error_title),
                    e != null ? e.getMessage() : getString(R.string.cannot_connect_to_server), R.string.btn_ok, 0,
                    false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getLoginActivity().openLandingScreen();
                        }
                    });
        }
    };
}
