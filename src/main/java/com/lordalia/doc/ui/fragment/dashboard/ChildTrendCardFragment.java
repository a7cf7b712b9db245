/*
 * Shows one page of the dashboard: a reorderable list of health-data cards, a sync progress
 * indicator, and four overlays for a pending invite, an accepted invite, a purchase offer and a
 * lapsed subscription, of which each update method shows exactly one. Views arrive through
 * ChildTrendCardFragment_ViewBinding, and initView then hooks up button clicks and builds the card
 * adapter over the parent's dataList. The parent must be a DashboardSlideFragment, because card
 * taps, button actions and pager-indicator changes are handed to it by casting
 * getParentFragment(). Only initView creates cardAdapter, so the adapter methods that do not check
 * for null require it to have run first.
 */
package com.lordalia.doc.ui.fragment.dashboard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.android.billingclient.api.SkuDetails;
import com.lordalia.doc.R;
import com.lordalia.doc.inappbilling.BillingConstants;
import com.lordalia.doc.network.response.CheckPercentOfHDSSyncResponse;
import com.lordalia.doc.ui.activities.WebviewActivity;
import com.lordalia.doc.ui.adapter.ListHealthDataCardAdapter;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.intf.OnSingleClickListener;
import com.lordalia.doc.ui.widget.CustomLinkMovementMethod;
import com.lordalia.doc.ui.widget.TypeFaceTextView;
import com.lordalia.doc.ui.widget.URLSpanUnderline;
import com.lordalia.doc.ui.widget.dashboarditemtouchhelper.OnStartDragListener;
import com.lordalia.doc.ui.widget.dashboarditemtouchhelper.SimpleItemTouchHelperCallback;
import com.lordalia.doc.ui.widget.horizontalcalendar.circleprogresscalendar.CircularProgressBar;
import com.lordalia.doc.utils.KeyboardUtils;

import java.util.List;

@SuppressLint("ValidFragment")
public class ChildTrendCardFragment extends BaseFragment implements OnStartDragListener {
    /**
     * List of health-data cards; its layout manager, adapter and drag helper are all attached in
     * initView.
     */
    @BindView(R.id.rcvCard)
    RecyclerView rcvCard;
    /**
     * Drives drag-to-reorder on rcvCard; onStartDrag forwards to it, so it must exist before any
     * drag starts.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Null until initView; notifyData and isClickMe check for that, while setReorder and
     * resetOrder assume it is set.
     */
    private ListHealthDataCardAdapter cardAdapter;
    @BindView(R.id.syncDataView)
    View syncDataView;
    @BindView(R.id.circleProgress)
    CircularProgressBar circleProgress;
    @BindView(R.id.tv_sync)
    TypeFaceTextView tvSync;
    /**
     * viewBlurInvite, viewPurchase, viewAcceptInvite and viewLapsedPurchase are the four overlays;
     * each update method below makes one visible and hides the other three, and hideAllViewOutSide
     * hides all four.
     */
    @BindView(R.id.view_blur_invite)
    View viewBlurInvite;
    @BindView(R.id.view_purchase)
    View viewPurchase;
    @BindView(R.id.view_accept_invite)
    View viewAcceptInvite;
    @BindView(R.id.view_lapsed_purchase)
    View viewLapsedPurchase;
    @BindView(R.id.lbl_msg_renew_subs_DB_ID)
    TypeFaceTextView tvLapsedPurchased;// update value message lapsed purchase
    @BindView(R.id.btn_goto_store_DB_ID)
    AppCompatButton btnPlayStore;
    @BindView(R.id.lbl_title_invite_DB_ID)
    TypeFaceTextView tvToInvite;
    @BindView(R.id.lbl_date_invite_DB_ID)
    TypeFaceTextView tvDateInvite;
    @BindView(R.id.btn_resend_invite_DB_ID)
    AppCompatButton btnResendInvite;

    @BindView(R.id.lbl_title_purchase_DB_ID)
    TextView tvPurchase1; // [Title]

    @BindView(R.id.txt_price_month_DB_ID)
    TextView tvMonthlyPrice; // [Price Month]

    /**
     * Filled by onGetSkuDetail with the price of the product whose SKU contains the yearly type.
     */
    @BindView(R.id.txt_price_year_DB_ID)
    TextView tvYearlyPrice;


    @BindView(R.id.lbl_congra_DB_ID)
    TypeFaceTextView tvMessageAcceptLayout;
    @BindView(R.id.btn_continue_congra_DB_ID)
    AppCompatButton btnContinuePatient;
    @BindView(R.id.lbl_desc_purchase_DB_ID)
    TypeFaceTextView tvPurchaseDesc;
    /**
     * Receives the terms and privacy links built by setTextForPrivacyPolicy.
     */
    @BindView(R.id.lbl_link_term_DB_ID)
    TypeFaceTextView tvTermPurchase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return 2131427423;
    }

    /**
     * listenerEvent runs first and relies on the buttons already being bound. The adapter is given
     * the parent's dataList object itself, so changes the parent makes to that list appear here
     * after notifyData.
     */
    @Override
    protected void initView() {
        listenerEvent();
        LinearLayoutManager cardLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcvCard.setLayoutManager(cardLayoutManager);
        // The fragment is passed as the OnStartDragListener, giving the adapter a way to start
        // drags through onStartDrag.
        cardAdapter = new ListHealthDataCardAdapter(getContext(), ((DashboardSlideFragment) getParentFragment()).dataList, this, true, false);
        rcvCard.setAdapter(cardAdapter);
        cardAdapter.setListener(new ListHealthDataCardAdapter.Listener() {
            @Override
            public void onClickCard(int dType) {
                ((DashboardSlideFragment) getParentFragment()).openHeathDataDetailFragment(dType);
            }

            @Override
            public void onOpenSelectBirthdayDialog() {
                ((DashboardSlideFragment) getParentFragment()).showDatePicker();
            }
        });

        // The callback is built around the adapter, and attaching the helper to rcvCard is what
        // enables dragging on the list.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(cardAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rcvCard);
    }

    /**
     * All five buttons funnel into onSingleClickView, which tells them apart by view id. The month
     * and year purchase buttons have no bound field, so they are looked up with findViewById here.
     */
    private void listenerEvent() {
        btnContinuePatient.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onSingleClickView(v);
            }
        });
        btnResendInvite.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onSingleClickView(v);
            }
        });

        btnPlayStore.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onSingleClickView(v);
            }
        });
        // monthly
        findViewById(R.id.btn_month_purchase_DB_ID).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onSingleClickView(v);
            }
        });
        // yearly
        findViewById(R.id.btn_year_purchase_DB_ID).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onSingleClickView(v);
            }
        });

    }


    /**
     * Toggles the adapter's edit mode; requires initView to have run.
     */
    public void setReorder(boolean isReorder) {
        cardAdapter.setEditMode(isReorder);

    }

    /**
     * Before initView this does nothing, since cardAdapter is still null.
     */
    public void notifyData() {
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Changes only the date text; unlike updateTextInvite it leaves overlay visibility alone and
     * has no null check, so it needs bound views.
     */
    public void updateDateInvite(String date) {
        tvDateInvite.setText(date);
    }

    public void isClickMe(boolean isClickMe) {
        if (cardAdapter != null) {
            cardAdapter.setMe(isClickMe);
        }
    }

    /**
     * Scrolls back to the first card.
     */
    public void smoothScrollCardList() {
        rcvCard.smoothScrollToPosition(0);
    }

    /**
     * Delegates to the adapter; requires initView to have run.
     */
    public void resetOrder() {
        cardAdapter.resetSortOrder();
    }

    public void setTextForPrivacyPolicy() {
        setTextForPrivacyPolicy(tvTermPurchase);
    }

    /**
     * @brief hide all view out side
     */
    public void hideAllViewOutSide() {
        // A null viewPurchase is taken to mean the views are not bound, and then nothing is
        // changed. Otherwise the parent's pager indicator is shown again, the reverse of what
        // every update method below does.
        if (viewPurchase == null) {
            return;
        }
        ((DashboardSlideFragment) getParentFragment()).showIndicatorViewPager();
        viewPurchase.setVisibility(View.GONE);
        viewAcceptInvite.setVisibility(View.GONE);
        viewLapsedPurchase.setVisibility(View.GONE);
        viewBlurInvite.setVisibility(View.GONE);
    }


    /**
     * Shows only the lapsed-subscription overlay with the given message, and hides the parent's
     * pager indicator while it is up.
     */
    public void updateTextViewLapPurchased(String message) {
        if (viewPurchase == null) {
            return;
        }
        ((DashboardSlideFragment) getParentFragment()).hideIndicatorViewPager();
        viewBlurInvite.setVisibility(View.GONE);
        viewPurchase.setVisibility(View.GONE);
        viewAcceptInvite.setVisibility(View.GONE);
        viewLapsedPurchase.setVisibility(View.VISIBLE);
        tvLapsedPurchased.setText(message);
    }

    /**
     * Shows only the invite overlay and fills its title and date.
     */
    public void updateTextInvite(String title, String date) {
        if (viewPurchase == null) {
            return;
        }
        ((DashboardSlideFragment) getParentFragment()).hideIndicatorViewPager();
        viewBlurInvite.setVisibility(View.VISIBLE);
        viewPurchase.setVisibility(View.GONE);
        viewAcceptInvite.setVisibility(View.GONE);
        viewLapsedPurchase.setVisibility(View.GONE);
        tvToInvite.setText(title);
        tvDateInvite.setText(date);
    }

    /**
     * Shows only the accepted-invite overlay with the given text.
     */
    public void updateTVMessageAcceptLayout(String text) {
        if (viewPurchase == null) {
            return;
        }
        ((DashboardSlideFragment) getParentFragment()).hideIndicatorViewPager();
        viewAcceptInvite.setVisibility(View.VISIBLE);
        viewBlurInvite.setVisibility(View.GONE);
        viewPurchase.setVisibility(View.GONE);
        viewLapsedPurchase.setVisibility(View.GONE);
        tvMessageAcceptLayout.setText(text);
    }

    /**
     * Shows only the purchase offer; setScrollY(0) resets it so an offer scrolled earlier opens at
     * its top.
     */
    public void updateTVPurchase1(String title, String desc) {
        if (viewPurchase == null) {
            return;
        }
        ((DashboardSlideFragment) getParentFragment()).hideIndicatorViewPager();

        viewPurchase.setVisibility(View.VISIBLE);
        viewPurchase.setScrollY(0);
        viewBlurInvite.setVisibility(View.GONE);
        viewAcceptInvite.setVisibility(View.GONE);
        viewLapsedPurchase.setVisibility(View.GONE);

        tvPurchase1.setText(title);
        tvPurchaseDesc.setText(desc);

    }

    /**
     * The circle's value comes from the response, while the label is chosen by the separate
     * percent argument: 0 selects one string and any other value the other. Example: a response of
     * 42 shows the view with the circle at 42; a response of 100 or -1 hides the whole sync view.
     */
    public void updateSyncView(CheckPercentOfHDSSyncResponse hdsSynCHdsPermissionStatus, int percent) {
        // The sync indicator is shown only while the progress is in [0, 100)
        if (hdsSynCHdsPermissionStatus.getPercent() >= 0 && hdsSynCHdsPermissionStatus.getPercent() < 100) {
            syncDataView.setVisibility(View.VISIBLE);
            circleProgress.setProgress(hdsSynCHdsPermissionStatus.getPercent());
            if (percent == 0) {
                tvSync.setText(getString(2131689597));
            } else {
                tvSync.setText(getString(2131689598));
            }
        } else {
            syncDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Matches products by substring of their SKU id: an id containing TYPE_MONTHLY sets the
     * monthly price, otherwise one containing TYPE_YEARLY sets the yearly price, and any other is
     * ignored. A later matching item overwrites an earlier one, and an empty list leaves both
     * prices unchanged.
     */
    public void onGetSkuDetail(List<SkuDetails> skuDetails) {
        for (SkuDetails skuDetail : skuDetails) {
            if (skuDetail.getSku().contains(BillingConstants.TYPE_MONTHLY)) {
                tvMonthlyPrice.setText(skuDetail.getPrice());
            } else if (skuDetail.getSku().contains(BillingConstants.TYPE_YEARLY)) {
                tvYearlyPrice.setText(skuDetail.getPrice());
            }
        }

    }

    /**
     * Maps each button id to a parent action; an id not listed matches no case and does nothing.
     */
    private void onSingleClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_continue_congra_DB_ID:
                ((DashboardSlideFragment) getParentFragment()).isIgnoreOrAcceptPatientFree();
                break;
            case R.id.btn_resend_invite_DB_ID:
                ((DashboardSlideFragment) getParentFragment()).onResendInvite();

                break;
            case R.id.btn_goto_store_DB_ID:
                ((DashboardSlideFragment) getParentFragment()).goToSubscription();
                break;
            case R.id.btn_month_purchase_DB_ID:
                ((DashboardSlideFragment) getParentFragment()).requestBillingMonthly();
                break;
            case R.id.btn_year_purchase_DB_ID:
                ((DashboardSlideFragment) getParentFragment()).requestBillingYear();
                break;
        }

    }


    /**
     * Starts a manual drag of the given row through mItemTouchHelper, which initView creates.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Builds a two-link text: each phrase found in the string resource gets a normal-style span
     * and an underlined link span tagged with a key, and the click callback switches on that key.
     * Each span ends at its start plus the phrase length, so "Terms of service" found at index 10
     * covers 10 to 26. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the
     * span.
     */
    private void setTextForPrivacyPolicy(TextView textView) {
        SpannableString spanString = new SpannableString(getString(2131690297));
        int startIndexOfLink = spanString.toString().indexOf("Terms of service");
        int startIndexOfLink2 = spanString.toString().indexOf("privacy policy.");
        spanString.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), startIndexOfLink, startIndexOfLink + "Terms of service".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), startIndexOfLink2, startIndexOfLink2 + "privacy policy.".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The key strings given here must match the cases in clickOnLink below, or a tap on the
        // link opens nothing.
        spanString.setSpan(new URLSpanUnderline(getContext(), "terms_of_service", com.teltabex.R.color.white, 2131689761), startIndexOfLink, startIndexOfLink + "Terms of service".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new URLSpanUnderline(getContext(), "privacy_policy", com.teltabex.R.color.white, 2131689761), startIndexOfLink2, startIndexOfLink2 + "privacy policy.".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spanString);
        textView.setMovementMethod(new CustomLinkMovementMethod(getContext(), new CustomLinkMovementMethod.CallBackClickLink() {
            @Override
            public void clickOnLink(List<String> linkStringList) {
                // With no tapped link there is nothing to open; otherwise only the first key in
                // the list is used.
                if (linkStringList == null || linkStringList.size() == 0) {
                    return;
                }

                // The keyboard is hidden before switching to the web view screen.
                KeyboardUtils.hideKeyBoard(getActivity());
                String linkString = linkStringList.get(0);
                switch (linkString) {
                    case "terms_of_service":
                        // Both cases open WebviewActivity with the same three extras, a page
                        // address, a title and a flag to hide the bottom bar, and differ only in
                        // their values.
                        Intent intent = new Intent(getActivity(), WebviewActivity.class);
                        intent.putExtra("PUT_URL_FOR_WEBVIEW", "https://www.portal.example/terms-of-use.html");
                        intent.putExtra("TITLE", getString(2131690298));
                        intent.putExtra("HIDE_BOTTOM_BAR", true);
                        getActivity().startActivity(intent);
                        break;
                    case "privacy_policy":
                        Intent intent1 = new Intent(getActivity(), WebviewActivity.class);
                        intent1.putExtra("PUT_URL_FOR_WEBVIEW", "https://www.portal.example/privacy-policy.html");
                        intent1.putExtra("TITLE", getString(2131690214));
                        intent1.putExtra("HIDE_BOTTOM_BAR", true);
                        getActivity().startActivity(intent1);
                        break;
                }
            }
        }));
    }

}
