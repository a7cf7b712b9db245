/*
 * Connects the fragment's fields and its text-change method to the views in source, and
 * disconnects them again. The constructor looks up the list, the search field and the clear
 * button, failing if any is missing. It adds a TextWatcher that calls the fragment's onTextChanged
 * on every edit. unbind reverses this by nulling the fragment's view fields and removing the
 * watcher. The field and the watcher are kept only so they can be removed there.
 */
package com.lordalia.doc.ui.fragment.hds;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalia.doc.R;

public class HDSAddProviderFragment_ViewBinding implements Unbinder {
  private HDSAddProviderFragment target;

  private View etSearchView;
  private TextWatcher etSearchTextWatcher;

  public HDSAddProviderFragment_ViewBinding(final HDSAddProviderFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.search_pro_SL_ID, "field 'etSearch' and method 'onTextChanged'");
    target.etSearch = Utils.castView(view, R.id.search_pro_SL_ID, "field 'etSearch'", EditText.class);
    etSearchView = view;
    // Only onTextChanged forwards to the fragment; the other two callbacks are required by
    // TextWatcher and do nothing.
    etSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etSearchTextWatcher);
    target.btnClear = Utils.findRequiredView(source, R.id.btn_remove_search_SL_ID, "field 'btnClear'");
  }

  @Override
  public void unbind() {
    HDSAddProviderFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.etSearch = null;
    target.btnClear = null;

    ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
    etSearchTextWatcher = null;
    etSearchView = null;
  }
}
