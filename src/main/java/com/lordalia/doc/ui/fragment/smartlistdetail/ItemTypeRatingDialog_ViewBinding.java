/*
 * Fills the rating dialog's bound view fields from the inflated layout and releases them on
 * unbind. Each view is looked up by id and expected type, and the lookup throws if one is missing
 * or mismatched. unbind nulls the stored target first, so a second call throws instead of clearing
 * twice.
 */
package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

public class ItemTypeRatingDialog_ViewBinding implements Unbinder {
  /**
   * The target is non-null only between construction and the first unbind.
   */
  private ItemTypeRatingDialog target;

  public ItemTypeRatingDialog_ViewBinding(ItemTypeRatingDialog target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTopContent = Utils.findRequiredViewAsType(source, R.id.tvTopContent, "field 'tvTopContent'", TextView.class);
    target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tvAlert, "field 'tvAlert'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tvSkip, "field 'tvSkip'", TextView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_done_item_CP_ID, "field 'btnAction'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    ItemTypeRatingDialog target = this.target;
    // A second unbind fails here, because the first call already released the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTopContent = null;
    target.tvAlert = null;
    target.ratingBar = null;
    target.tvSkip = null;
    target.btnAction = null;
  }
}
