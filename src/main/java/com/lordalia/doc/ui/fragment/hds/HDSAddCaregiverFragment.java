/*
 * Screen for sharing health data with a caregiver: the user enters an email contact, picks a
 * relationship from a popup and may type a custom one. Text changes in the contact and
 * relationship fields enable the add button only while both hold non-blank text. A tap validates
 * the email, fills a ShareHDSDataWithCaregiverSender and hands it to the presenter. The presenter
 * answers through the anonymous view field, which shows progress, success or failure, clears the
 * form and posts AddNewProviderOrCaregiverEvent on success. The popup lists the shared
 * GlobalSingleton relationships, or a fixed string array when those are empty.
 */
package com.lordalia.doc.ui.fragment.hds;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.Constant;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.delegate.eventbus.AddNewProviderOrCaregiverEvent;
import com.lordalia.doc.mvp.presenter.implement.ShareHDSDataWithCaregiverApiPresenter;
import com.lordalia.doc.mvp.view.implement.ShareHDSDataWithCaregiverApiView;
import com.lordalia.doc.network.response.ShareHDSDataWithCaregiverResponse;
import com.lordalia.doc.network.sender.ShareHDSDataWithCaregiverSender;
import com.lordalia.doc.network.vo.DeviceInfoSignIn;
import com.lordalia.doc.network.vo.Relationship;
import com.lordalia.doc.sort.SortUtils;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.intf.OnSingleClickListener;
import com.lordalia.doc.ui.widget.TypeFaceTextView;
import com.lordalia.doc.utils.KeyboardUtils;
import com.lordalia.doc.utils.StringUtils;
import com.lordalia.doc.utils.ToastUtils;
import com.lordalia.doc.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HDSAddCaregiverFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    /**
     * Presenter that sends the share request; it is connected to the callbacks below in onCreate.
     */
    private ShareHDSDataWithCaregiverApiPresenter shareWithCaregiverApi = new ShareHDSDataWithCaregiverApiPresenter();
    /**
     * Callbacks the presenter drives, in order: showLoading, then bindToView or oop, with
     * hideLoading to close the progress dialog.
     */
    private ShareHDSDataWithCaregiverApiView shareHDSDataWithCaregiverView = new ShareHDSDataWithCaregiverApiView() {
        @Override
        public void showLoading(String action) {
            onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            onHideProgressDialog();
        }

        @Override
        public void bindToView(ShareHDSDataWithCaregiverResponse response) {
            // On success the three inputs are cleared, and clearing them fires afterTextChanged,
            // which disables btnAdd again. The posted event tells EventBus subscribers that a
            // caregiver was added.
            if (response.isSuccessful()) {
                showAlertDialog("", response.msg, 2131689516, 0, false, null);
                etContact.setText("");
                etRelationship.setText("");
                edtCustomizeRelationship.setText("");
                EventBus.getDefault().post(new AddNewProviderOrCaregiverEvent());
            } else {
                // On failure the form keeps its text so the user can retry, and the server message
                // is shown as is.
                Utils.showAlertDialog(getActivity(), "", response.msg);
            }
        }

        @Override
        public void oop(Throwable e) {
            onShowMessage(e.getMessage());
        }
    };

    @BindView(R.id.btnAdd)
    AppCompatButton btnAdd;
    @BindView(R.id.edtCustomizeRelationship)
    EditText edtCustomizeRelationship;
    @BindView(R.id.etContact)
    EditText etContact;
    @BindView(R.id.etRelationship)
    EditText etRelationship;
    /**
     * Built once in initSelectRelationShipPopup and reused by every tap on etRelationship.
     */
    private ListPopupWindow relationshipPopup;
    /**
     * Names shown in the popup. The item click handler indexes this same list by position.
     */
    private List<String> relationshipList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaching here, before any request can be made, ensures responses reach
        // shareHDSDataWithCaregiverView.
        shareWithCaregiverApi.attachView(shareHDSDataWithCaregiverView);

    }

    @Override
    protected int getContentView() {
        return 2131427429;
    }

    @Override
    protected void initView() {
        // Both fields share this fragment as watcher, so afterTextChanged reruns on every edit to
        // either one.
        etContact.addTextChangedListener(this);
        etRelationship.addTextChangedListener(this);
        etRelationship.setOnClickListener(this);
        // The add button goes through OnSingleClickListener, whose onSingleClick forwards to
        // onClickDouble.
        btnAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onClickDouble(v);
            }
        });
        edtCustomizeRelationship.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the custom-relationship field gains focus, a non-empty contact that fails
                // email validation raises an alert. The focus still moves.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(etContact.getText().toString()) && !StringUtils.validateEmail(etContact.getText().toString())) {
                        Utils.showAlertDialog(getContext(), getActivity().getString(2131690053), getString(2131689706) + " " + etContact.getText().toString());
                    }
                }
            }
        });
        findViewById(R.id.ivMenu).setOnClickListener(this);
        initSelectRelationShipPopup();
        KeyboardUtils.showKeyboardForView(getActivity(), etContact);
    }

    @Override
    public void reloadDataWhenReopen(Bundle bundle) {
        KeyboardUtils.showKeyboardForView(getActivity(), etContact);
    }

    /**
     * Besides navigating back to the sharing screen, this clears contact and relationship, but not
     * the custom relationship field.
     */
    @Override
    public boolean processBackPressed() {
        KeyboardUtils.hideKeyBoard(getActivity());
        getMainActivity().openMyHealthDataSharingScreen(null, AnimStyle.FROM_LEFT);
        etContact.setText("");
        etRelationship.setText("");
        return true;
    }

    @Override
    public void onClick(View view) {
        KeyboardUtils.hideKeyboardClearFocus(getActivity(), etContact);
        int id = view.getId();
        if (id == R.id.etRelationship) {
            // The check runs 200 ms after the keyboard-hide call, on the thread that created this
            // Handler. A contact such as "abc" that fails validation shows an alert instead of the
            // popup. An empty contact opens the popup.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(etContact.getText().toString()) && !StringUtils.validateEmail(etContact.getText().toString())) {
                        Utils.showAlertDialog(getContext(), getActivity().getString(2131690053), getString(2131689706) + " " + etContact.getText().toString());
                    } else {
                        relationshipPopup.show();
                    }
                }
            }, 200);
        }
    }

    private void onClickDouble(View v) {
        KeyboardUtils.hideKeyboardClearFocus(getActivity(), etContact);
        int i = v.getId();
        if (i == R.id.btnAdd) {
            // The trimmed text is validated. Empty text gets a dialog, and text that fails the
            // email check gets a toast.
            String email = etContact.getText().toString().trim();
            if (validateInput(email)) {
                addCaregiver();
            }
        }
    }

    private boolean validateInput(String email) {
        if (Utils.isEmptyString(email)) {
            Utils.showAlertDialog(getActivity(), "", getString(2131690199));
            return false;
        }
        if (!StringUtils.validateEmail(email)) {
            ToastUtils.showToast(getContext(),getString(2131689706) + " " + email);
            return false;
        }
        return true;
    }

    private void addCaregiver() {
        // The contact is read and trimmed again here. Nothing runs in between, so it matches what
        // validateInput checked.
        String email = etContact.getText().toString().trim();
        callAddCaregiverApi(email);
    }

    private void callAddCaregiverApi(String email) {
        ShareHDSDataWithCaregiverSender sender = new ShareHDSDataWithCaregiverSender();
        sender.contact = email;
        // relationship and customRelationship are sent trimmed, and customRelationship may be an
        // empty string.
        sender.relationship = etRelationship.getText().toString().trim();
        sender.customRelationship = edtCustomizeRelationship.getText().toString().trim();
        // Device details are serialized to a JSON string with the shared Gson before being placed
        // in the sender.
        sender.deviceInfo = Constant.Gson().toJson(new DeviceInfoSignIn());
        shareWithCaregiverApi.request(sender);
    }

    /*Start relationship popup*/
    private void initSelectRelationShipPopup() {
        relationshipList = new ArrayList<>();
        // The shared list is passed to SortUtils before it is read, so names are taken in whatever
        // order that call leaves it.
        if (!Utils.isEmptyList(GlobalSingleton.INSTANCE.getRelationships())){
            SortUtils.sortRelationshipInAsc(GlobalSingleton.INSTANCE.getRelationships());
            for (Relationship relationship : GlobalSingleton.INSTANCE.getRelationships()) {
                relationshipList.add(relationship.relationship);
            }
        }else{
            // Arrays.asList gives a fixed-size list, so relationshipList must not be added to or
            // removed from after this branch.
            relationshipList = Arrays.asList(getResources().getStringArray(2130903043));
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(2131427489, null);
        TypeFaceTextView title = (TypeFaceTextView) layout.findViewById(R.id.title_popup_relationship);
        title.setText(getString(2131690332));
        // The popup is built over relationshipList with etRelationship as its anchor, and the
        // inflated layout carries the title set above.
        relationshipPopup = Utils.initPopup(getActivity(), 2131427529, R.id.text, relationshipList, etRelationship, layout);
        relationshipPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                relationshipPopup.dismiss();
                // Choosing an item fills etRelationship, and that text change runs
                // afterTextChanged, which can enable btnAdd.
                etRelationship.setText(relationshipList.get(position));
            }
        });
    }
    /*End relationship popup*/

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        setEnableForActionButton(!etContact.getText().toString().trim().isEmpty() && !etRelationship.getText().toString().trim().isEmpty());
    }

    /**
     * Sets enabled state and swaps between two colour state lists so the tint follows that state.
     */
    private void setEnableForActionButton(boolean enable) {
        btnAdd.setEnabled(enable);
        btnAdd.setBackgroundTintList(enable?ContextCompat.getColorStateList(getContext(),2131099718):ContextCompat.getColorStateList(getContext(),2131099717));

    }
}
