package insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Window insets of the edge-to-edge player screens (5 ExoPlayerActivity, 7 ExoPlayerLiveActivity):
 * the root view is padded by the system bars.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {

    public final int kind;

    public InsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }
}
