/*
 * Shows a web page in a landscape WebView, taking the address and the heading from the "web_url"
 * and "page_title" intent extras. The page loads with JavaScript on, and the progress bar follows
 * loading through ProgressChromeClient. On TV boxes the on-screen back button is hidden and the
 * WebView takes focus for the remote. The hardware back key moves through the page history first
 * and closes the activity only when there is nothing left to go back to.
 */
package dralatra.player.activity;

import click.ActivityClickListener;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.x_2;
import androidx.nemosofts.b_2;

import bootstrap.ActivityBootstrap;

import app.listeners.ProgressChromeClient;
import app.listeners.UrlOpeningWebViewClient;

import util.AppUtils;

import dralatra.player.R;

public class WebActivity extends b_2 {

    public static final int DEFAULT_VALUE = 0;

    public WebView webView;

    @Override
    public final int Z() {
        return R.layout.activity_base_web;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);
        findViewById(R.id.adView_parent).setBackgroundResource(AppUtils.getBackgroundResource(this));

        Intent intent = getIntent();
        // Either extra may be absent; a null title leaves the heading blank, and a null url skips
        // loading.
        String url = intent.getStringExtra("web_url");
        String title = intent.getStringExtra("page_title");

        findViewById(R.id.btn_back).setOnClickListener(new ActivityClickListener(27, this));
        if(AppUtils.isTvBox(this)){
            // Hidden on TV boxes, where the remote's back key reaches onKeyDown instead.
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);

        ProgressBar progressBar = findViewById(R.id.progress);
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new UrlOpeningWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient(progressBar, 0));
        // Enabled before loadUrl, so scripts already run on the first page loaded.
        webView.getSettings().setJavaScriptEnabled(true);
        if (url != null) {
            webView.loadUrl(url);
        }
        if(AppUtils.isTvBox(this)){
            webView.requestFocus();
        }
        getOnBackPressedDispatcher().addCallback(this, new x_2(this, 16));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Example: after opening A and then following a link to B, the first back press
                // shows A and the second one finishes the activity.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                // The key is consumed on both branches, so super.onKeyDown never sees a back
                // key-down.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
