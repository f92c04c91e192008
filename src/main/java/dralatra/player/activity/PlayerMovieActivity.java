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

import androidx.fragment.app.e0_2;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.nemosofts.AppCompat;
import androidx.nemosofts.b_2;

import androidx.media3.exoplayer.source.BundledExtractorsAdapter;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;

import dralatra.player.R;
import dralatra.player.utils.player.CustomPlayerView;

import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import listeners.BatteryReceiver;
import listeners.ControllerVisibilityListener;
import listeners.OptionClickListener;
import listeners.PlayerListener;

import androidx.media3.exoplayer.DefaultRenderersFactory;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;

import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import androidx.media3.common.util.Util;

import state.PlaybackState;

import androidx.media3.extractor.DefaultExtractorsFactory;

import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;

import item.RecentItem;

import androidx.media3.exoplayer.ExoPlayer;

import database.LocalDatabase;

import androidx.media3.exoplayer.dash.DefaultDashChunkSource;

import click.BackClickListener;

import brightness.BrightnessControl;

import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;

import util.AppUtils;

import app.settings.SettingsStore;
import app.network.NetworkUtils;
import bootstrap.ActivityBootstrap;

public class PlayerMovieActivity extends b_2 {

    public static final CookieManager cookieManager = new CookieManager();
    public LocalDatabase db;
    public DefaultDataSource.Factory dataSourceFactory;
    public DefaultBandwidthMeter sessionCache;
    public SettingsStore app_preferences;
    public BatteryReceiver battery_receiver;
    public int intCurrentPosition = 0;
    public ImageView resizeBtn;
    public ExoPlayer player;
    public CustomPlayerView playerView;
    public ProgressBar pbPlayer;
    public String streamID = "";
    public String streamExt = ".mp4";
    public String streamTitle = "";
    public String streamRating = "";
    public String streamIcon = "";
    public TextView tvPlayerTitle;
    public final e0_2 onBackPressedCallback = new e0_2(14, this);

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public final OptionClickListener resize_Click = new OptionClickListener(this, 0);
    public final OptionClickListener cc_Click = new OptionClickListener(this, 1);
    public final OptionClickListener videoQuality_Click = new OptionClickListener(this, 2);

    @Override
    public final int Z() {
        return R.layout.activity_player_movie;
    }

    @Override
    public final int setAppCompat() {
        return AppCompat.COMPAT();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null flag counts as not forced.
        if(Boolean.TRUE.equals(PlaybackState.forceLandscape)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        // Each extra replaces the field's initial value, and an extra that is absent gives null.
        streamID = getIntent().getStringExtra("stream_id");
        streamExt = getIntent().getStringExtra("container");
        streamTitle = getIntent().getStringExtra("movie_name");
        streamRating = getIntent().getStringExtra("stream_rating");
        streamIcon = getIntent().getStringExtra("stream_icon");

        db = new LocalDatabase(this);
        app_preferences = new SettingsStore((Context) this, 7);
        pbPlayer = findViewById(R.id.pb_player);
        tvPlayerTitle = findViewById(R.id.tv_player_title);
        sessionCache = new DefaultBandwidthMeter.Builder(this).build();
        // This reads sessionCache and app_preferences, so it must stay after both are assigned
        // above.
        dataSourceFactory = createMediaSourceFactory(true);
        // The cookie manager is a process-wide default and is installed only once. Its static
        // policy accepts cookies only from the server that sent them.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        AudioAttributes audioSettings = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setUsage(C.USAGE_MEDIA).build();

        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
        DefaultRenderersFactory rendererFactory = new DefaultRenderersFactory(this);
        builder.setRenderersFactory(rendererFactory);
        // The player handles the audio focus itself.
        builder.setAudioAttributes(audioSettings, true);

        player = builder.build();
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

        // playMovie uses player, tvPlayerTitle and dataSourceFactory, so it must run after they
        // are set. The resume position is looked up by id and title.
        playMovie(db.getResumePosition(streamID, streamTitle));

        player.addListener(new PlayerListener(this, 3));

        resizeBtn = findViewById(R.id.exo_resize);
        resizeBtn.setOnClickListener(resize_Click);

        ImageView ivBatteryInfo = findViewById(R.id.iv_battery_info);
        // Only a definite false registers the receiver. Otherwise the icon is hidden and
        // battery_receiver stays null.
        if (Boolean.FALSE.equals(AppUtils.isTvBox(this))){
            battery_receiver = new BatteryReceiver(this, ivBatteryInfo, 2);
            IntentFilter battery_filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(battery_receiver, battery_filter);
        } else {
            ivBatteryInfo.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.iv_back_player).setOnClickListener(new BackClickListener(11, this));

        if (AppUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_player).setVisibility(View.GONE);
        }

        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        onBackPressedCallback.setEnabled(true);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        try{
            if (player != null) {
                // Resuming always restarts playback, even if it was paused before the activity
                // left the screen.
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
        // Playback is paused only when it is playing, so an already paused player is left alone.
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
            if (player != null) {
                // The position is read while the player is still intact, before the stop and
                // release below, and it is stored as text under both id and title.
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
            // battery_receiver is non-null only when registration happened above, so unregistering
            // stays paired with it.
            if (battery_receiver != null) {
                unregisterReceiver(battery_receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled here. Other actions go to the default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The Back key goes through the same callback as the dispatcher, so both paths act the
            // same way.
            onBackPressedCallback.handleOnBackPressed();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_HOME) {
            AppUtils.goHome(this);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if (player != null) {
                // All three keys toggle, so PLAY pauses a stream that is already playing.
                player.setPlayWhenReady(!player.getPlayWhenReady());
            }
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
            // A key press jumps 10,000 ms, which is 10 seconds, in either direction.
            seekBy(-10_000);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            seekBy(10_000);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (player != null && player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
                player.getPlaybackState();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public final void seekBy(long deltaMs) {
        try {
            if (player != null) {
                long targetMs = player.getCurrentPosition() + deltaMs;
                long maxDurationMs = player.getDuration();
                // Clamps the target to the range 0 to duration. For example, at 5,000 ms a rewind
                // of 10,000 gives -5,000, which becomes 0. At 595,000 ms with a duration of
                // 600,000, a forward jump gives 605,000, which becomes 600,000. A negative
                // duration always makes the result 0.
                long newPositionMs = Math.max(0, Math.min(targetMs, maxDurationMs));
                player.seekTo(newPositionMs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final DefaultDataSource.Factory createMediaSourceFactory(boolean enableCaching) {
        // When caching is off, a null bandwidth meter goes into both the factory and its options.
        DefaultBandwidthMeter sessionCache = enableCaching ? this.sessionCache : null;
        DefaultHttpDataSource.Factory options = new DefaultHttpDataSource.Factory();
        // An empty stored user agent falls back to the library default.
        options.setUserAgent(app_preferences.getUserAgent().isEmpty() ? Util.getUserAgent(this, getString(R.string.app_name)) : app_preferences.getUserAgent());
        options.setTransferListener(sessionCache);
        options.setAllowCrossProtocolRedirects(true);
        options.setKeepPostFor302Redirects(true);

        return new DefaultDataSource.Factory(this, options).setTransferListener(sessionCache);
    }

    public final void playMovie(int currentPosition) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // An unconfigured account does nothing and shows no message.
            if (app_preferences.isLoggedIn()) {
                tvPlayerTitle.setText(streamTitle);
                // The URL is built as server + "movie/" + user + "/" + password + "/" + id + "." +
                // ext; buildUrl("") ends with "/". For example, id 42 with ext "mkv" ends
                // in "/42.mkv".
                Uri videoUrl = Uri.parse(app_preferences.buildUrl("")
                        + "movie/"
                        + app_preferences.getDecryptedUsername() + "/"
                        + app_preferences.getDecryptedPassword() + "/"
                        + streamID + "." + streamExt);

                MediaSource mediaSource;
                int errorType = Util.inferContentType(videoUrl);
                switch (errorType) {
                    case 1: // SmoothStreaming
                        // In the media3 SmoothStreaming and DASH factories the second argument
                        // loads the manifest. That argument gets a factory without the session, so
                        // only chunks go through sessionCache.
                        mediaSource = new SsMediaSource.Factory(
                                new DefaultSsChunkSource.Factory(dataSourceFactory),
                                createMediaSourceFactory(false))
                                .createMediaSource(MediaItem.fromUri(videoUrl));
                        break;
                    case 0: // DASH
                        mediaSource = new DashMediaSource.Factory(
                                new DefaultDashChunkSource.Factory(dataSourceFactory),
                                createMediaSourceFactory(false)
                        ).createMediaSource(MediaItem.fromUri(videoUrl));
                        break;
                    case 2: // HLS
                        mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUrl));
                        break;
                    case 3: // RTSP
                        mediaSource = new RtspMediaSource.Factory().createMediaSource(MediaItem.fromUri(videoUrl));
                        break;
                    case 4: // progressive file
                        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                        ProgressiveMediaExtractor.Factory cacheCallback = playerId -> new BundledExtractorsAdapter(extractorsFactory);

                        DefaultDrmSessionManagerProvider drmSessionManager = new DefaultDrmSessionManagerProvider();
                        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();

                        MediaItem mediaItem = MediaItem.fromUri(videoUrl);
                        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory,
                                cacheCallback, drmSessionManager, loadErrorHandlingPolicy, 1048576).createMediaSource(mediaItem);
                        break;
                    default:
                        // Any content type without a case here ends the call with this exception.
                        throw new IllegalStateException(getString(R.string.naosuportado) + errorType);
                }

                player.setMediaSource(mediaSource);
                // Seeking before prepare makes loading begin at the resume position instead of at
                // the start.
                player.seekTo(currentPosition);
                player.prepare();
                player.setPlayWhenReady(true);

                try{
                    RecentItem item = new RecentItem(streamTitle, streamID, streamIcon, streamRating, "");
                    // The recent list is capped by "movie_limit", or 20 when unset. A failure here
                    // is logged and does not affect playback.
                    db.addRecent("recent_movie", item, ((SharedPreferences) app_preferences.preferences).getInt("movie_limit", 20));
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        } else {
            // While offline, only this message is shown and no media is set on the player.
            Toast.makeText(this, getString(R.string.err_internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

}
