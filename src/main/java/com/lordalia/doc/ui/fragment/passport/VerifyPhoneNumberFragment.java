/*
 * Verifies a phone account with an SMS code. The arguments bundle supplies the phone number,
 * country code, iso code and password, and each edit of the code field turns the continue button
 * on or off. Continue sends the code with those bundle values to the activation presenter; a
 * successful activation signs in by phone with the stored password, and a successful sign-in
 * stores the user and opens the main activity. The resend button asks for a new SMS for the shown
 * number. The three presenters are attached in onCreate and detached in onDestroyView, and their
 * results come back through the anonymous view objects at the end of the class.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.ConfigApi;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.hds.SHealthUtils;
import com.lordalia.doc.mvp.presenter.implement.ActiveByPhoneApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.ResendVerificationSMSApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.SignInApiPresenter;
import com.lordalia.doc.mvp.view.implement.ActiveByPhoneApiView;
import com.lordalia.doc.mvp.view.implement.ResendVerificationSMSApiView;
import com.lordalia.doc.mvp.view.implement.SignInApiView;
import com.lordalia.doc.network.response.ActiveByPhoneResponse;
import com.lordalia.doc.network.response.ResendVerificationSMSResponse;
import com.lordalia.doc.network.response.SignInResponse;
import com.lordalia.doc.network.sender.ActiveByPhoneSender;
import com.lordalia.doc.network.sender.ResendVerificationSMSSender;
import com.lordalia.doc.network.sender.SignInSender;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.utils.KeyboardUtils;
import com.lordalia.doc.utils.OSUtils;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;

public class VerifyPhoneNumberFragment extends BaseFragment implements
		View.OnClickListener, TextWatcher {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvPhone)
    TextView tvPhone;

    @BindView(R.id.txt_enter_verify_code_SU_ID)
    EditText etCode;

    @BindView(R.id.btn_continue_verify_code_SU_ID)
    AppCompatButton btnContinue;
	/**
	 * A new one is built by each verifyCode call. signIn and goToSignInScreen read its phone and
	 * country code, and both are reached only after an activation request sent from verifyCode, so
	 * it is set by then.
	 */
	private ActiveByPhoneSender activeByPhoneSender;

    private String pwd;
    private SignInSender signInSender;


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The presenters and view objects already exist here because their field initializers run
        // at construction, before onCreate.
        this.activeByPhoneApi.attachView(activeByPhoneApiView);
		this.signinApi.attachView(signInApiView);
		this.resendSmsApi.attachView(resendSmsApiView);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        // The arguments are kept in bundleData so the continue button can hand them to verifyCode
        // later.
        bundleData = getArguments();
		getData(bundleData);
	}

	@Override
	protected void initView() {
        // This local looks up the same toolbar id again and shadows the bound toolbar field.
        Toolbar toolbar = (Toolbar)  findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ab.setTitle(getString(2131689536));
        ab.setDisplayHomeAsUpEnabled(false);
        etCode.addTextChangedListener(this);
        findViewById(R.id.btn_resend_verify_ID).setOnClickListener(this);
        findViewById(R.id.btn_continue_verify_code_SU_ID).setOnClickListener(this);
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_verify_phone_number;
	}

	@Override
	public void reloadDataWhenReopen(Bundle bundleData) {
        // Replacing bundleData means the next verification uses this bundle's account, country
        // code and iso code.
        this.bundleData=bundleData;
		getData(bundleData);
	}

    /**
     * Stores the password for signIn and shows the number that resendVerificationCode will send.
     * This is also where signInSender is created, so with a null bundle nothing changes.
     */
    private void getData(Bundle bundle) {
		if (bundle != null) {
            signInSender =new SignInSender();
            pwd=bundle.getString("pwd");
            String account = bundle.getString("account");
            tvPhone.setText(account);
		}
	}

	/**
	 * Handles the activation result: a null response shows a fixed resource message, success goes
	 * straight on to signIn, and any other result shows the server message and stays on this
	 * screen.
	 */
	private void onFinishActivation(ActiveByPhoneResponse response) {
		if (response == null) {
			Utils.showAlertDialog(getActivity(), "",
					getString(2131690231));

		} else if (response.isSuccessful()) {
			signIn();
        } else {
            Utils.showAlertDialog(getContext(), "", response.msg);
		}
	}

    private void showErrorDialog(String message) {
        showAlertDialog("", message, R.string.BTN_OK, 0, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToSignInScreen();
            }
        });
    }

    /**
     * Passes is_phone_account true with the phone and country code from the last activation
     * request, then removes this fragment after opening the sign-in screen.
     */
    private void goToSignInScreen() {
        Bundle bundle=new Bundle();
        bundle.putBoolean("is_signup",true);
        bundle.putBoolean("is_phone_account",true);
        bundle.putString("account",activeByPhoneSender.phone);
        bundle.putString("country_code",activeByPhoneSender.countryCode);
        openFragment(getFragmentManager(),SignInFragment.class,AnimStyle.FROM_LEFT,bundle, R.id.content_frame);
        removeFragment(getFragmentManager(),this.getClass());
    }

    /**
     * The account and country code come from the activation sender, which took them from the
     * bundle, not from tvPhone.
     */
    private void signIn() {
        signInSender.loginBy="phone";
        signInSender.account=activeByPhoneSender.phone;
        signInSender.countryCode = activeByPhoneSender.countryCode;
        signInSender.pwd=pwd;
        this.signinApi.request(signInSender);
    }

    private void verifyCode(Bundle bundle) {
		// When offline the method stops with a snackbar before any sender is built, so
		// activeByPhoneSender keeps the previous request's values.
		if (!OSUtils.isNetworkAvailable()) {
			showSnackBarNetworkErrorWithoutAction();
			return;
		}
        activeByPhoneSender = new ActiveByPhoneSender();
        // The typed code is trimmed, so " 1234 " is sent as "1234".
        activeByPhoneSender.code = etCode.getText().toString().trim();
        // Each bundle value is copied only when it is non-null, so a missing key leaves that
        // sender field at its default.
        if (bundle!=null) {
            if (bundle.getString("account") != null) 
                activeByPhoneSender.phone = bundle.getString("account");
            if (bundle.getString("country_code") != null)
                activeByPhoneSender.countryCode=bundle.getString("country_code");
            if (bundle.getString("iso_code") != null)
                activeByPhoneSender.isoCode=bundle.getString("iso_code");
        }
        this.activeByPhoneApi.request(activeByPhoneSender);
	}

    /**
     * Sends the number as shown in tvPhone, which getData filled from the same "account" key that
     * verifyCode reads, together with the default site id.
     */
    private void resendVerificationCode() {
		ResendVerificationSMSSender sender = new ResendVerificationSMSSender();
        sender.phone = tvPhone.getText().toString();
        sender.siteID = ConfigApi.SITE_ID_DEFAULT;
		this.resendSmsApi.request(sender);
	}

	@Override
	public void onClick(View view) {
        KeyboardUtils.hideKeyBoard(getActivity());
		switch (view.getId()) {
            case R.id.btn_resend_verify_ID:
                resendVerificationCode();
                break;

            case R.id.btn_continue_verify_code_SU_ID:
                // The continue button passes the stored arguments, which verifyCode reads for the
                // phone, country code and iso code.
                verifyCode(bundleData);
                break;

            default:
		}

	}

	@Override
	public boolean processBackPressed() {
        KeyboardUtils.hideKeyBoard(getActivity());
		return true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
        // Runs after every edit of the code field, so the button state follows the field's current
        // text.
        setEnableForButton();
	}

    /**
     * Empty text gives the button the disabled tint and turns it off; any other text gives the
     * enabled tint and turns it on. Whether the text counts as empty is decided by
     * Utils.isEmptyString on the untrimmed field text.
     */
    private void setEnableForButton() {
        if (Utils.isEmptyString(etCode.getText().toString())) {
            btnContinue.setBackgroundTintList(ContextCompat.getColorStateList(getContext(),
                    R.color.colorBtnDisable));
            btnContinue.setEnabled(false);
        } else {
            btnContinue.setBackgroundTintList(ContextCompat.getColorStateList(getContext(),
                    R.color.colorBtnEnable));
            btnContinue.setEnabled(true);
        }
    }

	@Override
	public void onDestroyView() {
        super.onDestroyView();
		this.activeByPhoneApi.detachView();
        this.signinApi.detachView();
        this.resendSmsApi.detachView();
    }

    /**
     * Set in onViewCreated and reloadDataWhenReopen, and read only by onClick when it calls
     * verifyCode.
     */
    private Bundle bundleData;
    private ActiveByPhoneApiPresenter activeByPhoneApi = new ActiveByPhoneApiPresenter();
    private ActiveByPhoneApiView activeByPhoneApiView = new ActiveByPhoneApiView() {
        @Override
        public void showLoading(String message) {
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
        public void bindToView(ActiveByPhoneResponse response) {
            // Every activation answer, including a null one, goes to onFinishActivation.
            onFinishActivation(response);
        }
    };
    private SignInApiPresenter signinApi = new SignInApiPresenter();
    private SignInApiView signInApiView = new SignInApiView() {
        @Override
        public void showLoading(String message) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void oop(Throwable e) {
            onShowMessage(e.getMessage());
        }

        @Override
        public void bindToView(SignInResponse response) {
            // Same persistence as the email flow, with one addition: the country code used for the
            // sign-in is stored on the UserModel.
            if (response.isSuccessful()) {
                final UserModel userModel = new UserModel(response.user);
                userModel.setCountryCode(signInSender.countryCode);
                userModel.setPwdTemp(pwd);
                userModel.setRememberPwd(true);//save pwd
                userModel.setHdsSettingsJson(new Gson().toJson(response.hdsSettingsList));
                userModel.setHdsSettings(response.hdsSettingsList);
                userModel.setHdsLastUpdated(SHealthUtils.getHDSLastSyncDate(response.hdsSettingsList));

                RealmHelper.handlerHDSSettingList(userModel.getId(), response.hdsSettingsList);
                RealmHelper.handlerHDSSampleTypeList(response.hdsSampleTypeList);
                GlobalSingleton.INSTANCE.setRelationships(response.relationships);
                GlobalSingleton.INSTANCE.setOpenFirstScreen(Utils
                        .getFirstScreen(response.noOfAF, response.noOfSharedCP,
                                response.hdsSettingsList));
                RealmHelper.saveUser(userModel);//save pwd
                GlobalSingleton.INSTANCE.setUserCurrent(userModel);
                GlobalSingleton.INSTANCE.setPwdTemp(pwd);
                GlobalSingleton.INSTANCE.setLatestUserId(userModel.getId());
                getLoginActivity().openMainActivity();
            } else {
                // Codes "3" and "5" show MSG_ACCOUNTPENDING, and the listener passed last sends a
                // new SMS instead of an email; any other code goes to showErrorDialog, which leads
                // back to sign-in.
                if (response.code.equals("3") ||
                        response.code.equals("5")){
                    showAlertDialog("", getString(R.string.MSG_ACCOUNTPENDING), R.string.BTN_OK,
                            R.string.BTN_NOTNOW, false, null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    resendVerificationCode();
                                }
                            });
                } else {
                    showErrorDialog(response.msg);
                }
            }
        }
    };

    private ResendVerificationSMSApiPresenter resendSmsApi = new ResendVerificationSMSApiPresenter();
    private ResendVerificationSMSApiView resendSmsApiView = new ResendVerificationSMSApiView() {
        @Override
        public void showLoading(String message) {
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
        public void bindToView(ResendVerificationSMSResponse response) {
            // Success shows a fixed resource message. On failure the server message is shown, and
            // ERROR_REQUSET is used when that message is null.
            if (response.isSuccessful()) {
                Utils.showAlertDialog(getContext(), "", getString(R.string.MSG_SENDMSSCCLASS_SUCCESS));
            } else {
                String msg = response.msg;
                if (msg == null) {
                    msg = getString(R.string.ERROR_REQUSET);
                }
                Utils.showAlertDialog(getContext(), "", msg);
            }
        }

    };
}
