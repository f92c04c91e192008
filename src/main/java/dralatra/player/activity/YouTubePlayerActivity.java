/*
 * Builds a full-screen YouTube trailer player in code. onCreate creates a black FrameLayout that
 * holds a YouTubePlayerView, ties the view to the activity lifecycle and starts it by hand with
 * iframe options. A YouTubeReadyListener receives the activity, the root layout and the video id.
 * onDestroy releases the player before the superclass teardown.
 */
package dralatra.player.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;

import app.listeners.YouTubeReadyListener;

import bootstrap.ActivityBootstrap;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import util.AppUtils;

/**
 * Plays a trailer: the YouTube video whose id comes in the "stream_id" extra (movie and series
 * details). The screen is built in code, a player view on black.
 */
public class YouTubePlayerActivity extends b_2 {

    public YouTubePlayerView youTubePlayerView;

    @Override
    public final int Z() {
        // Returns 0 because the content view is built and set with setContentView below, not taken
        // from a layout resource.
        return 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        youTubePlayerView = new YouTubePlayerView(this);
        // Automatic initialization is switched off, so the player starts only through the explicit
        // initialize call below with the chosen options.
        youTubePlayerView.setEnableAutomaticInitialization(false);
        root.addView(youTubePlayerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // The view observes the activity's lifecycle, so it follows the activity's lifecycle
        // events without further calls here.
        getLifecycle().addObserver(youTubePlayerView);
        // The video is loaded (or cued while paused) once the player is ready.
        String videoId = getIntent().getStringExtra("stream_id");
        // controls(1) shows the player's own controls, and fullscreen(0) turns off the iframe's
        // full-screen button.
        IFramePlayerOptions options = new IFramePlayerOptions.Builder().controls(1).fullscreen(0).build();
        // A missing "stream_id" extra passes a null video id on to the listener as is.
        youTubePlayerView.initialize(new YouTubeReadyListener(this, root, videoId), true, options);
    }

    @Override
    public final void onDestroy() {
        // The player is released before super.onDestroy, so its resources are freed while the
        // activity is still alive.
        youTubePlayerView.release();
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are acted on. Back and Home are consumed here, and every other key
        // falls through to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppUtils.goHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
