package web;

import android.app.Activity;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of WebActivityTeste (kind 3): a link opens in the same WebView, so Back can walk
 * the history. target is the screen (PickerTask 13 reads it to go on to SignInDeviceActivity).
 */
public final class ActivityWebViewClient extends WebViewClient {

    public final int kind;
    public final Activity target;

    public ActivityWebViewClient(int kind, Activity activity) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        view.loadUrl(request.getUrl().toString());
        return true;
    }
}
