/*
 * Drives one screen in two modes, picked by an integer action type read from the fragment
 * arguments: changing the password (action type 1) or setting two security questions (any other
 * value). In password mode, the three password fields are checked locally, both passwords are
 * hashed with SHA-256, and the user's first KHSFile is re-keyed with the new password and mek
 * before ChangePasswordApiPresenter sends the request. In question mode, the question lists come
 * from GlobalSingleton or from a LoadSecurityQuestionRequest, and each question is picked in a
 * dialog. The questions and answers then re-key the same KHSFile before UpdateKHSApiPresenter
 * sends it. On success, each mode updates the current UserModel, saves it with RealmHelper and
 * shows a dialog whose button leads back through processBackPressed.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.mvp.presenter.implement.ChangePasswordApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdateKHSApiPresenter;
import com.lordalia.doc.mvp.view.implement.ChangePasswordApiView;
import com.lordalia.doc.mvp.view.implement.UpdateKHSApiView;
import com.lordalia.doc.network.request.LoadSecurityQuestionRequest;
import com.lordalia.doc.network.response.ChangePasswordResponse;
import com.lordalia.doc.network.response.LoadSecurityQuestionResponse;
import com.lordalia.doc.network.response.UpdateKHSResponse;
import com.lordalia.doc.network.response.UserResponse;
import com.lordalia.doc.network.sender.ChangePasswordSender;
import com.lordalia.doc.network.sender.LoadSecurityQuestionSender;
import com.lordalia.doc.network.sender.UpdateKHSSender;
import com.lordalia.doc.network.vo.SecurityQuestion;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.security.KHSFile;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.dialog.SelectSecurityQuestionDialog;
import com.lordalia.doc.ui.widget.CheckPasswordStrength;
import com.lordalia.doc.ui.widget.SecurityQuestionsView;
import com.lordalia.doc.utils.KeyboardUtils;
import com.lordalia.doc.utils.StringUtils;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment itself is the text watcher, click listener, touch listener and editor-action
 * listener for its fields, so each callback checks which view or editable fired.
 */
public class ChangePasswordOrSecQuestionFragment extends BaseFragment implements TextWatcher, View.OnClickListener,
        View.OnTouchListener, TextView.OnEditorActionListener {

    @BindView(R.id.txt_current_pass_CP_ID)
    EditText etCurrentPassword;
    @BindView(R.id.txt_new_pass_CP_ID)
    EditText etNewPassword;
    @BindView(R.id.etConfirmPassword)
    EditText etConfirmPassword;
    @BindView(R.id.checkPasswordStrength)
    CheckPasswordStrength checkPasswordStrength;
    @BindView(R.id.btn_change_pass_CP_ID)
    AppCompatButton btnChange;
    @BindView(R.id.btn_verify_SQ_ID)
    AppCompatButton btnSaveSQ;
    @BindView(R.id.qA1)
    SecurityQuestionsView qA1;
    @BindView(R.id.qA2)
    SecurityQuestionsView qA2;
    @BindView(R.id.tvNotify)
    TextView tvNotify;
    @BindView(R.id.layoutInputPassword)
    View layoutInputPassword;
    @BindView(R.id.layoutInputSQ)
    View layoutInputSQ;

    /**
     * Created lazily on the first popup and reused afterwards; its question list, listener and
     * selection are replaced on every opening.
     */
    private SelectSecurityQuestionDialog popupSecQues;
    /**
     * Holds exactly two lists when filled: index 0 feeds the first question view and index 1 the
     * second. It is always refilled from GlobalSingleton's copy.
     */
    private List<List<SecurityQuestion>> securityQuestionList = new ArrayList<>();
    /**
     * Scratch list rebuilt on each popup opening with the questions already chosen in qA1 and qA2,
     * so the dialog can mark them as taken.
     */
    private List<SecurityQuestion> tempList = new ArrayList<>();

    private ChangePasswordApiPresenter changePasswordApi = new ChangePasswordApiPresenter();
    /**
     * Receives the change-password result. It reads changePwdSender, which saveNewPassword sets
     * before the request is sent.
     */
    private ChangePasswordApiView changePwdView = new ChangePasswordApiView() {
        @Override
        public void showLoading(String msg) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(ChangePasswordResponse response) {
            if (response.isSuccessful()) {
                UserModel userModel = GlobalSingleton.INSTANCE.getUserCurrent();
                // The server returns a new token with the password change, so the stored one is
                // replaced before saving.
                userModel.setToken(response.token);
                // The plain new password becomes pwdTemp, which validateAllPassword later compares
                // against the typed current password.
                userModel.setPwdTemp(etNewPassword.getText().toString());
                // khsJson is only set when the user had at least one KHS file; otherwise the
                // sender's unset value is stored.
                userModel.setKhsListJson(changePwdSender.khsJson);

                // Save User Info
                RealmHelper.saveUser(userModel);
                GlobalSingleton.INSTANCE.setPwdTemp(etNewPassword.getText().toString());
                // Show message
                showMessageDialog(getString(2131689480),
                        getString(2131690356),
                        true);
            } else {
                showMessageDialog("", response.msg, false);
            }
        }

        @Override
        public void oop(Throwable errorMessage) {
            // Transport or parsing failures surface only as the throwable's message.
            showMessageDialog("", errorMessage.getMessage(), false);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attach apis
        changePasswordApi.attachView(changePwdView);
        updateKHSApi.attachView(updateKHSApiView);

        // The arguments must be non-null, because getData reads from the bundle directly.
        getData(getArguments());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs once the views exist, since it may write question texts into qA1 and qA2.
        updateUIForSecurityQuestion();
    }

    @Override
    public void reloadDataWhenReopen(Bundle bundle) {
        // A reused instance re-reads the new arguments first, so the mode switch and question
        // refresh below see the current action type.
        getData(bundle);
        //Reload data
        setUIbyActionType();
        updateUIForSecurityQuestion();
    }

    private void updateUIForSecurityQuestion() {
        // Only question mode needs the lists. More than one list is required because both index 0
        // and index 1 are read; with fewer, the lists are fetched again.
        if (!isChangePasswordAction()) {
            if(GlobalSingleton.INSTANCE.getSecurityQuestionList() != null && GlobalSingleton.INSTANCE.getSecurityQuestionList().size() > 1){
                securityQuestionList.clear();
                securityQuestionList.addAll(GlobalSingleton.INSTANCE.getSecurityQuestionList());
                updateSecurityQuestionView();
            }else {
                loadSecurityQuestion();
            }
        }
    }

    private int actionType;
    private String mek;

    private void getData(Bundle bundle) {
        // A missing "mek" key yields null, which is later passed unchecked to KHSFile.
        mek = bundle.getString("mek");
        // A missing "action_type" key yields 0, which selects question mode.
        actionType = bundle.getInt("action_type");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resizes the window for the soft keyboard so the lower fields and buttons stay reachable.
        getActivity().getWindow().setSoftInputMode
                (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected int getContentView() {
        return 2131427421;
    }

    @Override
    protected void initView() {
        // Set click listener
        findViewById(R.id.btn_change_pass_CP_ID).setOnClickListener(this);
        findViewById(R.id.btn_verify_SQ_ID).setOnClickListener(this);

        // The scroll view and background are clickable only so that onClick hides the keyboard;
        // their ids match no case in the switch.
        View oView = findViewById(R.id.scrollView);
        oView.setOnClickListener(this);

        oView = findViewById(R.id.background);
        oView.setOnClickListener(this);

        // Set id field for SecurityQuestionView
        qA1.setIdForInputField(R.id.txt_anwser1_SQ_ID);
        qA1.setIdRowQuestion(R.id.row_question1_SQ_ID);
        qA1.setIdTxtQuestion(R.id.lbl_question1_SQ_ID);

        qA2.setIdForInputField(R.id.txt_anwser2_SQ_ID);
        qA2.setIdRowQuestion(R.id.row_question2_SQ_ID);
        qA2.setIdTxtQuestion(R.id.lbl_question2_SQ_ID);

        // The IME chain moves current → new → confirm, and the last field shows Done.
        etCurrentPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        etNewPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        etConfirmPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);

        etCurrentPassword.setNextFocusDownId(R.id.txt_new_pass_CP_ID);
        etNewPassword.setNextFocusDownId(R.id.etConfirmPassword);

        // One watcher serves all three fields; afterTextChanged tells them apart by comparing
        // editables.
        etCurrentPassword.addTextChangedListener(this);
        etNewPassword.addTextChangedListener(this);
        etConfirmPassword.addTextChangedListener(this);

        // Touches drive the strength meter: see onTouch.
        etCurrentPassword.setOnTouchListener(this);
        etNewPassword.setOnTouchListener(this);
        etConfirmPassword.setOnTouchListener(this);

        qA1.setImeOptions(EditorInfo.IME_ACTION_DONE);
        qA2.setImeOptions(EditorInfo.IME_ACTION_DONE);

        qA1.setOnEditorActionListener(this);
        qA2.setOnEditorActionListener(this);

        qA1.setListener(new SecurityQuestionsView.IListener() {
            @Override
            public void openPopup(SecurityQuestion question) {
                // Rebuilt from both views, not just this one, so the dialog can mark questions
                // already used by either view.
                tempList.clear();
                if (qA1.getQuestion() != null)
                    tempList.add(qA1.getQuestion());
                if (qA2.getQuestion() != null)
                    tempList.add(qA2.getQuestion());
                // Guards against opening before any list is loaded; the first view always uses
                // list 0.
                if (!securityQuestionList.isEmpty()) {
                    showDialogSecurityQuestions(securityQuestionList.get(0), tempList, qA1, 1);
                }
            }

            @Override
            public void onAfterTextChanged() {
                setEnableForActionButton();
            }
        });

        qA2.setListener(new SecurityQuestionsView.IListener() {
            @Override
            public void openPopup(SecurityQuestion question) {
                tempList.clear();
                if (qA1.getQuestion() != null)
                    tempList.add(qA1.getQuestion());
                if (qA2.getQuestion() != null)
                    tempList.add(qA2.getQuestion());
                if (!securityQuestionList.isEmpty()) {
                    // The second view always uses list 1, the sub list from the server response.
                    showDialogSecurityQuestions(securityQuestionList.get(1), tempList, qA2, 2);
                }

            }

            @Override
            public void onAfterTextChanged() {
                setEnableForActionButton();
            }
        });

        // Applies the mode's layout once the listeners are in place.
        setUIbyActionType();
    }

    private void setUIbyActionType() {
        // Each mode shows one input layout and one button and hides the other pair.
        if (isChangePasswordAction()) {
            getMainActivity().setToolbarTitle(getString(2131689480));
            layoutInputPassword.setVisibility(View.VISIBLE);
            layoutInputSQ.setVisibility(View.GONE);
            btnChange.setVisibility(View.VISIBLE);
            btnSaveSQ.setVisibility(View.GONE);
        } else {
            getMainActivity().setToolbarTitle(getString(2131689481));
            layoutInputSQ.setVisibility(View.VISIBLE);
            layoutInputPassword.setVisibility(View.GONE);
            btnChange.setVisibility(View.GONE);
            btnSaveSQ.setVisibility(View.VISIBLE);
            // Only a non-empty cached list is required here. Placeholder texts are set without
            // touching the answers; otherwise the fetch's callback fills the views through
            // updateSecurityQuestionView.
            if (GlobalSingleton.INSTANCE.getSecurityQuestionList() != null
                    && !GlobalSingleton.INSTANCE.getSecurityQuestionList().isEmpty()) {
                securityQuestionList.clear();
                securityQuestionList.addAll(GlobalSingleton.INSTANCE.getSecurityQuestionList());
                qA1.setQuestionTextDefault(getString(2131690219));
                qA2.setQuestionTextDefault(getString(2131690220));
            }else {
                loadSecurityQuestion();
            }
        }

    }
    // Show dialog for security question
    private void showDialogSecurityQuestions(List<SecurityQuestion> listQuestion,
                                             List<SecurityQuestion> selectedList,
                                             final SecurityQuestionsView secQuesView,
                                             final int indexQuestion) {
        // Needs at least two cached lists. Otherwise a fetch starts instead of the popup, and the
        // user must tap again once it completes.
        if(GlobalSingleton.INSTANCE.getSecurityQuestionList() != null && GlobalSingleton.INSTANCE.getSecurityQuestionList().size() >= 2) {
            if (popupSecQues == null) {
                popupSecQues = new SelectSecurityQuestionDialog(getContext());
            }

            popupSecQues.setQuesList(listQuestion);
            // Replaced on each opening so the picked question goes to the view that opened the
            // popup, together with that view's index.
            popupSecQues.setListener(new SelectSecurityQuestionDialog.IListener() {
                @Override
                public void onClick(final SecurityQuestion securityQuestion) {
                    secQuesView.setSecurityQuestion(securityQuestion, indexQuestion);
                    // Moves focus to the answer and raises the keyboard so the user can type right
                    // after picking.
                    secQuesView.requestFocusForAnswerField();
                    KeyboardUtils.showKeyboard(getActivity());
                }
            });
            popupSecQues.setQuestionSelected(selectedList);
            popupSecQues.show();
        }else {
            loadSecurityQuestion();
        }
    }

    private void loadSecurityQuestion() {

        final LoadSecurityQuestionSender sender = new LoadSecurityQuestionSender();
        onShowProgressDialog();
        new LoadSecurityQuestionRequest(sender, new Callback<LoadSecurityQuestionResponse>() {
            @Override
            public void onResponse(Call<LoadSecurityQuestionResponse> call, Response<LoadSecurityQuestionResponse> response) {
                // The progress dialog is hidden on both response and failure paths.
                onHideProgressDialog();
                LoadSecurityQuestionResponse resGsonModel = response.body();
                // Retrofit yields a null body for non-2xx responses; that case returns silently,
                // without a message.
                if (resGsonModel == null) {
                    return;
                }

                if (resGsonModel.isSuccessful()) {
                    // Order matters: questionList at index 0 and questionSubList at index 1 match
                    // the indices used by the qA1 and qA2 popups.
                    List<List<SecurityQuestion>> arr = new ArrayList<>();
                    arr.add(resGsonModel.questionList);
                    arr.add(resGsonModel.questionSubList);
                    GlobalSingleton.INSTANCE.setSecurityQuestionList(arr);
                    securityQuestionList.clear();
                    securityQuestionList.addAll(GlobalSingleton.INSTANCE.getSecurityQuestionList());
                    updateSecurityQuestionView();
                }else {
                    // A server-reported failure shows its message, and the views stay unchanged.
                    Utils.showAlertDialog(getContext(),"", resGsonModel.msg);
                }
            }

            @Override
            public void onFailure(Call<LoadSecurityQuestionResponse> call, Throwable t) {
                // A network failure only hides the progress dialog, without a message.
                onHideProgressDialog();
            }
        }).execute();
    }

    private void updateSecurityQuestionView() {
        // Nothing to show until a fetch has filled the lists.
        if (Utils.isEmptyList(securityQuestionList)) {
            return;
        }
        // If the user already has both questions stored, those questions are shown with enabled,
        // cleared answer fields and focus on the first answer. Otherwise the placeholder texts are
        // shown.
        if (GlobalSingleton.INSTANCE.getUserCurrent().getExtAttributes() != null
                && !Utils.isEmptyString(GlobalSingleton.INSTANCE.getUserCurrent().getExtAttributes().getSecQues1())
                && !Utils.isEmptyString(GlobalSingleton.INSTANCE.getUserCurrent().getExtAttributes().getSecQues2())
                ) {
            qA1.setQuestionText(GlobalSingleton.INSTANCE.getUserCurrent().getExtAttributes().getSecQues1(), 1);// Question 1
            qA2.setQuestionText(GlobalSingleton.INSTANCE.getUserCurrent().getExtAttributes().getSecQues2(), 2);// Question 2
            qA1.setEnableForInputField(true);
            qA2.setEnableForInputField(true);
            qA1.clearAnswerText(true);
            qA2.clearAnswerText(true);
            // Set cursor position to the first answer field
            qA1.requestFocusForAnswerField();
        } else {
            qA1.setQuestionTextDefault(getString(2131690219));
            qA2.setQuestionTextDefault(getString(2131690220));
            qA1.clearAnswerText(false);
            qA2.clearAnswerText(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Every click hides the keyboard first, including taps on the background views.
        KeyboardUtils.hideKeyBoard(getActivity());
        switch (view.getId()) {
            case R.id.btn_change_pass_CP_ID:
                // Nothing is sent unless local validation passes; each failed check shows its own
                // dialog.
                if (validateAllPassword()) {
                    saveNewPassword();
                }
                break;
            case R.id.btn_verify_SQ_ID:
                if (validateQA()) {
                    saveNewQA();
                }
                break;
        }
    }

    private boolean validateAllPassword() {
        // The typed current password is checked against the plain pwdTemp held on the user model,
        // with no server call.
        String currentPassword = GlobalSingleton.INSTANCE.getUserCurrent().getPwdTemp();
        if (!etCurrentPassword.getText().toString().equals(currentPassword)) {
            showMessageDialog(getString(2131690050),
                    getString(2131690345), false);
            return false;
        }
        if (!StringUtils.isValidPassword(etNewPassword.getText().toString())) {
            showMessageDialog(getString(2131690374),
                    getString(2131690176), false);
            return false;
        }
        // Confirmation must match the new password exactly, including case and spaces.
        if (!etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            showMessageDialog(getString(2131690330),
                    getString(2131689723), false);
            return false;
        }
        return true;
    }

    /**
     * Kept as a field because the success callback reads its khsJson after the response arrives.
     */
    private ChangePasswordSender changePwdSender;

    private void saveNewPassword() {
        KeyboardUtils.hideKeyBoard(getActivity());

        changePwdSender = new ChangePasswordSender();
        // Only SHA-256 hashes of the passwords are sent; the plain new password is used locally
        // for the KHS file.
        changePwdSender.oldPassword = CryptoHelper.getSecurePassword("SHA-256", etCurrentPassword.getText().toString(), null);
        changePwdSender.newPassword = CryptoHelper.getSecurePassword("SHA-256", etNewPassword.getText().toString(), null);
        // Re-encrypt KHS with the new password
        if (!GlobalSingleton.INSTANCE.getUserCurrent().getKhs().isEmpty()) {
            KHSFile khsFile = GlobalSingleton.INSTANCE.getUserCurrent().getKhs().get(0);
            khsFile.changePassword(etNewPassword.getText().toString(), mek);
            changePwdSender.khsJson = new Gson().toJson(GlobalSingleton.INSTANCE.getUserCurrent().getKhs());
        }
        changePasswordApi.request(changePwdSender);
    }

    private boolean validateQA() {
        // Both question texts must be set before the answers are checked, so a missing question is
        // reported first.
        if (Utils.isEmptyString(qA1.getTextQuestion())
                || Utils.isEmptyString(qA2.getTextQuestion())) {
            Utils.showAlertDialog(getContext(),"", getString(2131690224));
            return false;
        }

        if (Utils.isEmptyString(qA1.getAnswer())) {
            Utils.showAlertDialog(getContext(),"", getString(2131690197));
            return false;
        }
        if (Utils.isEmptyString(qA2.getAnswer())) {
            Utils.showAlertDialog(getContext(),"", getString(2131690198));
            return false;
        }
        return true;
    }

    /**
     * Kept as a field for the same reason as changePwdSender: the success callback reads its
     * khsJson.
     */
    private UpdateKHSSender updateKHSSender;

    private void saveNewQA() {
        KeyboardUtils.hideKeyBoard(getActivity());
        // Order is question1, answer1, question2, answer2. For example, "Q1", "ab", "Q2", "cd"
        // give "Q1abQ2cd", which becomes "Q1ABQ2CD" after uppercasing.
        String strQA = qA1.getTextQuestion()
                .concat(qA1.getAnswer())
                .concat(qA2.getTextQuestion()
                        .concat(qA2.getAnswer()));
        String secQuestionAnswer = Utils.removeAllSpaceString(strQA).toUpperCase();

        updateKHSSender = new UpdateKHSSender();
        updateKHSSender.secQues1 = qA1.getTextQuestion();
        updateKHSSender.secQues2 = qA2.getTextQuestion();
        // Question mode has no password field, so the stored plain password is hashed and sent.
        updateKHSSender.pwd = CryptoHelper.getSecurePassword("SHA-256", GlobalSingleton.INSTANCE.getUserCurrent().getPwdTemp(), null);

        // Parse into KHS json
        if (!GlobalSingleton.INSTANCE.getUserCurrent().getKhs().isEmpty()) {
            KHSFile khsFile = GlobalSingleton.INSTANCE.getUserCurrent().getKhs().get(0);
            // The same combined string that the server never sees re-keys the first KHS file
            // together with mek.
            khsFile.changeQA(secQuestionAnswer, mek);
            updateKHSSender.khsJson = new Gson().toJson(GlobalSingleton.INSTANCE.getUserCurrent().getKhs());
        }

        // Call api
        updateKHSApi.request(updateKHSSender);
    }

    private UpdateKHSApiPresenter updateKHSApi = new UpdateKHSApiPresenter();
    private UpdateKHSApiView updateKHSApiView = new UpdateKHSApiView() {
        @Override
        public void showLoading(String msg) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(UpdateKHSResponse response) {
            if (response.isSuccessful()) {
                UserModel userModel = GlobalSingleton.INSTANCE.getUserCurrent();
                // Only the serialized KHS list and the question texts are stored locally; the
                // answers themselves are not kept on the user model.
                userModel.setKhsListJson(updateKHSSender.khsJson);

                // Save QA
                UserResponse.ExtendedAttributes attributes =
                        new UserResponse.ExtendedAttributes(
                                qA1.getTextQuestion(),
                                qA2.getTextQuestion()
                        );
                userModel.setExtAttributes(attributes);
                // Kept both as an object and as JSON on the model before persisting with
                // RealmHelper.
                userModel.setExtAttributesJson(new Gson().toJson(attributes));
                RealmHelper.saveUser(userModel);

                // Show message
                showMessageDialog(getString(2131689481),
                        getString(2131690356),
                        true);
            } else {
                showMessageDialog("", response.msg, false);
            }
        }

        @Override
        public void oop(Throwable e) {
            showMessageDialog("", e.getMessage(), false);
        }


    };

    /**
     * isGoBack decides whether pressing the dialog button leaves the screen; otherwise the dialog
     * just closes.
     */
    private void showMessageDialog(String title, String msg, final boolean isGoBack) {
        showAlertDialog(title, msg,
                2131689516, 0, false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (isGoBack) {
                            processBackPressed();
                        }
                    }
                });
    }

    @Override
    public boolean processBackPressed() {
        KeyboardUtils.hideKeyBoard(getActivity());
        // Leaving opens the activity center with a left-side animation. It then removes both this
        // fragment and the preceding InputPasswordOrSecQuestionFragment, so back does not return
        // to the input step.
        getMainActivity().openActivityCenter(AnimStyle.FROM_LEFT);
        removeFragment(getFragmentManager(), this.getClass());
        removeFragment(getFragmentManager(), InputPasswordOrSecQuestionFragment.class);
        return true;
    }

    @Override
    public void onDestroyView() {
        // Detached before the view goes away, mirroring attachView in onCreate.
        changePasswordApi.detachView();
        updateKHSApi.detachView();
        super.onDestroyView();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reference comparison identifies the new-password field; only its edits refresh the hint
        // and strength meter.
        if (editable == etNewPassword.getEditableText()) {
            validateWhenNextFocusToPassword();
        }

        // Every edit in any of the three fields re-evaluates whether the action button may be
        // pressed.
        setEnableForActionButton();
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Returning false leaves the IME action to the default handling, so Next and Done behave
        // normally.
        return false;
    }


    /**
     * Enables the mode's button only when every required field is non-empty, switching its tint
     * between two colour resources. Full validity is checked later, on click.
     */
    private void setEnableForActionButton() {
        if (isChangePasswordAction()) {
            if (Utils.isEmptyString(etCurrentPassword.getText().toString())
                    || Utils.isEmptyString(etNewPassword.getText().toString())
                    || Utils.isEmptyString(etConfirmPassword.getText().toString())) {
                btnChange.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), 2131099717));
                btnChange.setEnabled(false);
            } else {
                btnChange.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), 2131099718));
                btnChange.setEnabled(true);
            }
        } else {
            // Only the answers are checked here; missing question texts are caught in validateQA.
            if (Utils.isEmptyString(qA1.getAnswer()) || Utils.isEmptyString(qA2.getAnswer())) {
                btnSaveSQ.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), 2131099717));
                btnSaveSQ.setEnabled(false);
            } else {
                btnSaveSQ.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), 2131099718));
                btnSaveSQ.setEnabled(true);
            }
        }
    }

    public void onCheckPasswordStrength(String text) {
        checkPasswordStrength.setStrength(text);
    }

    private boolean isChangePasswordAction() {
        // Only 1 selects password mode; every other value, including the default 0, selects
        // question mode.
        return actionType == 1;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Touching the current or confirm field hides the strength meter, while touching the
        // new-password field re-validates it. Returning false keeps the normal focus and cursor
        // handling.
        switch (view.getId()) {
            case R.id.txt_current_pass_CP_ID:
            case R.id.etConfirmPassword:
                checkPasswordStrength.setVisibility(View.GONE);
                break;
            case R.id.txt_new_pass_CP_ID:
                validateWhenNextFocusToPassword();
                break;

        }
        return false;
    }


    private void validateWhenNextFocusToPassword() {
        // An invalid new password shows the notice and hides the meter. A valid one hides the
        // notice and shows the meter with the computed strength.
        if (!StringUtils.isValidPassword(etNewPassword.getText().toString())) {
            showViewNotify(tvNotify);
            checkPasswordStrength.setVisibility(View.GONE);
        } else {
            hideViewNotify(tvNotify);
            checkPasswordStrength.setVisibility(View.VISIBLE);
            onCheckPasswordStrength(etNewPassword.getText().toString());
        }
    }

    private void showViewNotify(View view) {
        // Checks the current visibility first so that already-visible views are not set again.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideViewNotify(View view) {
        // Same check as showViewNotify, for the hidden state.
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }
}
