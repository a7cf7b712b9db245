/*
 * Fills a settings screen with the current user's id, the installed app's version name and, only
 * on devices where Utils.checkFingerPrintAvailable passes, a fingerprint switch whose changes are
 * written straight to the stored user. The bound views arrive through
 * SettingsFragment_ViewBinding. Four rows share this fragment as their click listener, and onClick
 * routes by view id. The three document rows each open WebviewActivity with a fixed web address, a
 * title and a flag. The notification row swaps in a child fragment and reconfigures the main
 * activity's toolbar and side menu.
 */
package com.lordalia.doc.ui.fragment.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.ui.activities.WebviewActivity;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.utils.KeyboardUtils;
import com.lordalia.doc.utils.Utils;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.txt_value_userID_ST_ID)
    TextView tvSecureUserID;
    @BindView(R.id.txt_ver_ST_ID)
    TextView tvVersion;
    @BindView(R.id.viewUseFingerprint)
    View viewUserFingerprint;
    @BindView(R.id.sw_touchID_ST_ID)
    SwitchCompat swUserFingerprint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        // The id row is filled only when a current user exists; otherwise the text the layout
        // gives it stays.
        if (GlobalSingleton.INSTANCE.getUserCurrent() != null)
            tvSecureUserID.setText(GlobalSingleton.INSTANCE.getUserCurrent().getId());

        try {
            // The app looks up its own package with flags 0. NameNotFoundException is a checked
            // exception, so it must be caught, and when it is thrown the version text is left
            // untouched.
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            String version = pInfo.versionName;
            tvVersion.setText(version + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // When the check fails, the whole fingerprint row is GONE and the switch never gets a
        // listener, so nothing can change the stored flag from here.
        if (Utils.checkFingerPrintAvailable(getContext())) {
            viewUserFingerprint.setVisibility(View.VISIBLE);
            // The saved state is applied before the listener is attached, so this initial
            // setChecked does not trigger a save.
            swUserFingerprint.setChecked(GlobalSingleton.INSTANCE.getUser().isUseFingerprint());
            swUserFingerprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle reads the user again from GlobalSingleton, sets only the
                    // fingerprint flag and persists the whole model through RealmHelper.saveUser.
                    UserModel user = GlobalSingleton.INSTANCE.getUser();
                    user.setUseFingerprint(isChecked);
                    RealmHelper.saveUser(user);
                }
            });
        } else {
            viewUserFingerprint.setVisibility(View.GONE);
        }

        // All four rows use this fragment as their listener; onClick tells them apart by id, so a
        // row added here also needs a case there.
        findViewById(R.id.tvNotificationSetting).setOnClickListener(this);
        findViewById(R.id.row_license_ST_ID).setOnClickListener(this);
        findViewById(R.id.row_privacy_ST_ID).setOnClickListener(this);
        findViewById(R.id.row_term_ST_ID).setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateUI();
    }

    private void updateUI() {

    }

    @Override
    protected int getContentView() {
        return 2131427450;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every click, before dispatch, even for ids that match no case.
        KeyboardUtils.hideKeyBoard(getActivity());

        switch (view.getId()) {
            case R.id.tvNotificationSetting:
                openNotificationSettings();
                break;
            case R.id.row_term_ST_ID:
                // The three web rows differ only in address and title. The extra keys are literal
                // strings repeated in each branch, so renaming one means renaming it in all three.
                Intent termWeb = new Intent(getActivity(), WebviewActivity.class);
                termWeb.putExtra("PUT_URL_FOR_WEBVIEW", "https://www.careapp.example/terms-of-use.html");
                termWeb.putExtra("TITLE", getString(2131690298));
                termWeb.putExtra("HIDE_BOTTOM_BAR", true);
                getActivity().startActivity(termWeb);
                break;
            case R.id.row_privacy_ST_ID:
                Intent privacyWeb = new Intent(getActivity(), WebviewActivity.class);
                privacyWeb.putExtra("PUT_URL_FOR_WEBVIEW", "https://www.careapp.example/privacy-policy.html");
                privacyWeb.putExtra("TITLE", getString(2131690214));
                privacyWeb.putExtra("HIDE_BOTTOM_BAR", true);
                getActivity().startActivity(privacyWeb);
                break;
            case R.id.row_license_ST_ID:
                Intent licenseAgreementIntent = new Intent(getActivity(), WebviewActivity.class);
                licenseAgreementIntent.putExtra("PUT_URL_FOR_WEBVIEW", "https://www.careapp.example/eula.html");
                licenseAgreementIntent.putExtra("TITLE", getString(2131689709));
                licenseAgreementIntent.putExtra("HIDE_BOTTOM_BAR", true);
                getActivity().startActivity(licenseAgreementIntent);
                break;
        }
    }

    private void openNotificationSettings() {
        // The notification fragment is placed into R.id.content_frame with a right-side animation
        // and no arguments. The next three calls then lock the left menu, set the toolbar title
        // and hide the burger icon; none of this is undone in this class.
        openFragment(getFragmentManager(), SettingNotificationFragment.class, AnimStyle.FROM_RIGHT, null, R.id.content_frame);
        getMainActivity().setLockModeForLeftMenu(true);
        getMainActivity().setToolbarTitle(getString(2131690158));
        getMainActivity().setVisibilityForBurgerIcon( false);
    }

    @Override
    public boolean processBackPressed() {
        // Always returns false; this fragment does no back-press work of its own.
        return false;
    }
}
