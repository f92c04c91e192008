/*
 * Plays one movie from the configured server in a custom player view and remembers where the
 * viewer stopped. onCreate reads the stream details from the launching intent and builds the data
 * source factory, the player and its view. It then calls playMovie with the position stored in the
 * local database. playMovie picks a media source by the URL's inferred content type, seeks,
 * prepares, starts and logs a recent entry. The lifecycle callbacks and onKeyDown only toggle
 * play-when-ready or seek through seekBy, while onDestroy writes the current position back to the
 * database before releasing the player and the battery receiver.
 */
package dralatra.player.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.BackPressedHandler;
import androidx.leanback.widget.i_2;
import androidx.media3.exoplayer.dash.DashMediaSource$Factory;
import androidx.media3.exoplayer.hls.HlsMediaSource$Factory;
import androidx.media3.exoplayer.rtsp.RtspMediaSource$Factory;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource$Factory;
import androidx.nemosofts.AppCompat;
import androidx.nemosofts.AppCompatActivity;

import callback.ActionCallback;

import dralatra.player.R;
import dralatra.player.util.player.CustomPlayerView;

import source.MediaSource;
import source.ProgressiveMediaSource;

import listeners.BatteryReceiver;
import listeners.ControllerVisibilityListener;
import listeners.OptionClickListener;
import listeners.PlayerListener;

import renderer.RendererFactory;

import media.AudioSettings;
import media.MediaItem;

import session.Session;
import session.SessionBuilder;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import util.Util;

import config.AppConfig;

import extractor.Listener;

import checks.Preconditions;

import datasource.DataSourceFactory;
import datasource.DataSourceOptions;

import item.RecentItem;

import playback.Player;
import playback.PlayerBuilder;
import playback.RenderersFactorySupplier;

import database.LocalDatabase;

import dash.DashChunkSourceFactory;

import click.BackClickListener;

import brightness.BrightnessControl;

import drm.DrmProvider;

import common.AppUtils;

import helper.AppPreferences;
import helper.NetUtils;

public class PlayerMovieActivity extends AppCompatActivity {

    /**
     * Shared by every instance of the activity and installed as the process-wide CookieHandler
     * default in onCreate.
     */
    public static final CookieManager cookieManager = new CookieManager();
    public LocalDatabase db;
    public DataSourceFactory dataSourceFactory;
    public Session sessionCache;
    public AppPreferences app_preferences;
    public BatteryReceiver battery_receiver;
    public int intCurrentPosition = 0;
    public ImageView resizeBtn;
    public Player player;
    public CustomPlayerView playerView;
    public ProgressBar pbPlayer;
    /**
     * These defaults last only until onCreate overwrites them with intent extras, and
     * getStringExtra yields null for any extra the intent lacks.
     */
    public String streamID = "";
    public String streamExt = ".mp4";
    public String streamTitle = "";
    public String streamRating = "";
    public String streamIcon = "";
    public TextView tvPlayerTitle;
    /**
     * Registered with the back-pressed dispatcher at the end of onCreate and also invoked directly
     * from onKeyDown for the back key, so both paths go through this one handler.
     */
    public final BackPressedHandler onBackPressedCallback = new BackPressedHandler(14, this);

    static {
        // Runs once when the class loads, before any activity instance exists, so the policy is
        // already set when onCreate installs the manager.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * These are field initializers, so the listeners exist before onCreate runs; only resize_Click
     * is attached to a view in this class.
     */
    public final OptionClickListener resize_Click = new OptionClickListener(this, 0);
    public final OptionClickListener cc_Click = new OptionClickListener(this, 1);
    public final OptionClickListener videoQuality_Click = new OptionClickListener(this, 2);

    @Override
    public final int setLayoutResourceId() {
        return R.layout.activity_player_movie;
    }

    @Override
    public final int setAppCompat() {
        return AppCompat.COMPAT();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Boolean.TRUE.equals keeps the check false rather than throwing if the flag is null.
        if(Boolean.TRUE.equals(AppConfig.forceLandscape)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        AppUtils.applyTheme(this);
        AppUtils.hideSystemUi(this);
        AppUtils.keepScreenOn(this);

        // Each extra may be null when the launching intent omits it; streamID and streamTitle then
        // flow as they are into the resume lookup, the URL and the recent entry.
        streamID = getIntent().getStringExtra("stream_id");
        streamExt = getIntent().getStringExtra("container");
        streamTitle = getIntent().getStringExtra("movie_name");
        streamRating = getIntent().getStringExtra("stream_rating");
        streamIcon = getIntent().getStringExtra("stream_icon");

        db = new LocalDatabase(this);
        app_preferences = new AppPreferences((Context) this);
        pbPlayer = findViewById(R.id.pb_player);
        tvPlayerTitle = findViewById(R.id.tv_player_title);
        // Order matters here: createMediaSourceFactory reads app_preferences and the sessionCache
        // field, so both must be assigned before the call on the next line.
        sessionCache = new SessionBuilder(this).build();
        dataSourceFactory = createMediaSourceFactory(true);
        // The identity check skips re-installing the handler when an earlier instance already made
        // this manager the default.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        AudioSettings audioSettings = new AudioSettings(3, 0, 1, 1, 0);

        PlayerBuilder builder = new PlayerBuilder(this);
        RendererFactory rendererFactory = new RendererFactory(this);
        // Each checkState guards one builder mutation and throws if buildCalled is already set;
        // buildCalled is set last, after every guarded change, so any later guarded mutation on
        // this builder would fail.
        Preconditions.checkState(!builder.buildCalled);
        builder.renderersFactorySupplier = new RenderersFactorySupplier(0, rendererFactory);
        Preconditions.checkState(!builder.buildCalled);
        builder.audioSettings = audioSettings;
        builder.handleAudioFocus = true;
        Preconditions.checkState(!builder.buildCalled);
        builder.buildCalled = true;

        player = new Player(builder);
        playerView = findViewById(R.id.nSoftsPlayerView);
        playerView.setPlayer(player);
        playerView.setShowVrButton(true);
        playerView.setShowSubtitleButton(true);
        playerView.setShowFastForwardButton(true);
        playerView.setShowRewindButton(true);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);

        playerView.setControllerVisibilityListener(new ControllerVisibilityListener(this, 2));

        playerView.setBrightnessControl(new BrightnessControl(this));

        // Runs only after the player, the view, the title view and the data source factory exist,
        // because playMovie uses all of them; the stored resume position becomes the starting seek
        // target.
        playMovie(db.getResumePosition(streamID, streamTitle));

        player.addListener(new PlayerListener(this, 3));

        resizeBtn = findViewById(R.id.exo_resize);
        resizeBtn.setOnClickListener(resize_Click);

        ImageView ivBatteryInfo = findViewById(R.id.iv_battery_info);
        // Battery info is shown only on non-television devices; otherwise the receiver field stays
        // null, which is why onDestroy null-checks it before unregistering.
        if (Boolean.FALSE.equals(AppUtils.isTelevision(this))){
            battery_receiver = new BatteryReceiver(this, ivBatteryInfo, 2);
            IntentFilter battery_filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(battery_receiver, battery_filter);
        } else {
            ivBatteryInfo.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.iv_back_player).setOnClickListener(new BackClickListener(11, this));

        // On television the on-screen back icon is removed entirely with GONE, while the battery
        // icon above only becomes INVISIBLE and keeps its space.
        if (AppUtils.isTelevision(this)) {
            findViewById(R.id.iv_back_player).setVisibility(View.GONE);
        }

        // Enabled explicitly after registration so the dispatcher routes back presses to this
        // handler from the start.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        onBackPressedCallback.setEnabled(true);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        try{
            if (player != null) {
                player.setPlayWhenReady(true);
                player.getPlaybackState();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Like onRestart, this sets play-when-ready unconditionally, so a movie paused by the user
        // starts again when the activity comes back; exceptions are logged instead of escaping the
        // lifecycle call.
        try{
            if (player != null) {
                player.setPlayWhenReady(true);
                player.getPlaybackState();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pauses only when playback is currently requested, so an already paused player is left
        // untouched.
        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        try{
            if (player != null && player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
                player.getPlaybackState();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // The position must be read before release, and it is saved in its own try block so a
            // database failure cannot skip releasing the player and the receiver; it is stored as
            // its decimal string, e.g. 754000 becomes "754000".
            if (player != null) {
                db.saveResumePosition(String.valueOf(player.getCurrentPosition()),
                        streamID,
                        streamTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (player != null) {
                player.setPlayWhenReady(false);
                player.stop();
                player.release();
            }
            if (battery_receiver != null) {
                unregisterReceiver(battery_receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN events are acted on; any other action goes straight to the default
        // handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressedCallback.a();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_HOME) {
            AppUtils.goHome(this);
            return true;
        }

        // All three keys toggle, so even KEYCODE_MEDIA_PLAY pauses a playing movie; the key is
        // consumed even when there is no player.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if (player != null) {
                player.setPlayWhenReady(!player.getPlayWhenReady());
            }
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
            // Jumps 10_000 ms back per press; seekBy clamps the result at zero.
            seekBy(-10_000);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            seekBy(10_000);
            return true;
        }

        // Stop only clears play-when-ready; the player keeps its media and position, unlike the
        // stop call in onDestroy.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (player != null && player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
                player.getPlaybackState();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clamps the target into 0..duration: at position 5_000 with delta -10_000 the target -5_000
     * becomes 0, and at 95_000 of a 100_000 duration a +10_000 jump stops at 100_000. Exceptions
     * from the player are logged and the seek is dropped.
     */
    public final void seekBy(long deltaMs) {
        try {
            if (player != null) {
                long targetMs = player.getCurrentPosition() + deltaMs;
                long maxDurationMs = player.getDuration();
                long newPositionMs = Math.max(0, Math.min(targetMs, maxDurationMs));
                player.seekTo(5, newPositionMs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * enableCaching true hands the activity's session to the factory; false passes null, as
     * playMovie does for the SmoothStreaming and DASH manifest loaders. The local variable shadows
     * the field, so options.session and the factory constructor always receive the same value;
     * redirects are followed and keep their request method.
     */
    public final DataSourceFactory createMediaSourceFactory(boolean enableCaching) {
        Session sessionCache = enableCaching ? this.sessionCache : null;
        DataSourceOptions options = new DataSourceOptions();
        // An empty stored user agent falls back to Util.getUserAgent; any non-empty preference is
        // sent exactly as stored.
        options.userAgent = app_preferences.getUserAgent().isEmpty() ? Util.getUserAgent(this) : app_preferences.getUserAgent();
        options.session = sessionCache;
        options.allowRedirects = true;
        options.keepMethodOnRedirect = true;

        return new DataSourceFactory(this, sessionCache, options);
    }

    public final void playMovie(int currentPosition) {
        // Without a connection only a toast is shown; with a connection but an unconfigured
        // account the method returns silently, leaving the player without media.
        if (NetUtils.isConnected(this)) {
            if (app_preferences.isConfigured()) {
                tvPlayerTitle.setText(streamTitle);
                // The URL is the server URL followed by movie, the username, the password and the
                // stream id with its extension, so id 123 with container mkv ends in 123.mkv; no
                // slash is inserted after the server URL, so it must already end with one.
                Uri videoUrl = Uri.parse(app_preferences.getServerUrl()
                        + "movie/"
                        + app_preferences.getUsername() + "/"
                        + app_preferences.getPassword() + "/"
                        + streamID + "." + streamExt);

                MediaSource mediaSource;
                // errorType holds the content type code inferred from the URL, and each case
                // builds the matching source; SmoothStreaming and DASH take the caching factory
                // for chunks and a non-caching one for the manifest.
                int errorType = Util.inferContentType(videoUrl);
                switch (errorType) {
                    case 1: // SmoothStreaming
                        mediaSource = new SsMediaSource$Factory(
                                new smoothstreaming.ChunkDataSourceFactory(dataSourceFactory),
                                createMediaSourceFactory(false))
                                .createMediaSource(MediaItem.fromUri(videoUrl));
                        break;
                    case 0: // DASH
                        mediaSource = new DashMediaSource$Factory(
                                new DashChunkSourceFactory(dataSourceFactory),
                                createMediaSourceFactory(false)
                        ).createMediaSource(MediaItem.fromUri(videoUrl));
                        break;
                    case 2: // HLS
                        mediaSource = new HlsMediaSource$Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUrl));
                        break;
                    case 3: // RTSP
                        mediaSource = new RtspMediaSource$Factory().createMediaSource(MediaItem.fromUri(videoUrl));
                        break;
                    case 4: // progressive file
                        // The progressive source receives the extractor listener wrapped in a
                        // callback, plus a DRM session that the provider resolves for this
                        // specific media item.
                        Listener extractorsFactory = new Listener();
                        ActionCallback cacheCallback = new ActionCallback(14, extractorsFactory);

                        DrmProvider drmSessionManager = new DrmProvider(0);
                        i_2 loadErrorHandlingPolicy = new i_2(1);

                        MediaItem mediaItem = MediaItem.fromUri(videoUrl);
                        mediaSource = new ProgressiveMediaSource(mediaItem, dataSourceFactory,
                                cacheCallback, drmSessionManager.get(mediaItem), loadErrorHandlingPolicy, 1048576);
                        break;
                    default:
                        // Any other content type code aborts playback setup with the localized
                        // message followed by the code.
                        throw new IllegalStateException(getString(R.string.naosuportado) + errorType);
                }

                // Order is source, seek, prepare, then play, so the resume position is set before
                // loading starts and playback is requested last.
                player.setMediaSource(mediaSource);
                player.seekTo(5, currentPosition);
                player.prepare();
                player.setPlayWhenReady(true);

                try{
                    // Logged after playback has been requested and in its own try, so a database
                    // error cannot stop the movie; the list key is recent_movie and its size limit
                    // comes from the movie_limit preference, defaulting to 20.
                    RecentItem item = new RecentItem(streamTitle, streamID, streamIcon, streamRating, "");
                    db.addRecent("recent_movie", item, ((SharedPreferences) app_preferences.sharedPreferences).getInt("movie_limit", 20));
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        } else {
            Toast.makeText(this, getString(R.string.err_internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

}
