/*
 * WebChromeClient that shows page load progress on a ProgressBar, hiding the bar at 100 and
 * showing it for any lower value. Both mode branches do the same thing, so the mode does not
 * change its behaviour.
 */
package app.listeners;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class ProgressChromeClient extends WebChromeClient {
    public final int mode;
    public final ProgressBar progressBar;

    public ProgressChromeClient(ProgressBar progressBar, int i) {
        this.mode = i;
        this.progressBar = progressBar;
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
        switch (this.mode) {
            case 0:
                ProgressBar progressBar = this.progressBar;
                progressBar.setProgress(i);
                // Progress runs from 0 to 100. For example, 40 sets the bar to 40 and keeps it
                // visible, while 100 hides it until the next load reports a lower value.
                if (i == 100) {
                    progressBar.setVisibility(View.GONE);
                    return;
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    return;
                }
            default:
                ProgressBar progressBar2 = this.progressBar;
                progressBar2.setProgress(i);
                if (i == 100) {
                    progressBar2.setVisibility(View.GONE);
                    return;
                } else {
                    progressBar2.setVisibility(View.VISIBLE);
                    return;
                }
        }
    }
}
