package callback;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

/**
 * Picasso callback of an image shown with a progress bar over it (kind 3): the bar goes once the
 * image has loaded or failed.
 */
public final class ImageProgressListener implements Callback {

    public final int kind;
    public final ProgressBar progressBar;

    public ImageProgressListener(int kind, ProgressBar progressBar) {
        this.kind = kind;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {
        progressBar.setVisibility(View.GONE);
    }
}
