/*
 * Runs a password-reset screen: the user enters an email or phone number, the account is checked
 * with a verify-account call, and if it exists a reset message goes out by SMS for phone accounts
 * or by email otherwise. After a successful send, the input layout is swapped for a resend layout.
 * Phone input is first reformatted with the dialing code from country data held in
 * GlobalSingleton; if that data is absent, an IP-based country lookup fetches it first. The
 * progress dialog opens in the verify view's showLoading and stays open into the send step, where
 * the send views' hideLoading close it. The fields account and isPhoneAccount carry the result of
 * verification into the send and resend steps.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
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
import com.lordalia.doc.common.ConfigApi;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.mvp.presenter.implement.SendEmailForResetPasswordApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.SendSmsForResetPasswordApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.VerifyAccountApiPresenter;
import com.lordalia.doc.mvp.view.implement.SendEmailForResetPasswordApiView;
import com.lordalia.doc.mvp.view.implement.SendSmsForResetPasswordApiView;
import com.lordalia.doc.mvp.view.implement.VerifyAccountApiView;
import com.lordalia.doc.network.request.DetectCountryUsingIPAddressRequest;
import com.lordalia.doc.network.response.DetectCountryUsingIPAddressResponse;
import com.lordalia.doc.network.response.ResetPasswordResponse;
import com.lordalia.doc.network.response.VerifyAccountResponse;
import com.lordalia.doc.network.sender.DetectCountryByIPSender;
import com.lordalia.doc.network.sender.ResetPasswordSender;
import com.lordalia.doc.network.sender.VerifyAccountSender;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.utils.KeyboardUtils;
import com.lordalia.doc.utils.OSUtils;
import com.lordalia.doc.utils.StringUtils;
import com.lordalia.doc.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for four targets; a click on the background matches no case, so all it does is
 * hide the keyboard.
 */
public class ForgotPasswordFragment extends BaseFragment
        implements View.OnClickListener, TextView.OnEditorActionListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.layoutSend)
    View layoutSend;
    @BindView(R.id.layoutResend)
    View layoutResend;
    @BindView(R.id.txt_username_FG_ID)
    EditText etAccount;
    @BindView(R.id.lbl_title_verify_FG_ID)
    TextView tvMessage;
    @BindView(R.id.lbl_desc_verify_FG_ID)
    TextView tvMessageComplete;
    @BindView(R.id.btn_next_FG_ID)
    AppCompatButton btnNext;

    /**
     * Read from the "page" argument; processBackPressed acts only on "signin" or "signup".
     */
    private String prevPage;
    /**
     * Starts as the "account" argument, then is replaced on each verification by the trimmed
     * input, reformatted with the dialing code for phones, and is the value both the verify and
     * reset requests send.
     */
    private String account;
    /**
     * Set on each verification from the input type; it picks SMS or email for sending and picks
     * the description text after success.
     */
    private boolean isPhoneAccount = false;

    private VerifyAccountApiPresenter          verifyAccountApi    = new VerifyAccountApiPresenter();
    /**
     * A response that is successful and reports the account as existing chains straight into the
     * send step and leaves the dialog open; any other response closes the dialog and shows the
     * server message.
     */
    private VerifyAccountApiView verifyAccountView = new VerifyAccountApiView() {
        @Override
        public void showLoading(String tag) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void bindToView(VerifyAccountResponse response) {
            if (response != null) {
                // Both flags are needed: a call can succeed yet report that no such account
                // exists.
                if (response.isSuccessful() && response.isExist()) {
                    sendEmailOrSmsForResetPassword();
                } else {
                    onHideProgressDialog();
                    onShowMessage(response.msg);
                }
            }
        }

        @Override
        public void oop(Throwable throwable) {
            onHideProgressDialog();
            onShowMessage(throwable.getMessage());
        }
    };


    private SendEmailForResetPasswordApiPresenter sendEmailResetPwdApi     = new SendEmailForResetPasswordApiPresenter();
    /**
     * Closes the dialog in hideLoading and shows the server message whether or not the send
     * succeeded; only success switches to the resend layout.
     */
    private SendEmailForResetPasswordApiView sendEmailResetPwdView = new SendEmailForResetPasswordApiView() {
        @Override
        public void showLoading(String tag) {
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(ResetPasswordResponse response) {
            if (response != null) {
                onShowMessage(response.msg);
                if (response.isSuccessful()) {
                    onSendLinkIsSuccessful();
                }
            }

        }

        @Override
        public void oop(Throwable throwable) {
            onShowMessage(throwable.getMessage());
        }
    };

    private SendSmsForResetPasswordApiPresenter sendSmsResetPwdApi = new SendSmsForResetPasswordApiPresenter();
    /**
     * Mirrors the email view for the SMS channel.
     */
    private SendSmsForResetPasswordApiView sendSmsResetPwdView  = new SendSmsForResetPasswordApiView() {
        @Override
        public void showLoading(String tag) {
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(ResetPasswordResponse response) {
            if (response != null) {
                onShowMessage(response.msg);
                if (response.isSuccessful()) {
                    onSendLinkIsSuccessful();
                }
            }


        }

        @Override
        public void oop(Throwable throwable) {
            onShowMessage(throwable.getMessage());
        }
    };

    /**
     * Uses the field account rather than the text box, so a resend goes to the last verified
     * account even if the input has been edited since.
     */
    private void sendEmailOrSmsForResetPassword() {
        ResetPasswordSender sender = new ResetPasswordSender();
        sender.account = account;
        sender.siteID = ConfigApi.SITE_ID_DEFAULT;
        if (isPhoneAccount) {
            sendSmsResetPwdApi.request(sender);
        } else {
            sendEmailResetPwdApi.request(sender);
        }
    }

    /**
     * The title is formatted with the trimmed text from the box, not the reformatted account, so
     * it shows the number as the user typed it.
     */
    private void onSendLinkIsSuccessful() {
        layoutSend.setVisibility(View.GONE);
        layoutResend.setVisibility(View.VISIBLE);
        tvMessage.setText(String.format(getString(2131689547), etAccount.getText().toString().trim()));
        if (isPhoneAccount) {
            tvMessageComplete.setText(getString(2131690300));
        } else {
            tvMessageComplete.setText(getString(2131690299));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Lets the window resize when the soft keyboard shows, so the form is not hidden behind
        // it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * A null bundle leaves the earlier values in place; setting the text fires the TextWatcher,
     * which updates the Next button.
     */
    private void getData(Bundle bundle) {
        if (bundle != null) {
            prevPage = bundle.getString("page");
            this.account = bundle.getString("account");
            etAccount.setText(this.account);
        }
    }

    @Override
    protected int getContentView() {
        return 2131427428;
    }

    @Override
    protected void initView() {
        // Views are attached with each new view, as onDestroyView detaches them.
        verifyAccountApi.attachView(verifyAccountView);
        sendEmailResetPwdApi.attachView(sendEmailResetPwdView);
        sendSmsResetPwdApi.attachView(sendSmsResetPwdView);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(getString(2131689498));
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processBackPressed();
            }
        });
        findViewById(R.id.btn_next_FG_ID).setOnClickListener(this);
        findViewById(R.id.btn_continue_FG_ID).setOnClickListener(this);
        findViewById(R.id.btn_resend_verify_ID).setOnClickListener(this);
        findViewById(R.id.background).setOnClickListener(this);

        // Pressing Done hides the keyboard and verifies, like Next; returning false lets the
        // editor's default Done handling run too.
        etAccount.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etAccount.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideKeyBoard(getActivity());
                verifyUserAccount();
            }
            return false;
        });
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the Next button after every edit.
                setEnableForButton();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills prevPage and the input from the fragment arguments once the view exists.
        getData(getArguments());
    }

    @Override
    public void reloadDataWhenReopen(Bundle args) {
        // When the fragment is reopened, the new arguments replace prevPage and the input.
        getData(args);
    }

    @Override
    public void onClick(View view) {
        // Runs for every click, including the background.
        KeyboardUtils.hideKeyBoard(getActivity());
        switch (view.getId()) {
            case R.id.btn_next_FG_ID:
                verifyUserAccount();
                break;
            case R.id.btn_continue_FG_ID:
                openSignInScreen();
                break;
            case R.id.btn_resend_verify_ID:
                // Resend skips verification, so it opens the dialog here; the send view's
                // hideLoading closes it.
                onShowProgressDialog();
                sendEmailOrSmsForResetPassword();
                break;
        }
    }

    /**
     * Checks the network first, then trims and validates the input. Input that is neither a valid
     * email nor a valid phone number shows an alert. Valid email input goes straight to the verify
     * call. Phone input is reformatted with a dialing code before the verify call.
     */
    private void verifyUserAccount() {
        if (!OSUtils.isNetworkAvailable()) {
            showSnackBarNetworkErrorWithoutAction();
            return;
        }
        this.account = etAccount.getText().toString().trim();
        if (StringUtils.validateEmail(account) || StringUtils.validatePhoneNumber(account)) {
            // The validation above accepts either kind, so the input type check decides the
            // channel.
            isPhoneAccount = Utils.getInputType(this.account) == UserModel.TYPE.PHONE ? true : false;
            if (isPhoneAccount) {// if account is phone number
                // Cached country data is reused; the IP lookup runs only when none has been stored
                // yet.
                if (GlobalSingleton.INSTANCE.getCountryData() != null) {
                    this.account = Utils
                            .reformatPhone(GlobalSingleton.INSTANCE.getCountryData().dialingCode, this.account);
                    callVerifyAccountApi();
                } else {
                    // Detect the country from the IP address to get the dialing code
                    DetectCountryByIPSender sender = new DetectCountryByIPSender();
                    // The lookup is asynchronous. On success it stores the country data so later
                    // attempts skip the lookup, then re-reads the box and verifies. A response
                    // that is unsuccessful or has no body stops here without a verify call.
                    new DetectCountryUsingIPAddressRequest(sender).execute(new Callback<DetectCountryUsingIPAddressResponse>() {
                        @Override
                        public void onResponse(Call<DetectCountryUsingIPAddressResponse> call, Response<DetectCountryUsingIPAddressResponse> response) {
                            if (response != null && response.body() != null && response.isSuccessful()) {
                                GlobalSingleton.INSTANCE.setCountryData(response.body().data);
                                account = Utils.reformatPhone(GlobalSingleton.INSTANCE.getCountryData().dialingCode, etAccount.getText().toString().trim());
                                callVerifyAccountApi();
                            }
                        }

                        @Override
                        public void onFailure(Call<DetectCountryUsingIPAddressResponse> call, Throwable t) {
                            // A failed lookup shows the error message and stops the flow.
                            onShowMessage(t.getMessage());
                        }
                    });
                }
            } else {// if account is email
                callVerifyAccountApi();
            }
        } else {
            Utils.showAlertDialog(getContext(),
                    getString(2131689490),
                    getString(2131690112));
            return;
        }
    }

    /**
     * Sends the account as prepared by verifyUserAccount; its result arrives in verifyAccountView.
     */
    private void callVerifyAccountApi() {
        VerifyAccountSender sender = new VerifyAccountSender();
        sender.account = this.account;
        verifyAccountApi.request(sender);
    }

    /**
     * Opens sign-in or sign-up according to prevPage, resets to the input layout and returns true
     * to mark the back press as handled. Any other page value opens nothing but still resets the
     * layout.
     */
    @Override
    public boolean processBackPressed() {
        KeyboardUtils.hideKeyBoard(getActivity());
        switch (prevPage) {
            case "signin":
                openFragment(getFragmentManager(),
                        SignInFragment.class,
                        AnimStyle.FROM_LEFT,
                        null,
                        R.id.content_frame);
                break;
            case "signup":
                openFragment(getFragmentManager(),
                        SignUpFragment.class,
                        AnimStyle.FROM_LEFT,
                        null,
                        R.id.content_frame);
                break;
        }
        setDefaultView();
        return true;
    }

    /**
     * Passes a reset flag and the trimmed input to the sign-in screen, then restores the input
     * layout for the next time this screen shows.
     */
    private void openSignInScreen() {
        KeyboardUtils.hideKeyBoard(getActivity());
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_reset_account", true);
        bundle.putString("account", etAccount.getText().toString().trim());
        openFragment(getFragmentManager(),
                SignInFragment.class,
                AnimStyle.FROM_LEFT,
                bundle,
                R.id.content_frame);
        setDefaultView();
    }

    /**
     * Restores the input layout so a returning user does not land on the resend layout.
     */
    private void setDefaultView() {
        layoutSend.setVisibility(View.VISIBLE);
        layoutResend.setVisibility(View.GONE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * Input that is only whitespace counts as empty, so it disables Next and applies the first
     * tint; any other input enables it with the second tint.
     */
    private void setEnableForButton() {
        if (Utils.isEmptyString(etAccount.getText().toString().trim())) {
            btnNext.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), 2131099717));
            btnNext.setEnabled(false);
        } else {
            btnNext.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), 2131099718));
            btnNext.setEnabled(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the attachView calls in initView, so each presenter holds its view only while
        // this fragment's view exists.
        super.onDestroyView();
        verifyAccountApi.detachView();
        sendEmailResetPwdApi.detachView();
        sendSmsResetPwdApi.detachView();
    }

}
