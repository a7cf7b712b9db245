package com.lordalia.doc.ui.youtubeplayer;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lordalia.doc.R;
import com.lordalia.doc.ui.base.BaseActivity;

/**
 * Plays the intro video of the landing pages. The YouTube player library is not part of the
 * build, so the video's embed page is shown in a WebView.
 */
public class YouTubeActivity extends BaseActivity {

    /**
     * The intro video id is not in the repository; this placeholder marks where it goes.
     */
    private static final String INTRO_VIDEO_URL = "https://www.youtube.com/embed/INTRO_VIDEO_ID";

    @Override
    protected int getContentView() {
        return R.layout.activity_youtube;
    }

    @Override
    protected void initView() {
        // The layout must provide a Toolbar with this id.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow closes the player.
                finish();
            }
        });

        WebView webView = (WebView) findViewById(R.id.webView);
        // The embedded player runs on JavaScript, so the page would not play with scripts off.
        webView.getSettings().setJavaScriptEnabled(true);
        // The embedded player needs a chrome client to play.
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(INTRO_VIDEO_URL);
    }
}
