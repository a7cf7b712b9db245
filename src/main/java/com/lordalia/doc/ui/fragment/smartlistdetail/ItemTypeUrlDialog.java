package com.lordalia.doc.ui.fragment.smartlistdetail;

import android.view.View;
import android.webkit.WebViewClient;

import com.lordalia.doc.utils.Utils;

/**
 * Dialog for a url item: the linked page is shown inside the dialog under the item's content.
 */
public class ItemTypeUrlDialog extends ItemTypeTextActionDialog {

    @Override
    protected void updateUI() {
        super.updateUI();
        // The WebView is shown only when the item has a non-empty url. Otherwise it stays as the
        // layout has it.
        if (item.getItemExtAttributes() != null && !Utils.isEmptyString(item.getItemExtAttributes().url)) {
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            // Keeps the page's own links inside the dialog.
            webView.setWebViewClient(new WebViewClient());
            // The url is passed through getUrlWithoutInfo before it is loaded.
            webView.loadUrl(Utils.getUrlWithoutInfo(item.getItemExtAttributes().url));
        }
    }
}
