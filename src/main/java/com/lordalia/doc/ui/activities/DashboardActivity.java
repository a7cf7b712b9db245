/*
 * Shows a dashboard fragment under a toolbar whose menu is also driven by an inline search field.
 * onCreate binds the views, wires the toolbar and search listeners in initView, then loads
 * DashboardSlideFragment into the content frame, passing along the intent extras. While search is
 * in use, its text decides the menu: non-empty text shows the delete menu and empty text clears
 * it. Back first closes an open search, then offers the press to visible BaseFragments, and
 * finally returns to MainActivity and finishes.
 */
package com.lordalia.doc.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.ui.base.BaseFragment;
import com.lordalia.doc.ui.fragment.dashboard.DashboardSlideFragment;
import com.lordalia.doc.utils.KeyboardUtils;
import com.lordalia.doc.utils.Utils;

import java.util.List;

/**
 * Purpose: This class represent the Dashboard activity.
 * It is used to show the dashboard for the logged in user account.
 */
public class DashboardActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.etSearch)
    EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Utils.setStatusBarBackground(this, getResources().getColor(R.color.colorPrimaryDarkBlue));
        // Must come after setContentView and before initView, because initView dereferences
        // toolbar and etSearch, which stay null until bound.
        ButterKnife.bind(this);
        initView();
        openDashboardScreen(null);
    }

    /**
     * This method performing initial setup for dashboard activity.
     */
    protected void initView() {
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above has run.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow goes through onBackPressed, so it follows the same close-search,
                // then fragment, then exit order as the hardware back key.
                onBackPressed();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Acts only when the edited text is the field's current Editable, so the callback
                // is tied to etSearch's own content.
                if (etSearch.getEditableText() == editable) {
                    setShowDeleteIcon(!etSearch.getText().toString().isEmpty());
                }
            }
        });
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Reacting only to ACTION_DOWN hides the keyboard once per Enter press rather than
                // on both down and up; returning true consumes Enter so the field does not handle
                // it, while every other key passes through.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        KeyboardUtils.hideKeyBoard(DashboardActivity.this);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * This method opens the dashboard screen fragment.
     *
     * @param style animation style
     */
    public void openDashboardScreen(BaseFragment.AnimStyle style) {
        BaseFragment.openFragment(getSupportFragmentManager(), DashboardSlideFragment.class, style, getIntent().getExtras(), R.id.content_frame);
        setToolbarTitle(getString(R.string.dashboard));
        // inflateMenu adds to whatever is already there, so clearing first keeps repeated calls
        // from duplicating menu items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_dashboard);
    }

    /**
     * This method sets title on toolbar.
     *
     * @param title toolbar title
     */
    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * This method used to set the visibility of the delete icon on toolbar.
     *
     * @param isVisible visibility state of icon
     */
    private void setShowDeleteIcon(boolean isVisible) {
        if (isVisible) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_delete);
        } else {
            toolbar.getMenu().clear();
        }
    }

    /**
     * This method is used to hide/show search layout.
     *
     * @param isToShow visibility state of search function
     */
    public void setVisibilitySearchFunction(boolean isToShow) {

        if (isToShow) {
            etSearch.setVisibility(View.VISIBLE);
            KeyboardUtils.showKeyboard(this, etSearch);
            // The menu stays empty while search is open until text is typed and the watcher brings
            // in the delete menu.
            toolbar.getMenu().clear();
        } else {
            etSearch.setVisibility(View.GONE);
            // Clearing the text fires afterTextChanged, which empties the menu; the dashboard menu
            // is then inflated after it.
            etSearch.setText("");
            KeyboardUtils.hideKeyBoard(this);
            toolbar.inflateMenu(R.menu.menu_dashboard);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Share and edit are consumed here with no action taken.
            case R.id.btn_share_DB_ID:
                return true;

            case R.id.btn_edit_DB_ID:
                return true;

            case R.id.action_delete:
                // setText("") also fires the watcher, which clears the menu again, so the toolbar
                // ends up empty with search still visible.
                toolbar.getMenu().clear();
                etSearch.setText("");
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onBackPressed() {
        // An open search consumes the back press by closing itself, without touching fragments.
        if (etSearch.getVisibility() == View.VISIBLE) {
            setVisibilitySearchFunction(false);
        } else {
            List<Fragment> fragList = getSupportFragmentManager().getFragments();
            if (fragList != null && fragList.size() > 0) {
                // Walks from the last fragment to the first so the most recently added one is
                // asked first; the first visible BaseFragment that returns true ends the back
                // handling.
                for (int i = fragList.size() - 1; i >= 0; i--) {
                    Fragment fragment = fragList.get(i);
                    if (fragment != null && fragment.isVisible() && fragment instanceof BaseFragment) {
                        BaseFragment baseFragment = (BaseFragment) fragment;
                        if (baseFragment.processBackPressed()) {
                            return;
                        }
                    }
                }
            }
            // Reached only when no fragment handled the press.
            openActivityCenter();
        }
    }

    /**
     * This method opens the Main activity if it is not already added and closes this one.
     */
    public void openActivityCenter() {
        // Starts MainActivity only when GlobalSingleton reports it is not already added, avoiding
        // a second instance; this activity finishes in both cases.
        if (!GlobalSingleton.INSTANCE.isMainActivityAdded()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
