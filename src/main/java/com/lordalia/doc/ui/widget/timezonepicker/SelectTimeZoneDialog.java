/*
 * Shows a full-screen dialog that lists every time zone ID known to the JVM with its display name,
 * and lets the user narrow the list by typing. Each edit of the search field shows or hides a
 * clear action in the toolbar and filters the adapter, which rewrites the shared timeZones list in
 * place. Tapping a row passes that zone's ID and name to the Callback and dismisses the dialog.
 * The navigation button clears the search, hides the keyboard and dismisses.
 */
package com.lordalia.doc.ui.widget.timezonepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lordalia.doc.R;
import com.lordalia.doc.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class SelectTimeZoneDialog extends Dialog implements TextWatcher {
    private EditText etSearch;
    private ListView listView;

    private Toolbar toolbar;
    private TimeZoneAdapter adapter;
    private Callback callback;

    public SelectTimeZoneDialog(Context context) {
        // The title feature is requested in the constructor because Android requires window
        // features to be set before content, which onCreate adds.
        super(context, 2131755198);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427408);
        // The size is set after the content so the dialog fills the screen instead of wrapping its
        // layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.getNavigationIcon().setColorFilter(getContext().getResources().getColor(2131099806),PorterDuff.Mode.MULTIPLY);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_clear){
                    // Clearing the text fires afterTextChanged, which restores the full list and
                    // removes this menu item.
                    etSearch.setText("");
                    return true;
                }
                return false;
            }
        });


        etSearch = findViewById(R.id.txt_search_country_EP_ID);
        etSearch.addTextChangedListener(this);

        final String[] availableIDs = TimeZone.getAvailableIDs();

        final List<ItemTimeZone> timeZones = new ArrayList<>();

        for (String s : availableIDs) {
            // getDisplayName() gives the zone's long standard-time name in the default locale.
            final ItemTimeZone zone = new ItemTimeZone(s, TimeZone.getTimeZone(s).getDisplayName());
            timeZones.add(zone);
        }

        listView = findViewById(R.id.listView);
        // The adapter keeps a reference to this same timeZones list and filters it in place.
        adapter = new TimeZoneAdapter(getContext(), 2131427488, timeZones);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because timeZones is the adapter's own list, position here indexes the filtered
                // rows, so the tapped zone is the one reported.
                callback.onTimeZoneSelected(timeZones.get(position).getId(), timeZones.get(position).getName());
                dismiss();
            }
        });
    }

    private void closeDialog() {
        // Resetting the search first restores the unfiltered list and removes the clear action
        // through afterTextChanged.
        etSearch.setText("");
        KeyboardUtils.hideKeyBoard(this);
        dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so input made only of spaces counts as empty and shows the full
        // list.
        setEnableIconClearIcon(!s.toString().trim().isEmpty());
        search(s.toString().trim());
    }

    private void search(String text) {
        adapter.filter(text.toString().trim());
        adapter.notifyDataSetChanged();
        // filter changes the data at once, so the view is refreshed at once; a further refresh
        // is posted 5 ms later on the list's handler.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 5);
    }

    private void setEnableIconClearIcon(boolean isEnable) {
        if (isEnable) {
            // The menu is cleared before inflating so repeated keystrokes do not stack duplicate
            // clear items.
            toolbar.getMenu().clear();
            toolbar.inflateMenu(2131492870);
        } else {
            toolbar.getMenu().clear();
        }

    }

    /**
     * Must be set before the user taps a row, because the item click handler calls it directly.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onTimeZoneSelected(String id, String name);
    }
}
