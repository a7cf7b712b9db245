/*
 * Loads one URL from the intent extras into a JavaScript-enabled WebView, optionally adding one
 * request header, and routes the back key and bottom bar buttons through the WebView's history
 * while the up arrow closes the screen.
 */
package com.lordalia.doc.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordalia.doc.R;
import com.lordalia.doc.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the page PUT_URL_FOR_WEBVIEW under the toolbar title TITLE. AUTHEN-WEBVIEW, when given,
 * is the signed-in user's JSON auth header for the care program pages and is sent under that
 * header name. HIDE_BOTTOM_BAR hides the back/forward bar.
 */
public class WebviewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    protected int getContentView() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("TITLE"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow closes at once, unlike the back key, which walks the page history
                // first.
                finish();
            }
        });

        // The bar is shown unless the extra is present and true.
        findViewById(R.id.bottomBar).setVisibility(getIntent().getBooleanExtra("HIDE_BOTTOM_BAR", false) ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_back_WV_ID).setOnClickListener(this);
        findViewById(R.id.btn_forward_WV_ID).setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());

        Map<String, String> headers = new HashMap<>();
        // The header is added only when the extra is present; otherwise loadUrl gets an empty map
        // and sends no extra header.
        String authHeader = getIntent().getStringExtra("AUTHEN-WEBVIEW");
        if (authHeader != null) {
            headers.put("AUTHEN-WEBVIEW", authHeader);
        }
        // The headers go with this first request only; pages reached from it are loaded without
        // them.
        webView.loadUrl(getIntent().getStringExtra("PUT_URL_FOR_WEBVIEW"), headers);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_WV_ID:
                // Guarded so a tap with no earlier page does nothing instead of closing the
                // screen.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.btn_forward_WV_ID:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The key first steps back through visited pages and closes the screen only when none are
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
