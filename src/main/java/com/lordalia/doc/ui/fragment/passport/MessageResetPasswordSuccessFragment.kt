/*
 * After a password reset, this screen shows a success message, and its continue button signs in
 * with the account and new password passed in the fragment arguments. onCreate links the presenter
 * to the callback object and reads the arguments. initView wires the toolbar and the button.
 * signin() sends the request, and bindToView receives the result. On success, it stores the user
 * and health settings in Realm and in GlobalSingleton, then opens the main screen. The presenter
 * is unlinked again in onDestroyView.
 */
package com.lordalia.doc.ui.fragment.passport

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.Toolbar
import android.view.View
import com.lordalia.doc.R
import com.lordalia.doc.common.GlobalSingleton
import com.lordalia.doc.hds.SHealthUtils
import com.lordalia.doc.mvp.presenter.implement.SignInApiPresenter
import com.lordalia.doc.mvp.view.implement.SignInApiView
import com.lordalia.doc.network.response.SignInResponse
import com.lordalia.doc.network.sender.SignInSender
import com.lordalia.doc.realm.RealmHelper
import com.lordalia.doc.realm.model.UserModel
import com.lordalia.doc.ui.activities.LoginActivity
import com.lordalia.doc.ui.base.BaseFragment
import com.lordalia.doc.ui.intf.OnSingleClickListener
import com.lordalia.doc.utils.OSUtils
import com.lordalia.doc.utils.Utils
import com.google.gson.Gson

class MessageResetPasswordSuccessFragment : BaseFragment() {

    /**
     * Filled only by getData from the "pwd" argument. The same value is sent to sign in, kept as
     * the user's temporary password and stored in GlobalSingleton.
     */
    var newPass: String = ""
        private set

    private var accountUser: String = ""

    override fun getContentView(): Int = 2131427448

    private val signinApi = SignInApiPresenter()

    /**
     * The presenter calls these callbacks. showLoading and hideLoading wrap the request with the
     * fragment's progress dialog.
     */
    private val signinApiView = object : SignInApiView {
        override fun showLoading(message: String) {
            onShowProgressDialog()
        }

        override fun hideLoading() {
            onHideProgressDialog()
        }

        // On success, the user and all related settings are stored before navigation. On failure,
        // the server's msg is shown in an alert with an empty title.
        override fun bindToView(response: SignInResponse) {
            if (response.isSuccessful()) {
                val user = UserModel(response.user)
                user.setPwdTemp(newPass)
                user.setRememberPwd(true)
                user.setUseFingerprint(true)
                // The settings list is kept both as a JSON string and as the list itself on the
                // same model.
                user.hdsSettingsJson = Gson().toJson(response.hdsSettingsList)
                user.hdsSettings = response.hdsSettingsList
                // Last HDS sync date
                user.hdsLastUpdated = SHealthUtils.getHDSLastSyncDate(response.hdsSettingsList)

                // Init HDS Settings Model
                RealmHelper.handlerHDSSettingList(user.getId(), response.hdsSettingsList)
                RealmHelper.handlerHDSSampleTypeList(response.hdsSampleTypeList)
                GlobalSingleton.setRelationships(response.relationships)
                // The first screen to open is picked from the two counts in the response and the
                // settings list.
                GlobalSingleton.setOpenFirstScreen(
                    Utils.getFirstScreen(
                        response.noOfAF,
                        response.noOfSharedCP,
                        response.hdsSettingsList
                    )
                )

                // The user is saved and made current before openMainActivity, so the main screen
                // can read it.
                RealmHelper.saveUser(user)
                GlobalSingleton.setUserCurrent(user)
                GlobalSingleton.setPwdTemp(newPass)
                GlobalSingleton.setLatestUserId(user.getId())
                loginActivity!!.openMainActivity()
            } else {
                Utils.showAlertDialog(activity, "", response.msg)
            }
        }

        override fun oop(error: Throwable) {
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view must be attached before any request so that the results reach signinApiView.
        signinApi.attachView(signinApiView)
        // The arguments are read once here and again in reloadDataWhenReopen when the fragment is
        // shown again.
        getData(arguments)
    }

    override fun initView() {

        (activity as AppCompatActivity).setSupportActionBar(view!!.findViewById<Toolbar>(R.id.toolbar))

        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar!!.title = getString(2131689498)
        actionBar.setDisplayHomeAsUpEnabled(true)

        // The single-click listener turns taps that come close together into one back navigation.
        view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                processBackPressed()
            }
        })

        view!!.findViewById<AppCompatButton>(R.id.btn_continue_success_FG_ID).setOnClickListener { signin() }

    }

    private fun getData(bundle: Bundle?) {
        if (bundle != null) {
            accountUser = bundle.getString("account")
            newPass = bundle.getString("pwd")
        }
    }

    private fun signin() {
        // With no network, a snackbar is shown and no request is sent.
        if (!OSUtils.isNetworkAvailable()) {
            showSnackBarNetworkErrorWithoutAction()
            return
        }

        val sender = SignInSender()
        sender.account = accountUser
        sender.pwd = newPass
        signinApi.request(sender)
    }

    override fun reloadDataWhenReopen(bundle: Bundle?) {
        super.reloadDataWhenReopen(bundle)
        getData(bundle)
    }

    /**
     * Back navigation slides SignInFragment in from the left and removes this fragment. Returning
     * true marks the back press as handled.
     */
    override fun processBackPressed(): Boolean {
        openFragment(
            fragmentManager, SignInFragment::class.java,
            AnimStyle.FROM_LEFT, null, R.id.content_frame
        )
        removeFragment(fragmentManager, this.javaClass)
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        signinApi.detachView()
    }
}
