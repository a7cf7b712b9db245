/*
 * Drives the step before a password change, in one of two modes chosen by the integer
 * "action_type" argument. With value 1 it shows two security-question rows. It fills them from a
 * question list cached in GlobalSingleton or fetched from the server. On submit it derives a key
 * string from the current user's first KHSFile, using the combined questions and answers.
 * Otherwise it shows one password field, which must match the user's stored temporary password
 * before the key is derived from that password. In both modes a non-empty key is passed, with the
 * action type, to ChangePasswordOrSecQuestionFragment.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.network.request.LoadSecurityQuestionRequest;
import com.lordalia.doc.network.response.LoadSecurityQuestionResponse;
import com.lordalia.doc.network.sender.LoadSecurityQuestionSender;
import com.lordalia.doc.network.vo.SecurityQuestion;
import com.lordalia.doc.security.KHSFile;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.dialog.SelectSecurityQuestionDialog;
import com.lordalia.doc.ui.widget.SecurityQuestionsView;
import com.lordalia.doc.utils.KeyboardUtils;
import com.lordalia.doc.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own TextWatcher for the password field, click listener for the verify button and
 * background views, and editor-action listener for the answer fields.
 */
public class InputPasswordOrSecQuestionFragment extends BaseFragment implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    @BindView(R.id.view_CPW_ID)
    View layoutInputSQ;
    @BindView(R.id.view_CQ_ID)
    View layoutInputPassword;
    @BindView(R.id.qA1)
    SecurityQuestionsView qA1;
    @BindView(R.id.qA2)
    SecurityQuestionsView qA2;
    @BindView(R.id.txt_pw_CQ_ID)
    EditText etCurrentPassword;
    @BindView(R.id.btn_verify_SQ_ID)
    AppCompatButton btnNext;
    private SelectSecurityQuestionDialog popupSecQues;
    /**
     * Holds two question lists in fixed positions: index 0 feeds row 1 and index 1 feeds row 2. It
     * is always refilled as a copy of the GlobalSingleton cache.
     */
    private List<List<SecurityQuestion>> securityQuestionList = new ArrayList<>();
    private final int MAX_INPUT = 5;
    private int count = 0;
    /**
     * Scratch list, rebuilt on every popup open with the questions both rows currently hold, so
     * the dialog can mark them as already selected.
     */
    private List<SecurityQuestion> tempList = new ArrayList<>();
    /**
     * Mode flag read from the arguments by getData; 1 means security-question mode, any other
     * value means password mode.
     */
    private int actionType;

    public InputPasswordOrSecQuestionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window resize, rather than pan, when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // actionType must be set here, before the view callbacks branch on it through
        // isChangePasswordAction.
        getData(getArguments());
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_check_sec_question;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initView() {
        // Question mode wires the two rows. Password mode instead attaches this fragment as
        // TextWatcher, so each edit re-evaluates the verify button.
        if (isChangePasswordAction()) {
            getMainActivity().setToolbarTitle(getString(R.string.title_change_password));
            layoutInputSQ.setVisibility(View.VISIBLE);
            layoutInputPassword.setVisibility(View.GONE);
            initSecurityQuestion();
        } else {
            getMainActivity().setToolbarTitle(getString(R.string.title_reset_password));
            layoutInputSQ.setVisibility(View.GONE);
            layoutInputPassword.setVisibility(View.VISIBLE);
            etCurrentPassword.addTextChangedListener(this);
        }
        // The verify button is also a bound field. Registering it by id here sends it through
        // onClick together with the two container views.
        findViewById(R.id.scrollView).setOnClickListener(this);
        findViewById(R.id.background).setOnClickListener(this);
        findViewById(R.id.btn_verify_SQ_ID).setOnClickListener(this);
    }

    @Override
    public void reloadDataWhenReopen(Bundle bundle) {
        getData(bundle);
    }

    /**
     * Prepares both rows before any questions are shown. Done ends each answer, and each row's
     * inner views get their own ids. Question picking stays off until updateSecurityQuestionView
     * enables it for users without saved questions.
     */
    private void initSecurityQuestion() {
        qA1.setImeOptions(EditorInfo.IME_ACTION_DONE);
        qA2.setImeOptions(EditorInfo.IME_ACTION_DONE);

        qA1.setIdForInputField(R.id.txt_anwser1_SQ_ID);
        qA1.setIdRowQuestion(R.id.row_question1_SQ_ID);
        qA1.setIdTxtQuestion(R.id.lbl_question1_SQ_ID);

        qA2.setIdForInputField(R.id.txt_anwser2_SQ_ID);
        qA2.setIdRowQuestion(R.id.row_question2_SQ_ID);
        qA2.setIdTxtQuestion(R.id.lbl_question2_SQ_ID);
        qA1.setOnEditorActionListener(this);
        qA2.setOnEditorActionListener(this);
        qA1.setEnableForSelectQuestion(false);
        qA2.setEnableForSelectQuestion(false);
        // The popup receives the questions chosen in both rows, so the dialog can see the other
        // row's choice. Row 1 offers list index 0 and opens only once that list exists.
        qA1.setListener(new SecurityQuestionsView.IListener() {
            @Override
            public void openPopup(SecurityQuestion secQues) {
                tempList.clear();
                if (qA1.getQuestion() != null) {
                    tempList.add(qA1.getQuestion());
                }
                if (qA2.getQuestion() != null) {
                    tempList.add(qA2.getQuestion());
                }

                if (securityQuestionList != null && securityQuestionList.size() > 0) {
                    showDialogSecurityQuestions(securityQuestionList.get(0), tempList, qA1, 1);
                }
            }

            @Override
            public void onAfterTextChanged() {
                setEnableForActionButton();
            }
        });

        // Works like row 1 but offers list index 1, so at least two lists must be present before
        // it opens.
        qA2.setListener(new SecurityQuestionsView.IListener() {
            @Override
            public void openPopup(SecurityQuestion secQues) {
                tempList.clear();
                if (qA1.getQuestion() != null) {
                    tempList.add(qA1.getQuestion());
                }
                if (qA2.getQuestion() != null) {
                    tempList.add(qA2.getQuestion());
                }

                if (securityQuestionList != null && securityQuestionList.size() > 1) {
                    showDialogSecurityQuestions(securityQuestionList.get(1), tempList, qA2, 2);
                }
            }

            @Override
            public void onAfterTextChanged() {
                setEnableForActionButton();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In question mode a cache that holds both lists is reused directly. Otherwise the lists
        // are fetched and the rows are filled when the response arrives.
        if (isChangePasswordAction()) {
            if (GlobalSingleton.INSTANCE.getSecurityQuestionList() != null
                    && GlobalSingleton.INSTANCE.getSecurityQuestionList().size() > 1) {
                securityQuestionList.clear();
                securityQuestionList.addAll(GlobalSingleton.INSTANCE.getSecurityQuestionList());
                updateSecurityQuestionView();
            } else {
                loadSecurityQuestion();
            }
        }
    }

    /**
     * If the global cache lacks either list, a reload starts instead of a dialog, so the user must
     * tap again once it completes. The dialog is created once and reused. Its listener is replaced
     * on every call, so the picked question goes to the row that opened it, tagged with that row's
     * index.
     */
    private void showDialogSecurityQuestions(List<SecurityQuestion> listQuestion, List<SecurityQuestion> listQuestionSelected, final SecurityQuestionsView view, final int index) {
        if (GlobalSingleton.INSTANCE.getSecurityQuestionList() == null
                || GlobalSingleton.INSTANCE.getSecurityQuestionList().size() < 2) {
            loadSecurityQuestion();
        } else {
            if (popupSecQues == null) {
                popupSecQues = new SelectSecurityQuestionDialog(getContext());
            }
            popupSecQues.setQuesList(listQuestion);
            popupSecQues.setListener(new SelectSecurityQuestionDialog.IListener() {
                @Override
                public void onClick(SecurityQuestion secQues) {
                    view.setSecurityQuestion(secQues, index);
                    view.requestFocusForAnswerField();
                    KeyboardUtils.showKeyboard(getActivity());
                }
            });
            popupSecQues.setQuestionSelected(listQuestionSelected);
            popupSecQues.show();
        }
    }

    /**
     * Always consumes back: it hides the keyboard, opens the central activity with a from-left
     * animation and removes this fragment.
     */
    @Override
    public boolean processBackPressed() {
        KeyboardUtils.hideKeyBoard(getActivity());
        getMainActivity().openActivityCenter(AnimStyle.FROM_LEFT);
        removeFragment(getFragmentManager(), this.getClass());
        return true;
    }

    @Override
    public void onClick(View view) {
        // Every click hides the keyboard, and for the scroll view and background that is all that
        // happens, because the switch acts only on the verify button id.
        KeyboardUtils.hideKeyBoard(getActivity());
        switch (view.getId()) {
            case R.id.btn_verify_SQ_ID: {
                validateInputData();
                break;
            }
        }
    }

    private void validateInputData() {
        if (isChangePasswordAction()) {
            validateSecurityQuestions();
        } else {
            validateCurrentPassword();
        }
    }

    /**
     * Checks run in order: both question texts, then the first answer, then the second answer.
     * Each stops at its own alert on failure.
     */
    private void validateSecurityQuestions() {
        if (Utils.isEmptyString(qA1.getTextQuestion())
                || Utils.isEmptyString(qA2.getTextQuestion())) {
            Utils.showAlertDialog(getContext(), "", getString(R.string.msg_you_need_select_two_questions));
            return;
        }

        if (Utils.isEmptyString(qA1.getAnswer())) {
            Utils.showAlertDialog(getContext(), "", getString(R.string.msg_can_not_get_the_first_answer));
            return;
        }

        if (Utils.isEmptyString(qA2.getAnswer())) {
            Utils.showAlertDialog(getContext(), "", getString(R.string.msg_can_not_get_the_second_answer));
            return;
        }

        // Example: "Pet name?" + "Max b" + "Born in?" + "oak st" gives "Pet name?Max bBorn in?oak
        // st". Stripping spaces and uppercasing gives "PETNAME?MAXBBORNIN?OAKST", so spacing and
        // letter case in answers do not affect the key.
        String combinedAnswers = qA1.getTextQuestion().concat(qA1.getAnswer()).concat(qA2.getTextQuestion().concat(qA2.getAnswer()));
        // Remove all spaces
        combinedAnswers = Utils.removeAllSpaceString(combinedAnswers).toUpperCase();

        String mEK;
        // Only the first KHSFile is tried. With no KHS entries the method ends without any
        // message.
        if (!GlobalSingleton.INSTANCE.getUserCurrent().getKhs().isEmpty()) {
            KHSFile kh = GlobalSingleton.INSTANCE.getUserCurrent().getKhs().get(0);
            mEK = kh.getMEKbySecurityQuestion(combinedAnswers);
            if (!Utils.isEmptyString(mEK)) {
                // Go to Change Password Screen
                Bundle bundle = new Bundle();
                bundle.putString("mek", mEK);
                bundle.putInt("action_type", actionType);

                openFragment(getFragmentManager(), ChangePasswordOrSecQuestionFragment.class, AnimStyle.FROM_RIGHT, bundle, R.id.content_frame);
                // Question mode locks the left menu while the next screen is open, whereas the
                // password path below passes false.
                getMainActivity().setLockModeForLeftMenu(true);
                // Answers are cleared after the next screen opens, so they are not shown again on
                // return.
                clearUI();
            } else {
                // A combination that yields no key leaves the answers in place and shows msg_021.
                showAlertDialog(0, R.string.msg_021);
            }
        }
    }

    private void clearUI() {
        qA1.clearAnswerText(true);
        qA2.clearAnswerText(true);
    }

    private void validateCurrentPassword() {
        String temporaryPassword = GlobalSingleton.INSTANCE.getUserCurrent().getPwdTemp();
        // The emptiness test trims but the match does not. An all-space entry fails, and "abc "
        // fails against a stored "abc".
        if (etCurrentPassword.getText().toString().trim().equals("") ||
                !etCurrentPassword.getText().toString().equals(temporaryPassword)) {
            showErrorDialog(getString(R.string.msg_022), getString(R.string.msg_22), false);
            return;
        }
        String mEK;
        // No KHS entries, or an empty key, ends the method with no message. On success the
        // password field is emptied after navigating.
        if (!GlobalSingleton.INSTANCE.getUserCurrent().getKhs().isEmpty()) {
            KHSFile kh = null;
            kh = GlobalSingleton.INSTANCE.getUserCurrent().getKhs().get(0);
            // This is the same stored value the typed text just matched, so the key is derived
            // from it directly.
            String tempPwd = GlobalSingleton.INSTANCE.getUserCurrent().getPwdTemp();

            // Get MEK
            mEK = kh.getMEKbyPassword(tempPwd);

            // check MEK have or not
            if (!Utils.isEmptyString(mEK)) {
                // Go to Change Password Screen
                Bundle bundle = new Bundle();
                bundle.putString("mek", mEK);
                bundle.putInt("action_type", actionType);
                openFragment(getFragmentManager(), ChangePasswordOrSecQuestionFragment.class, AnimStyle.FROM_RIGHT, bundle, R.id.content_frame);
                getMainActivity().setLockModeForLeftMenu(false);
                etCurrentPassword.setText("");
            }
        }
    }

    /**
     * Shows an alert with only an OK button. With isBack true, OK also runs processBackPressed;
     * the caller here passes false, so OK only closes it.
     */
    private void showErrorDialog(String title, String msg, final boolean isBack) {
        showAlertDialog(title, msg, R.string.ok, 0, false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isBack) {
                            processBackPressed();
                        }
                    }
                });
    }

    /**
     * Bundle.getInt returns 0 when "action_type" is absent, so such a bundle selects password
     * mode.
     */
    private void getData(Bundle bundle) {
        actionType = bundle.getInt("action_type");
    }

    private void loadSecurityQuestion() {
        // The progress dialog is shown before the asynchronous request, and both callbacks hide
        // it.
        LoadSecurityQuestionSender sender = new LoadSecurityQuestionSender();
        onShowProgressDialog();
        new LoadSecurityQuestionRequest(sender, new Callback<LoadSecurityQuestionResponse>() {
            @Override
            public void onResponse(Call<LoadSecurityQuestionResponse> call, Response<LoadSecurityQuestionResponse> response) {
                onHideProgressDialog();
                LoadSecurityQuestionResponse receiver = response.body();
                // Stores the lists in a fixed order: index 0 is questionList, used by row 1, and
                // index 1 is questionSubList, used by row 2. A null body shows the HTTP status
                // message. A network failure only hides the progress dialog.
                if (receiver == null) {
                    Utils.showAlertDialog(getContext(), "", response.message());
                    return;
                }
                if (receiver.isSuccessful()) {
                    List<List<SecurityQuestion>> list = new ArrayList<List<SecurityQuestion>>();
                    list.add(receiver.questionList);
                    list.add(receiver.questionSubList);
                    // Caching the lists globally lets onViewCreated and
                    // showDialogSecurityQuestions skip the network afterwards.
                    GlobalSingleton.INSTANCE.setSecurityQuestionList(list);
                    securityQuestionList.clear();
                    securityQuestionList.addAll(GlobalSingleton.INSTANCE.getSecurityQuestionList());
                    updateSecurityQuestionView();
                } else {
                    Utils.showAlertDialog(getContext(), "", receiver.msg);
                }
            }

            @Override
            public void onFailure(Call<LoadSecurityQuestionResponse> call, Throwable throwable) {
                onHideProgressDialog();
            }
        }).execute();
    }

    /**
     * If the user's extended attributes hold both saved questions, they are shown as fixed text
     * with answer input enabled and focus on the first answer. Otherwise default prompts appear
     * and picking from the loaded lists is enabled. Nothing happens while the lists are empty.
     */
    private void updateSecurityQuestionView() {
        if (Utils.isEmptyList(securityQuestionList)) {
            return;
        }

        if (GlobalSingleton.INSTANCE.getUserCurrent().getExtAttributes() != null
                && !Utils.isEmptyString(GlobalSingleton.INSTANCE.getUserCurrent().getExtAttributes().getSecQues1())
                && !Utils.isEmptyString(GlobalSingleton.INSTANCE.getUserCurrent().getExtAttributes().getSecQues2())) {
            qA1.setQuestionText(GlobalSingleton.INSTANCE.getUserCurrent().getExtAttributes().getSecQues1(), 1);
            qA2.setQuestionText(GlobalSingleton.INSTANCE.getUserCurrent().getExtAttributes().getSecQues2(), 2);
            qA1.setVisibilityForNextIcon(false);
            qA2.setVisibilityForNextIcon(false);
            qA1.setEnableForInputField(true);
            qA2.setEnableForInputField(true);
            qA1.requestFocusForAnswerField();
        } else {
            qA1.setQuestionTextDefault(getString(R.string.msg_first_question_default));
            qA2.setQuestionTextDefault(getString(R.string.msg_second_question_default));
            qA1.setEnableForSelectQuestion(true);
            qA2.setEnableForSelectQuestion(true);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on the first answer only hides the keyboard, while Done on the second answer also
        // submits.
        if (v == qA1.getEdtAnswer() && actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideKeyBoard(getActivity());
            return true;
        }

        if (v == qA2.getEdtAnswer() && actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideKeyBoard(getActivity());
            validateSecurityQuestions();
            return true;
        }

        if (v == etCurrentPassword && actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideKeyBoard(getActivity());
            validateCurrentPassword();
            return true;
        }

        // Returning false leaves any other action to the default handling.
        return false;
    }

    /**
     * Runs after every text change. The button is enabled with the color_green_btn tint only when
     * both answers (question mode) or the trimmed password (password mode) are non-empty.
     * Otherwise it is disabled with the color_green_dark tint.
     */
    private void setEnableForActionButton() {
        if (isChangePasswordAction()) {
            if (Utils.isEmptyString(qA1.getAnswer())
                    || Utils.isEmptyString(qA2.getAnswer())) {
                btnNext.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.color_green_dark));
                btnNext.setEnabled(false);
            } else {
                btnNext.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.color_green_btn));
                btnNext.setEnabled(true);
            }
        } else {
            if (Utils.isEmptyString(etCurrentPassword.getText().toString().trim())) {
                btnNext.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.color_green_dark));
                btnNext.setEnabled(false);
            } else {
                btnNext.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.color_green_btn));
                btnNext.setEnabled(true);
            }
        }
    }

    private boolean isChangePasswordAction () {
        return actionType == 1;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Only this callback is used, and it re-checks the button after each edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        setEnableForActionButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
