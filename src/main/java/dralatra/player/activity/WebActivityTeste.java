/*
 * Works like the plain web screen: it loads "web_url" into a JavaScript-enabled WebView, puts
 * "page_title" in the heading and pages back through history on the back key. It adds four player
 * buttons and the back button, each wired to a WebActivityClickListener with its own code from 0
 * to 4. Pages are handled by an ActivityWebViewClient with code 3, and progress by a
 * ProgressChromeClient with code 1. The TV-box check is stored once in isTv and used to choose
 * which TV player button is shown.
 */
package dralatra.player.activity;

import web.ActivityWebViewClient;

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
import app.listeners.WebActivityClickListener;

import util.AppUtils;

import dralatra.player.R;

public class WebActivityTeste extends b_2 {

    public WebView webView;
    public boolean isTv;
    public String placeholderText = "N/A";

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final int Z() {
        return R.layout.activity_base_web_teste;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The result is stored for the two visibility choices below; later TV checks in onCreate
        // call AppUtils.isTvBox again.
        isTv = AppUtils.isTvBox(this);
        findViewById(R.id.minPlayer).setOnClickListener(new WebActivityClickListener(this, 0));
        findViewById(R.id.maxPlayer).setOnClickListener(new WebActivityClickListener(this, 1));
        // Boolean.TRUE.equals on the autoboxed field gives the same result as isTv itself:
        // minPlayerTV shows only on TV boxes and maxPlayerTV only elsewhere. minPlayer and
        // maxPlayer stay as the layout sets them.
        findViewById(R.id.minPlayerTV).setVisibility(Boolean.TRUE.equals(isTv) ? View.VISIBLE : View.GONE);
        findViewById(R.id.minPlayerTV).setOnClickListener(new WebActivityClickListener(this, 2));
        findViewById(R.id.maxPlayerTV).setVisibility(Boolean.TRUE.equals(isTv) ? View.GONE : View.VISIBLE);
        findViewById(R.id.maxPlayerTV).setOnClickListener(new WebActivityClickListener(this, 3));

        // Unlike the plain web screen, the player listeners are attached before the bootstrap
        // calls, although both run before any page loads.
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);
        findViewById(R.id.adView_parent).setBackgroundResource(AppUtils.getBackgroundResource(this));

        Intent intent = getIntent();
        String url = intent.getStringExtra("web_url");
        String title = intent.getStringExtra("page_title");

        // Code 4 is the one listener code not shared with a player button.
        findViewById(R.id.btn_back).setOnClickListener(new WebActivityClickListener(this, 4));
        if(AppUtils.isTvBox(this)){
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);

        ProgressBar progressBar = findViewById(R.id.progress);
        webView = findViewById(R.id.webView);
        // Takes this activity and code 3, where the plain web screen uses a
        // UrlOpeningWebViewClient.
        webView.setWebViewClient(new ActivityWebViewClient(3, this));
        // Same progress bar handling as the plain web screen except for the second argument, 1
        // here instead of 0.
        webView.setWebChromeClient(new ProgressChromeClient(progressBar, 1));
        webView.getSettings().setJavaScriptEnabled(true);
        if (url != null) {
            webView.loadUrl(url);
        }
        if(AppUtils.isTvBox(this)){
            webView.requestFocus();
        }
        getOnBackPressedDispatcher().addCallback(this, new x_2(this, 17));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The webView null check keeps a back key that arrives without a WebView from
                // throwing; in that case the activity just finishes.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
