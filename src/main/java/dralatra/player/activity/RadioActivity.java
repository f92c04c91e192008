package dralatra.player.activity;

import dash.DashChunkFactory;

import state.PlaybackState;

import drm.DrmSessionManager;

import app.settings.SettingsStore;

import retry.RetryPolicy;

import source.MediaSource;

import source.ProgressiveSource;

import bandwidth.BandwidthEstimator;

import anim.SmoothItemAnimator;

import image.ImageLoader;

import image.ImageRequest;

import bootstrap.ActivityBootstrap;

import config.ContentConfig;

import data.ContentRepository;

import app.network.NetworkUtils;

import prefs.PrefUtils;

import datasource.DataSourceUtils;

import provider.PlaylistOpener;

import util.AppUtils;

import audio.AudioFocusCompat;

import text.CueText;

import buffer.BufferPool;

import alloc.Allocator;

import exo.ExoPlayerBuilder;

import exo.ExoPlayerHolder;

import exo.FocusChangeHandler;

import app.listeners.ActionRunnable;

import app.listeners.PhoneCallReceiver;

import app.listeners.RadioClickListener;

import dralatra.player.R;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.D1_2;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import media.AudioAttributes;
import media.DrmConfiguration;
import media.Format;
import media.LocalConfiguration;
import media.MediaItem;
import media.MediaMetadata;
import media.PlaybackError;
import media.PlaybackParameters;
import media.PlayerException;
import media.PlayerListener;
import media.PositionInfo;
import media.Timeline;
import media.Tracks;
import media.TrackParams;
import media.TrackSet;
import media.VideoSize;

public class RadioActivity extends b_2 implements PlayerListener {

    /**
     * One process-wide cookie store; onCreate installs it as the default CookieHandler, so every
     * RadioActivity instance shares the same cookies.
     */
    public static final CookieManager cookieManager = new CookieManager();

    public TextView titleView;
    public ImageView playButton, nextButton, prevButton;
    public ProgressBar loadingBar;

    public AudioManager audioManager;
    public BandwidthEstimator dataSourceFactory;
    public ContentRepository playerFactory;
    public FrameLayout emptyContainer;
    public RecyclerView channelList;
    public ArrayList channelItems;

    public ExoPlayerHolder player = null;
    public final PhoneCallReceiver phoneStateReceiver = new PhoneCallReceiver(this, 0);
    public final PhoneCallReceiver noisyReceiver = new PhoneCallReceiver(this, 1);
    public final FocusChangeHandler audioFocusListener = new FocusChangeHandler(1, this);

    public int retryCount = 1;
    public PowerManager.WakeLock wakeLock;
    public Boolean isLoading = false;

    public SettingsStore serverHelper;
    public ContentRepository contentHelper;
    public ProgressDialog progressDialog;

    static {
        // Cookies are kept only when their domain matches the server that sent them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so the window keeps the screen on from its first
        // frame.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        findViewById(R.id.top_bar_layout).setBackgroundResource(AppUtils.getBackgroundResource(this));

        // View Radio
        findViewById(R.id.btn_back).setOnClickListener(new RadioClickListener(this, 0));
        if (AppUtils.isTvBox(this)) {
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }
        progressDialog = new ProgressDialog(this, true);

        contentHelper = new ContentRepository(this, 8);
        serverHelper = new SettingsStore(this, 7);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested through AudioFocusRequest only on API 26 and above; older releases
        // get no focus request here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest audioFocusRequest = AudioFocusCompat.newRequestBuilder()
                    .setOnAudioFocusChangeListener(audioFocusListener)
                    .build();
            AudioFocusCompat.requestFocus(audioManager, audioFocusRequest);
        }
        // A failed registration is swallowed so the screen still opens; onDestroy unregisters both
        // receivers.
        try {
            registerReceiver(phoneStateReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
            registerReceiver(noisyReceiver, new IntentFilter("android.media.AUDIO_BECOMING_NOISY"));
        } catch (Exception ignored) {}

        Context ctx = getApplicationContext();
        HashMap initialBitrates = new HashMap<>(8);
        initialBitrates.put(PrefUtils.putChained(-9223372036854775807L, initialBitrates,
                PrefUtils.putChained(-9223372036854775807L, initialBitrates,
                PrefUtils.putChained(-9223372036854775807L, initialBitrates,
                PrefUtils.putChained(-9223372036854775807L, initialBitrates,
                PrefUtils.putChained(-9223372036854775807L, initialBitrates,
                PrefUtils.putChained(-9223372036854775807L, initialBitrates,
                PrefUtils.putChained(1000000L, initialBitrates, 0, 2), 3), 4), 5), 10), 9), 7),
                -9223372036854775807L);

        dataSourceFactory = new BandwidthEstimator(ctx, initialBitrates);
        // true wires the bandwidth estimator in as transfer listener, so loads through this shared
        // repository report their transfers to it.
        playerFactory = buildPlayer(true);

        // Replaces the default handler only when it is not already this class's manager, so a
        // reopened screen leaves it untouched.
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        player = new ExoPlayerBuilder(this).build();
        player.listeners.add(this);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Level 1 is PowerManager.PARTIAL_WAKE_LOCK: it keeps the CPU running, not the screen.
        wakeLock = powerManager.newWakeLock(1, this.getClass().getName());
        // With reference counting off, one release() frees the lock however many times it was
        // acquired.
        wakeLock.setReferenceCounted(false);

        // create audio attributes
        AudioAttributes audioAttributes = new AudioAttributes(2, 0, 1, 1, 0);
        player.setAudioAttributes(audioAttributes, true);

        // View Media List
        channelItems = new ArrayList<>();
        emptyContainer = findViewById(R.id.empty_container);
        channelList = findViewById(R.id.list_items);
        titleView = findViewById(R.id.show_subtitle);

        prevButton = findViewById(R.id.prev_button);
        playButton = findViewById(R.id.pause_play);
        nextButton = findViewById(R.id.next_button);
        loadingBar = findViewById(R.id.loading_bar);

        playButton.setOnClickListener(new RadioClickListener(this, 1));
        nextButton.setOnClickListener(new RadioClickListener(this, 2));
        prevButton.setOnClickListener(new RadioClickListener(this, 3));

        GridLayoutManager mLayoutManager;
        if (AppUtils.isTvBox(this)) {
            mLayoutManager = new GridLayoutManager(8);
            mLayoutManager.I1(8);
        } else {
            mLayoutManager = new GridLayoutManager(6);
            mLayoutManager.I1(6);
        }
        channelList.setLayoutManager(mLayoutManager);
        channelList.setItemAnimator(new SmoothItemAnimator());

        Handler analysisHandler = new Handler(Looper.getMainLooper());
        Runnable analysisRunnable = new ActionRunnable(0, this);
        // A zero delay still defers the runnable to a later main-looper pass, after onCreate has
        // returned.
        analysisHandler.postDelayed(analysisRunnable, 0);

        androidx.fragment.app.x_2 callback = new androidx.fragment.app.x_2(this, 9);
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        try {
            PlaybackState.playingFlag = false;
            player.setPlayWhenReady(false);
            updatePlayIcon(PlaybackState.playingFlag);

            player.stop();
            player.release();
            player = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioFocusCompat.clearFocus();
                AudioFocusRequest audioFocusRequest = AudioFocusCompat.newRequestBuilder()
                        .setOnAudioFocusChangeListener(audioFocusListener)
                        .build();
                AudioFocusCompat.abandonFocus(audioManager, audioFocusRequest);
            }
            unregisterReceiver(phoneStateReceiver);
            unregisterReceiver(noisyReceiver);
        } catch (Exception ignored) {}
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception ignored) {}
        super.onDestroy();
    }

    /**
     * Every call builds a new repository; only isTs true attaches the bandwidth estimator, and
     * false leaves the transfer listener null.
     */
    public final ContentRepository buildPlayer(boolean isTs) {
        BandwidthEstimator dsf;
        if (isTs) {
            dsf = dataSourceFactory;
        } else {
            dsf = null;
        }
        ContentConfig contentConfig = new ContentConfig();
        contentConfig.baseDataSourceFactory = DataSourceUtils.createFactory(this);
        contentConfig.transferListener = dsf;
        contentConfig.contentLocked = true;
        contentConfig.dataLocked = true;
        return new ContentRepository(this, contentConfig);
    }

    /**
     * Only Boolean.FALSE shows the play icon; true and null both show pause.
     */
    public final void updatePlayIcon(Boolean ended) {
        if (Boolean.FALSE.equals(ended)) {
            playButton.setImageResource(R.drawable.ic_play_white_48);
        } else {
            playButton.setImageResource(R.drawable.ic_pause_white_48);
        }
    }

    /**
     * The parameter shadows the isLoading field, and !isLoading unboxes it, so null throws. False
     * also forces the pause icon.
     */
    public final void updateControls(Boolean isLoading) {

        if (Boolean.FALSE.equals(isLoading)) {
            loadingBar.setVisibility(View.INVISIBLE);
            updatePlayIcon(true);
        } else {
            loadingBar.setVisibility(View.VISIBLE);
        }
        nextButton.setEnabled(!isLoading);
        prevButton.setEnabled(!isLoading);
    }

    /**
     * Steps one channel and wraps at both ends. With 5 channels, next from index 4 gives 0, and
     * previous from index 0 gives 4.
     */
    public final void switchChannel(boolean next) {
        // An empty list or no network returns early and leaves channelIndex unchanged.
        if (PlaybackState.channels.isEmpty()) {
            Toast.makeText(this, getString(R.string.error_no_channels), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.error_no_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        isLoading = true;
        updateControls(true);

        int nextIndex = PlaybackState.position + (next ? 1 : -1);
        if (nextIndex < 0 || nextIndex >= PlaybackState.channels.size()) {
            PlaybackState.position = next ? 0 : PlaybackState.channels.size() - 1;
        } else {
            PlaybackState.position = nextIndex;
        }
        playCurrentChannel();
    }

    /**
     * Reads the channel at PlaybackState.position, so that index must be valid for the current
     * channel list.
     */
    public final void playCurrentChannel() {
        showChannelInfo();
        isLoading = true;
        updateControls(true);

        String url;
        // Both URL shapes end in user/password/streamId.m3u8; the false branch adds a "live/"
        // segment after the server URL.
        if (PrefUtils.getBoolean((SharedPreferences) serverHelper.preferences, "is_xui", true, Boolean.TRUE)) {
            url = serverHelper.buildUrl("");
            url += serverHelper.getDecryptedUsername() +"/";
            url += serverHelper.getDecryptedPassword() +"/";
            url += PlaybackState.channels.get(PlaybackState.position).streamId + ".m3u8";
        } else {
            url = serverHelper.buildUrl("");
            url += "live/";
            url += serverHelper.getDecryptedUsername() +"/";
            url += serverHelper.getDecryptedPassword() +"/";
            url += PlaybackState.channels.get(PlaybackState.position).streamId + ".m3u8";
        }
        Uri videoUri = Uri.parse(url);

        MediaSource mediaSource;

        // choose the media source by the stream's content type
        int type = DataSourceUtils.inferContentType(videoUri);
        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        // Case 4 and the default case both build a ProgressiveSource. Case 4 gets its DRM manager
        // from PlaylistOpener for the item; the default case builds one from the item's DRM
        // config, or uses NONE when there is none.
        switch (type) {
            case 0:
                // The second factory argument loads the manifest through a repository with no
                // transfer listener, so only chunk loads feed the estimator.
                mediaSource = new DashMediaSource.Factory(
                        new DashChunkFactory(playerFactory),
                        buildPlayer(false)
                ).d(mediaItem);
                break;
            case 1:
                mediaSource = new SsMediaSource.Factory(
                        new D1_2(playerFactory),
                        buildPlayer(false)
                ).d(mediaItem);
                break;
            case 2:
                mediaSource = new HlsMediaSource.Factory(playerFactory).d(mediaItem);
                break;
            case 3:
                mediaSource = new RtspMediaSource.Factory().createMediaSource(mediaItem);
                break;
            case 4: {
                // The item was built from a URI, so its local configuration must be present;
                // requireNonNull fails fast if it is not.
                Objects.requireNonNull(mediaItem.localConfig);
                PlaylistOpener playlistOpener = new PlaylistOpener();
                mediaSource = new ProgressiveSource(
                        mediaItem,
                        playerFactory,
                        new BufferPool(
                                14,
                                new Allocator()),
                        playlistOpener.createDrmManagerFor(mediaItem),
                        new RetryPolicy(25),
                        1048576,
                        null
                );
                break;
            }
            default: {
                LocalConfiguration localConfiguration = Objects.requireNonNull(mediaItem.localConfig);
                DrmConfiguration drmConfiguration = localConfiguration.drmConfig;
                DrmSessionManager drmSessionManager;
                if (drmConfiguration == null) {
                    drmSessionManager = DrmSessionManager.NONE;
                } else {
                    drmSessionManager = Objects.requireNonNull(PlaylistOpener.createDrmManager(drmConfiguration));
                }
                mediaSource = new ProgressiveSource(
                        mediaItem,
                        playerFactory,
                        new BufferPool(
                                14,
                                new Allocator()),
                        drmSessionManager,
                        new RetryPolicy(25),
                        1048576,
                        null
                );
                break;
            }
        }

        // The source is replaced on every call, including retries from onPlayerError; prepare()
        // comes before playback is requested.
        player.setMediaSource(mediaSource);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    public final void togglePlayback() {
        // The icon reads the flag back after the change, so it always shows the new state.
        player.setPlayWhenReady(!player.getPlayWhenReady());
        updatePlayIcon(player.getPlayWhenReady());
    }

    public final void showChannelInfo() {
        ImageView poster = findViewById(R.id.show_poster);
        TextView name = findViewById(R.id.show_title);

        name.setText(PlaybackState.channels.get(PlaybackState.position).name);

        String cover = PlaybackState.channels.get(PlaybackState.position).logo;
        // An empty cover is swapped for the literal "null" before loading. The placeholder and
        // error images are the same drawable, so a failed cover looks the same as one still
        // loading.
        if (cover.isEmpty()) {
            cover = "null";
        }

        ImageRequest proRequest = ImageLoader.getInstance().load(cover);
        proRequest.options.resize(300, 300);
        proRequest.start();
        proRequest.placeholder(R.drawable.ic_placeholder_square);
        proRequest.error(R.drawable.ic_placeholder_square);
        proRequest.into(poster, null);
    }

    public final void updateListVisibility() {
        // On TV, the list takes focus so D-pad input starts there.
        if (!channelItems.isEmpty()) {
            channelList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            if (AppUtils.isTvBox(this)) {
                channelList.requestFocus();
            }
        } else {
            channelList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Old content is cleared first so repeated calls do not stack empty views.
            emptyContainer.removeAllViews();
            View progressView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_empty_data, null);
            progressView.findViewById(R.id.loading_bar_text).setVisibility(View.GONE);
            emptyContainer.addView(progressView);
        }
    }

    // Player Listener
    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        updatePlayIcon(isPlaying);
        if (isPlaying) {
            if (!wakeLock.isHeld()) {
                // The lock times out after 60000 ms, one minute, even if it is never released
                // here.
                wakeLock.acquire(60000);
            }
        } else {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    @Override
    public final void onPlaybackStateChanged(int i) {
        // 3: ready to play
        if (i == 3) {
            retryCount = 1;
            player.play();
            if (Boolean.TRUE.equals(isLoading)) {
                isLoading = false;
                PlaybackState.playingFlag = true;
                updateControls(isLoading);
            }
        }
    }

    @Override
    public final void onPlayerError(PlayerException playerException) {
        // retryCount starts at 1. Errors at counts 1 to 4 each retry, shown as 2/5 to 5/5. The
        // next error stops playback and resets the count to 1.
        if (retryCount < 5) {
            retryCount++;
            Toast.makeText(this, getString(R.string.play_retrying)+retryCount+"/5 "+playerException.getMessage(), Toast.LENGTH_SHORT).show();
            playCurrentChannel();
        } else {
            retryCount = 1;
            player.setPlayWhenReady(false);
            // Order matters: updateControls(false) sets the pause icon, and the next line puts the
            // play icon back.
            updateControls(false);
            updatePlayIcon(false);
            Toast.makeText(getApplicationContext(), getString(R.string.error_playback)+playerException.getErrorInfo(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        try {
            // Concatenation turns a null title into "null", so both the empty and the "null" cases
            // fall back to the unknown label.
            String title = mediaMetadata.title+"";
            if (title.isEmpty() || title.equals("null")) {
                title = getString(R.string.play_unknown);
            }
            titleView.setText(title);
        } catch (Exception ignored) {}
    }

    /**
     * The callbacks below do nothing; this screen reacts only to play state, errors and metadata.
     */
    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {}
    @Override
    public final void onTimelineChanged(Timeline timeline) {}
    @Override
    public final void onCues(CueText cueGroup) {}
    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {}
    @Override
    public final void onVolumeChanged(float volume) {}
    @Override
    public final void onTrackSelectionParametersChanged(TrackParams parameters) {}
    @Override
    public final void onCuesChanged(List cues) {}
    @Override
    public final void onFormatChanged(Format format, int flags) {}
    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {}
    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {}
    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}
    @Override
    public final void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {}
    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
    @Override
    public final void onSkipSilenceEnabledChanged(boolean enabled) {}
    @Override
    public final void onTrackSetChanged(TrackSet trackGroups) {}
    @Override
    public final void onPlaybackTypeChanged(int playbackType) {}
    @Override
    public final void onRenderedFirstFrame() {}
    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {}
    @Override
    public final void onRepeatModeChanged(int repeatMode) {}
    @Override
    public final void onPlayerErrorChanged(PlayerException error) {}
    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {}
    @Override
    public final void onIsLoadingChanged(boolean loading) {}
    @Override
    public final void onPlaybackErrorReported(PlaybackError error) {}
    @Override
    public final void onLoadingChanged(boolean loading) {}
    @Override
    public final void onPositionDiscontinuity(int reason, PositionInfo oldPosition, PositionInfo newPosition) {}
    @Override
    public final void onTracksChanged(Tracks tracks) {}
    @Override
    public final void onSurfaceSizeChanged(int width, int height) {}
    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {}
    @Override
    public final int Z() {return R.layout.activity_radio;}

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled here: BACK finishes this screen, HOME closes the app,
        // and every other key goes to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if(keyCode == KeyEvent.KEYCODE_BACK){
                finish();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppUtils.goHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
