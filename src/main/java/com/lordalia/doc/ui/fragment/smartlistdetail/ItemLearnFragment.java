/*
 * Shows one Learn item and records the user's response to it. The fragment registers with the
 * EventBus in onCreate, and onEvent fills the views from the event's item. onEvent writes to views
 * set in initView, so the event must arrive after the view exists. A click on the action button
 * marks the item done in Realm, then posts UpdateItemLearnEvent with the response. Back reopens
 * the list screen named in the event inside frame_child and removes this fragment.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lordalia.doc.R;
import com.lordalia.doc.delegate.eventbus.OpenItemLearnEvent;
import com.lordalia.doc.delegate.eventbus.UpdateItemLearnEvent;
import com.lordalia.doc.network.vo.ItemStateLog;
import com.lordalia.doc.network.vo.UserCareProgramItemData;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.ItemDetailModel;
import com.lordalia.doc.security.CryptoHelper;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.utils.OSUtils;
import com.lordalia.doc.utils.Utils;

import de.greenrobot.event.EventBus;

/**
 * One Learn item of the care program. It opens empty; the learn list posts OpenItemLearnEvent
 * with the item's list, its index and the list screen to go back to (3 the learn cards, 4 the
 * sub-category). The action button marks the item done, and the list screen sends the update.
 */
public class ItemLearnFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Looked up in initView but filled only when OpenItemLearnEvent arrives.
     */
    private Toolbar toolbar;
    private TextView tvTopContent;
    private TextView tvMiddleContent;
    private TextView tvBottomContent;
    private WebView webView;
    private AppCompatButton btnAction;

    /**
     * Set by onEvent. onClick and getDefaultActionLabel rely on it being set.
     */
    private ItemDetailModel item;
    /**
     * 4 leads back to the sub-category screen. Any other value, including the default 0, leads
     * back to the learn cards.
     */
    private int backTo;

    @Override
    protected int getContentView() {
        return R.layout.fragment_item_learn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than with the view, so the fragment still receives events
        // while openFragment keeps it hidden. It stays registered until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTopContent = (TextView) findViewById(R.id.tvTopContent);
        tvMiddleContent = (TextView) findViewById(R.id.tvMiddleContent);
        tvBottomContent = (TextView) findViewById(R.id.tvBottomContent);
        webView = (WebView) findViewById(R.id.webView);
        btnAction = (AppCompatButton) findViewById(R.id.btn_done_item_CP_ID);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // The activity's action bar now comes from this fragment's toolbar. Its up arrow runs the
        // same processBackPressed as the device back button.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(getString(R.string.title_learn));
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processBackPressed();
            }
        });
        btnAction.setOnClickListener(this);
    }

    public void onEvent(OpenItemLearnEvent event) {
        // event.index must be a valid position in event.itemList.
        item = event.itemList.get(event.index);
        backTo = event.backTo;

        Utils.setTopContent(tvTopContent, item);
        Utils.setMiddleContent(tvMiddleContent, item);
        Utils.setBottomContent(tvBottomContent, item);
        // The web view is shown only when the item has a non-empty url; otherwise it keeps the
        // layout's visibility. A plain WebViewClient keeps followed links inside the view instead
        // of opening a browser.
        if (item.getItemExtAttributes() != null && !Utils.isEmptyString(item.getItemExtAttributes().url)) {
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(Utils.getUrlWithoutInfo(item.getItemExtAttributes().url));
        }
        Utils.setActionLabelForButton(btnAction, item, getDefaultActionLabel());
        // Items already done get a disabled button, so they cannot be marked twice.
        btnAction.setEnabled(!item.isDone());
    }

    private String getDefaultActionLabel() {
        // URL items default to "open link" and others to "got it". The same text becomes the
        // response value when the item has no label of its own.
        return getString(item.isItemTypeURL() ? R.string.open_link : R.string.got_it);
    }

    @Override
    public void onClick(View v) {
        // Offline nothing is recorded, so the user can retry.
        if (!OSUtils.isNetworkAvailable()) {
            Utils.showLongToastCustom(getContext(), R.string.no_network_title, R.string.no_network_msg, false);
            return;
        }
        // The item's own label is stored encrypted and is decrypted before it is used as the
        // response.
        String responseValue = item.hasActionLabel() ? CryptoHelper.decryptData(item.getActionLabel())
                : getDefaultActionLabel();
        // The local item is marked done and saved before the event is posted, so the list screen
        // receives the updated item.
        item.updateStateLogIsDone();
        item.setUserResponseValue(responseValue);
        RealmHelper.insertOrUpdateItemDetail(item);

        UserCareProgramItemData data = new UserCareProgramItemData();
        data.stateLog = ItemStateLog.DONE.getValue();
        data.userResponseValue = responseValue;
        EventBus.getDefault().post(new UpdateItemLearnEvent(item, data));
        // Disabling the button after posting stops a second tap from posting again.
        btnAction.setEnabled(false);
    }

    /**
     * Back reopens the list screen the item came from, with the bottom menu.
     */
    @Override
    public boolean processBackPressed() {
        // For example, backTo 4 reopens SmartListLearnSubCategoryFragment, while 3 reopens
        // SmartListLearnCardFragment.
        Class<? extends BaseFragment> listScreen = backTo == 4 ? SmartListLearnSubCategoryFragment.class
                : SmartListLearnCardFragment.class;
        // A null bundle means an already-open list screen gets reloadDataWhenReopen(null).
        openFragment(getFragmentManager(), listScreen, AnimStyle.FROM_LEFT, null, R.id.frame_child);
        // Removing this fragment means the next item opens in a new instance, which registers
        // again.
        removeFragment(getFragmentManager(), getClass());
        getCareProgramActivity().setVisibilityForBottomMenu(true);
        return true;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
