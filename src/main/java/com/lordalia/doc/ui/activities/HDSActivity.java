package com.lordalia.doc.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.lordalia.doc.R;
import com.lordalia.doc.ui.base.BaseActivity;

/**
 * Health data sharing screen shell: only its toolbar is bound (HDSActivity_ViewBinding); the up
 * arrow closes it.
 */
public class HDSActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int getContentView() {
        return R.layout.activity_hds;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        // Shows the up arrow; the listener below closes the screen instead of navigating up to a
        // parent activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
