package com.lordalia.doc.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.ui.activities.CareProgramActivity;
import com.lordalia.doc.ui.activities.LoginActivity;
import com.lordalia.doc.ui.activities.MainActivity;
import com.lordalia.doc.utils.OSUtils;
import com.lordalia.doc.utils.Utils;

/**
 * Base of every screen fragment: inflates getContentView(), binds its views, runs initView() once
 * the view exists, and gives the shared dialogs, progress and navigation helpers.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Slide direction of the screen being opened: FROM_RIGHT goes forward, FROM_LEFT goes back.
     */
    public enum AnimStyle {
        FROM_RIGHT, FROM_LEFT
    }

    /**
     * Request code of the Play Services prompt; the sign-in fragments check it in
     * onActivityResult.
     */
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;

    /**
     * getClass() gives the concrete subclass, so each screen logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    private Unbinder unbinder;

    protected abstract int getContentView();

    protected abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(getContentView(), container, false);
        // Kept so onDestroyView can clear the bindings that hold this view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * initView runs here rather than in onCreateView so that getView() is already set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An Unbinder throws when unbound twice, so it is dropped after one use.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Shows the fragment of the given class in the container. Each class is kept once, tagged by
     * its name: an existing one is shown again and gets the bundle through reloadDataWhenReopen, a
     * new one gets it as its arguments. The other fragments of the container are hidden.
     */
    public static void openFragment(FragmentManager fragmentManager, Class<? extends BaseFragment> fragmentClass,
                                    AnimStyle animStyle, Bundle bundle, int containerId) {
        // The tag is the full class name, so a manager holds one instance per class whatever the
        // container; removeFragment finds it by the same tag.
        String tag = fragmentClass.getName();
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A null animStyle commits with no animation.
        if (animStyle == AnimStyle.FROM_RIGHT) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (animStyle == AnimStyle.FROM_LEFT) {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        // Only visible fragments of this container are hidden. The target is skipped so the show
        // below is not undone.
        for (Fragment other : fragmentManager.getFragments()) {
            if (other != null && other != fragment && other.getId() == containerId && !other.isHidden()) {
                transaction.hide(other);
            }
        }
        if (fragment == null) {
            try {
                // Needs a public no-argument constructor; any failure surfaces as
                // IllegalArgumentException with the cause.
                fragment = fragmentClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot create " + tag, e);
            }
            // A null bundle leaves the new fragment with no arguments.
            fragment.setArguments(bundle);
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.show(fragment);
            // Runs at once, while the show is still only queued, so the fragment may not be
            // visible yet.
            fragment.reloadDataWhenReopen(bundle);
        }
        commit(transaction);
    }

    public static void removeFragment(FragmentManager fragmentManager, Class<? extends Fragment> fragmentClass) {
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentClass.getName());
        if (fragment != null) {
            // Does nothing when no fragment carries the class's tag.
            commit(fragmentManager.beginTransaction().remove(fragment));
        }
    }

    /**
     * Removes every fragment of this manager, in every container, in one transaction.
     */
    public static void removeAllChildFragment(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        commit(transaction);
    }

    public static void dismissAllDialogs(FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * A plain commit throws once the activity has saved its state; callers that expect that case
     * switch GlobalSingleton's allow-state-loss flag on.
     */
    private static void commit(FragmentTransaction transaction) {
        // The flag is read at each commit, so it must be set before the transaction is committed.
        if (GlobalSingleton.INSTANCE.isAllowStateLoss()) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    /**
     * Called when openFragment shows this fragment again; bundle is what the opener passed, maybe
     * null.
     */
    public void reloadDataWhenReopen(Bundle bundle) {
    }

    /**
     * Offered the back press by the hosting activity; true means it was handled here.
     */
    public boolean processBackPressed() {
        // By default the press is left to the activity.
        return false;
    }

    public MainActivity getMainActivity() {
        // Throws ClassCastException when hosted by another activity; null while detached.
        return (MainActivity) getActivity();
    }

    public LoginActivity getLoginActivity() {
        return (LoginActivity) getActivity();
    }

    public CareProgramActivity getCareProgramActivity() {
        return (CareProgramActivity) getActivity();
    }

    public View findViewById(int id) {
        // Only valid between onCreateView and onDestroyView; getView() is null outside that span.
        return getView().findViewById(id);
    }

    /**
     * Support 28 has no Fragment.requireView(); the Kotlin screens use it.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView()");
        }
        return view;
    }

    public int getColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    public void onShowMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void onShowMessage(int messageId) {
        Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    public void onShowProgressDialog() {
        // Hosts that are not a BaseActivity show no progress.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onShowProgressDialog();
        }
    }

    public void onHideProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onHideProgressDialog();
        }
    }

    public void showAlertDialog(String title, String message) {
        Utils.showAlertDialog(getActivity(), title, message);
    }

    /**
     * A resource id of 0 stands for no title or no message.
     */
    public void showAlertDialog(int titleId, int messageId) {
        showAlertDialog(getStringOrEmpty(titleId), getStringOrEmpty(messageId));
    }

    public void showAlertDialog(String title, String message, DialogInterface.OnClickListener okListener) {
        showAlertDialog(title, message, R.string.ok, 0, false, okListener);
    }

    /**
     * A negative button id of 0 leaves the dialog with the positive button only.
     */
    public void showAlertDialog(String title, String message, int positiveId, int negativeId, boolean cancelable,
                                DialogInterface.OnClickListener positiveListener) {
        Utils.showAlertDialog(getActivity(), title, message, positiveId, negativeId, cancelable, positiveListener);
    }

    public void showAlertDialog(int titleId, int messageId, int positiveId, int negativeId, boolean cancelable,
                                DialogInterface.OnClickListener positiveListener) {
        showAlertDialog(getStringOrEmpty(titleId), getStringOrEmpty(messageId), positiveId, negativeId, cancelable,
                positiveListener);
    }

    public void showAlertDialog(String title, String message, int positiveId, int negativeId, boolean cancelable,
                                DialogInterface.OnClickListener positiveListener,
                                DialogInterface.OnClickListener negativeListener) {
        Utils.showAlertDialog(getActivity(), title, message, positiveId, negativeId, cancelable, positiveListener,
                negativeListener);
    }

    private String getStringOrEmpty(int resId) {
        // 0 is never a valid resource id, so it maps to an empty string.
        return resId == 0 ? "" : getString(resId);
    }

    public void showConnectionErrorDialog() {
        showAlertDialog("", getString(R.string.cannot_connect_to_server));
    }

    public void showConnectionErrorDialogWithAction(DialogInterface.OnClickListener retryListener) {
        showAlertDialog("", getString(R.string.cannot_connect_to_server), R.string.retry, R.string.cancel, false,
                retryListener);
    }

    public void showConnectionErrorDialogWithAction(DialogInterface.OnClickListener retryListener,
                                                    DialogInterface.OnClickListener cancelListener) {
        showAlertDialog("", getString(R.string.cannot_connect_to_server), R.string.retry, R.string.cancel, false,
                retryListener, cancelListener);
    }

    public void showSnackBarNetworkErrorWithoutAction() {
        // Needs the view to exist; Snackbar.make throws on a null view.
        Snackbar.make(getView(), R.string.no_network_msg, Snackbar.LENGTH_LONG).show();
    }

    public void showSnackBarWithAction(View.OnClickListener retryListener) {
        // LENGTH_INDEFINITE keeps the bar up until the action is tapped or another bar replaces
        // it.
        Snackbar.make(getView(), R.string.no_network_msg, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, retryListener)
                .show();
    }

    public boolean isDeviceOnline() {
        return OSUtils.isNetworkAvailable();
    }

    public boolean isGooglePlayServicesAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS;
    }

    /**
     * Offers the user the fix for a missing or outdated Play Services when there is one.
     */
    public void acquireGooglePlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(getContext());
        // Errors the user cannot resolve show nothing.
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
        }
    }

    public void showGooglePlayServicesAvailabilityErrorDialog(int connectionStatusCode) {
        // Expects a user-resolvable code, as acquireGooglePlayServices passes.
        Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), connectionStatusCode,
                REQUEST_GOOGLE_PLAY_SERVICES);
        dialog.show();
    }
}
