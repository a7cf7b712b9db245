/*
 * Shows the current care program's care team as a vertical list, which holds the one provider
 * found by the program's provider id. onCreate fills providerModelList before initView builds the
 * adapter over that same list, so the adapter sees the entry at creation. Tapping a provider opens
 * ProviderProfileFragment in the child frame and hides the bottom menu. Then, 500 ms later, it
 * posts an OpenProviderProfileEvent with that provider on the default EventBus.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.delegate.eventbus.OpenProviderProfileEvent;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.ProviderModel;
import com.lordalia.doc.ui.adapter.ListCareTeamAdapter;
import com.lordalia.doc.ui.base.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SmartListCareTeamFragment extends BaseFragment {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  /**
   * Shared with the adapter by reference, so entries added here appear in the list.
   */
  private ArrayList<ProviderModel> providerModelList = new ArrayList<>();

  @Override
  public void reloadDataWhenReopen(Bundle bundle) {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The list is never cleared, so each onCreate call appends one more entry with whatever
    // getProviderById returned.
    ProviderModel provider = RealmHelper.getProviderById(GlobalSingleton.INSTANCE.getCareProgram().getProviderId());
    providerModelList.add(provider);
  }

  @Override
  protected int getContentView() {
    return 2131427458;
  }

  @Override
  protected void initView() {
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    // The bar returned here is the toolbar set just above, so the title and up arrow apply to it.
    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    actionBar.setTitle(getString(2131690079));
    actionBar.setDisplayHomeAsUpEnabled(true);

    toolbar.setNavigationIcon(2131231021);
    // The up button finishes the whole care program activity instead of popping this fragment.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openActivityCenter();
      }
    });

    LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(linearLayout);

    ListCareTeamAdapter adapter = new ListCareTeamAdapter(providerModelList);
    adapter.setCallback(new ListCareTeamAdapter.Callback() {
      @Override
      public void goToDetail(final ProviderModel provider) {
        // No arguments are passed to the new fragment; the provider goes to it only through the
        // delayed event below.
        openFragment(getFragmentManager(), ProviderProfileFragment.class, BaseFragment.AnimStyle.FROM_RIGHT, null,
            R.id.frame_child);
        getCareProgramActivity().setVisibilityForBottomMenu(false);
        // The provider is captured as a final parameter so the runnable can post it after the
        // fixed 500 ms delay.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            EventBus.getDefault().post(new OpenProviderProfileEvent(provider));
          }
        }, 500);
      }
    });
    recyclerView.setAdapter(adapter);
  }

  private void openActivityCenter() {
    getCareProgramActivity().finish();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }
}
