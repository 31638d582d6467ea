/*
 * Loads the tweet page passed in the SHARE_URL extra into a WebView and shows a loading view while
 * each page loads. It finishes with RESULT_OK once the page navigates to the tweet complete URL,
 * and finishes at once if the extra is null or empty.
 */
package com.braderio.game.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braderio.game.matchstickcs.R;

public class TwitterShareActivity extends Activity {

    private WebView webView;

    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        String shareUrl = intent.getStringExtra("SHARE_URL");

        if (TextUtils.isEmpty(shareUrl)) {

            finish();

        } else {

            setContentView(R.layout.activity_twitter_share);

            webView = (WebView) findViewById(R.id.web_view);

            webView.setWebViewClient(new ShareWebClient());

            // Looked up before loadUrl, since the page callbacks in ShareWebClient use
            // loadingView.
            loadingView = findViewById(R.id.loading_layout);

            webView.loadUrl(shareUrl);
        }
    }

    class ShareWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // INVISIBLE keeps the loading view's space in the layout.
            loadingView.setVisibility(View.INVISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning false lets the WebView load every other URL itself; the completion URL is
            // not loaded and instead ends the activity.
            boolean overrides = false;

            if (url.contains("twitter.com/intent/tweet/complete")) {

                Intent intent = new Intent();
                setResult(RESULT_OK, intent);

                finish();

                overrides = true;
            }

            return overrides;
        }
    }
}
