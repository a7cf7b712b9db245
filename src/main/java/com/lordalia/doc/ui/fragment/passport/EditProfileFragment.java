/*
 * Lets the user edit the current user's name, personal details and address, then saves them
 * through updateUserInfoApi. initView and reloadDataWhenReopen fill ten fields from the current
 * user. save checks the two names, copies every trimmed field into a new UpdateUserInfoSender and
 * sends it. The reply comes back through updateUserInfoApiView. On success, saveUser copies the
 * same sender's values into the stored user before the screen returns to ProfileFragment. The
 * presenter is attached in onCreate and detached in onDestroy.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.mvp.presenter.implement.UpdateUserInfoApiPresenter;
import com.lordalia.doc.mvp.view.implement.UpdateUserInfoApiView;
import com.lordalia.doc.network.response.UpdateUserInfoResponse;
import com.lordalia.doc.network.sender.UpdateUserInfoSender;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.KeyboardUtils;
import com.lordalia.doc.utils.Utils;

import java.util.Calendar;

/**
 * Edits the user's personal information shown by ProfileFragment and saves it with
 * updateUserInfo. The server takes every field on each update, so all of them are sent.
 */
public class EditProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Looked up by id in initView and refilled from the current user by updateUI.
     */
    private EditText etFirstName;
    private EditText etLastName;
    private EditText etGender;
    private EditText etBirthday;
    private EditText etCountry;
    private EditText etAddress1;
    private EditText etAddress2;
    private EditText etCity;
    private EditText etState;
    private EditText etZip;

    /**
     * The request built by the last save(). saveUser reads its values back after a successful
     * reply.
     */
    private UpdateUserInfoSender updateUserInfoSender;
    private UpdateUserInfoApiPresenter updateUserInfoApi = new UpdateUserInfoApiPresenter();
    /**
     * Receives the presenter's loading state, reply and errors while attached in onCreate.
     */
    private UpdateUserInfoApiView updateUserInfoApiView = new UpdateUserInfoApiView() {
        @Override
        public void showLoading(String message) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(UpdateUserInfoResponse response) {
            // An expired token is checked before success. It goes to the activity's dialog, which
            // logs the user out on OK. getMainActivity casts, so this fragment must be hosted by
            // MainActivity.
            if (response.isTokenExpired()) {
                getMainActivity().onShowExpiredTokenDialog();
            } else if (response.isSuccessful()) {
                // The stored user is updated first. Only then is the left menu refreshed and the
                // profile reopened.
                saveUser();
                getMainActivity().updateLeftMenu();
                backToProfile();
            } else {
                // Any other reply shows the server's message as a toast.
                onShowMessage(response.msg);
            }
        }

        @Override
        public void oop(Throwable t) {
            // A failure with no throwable or no message shows nothing.
            if (t != null && t.getMessage() != null) {
                onShowMessage(t.getMessage());
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.fragment_edit_profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaching in onCreate means the callbacks are in place before initView can trigger any
        // save.
        updateUserInfoApi.attachView(updateUserInfoApiView);
    }

    @Override
    protected void initView() {
        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etLastName = (EditText) findViewById(R.id.etLastName);
        etGender = (EditText) findViewById(R.id.etGender);
        etBirthday = (EditText) findViewById(R.id.etBirthday);
        etCountry = (EditText) findViewById(R.id.etCountry);
        etAddress1 = (EditText) findViewById(R.id.etAddress1);
        etAddress2 = (EditText) findViewById(R.id.etAddress2);
        etCity = (EditText) findViewById(R.id.etCity);
        etState = (EditText) findViewById(R.id.etState);
        etZip = (EditText) findViewById(R.id.etZipCode);
        etBirthday.setOnClickListener(this);
        findViewById(R.id.btn_save_PF_ID).setOnClickListener(this);
        // The current user must be set here: updateUI reads its fields without a null check.
        updateUI(GlobalSingleton.INSTANCE.getUserCurrent());
    }

    @Override
    public void reloadDataWhenReopen(Bundle bundle) {
        // Reopening through openFragment refills every field from the stored user, so unsaved
        // edits are discarded. The bundle is not used.
        updateUI(GlobalSingleton.INSTANCE.getUserCurrent());
    }

    /**
     * Gender, birth date and country may be stored encrypted, as ProfileFragment reads them;
     * decryptData gives back a plain value unchanged.
     */
    private void updateUI(UserModel user) {
        etFirstName.setText(user.getFirstName());
        etLastName.setText(user.getLastName());
        etGender.setText(CryptoHelper.decryptData(user.getGender()));
        etBirthday.setText(CryptoHelper.decryptData(user.getBirthdate()));
        etCountry.setText(CryptoHelper.decryptData(user.getCountry()));
        etAddress1.setText(user.getAddress());
        etAddress2.setText(user.getAddress2());
        etCity.setText(user.getCity());
        etState.setText(user.getState());
        etZip.setText(user.getZipcode());
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden for both clicks so it does not cover the date picker or an alert.
        KeyboardUtils.hideKeyBoard(getActivity());
        switch (view.getId()) {
            case R.id.etBirthday:
                showBirthdayPicker();
                break;
            case R.id.btn_save_PF_ID:
                save();
                break;
        }
    }

    /**
     * Birth dates use the "MMM dd, yyyy" form the dashboard's birth date picker saves.
     */
    private void showBirthdayPicker() {
        // The picker opens on today's date, not on the date already in the field.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar date = Calendar.getInstance();
                // DatePicker's month is zero-based, as Calendar.set expects. Picking 5 March 1990
                // arrives as year 1990, month 2, day 5.
                date.set(year, month, dayOfMonth);
                etBirthday.setText(DateTimeUtils.parseDateToString(date.getTime(), "MMM dd, yyyy"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void save() {
        // Only first and last name are required. Trimming makes a name of only spaces count as
        // empty. The check stops at the first missing name, so at most one alert shows.
        if (Utils.isEmptyString(etFirstName.getText().toString().trim())) {
            showAlertDialog("", getString(R.string.first_name_required));
            return;
        }
        if (Utils.isEmptyString(etLastName.getText().toString().trim())) {
            showAlertDialog("", getString(R.string.last_name_required));
            return;
        }
        // A new sender for each save. All ten fields are sent, including empty ones, each trimmed.
        updateUserInfoSender = new UpdateUserInfoSender();
        updateUserInfoSender.firstName = etFirstName.getText().toString().trim();
        updateUserInfoSender.lastName = etLastName.getText().toString().trim();
        // Gender, birth date and country are sent as the fields show them, which is the text
        // updateUI decrypted.
        updateUserInfoSender.gender = etGender.getText().toString().trim();
        updateUserInfoSender.birthdate = etBirthday.getText().toString().trim();
        updateUserInfoSender.country = etCountry.getText().toString().trim();
        updateUserInfoSender.address1 = etAddress1.getText().toString().trim();
        updateUserInfoSender.address2 = etAddress2.getText().toString().trim();
        updateUserInfoSender.city = etCity.getText().toString().trim();
        updateUserInfoSender.state = etState.getText().toString().trim();
        updateUserInfoSender.zipCode = etZip.getText().toString().trim();
        // The outcome arrives in updateUserInfoApiView.bindToView.
        updateUserInfoApi.request(updateUserInfoSender);
    }

    /**
     * The saved values are kept as sent, the way the dashboard keeps the birth date it updates.
     */
    private void saveUser() {
        // Runs only after a successful reply. It changes the current user in place, then saves it
        // and sets it back as current.
        UserModel user = GlobalSingleton.INSTANCE.getUserCurrent();
        user.setFirstName(updateUserInfoSender.firstName);
        user.setLastName(updateUserInfoSender.lastName);
        // These are stored as plain values from the sender, so the next updateUI shows them as
        // they were typed.
        user.setGender(updateUserInfoSender.gender);
        user.setBirthdate(updateUserInfoSender.birthdate);
        user.setCountry(updateUserInfoSender.country);
        user.setAddress(updateUserInfoSender.address1);
        user.setAddress2(updateUserInfoSender.address2);
        user.setCity(updateUserInfoSender.city);
        user.setState(updateUserInfoSender.state);
        user.setZipcode(updateUserInfoSender.zipCode);
        RealmHelper.saveUser(user);
        GlobalSingleton.INSTANCE.setUserCurrent(user);
    }

    private void backToProfile() {
        // The profile is opened before this fragment is removed. A null bundle means an existing
        // ProfileFragment gets reloadDataWhenReopen(null).
        openFragment(getFragmentManager(), ProfileFragment.class, AnimStyle.FROM_LEFT, null, R.id.content_frame);
        // Removing by class tag makes the next openFragment create a new editor, which refills
        // from the user in initView.
        removeFragment(getFragmentManager(), getClass());
        getMainActivity().setVisibilityForMenuEditProfile(true);
    }

    @Override
    public boolean processBackPressed() {
        // Back is always consumed here. Returning true keeps the activity from applying its own
        // back handling.
        KeyboardUtils.hideKeyBoard(getActivity());
        backToProfile();
        return true;
    }

    @Override
    public void onDestroy() {
        // Detached before super.onDestroy, so the presenter no longer holds this fragment's
        // callbacks once it is destroyed.
        updateUserInfoApi.detachView();
        super.onDestroy();
    }
}
