/*
 * Plays live radio streams from a shared channel list on a landscape screen with play, next and
 * previous controls. onCreate wires the views, audio focus, two broadcast receivers, the cookie
 * handler and one ExoPlayer, and this activity listens to that player. switchChannel moves
 * PlaybackState.position with wrap-around. playCurrentChannel then builds a stream URL for that
 * channel, picks a MediaSource by the inferred content type and starts playback. Player callbacks
 * drive the UI from there: the ready state clears the loading spinner, errors retry the same
 * channel up to a limit, and play/pause changes swap the icon and take or drop a wake lock. The
 * channel list, current position and playing flag are static fields of PlaybackState.
 */
package dralatra.player.activity;

import androidx.media3.exoplayer.dash.DefaultDashChunkSource;

import state.PlaybackState;

import androidx.media3.exoplayer.drm.DrmSessionManager;

import app.settings.SettingsStore;

import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

import androidx.media3.exoplayer.source.MediaSource;

import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.squareup.picasso.Picasso;

import com.squareup.picasso.RequestCreator;

import bootstrap.ActivityBootstrap;

import androidx.media3.datasource.DefaultHttpDataSource;

import data.ContentRepository;
import androidx.media3.datasource.DefaultDataSource;

import app.network.NetworkUtils;

import prefs.PrefUtils;

import androidx.media3.common.util.Util;

import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;

import util.AppUtils;


import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;

import androidx.media3.exoplayer.source.BundledExtractorsAdapter;

import androidx.media3.extractor.DefaultExtractorsFactory;

import androidx.media3.exoplayer.ExoPlayer;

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
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

public class RadioActivity extends b_2 implements Player.Listener {

    /**
     * Cookie store for the whole process. The static block limits it to ACCEPT_ORIGINAL_SERVER,
     * and onCreate installs it as the default CookieHandler, so HTTP stream requests made through
     * HttpURLConnection share its cookies across every instance of this activity.
     */
    public static final CookieManager cookieManager = new CookieManager();

    public TextView titleView;
    public ImageView playButton, nextButton, prevButton;
    public ProgressBar loadingBar;

    public AudioManager audioManager;
    /**
     * Holds a bandwidth meter despite its name; buildPlayer(true) attaches it as the transfer
     * listener, so loads through playerFactory feed its estimate.
     */
    public DefaultBandwidthMeter dataSourceFactory;
    /**
     * Data source factory built once in onCreate with the bandwidth meter attached; every
     * MediaSource built in playCurrentChannel loads its media through it.
     */
    public DefaultDataSource.Factory playerFactory;
    public FrameLayout emptyContainer;
    public RecyclerView channelList;
    /**
     * Raw list; in this class only its emptiness is read, by updateListVisibility.
     */
    public ArrayList channelItems;

    public ExoPlayer player = null;
    /**
     * Two receivers of the same class, built with different int arguments; onCreate registers one
     * for phone-state and one for becoming-noisy broadcasts, and onDestroy unregisters both.
     */
    public final PhoneCallReceiver phoneStateReceiver = new PhoneCallReceiver(this, 0);
    public final PhoneCallReceiver noisyReceiver = new PhoneCallReceiver(this, 1);
    public final FocusChangeHandler audioFocusListener = new FocusChangeHandler(1, this);

    /**
     * Attempt counter for onPlayerError. It starts at 1 and is reset to 1 when playback becomes
     * ready or when the retries run out.
     */
    public int retryCount = 1;
    public PowerManager.WakeLock wakeLock;
    /**
     * True while a channel is loading. It is boxed, and updateControls unboxes the value it
     * receives, so it must never be null.
     */
    public Boolean isLoading = false;

    public SettingsStore serverHelper;
    public ContentRepository contentHelper;
    public ProgressDialog progressDialog;

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate so the screen stays on for as long as this window is shown.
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
        // On TV boxes the on-screen back button is hidden; the remote's Back key is handled in
        // onKeyDown instead.
        if (AppUtils.isTvBox(this)) {
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }
        progressDialog = new ProgressDialog(this, true);

        contentHelper = new ContentRepository(this, 8);
        serverHelper = new SettingsStore(this, 7);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // AudioFocusRequest exists only from API 26. Older devices make no explicit request here
        // and rely on the player's own focus handling set further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(audioFocusListener)
                    .build();
            audioManager.requestAudioFocus(audioFocusRequest);
        }
        // Registration failures are swallowed, so the screen still plays without these receivers.
        try {
            registerReceiver(phoneStateReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
            registerReceiver(noisyReceiver, new IntentFilter("android.media.AUDIO_BECOMING_NOISY"));
        } catch (Exception ignored) {}

        Context ctx = getApplicationContext();
        // Must be built before buildPlayer(true) on the next line, which reads this field as its
        // transfer listener; swapping the two lines would attach a null listener.
        dataSourceFactory = new DefaultBandwidthMeter.Builder(ctx).build();
        playerFactory = buildPlayer(true);

        CookieHandler currentHandler = CookieHandler.getDefault();
        // The shared cookieManager is installed only when another handler is the current default,
        // so reopening the activity does not replace it again.
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        // One player per activity instance, released in onDestroy; this activity receives all of
        // its events.
        player = new ExoPlayer.Builder(this).build();
        player.addListener(this);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(1, this.getClass().getName());
        // Not reference counted, so one release() frees the lock however many times
        // onIsPlayingChanged acquired it.
        wakeLock.setReferenceCounted(false);

        // create audio attributes
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build();
        // Passing true lets ExoPlayer also request and respond to audio focus for these
        // attributes, alongside the explicit request made above.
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
        // TV boxes show the channel grid in 8 columns, other devices in 6.
        if (AppUtils.isTvBox(this)) {
            mLayoutManager = new GridLayoutManager(this, 8);
            mLayoutManager.setSpanCount(8);
        } else {
            mLayoutManager = new GridLayoutManager(this, 6);
            mLayoutManager.setSpanCount(6);
        }
        channelList.setLayoutManager(mLayoutManager);
        channelList.setItemAnimator(new DefaultItemAnimator());

        Handler analysisHandler = new Handler(Looper.getMainLooper());
        Runnable analysisRunnable = new ActionRunnable(0, this);
        // A zero delay still queues the runnable on the main looper, so it runs after onCreate has
        // returned rather than inside it.
        analysisHandler.postDelayed(analysisRunnable, 0);

        androidx.fragment.app.x_2 callback = new androidx.fragment.app.x_2(this, 9);
        // Registered with this activity as its lifecycle owner, so the back callback is removed
        // automatically when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final void onDestroy() {
        // Closes a dialog that is still showing before the window goes away.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        // One try block covers player teardown, focus release and receiver unregistration, so an
        // exception at any step skips the rest of it. The wake lock below has its own try and is
        // still released.
        try {
            // The shared flag is cleared before the icon update, so the play icon is shown.
            PlaybackState.playingFlag = false;
            player.setPlayWhenReady(false);
            updatePlayIcon(PlaybackState.playingFlag);

            player.stop();
            player.release();
            player = null;

            // Builds a request with the same focus type and listener and passes it to
            // abandonAudioFocusRequest; it runs on API 26 and up only, as in onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setOnAudioFocusChangeListener(audioFocusListener)
                        .build();
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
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
     * Creates a data source factory whose HTTP layer sends the app-name user agent, follows
     * redirects between http and https, and keeps POST on 302. With isTs true the bandwidth meter
     * is attached as transfer listener; with false none is attached, which playCurrentChannel uses
     * for DASH and SmoothStreaming manifests. DefaultDataSource.Factory wraps the HTTP factory so
     * non-HTTP URIs such as files and assets also open.
     */
    public final DefaultDataSource.Factory buildPlayer(boolean isTs) {
        DefaultBandwidthMeter dsf;
        if (isTs) {
            dsf = dataSourceFactory;
        } else {
            dsf = null;
        }
        DefaultHttpDataSource.Factory contentConfig = new DefaultHttpDataSource.Factory();
        contentConfig.setUserAgent(Util.getUserAgent(this, getString(R.string.app_name)));
        contentConfig.setTransferListener(dsf);
        contentConfig.setAllowCrossProtocolRedirects(true);
        contentConfig.setKeepPostFor302Redirects(true);
        return new DefaultDataSource.Factory(this, contentConfig);
    }

    /**
     * Despite the parameter name, true means playing: FALSE shows the play icon, while TRUE or
     * null shows pause.
     */
    public final void updatePlayIcon(Boolean ended) {
        if (Boolean.FALSE.equals(ended)) {
            playButton.setImageResource(R.drawable.ic_play_white_48);
        } else {
            playButton.setImageResource(R.drawable.ic_pause_white_48);
        }
    }

    /**
     * While loading, shows the spinner and disables next and previous. When loading ends, it hides
     * the spinner with INVISIBLE, so the spinner keeps its space, and sets the pause icon. The
     * argument must be non-null because the negation below unboxes it.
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
     * Moves PlaybackState.position one step forward or back with wrap-around, then plays that
     * channel. An empty list or no network shows a toast and returns before any state changes.
     * Example with 5 channels: position 4 and next gives 5, which is out of range, so position
     * becomes 0; position 0 and previous gives -1, so position becomes 4.
     */
    public final void switchChannel(boolean next) {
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
        // Reads the is_xui preference, which defaults to true. Both branches append the decrypted
        // username, the decrypted password and the channel's streamId plus .m3u8 to whatever
        // buildUrl("") returns; the false branch inserts a live/ segment first.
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
        int type = Util.inferContentType(videoUri);
        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        // Case 4 and the default case both build a progressive source. Case 4 gets its DRM manager
        // from DefaultDrmSessionManagerProvider for the item; the default case builds one from the
        // item's DRM config, or uses DRM_UNSUPPORTED when there is none.
        switch (type) {
            // DASH segments load through playerFactory and report to the bandwidth meter, while
            // the manifest loads through buildPlayer(false) with no transfer listener.
            case 0:
                mediaSource = new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(playerFactory),
                        buildPlayer(false)
                ).createMediaSource(mediaItem);
                break;
            // SmoothStreaming uses the same split: chunks through playerFactory, the manifest
            // without a listener.
            case 1:
                mediaSource = new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(playerFactory),
                        buildPlayer(false)
                ).createMediaSource(mediaItem);
                break;
            case 2:
                mediaSource = new HlsMediaSource.Factory(playerFactory).createMediaSource(mediaItem);
                break;
            case 3:
                // RTSP uses its own transport and does not use playerFactory.
                mediaSource = new RtspMediaSource.Factory().createMediaSource(mediaItem);
                break;
            case 4: {
                // MediaItem.fromUri sets localConfiguration from the URI, so this check only
                // guards that assumption.
                Objects.requireNonNull(mediaItem.localConfiguration);
                DefaultDrmSessionManagerProvider playlistOpener = new DefaultDrmSessionManagerProvider();
                mediaSource = new ProgressiveMediaSource.Factory(
                        playerFactory,
                        playerId -> new BundledExtractorsAdapter(
                                new DefaultExtractorsFactory()),
                        playlistOpener,
                        new DefaultLoadErrorHandlingPolicy(),
                        1048576
                ).createMediaSource(mediaItem);
                break;
            }
            default: {
                MediaItem.LocalConfiguration localConfiguration = Objects.requireNonNull(mediaItem.localConfiguration);
                MediaItem.DrmConfiguration drmConfiguration = localConfiguration.drmConfiguration;
                DrmSessionManager drmSessionManager;
                if (drmConfiguration == null) {
                    drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
                } else {
                    drmSessionManager = Objects.requireNonNull(new DefaultDrmSessionManagerProvider().get(mediaItem));
                }
                mediaSource = new ProgressiveMediaSource.Factory(
                        playerFactory,
                        playerId -> new BundledExtractorsAdapter(
                                new DefaultExtractorsFactory()),
                        item -> drmSessionManager,
                        new DefaultLoadErrorHandlingPolicy(),
                        1048576
                ).createMediaSource(mediaItem);
                break;
            }
        }

        // Replaces any previous source. prepare and playWhenReady then start loading, and
        // onPlaybackStateChanged clears the loading state once the player reports ready.
        player.setMediaSource(mediaSource);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /**
     * Flips playWhenReady and sets the icon from the new value: true shows pause, false shows
     * play.
     */
    public final void togglePlayback() {
        player.setPlayWhenReady(!player.getPlayWhenReady());
        updatePlayIcon(player.getPlayWhenReady());
    }

    /**
     * Needs a valid position and a non-null logo, since isEmpty is called on the logo.
     */
    public final void showChannelInfo() {
        ImageView poster = findViewById(R.id.show_poster);
        TextView name = findViewById(R.id.show_title);

        name.setText(PlaybackState.channels.get(PlaybackState.position).name);

        String cover = PlaybackState.channels.get(PlaybackState.position).logo;
        // Picasso rejects an empty path with an exception, so an empty logo is swapped for the
        // literal text null; that load fails and the error placeholder appears instead.
        if (cover.isEmpty()) {
            cover = "null";
        }

        RequestCreator proRequest = Picasso.get().load(cover);
        proRequest.resize(300, 300);
        proRequest.centerCrop();
        proRequest.placeholder(R.drawable.ic_placeholder_square);
        proRequest.error(R.drawable.ic_placeholder_square);
        proRequest.into(poster, null);
    }

    /**
     * Shows the grid when channelItems has entries and focuses it on TV so the remote can
     * navigate. Otherwise it shows a freshly inflated empty-data view with its loading text
     * hidden.
     */
    public final void updateListVisibility() {
        if (!channelItems.isEmpty()) {
            channelList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            if (AppUtils.isTvBox(this)) {
                channelList.requestFocus();
            }
        } else {
            channelList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated calls from stacking several empty views.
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
                // Acquired with a 60-second timeout, so the lock frees itself if no release
                // follows; the isHeld checks skip redundant calls.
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
            // Reaching ready resets the retry budget, so a later failure gets the full set of
            // retries again.
            retryCount = 1;
            // Called on every transition to ready, which sets playWhenReady to true even after a
            // pause.
            player.play();
            // Only the first ready after a channel load clears isLoading, marks the shared flag as
            // playing and resets the controls.
            if (Boolean.TRUE.equals(isLoading)) {
                isLoading = false;
                PlaybackState.playingFlag = true;
                updateControls(isLoading);
            }
        }
    }

    @Override
    public final void onPlayerError(PlaybackException playerException) {
        // Retries the same channel while retryCount is below 5. Starting at 1, four errors raise
        // it to 2, 3, 4 and 5, and each one reloads the channel, with the toast showing 2/5 up to
        // 5/5. The fifth error finds 5, stops playback, resets the count to 1 and shows the error
        // code name.
        if (retryCount < 5) {
            retryCount++;
            Toast.makeText(this, getString(R.string.play_retrying)+retryCount+"/5 "+playerException.getMessage(), Toast.LENGTH_SHORT).show();
            playCurrentChannel();
        } else {
            retryCount = 1;
            player.setPlayWhenReady(false);
            // updateControls(false) sets the pause icon, so updatePlayIcon(false) must come after
            // it to leave the play icon showing.
            updateControls(false);
            updatePlayIcon(false);
            Toast.makeText(getApplicationContext(), getString(R.string.error_playback)+playerException.getErrorCodeName(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        try {
            // Concatenation turns a null title into the text null, so the check below covers both
            // null and empty titles.
            String title = mediaMetadata.title+"";
            if (title.isEmpty() || title.equals("null")) {
                title = getString(R.string.play_unknown);
            }
            titleView.setText(title);
        } catch (Exception ignored) {}
    }

    /**
     * The remaining listener callbacks are empty overrides; these player events change nothing on
     * this screen.
     */
    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {}
    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {}
    @Override
    public final void onCues(CueGroup cueGroup) {}
    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {}
    @Override
    public final void onVolumeChanged(float volume) {}
    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {}
    @Override
    public final void onCues(List<Cue> cues) {}
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}
    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {}
    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {}
    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}
    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}
    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
    @Override
    public final void onSkipSilenceEnabledChanged(boolean enabled) {}
    @Override
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {}
    @Override
    public final void onPositionDiscontinuity(int reason) {}
    @Override
    public final void onRenderedFirstFrame() {}
    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {}
    @Override
    public final void onRepeatModeChanged(int repeatMode) {}
    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {}
    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {}
    @Override
    public final void onIsLoadingChanged(boolean loading) {}
    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {}
    @Override
    public final void onLoadingChanged(boolean loading) {}
    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}
    @Override
    public final void onTracksChanged(Tracks tracks) {}
    @Override
    public final void onSurfaceSizeChanged(int width, int height) {}
    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {}
    /**
     * Returns the activity_radio layout resource id.
     */
    @Override
    public final int Z() {return R.layout.activity_radio;}

    /**
     * Handles Back and Home on key-down: Back finishes the activity and Home calls
     * AppUtils.goHome, and both consume the event. Every other key or action goes to super.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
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
