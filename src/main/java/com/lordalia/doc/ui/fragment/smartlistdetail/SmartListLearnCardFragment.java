/*
 * Shows the current care program's learn items, either as a flat list with a completion ring or
 * grouped into sub-categories. onCreate decodes the program and items and groups them when
 * sub-categories exist. initView then picks one adapter and attaches the presenters and EventBus,
 * which onDestroyView releases. Tapping an item sends its viewed or done state and opens its
 * detail. An UpdateItemLearnEvent updates the local item and sends both the item and the smart
 * list's day list. A pull to refresh ends in a ReloadDataOfCareProgramEvent, which rebuilds the
 * lists.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.delegate.eventbus.OpenItemLearnEvent;
import com.lordalia.doc.delegate.eventbus.ReloadDataOfCareProgramEvent;
import com.lordalia.doc.delegate.eventbus.UpdateItemLearnEvent;
import com.lordalia.doc.mvp.presenter.implement.UpdatePatientSmartListApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdatePatientSmartlistItemApiPresenter;
import com.lordalia.doc.mvp.view.implement.UpdatePatientSmartlistApiView;
import com.lordalia.doc.mvp.view.implement.UpdatePatientSmartlistItemApiView;
import com.lordalia.doc.network.response.UpdatePatientSmartlistItemResponse;
import com.lordalia.doc.network.response.UpdatePatientSmartlistResponse;
import com.lordalia.doc.network.sender.UpdatePatientCPSender;
import com.lordalia.doc.network.sender.UpdatePatientSmartListItemSender;
import com.lordalia.doc.network.vo.Category;
import com.lordalia.doc.network.vo.ItemStateLog;
import com.lordalia.doc.network.vo.UserCareProgramItemData;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.ItemDetailModel;
import com.lordalia.doc.realm.model.UserCareProgramModel;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.ui.adapter.ListItemLearnAdapter;
import com.lordalia.doc.ui.adapter.ListLearnCategoryAdapter;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.widget.horizontalcalendar.circleprogresscalendar.CircularProgressBar;
import com.lordalia.doc.utils.DateTimeUtils;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class SmartListLearnCardFragment extends BaseFragment
    implements ListItemLearnAdapter.Callback, ListLearnCategoryAdapter.Callback {
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.tvPercent) TextView tvPercent;
  @BindView(R.id.tvSmartListName) TextView tvSmartListName;
  @BindView(R.id.tvAnchorDate) TextView tvAnchorDate;
  @BindView(R.id.tvAnchorDateLabel) TextView tvAnchorDateLabel;
  /**
   * Only one of the two adapters is created, chosen by isHasSubCategory in initView. Every later
   * use checks that flag before touching an adapter.
   */
  private ListItemLearnAdapter itemAdapter;
  private ListLearnCategoryAdapter categoryAdapter;
  /**
   * Set once in getData; it fixes the layout mode and the adapter for the life of the fragment.
   */
  private boolean isHasSubCategory;
  @BindView(R.id.ivSubCategory) View ivSubCategory;
  /**
   * The sub-category last opened; getLearnSubCategory re-points it at the rebuilt Category object.
   */
  private Category subCategory;
  private UserCareProgramModel careProgram;
  /**
   * Written by updatePatientSmartlist just before its request and read when the response arrives,
   * so it names the program of the latest request.
   */
  private String cpId;
  @BindView(R.id.ivStar) ImageView ivStar;
  @BindView(R.id.viewCircleProgress) View viewCircleProgress;
  @BindView(R.id.circleProgress) CircularProgressBar circleProgress;
  @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Filled only in flat mode; in grouped mode it stays empty and the data lives in categories and
   * sortedGroupedCategory.
   */
  private ArrayList<ItemDetailModel> itemsList = new ArrayList<>();
  private ArrayList<Category> categories = new ArrayList<>();
  private HashMap<Category, ArrayList<ItemDetailModel>> sortedGroupedCategory = new HashMap<>();
  /**
   * Fixed when the fragment is constructed and passed to the item adapter.
   */
  private Date selectedDate = new Date();

  private final int ANIMATION_DURATION = 500;
  /**
   * The percent last shown; the next updatePercent animates from this value.
   */
  private int percent = 0;

  @Override
  protected int getContentView() {
    return 2131427460;
  }

  private UpdatePatientSmartlistItemApiPresenter updateItemApi = new UpdatePatientSmartlistItemApiPresenter();
  private UpdatePatientSmartlistItemApiView updateItemApiView = new UpdatePatientSmartlistItemApiView() {
    @Override public void showLoading(String message) {

    }

    @Override public void hideLoading() {

    }

    @Override public void bindToView(UpdatePatientSmartlistItemResponse response) {
      // A code of "4" shows a message and returns to the activity center; other codes are ignored
      // here.
      if (response.code.equals("4")) {
        onShowMessage(getString(2131690382));
        getCareProgramActivity().openActivityCenter();
      }
    }

    @Override public void oop(Throwable e) {

    }
  };

  private UpdatePatientSmartListApiPresenter updatePatientSLApi = new UpdatePatientSmartListApiPresenter();
  private UpdatePatientSmartlistApiView updatePatientSLApiView = new UpdatePatientSmartlistApiView() {
    @Override public void showLoading(String message) {

    }

    @Override public void hideLoading() {

    }

    @Override public void bindToView(UpdatePatientSmartlistResponse response) {
      // The code check does not return, so the success branch below still runs on its own test.
      if (response.code.equals("4")) {
        onShowMessage(getString(2131690382));
        getCareProgramActivity().openActivityCenter();
      }

      // On success the cached program with id cpId takes the server's modification date and day
      // list, stored as Gson JSON, and is saved through RealmHelper.
      if (response.isSuccessful()) {
        UserCareProgramModel care = GlobalSingleton.INSTANCE.getCareProgram(cpId);
        care.setModificationDate(response.data.modificationDate);
        care.setDayListPathwayListJson(new Gson().toJson(response.data.dayListPathWays));
        RealmHelper.insertOrUpdateUserCareProgram(care);
      }
    }

    @Override public void oop(Throwable e) {

    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getData();
  }

  /**
   * The program and the items are passed through CryptoHelper.deReflectionObject before any view
   * reads them. In grouped mode nothing is added to itemsList, so the final call gets an empty
   * list.
   */
  private void getData() {
    careProgram = GlobalSingleton.INSTANCE.getCareProgram();
    CryptoHelper.deReflectionObject(careProgram, false);
    if (GlobalSingleton.INSTANCE.isHasLearnSubCategory()) {
      getLearnSubCategory();
      isHasSubCategory = true;
    } else {
      itemsList.addAll(GlobalSingleton.INSTANCE.getLearnItems());
      isHasSubCategory = false;
    }
    CryptoHelper.deReflectionObject(itemsList, false);
  }

  @Override
  protected void initView() {
    // Presenters and the EventBus are attached here and detached in onDestroyView, so they follow
    // each creation of the view.
    updateItemApi.attachView(updateItemApiView);
    updatePatientSLApi.attachView(updatePatientSLApiView);
    EventBus.getDefault().register(this);
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    actionBar.setTitle(getString(2131690081));
    actionBar.setDisplayHomeAsUpEnabled(true);

    toolbar.setNavigationIcon(2131231021);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getCareProgramActivity().openActivityCenter();
      }
    });

    swipeRefreshLayout.setColorSchemeResources(2131099736);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Refresh only asks the activity to reload; the spinner is stopped in
        // onEvent(ReloadDataOfCareProgramEvent) once the result arrives.
        getCareProgramActivity().onRefreshView();
        getCareProgramActivity().reloadData();
      }
    });

    tvSmartListName.setText(careProgram.getTextShowUI());
    setTextForAnchorDateLabel();

    // Without an anchor date a fixed string is shown instead of a formatted date.
    if (!Utils.isEmptyString(careProgram.getAnchorDate())) {
      tvAnchorDate.setText(DateTimeUtils.getAnchorDateForCareCard(careProgram.getAnchorDateOfCareProgram()));
    } else {
      tvAnchorDate.setText(getString(2131690152));
    }

    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(linearLayout);

    // Grouped mode shows the sub-category icon and hides the ring; flat mode does the reverse.
    if (isHasSubCategory) {
      ivSubCategory.setVisibility(View.VISIBLE);
      viewCircleProgress.setVisibility(View.GONE);

      categoryAdapter = new ListLearnCategoryAdapter(getContext(), categories, sortedGroupedCategory);
      recyclerView.setAdapter(categoryAdapter);
      categoryAdapter.setCallback(this);
    } else {
      ivSubCategory.setVisibility(View.GONE);
      viewCircleProgress.setVisibility(View.VISIBLE);
      itemAdapter = new ListItemLearnAdapter(getContext(), itemsList, selectedDate);
      itemAdapter.setCallback(this);
      recyclerView.setAdapter(itemAdapter);
    }

    circleProgress.setCallback(new CircularProgressBar.Callback() {
      @Override public void onAnimatorStart(float percent) {
      }

      @Override public void onAnimatorFinished(float percent) {
        // The null checks cover an animation that ends after the views were unbound. Only exactly
        // 100 fills the inner circle, shows the star and hides the text.
        if (percent == 100 && circleProgress != null && ivStar != null && tvPercent != null) {
          circleProgress.setInnerBackgroundColor(getColor(2131099736));
          ivStar.setVisibility(View.VISIBLE);
          tvPercent.setVisibility(View.GONE);
        }
      }
    });

    updatePercent();
  }

  private void setTextForAnchorDateLabel() {
    tvAnchorDateLabel.setText(
        Utils.isEmptyString(careProgram.getAnchorDateLabel()) ? getString(2131689599) : careProgram.getAnchorDateLabel());
  }

  /**
   * Example: percent is 40 and the items now give 60, so the text counts 40 to 60, the ring
   * animates 40 to 60 over 500 ms, and the star is hidden. Zero and 100 use the two-argument form,
   * which is given no duration. At 100 the star and fill are left to the ring's finish callback.
   */
  private void updatePercent() {
    int fromValue = percent;
    int toValue = Utils.calculatePercentForLearnScreen(itemsList);
    animatePercentForTextView(fromValue, toValue, tvPercent);
    // Stored before the branches, so the next call starts its animation from this value.
    percent = toValue;

    if (percent == 0) {
      circleProgress.setProgressWithAnimation(0, 0);
    } else if (percent < 100) {
      circleProgress.setProgressWithAnimation(fromValue, toValue, ANIMATION_DURATION);
      circleProgress.setInnerBackgroundColor(0);
      ivStar.setVisibility(View.GONE);
      tvPercent.setVisibility(View.VISIBLE);
    } else {
      circleProgress.setProgressWithAnimation(percent, 0);
    }
  }

  /**
   * Counts whole numbers from "from" to "to" over ANIMATION_DURATION, writing "N%" on each frame.
   * Frames are skipped once the fragment has no activity.
   */
  public void animatePercentForTextView(int from, int to, final TextView textView) {
    ValueAnimator va = ValueAnimator.ofInt(from, to);
    va.setDuration(ANIMATION_DURATION);
    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        if (getActivity() != null) {
          textView.setText(animation.getAnimatedValue().toString() + "%");
        }
      }
    });
    va.start();
  }

  private void updatePatientSmartlist(ItemDetailModel item) {
    UpdatePatientCPSender sender = new UpdatePatientCPSender();
    // If the item's program is not cached, no request is sent and cpId keeps its old value.
    UserCareProgramModel care = GlobalSingleton.INSTANCE.getCareProgram(item.getCareProgramObjectId());
    if (care == null) {
      return;
    }

    cpId = care.getId();
    sender.cpId = care.getId();
    sender.siteID = care.getSiteInfoObj().getId();
    // The day list is recomputed by Utils from the item, the program's current day list and
    // itemsList.
    sender.dayList = Utils.updateStatusForDayListPathway(item, care.getDayListPathwayList(), itemsList);
    updatePatientSLApi.request(sender);
  }

  /**
   * isDashboardEnroll is set only when the program is cached; otherwise the sender keeps its
   * default.
   */
  private synchronized void updateItemDetail(ItemDetailModel item, UserCareProgramItemData itemData) {
    UpdatePatientSmartListItemSender itemSender = new UpdatePatientSmartListItemSender();
    itemSender.smartlistId = item.getCareProgramObjectId();
    itemSender.itemId = item.getId();
    itemSender.itemData = itemData;
    UserCareProgramModel care = GlobalSingleton.INSTANCE.getCareProgram(item.getCareProgramObjectId());
    if (care != null) {
      itemSender.isDashboardEnroll = care.isDashboardEnroll();
    }
    updateItemApi.request(itemSender);
  }

  @Override
  public void goToItemDetail(final int pos) {
    // Unless the activity's af type is 5, a tap does not open the item: it saves the program into
    // the user's list and removes this fragment.
    if (getCareProgramActivity().getAfType() != 5) {
      getCareProgramActivity().saveCareProgramIntoMyListWhenUserClickAction();
      removeFragment(getFragmentManager(), getClass());
    } else {
      final ItemDetailModel item = itemsList.get(pos);
      // Done or skipped items open without any state being sent. Otherwise a viewed item with a
      // non-empty response is sent as DONE, and any other item as VIEWED.
      if (!item.isDone() && !item.isSkipped()) {
        UserCareProgramItemData itemData = new UserCareProgramItemData();
        if (item.isViewed() && !Utils.isEmptyString(item.getUserResponseValue())) {
          itemData.stateLog = ItemStateLog.DONE.getValue();
        } else {
          itemData.stateLog = ItemStateLog.VIEWED.getValue();
        }
        updateItemDetail(item, itemData);
      }
      // The detail gets the item's index and the whole list, not just the one item.
      openItemLearnDetail(itemsList.indexOf(item), itemsList);
    }
  }

  @Override
  public void onShowErrorDialog(String message) {
    Utils.showAlertDialog(getContext(), "", message);
  }

  /**
   * Items are matched by id and only the first match is updated. For it, state and response are
   * copied, then the item request and the day list request are sent. If nothing matches, as in
   * grouped mode where itemsList is empty, no request goes out but the adapter is still refreshed.
   */
  public void onEvent(UpdateItemLearnEvent updateEvent) {
    for (ItemDetailModel item : itemsList) {
      if (item.getId().equals(updateEvent.item.getId())) {
        item.setStateLog(updateEvent.item.getStateLog());
        item.setUserResponseValue(updateEvent.item.getUserResponseValue());
        updateItemDetail(item, updateEvent.data);
        updatePatientSmartlist(item);
        break;
      }
    }

    if (isHasSubCategory) {
      categoryAdapter.notifyDataSetChanged();
    } else {
      itemAdapter.notifyDataSetChanged();
      // Only flat mode recomputes the percent, since the ring is hidden in grouped mode.
      updatePercent();
    }
  }

  @Override
  public void onDestroyView() {
    // Both onEvent handlers touch views and adapters, so the bus and presenters are released
    // before super tears the view down.
    EventBus.getDefault().unregister(this);
    updatePatientSLApi.detachView();
    updateItemApi.detachView();
    super.onDestroyView();
  }

  @Override
  public void onClickCategory(Category category, ArrayList<ItemDetailModel> items) {
    subCategory = category;
    // openFragment gets null arguments here; the chosen category and its items are left in
    // GlobalSingleton.
    GlobalSingleton.INSTANCE.setLearnCategory(category);
    GlobalSingleton.INSTANCE.setLearnItemList(items);
    openSubCategory(category.name, items);
  }

  private void openSubCategory(String title, ArrayList<ItemDetailModel> items) {
    openFragment(getFragmentManager(), SmartListLearnSubCategoryFragment.class, BaseFragment.AnimStyle.FROM_RIGHT, null,
        R.id.frame_child);
  }

  private void openItemLearnDetail(final int pos, final ArrayList<ItemDetailModel> items) {
    openFragment(getFragmentManager(), ItemLearnFragment.class, BaseFragment.AnimStyle.FROM_RIGHT, null, R.id.frame_child);
    getCareProgramActivity().setVisibilityForBottomMenu(false);
    // After 500 ms an OpenItemLearnEvent with the position, the list and the value 3 is posted on
    // the default EventBus.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        EventBus.getDefault().post(new OpenItemLearnEvent(pos, items, 3));
      }
    }, 500);
  }

  /**
   * Groups learn items by sub-category name, skips items without one, and sorts both items and
   * categories. It clears the existing state first, so calling it again rebuilds it.
   */
  public void getLearnSubCategory() {
    // Groups are keyed by name, so items whose Category objects share a name fall into one group.
    // categories keeps the first Category object seen for each name.
    final HashMap<String, ArrayList<ItemDetailModel>> groupedCategory = new HashMap<>();
    categories.clear();
    sortedGroupedCategory.clear();
    for (ItemDetailModel item : GlobalSingleton.INSTANCE.getLearnItems()) {
      if (item.getSubCategoryObj() == null) {
        continue;
      }

      String nameKey = item.getSubCategoryObj().name;
      if (groupedCategory.get(nameKey) == null) {
        groupedCategory.put(nameKey, new ArrayList<ItemDetailModel>());
      }
      groupedCategory.get(item.getSubCategoryObj().name).add(item);

      if (!GlobalSingleton.INSTANCE.checkIsHasCategoryName(categories, nameKey)) {
        categories.add(item.getSubCategoryObj());
      }
    }

    for (String key : groupedCategory.keySet()) {
      // Sorts each group ascending by item sortOrder, using the sign of the difference.
      Collections.sort(groupedCategory.get(key), new Comparator<ItemDetailModel>() {
        @Override public int compare(ItemDetailModel item1, ItemDetailModel item2) {
          if (item1.getSortOrder() - item2.getSortOrder() < 0) {
            return -1;
          } else if (item1.getSortOrder() - item2.getSortOrder() > 0) {
            return 1;
          } else {
            return 0;
          }
        }
      });
    }

    // Categories sort by their own sortOrder, and ties fall back to the sortOrder of each group's
    // first item. Example: A and B both have sortOrder 1, A's first item has 5 and B's has 3, so B
    // comes first. This relies on the groups having been sorted in the loop above.
    Collections.sort(categories, new Comparator<Category>() {
      @Override public int compare(Category cat1, Category cat2) {
        if (cat1.sortOrder == cat2.sortOrder) {
          if (groupedCategory.get(cat1.name).get(0).getSortOrder() - groupedCategory.get(cat2.name).get(0).getSortOrder() < 0) {
            return -1;
          } else if (groupedCategory.get(cat1.name).get(0).getSortOrder() - groupedCategory.get(cat2.name).get(0).getSortOrder()
              > 0) {
            return 1;
          } else {
            return 0;
          }
        } else {
          return cat1.sortOrder - cat2.sortOrder;
        }
      }
    });

    for (Category cat : categories) {
      // A reload brings new Category objects, so the open sub-category is matched by name.
      if (subCategory != null && cat.equals(subCategory)) {
        subCategory = cat;
      }
      // The map is keyed by the Category objects now in categories, which are the keys the
      // category adapter and subCategory lookups use.
      sortedGroupedCategory.put(cat, groupedCategory.get(cat.name));
    }
  }

  public void onEvent(ReloadDataOfCareProgramEvent event) {
    // The spinner stops and the label refreshes whether or not the reload succeeded.
    swipeRefreshLayout.setRefreshing(false);
    setTextForAnchorDateLabel();
    if (event.isSuccessful) {
      if (isHasSubCategory) {
        getLearnSubCategory();
        categoryAdapter.notifyDataSetChanged();
        updatePercent();
        // If no sub-category was opened, subCategory is null and HashMap.get returns null, and
        // that null is passed on.
        GlobalSingleton.INSTANCE.updateLearnItemsOfCategory(sortedGroupedCategory.get(subCategory));
      } else {
        // The list is cleared and refilled in place so the adapter keeps holding the same list
        // object.
        itemsList.clear();
        itemsList.addAll(GlobalSingleton.INSTANCE.getLearnItems());
        itemAdapter.notifyDataSetChanged();
      }
    }
  }
}
