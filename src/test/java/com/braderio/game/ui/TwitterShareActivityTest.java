/*
 * Drives TwitterShareActivity in Robolectric. The URL in the SHARE_URL extra is loaded into the
 * web view. The loading layout shows while a page loads and hides when it finishes. The activity
 * finishes with RESULT_OK once the web view is sent to the tweet completion page. Nothing really
 * loads in the test, so it takes the activity's WebViewClient from the shadow and calls its
 * callbacks by hand.
 */
package com.braderio.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braderio.game.matchstickcs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwitterShareActivityTest {
    private static final String TWEET = "https://twitter.com/intent/tweet?url=x&text=y";

    @Test
    public void loadsTheTweetPageAndFinishesWhenTheTweetIsSent() {
        Intent intent = new Intent().putExtra("SHARE_URL", TWEET);
        // setup() runs the activity through create, start and resume, so the URL has already been
        // loaded when setup returns.
        TwitterShareActivity activity = Robolectric.buildActivity(TwitterShareActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        View loading = activity.findViewById(R.id.loading_layout);
        assertEquals(TWEET, shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The page callbacks are called directly here, so only the client's own handling of the
        // loading layout is tested.
        client.onPageStarted(webView, TWEET, null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        client.onPageFinished(webView, TWEET);
        assertEquals(View.INVISIBLE, loading.getVisibility());

        // Returning false leaves the login page to the web view, and the activity keeps running.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://twitter.com/login"));
        assertFalse(activity.isFinishing());
        // Returning true means the client handles the completion URL itself by finishing the
        // activity with RESULT_OK.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://twitter.com/intent/tweet/complete?id=1"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void finishesAtOnceWithoutAUrl() {
        // With no SHARE_URL extra there is nothing to load, and the activity finishes during
        // setup.
        TwitterShareActivity activity = Robolectric.buildActivity(TwitterShareActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
    }
}
