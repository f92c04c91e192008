/*
 * Shows the web page of one notification. onCreate reads the shared PlaybackState index and list,
 * sets the notification's title and loads its URL into a script-enabled WebView whose load
 * progress drives the progress bar. onKeyDown uses that same WebView to step back through its
 * history before it closes the screen. The index must be set before this screen starts, because an
 * index outside the list leaves both the title and the page empty.
 */
package dralatra.player.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;

import app.listeners.ProgressChromeClient;
import app.listeners.UrlOpeningWebViewClient;

import bootstrap.ActivityBootstrap;

import dralatra.player.R;

import model.NotificationItem;

import state.PlaybackState;

import util.AppUtils;

/**
 * The web page of the notification picked on the notifications screen
 * (PlaybackState.notifications at notificationIndex), under the notification's title.
 */
public class NotificationsWebActivity extends b_2 {

    /**
     * Held as a field so that onKeyDown can check the page history. It is null until onCreate
     * assigns it, which is why onKeyDown tests for null.
     */
    public WebView webView;

    @Override
    public final int Z() {
        return R.layout.activity_base_web;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);
        findViewById(R.id.adView_parent).setBackgroundResource(AppUtils.getBackgroundResource(this));

        // On TV boxes the on-screen back button is hidden, and the remote's Back key reaches
        // onKeyDown instead.
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        if (AppUtils.isTvBox(this)) {
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        ProgressBar progressBar = findViewById(R.id.progress);
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new UrlOpeningWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient(progressBar, 0));
        // JavaScript is turned on so that notification pages that rely on scripts can run them.
        webView.getSettings().setJavaScriptEnabled(true);

        int index = PlaybackState.notificationIndex;
        // The bounds check skips the whole setup for an index of -1 or for a list that has since
        // shrunk. For example, index 3 with three notifications sets no title and loads nothing.
        if (index >= 0 && index < PlaybackState.notifications.size()) {
            NotificationItem notification = (NotificationItem) PlaybackState.notifications.get(index);
            ((TextView) findViewById(R.id.tv_title)).setText(notification.title);
            // A null or empty URL leaves the WebView blank, while the title is still shown.
            if (notification.url != null && !notification.url.isEmpty()) {
                webView.loadUrl(notification.url);
            }
        }
        if (AppUtils.isTvBox(this)) {
            // On TV boxes the WebView takes focus, so the D-pad acts on the page straight away.
            webView.requestFocus();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first and closes the screen when none is left.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            // Back is consumed in both branches, so the superclass never handles it as well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
