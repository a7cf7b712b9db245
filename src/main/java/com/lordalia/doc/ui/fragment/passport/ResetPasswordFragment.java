/*
 * Runs the screen where the user types and confirms a new password, then either sends a
 * forgot-password request or passes the password on to the screen for new security questions.
 * onCreate reads the arguments once, and the guest-login and reset-all-pass flags decide both the
 * submit path and where back navigation goes. On the request path, the KHS data decoded from the
 * arguments is re-keyed with the new password and the mek, then sent with the account and both
 * security answers through the presenter. The presenter reports back through the anonymous view: a
 * successful response opens the success screen, and any failure shows its message. Text watchers
 * and touch handlers keep the submit button, the hint text and the strength meter in step with
 * what has been typed.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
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
import com.lordalia.doc.mvp.presenter.implement.ForgotAccountPasswordApiPresenter;
import com.lordalia.doc.mvp.view.implement.ForgotAccountPasswordApiView;
import com.lordalia.doc.network.response.ForgotAccountPasswordResponse;
import com.lordalia.doc.network.sender.ForgotAccountPasswordSender;
import com.lordalia.doc.security.KHSFile;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.intf.OnSingleClickListener;
import com.lordalia.doc.ui.widget.CheckPasswordStrength;
import com.lordalia.doc.utils.KeyboardUtils;
import com.lordalia.doc.utils.StringUtils;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ResetPasswordFragment extends BaseFragment implements TextWatcher, View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_pw_FG_ID)
    EditText etNewPassword;
    @BindView(R.id.txt_confirmPw_FG_ID)
    EditText etConfirmPassword;
    @BindView(R.id.lbl_suggestion_FG_ID)
    TextView tvNotify;
    @BindView(R.id.checkPasswordStrength)
    CheckPasswordStrength checkPasswordStrength;
    @BindView(R.id.btn_resetPw_FG_ID)
    AppCompatButton btnChange;

    /**
     * When true, getData returns after reading the user id and account, so mek, khsFile, sq1 and
     * sq2 stay null; submit then never reaches resetPass, which is the only code that uses them.
     */
    private boolean isGuestLogin;
    private String userId;
    private String sq1;
    private String sq2;
    private String accountUser;
    private String mek;
    private KHSFile khsFile;
    /**
     * Chooses between the security-question screen and the request on submit, and between sign-in
     * and security-question selection on back.
     */
    private boolean isResetAllPass;
    /**
     * The presenter is created with the fragment, attached in onViewCreated and detached in
     * onDestroyView, so callbacks arriving after the view is gone reach no view.
     */
    private ForgotAccountPasswordApiPresenter forgotAccountPasswordApi = new ForgotAccountPasswordApiPresenter();
    /**
     * The presenter calls these hooks: loading maps to the progress dialog, a response goes to the
     * success screen or to its server message, and a thrown error shows that error's message.
     */
    private ForgotAccountPasswordApiView forgotPasswordApiView = new ForgotAccountPasswordApiView() {
        @Override
        public void showLoading(String message) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(ForgotAccountPasswordResponse response) {
            if (response.isSuccessful()) {
                onGotoResetSuccess();
            } else {
                onShowMessage(response.msg);
            }
        }

        @Override
        public void oop(Throwable e) {
            onShowMessage(e.getMessage());
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData(getArguments());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Attached with each new view, so it is in place before any request can be made.
        forgotAccountPasswordApi.attachView(forgotPasswordApiView);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Order matters here: the guest check returns before the reset-specific keys are read. The khs
     * string is JSON that Gson turns into a KHSFile. sq1 and sq2 are read only when this is not a
     * reset of all passwords.
     */
    private void getData(Bundle bundle) {
        if (null != bundle) {
            isGuestLogin = bundle.getBoolean("guest_login", false);
            userId = bundle.getString("user_id");
            accountUser = bundle.getString("account");
            if (isGuestLogin) {
                return;
            }
            isResetAllPass = bundle.getBoolean("reset_all_pass", false);

            mek = bundle.getString("mek");
            String khs = bundle.getString("khs");
            Gson gson = new Gson();
            khsFile = gson.fromJson(khs, KHSFile.class);
            if (!isResetAllPass) {
                sq1 = bundle.getString("sq1");
                sq2 = bundle.getString("sq2");
            }
        }
    }

    @Override
    public void reloadDataWhenReopen(Bundle savedInstanceState) {
        etNewPassword.setText("");
        etConfirmPassword.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // With ADJUST_RESIZE the window shrinks above the soft keyboard, so the fields and the
        // button can still be scrolled into view while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_reset_password;
    }

    @Override
    protected void initView() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(getString(R.string.title_reset_password));
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                processBackPressed();
            }
        });

        // The scroll view and the background also use onClick, so tapping outside the fields hides
        // the keyboard; only the button's id leads to a submit.
        findViewById(R.id.btn_resetPw_FG_ID).setOnClickListener(this);
        findViewById(R.id.scrollView).setOnClickListener(this);
        findViewById(R.id.background).setOnClickListener(this);
        etNewPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        etConfirmPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);

        etNewPassword.setOnEditorActionListener(this);
        etConfirmPassword.setOnEditorActionListener(this);

        etNewPassword.setNextFocusDownId(R.id.etConfirmPassword);
        etNewPassword.addTextChangedListener(this);
        etConfirmPassword.addTextChangedListener(this);
        etNewPassword.setOnTouchListener(this);
        etConfirmPassword.setOnTouchListener(this);
    }

    /**
     * Every registered click hides the keyboard first; the switch then submits only for the reset
     * button.
     */
    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyBoard(getActivity());
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_resetPw_FG_ID: {
                submit();
                break;
            }
        }
    }

    /**
     * Nothing is sent unless both checks pass. Guest and reset-all flows make no request here;
     * they forward the password to ResetAllPasswordFragment instead.
     */
    private void submit() {
        if (validateAllPassword()) {
            if (isResetAllPass || isGuestLogin) {
                setNewSecurityQuestion();
            } else {
                resetPass();
            }
        }
    }

    /**
     * changePassword is applied to khsFile in place before sending. The object is then wrapped in
     * a one-element list, so Gson writes the khs field as a JSON array that holds one object.
     */
    private void resetPass() {
        String newPassword = etNewPassword.getText().toString().trim();
        khsFile.changePassword(newPassword, mek);
        List<KHSFile> listKHSFiles = new ArrayList<>();
        listKHSFiles.add(khsFile);

        ForgotAccountPasswordSender sender = new ForgotAccountPasswordSender();
        sender.account = accountUser;
        sender.newPwd = newPassword;
        sender.khs = new Gson().toJson(listKHSFiles);
        sender.sq1 = sq1;
        sender.sq2 = sq2;
        forgotAccountPasswordApi.request(sender);
    }

    /**
     * The checks run in order: first the password rule from StringUtils.isValidPassword on the new
     * password, then exact equality with the confirmation. The first check that fails shows its
     * dialog and stops. For example, a valid "Abc12345!" against "Abc12345" fails the second
     * check.
     */
    private boolean validateAllPassword() {
        if (!StringUtils.isValidPassword(etNewPassword.getText().toString())) {
            showMessageDialog(getString(R.string.wrong_input_password), getString(R.string.msg_wrong_input_password), false);
            return false;
        }
        if (!etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            showMessageDialog(getString(R.string.mismatch_password), getString(R.string.msg_mismatch_password), false);
            return false;
        }
        return true;
    }

    /**
     * The next screen gets the trimmed password and the guest flag, so it can finish the reset
     * without another request from here.
     */
    private void setNewSecurityQuestion() {
        Bundle bundle = new Bundle();
        bundle.putString("account", accountUser);
        bundle.putString("pwd", etNewPassword.getText().toString().trim());
        bundle.putString("user_id", userId);
        bundle.putBoolean("guest_login", isGuestLogin);
        openFragment(getFragmentManager(), ResetAllPasswordFragment.class, AnimStyle.FROM_RIGHT, bundle, R.id.content_frame);
    }

    private void onGotoResetSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("account", accountUser);
        bundle.putString("pwd", etNewPassword.getText().toString().trim());
        openFragment(getFragmentManager(), MessageResetPasswordSuccessFragment.class, AnimStyle.FROM_RIGHT, bundle, R.id.content_frame);
    }

    /**
     * isGoBack is final so the anonymous listener can read it; when true, tapping accept also runs
     * back navigation. Both callers here pass false, so the dialog just closes.
     */
    private void showMessageDialog(String title, String msg, final boolean isGoBack) {
        showAlertDialog(title, msg, R.string.accept, 0, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isGoBack) {
                    processBackPressed();
                }
            }
        });
    }

    /**
     * Returning true consumes the action. Done on the confirmation field submits just as the
     * button does, while any other action returns false and is left to the framework, which
     * handles Next and moves focus.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v == etNewPassword && actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideKeyBoard(getActivity());
            return true;
        }
        if (v == etConfirmPassword && actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideKeyBoard(getActivity());
            submit();
            return true;
        }
        return false;
    }

    /**
     * Opens the previous screen and then removes this fragment from the manager. Returning true
     * reports the back press as handled, so the host does no default back handling of its own.
     */
    @Override
    public boolean processBackPressed() {
        KeyboardUtils.hideKeyBoard(getActivity());
        if (isResetAllPass) {
            openFragment(getFragmentManager(), SignInFragment.class, AnimStyle.FROM_LEFT, null, R.id.content_frame);

        } else {
            openFragment(getFragmentManager(), SelectSecurityQuestionsFragment.class, AnimStyle.FROM_LEFT, null, R.id.content_frame);
        }
        removeFragment(getFragmentManager(), getClass());
        return true;
    }

    /**
     * Enabled only when neither field is empty by Utils.isEmptyString; the tint changes with the
     * state, green when enabled and gray when disabled.
     */
    private void setEnableForActionButton() {
        if (!Utils.isEmptyString(etNewPassword.getText().toString()) &&
                !Utils.isEmptyString(etConfirmPassword.getText().toString())) {
            btnChange.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), (R.color.forest_green)));
            btnChange.setEnabled(true);
        } else {
            btnChange.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), (R.color.gray_500)));
            btnChange.setEnabled(false);
        }
    }

    /**
     * Detaching here pairs with attaching in onViewCreated, so a late response cannot touch views
     * that are already gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        forgotAccountPasswordApi.detachView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * One watcher serves both fields, so the Editable's identity tells which one changed. Only
     * edits to the new password re-run the validity display, while the button state is refreshed
     * after an edit to either field.
     */
    @Override
    public void afterTextChanged(Editable charSequence) {
        if (charSequence == etNewPassword.getEditableText()) {
            validateWhenNextFocusToPassword();
        }
        setEnableForActionButton();
    }

    public void onCheckPasswordStrength(String pass) {
        checkPasswordStrength.setStrength(pass);
    }

    /**
     * Returning false leaves the touch unconsumed, so the EditText still takes focus and places
     * its cursor.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.txt_pw_FG_ID: {
                validateWhenNextFocusToPassword();
                break;
            }
            case R.id.etConfirmPassword: {
                checkPasswordStrength.setVisibility(View.GONE);
                break;
            }
        }
        return false;
    }

    /**
     * An invalid password shows the notice and hides the meter. A valid one hides the notice,
     * shows the meter and rates the current text.
     */
    private void validateWhenNextFocusToPassword() {
        if (!StringUtils.isValidPassword(etNewPassword.getText().toString())) {
            showViewNotify(tvNotify);
            checkPasswordStrength.setVisibility(View.GONE);
        } else {
            hideViewNotify(tvNotify);
            checkPasswordStrength.setVisibility(View.VISIBLE);
            onCheckPasswordStrength(etNewPassword.getText().toString());
        }
    }

    /**
     * The visibility is set only when it differs, which avoids redundant calls on every keystroke.
     */
    private void showViewNotify(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideViewNotify(View view) {
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }
}
