/*
 * Plays live channels from the shared PlaybackState channel list in one full-screen ExoPlayer
 * activity. onCreate builds the bandwidth meter, data source factory, player, media session and
 * view wiring. loadChannel then turns the channel at PlaybackState.position into a stream URL and
 * a media source chosen by the inferred content type, and prepares the player. Next and previous
 * change the static position and call recreate(), so the whole activity and player are rebuilt for
 * the new channel. Volume keys step the system volume and, at maximum, a LoudnessEnhancer boost.
 * Lifecycle callbacks toggle playWhenReady, and onDestroy releases the player, session, enhancer
 * and receiver.
 */
package dralatra.player.activity;

import androidx.media3.exoplayer.dash.DefaultDashChunkSource;

import androidx.media3.exoplayer.drm.DrmSessionManager;

import app.settings.SettingsStore;

import androidx.media3.session.MediaSession;

import database.DatabaseHelper;

import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.exoplayer.ExoPlayer;

import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.DefaultItemAnimator;

import androidx.media3.extractor.DefaultExtractorsFactory;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.x_2;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.ui.PlayerView;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.Toasty;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dralatra.player.adapter.MediaListAdapter;
import dralatra.player.R;
import dralatra.player.utils.player.CustomPlayerView;

import com.google.android.gms.internal.measurement.D1_2;
import com.google.android.gms.internal.measurement.v2_2;

import app.keepalive.DeferredTask;
import app.keepalive.TaskHandler;

import app.task2.ApiTask;

import app.listeners.BatteryReceiver;
import app.listeners.PlayerClickListener;
import app.listeners.PlayerEventListener;
import app.listeners.PlayerStateListener;

import state.PlaybackState;

import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;

import util.AppUtils;

import brightness.BrightnessControl;

import androidx.media3.exoplayer.source.BundledExtractorsAdapter;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;

import bootstrap.ActivityBootstrap;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;

import app.network.NetworkUtils;

import prefs.PrefUtils;

import androidx.media3.exoplayer.RenderersFactory;

import app.player.PlayerUtils;

import insets.InsetsListener;

import androidx.media3.common.util.Util;

import androidx.media3.exoplayer.trackselection.TrackSelector;

/**
 * Live player screen; channel list and current index live in the static PlaybackState, so they
 * survive the recreate() calls made by playNext and playPrevious.
 */
public class ExoPlayerLiveActivity extends b_2 {

    /**
     * Shared by every instance and installed as the process-wide CookieHandler; with
     * ACCEPT_ORIGINAL_SERVER a cookie is stored only when its domain matches the server that sent
     * it.
     */
    public static final CookieManager COOKIE_MANAGER;

    /**
     * Read for login type, user agent, stream-format and decoding options; created in onCreate
     * before loadChannel can run.
     */
    public SettingsStore settings;
    public DatabaseHelper dbHelper;
    public CustomPlayerView playerView;
    /**
     * Built once in onCreate with the bandwidth meter attached; used for HLS, progressive and
     * DASH/SmoothStreaming chunk loading.
     */
    public DefaultDataSource.Factory dataSourceFactory;
    public ExoPlayer exoPlayer;
    public MediaSession mediaSession;
    /**
     * Bound to the player's audio session in setupLoudnessEnhancer; null when no session id was
     * available or creation failed, which disables the volume boost.
     */
    public LoudnessEnhancer loudnessEnhancer;
    public AudioManager audioManager;
    public PlayerEventListener playerListener;

    /**
     * Set in onCreate from AppUtils.isTvBox; when true the battery icon, logout, extra-player and
     * on-screen volume buttons stay hidden, and focus is requested for D-pad use.
     */
    public boolean isTvBox;
    /**
     * Loudness boost step above maximum volume, kept between 0 and 10; each step adds 200 mB of
     * target gain, so 10 gives 2000 mB. Reset to 0 whenever the volume is below maximum.
     */
    public int boostLevel = 0;
    public int displayMode = 1;
    /**
     * Retry count of the player listener; loadChannel requests EPG only at 0 and 1.
     */
    public int streamType = 0;

    public BatteryReceiver batteryReceiver;
    /**
     * Must be built before buildDataSourceFactory(true) is called, otherwise the transfer listener
     * would be null and no bandwidth would be measured.
     */
    public DefaultBandwidthMeter bandwidthFactory;
    public ProgressBar loadingBar;
    public ImageView playButton;
    public ImageView favButton;
    public ImageView settingsButton;
    public ImageView lockButton;
    public TextView titleText;
    public RelativeLayout infoLayout;
    public TextView programTimeView;
    public TextView programTitleView;
    public ImageView nextButton;
    public ImageView prevButton;
    /**
     * Cancelled in onDestroy when set, so it cannot fire after the activity is gone.
     */
    public CountDownTimer countDownTimer;
    /**
     * Timer length in milliseconds from PlaybackState.timerMinutes; the long literal keeps the
     * product in long, for example 30 minutes gives 1,800,000 ms.
     */
    public long timerDurationMs;
    public D1_2 activityHelper;

    /**
     * On a TV box, a back press while playing with this set hides the controller and clears the
     * flag instead of finishing.
     */
    public boolean overlayShown;
    /**
     * When true, centre, Enter, Space, gamepad A and Start keys are consumed without toggling
     * playback; media play/pause, headset hook and Select still toggle.
     */
    public boolean isKeyToggleDisabled;
    public boolean isInPip = false;
    public boolean timerFinished;
    /**
     * Set together with isListShown by the two overlay methods; the back key and dismissOverlay
     * read them to close an overlay before leaving.
     */
    public boolean isInfoShown = false;
    public boolean isListShown = false;

    static {
        // Runs once when the class loads, so all instances share one cookie store.
        COOKIE_MANAGER = new CookieManager();
        COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override
    public final int Z() {
        return R.layout.activity_exo_player_live;
    }

    /**
     * Steps STREAM_MUSIC by one, stopping at the bounds with a toast; from API 28 the lower bound
     * comes from getStreamMinVolume instead of 0.
     */
    public final void adjustVolume(boolean up) {
        ImageView forwardButton = findViewById(R.id.exo_volume_up);
        ImageView rewindButton = findViewById(R.id.exo_volume_down);

        // With no AudioManager no volume step is taken, yet the on-screen volume buttons below are
        // still made visible off TV.
        if (audioManager != null) {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int minVolume = 0;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                minVolume = audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
            }

            // FLAG_SHOW_UI makes the system volume panel appear with each step.
            if (up && currentVolume < maxVolume) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            } else if (!up && currentVolume > minVolume) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            } else {
                String message = up ? "O volume já está no máximo" : "O volume já está no mínimo";
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        }

        if (!isTvBox) {
            forwardButton.setVisibility(View.VISIBLE);
            rewindButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a data source factory using the configured user agent and cookie handling; passing
     * false leaves bandwidth measurement out, as loadChannel does for DASH and SmoothStreaming
     * manifests.
     */
    public final DefaultDataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        DefaultBandwidthMeter bandwidth = useBandwidthMeter ? this.bandwidthFactory : null;
        // Each call installs the shared COOKIE_MANAGER as the process-wide default, keeping
        // the cookies it holds; the DASH and SmoothStreaming paths in loadChannel call this again.
        CookieHandler.setDefault(COOKIE_MANAGER);

        DefaultHttpDataSource.Factory options = new DefaultHttpDataSource.Factory();
        // An empty user-agent setting falls back to media3's default for the app.
        options.setUserAgent(settings.getUserAgent().isEmpty() ? Util.getUserAgent(this, getString(R.string.app_name)) : settings.getUserAgent());
        // A null listener, when the meter is not wanted, simply means no transfer callbacks.
        options.setTransferListener(bandwidth);
        // Lets redirects move between http and https, which media3 refuses by default.
        options.setAllowCrossProtocolRedirects(true);
        // Keeps the request method as POST when a 302 redirect is followed instead of switching to
        // GET.
        options.setKeepPostFor302Redirects(true);
        // DefaultDataSource routes http(s) through the HTTP factory and handles local file, asset
        // and content URIs itself.
        return new DefaultDataSource.Factory(this, options);
    }

    /**
     * Closes one overlay per call, the channel list first; if both flags were set, a second call
     * closes the info overlay.
     */
    public final void dismissOverlay() {
        if (isListShown) {
            showChannelList(false);
        } else if (isInfoShown) {
            showInfoOverlay(false);
        }
    }

    /**
     * Guards against a missing player or view or no PiP support with a toast; on API below 26, or
     * when already in PiP, it returns silently.
     */
    public final void enterPipMode() {
        if (exoPlayer == null || playerView == null || !isPipSupported()) {
            Toasty.makeText(this, true, getString(R.string.msg_something_wrong), Toast.LENGTH_SHORT);
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || isInPictureInPictureMode()) return;

        VideoSize currentVideoSize = exoPlayer.getVideoSize();
        View videoSurfaceView = playerView.getVideoSurfaceView();
        // Fixing the SurfaceView buffer to the video's pixel size keeps the picture from being
        // rescaled when the window shrinks into PiP; skipped for other surface types or zero
        // sizes.
        if (currentVideoSize != null && (videoSurfaceView instanceof SurfaceView)) {
            SurfaceView surfaceView = (SurfaceView) videoSurfaceView;
            if (currentVideoSize.width > 0 && currentVideoSize.height > 0) {
                surfaceView.getHolder().setFixedSize(currentVideoSize.width, currentVideoSize.height);
            }
        }

        // Android rejects PiP aspect ratios wider than 2.39:1 or taller than 1:2.39, so the video
        // ratio is clamped to that range; a 3840x1200 video (3.2) becomes 239/100.
        Rational maxRatio = new Rational(239, 100);
        Rational minRatio = new Rational(100, 239);
        Rational videoRatio = AppUtils.getAspectRatio(currentVideoSize);
        if (videoRatio.floatValue() > maxRatio.floatValue()) {
            videoRatio = maxRatio;
        } else if (videoRatio.floatValue() < minRatio.floatValue()) {
            videoRatio = minRatio;
        }

        PictureInPictureParams params = new PictureInPictureParams.Builder().setAspectRatio(videoRatio).build();
        enterPictureInPictureMode(params);
    }

    /**
     * Expects exoPlayer to be non-null; onKeyDown checks that before calling it.
     */
    public final void togglePlayPause() {
        if (exoPlayer.isPlaying()) {
            exoPlayer.pause();
        } else {
            exoPlayer.play();
        }
    }

    /**
     * Picture-in-picture needs API 26 and the device feature; both must hold.
     */
    public final boolean isPipSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    /**
     * Wraps from the last channel to the first; with 5 channels, position 4 becomes 0. recreate()
     * then tears down this activity, whose onDestroy releases the player, and builds a fresh one
     * for the new position.
     */
    public final void playNext() {
        if (cannotPlay()) return;
        if (PlaybackState.position < PlaybackState.channels.size() - 1) {
            PlaybackState.position++;
        } else {
            PlaybackState.position = 0;
        }
        recreate();
    }

    /**
     * Tells audio-effect apps such as equalizers that the player's audio session opened or closed;
     * the movie content type is sent only on open, and broadcast failures are ignored.
     */
    public final void notifyAudioEffectSession(boolean open) {
        Intent intent = new Intent(open ?
                AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION :
                AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, exoPlayer.getAudioSessionId());
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        if (open) {
            intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MOVIE);
        }
        try {
            sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Null-safe wrapper used by the lifecycle callbacks, which can run after onDestroy has cleared
     * exoPlayer; exceptions are swallowed.
     */
    public final void setPlayWhenReady(boolean isPlaying) {
        try {
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(isPlaying);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Wraps from the first channel to the last; with 5 channels, position 0 becomes 4, followed by
     * a full recreate().
     */
    public final void playPrevious() {
        if (cannotPlay()) return;
        if (PlaybackState.position > 0) {
            PlaybackState.position--;
        } else {
            PlaybackState.position = PlaybackState.channels.size() - 1;
        }
        recreate();
    }

    /**
     * Attaches a fresh LoudnessEnhancer to the given audio session; a non-positive id leaves the
     * current enhancer as it is.
     */
    public final void setupLoudnessEnhancer(int sessionId) {
        try {
            if (sessionId <= 0) {
                return;
            }

            // The old enhancer is released first so two effects are not left attached to the
            // session.
            if (loudnessEnhancer != null) {
                loudnessEnhancer.release();
            }
            loudnessEnhancer = new LoudnessEnhancer(sessionId);
            // The audio-effect broadcast is sent only after the enhancer was created without
            // error.
            notifyAudioEffectSession(true);
        } catch (Exception e) {
            loudnessEnhancer = null;
        }
    }

    /**
     * Plays the channel at PlaybackState.position: resets the lock UI, sets title and favourite
     * icon, builds the URL, may request short EPG, picks a media source, prepares the player and
     * records the channel in recent history.
     */
    public final void loadChannel() {
        int i;
        // cannotPlay also rejects an empty list, so the get(position) calls below assume the
        // position is in range.
        if (cannotPlay()) return;

        findViewById(R.id.exo_player_msg).setOnClickListener(new PlayerClickListener(this, 12));
        // A visible lock button means the controls were locked; reloading unlocks by hiding it and
        // showing next and previous again.
        if (lockButton.getVisibility() == View.VISIBLE) {
            lockButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            prevButton.setVisibility(View.VISIBLE);
        }

        titleText.setText(PlaybackState.channels.get(PlaybackState.position).name);

        if (settings.getLoginType().equals("one_ui") || settings.getLoginType().equals("stream")) {
            i = R.drawable.ic_favorite;
            // Boolean.TRUE.equals treats a null result from checkFavorite as not a favourite.
            if (!Boolean.TRUE.equals(dbHelper.checkFavorite("fav_live", PlaybackState.channels.get(PlaybackState.position).streamId))) {
                i = R.drawable.ic_favorite_outline;
            }
            favButton.setImageResource(i);
        }

        String streamUrl;
        // For playlist logins the stored streamId is already the full stream URL, and the program
        // info area is hidden.
        if (settings.getLoginType().equals("playlist")) {
            streamUrl = PlaybackState.channels.get(PlaybackState.position).streamId;
            infoLayout.setVisibility(View.GONE);
        } else {
            // live_format 1 selects ".ts"; any other value, including the default 0, selects
            // ".m3u8".
            String streamFormat = ((SharedPreferences) settings.preferences).getInt("live_format", 0) == 1 ? ".ts" : ".m3u8";

            // With is_xui true (the default) the URL is base + user/pass/id + extension; otherwise
            // "live/" is inserted after the base. For stream id 42 in HLS this ends in
            // user/pass/42.m3u8 or live/user/pass/42.m3u8.
            streamUrl = PrefUtils.getBoolean((SharedPreferences) settings.preferences, "is_xui", true, Boolean.TRUE) ?
                    new StringBuilder().append(settings.buildUrl("")).append(settings.getDecryptedUsername())
                            .append("/").append(settings.getDecryptedPassword()).append("/")
                            .append(PlaybackState.channels.get(PlaybackState.position).streamId).append(streamFormat).toString() :
                    new StringBuilder().append(settings.buildUrl("")).append("live/")
                            .append(settings.getDecryptedUsername()).append("/").append(settings.getDecryptedPassword()).append("/")
                            .append(PlaybackState.channels.get(PlaybackState.position).streamId).append(streamFormat).toString();

            // Short EPG is fetched only for non-playlist logins, at retry counts 0 and 1, and only
            // with a network connection.
            if ((streamType == 0 || streamType == 1) && NetworkUtils.isNetworkAvailable(this)) {
                new ApiTask(this, new TaskHandler(27, this),
                        AppUtils.buildUrl("get_short_epg",
                                "stream_id", PlaybackState.channels.get(PlaybackState.position).streamId,
                                settings.getDecryptedUsername(), settings.getDecryptedPassword())
                ).execute();
            }
        }

        Uri streamUri = Uri.parse(streamUrl);
        // inferContentType looks at the URI path: 0 DASH, 1 SmoothStreaming, 2 HLS, 3 RTSP, 4
        // other. So ".m3u8" URLs take the HLS branch and ".ts" URLs the progressive branch.
        int contentType = Util.inferContentType(streamUri);
        MediaItem mediaItem = MediaItem.fromUri(streamUri);

        MediaSource mediaSource;
        // Any type code other than 0 to 4 falls to a progressive source carrying the item's DRM
        // configuration, or DrmSessionManager.DRM_UNSUPPORTED when it has none.
        switch (contentType) {
            case 0: // DASH
                // Chunks load through the bandwidth-metered factory while the manifest uses a
                // separate factory without the meter.
                mediaSource = new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(dataSourceFactory),
                        buildDataSourceFactory(false)
                ).createMediaSource(mediaItem);
                break;

            case 1: // SmoothStreaming
                mediaSource = new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(dataSourceFactory),
                        buildDataSourceFactory(false)
                ).createMediaSource(mediaItem);
                break;

            case 2: // HLS
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
                break;

            case 3: // RTSP
                // RTSP brings its own transport and does not use the HTTP data source or its user
                // agent.
                mediaSource = new RtspMediaSource.Factory().createMediaSource(mediaItem);
                break;

            case 4: // other
                // 1048576 is the continue-loading check interval in bytes, 1 MiB; extraction uses
                // the default extractor set.
                mediaSource = new ProgressiveMediaSource.Factory(
                        dataSourceFactory,
                        playerId -> new BundledExtractorsAdapter(new DefaultExtractorsFactory()),
                        new DefaultDrmSessionManagerProvider(),
                        new DefaultLoadErrorHandlingPolicy(),
                        1048576
                ).createMediaSource(mediaItem);
                break;

            default: {
                ProgressiveMediaExtractor.Factory backoffPolicy = playerId -> new BundledExtractorsAdapter(new DefaultExtractorsFactory());
                Object lock = new Object();
                DefaultLoadErrorHandlingPolicy errorHandler = new DefaultLoadErrorHandlingPolicy();
                MediaItem.DrmConfiguration drmConfiguration = mediaItem.localConfiguration.drmConfiguration;
                DrmSessionManager drmConfig;
                if (drmConfiguration == null) {
                    drmConfig = DrmSessionManager.DRM_UNSUPPORTED;
                } else {
                    synchronized (lock) {
                        drmConfig = !drmConfiguration.equals(null) ? new DefaultDrmSessionManagerProvider().get(mediaItem) : null;
                    }
                }
                mediaSource = new ProgressiveMediaSource.Factory(
                        dataSourceFactory,
                        backoffPolicy,
                        item -> drmConfig,
                        errorHandler,
                        1048576
                ).createMediaSource(mediaItem);
                break;
            }
        }

        // Replaces whatever the player held before; prepare must follow setMediaSource for loading
        // to start.
        exoPlayer.setMediaSource(mediaSource);
        // The enhancer is bound to the session id the player reports at this point, before
        // prepare.
        setupLoudnessEnhancer(exoPlayer.getAudioSessionId());
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);

        playButton.setImageResource(R.drawable.ic_pause);
        playButton.setVisibility(View.VISIBLE);

        // Previous is hidden on the first channel and next on the last; INVISIBLE keeps their
        // layout space. With 3 channels at position 2, only previous shows, even though playNext
        // would wrap.
        i = PlaybackState.position;
        prevButton.setVisibility(i > 0 ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(i >= PlaybackState.channels.size() - 1 ? View.INVISIBLE : View.VISIBLE);

        if (settings.getLoginType().equals("one_ui") || settings.getLoginType().equals("stream")) {
            try {
                // Adds the channel to recent history capped by live_limit (30 if unset); failures
                // are ignored so they cannot stop playback.
                dbHelper.insert("recent_live", PlaybackState.channels.get(PlaybackState.position),
                        ((SharedPreferences) settings.preferences).getInt("live_limit", 30));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true, after a toast naming the reason, when there are no channels or no network;
     * every channel change and load checks it first.
     */
    public final boolean cannotPlay() {
        if (PlaybackState.channels.isEmpty()) {
            Toasty.makeText(this, true, getString(R.string.err_channels), Toast.LENGTH_SHORT);
            return true;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toasty.makeText(this, true, getString(R.string.err_internet_not_connected), Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }

    /**
     * Shows the stream info overlay only when the player is READY with a video format; otherwise a
     * toast explains and nothing changes. Hiding always resets padding and the flag.
     */
    public final void showInfoOverlay(boolean z) {
        if (z) {
            if (exoPlayer == null) {
                return;
            }

            boolean isPlayerReady = exoPlayer.getPlaybackState() == Player.STATE_READY;
            boolean hasVideo = exoPlayer.getVideoFormat() != null;

            if (!isPlayerReady || !hasVideo) {
                Toasty.makeText(this, true, getString(R.string.epg_msg), Toast.LENGTH_SHORT);
                return;
            }

            playerView.hideController();
            // The 100-pixel padding shrinks the video so the overlay has room; the hide branch
            // resets it to 0.
            playerView.setPadding(100, 100, 100, 100);
            isInfoShown = true;
            findViewById(R.id.epg_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.epg_back).setVisibility(View.VISIBLE);
            findViewById(R.id.epg_back).setOnClickListener(new PlayerClickListener(this, 10));
            findViewById(R.id.epg_grid).setOnClickListener(new PlayerClickListener(this, 13));

            // On TV the grid takes focus so D-pad input reaches the overlay rather than the
            // player.
            if (isTvBox) {
                findViewById(R.id.epg_grid).requestFocus();
            }

            ((TextView) findViewById(R.id.tv_title)).setText(AppUtils.getVideoInfo(exoPlayer, true));
            ((TextView) findViewById(R.id.tv_desc)).setText(AppUtils.getAudioInfo(exoPlayer));
        } else {
            playerView.setPadding(0, 0, 0, 0);
            isInfoShown = false;
            findViewById(R.id.epg_back).setVisibility(View.GONE);
            findViewById(R.id.epg_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the channel list; each show builds a new adapter over the shared channel
     * list, scrolled to and marking the current position.
     */
    public final void showChannelList(boolean z) {
        if (z) {
            playerView.hideController();
            playerView.setPadding(100, 100, 100, 100);
            isListShown = true;
            findViewById(R.id.epg_back).setVisibility(View.VISIBLE);
            findViewById(R.id.epg_back).setOnClickListener(new PlayerClickListener(this, 14));
            RecyclerView recyclerView = findViewById(R.id.media_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            MediaListAdapter adapter = new MediaListAdapter(this, PlaybackState.channels, new PlayerStateListener(this));
            recyclerView.setAdapter(adapter);
            recyclerView.scrollToPosition(PlaybackState.position);
            // The selected position is set after the adapter is attached, so notifyDataSetChanged
            // is needed to redraw the highlight.
            adapter.selectedPosition = PlaybackState.position;
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            if (isTvBox) {
                recyclerView.requestFocus();
            }
        } else {
            playerView.setPadding(0, 0, 0, 0);
            isListShown = false;
            findViewById(R.id.epg_back).setVisibility(View.GONE);
            findViewById(R.id.media_list).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 0 is the landscape orientation constant.
        setRequestedOrientation(0);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);

        // API 30 and up hide the navigation bar through WindowInsetsController with
        // swipe-to-reveal; older versions use immersive-sticky flags. Any failure is ignored and
        // the screen keeps its bars.
        try {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController insetsController = window.getInsetsController();
                if (insetsController != null) {
                    insetsController.hide(WindowInsets.Type.navigationBars());
                    insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            } else {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
            }
        } catch (Exception e) {
        }

        androidx.activity.EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.layoutPlayer), new InsetsListener(7));
        isTvBox = AppUtils.isTvBox(this);
        timerDurationMs = PlaybackState.timerMinutes * 60000L;
        activityHelper = new D1_2(this, 4);
        settings = new SettingsStore(this, 7);
        dbHelper = new DatabaseHelper(this);
        titleText = findViewById(R.id.exo_title);
        loadingBar = findViewById(R.id.pb);
        lockButton = findViewById(R.id.exo_lock);
        playButton = findViewById(R.id.exo_play);
        favButton = findViewById(R.id.exo_fav);
        settingsButton = findViewById(R.id.exo_playlist_list);
        infoLayout = findViewById(R.id.custom_bottom);
        programTimeView = findViewById(R.id.exo_duration);
        programTitleView = findViewById(R.id.exo_position);
        nextButton = findViewById(R.id.exo_next);
        prevButton = findViewById(R.id.exo_prev);

        Context applicationContext = getApplicationContext();
        // Order matters: the meter is assigned before buildDataSourceFactory(true) reads it.
        this.bandwidthFactory = new DefaultBandwidthMeter.Builder(applicationContext).build();
        this.dataSourceFactory = buildDataSourceFactory(true);
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        DefaultExtractorsFactory loadControl = PlayerUtils.createExtractorsFactory();
        RenderersFactory renderersFactory = PlayerUtils.createRenderersFactory(this,
                ((SharedPreferences) settings.preferences).getBoolean("hardware_decoding", true));
        TrackSelector trackSelector = PlayerUtils.createTrackSelector(this);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this, renderersFactory);
        builder.setTrackSelector(trackSelector);
        builder.setMediaSourceFactory(new DefaultMediaSourceFactory(this, loadControl));
        exoPlayer = builder.build();

        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setUsage(C.USAGE_MEDIA).build();
        // Passing true makes the player manage audio focus itself, pausing or ducking when another
        // app takes focus.
        exoPlayer.setAudioAttributes(audioAttributes, true);
        // Pausing when headphones are unplugged is turned off on TV boxes.
        exoPlayer.setHandleAudioBecomingNoisy(!isTvBox);

        // A session left from an earlier build is released first, since media3 refuses a second
        // session with the same id in one process.
        MediaSession mediaSessionHelper = this.mediaSession;
        if (mediaSessionHelper != null) {
            mediaSessionHelper.release();
        }

        // If the session cannot be built, playback continues without one and mediaSession stays
        // null.
        try {
            this.mediaSession = new MediaSession.Builder(this, exoPlayer).build();
        } catch (Exception e) {
        }

        playerView = findViewById(R.id.player_view);
        playerView.setPlayer(exoPlayer);
        playerView.setUseController(true);
        playerView.requestFocus();
        // Touches do not hide the controller, and it shows automatically when playback state
        // changes.
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);
        playerView.setBrightnessControl(new BrightnessControl(this));
        playerView.setControllerVisibilityListener(new PlayerStateListener(this));
        PlayerUtils.setupPlayerView(this, playerView);

        // Kept in a field so onDestroy can remove the same listener before releasing the player.
        exoPlayer.addListener(playerListener = new PlayerEventListener(this, 0));

        findViewById(R.id.exo_volume_up).setOnClickListener(new PlayerClickListener(this, 15));
        findViewById(R.id.exo_volume_down).setOnClickListener(new PlayerClickListener(this, 2));
        lockButton.setOnClickListener(new PlayerClickListener(this, 3));
        playButton.setOnClickListener(new PlayerClickListener(this, 4));

        if (isTvBox) {
            playButton.requestFocus();
        }
        if (settings.getLoginType().equals("playlist")) {
            favButton.setVisibility(View.GONE);
        }

        favButton.setOnClickListener(new PlayerClickListener(this, 5));
        nextButton.setOnClickListener(new PlayerClickListener(this, 6));
        prevButton.setOnClickListener(new PlayerClickListener(this, 7));
        findViewById(R.id.video_fast_forward).setOnClickListener(new PlayerClickListener(this, 8));

        ImageView imageView = findViewById(R.id.exo_battery);
        if (isTvBox) {
            imageView.setVisibility(View.GONE);
        } else {
            // The battery icon is fed by a receiver for the sticky battery broadcast, which
            // delivers the current level at once; onDestroy unregisters it.
            batteryReceiver = new BatteryReceiver(imageView, 1);
            registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        findViewById(R.id.exo_audio_track).setOnClickListener(new PlayerClickListener(this, 9));
        findViewById(R.id.exo_speed).setOnClickListener(new PlayerClickListener(this, 11));
        findViewById(R.id.extra_player).setOnClickListener(new PlayerClickListener(this, 16));

        ImageView imageView2 = findViewById(R.id.exo_pip);
        if (isPipSupported()) {
            imageView2.setVisibility(View.VISIBLE);
            imageView2.setOnClickListener(new PlayerClickListener(this, 17));
        } else {
            imageView2.setVisibility(View.GONE);
        }

        ImageView imageView3 = findViewById(R.id.exo_log_out);
        if (isTvBox) {
            if (imageView3.getVisibility() != View.GONE) {
                imageView3.setVisibility(View.GONE);
            }
        } else {
            imageView3.setOnClickListener(new PlayerClickListener(this, 0));
        }

        settingsButton.setOnClickListener(new PlayerClickListener(this, 1));

        // onCreate runs on the UI thread, so runOnUiThread runs this task immediately rather than
        // posting it.
        runOnUiThread(new DeferredTask(20, this));

        if (isTvBox) {
            findViewById(R.id.extra_player).setVisibility(View.GONE);
        }

        x_2 backPressedCallback = new x_2(this, 5);
        this.getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) timer.cancel();
        if (this.batteryReceiver != null) {
            unregisterReceiver(this.batteryReceiver);
            this.batteryReceiver = null;
        }
        if (this.exoPlayer != null) {
            notifyAudioEffectSession(false);
            this.exoPlayer.removeListener(this.playerListener);
            this.exoPlayer.release();
            this.exoPlayer = null;
        }
        MediaSession mediaSessionHelper = this.mediaSession;
        if (mediaSessionHelper != null) {
            mediaSessionHelper.release();
            this.mediaSession = null;
        }
        LoudnessEnhancer enhancer = this.loudnessEnhancer;
        if (enhancer != null) {
            enhancer.release();
            this.loudnessEnhancer = null;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        ExoPlayer player = this.exoPlayer;
        if (player == null) return super.onKeyDown(keyCode, event);

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_BUTTON_START:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                if (!isKeyToggleDisabled) {
                    togglePlayPause();
                }
                return true;
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_BUTTON_SELECT:
                togglePlayPause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                player.play();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                player.pause();
                return true;
            // Next and previous change channel through recreate() but still pass the event to the
            // superclass.
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                playNext();
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                playPrevious();
                return super.onKeyDown(keyCode, event);
            // Back closes an open overlay first; off TV it then finishes. On TV, while playing
            // with the controller shown, the first press only hides the controller.
            case KeyEvent.KEYCODE_BACK:
                if (isInfoShown || isListShown) {
                    dismissOverlay();
                    return true;
                }
                if (!AppUtils.isTvBox(this)) {
                    finish();
                    return true;
                }
                ExoPlayer player2 = this.exoPlayer;
                if (player2 != null && player2.isPlaying()) {
                    if (this.overlayShown) {
                        playerView.hideController();
                        this.overlayShown = false;
                        return true;
                    }
                }
                finish();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
            // Volume keys move the system volume and show the level on the player; at maximum they
            // drive the loudness boost. Any pending clear of the message is cancelled first so an
            // earlier timer cannot erase the new text.
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                boolean volumeUp = keyCode == KeyEvent.KEYCODE_VOLUME_UP;
                boolean firstPress = event.getRepeatCount() == 0;
                CustomPlayerView view = this.playerView;
                view.removeCallbacks(view.clearMessageRunnable);
                int volume = AppUtils.getVolume(this, false, this.audioManager);
                int maxVolume = AppUtils.getVolume(this, true, this.audioManager);
                boolean volumeActive = volume != 0;
                // Any volume below maximum drops the boost back to 0.
                if (volume != maxVolume) {
                    this.boostLevel = 0;
                }
                LoudnessEnhancer enhancer = this.loudnessEnhancer;
                // Without an enhancer the press is never treated as first, so the boost cannot
                // rise.
                if (enhancer == null) {
                    firstPress = false;
                }
                // At maximum volume the loudness boost is raised or lowered instead
                if (volume == maxVolume && (this.boostLevel != 0 || volumeUp)) {
                    int level = this.boostLevel;
                    if (firstPress && volumeUp && level < 10) {
                        this.boostLevel = level + 1;
                    } else if (!volumeUp && level > 0) {
                        this.boostLevel = level - 1;
                    }
                    if (enhancer != null) {
                        try {
                            enhancer.setTargetGain(this.boostLevel * 200);
                            this.loudnessEnhancer.setEnabled(this.boostLevel > 0);
                        } catch (Exception e) {
                        }
                    }
                    this.playerView.setCustomErrorMessage(" " + (maxVolume + this.boostLevel));
                } else {
                    // FLAG_REMOVE_SOUND_AND_VIBRATE suppresses the system click and vibration on
                    // each step.
                    this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            volumeUp ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    int newVolume = AppUtils.getVolume(this, false, this.audioManager);
                    // An up press that leaves the level unchanged counts toward a streak; any
                    // other outcome resets it to 0.
                    if (volumeUp && volume == newVolume) {
                        CustomPlayerView.volumeUpsInRow++;
                    } else {
                        CustomPlayerView.setVolumeUpsInRow(0);
                    }
                    // After more than four unchanged up presses in a row, one more raise is sent
                    // with the system volume panel shown, unless the stream sits at its minimum.
                    if (CustomPlayerView.getVolumeUpsInRow() > 4) {
                        AudioManager manager = this.audioManager;
                        int minVolume = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? manager.getStreamMinVolume(AudioManager.STREAM_MUSIC) : 0;
                        if (manager.getStreamVolume(AudioManager.STREAM_MUSIC) != minVolume) {
                            this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE | AudioManager.FLAG_SHOW_UI);
                        } else {
                            this.playerView.setCustomErrorMessage(newVolume != 0 ? v2_2.h(" ", newVolume) : "");
                        }
                    } else {
                        this.playerView.setCustomErrorMessage(newVolume != 0 ? v2_2.h(" ", newVolume) : "");
                    }
                }
                this.playerView.setIconVolume(volumeActive);
                this.playerView.setHighlight(this.boostLevel > 0);
                CustomPlayerView view2 = this.playerView;
                // The volume text is cleared 800 ms after the last press.
                view2.postDelayed(view2.clearMessageRunnable, 800L);
                return true;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final boolean onKeyUp(int i, KeyEvent keyEvent) {
        CustomPlayerView view = this.playerView;
        if (view == null) {
            return super.onKeyUp(i, keyEvent);
        }
        if (i == KeyEvent.KEYCODE_BACK || i == KeyEvent.KEYCODE_VOLUME_DOWN) {
            view.postDelayed(view.clearMessageRunnable, 800L);
        }
        return super.onKeyUp(i, keyEvent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // isInPictureInPictureMode() exists from API 24. In PiP the player keeps playing; outside
        // PiP playWhenReady is cleared. onResume and onRestart set it back to true.
        if (Build.VERSION.SDK_INT >= 24) {
            if (this.isInPictureInPictureMode()) {
                return;
            }
            this.setPlayWhenReady(false);
            return;
        }
        this.setPlayWhenReady(false);
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean z, Configuration configuration) {
        super.onPictureInPictureModeChanged(z, configuration);
        this.isInPip = z;
        PlayerView view = this.playerView;
        if (view == null) return;
        if (z) {
            view.hideController();
        } else {
            view.showController();
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        this.setPlayWhenReady(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.setPlayWhenReady(true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.setPlayWhenReady(false);
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (Build.VERSION.SDK_INT >= 26 && this.isPipSupported()) {
            ExoPlayer exoPlayerHolder = this.exoPlayer;
            if (exoPlayerHolder != null && exoPlayerHolder.isPlaying()) {
                this.enterPipMode();
            }
        }
    }
}
