/*
 * Shows the current user's profile, read from GlobalSingleton when the view is first built and
 * again when the screen is reopened. Plain fields are shown as stored, while gender, birthday and
 * country are decrypted with CryptoHelper first. Between onViewCreated and onDestroyView the
 * fragment is registered on EventBus, so an OpenEditProfileScreenEvent opens the edit screen and
 * adjusts the main activity's menu and toolbar.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.delegate.eventbus.OpenEditProfileScreenEvent;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.utils.KeyboardUtils;
import com.lordalia.doc.utils.UniversalImageLoader;
import com.lordalia.doc.utils.Utils;

import de.greenrobot.event.EventBus;

/**
 * User's personal information
 */
public class ProfileFragment extends BaseFragment {

    /**
     * All fields here are filled by ProfileFragment_ViewBinding.
     */
    @BindView(R.id.img_avatar_PF_ID)
    ImageView   img_avatar_PF_ID;
    @BindView(R.id.txt_username_PF_ID)
    TextView    tvName;
    @BindView(R.id.txt_phone_PF_ID)
    EditText    etPhone;
    @BindView(R.id.txt_email_PF_ID)
    EditText    etEmail;
    @BindView(R.id.txt_birth_PF_ID)
    TextView    tvBirthday;
    @BindView(R.id.txt_gender_PF_ID)
    TextView    tvGender;
    @BindView(R.id.etAddress1)
    EditText    etAddress1;
    @BindView(R.id.etAddress2)
    EditText    etAddress2;
    @BindView(R.id.etCity)
    EditText    etCity;
    @BindView(R.id.etState)
    EditText    etState;
    @BindView(R.id.etZipCode)
    EditText    etZip;
    @BindView(R.id.txt_country_PF_ID)
    TextView    tvCountry;

    @Override
    protected int getContentView() {
        return 2131427445;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window resizes when the keyboard opens instead of covering the form.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // register on EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        KeyboardUtils.hideKeyBoard(getActivity());
    }

    @Override
    protected void initView() {
        UserModel user = GlobalSingleton.INSTANCE.getUserCurrent();
        // Both this and reloadDataWhenReopen show whatever user GlobalSingleton holds at that
        // moment.
        updateUI(user);
    }

    @Override
    public void reloadDataWhenReopen(Bundle args) {
        UserModel user = GlobalSingleton.INSTANCE.getUserCurrent();
        updateUI(user);
    }

    /**
     * update user's information
     *
     * @param currentUser
     */
    private void updateUI(UserModel currentUser) {
        // set user avatar
        UniversalImageLoader.displayImage(currentUser.getAvatar(), img_avatar_PF_ID, 2131231098);

        // Phone, email and address fields are shown as stored, without decryption.
        etPhone.setText(currentUser.getPhone());

        etEmail.setText(currentUser.getEmail());

        etAddress1.setText(currentUser.getAddress());
        etAddress2.setText(currentUser.getAddress2());
        etCity.setText(currentUser.getCity());
        etState.setText(currentUser.getState());
        etZip.setText(currentUser.getZipcode());

        // name
        if (currentUser.getFirstName() != null && currentUser.getLastName() != null) {
            tvName.setText(currentUser.getFirstName() + " " + currentUser.getLastName());
        } else {
            tvName.setText("");
        }
        // gender
        if (!Utils.isEmptyString(currentUser.getGender())) {
            String gender = CryptoHelper.decryptData(currentUser.getGender());
            tvGender.setText(gender);
        } else {
            tvGender.setText("");
        }
        // birthday
        if (!Utils.isEmptyString(currentUser.getBirthdate())) {
            // There is no else branch, so an empty birthdate leaves the earlier text in place.
            tvBirthday.setText(CryptoHelper.decryptData(currentUser.getBirthdate()));
        }


        // country
        if (!Utils.isEmptyString(currentUser.getCountry())) {
            // An empty stored country falls back to the global country data's name. If both are
            // missing, the text is left unchanged.
            String countryName = CryptoHelper.decryptData(currentUser.getCountry());
            tvCountry.setText(countryName);
        } else if (GlobalSingleton.INSTANCE.getCountryData() != null) {
            tvCountry.setText(GlobalSingleton.INSTANCE.getCountryData().countryName);
        }
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // un register event on EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroyView();

    }

    /**
     * receive from other screens
     *
     * @param event not use
     */
    public void onEvent(OpenEditProfileScreenEvent event) {
        // Opens EditProfileFragment, then locks the left menu, sets the title, and hides the
        // burger icon and the edit-profile menu item.
        openFragment(getFragmentManager(), EditProfileFragment.class, AnimStyle.FROM_RIGHT, null, R.id.content_frame);
        getMainActivity().setLockModeForLeftMenu(true);
        getMainActivity().setToolbarTitle(getString(2131689493));
        getMainActivity().setVisibilityForBurgerIcon(false);
        getMainActivity().setVisibilityForMenuEditProfile(false);
    }
}
