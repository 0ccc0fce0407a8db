/*
 * Shows the privacy policy in a WebView when a connection was detected at creation, and otherwise
 * only a toast. onCreate sets up the toolbar, whose navigation icon finishes the activity.
 * loadPrivacyPage then installs a WebViewClient that keeps navigation inside the view and shows a
 * progress dialog from the first resource load until the page finishes. The back key steps through
 * the WebView's history before leaving the screen.
 */
package com.midevex.naturelivewallpaper;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class PrivacyActivity extends AppCompatActivity {
    Toolbar toolbar;
    boolean connected;
    NetworkChecker networkChecker;
    WebView webView;
    /**
     * Progress dialog shared by the client callbacks and onDestroy; it is null whenever none is
     * showing.
     */
    ProgressDialog mpopupDialog;

    private void loadPrivacyPage(String url) {

        webView.setWebViewClient(new WebViewClient() {

            // Loading the URL here and returning true keeps followed links inside this WebView
            // rather than handing them to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }



            public void onLoadResource(WebView view, String url) {

                // onLoadResource fires for every resource on a page, so this null check keeps it
                // to one dialog per page load.
                if (mpopupDialog == null) {
                    try {
                        mpopupDialog = new ProgressDialog(PrivacyActivity.this);

                    } catch (Exception e) {
                        e.printStackTrace();
                        mpopupDialog = new ProgressDialog(PrivacyActivity.this);

                    }

                    mpopupDialog.setMessage("Loading...");

                    mpopupDialog.show();
                }


            }

            @Override

            public void onPageFinished(WebView view, String url) {

                try {
                    if (mpopupDialog != null) {
                        mpopupDialog.cancel();
                        mpopupDialog.dismiss();

                        // Cleared so that the next page's resource loads can show a fresh dialog.
                        mpopupDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }



        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);


    }


    @Override
    public void onBackPressed() {
        // Steps back through pages visited in the WebView before closing the screen.
        if (webView.canGoBack()) {

            webView.goBack();
            return;
        }

        super.onBackPressed();

        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so a dialog still showing does not outlive the activity's window.
        if (mpopupDialog != null) {
            mpopupDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        networkChecker = new NetworkChecker(this);
        connected = networkChecker.isConnectingToInternet();
        toolbar = (Toolbar) findViewById(R.id.toolbar_web);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Privacy-policy");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitleTextColor(Color.WHITE);
        // Tints the overflow icon white to match the title text.
        toolbar.getOverflowIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webvw_show);
        webView.setHorizontalScrollBarEnabled(false);

        if (connected) {
            loadPrivacyPage("http://catalog.example/appprivacy.html");
        } else {
            Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
        }

        webView.setOnTouchListener(null);
        // Consuming long presses, together with disabling long-click and haptic feedback, keeps
        // the WebView's own long-press handling from running.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);

    }


}
