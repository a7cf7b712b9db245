/*
 * Shows one care team provider's photo, name and phone, and a tap on the phone row opens the
 * dialer with that number. EventBus registration lasts from onCreate to onDestroy, so events are
 * received for the whole life of the fragment. onEvent writes straight into the bound view fields,
 * so it relies on them being bound when an event is delivered. Back, from the toolbar arrow or the
 * system, goes through processBackPressed, which swaps this fragment for the care team list.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.delegate.eventbus.OpenProviderProfileEvent;
import com.lordalia.doc.realm.model.ProviderModel;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.utils.UniversalImageLoader;
import com.lordalia.doc.utils.Utils;

import de.greenrobot.event.EventBus;

/**
 * Profile of one provider of the care team. It opens empty with its progress bar showing; the
 * provider arrives by OpenProviderProfileEvent, so it registers on the EventBus when created.
 */
public class ProviderProfileFragment extends BaseFragment {

    /**
     * Null until a ButterKnife bind runs on this fragment's view.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.ivAvatar) ImageView ivAvatar;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.lbl_provider_name_CP_ID) TextView tvName;
    @BindView(R.id.tvPhone) TextView tvPhone;
    @BindView(R.id.phoneLayout) View phoneLayout;

    @Override
    protected int getContentView() {
        return R.layout.fragment_provider_profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(getString(R.string.title_care_team));
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processBackPressed();
            }
        });
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the shown text, so it dials whatever onEvent last set.
                // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvPhone.getText())));
            }
        });
    }

    /**
     * EventBus finds this handler by its onEvent name and parameter type. Every event overwrites
     * all the fields, so the last provider posted is the one shown.
     */
    public void onEvent(OpenProviderProfileEvent event) {
        ProviderModel provider = event.provider;
        UniversalImageLoader.displayImage(provider.getProviderPhotoUrl(), ivAvatar, R.drawable.avatar_default);
        tvName.setText(provider.getName());
        String phone = provider.getPhonePersonalContact();
        tvPhone.setText(phone);
        // A phone that Utils.isEmptyString rejects hides the whole row, so the dial click is
        // reachable only when a number is shown.
        phoneLayout.setVisibility(Utils.isEmptyString(phone) ? View.GONE : View.VISIBLE);
        // This is the only place the progress bar is hidden, so it stays visible until the first
        // event arrives.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Back returns to the care team list with the bottom menu.
     */
    @Override
    public boolean processBackPressed() {
        // The list is opened into frame_child before this fragment is removed, so the container is
        // never left empty. Returning true marks back as handled.
        openFragment(getFragmentManager(), SmartListCareTeamFragment.class, AnimStyle.FROM_LEFT, null, R.id.frame_child);
        removeFragment(getFragmentManager(), getClass());
        getCareProgramActivity().setVisibilityForBottomMenu(true);
        return true;
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so that no event reaches a fragment being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
