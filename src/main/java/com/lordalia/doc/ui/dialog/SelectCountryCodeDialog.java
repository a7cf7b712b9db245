/*
 * Shows a searchable, full-screen list of country codes and returns the tapped entry through
 * CallBack. The list is parsed once per instance from the JSON asset in the constructor and given
 * to a CountryCodeAdapter. Each edit of the search field runs as a TextWatcher: it filters the
 * adapter with the trimmed text and shows the toolbar's clear item only while that text is
 * non-empty. Closing by back, by the toolbar arrow or by picking a row hides the soft keyboard.
 */
package com.lordalia.doc.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lordalia.doc.R;
import com.lordalia.doc.app.MyApplication;
import com.lordalia.doc.network.vo.CountryCode;
import com.lordalia.doc.ui.adapter.CountryCodeAdapter;
import com.lordalia.doc.utils.KeyboardUtils;
import com.lordalia.doc.utils.Utils;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.List;

public class SelectCountryCodeDialog extends Dialog implements TextWatcher {
    private List<CountryCode> listResources;
    private ListView listView;
    private EditText etSearch;
    private CountryCodeAdapter adapter;
    private String textHint;
    /**
     * Declared with a raw type; the constructor only accepts a CallBack of CountryCode, so entries
     * reach it as CountryCode.
     */
    private CallBack callback;
    private Activity mAct;
    private Toolbar toolbar;

    /**
     * The context is cast to Activity, so it must be one; it is kept to hide the keyboard on
     * dismiss and to build the adapter.
     */
    public SelectCountryCodeDialog(Context context, String textHint, CallBack<CountryCode> callback) {
        super(context, R.style.DialogFullscreen);
        this.callback = callback;
        this.textHint = textHint;
        mAct = (Activity) context;
        initCountryCodeList();
        // Asks for the keyboard as soon as the window shows, so the user can type a search
        // straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void initCountryCodeList() {
        // Parsed only while the field is null, which in the shown code means once per dialog
        // instance, before onCreate builds the adapter on it.
        if (listResources == null) {
            String json = Utils.readFileFromAssets("country_code.txt", MyApplication.getContext(), "country_code");
            listResources = new Gson().fromJson(json, new TypeToken<List<CountryCode>>() {
            }.getType());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_country);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        initView();

        // Hides the keyboard through the activity whenever the dialog closes, whichever path
        // closed it.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mAct != null) {
                    KeyboardUtils.hideKeyBoard(mAct);
                }
            }
        });
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();

                //noinspection SimplifiableIfStatement
                if (id == R.id.menu_clear) {
                    // Emptying the field fires afterTextChanged, which removes this clear item and
                    // resets the filter.
                    etSearch.setText("");
                    return true;
                }
                return false;
            }
        });

        listView = (ListView) findViewById(R.id.popup_list_country_EP_ID);
        etSearch = (EditText) findViewById(R.id.txt_search_country_EP_ID);
        etSearch.setHint(textHint);
        etSearch.addTextChangedListener(this);

        adapter = new CountryCodeAdapter(mAct, listResources);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position refers to the adapter's current, filtered rows, and the callback
                // receives that position. The dialog is dismissed before the callback runs.
                if (adapter.getItem(position) != null) {
                    dismiss();
                    if (callback != null) {
                        callback.callBack(adapter.getItem(position), position);
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires on every scroll-state change, including a return to idle, so the keyboard
                // stays hidden while the list is used.
                KeyboardUtils.hideKeyBoard(SelectCountryCodeDialog.this);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    private void search(final String filter) {
        adapter.filter(filter.toString().trim());
        adapter.notifyDataSetChanged();
        // filter changes the data at once, so the list is refreshed at once; a further refresh is
        // posted 5 ms later.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 5);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Whitespace-only input counts as empty: "  " hides the clear item and filters with "".
        setEnableIconClearIcon(!s.toString().trim().isEmpty());
        search(s.toString().trim());
    }

    @Override
    public void onBackPressed() {
        closeDialog();
    }

    private void closeDialog() {
        // Resets the search first, which also clears the toolbar menu, before hiding the keyboard
        // and dismissing.
        etSearch.setText("");
        KeyboardUtils.hideKeyBoard(SelectCountryCodeDialog.this);
        SelectCountryCodeDialog.this.dismiss();
    }

    private void setEnableIconClearIcon(boolean bl) {
        if (bl) {
            // The menu is cleared before inflating, so repeated calls never add a second clear
            // item.
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_clear);
        } else {
            toolbar.getMenu().clear();
        }
    }

    public interface CallBack<T> {
        void callBack(T data, int position);
    }

}
