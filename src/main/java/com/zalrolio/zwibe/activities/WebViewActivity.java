/*
 * Shows the page named by the intent's "url" extra in a WebView under a toolbar, with a progress
 * bar that tracks WebChromeClient progress from 0 to 100. Back moves through the WebView history
 * before it leaves the activity. The up arrow finishes the activity, and the logo opens the home
 * screen for the current user.
 */
package com.zalrolio.zwibe.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.IntentNavigator;

public class WebViewActivity extends AppCompatActivity{

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public void onBackPressed() {
        // Goes back one page while the WebView has history; otherwise the default back handling
        // closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        // Set it as the actionbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);
        // Null when the intent has no "url" extra.
        String url = getIntent().getStringExtra("url");
        webView = (WebView)findViewById(R.id.wvOnlineStore);
        ImageView imgZwibeLogo = (ImageView) findViewById(R.id.imgZwibeLogo);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setMax(100);
        imgZwibeLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentNavigator.openHomeForUser(WebViewActivity.this, UserService.getCurrentUser());
            }
        });

        // Set before loadUrl so that the first progress callbacks already reach the bar.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                progressBar.setProgress(progress);
            }
        });

        progressBar.setProgress(0);
        webView.loadUrl(url);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow only finishes the activity; any other item goes to the default
            // handling.
            case android.R.id.home:

                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
