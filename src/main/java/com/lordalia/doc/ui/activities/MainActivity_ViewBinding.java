/*
 * Binds views of an inflated MainActivity layout to the activity's fields and later clears them.
 * The constructor looks up each view by resource id inside the given source view and stores it on
 * the target. unbind then sets the same thirteen fields back to null and drops the reference to
 * the target, so it must follow construction and can run only once.
 */
package com.lordalia.doc.ui.activities;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;
import com.lordalia.doc.ui.widget.BadgedTabLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view is not of the given
    // class; the quoted string names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    // leftMenu and the three menu rows are looked up without a class, so these fields accept any
    // View.
    target.leftMenu = Utils.findRequiredView(source, R.id.left_menu, "field 'leftMenu'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvProfile = Utils.findRequiredView(source, R.id.row_profile_LM_ID, "field 'tvProfile'");
    target.tvChangePassword = Utils.findRequiredView(source, R.id.row_changePw_LM_ID, "field 'tvChangePassword'");
    target.tvChangeSecurityQuestion = Utils.findRequiredView(source, R.id.row_changeSQ_LM_ID, "field 'tvChangeSecurityQuestion'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.lbl_name_LM_ID, "field 'tvName'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.lbl_username_LM_ID, "field 'tvAccount'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", BadgedTabLayout.class);
    target.viewAppbar = Utils.findRequiredViewAsType(source, R.id.view_appbar, "field 'viewAppbar'", AppBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.toolbar = null;
    target.drawerLayout = null;
    target.leftMenu = null;
    target.ivAvatar = null;
    target.progressBar = null;
    target.tvProfile = null;
    target.tvChangePassword = null;
    target.tvChangeSecurityQuestion = null;
    target.tvName = null;
    target.tvAccount = null;
    target.tabLayout = null;
    target.viewAppbar = null;
    target.viewPager = null;
  }
}
