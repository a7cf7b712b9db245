/*
 * Hosts every signed-in screen as a fragment in one content frame, and each open method goes
 * through openScreen, which resets the toolbar menu, navigation icon, drawer lock and tab
 * visibility before swapping the fragment. On start and on new intents it picks a screen from a
 * push payload or the stored first-screen preference, then passes any link data on to
 * LoginActivity. Toolbar menu taps and left-menu rows either open screens directly or post
 * EventBus events for the shown fragment. isRootScreen and the burger/arrow state decide what back
 * does, and a connectivity receiver hands stored health samples to SHealthHelper when the network
 * returns.
 */
package com.lordalia.doc.ui.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.delegate.eventbus.EditDashboardEvent;
import com.lordalia.doc.delegate.eventbus.OnDoneEditDashboardEvent;
import com.lordalia.doc.delegate.eventbus.OpenActivityCenterEvent;
import com.lordalia.doc.delegate.eventbus.OpenAddCaregiverDialogEvent;
import com.lordalia.doc.delegate.eventbus.OpenEditProfileScreenEvent;
import com.lordalia.doc.hds.SHealthHelper;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.receiver.NetworkStateReceiver;
import com.lordalia.doc.ui.base.BaseActivity;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.base.BaseFragment.AnimStyle;
import com.lordalia.doc.ui.fragment.activitycenter.ActivityCenterFragment;
import com.lordalia.doc.ui.fragment.dashboard.DashboardSlideFragment;
import com.lordalia.doc.ui.fragment.dashboard.DeviceInfoDetailsFragment;
import com.lordalia.doc.ui.fragment.dashboard.HDSViewAllDataDaysFragment;
import com.lordalia.doc.ui.fragment.dashboard.HDSViewAllDataHoursFragment;
import com.lordalia.doc.ui.fragment.dashboard.HealthDataDetailFragment;
import com.lordalia.doc.ui.fragment.dashboard.InviteFragment;
import com.lordalia.doc.ui.fragment.hds.HDSAddCaregiverFragment;
import com.lordalia.doc.ui.fragment.hds.HDSAddProviderFragment;
import com.lordalia.doc.ui.fragment.hds.HDSSharedListFragment;
import com.lordalia.doc.ui.fragment.passport.InputPasswordOrSecQuestionFragment;
import com.lordalia.doc.ui.fragment.passport.ProfileFragment;
import com.lordalia.doc.ui.fragment.settings.SettingsFragment;
import com.lordalia.doc.ui.widget.BadgedTabLayout;
import com.lordalia.doc.utils.UniversalImageLoader;
import com.lordalia.doc.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The signed-in hub: a toolbar, the left menu, the activity center with its dashboard and sharing
 * tabs, and the content frame every main screen opens in. Links and notifications handed on by the
 * other activities are routed from here.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, Toolbar.OnMenuItemClickListener,
        NetworkStateReceiver.NetworkStateReceiverListener {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.drawerLayout) DrawerLayout drawerLayout;
    @BindView(R.id.left_menu) View leftMenu;
    @BindView(R.id.ivAvatar) ImageView ivAvatar;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.row_profile_LM_ID) View tvProfile;
    @BindView(R.id.row_changePw_LM_ID) View tvChangePassword;
    @BindView(R.id.row_changeSQ_LM_ID) View tvChangeSecurityQuestion;
    @BindView(R.id.lbl_name_LM_ID) TextView tvName;
    @BindView(R.id.lbl_username_LM_ID) TextView tvAccount;
    @BindView(R.id.tabLayout) BadgedTabLayout tabLayout;
    @BindView(R.id.view_appbar) AppBarLayout viewAppbar;
    @BindView(R.id.viewPager) ViewPager viewPager;

    /**
     * The dashboard cards are being reordered; the toolbar shows "done" instead of edit/share.
     */
    public boolean isEditDashboard;
    /**
     * The dashboard was opened as the first screen, so back leaves the app from it.
     */
    public boolean isRootScreen;

    /**
     * Kept so the Reduce methods can count down from the last value; the setters clamp them at
     * zero.
     */
    private int badgeDashboard;
    private int badgeShare;
    /**
     * Burger at progress 0, back arrow at progress 1.
     */
    private DrawerArrowDrawable navigationIcon;
    /**
     * Registered in initView and unregistered in onDestroy, so it lives exactly as long as this
     * activity.
     */
    private NetworkStateReceiver networkStateReceiver;

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // One drawable serves as both burger and back arrow; its progress decides what a tap on it
        // does.
        navigationIcon = new DrawerArrowDrawable(this);
        toolbar.setNavigationIcon(navigationIcon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setVisibilityForBurgerIcon only ever sets exactly 0 or 1, so the exact float
                // compare cannot miss.
                if (navigationIcon.getProgress() == 0f) {
                    drawerLayout.openDrawer(leftMenu);
                } else {
                    onBackPressed();
                }
            }
        });
        toolbar.setOnMenuItemClickListener(this);

        tvProfile.setOnClickListener(this);
        tvChangePassword.setOnClickListener(this);
        tvChangeSecurityQuestion.setOnClickListener(this);
        findViewById(R.id.row_settings_LM_ID).setOnClickListener(this);
        findViewById(R.id.row_logout_LM_ID).setOnClickListener(this);

        // Tab indexes 0 and 1 are the ones openTab switches on and the badge setters write to, so
        // this order must stay.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.dashboard));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.title_sharing));
        // The first tab starts selected, so a tap on it arrives as a reselect.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                openTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                openTab(tab.getPosition());
            }
        });

        // The receiver calls networkAvailable and networkUnavailable on this activity through the
        // listener added below.
        networkStateReceiver = new NetworkStateReceiver(this);
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        networkStateReceiver.addListener(this);

        // A notification payload wins over the first-screen setting. The link check runs after
        // either, so a link opens LoginActivity on top of whichever screen was chosen.
        Bundle bundle = getIntent().getExtras();
        if (isFromNotification(bundle)) {
            openScreenForNotification(bundle);
        } else {
            openFirstScreen();
        }
        openLink(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls see this intent. Unlike initView, a new intent with no
        // notification type leaves the current screen in place.
        setIntent(intent);
        if (isFromNotification(intent.getExtras())) {
            openScreenForNotification(intent.getExtras());
        }
        openLink(intent);
    }

    private boolean isFromNotification(Bundle bundle) {
        // The payload is recognised by the key alone, so type 0 is told apart from a bundle with
        // no type at all.
        return bundle != null && bundle.containsKey("notification_type");
    }

    /**
     * LoginActivity handles every link kind (activation, invitation, password reset, shared
     * content), so a link is handed on to it.
     */
    private void openLink(Intent intent) {
        // Only intents that carry a data URI are forwarded; plain launches do nothing here.
        if (intent.getData() != null) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.setAction(Intent.ACTION_VIEW);
            loginIntent.setData(intent.getData());
            startActivity(loginIntent);
        }
    }

    /**
     * Push types: 0 is about a patient the user follows, 1 and 3 about a caregiver of the user,
     * 2 is the weekly report; others open the activity center.
     */
    private void openScreenForNotification(Bundle bundle) {
        switch (bundle.getInt("notification_type")) {
            case 0:
                // Passes the followed patient's account and is not the default dashboard, so back
                // from it returns to the activity center rather than leaving the app.
                openDashboardScreen(null, false, false, false, bundle.getString("patient_acc"));
                break;
            case 1:
            case 3:
                Bundle sharingBundle = new Bundle();
                // from_page 1 is the same value the sharing tab sends in openTab.
                sharingBundle.putInt("from_page", 1);
                openMyHealthDataSharingScreen(sharingBundle, null);
                break;
            case 2:
                // Only the weekly_report flag is set, so the dashboard opens on the user's own
                // data in report mode.
                openDashboardScreen(null, false, true, false, null);
                break;
            default:
                openActivityCenter(null);
                break;
        }
    }

    private void openFirstScreen() {
        // Any setting other than the dashboard falls back to the activity center.
        if (GlobalSingleton.INSTANCE.getOpenFirstScreen() == Utils.FIRST_SCREEN_DASHBOARD) {
            openDashboardScreen(null, true, false, false, null);
        } else {
            openActivityCenter(null);
        }
    }

    /**
     * Position 0 is the dashboard tab; every other position opens the sharing list.
     */
    private void openTab(int position) {
        if (position == 0) {
            openDashboardScreen(AnimStyle.FROM_RIGHT, false, false, false, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("from_page", 1);
            openMyHealthDataSharingScreen(bundle, AnimStyle.FROM_RIGHT);
        }
    }

    /**
     * Sets the toolbar, left menu and tabs for the screen, then opens it in the content frame. The
     * toolbar is set first because a reopened screen may change it from reloadDataWhenReopen. A
     * null or empty title keeps the current one.
     */
    private void openScreen(Class<? extends BaseFragment> screen, AnimStyle style, Bundle bundle, String title,
                            boolean isMainScreen) {
        // The drawer is closed first so a screen opened from the left menu is not left hidden
        // behind it.
        drawerLayout.closeDrawer(leftMenu);
        // Reset on every screen change; openDashboardScreen sets it again afterwards, so only a
        // default dashboard is ever root.
        isRootScreen = false;
        if (!Utils.isEmptyString(title)) {
            setToolbarTitle(title);
        }
        // The previous screen's items are removed here. Screens that need their own items inflate
        // them after openScreen returns, as openMyHealthDataSharingScreen and openProfileScreen
        // do.
        toolbar.getMenu().clear();
        // Main screens (activity center, dashboard) get the burger and an unlocked drawer; every
        // other screen gets the back arrow and a drawer locked closed.
        setVisibilityForBurgerIcon(isMainScreen);
        setLockModeForLeftMenu(!isMainScreen);
        // Tabs are shown only above the activity center; any other screen hides them.
        tabLayout.setVisibility(screen == ActivityCenterFragment.class ? View.VISIBLE : View.GONE);
        BaseFragment.openFragment(getSupportFragmentManager(), screen, style, bundle, R.id.content_frame);
    }

    public void openActivityCenter(AnimStyle style) {
        openScreen(ActivityCenterFragment.class, style, null, getString(R.string.title_activity_center), true);
        // An activity center already open reloads its cards on this event.
        EventBus.getDefault().post(new OpenActivityCenterEvent());
    }

    public void openDashboardScreen(AnimStyle style, boolean isDashboardDefault, boolean isWeeklyReport,
                                    boolean isReload, String patientAcc) {
        // Every flag is written each time, so a reused dashboard never keeps values from an
        // earlier open.
        Bundle bundle = new Bundle();
        bundle.putBoolean("dashboard_default", isDashboardDefault);
        bundle.putBoolean("weekly_report", isWeeklyReport);
        bundle.putBoolean("reload", isReload);
        bundle.putString("patient_acc", patientAcc);
        openScreen(DashboardSlideFragment.class, style, bundle, getString(R.string.dashboard), true);
        // Must come after openScreen, which clears isRootScreen; with true, back from this
        // dashboard leaves the app.
        isRootScreen = isDashboardDefault;
    }

    public void openMyHealthDataSharingScreen(Bundle bundle, AnimStyle style) {
        openScreen(HDSSharedListFragment.class, style, bundle, getString(R.string.title_sharing), false);
        // Inflated after openScreen has cleared the menu, so the add item is not wiped out.
        toolbar.inflateMenu(R.menu.menu_add_hds);
    }

    public void openAddProviderScreen() {
        openScreen(HDSAddProviderFragment.class, AnimStyle.FROM_RIGHT, null, getString(R.string.title_add_provider), false);
    }

    public void openAddCaregiverScreen() {
        openScreen(HDSAddCaregiverFragment.class, AnimStyle.FROM_RIGHT, null, getString(R.string.title_add_caregiver),
                false);
    }

    /**
     * The detail screen sets its own title.
     */
    public void openHeathDataDetailFragment(AnimStyle style, Bundle bundle) {
        openScreen(HealthDataDetailFragment.class, style, bundle, null, false);
    }

    public void openViewAllDataDays(AnimStyle style, Bundle bundle, String title) {
        openScreen(HDSViewAllDataDaysFragment.class, style, bundle, title, false);
    }

    public void openViewAllDataHours(AnimStyle style, Bundle bundle, String title) {
        openScreen(HDSViewAllDataHoursFragment.class, style, bundle, title, false);
    }

    public void openDeviceInfoFragment(AnimStyle style, Bundle bundle) {
        openScreen(DeviceInfoDetailsFragment.class, style, bundle, null, false);
    }

    public void openInviteFragment(AnimStyle style, Bundle bundle) {
        openScreen(InviteFragment.class, style, bundle, getString(R.string.title_invite), false);
    }

    private void openProfileScreen() {
        openScreen(ProfileFragment.class, AnimStyle.FROM_RIGHT, null, getString(R.string.title_profile), false);
        // Clears the menu again and inflates the edit-profile item, which onMenuItemClick turns
        // into an OpenEditProfileScreenEvent.
        setVisibilityForMenuEditProfile(true);
    }

    /**
     * action_type 1 verifies the security answers before a new password, 2 verifies the password
     * before new security questions.
     */
    private void openInputPasswordOrSecQuestionScreen(int actionType) {
        // The fragment reads action_type from its arguments to choose which check to run first.
        Bundle bundle = new Bundle();
        bundle.putInt("action_type", actionType);
        openScreen(InputPasswordOrSecQuestionFragment.class, AnimStyle.FROM_RIGHT, bundle, null, false);
    }

    private void openSettingsScreen() {
        openScreen(SettingsFragment.class, AnimStyle.FROM_RIGHT, null, getString(R.string.title_settings), false);
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    public void setVisibilityForBurgerIcon(boolean isVisible) {
        // 0 shows the burger, 1 the back arrow; the navigation click handler in initView tests for
        // these two values.
        navigationIcon.setProgress(isVisible ? 0f : 1f);
    }

    public void setLockModeForLeftMenu(boolean isLock) {
        // Locked closed also stops the drawer from being swiped open on detail screens.
        drawerLayout.setDrawerLockMode(isLock ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void setVisibilityForMenuEditProfile(boolean isVisible) {
        // Always clears first, so passing false just empties the menu.
        toolbar.getMenu().clear();
        if (isVisible) {
            toolbar.inflateMenu(R.menu.menu_edit_profile);
        }
    }

    /**
     * Edit and share items of the dashboard; leaves the reorder mode.
     */
    public void initDashboardMenu() {
        // Cleared together with the menu swap so the flag always matches the items shown.
        isEditDashboard = false;
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_dashboard);
    }

    public void setBadgeDashboard(int count) {
        // Negative counts clamp to 0, and a null text hides the badge. Example: a badge of 0
        // reduced gives -1, clamped to 0, so no badge shows.
        badgeDashboard = Math.max(count, 0);
        tabLayout.setBadgeText(0, badgeDashboard > 0 ? String.valueOf(badgeDashboard) : null);
    }

    public void setBadgeDashboardReduce() {
        // Decrements the stored count; a count already at 0 stays hidden.
        setBadgeDashboard(badgeDashboard - 1);
    }

    public void setBadgeMenuShare(int count) {
        // Same clamping as the dashboard badge, but on tab 1.
        badgeShare = Math.max(count, 0);
        tabLayout.setBadgeText(1, badgeShare > 0 ? String.valueOf(badgeShare) : null);
    }

    public void setBadgeMenuShareWithReduce() {
        setBadgeMenuShare(badgeShare - 1);
    }

    @Override
    public void onShowProgressDialog() {
        // Uses the inline bar, not a dialog, despite the callback name.
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Some screens hide it from a timer thread, so the view is changed on the main thread.
     */
    @Override
    public void onHideProgressDialog() {
        // Posting to the main thread makes this callable from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Dashboard items act here; profile and sharing items are posted as events for the
        // fragment on screen to handle.
        switch (item.getItemId()) {
            case R.id.btn_edit_DB_ID:
                // Set before the event is posted so handlers that read isEditDashboard see reorder
                // mode.
                isEditDashboard = true;
                toolbar.getMenu().clear();
                toolbar.inflateMenu(R.menu.menu_done_dashboard);
                EventBus.getDefault().post(new EditDashboardEvent());
                return true;
            case R.id.btn_done_DB_ID:
                // Restores edit/share and clears isEditDashboard before listeners are told the
                // edit ended.
                initDashboardMenu();
                EventBus.getDefault().post(new OnDoneEditDashboardEvent());
                return true;
            case R.id.btn_share_DB_ID:
                // from_page tells the sharing screen where back goes: 3 the default dashboard,
                // 2 the dashboard opened from the activity center.
                Bundle bundle = new Bundle();
                bundle.putInt("from_page", isRootScreen ? 3 : 2);
                openMyHealthDataSharingScreen(bundle, AnimStyle.FROM_RIGHT);
                return true;
            case R.id.btn_edit_PF_ID:
                // Only an event is posted; the profile fragment decides how to switch to edit
                // mode.
                EventBus.getDefault().post(new OpenEditProfileScreenEvent());
                return true;
            case R.id.btn_add_HDS_ID:
                // The sharing list opens its add-caregiver dialog in response to this event.
                EventBus.getDefault().post(new OpenAddCaregiverDialogEvent());
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onClick(View view) {
        // Left-menu rows; each opens a non-main screen, so the drawer is closed and locked by
        // openScreen.
        switch (view.getId()) {
            case R.id.row_profile_LM_ID:
                openProfileScreen();
                break;
            case R.id.row_changePw_LM_ID:
                // Change password is action type 1, change security question is type 2.
                openInputPasswordOrSecQuestionScreen(1);
                break;
            case R.id.row_changeSQ_LM_ID:
                openInputPasswordOrSecQuestionScreen(2);
                break;
            case R.id.row_settings_LM_ID:
                openSettingsScreen();
                break;
            case R.id.row_logout_LM_ID:
                logout();
                break;
        }
    }

    public void updateLeftMenu() {
        // With no current user the name, account and avatar keep whatever they last showed.
        UserModel user = GlobalSingleton.INSTANCE.getUserCurrent();
        if (user == null) {
            return;
        }
        tvName.setText(user.getFullName());
        tvAccount.setText(user.getAccount());
        // The default avatar covers an empty or failing image URL.
        UniversalImageLoader.displayImage(user.getAvatar(), ivAvatar, R.drawable.avatar_default);
    }

    /**
     * Health samples saved while offline are sent once the network is back.
     */
    @Override
    public void networkAvailable() {
        // The query gives null, not an empty list, when nothing waits.
        java.util.ArrayList<com.lordalia.doc.realm.model.HDSSampleModel> samples = RealmHelper.getAllHDSSharedSampleData();
        if (samples != null) {
            SHealthHelper.syncOldDataTpServer(samples);
        }
    }

    @Override
    public void networkUnavailable() {
    }

    @Override
    public void onBackPressed() {
        // Back order: close the drawer, then let visible fragments consume it, then leave the app
        // from root or the activity center, otherwise return to the activity center.
        if (drawerLayout.isDrawerOpen(leftMenu)) {
            drawerLayout.closeDrawer(leftMenu);
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Walks from the end so the most recently added fragment gets the first chance; entries
        // can be null, hence the check.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isVisible() && fragment instanceof BaseFragment
                    && ((BaseFragment) fragment).processBackPressed()) {
                return;
            }
        }
        Fragment activityCenter = getSupportFragmentManager().findFragmentByTag(ActivityCenterFragment.class.getName());
        // Leaving happens only from a default dashboard or from a visible activity center; every
        // other screen falls back to the activity center.
        if (isRootScreen || (activityCenter != null && activityCenter.isVisible())) {
            super.onBackPressed();
        } else {
            // FROM_LEFT so the return animates opposite to the FROM_RIGHT used when opening detail
            // screens.
            openActivityCenter(AnimStyle.FROM_LEFT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set true on each resume and false only in onDestroy, so the flag stays true while the
        // activity is paused or stopped.
        GlobalSingleton.INSTANCE.setMainActivityAdded(true);
        updateLeftMenu();
    }

    @Override
    protected void onDestroy() {
        GlobalSingleton.INSTANCE.setMainActivityAdded(false);
        // Pairs with registerReceiver in initView; it must run before super.onDestroy tears the
        // activity down.
        unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }
}
