/*
 * Lets the user search for providers by text and share health data with one of the results. A
 * search can start from the search button, from the Search, Enter or Home key, or 500 ms after
 * typing stops; each of these starts again at page 1. Scrolling to the bottom of the list asks for
 * the next page of the same query. The search callback passes results to updateUI, which replaces
 * or extends dataList, the list the adapter shows. The adapter's add action calls addProvider,
 * which stores the row position so the share callback can mark that row as added.
 */
package com.lordalia.doc.ui.fragment.hds;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.lordalia.doc.R;
import com.lordalia.doc.delegate.eventbus.AddNewProviderOrCaregiverEvent;
import com.lordalia.doc.mvp.presenter.implement.SearchProviderForSharingHDSApiPresenter;
import com.lordalia.doc.mvp.presenter.implement.ShareHDSDataWithProviderApiPresenter;
import com.lordalia.doc.mvp.view.implement.SearchProviderForSharingHDSApiView;
import com.lordalia.doc.mvp.view.implement.ShareHDSDataWithProviderApiView;
import com.lordalia.doc.network.response.SearchProviderForSharingHDSResponse;
import com.lordalia.doc.network.response.ShareHDSDataWithProviderResponse;
import com.lordalia.doc.network.sender.SearchProviderForSharingHDSSender;
import com.lordalia.doc.network.sender.ShareHDSDataWithProviderSender;
import com.lordalia.doc.ui.adapter.SearchProviderAdapter;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.utils.KeyboardUtils;
import com.lordalia.doc.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HDSAddProviderFragment extends BaseFragment implements View.OnClickListener, SearchProviderAdapter.Callback {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.search_pro_SL_ID)
    EditText etSearch;
    @BindView(R.id.btn_remove_search_SL_ID)
    View btnClear;

    /**
     * Passed to the adapter in initView; updateUI and resetUI change it in place and then notify
     * the adapter.
     */
    private List<SearchProviderForSharingHDSResponse.ProviderSearch> dataList = new ArrayList<>();
    /**
     * Page number sent with each request, starting at 1. A new search resets it to 1, and the
     * scroll listener raises it before each load-more.
     */
    private int page = 1;
    /**
     * When true, updateUI appends the response instead of replacing the list. Only the scroll
     * listener sets it, and every new search or reset clears it.
     */
    private boolean isLoadMore = false;
    /**
     * Set when a page after the first comes back empty. It stops the scroll listener from asking
     * for more pages until a new search clears it.
     */
    private boolean isGetAllData = false;
    /**
     * True while a page request is pending, so scrolling does not ask for further pages.
     */
    private boolean isLoadingPage = false;

    @Override
    protected int getContentView() {
        return 2131427430;
    }

    /**
     * Connected to the anonymous view below in onCreate, so search results and errors arrive in
     * its bindToView and oop.
     */
    private SearchProviderForSharingHDSApiPresenter searchProviderForShareHDSPresenter = new SearchProviderForSharingHDSApiPresenter();
    private SearchProviderForSharingHDSApiView searchProviderForSharingHDSView = new SearchProviderForSharingHDSApiView() {
        @Override
        public void bindToView(SearchProviderForSharingHDSResponse response) {
            // Cleared on success here and on error in oop, so a later scroll can request another
            // page either way.
            isLoadingPage = false;
            if (response.isSuccessful()) {
                updateUI(response.data);

            } else {
                HDSAddProviderFragment.this.onShowMessage(response.msg);
            }
        }

        @Override
        public void oop(Throwable e) {
            isLoadingPage = false;
            HDSAddProviderFragment.this.onShowMessage(e.getMessage());
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showLoading(String message) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connects each presenter to the anonymous view object whose callbacks handle its results.
        searchProviderForShareHDSPresenter.attachView(searchProviderForSharingHDSView);
        shareHDSWithProviderPresenter.attachView(shareHDSWithProviderView);
    }

    @Override
    protected void initView() {
        findViewById(R.id.background).setOnClickListener(this);
        findViewById(R.id.btn_search_SL_ID).setOnClickListener(this);
        findViewById(R.id.btn_remove_search_SL_ID).setOnClickListener(this);

        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);

        // The adapter is given dataList itself, and setCallback routes its add action to
        // addProvider.
        adapter = new SearchProviderAdapter(getContext(), dataList);
        adapter.setCallback(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls trigger paging. The check runs on every scroll event, so
                // a pending page request holds back further ones until it answers.
                if (dy > 0) {
                    //Loadmore
                    int visibleItemCount = manager.getChildCount();
                    int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();
                    // Example: with 25 items loaded, 8 rows visible and the first visible at
                    // position 17, 8 + 17 = 25 >= 25, so page 2 is requested.
                    if (!isGetAllData && !isLoadingPage && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                        isLoadingPage = true;
                        isLoadMore = true;
                        // The page is raised before the call, so searchProvider sends the next
                        // page number.
                        page += 1;
                        searchProvider(etSearch.getText().toString().trim());
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any change of scroll state hides the keyboard.
                KeyboardUtils.hideKeyBoard(getActivity());
            }
        });
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // These keys run the same search as the search button and are consumed. Other keys
                // return false and reach the EditText as usual.
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_ENTER) {
                    KeyboardUtils.hideKeyBoard(getActivity());
                    search(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // Opens the keyboard on the search field when the screen is built; reloadDataWhenReopen
        // does the same when the screen is shown again.
        KeyboardUtils.showKeyboardForView(getActivity(), etSearch);
    }

    @Override
    public void reloadDataWhenReopen(Bundle bundle) {
        KeyboardUtils.showKeyboardForView(getActivity(), etSearch);
    }

    private SearchProviderAdapter adapter;

    private void updateUI(List<SearchProviderForSharingHDSResponse.ProviderSearch> response) {
        // Load-more appends the new page. A fresh search replaces the list and shows a message if
        // nothing matched.
        if (isLoadMore) {
            dataList.addAll(response);
        } else {
            dataList.clear();
            dataList.addAll(response);
            if (Utils.isEmptyList(response)) {
                onShowMessage(2131690147);
            }
        }
        adapter.notifyDataSetChanged();
        // An empty page after the first marks the end of the results. For example, page 4
        // returning an empty list sets isGetAllData, while an empty page 1 only shows the message.
        if (page > 1 && Utils.isEmptyList(response)) {
            isGetAllData = true;
        }
    }

    @Override
    public boolean processBackPressed() {
        KeyboardUtils.hideKeyBoard(getActivity());
        // Back opens the sharing screen and clears the query. Clearing fires onTextChanged, which
        // resets the list. Returning true reports the back press as handled.
        getMainActivity().openMyHealthDataSharingScreen(null, AnimStyle.FROM_LEFT);
        etSearch.setText("");
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_remove_search_SL_ID:
                // The empty text fires onTextChanged, which runs resetUI and hides this button.
                etSearch.setText("");
                break;
            case R.id.background:
                KeyboardUtils.hideKeyBoard(getActivity());
                break;
            case R.id.btn_search_SL_ID:
                KeyboardUtils.hideKeyBoard(getActivity());
                search(etSearch.getText().toString());
                break;
        }
    }

    private void search(String text) {
        // Input that is blank or only spaces shows a message and sends nothing. Otherwise the
        // paging state is reset, so the response replaces the list.
        if (text.trim().equals("")) {
            onShowMessage(2131690206);
        } else {
            page = 1;
            isGetAllData = false;
            isLoadMore = false;
            searchProvider(text.trim());
        }
    }

    private void searchProvider(String search) {
        // An empty query clears the results instead of sending a request. For example, typing "
        // " posts the debounce runnable, which trims the text to "" and lands here.
        if (search.trim().isEmpty()) {
            resetUI();
            return;
        }
        SearchProviderForSharingHDSSender sender = new SearchProviderForSharingHDSSender();
        sender.search = search;
        sender.page = page;
        // Each page asks for 25 items.
        sender.size = "25";
        searchProviderForShareHDSPresenter.request(sender);
    }

    private void resetUI() {
        // Returns every paging flag to its starting value, hides the clear button and empties the
        // list.
        page = 1;
        isGetAllData = false;
        isLoadMore = false;
        isLoadingPage = false;
        btnClear.setVisibility(View.GONE);
        dataList.clear();
        adapter.notifyDataSetChanged();
    }

    private ShareHDSDataWithProviderApiPresenter shareHDSWithProviderPresenter = new ShareHDSDataWithProviderApiPresenter();
    /**
     * Its loading hooks show and hide the progress dialog, while the search view's loading hooks
     * do nothing.
     */
    private ShareHDSDataWithProviderApiView shareHDSWithProviderView = new ShareHDSDataWithProviderApiView() {
        @Override
        public void showLoading(String message) {
            HDSAddProviderFragment.this.onShowProgressDialog();
        }

        @Override
        public void hideLoading() {
            HDSAddProviderFragment.this.onHideProgressDialog();
        }

        @Override
        public void bindToView(ShareHDSDataWithProviderResponse response) {
            if (response.isSuccessful()) {
                // Uses the position stored by the latest addProvider call to mark that row as
                // added, then posts AddNewProviderOrCaregiverEvent on the default EventBus.
                dataList.get(position).isAdded = true;
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new AddNewProviderOrCaregiverEvent());
            } else {
                Utils.showAlertDialog(getActivity(), "", response.msg);
            }
        }

        @Override
        public void oop(Throwable e) {
            HDSAddProviderFragment.this.onShowMessage(e.getMessage());
        }
    };
    /**
     * Row index of the provider most recently sent for sharing, read back in bindToView.
     */
    private int position;

    @Override
    public void addProvider(int position) {
        // Stores the index before the request so the success callback knows which row to update.
        // The row's id is sent as dashboardId.
        this.position = position;
        ShareHDSDataWithProviderSender sender = new ShareHDSDataWithProviderSender();
        sender.dashboardId = dataList.get(position).id;
        shareHDSWithProviderPresenter.request(sender);
    }

    /**
     * The handler and runnable form the typing debounce. The runnable starts a fresh search from
     * page 1 with the trimmed text.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            page = 1;
            isGetAllData = false;
            isLoadMore = false;
            searchProvider(etSearch.getText().toString().trim());
        }
    };

    @OnTextChanged({R.id.search_pro_SL_ID})
    public void onTextChanged() {
        // Typing debounces the search. Each change cancels the pending run and posts a new one 500
        // ms later, so only the last keystroke in a burst queries, starting again from page 1.
        if (!etSearch.getText().toString().isEmpty()) {
            btnClear.setVisibility(View.VISIBLE);
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 500);
        } else {
            resetUI();
        }
    }
}
