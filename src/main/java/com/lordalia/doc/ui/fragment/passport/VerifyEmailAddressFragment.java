/*
 * Verifies a newly registered email account: it shows the address passed in the arguments and
 * offers two actions, resending the verification email and signing in with the password carried in
 * the same arguments. Each action builds a sender object and hands it to its presenter, and the
 * presenter answers through an anonymous view object that shows or hides progress and receives the
 * response. A successful sign-in stores the user in Realm, fills GlobalSingleton and opens the
 * main activity. A failed sign-in either offers a resend or leads back to the sign-in screen. Both
 * presenters are attached in initView and detached in onDestroyView.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.ConfigApi;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.hds.SHealthUtils;
import com.lordalia.doc.mvp.presenter.implement.ResendVerificationEmailApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.SignInApiPresenter;
import com.lordalia.doc.mvp.view.implement.ResendVerificationEmailApiView;
import com.lordalia.doc.mvp.view.implement.SignInApiView;
import com.lordalia.doc.network.response.ResendVerificationEmailResponse;
import com.lordalia.doc.network.response.SignInResponse;
import com.lordalia.doc.network.sender.ResendVerificationEmailSender;
import com.lordalia.doc.network.sender.SignInSender;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.utils.KeyboardUtils;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;

public class VerifyEmailAddressFragment extends BaseFragment implements
View.OnClickListener {

@BindView(R.id.tvEmail)
TextView tvEmail;
private String pwd;
private SignInSender signInSender;

@Override
public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
}

/**
 * Attaching the presenters here pairs with the detach calls in onDestroyView, so the callbacks are
 * bound for the life of this fragment's views.
 */
@Override
protected void initView() {
  Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
  ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
  ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
  ab.setTitle(getString(R.string.BTN_VERIFIYEMAIL));
  ab.setDisplayHomeAsUpEnabled(false);
  signinApi.attachView(signinView);
  resendEmailApi.attachView(resendView);
  findViewById(R.id.btn_resend_verify_ID).setOnClickListener(this);
  findViewById(R.id.btn_continue_SU_ID).setOnClickListener(this);

  // The toolbar's first and second children, when present, receive the fixed ids title_screen_ID
  // and btn_leftmenu_AC_ID so they can be found by those ids; a toolbar with fewer children is
  // left as it is.
  if (toolbar.getChildAt(0) != null)
   toolbar.getChildAt(0).setId(R.id.title_screen_ID);

  if (toolbar.getChildAt(1) != null)
   toolbar.getChildAt(1).setId(R.id.btn_leftmenu_AC_ID);
 }

 @Override
 protected int getContentView() {
  return R.layout.fragment_verify_email_address;
}

/**
 * Runs with a new bundle when the fragment is shown again, so getData replaces pwd, the shown
 * address and the SignInSender.
 */
@Override
public void reloadDataWhenReopen(Bundle bundleData) {
 getData(bundleData);
}

@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
 super.onViewCreated(view, savedInstanceState);
 getData(getArguments());
}

@Override
public boolean processBackPressed() {
 KeyboardUtils.hideKeyBoard(getActivity());
 return true;
}

/**
 * Stores the password and shows the account; signIn and resendVerificationEmail later read the
 * address back from tvEmail, so the shown text is what gets sent. This is also where signInSender
 * is created, so with a null bundle nothing changes and signInSender stays as it was.
 */
private void getData(Bundle bundle) {
 if (bundle != null) {
  signInSender = new SignInSender();
  pwd = bundle.getString("pwd");
  final String account = bundle.getString("account");
  tvEmail.setText(account);
 }
}

@Override
public void onClick(View view) {
  // The keyboard is hidden before either request so the progress dialog and any result dialog are
  // not covered.
  KeyboardUtils.hideKeyBoard(getActivity());
  switch (view.getId()) {
    case R.id.btn_resend_verify_ID:
      resendVerificationEmail();
      break;

    case R.id.btn_continue_SU_ID:
      signIn();
      break;

    default:
  }

}

/**
 * Shows the message with a single OK button whose listener goes back to the sign-in screen.
 */
private void showErrorDialog(String message) {
  showAlertDialog("", message, R.string.BTN_OK, 0, false, new DialogInterface.OnClickListener() {
   @Override
   public void onClick(DialogInterface dialog, int which) {
    goToSignInScreen();
   }
 });
}

/**
 * Opens the sign-in screen from the left in content_frame with is_signup true, is_phone_account
 * false and the shown address as the account.
 */
private void goToSignInScreen() {
  Bundle bundle = new Bundle();
  bundle.putBoolean("is_signup", true);
  bundle.putBoolean("is_phone_account", false);
  bundle.putString("account", tvEmail.getText().toString());
  openFragment(getFragmentManager(), SignInFragment.class, BaseFragment.AnimStyle.FROM_LEFT, bundle,
   R.id.content_frame);
}

/**
 * Sends the shown address with the default site id; the answer arrives in resendView.bindToView.
 */
private void resendVerificationEmail() {
  ResendVerificationEmailSender sender = new ResendVerificationEmailSender();
  sender.email = tvEmail.getText().toString();
  sender.siteID = ConfigApi.SITE_ID_DEFAULT;
  resendEmailApi.request(sender);
}

/**
 * Reuses the sender created by getData and fills it on each call with loginBy "email", the shown
 * address and the stored pwd.
 */
private void signIn() {
  signInSender.loginBy = "email";
  signInSender.account = tvEmail.getText().toString();
  signInSender.pwd = pwd;
  signinApi.request(signInSender);
}

@Override
public void onDestroyView() {
  super.onDestroyView();
  signinApi.detachView();
  resendEmailApi.detachView();
}

/**
 * Field initializers run when the fragment is constructed, so both presenters and their view
 * objects exist before initView attaches them.
 */
private SignInApiPresenter signinApi = new SignInApiPresenter();
private SignInApiView signinView = new SignInApiView() {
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
  // On success the response's user becomes a UserModel that keeps the password with remember
  // turned on, the HDS settings both as Gson JSON and as a list, and the last HDS sync date taken
  // from that list.
  if (response.isSuccessful()) {
   final UserModel userModel = new UserModel(response.user);
   userModel.setPwdTemp(pwd);
   userModel.setRememberPwd(true);// save pwd
   userModel.setHdsSettingsJson(new Gson().toJson(response.hdsSettingsList));
   userModel.setHdsSettings(response.hdsSettingsList);
   userModel.setHdsLastUpdated(SHealthUtils.getHDSLastSyncDate(response.hdsSettingsList));

   // Realm receives the settings and sample types before the user is saved, and GlobalSingleton
   // gets the relationships and the first screen chosen from noOfAF, noOfSharedCP and the
   // settings; the current user, pwd and id are set last, just before the main activity opens.
   RealmHelper.handlerHDSSettingList(userModel.getId(), response.hdsSettingsList);
   RealmHelper.handlerHDSSampleTypeList(response.hdsSampleTypeList);
   GlobalSingleton.INSTANCE.setRelationships(response.relationships);
   GlobalSingleton.INSTANCE.setOpenFirstScreen(Utils
           .getFirstScreen(response.noOfAF, response.noOfSharedCP,
                   response.hdsSettingsList));
   RealmHelper.saveUser(userModel); //save pwd
   GlobalSingleton.INSTANCE.setUserCurrent(userModel);
   GlobalSingleton.INSTANCE.setPwdTemp(pwd);
   GlobalSingleton.INSTANCE.setLatestUserId(userModel.getId());
   getLoginActivity().openMainActivity();
  } else {
   // Codes "3" and "5" show MSG_ACCOUNTPENDING with OK and Not now buttons, and the listener
   // passed last resends the verification email; any other code goes to showErrorDialog with the
   // server message.
   if (response.code.equals("3") ||
    response.code.equals("5")){
    showAlertDialog("", getString(R.string.MSG_ACCOUNTPENDING), R.string.BTN_OK,
            R.string.BTN_NOTNOW, false, null, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                  resendVerificationEmail();
              }
          });
   }else{
    showErrorDialog(response.msg);
   }
  }
}
};


private ResendVerificationEmailApiPresenter resendEmailApi = new ResendVerificationEmailApiPresenter();
private ResendVerificationEmailApiView  resendView = new ResendVerificationEmailApiView() {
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

// Both outcomes show response.msg in a plain dialog with no navigation, so the user stays on this
// screen.
@Override
public void bindToView(ResendVerificationEmailResponse response) {
  if (response.isSuccessful()) {
   Utils.showAlertDialog(getActivity(), "", response.msg);
  } else {
   Utils.showAlertDialog(getActivity(), "", response.msg);
  }
}
};
}
