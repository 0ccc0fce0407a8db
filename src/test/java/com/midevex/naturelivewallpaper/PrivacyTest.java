/*
 * Robolectric checks of PrivacyActivity. Online it loads the catalog's privacy page in a
 * JavaScript-enabled WebView with its own client. Offline it only shows a toast, and both the
 * toolbar's up button and back finish it.
 */
package com.midevex.naturelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the privacy screen. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void onlineLoadsThePrivacyPageWithItsOwnClient() {
        PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);
        assertEquals("Privacy-policy", activity.getSupportActionBar().getTitle().toString());
        WebView webView = activity.findViewById(R.id.webvw_show);
        assertEquals("http://catalog.example/appprivacy.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // True means the client handles the url itself, by loading it into the same WebView, as
        // the next assert checks.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://catalog.example/terms.html"));
        assertEquals("http://catalog.example/terms.html", shadowOf(webView).getLastLoadedUrl());
        // Loading a resource shows a ProgressDialog, and a finished page dismisses it again.
        client.onLoadResource(webView, "http://catalog.example/appprivacy.html");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        client.onPageFinished(webView, "http://catalog.example/appprivacy.html");
        assertFalse(progress.isShowing());
    }

    @Test
    public void offlineShowsAToastAndLoadsNothing() {
        MainScreenTest.goOffline();
        PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);
        assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
        // Offline no url is ever handed to the WebView, so its last loaded url stays null.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.webvw_show)).getLastLoadedUrl());
    }

    @Test
    public void upArrowAndBackCloseTheScreen() {
        PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);
        Toolbar toolbar = activity.findViewById(R.id.toolbar_web);
        // The up arrow is the toolbar's ImageButton child; clicking it must finish the activity
        // just as back does.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertTrue(activity.isFinishing());

        activity = Robolectric.setupActivity(PrivacyActivity.class);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
