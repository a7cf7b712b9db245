package com.lordalia.doc.ui.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.mvp.presenter.implement.LogoutApiPresenter;
import com.lordalia.doc.network.sender.LogoutSender;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.UserModel;
import com.lordalia.doc.ui.activities.LoginActivity;
import com.lordalia.doc.ui.widget.BaseProgressDialog;
import com.lordalia.doc.utils.Utils;

/**
 * Base of the app's activities: sets getContentView(), binds its views, then runs initView(); also
 * gives the loading dialog, messages and logout.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private BaseProgressDialog progressDialog;
    private LogoutApiPresenter logoutApi = new LogoutApiPresenter();

    protected abstract int getContentView();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and initView comes last because it may
        // read the bound fields.
        setContentView(getContentView());
        ButterKnife.bind(this);
        initView();
    }

    public void onShowMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void onShowProgressDialog() {
        // Made on first use, then the same dialog is shown and hidden each time.
        if (progressDialog == null) {
            progressDialog = new BaseProgressDialog(this);
        }
        progressDialog.show();
    }

    public void onHideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The server rejected the session token: the user must sign in again.
     */
    public void onShowExpiredTokenDialog() {
        Utils.showAlertDialog(this, "", getString(R.string.message_need_to_login2), R.string.ok, 0, false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                });
    }

    /**
     * Ends the current user's session and opens sign-in with the last account filled in; the
     * stored user is dropped here, so a password account's address goes along in the intent.
     */
    protected void logout() {
        // Expects a stored user: with none, the calls below throw NullPointerException.
        UserModel user = GlobalSingleton.INSTANCE.getUser();
        // Read before sendRequestLogout, which sets the current user to null.
        String account = user.isNormalAccount() ? user.getAccount() : null;
        sendRequestLogout(user);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("last_account", true);
        intent.putExtra("account", account);
        // NEW_TASK with CLEAR_TASK drops every activity of the task, so Back from sign-in cannot
        // return to a signed-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Tells the server the session ends, then drops the user's local data; without a stored user
     * the splash screen treats the user as logged out.
     */
    public void sendRequestLogout(UserModel user) {
        logoutApi.request(new LogoutSender());
        GlobalSingleton.INSTANCE.removeAllAlarmsAndNotifications();
        // Data keyed by this account goes first, then the local user rows, then the in-memory
        // user.
        RealmHelper.removeAllDataByUser(user.getAccount());
        RealmHelper.removeAllUserLocal();
        GlobalSingleton.INSTANCE.setUserCurrent(null);
    }
}
