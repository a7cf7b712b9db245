/*
 * Shows a welcome item of type text or URL and, when the user confirms, marks it done and reports
 * it. onViewCreated binds the views, attaches the two presenters to their response handlers, wires
 * navigation, and renders either the HTML content alone or the content plus a restricted web page.
 * The action button sets the done state, sends an item update and a smart list update, deletes the
 * local item detail, dismisses and calls the host's onOpenTab. Back and up both call
 * onOpenActivityCenter instead. The host must call setCallback before any back or done action.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.mvp.presenter.implement.UpdatePatientSmartListApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.UpdatePatientSmartlistItemApiPresenter;
import com.lordalia.doc.mvp.view.implement.UpdatePatientSmartlistApiView;
import com.lordalia.doc.mvp.view.implement.UpdatePatientSmartlistItemApiView;
import com.lordalia.doc.network.response.UpdatePatientSmartlistItemResponse;
import com.lordalia.doc.network.response.UpdatePatientSmartlistResponse;
import com.lordalia.doc.network.sender.UpdatePatientCPSender;
import com.lordalia.doc.network.sender.UpdatePatientSmartListItemSender;
import com.lordalia.doc.network.vo.ItemStateLog;
import com.lordalia.doc.network.vo.ItemType;
import com.lordalia.doc.network.vo.UserCareProgramItemData;
import com.lordalia.doc.realm.RealmHelper;
import com.lordalia.doc.realm.model.ItemDetailModel;
import com.lordalia.doc.realm.model.UserCareProgramModel;
import com.lordalia.doc.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ItemWelcomeDialog extends BaseItemDialog implements View.OnClickListener {

    /**
     * Set by the host through setCallback, and read on back, up and done without a null check.
     */
    private Callback callback;
    @BindView(R.id.toolbar)             Toolbar toolbar;
    @BindView(R.id.layoutWelcomeText)   View layoutWelcomeText;
    @BindView(R.id.layoutWelcomeURL)    View layoutWelcomeURL;
    @BindView(R.id.tvTopContentText)    TextView tvTopContentText;
    @BindView(R.id.tvTopContentURL)     TextView tvTopContentURL;
    @BindView(R.id.tvMiddleContent)     TextView tvMiddleContent;
    @BindView(R.id.tvBottomContent)     TextView tvBottomContent;
    @BindView(R.id.webView)             WebView webView;
    @BindView(R.id.wvContent)           WebView wvContent;
    @BindView(R.id.btn_action_WC)       AppCompatButton btnDone;

    /**
     * Both presenters live as long as the dialog; onViewCreated attaches their views before any
     * request is made.
     */
    private UpdatePatientSmartlistItemApiPresenter updateItemApi = new UpdatePatientSmartlistItemApiPresenter();
    private UpdatePatientSmartListApiPresenter updatePatientSLApi = new UpdatePatientSmartListApiPresenter();

    /**
     * On a successful smart list update, the cached care program gets the server's modification
     * date and its day list pathways serialized to JSON with Gson, and is written back to Realm.
     * The failure and loading callbacks do nothing.
     */
    private UpdatePatientSmartlistApiView updatePatientSLApiView = new UpdatePatientSmartlistApiView() {
        @Override
        public void bindToView(UpdatePatientSmartlistResponse response) {
            if (response.isSuccessful()) {
                UserCareProgramModel cpModel = GlobalSingleton.INSTANCE.getCareProgram(item.getCareProgramObjectId());
                cpModel.setModificationDate(response.data.modificationDate);
                cpModel.setDayListPathwayListJson(new Gson().toJson(response.data.dayListPathWays));
                RealmHelper.insertOrUpdateUserCareProgram(cpModel);
            }
        }

        @Override
        public void oop(Throwable t) {

        }

        @Override
        public void showLoading(String msg) {

        }

        @Override
        public void hideLoading() {

        }
    };

    /**
     * The item update's response, errors and loading states are all ignored here, so that request
     * is fire-and-forget from this dialog.
     */
    private UpdatePatientSmartlistItemApiView updateItemApiView = new UpdatePatientSmartlistItemApiView() {
        @Override
        public void bindToView(UpdatePatientSmartlistItemResponse response) {
        }

        @Override
        public void oop(Throwable t) {

        }

        @Override
        public void showLoading(String msg) {

        }

        @Override
        public void hideLoading() {

        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because the dialog window exists by now, and applies a window animation style
        // given by raw resource id.
        getDialog().getWindow().getAttributes().windowAnimations = 2131755191;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131427462, container);
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        updateItemApi.attachView(updateItemApiView);
        updatePatientSLApi.attachView(updatePatientSLApiView);
        initViews(view);
        updateUI();
    }

    /**
     * Uses the host AppCompatActivity's support action bar with a fixed title and an up arrow; up
     * and the hardware back key both go to processBackPressed.
     */
    protected void initViews(View view) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(getString(2131690376));
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processBackPressed();
            }
        });
        view.findViewById(R.id.btn_action_WC).setOnClickListener(this);

        // The back key is consumed so the dialog's default back handling never dismisses it; every
        // other key is passed on by returning false.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    processBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Item type is compared case-insensitively; types other than text and url leave the layout as
     * inflated.
     */
    private void updateUI() {
        switch (item.getItemType().toLowerCase()) {
            case "text": {
                updateUIForTypeText();
                break;
            }
            case "url": {
                updateUIForTypeURL();
                break;
            }
        }
    }

    /**
     * Like the URL case, shows the URL layout and renders the item's content in wvContent.
     * loadData gets the charset in the MIME type and a null encoding.
     */
    private void updateUIForTypeText() {
        Utils.setActionLabelForButton(btnDone, item, getContext().getString(2131690041));
        layoutWelcomeText.setVisibility(View.GONE);
        layoutWelcomeURL.setVisibility(View.VISIBLE);

        String content = Utils.getContent(item);
        wvContent.loadData(content, "text/html; charset=UTF-8", null);
    }

    private void updateUIForTypeURL() {
        layoutWelcomeText.setVisibility(View.GONE);
        layoutWelcomeURL.setVisibility(View.VISIBLE);
        String content = Utils.getContent(item);
        wvContent.loadData(content, "text/html; charset=UTF-8", null);
		// Keeps webView on the item's own page. A navigation proceeds only when its URL equals,
		// ignoring case, the configured url after getUrlWithoutInfo. Every other link is blocked
		// by returning true, and so is every link when no url is configured.
		webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url) {
                if (item.getItemExtAttributes() != null && !Utils.isEmptyString(item.getItemExtAttributes().url)) {
                    return !url.equalsIgnoreCase(Utils.getUrlWithoutInfo(item.getItemExtAttributes().url));
                }
                return true;
			}
		});
		
        // JavaScript, script-opened windows and plugins are enabled before the page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The page loads only when the item has a non-empty url, using the same stripped form that
        // the navigation check compares against.
        if (item.getItemExtAttributes() != null && !Utils.isEmptyString(item.getItemExtAttributes().url)) {
            String data = Utils.getUrlWithoutInfo(item.getItemExtAttributes().url);
            webView.loadUrl(data);
        }
        Utils.setActionLabelForButton(btnDone, item, getContext().getString(2131690041));
    }


    /**
     * Hands back navigation to the host without dismissing, and always returns true.
     */
    public boolean processBackPressed() {
        callback.onOpenActivityCenter();
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Order matters here. The done state is set before both requests are built, and the
            // smart list update reads the care program's item list from Realm before this item's
            // detail is deleted. The host is told to open the tab only after dismiss.
            case R.id.btn_action_WC: {
                item.updateStateLogIsDone();
                updateItemDetail(item);
                updatePatientSmartlist(item);
                RealmHelper.deleteItemDetailByID(item.getId());
                dismiss();
                callback.onOpenTab();
                break;
            }
        }
    }

    /**
     * Builds the item update from the item and its cached care program. The dashboard-enroll and
     * followed-by-provider flags are set only when that care program is cached; otherwise the
     * sender keeps its defaults.
     */
    private void updateItemDetail(ItemDetailModel model) {
        UpdatePatientSmartListItemSender sender = new UpdatePatientSmartListItemSender();
        UserCareProgramModel cpModel = GlobalSingleton.INSTANCE.getCareProgram(model.getCareProgramObjectId());
        sender.smartlistId = model.getCareProgramObjectId();
        sender.itemId = model.getId();
        if (cpModel != null) {
            sender.isDashboardEnroll = cpModel.isDashboardEnroll();
            sender.isFollowedByProvider = cpModel.isFollowedByProvider();
        }
        UserCareProgramItemData data = new UserCareProgramItemData();
        data.stateLog = ItemStateLog.DONE.getValue();
        // The response value is one string resource for TEXT items and another for every other
        // type.
        if (model.getItemType().equalsIgnoreCase(ItemType.TEXT.getValue())) {
            data.userResponseValue = getString(2131690041);
        }
        else {
            data.userResponseValue = getString(2131689491);
        }
        sender.itemData = data;
        // The result goes to updateItemApiView.
        updateItemApi.request(sender);
    }

    /**
     * Rebuilds the care program's day list pathway status from this item and the program's stored
     * items, then sends it. Returns without a request when the care program is not cached.
     */
    private void updatePatientSmartlist(ItemDetailModel item) {
        UpdatePatientCPSender sender = new UpdatePatientCPSender();
        UserCareProgramModel cpModel = GlobalSingleton.INSTANCE.getCareProgram(item.getCareProgramObjectId());
        ArrayList<ItemDetailModel> itemList = RealmHelper.getItemListOfCareProgram(item.getCareProgramObjectId());
        if (cpModel == null) {
            return;
        }
        sender.cpId = item.getCareProgramObjectId();
        // Prefers the id of the site info object and falls back to the stored site id.
        sender.siteID = cpModel.getSiteInfoObj() != null ? cpModel.getSiteInfoObj().getId() : cpModel.getSiteId();
        sender.dayList = Utils.updateStatusForDayListPathway(item, cpModel.getDayListPathwayList(), itemList);
        updatePatientSLApi.request(sender);
    }

    @Override
    public void setItem(ItemDetailModel item) {
        this.item = item;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * onOpenTab follows a completed welcome item; onOpenActivityCenter follows back or up.
     */
    public interface Callback {
        void onOpenTab();
        void onOpenActivityCenter();
    }
}
