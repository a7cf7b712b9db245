/*
 * Runs a form that sends a request to be a caregiver, built from an email, a chosen relationship
 * and an optional custom name. The send button is enabled only while the email and relationship
 * fields both hold non-blank text. A tap on the button validates the email. It then makes sure
 * GlobalSingleton.countryData is set, detecting it by IP address if needed, and hands a filled
 * sender to the presenter. The presenter reports back through the callback object attached in
 * onCreate: a successful result is posted on the EventBus and the screen returns to the dashboard.
 */
package com.lordalia.doc.ui.fragment.dashboard

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatButton
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ListPopupWindow

import com.lordalia.doc.R
import com.lordalia.doc.common.Constant
import com.lordalia.doc.common.GlobalSingleton
import com.lordalia.doc.mvp.presenter.implement.RequestToBeACaregiverApiPresenter
import com.lordalia.doc.mvp.view.implement.RequestToBeACaregiverApiView
import com.lordalia.doc.network.request.DetectCountryUsingIPAddressRequest
import com.lordalia.doc.network.response.DetectCountryUsingIPAddressResponse
import com.lordalia.doc.network.response.RequestToBeACaregiverResponse
import com.lordalia.doc.network.sender.DetectCountryByIPSender
import com.lordalia.doc.network.sender.RequestToBeACaregiverSender
import com.lordalia.doc.network.vo.DeviceInfoSignIn
import com.lordalia.doc.sort.SortUtils
import com.lordalia.doc.ui.base.BaseFragment
import com.lordalia.doc.ui.intf.OnSingleClickListener
import com.lordalia.doc.ui.widget.TypeFaceTextView
import com.lordalia.doc.utils.KeyboardUtils
import com.lordalia.doc.utils.StringUtils
import com.lordalia.doc.utils.ToastUtils
import com.lordalia.doc.utils.Utils

import de.greenrobot.event.EventBus

import java.util.Arrays

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each of these properties calls findViewById on requireView at every access and caches nothing,
 * so they work only while the fragment's view exists.
 */
private val InviteFragment.view_form_SL_ID get() = requireView().findViewById<View>(R.id.view_form_SL_ID)
private val InviteFragment.txt_email_SL_ID get() = requireView().findViewById<EditText>(R.id.txt_email_SL_ID)
private val InviteFragment.txt_relation_SL_ID get() = requireView().findViewById<EditText>(R.id.txt_relation_SL_ID)
private val InviteFragment.txt_custom_name_SL_ID get() = requireView().findViewById<EditText>(R.id.txt_custom_name_SL_ID)
private val InviteFragment.btn_action_SL_ID get() = requireView().findViewById<AppCompatButton>(R.id.btn_action_SL_ID)

class InviteFragment : BaseFragment(), TextWatcher, View.OnClickListener {
    private val requestToBeACaregiverApi = RequestToBeACaregiverApiPresenter()

    // Callback that the presenter drives; loading calls map onto this fragment's progress dialog.
    private val requestToBeACaregiverApiView = object : RequestToBeACaregiverApiView {
        override fun showLoading(msg: String?) {
            onShowProgressDialog()
        }

        override fun hideLoading() {
            onHideProgressDialog()
        }

        // A success needs both the success flag and non-null data. The data object is posted to
        // the default EventBus so subscribers elsewhere receive it, and processBackPressed then
        // leaves the screen. Any other result shows response.msg.
        override fun bindToView(response: RequestToBeACaregiverResponse) {
            if (response.isSuccessful && response.data != null) {
                EventBus.getDefault().post(response.data)
                processBackPressed()
            } else {
                onShowMessage(response.msg)
            }
        }

        override fun oop(e: Throwable?) {
            onShowMessage(e!!.message)
        }
    }

    override fun getContentView(): Int {
        return 2131427431
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attaching here lets results from any later request() call reach the callback object
        // above.
        requestToBeACaregiverApi.attachView(requestToBeACaregiverApiView)
    }

    override fun initView() {
        // Starts the country lookup early. onCheckCountryData still covers the case where the data
        // is still null when the user sends.
        if (null == GlobalSingleton.countryData) {
            GlobalSingleton.getCountryInfoByIPAddress()
        }
        initSelectRelationShipPopup()
        // Clicks on the form go to onClick, which hides the keyboard; no branch there matches this
        // id.
        view_form_SL_ID.setOnClickListener(this)
        txt_relation_SL_ID.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                onClickView(v)
            }

        })
        btn_action_SL_ID.setOnClickListener(this)
        // Only the email and relationship fields are watched, so the custom name never affects
        // whether the button is enabled.
        txt_email_SL_ID.addTextChangedListener(this)
        txt_relation_SL_ID.addTextChangedListener(this)
        // When the custom name field gains focus, an alert is shown if the email is non-empty and
        // fails validation. An empty email shows nothing.
        txt_custom_name_SL_ID.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (!TextUtils.isEmpty(txt_email_SL_ID.text.toString())) {
                    if (!StringUtils.validateEmail(txt_email_SL_ID.text.toString())) {
                        Utils.showAlertDialog(
                            context,
                            activity!!.getString(2131690053),
                            getString(2131689706) + " " + txt_email_SL_ID.text.toString()
                        )
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {
        KeyboardUtils.hideKeyBoard(activity)
        when (v.id) {
            R.id.btn_action_SL_ID -> {
                val contact = txt_email_SL_ID.text.toString()
                // Validation uses the trimmed text, and callApiInvite trims again when it builds
                // the sender.
                if (validateInput(contact.trim())) {
                    onCheckCountryData()
                }
            }
        }
    }

    fun onClickView(v: View) {
        KeyboardUtils.hideKeyBoard(activity)
        when (v.id) {
            R.id.txt_relation_SL_ID -> {
                // The popup opens only when the email is empty or valid; for example, "abc" shows
                // the alert instead.
                if (!TextUtils.isEmpty(txt_email_SL_ID.text.toString()) &&
                    !StringUtils.validateEmail(txt_email_SL_ID.text.toString())) {
                    Utils.showAlertDialog(
                        context,
                        activity!!.getString(2131690053),
                        getString(2131689706) + " " + txt_email_SL_ID.text.toString())
                } else {
                    relationshipPopup.show()
                }
            }
        }
    }

    // The invite needs the country codes, so detect the country first when it is not known yet
    fun onCheckCountryData() {
        if (null != GlobalSingleton.countryData) {
            callApiInvite()
        } else {
            val detectCountryByIPSender = DetectCountryByIPSender()
            val request = DetectCountryUsingIPAddressRequest(detectCountryByIPSender)
            request.execute(object : Callback<DetectCountryUsingIPAddressResponse> {
                override fun onResponse(call: Call<DetectCountryUsingIPAddressResponse>,
                                        response: Response<DetectCountryUsingIPAddressResponse>?) {
                    // Only a successful response with a body stores the country globally, so later
                    // invites skip this lookup, and then sends the invite.
                    if (response != null && response.body() != null &&
                            response.isSuccessful) {
                        GlobalSingleton.countryData = response.body()!!.data
                        callApiInvite()
                    }
                }

                override fun onFailure(call: Call<DetectCountryUsingIPAddressResponse>, t: Throwable) {
                    onShowMessage(t.message)
                }
            })
        }
    }

    fun callApiInvite() {
        val sender = RequestToBeACaregiverSender()
        sender.contact = txt_email_SL_ID.text.toString().trim()
        sender.relationship = txt_relation_SL_ID.text.toString().trim()
        sender.customRelationship = txt_custom_name_SL_ID.text.toString().trim()
        // The non-null assertion holds because both paths into this method check or set
        // countryData first.
        sender.isoCode = GlobalSingleton.countryData!!.dialingCode
        sender.countryCode = GlobalSingleton.countryData!!.country
        // Device info is serialized to a JSON string with Gson before it is sent.
        sender.deviceInfo = Constant.Gson().toJson(DeviceInfoSignIn())
        requestToBeACaregiverApi.request(sender)
    }

    // The popup's item listener reads this list by position, so it must be the same list given to
    // Utils.initPopup.
    lateinit var relationshipList: (MutableList<String>)
    lateinit var relationshipPopup: ListPopupWindow

    fun initSelectRelationShipPopup() {
        relationshipList = ArrayList()
        if (!Utils.isEmptyList(GlobalSingleton.relationships)) {
            // The global relationships are sorted by SortUtils before their names are copied, so
            // the popup shows them in that order.
            SortUtils.sortRelationshipInAsc(GlobalSingleton.relationships)
            GlobalSingleton.relationships.forEach { relationship ->
                relationshipList.add(relationship.relationship)
            }
        } else {
            // Arrays.asList gives a fixed-size list. That is enough here because the list is only
            // read by index.
            relationshipList = Arrays.asList(*resources.getStringArray(R.array.relationships))
        }
        val popupView = LayoutInflater.from(context).inflate(2131427489, null)
        (popupView.findViewById<View>(R.id.title_popup_relationship) as TypeFaceTextView).text = getString(2131690331)
        relationshipPopup = Utils.initPopup(activity, 2131427529, R.id.text, relationshipList,
                txt_relation_SL_ID, popupView)
        // Writing the chosen item into the relationship field fires onTextChanged, which can
        // enable the send button.
        relationshipPopup.setOnItemClickListener { parent, v, position, id ->
            relationshipPopup.dismiss()
            txt_relation_SL_ID.setText(relationshipList[position])
        }
    }

    override fun afterTextChanged(editable: Editable?) {
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        val contact = txt_email_SL_ID.text.toString()
        val relationship = txt_relation_SL_ID.text.toString()
        setEnableForActionButton(!contact.trim().isEmpty() && !relationship.trim().isEmpty())
    }

    private fun setEnableForActionButton(enable: Boolean) {
        btn_action_SL_ID.isEnabled = enable
        // The tint is switched between two colour state lists so the enabled state can be seen.
        btn_action_SL_ID.backgroundTintList = if (enable)
            ContextCompat.getColorStateList(context!!, 2131099718)
        else
            ContextCompat.getColorStateList(context!!, 2131099717)
    }

    // Emptiness is checked before format, so an empty value gets the alert dialog and never the
    // toast. Both failures return false and stop the send.
    private fun validateInput(value: String): Boolean {
        return when {
            Utils.isEmptyString(value) -> {
                Utils.showAlertDialog(activity, "", getString(2131690199))
                false
            }
            !StringUtils.validateEmail(value) -> {
                ToastUtils.showToast(context, getString(2131689706) + " " + value )
                false
            }
            else -> true
        }
    }

    // Clearing the two watched fields on reopen fires the watcher, which disables the button
    // again. The custom name field is left as it was.
    override fun reloadDataWhenReopen(argument: Bundle?) {
        super.reloadDataWhenReopen(argument)
        txt_email_SL_ID.setText("")
        txt_relation_SL_ID.setText("")
    }

    // Opens the dashboard, removes this fragment and clears the relationship field. Returning true
    // reports the back press as handled.
    override fun processBackPressed(): Boolean {
        mainActivity!!.openDashboardScreen(BaseFragment.AnimStyle.FROM_LEFT, false, false, false, null)
        removeFragment(fragmentManager, javaClass)
        KeyboardUtils.hideKeyBoard(activity)
        txt_relation_SL_ID.setText("")
        return true
    }
}
