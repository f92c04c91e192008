/*
 * Plays one video full screen in landscape with Media3 ExoPlayer, in a mode read from the
 * player_type intent extra: movie, episodes, local, single or download. onCreate chooses the data
 * source factory (AES/CTR decryption for download, HTTP with a user agent and cookies otherwise),
 * builds the player, media session and player view, and wires the control listeners.
 * preparePlayback, which playNextEpisode also calls, builds the stream URI and media source, puts
 * a fixed clip first when online, and seeks to a stored resume point. Keys, loudness boost,
 * picture-in-picture and the two panels share the player, playerView and flag fields; onDestroy
 * saves a movie's position before releasing everything.
 */
package dralatra.player.activity;

import androidx.media3.exoplayer.dash.DefaultDashChunkSource;

import androidx.media3.exoplayer.drm.DrmSessionManager;

import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import androidx.media3.session.MediaSession;

import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;

import androidx.media3.ui.PlayerControlView;

import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

import androidx.media3.exoplayer.source.ConcatenatingMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.DefaultItemAnimator;

import androidx.media3.extractor.DefaultExtractorsFactory;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.Toasty;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brightness.BrightnessControl;
import app.controls.CustomTrackNameProvider;
import app.crypto.EncryptedDataSourceFactory;
import database.DatabaseHelper;
import model.Episode;
import model.MovieItem;
import app.listeners.BatteryReceiver;
import app.listeners.ExoPlayerControlClickListener;
import app.listeners.ExoPlayerEventListener;
import app.listeners.ExoPlayerRunnable;
import app.listeners.ExoPlayerVisibilityListener;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import app.network.NetworkUtils;
import app.player.PlayerUtils;
import app.settings.SettingsStore;
import state.PlaybackState;
import bootstrap.ActivityBootstrap;
import util.AppUtils;

import dralatra.player.R;
import dralatra.player.adapter.MediaListAdapter;
import dralatra.player.utils.player.CustomPlayerView;

import com.google.android.gms.internal.measurement.D1_2;
import com.google.android.gms.internal.measurement.v2_2;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Util;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import insets.InsetsListener;

public class ExoPlayerActivity extends b_2 {

    /**
     * Held statically, so every instance shares one manager; ACCEPT_ORIGINAL_SERVER accepts only
     * cookies from the server that sent them.
     */
    public static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Stays empty unless the mode is movie; preparePlayback puts it in the URL and onDestroy uses
     * it as the history key.
     */
    public String movieId = "";
    /**
     * Overwritten by the movie_container extra for movie launches; preparePlayback writes it after
     * a '.' in the URL.
     */
    public String movieContainer = ".mp4";
    public String movieRating = "";
    public String moviePoster = "";
    public LinearLayout episodesPanel;
    /**
     * True only while toggleEpisodeList shows the list; back handling checks it before finishing.
     */
    public boolean episodeListVisible = false;
    /**
     * playerType decides how onCreate builds the data source and how preparePlayback forms the
     * URI; title is replaced by the episode title in episodes mode.
     */
    public String playerType = "", videoUrl = "", title = "";
    /**
     * Measures transfer rates: the HTTP factory reports to it as transfer listener, and the
     * encrypted factory receives it directly.
     */
    public DefaultBandwidthMeter cacheProvider;
    /**
     * Built once in onCreate and reused by every media source preparePlayback creates, so each
     * stream follows the decryption or HTTP choice made at launch.
     */
    public DataSource.Factory httpDataSourceFactory;
    public CountDownTimer hideTimer;
    /**
     * Kept so onDestroy can remove it; the listener added earlier with mode 0 isn't stored.
     */
    public ExoPlayerEventListener playerListener;
    public ProgressBar loadingProgress;
    public DatabaseHelper watchHistory;
    public BatteryReceiver batteryReceiver;
    public CustomPlayerView playerView;
    public ExoPlayer player;
    public MediaSession mediaSession;
    public LoudnessEnhancer loudnessEnhancer;
    public AudioManager audioManager;
    public SettingsStore settings;
    public D1_2 eventHelper;
    public SecretKeySpec secretKey;
    /**
     * seekLocked makes the seek and select keys fall through to default handling;
     * exitConfirmPending makes a TV back press during playback hide the controls instead of
     * finishing.
     */
    public boolean isTv, exitConfirmPending, seekLocked, isTimerStopped;
    /**
     * Length of the configured timer in ms, e.g. 30 minutes gives 1,800,000.
     */
    public long timeoutMillis;
    /**
     * Created in onCreate for download mode only.
     */
    public Cipher cipher = null;
    /**
     * Key and IV for the download cipher; AES takes a 16, 24 or 32 byte key and CTR a 16 byte IV,
     * and other lengths make cipher.init throw, which onCreate logs.
     */
    public final byte[] aesKeyBytes = "AES_KEY_16_BYTES".getBytes();
    public final byte[] aesIvBytes = "AES_IV_16_BYTES_".getBytes();
    public int volumeStep = 0;
    public int defaultSpeedIndex = 1;
    public boolean isInPipMode = false;
    /**
     * Boost steps above full system volume, 0 to 10; each step adds 200 mB of loudness gain.
     */
    public int loudnessLevel = 0;
    /**
     * True only while toggleInfoPanel shows the panel.
     */
    public boolean infoPanelVisible = false;


    @Override
    public final int Z() {
        return R.layout.activity_exoplayer;
    }

    /**
     * Exceptions are swallowed and a null player is ignored, so callers need no checks; player is
     * null after onDestroy.
     */
    public final void setPlaybackActive(boolean active) {
        try {
            if (player != null) {
                player.setPlayWhenReady(active);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests landscape for the whole session.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);

        androidx.activity.EdgeToEdge.enable(this);

        // Edge-to-edge lets content draw under the system bars, so the root view gets its insets
        // through InsetsListener mode 5.
        ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(R.id.main), new InsetsListener(5));

        eventHelper = new D1_2(this, 4);
        watchHistory = new DatabaseHelper(this);
        settings = new SettingsStore(this, 7);
        // isTv hides the battery, orientation and PiP icons and changes back-key and noisy-audio
        // behaviour below.
        isTv = AppUtils.isTvBox(this);

        // The extra must be present: the equals calls on playerType below would throw on null.
        playerType = getIntent().getStringExtra("player_type");

        Intent intent = getIntent();
        // Only movie, local, single and download read extras here; episodes mode takes its items
        // from PlaybackState, and other values leave title and videoUrl empty.
        if (playerType.equals("movie")) {
            movieId = intent.getStringExtra("movie_id");
            title = intent.getStringExtra("movie_title");
            movieContainer = intent.getStringExtra("movie_container");
            movieRating = intent.getStringExtra("movie_rating");
            moviePoster = intent.getStringExtra("movie_poster");
        } else if (playerType.equals("local") || playerType.equals("single") || playerType.equals("download")) {
            title = intent.getStringExtra("video_name");
            videoUrl = intent.getStringExtra("video_url");
        }

        loadingProgress = findViewById(R.id.progress_bar);
        episodesPanel = findViewById(R.id.episodes_panel);
        episodesPanel.setVisibility(View.GONE);
        timeoutMillis = 60000L * PlaybackState.timerMinutes;

        // Installs the shared manager as the process default once; for every mode but download it
        // is replaced a few lines below by a fresh manager, so those launches start without
        // earlier cookies.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        audioManager =  (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        Context context = getApplicationContext();
        cacheProvider = new DefaultBandwidthMeter.Builder(context).build();

        // Download files are read through AES in CTR mode with no padding, a stream mode in which
        // decrypted bytes map one to one onto stored bytes.
        if (playerType.equals("download")) {

            if (cipher == null) {
                secretKey = new SecretKeySpec(aesKeyBytes, "AES");
                try {
                    cipher = Cipher.getInstance("AES/CTR/NoPadding");
                    cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(aesIvBytes));
                } catch (Exception ex) {
                    Log.e("ExoPlayerActivity", "Error onCreate mCipher: ", ex);
                }
            }
            httpDataSourceFactory = new EncryptedDataSourceFactory(cipher, secretKey, new IvParameterSpec(aesIvBytes), cacheProvider);
        } else {
            CookieManager sessionCookieManager = new CookieManager();
            sessionCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
            CookieHandler.setDefault(sessionCookieManager);
            // An empty user agent in settings falls back to the library default built from the app
            // name; cross-protocol redirects let http redirect to https and back, and POST is kept
            // across 302 redirects.
            DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
            httpFactory.setUserAgent(settings.getUserAgent().isEmpty() ? Util.getUserAgent(this, getString(R.string.app_name)) : settings.getUserAgent());
            httpFactory.setTransferListener(cacheProvider);
            httpFactory.setAllowCrossProtocolRedirects(true);
            httpFactory.setKeepPostFor302Redirects(true);
            // DefaultDataSource sends http(s) URIs to this factory and reads file and content URIs
            // itself, so local and single modes share this path.
            httpDataSourceFactory = new DefaultDataSource.Factory(this, httpFactory);
        }

        // The extractors factory passed to DefaultMediaSourceFactory below.
        DefaultExtractorsFactory trackSelectionParameters = PlayerUtils.createExtractorsFactory();

        // Hardware decoding is on when the preference is unset.
        RenderersFactory renderersFactory =
                PlayerUtils.createRenderersFactory(this, ((android.content.SharedPreferences) settings.preferences).getBoolean("hardware_decoding", true));
        // A track selector, installed on the builder next.
        DefaultTrackSelector subtitleParserFactory = PlayerUtils.createTrackSelector(this);
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this, renderersFactory);
        playerBuilder.setTrackSelector(subtitleParserFactory);
        playerBuilder.setMediaSourceFactory(new DefaultMediaSourceFactory(this, trackSelectionParameters));
        player = playerBuilder.build();

        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).setUsage(C.USAGE_MEDIA).build();
        // Passing true lets the player take audio focus and pause or duck when another app takes
        // it; pausing when audio becomes noisy is left off on TV.
        player.setAudioAttributes(audioAttributes, true);
        player.setHandleAudioBecomingNoisy(!isTv);
        // This listener (mode 0) is never removed; only the stored playerListener is.
        player.addListener(new ExoPlayerEventListener(this, 0));

        if (mediaSession != null) {
            mediaSession.release();
        }

        // Errors while building the session are swallowed, leaving mediaSession null; onDestroy
        // checks for that.
        try {
            ExoPlayer exoPlayer = player;
            mediaSession= new MediaSession.Builder(this, exoPlayer).build();
        } catch (Exception e) {
        }

        playerView = (CustomPlayerView) findViewById(R.id.player_view);
        playerView.setPlayer(player);

        // VR and subtitle buttons follow preferences that default to shown; next and previous stay
        // hidden, and episodes mode shows its own next icon instead.
        playerView.setShowVrButton(((android.content.SharedPreferences) settings.preferences).getBoolean("ui_player_vr", true));
        playerView.setShowSubtitleButton(((android.content.SharedPreferences) settings.preferences).getBoolean("ui_player_subtitle", true));
        playerView.setShowFastForwardButton(true);
        playerView.setShowRewindButton(true);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        // Touch doesn't hide the controller and it shows automatically, until PiP turns auto-show
        // off.
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);
        playerView.setBrightnessControl(new BrightnessControl(this));

        playerView.setControllerVisibilityListener(new ExoPlayerVisibilityListener(this));

        if (playerView != null) {
            // the controller keeps its track name provider in a private field
            try {
                PlayerControlView controlView = (PlayerControlView) playerView.findViewById(R.id.exo_controller);
                CustomTrackNameProvider trackNameProvider = new CustomTrackNameProvider(getResources(), 0);
                // The lookup depends on this exact field name in PlayerControlView; if it is
                // absent the error is logged and the default track names stay.
                Field declaredField = PlayerControlView.class.getDeclaredField("trackNameProvider");
                declaredField.setAccessible(true);
                declaredField.set(controlView, trackNameProvider);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Log.e("PlayerUtils", "Failed to set custom track name provider", e);
            }
        }
        PlayerUtils.setupPlayerView(this, playerView);

        playerListener = new ExoPlayerEventListener(this, 1);
        player.addListener(playerListener);

        ImageView iconBatt = findViewById(R.id.iv_battery);
        // The battery receiver is registered only off TV, and onDestroy unregisters it only when
        // set, so the two stay paired.
        if(!isTv) {
            batteryReceiver = new BatteryReceiver(iconBatt, 0);
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, intentFilter);
        }else{
            iconBatt.setVisibility(View.GONE);
        }

        // The integer selects the action inside ExoPlayerControlClickListener; this class uses 0
        // to 11, one per control or overlay.
        findViewById(R.id.episodes_list_icon).setOnClickListener(new ExoPlayerControlClickListener(this, 0));
        findViewById(R.id.info_icon).setOnClickListener(new ExoPlayerControlClickListener(this, 1));
        findViewById(R.id.pip_icon).setOnClickListener(new ExoPlayerControlClickListener(this, 2));
        findViewById(R.id.exo_vol_up).setOnClickListener(new ExoPlayerControlClickListener(this, 3));
        findViewById(R.id.exo_vol_down).setOnClickListener(new ExoPlayerControlClickListener(this, 4));

        // Orientation lock is offered off TV only; on TV the icon is hidden.
        ImageView orientationIcon = findViewById(R.id.orientation_lock_icon);
        if (!isTv) {
            orientationIcon.setOnClickListener(new ExoPlayerControlClickListener(this, 5));
        } else {
            if(orientationIcon.getVisibility() != View.GONE){
                orientationIcon.setVisibility(View.GONE);
            }
        }

        // episodesPanel stays hidden here; playNextEpisode shows it after advancing.
        if (playerType.equals("episodes")) {
            episodesPanel.setVisibility(View.GONE);
            episodesPanel.setOnClickListener(new ExoPlayerControlClickListener(this, 6));
            findViewById(R.id.next_icon).setVisibility(View.VISIBLE);
            findViewById(R.id.next_icon).setOnClickListener(new ExoPlayerControlClickListener(this, 7));
        }

        ImageView pipToggle = findViewById(R.id.exo_pip_button);
        // Needs API 26 and the PiP system feature; otherwise the button is hidden.
        if (isPipSupported()) {
            pipToggle.setVisibility(View.VISIBLE);
            pipToggle.setOnClickListener(new ExoPlayerControlClickListener(this, 8));
        } else {
            pipToggle.setVisibility(View.GONE);
        }

        // Called on the UI thread here, runOnUiThread runs the runnable at once rather than
        // queuing it.
        runOnUiThread(new ExoPlayerRunnable(this, 0));

        // The second PiP entry point is removed on TV as well.
        if(isTv){
            findViewById(R.id.pip_icon).setVisibility(View.GONE);
        }

        getOnBackPressedDispatcher().addCallback(this, new androidx.fragment.app.x_2(this, 4));
    }

    /**
     * onResume and onRestart both resume playback; onStop and onPause pause it, with the PiP
     * exception below.
     */
    @Override
    public final void onResume() {
        super.onResume();
        setPlaybackActive(true);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        setPlaybackActive(true);
    }

    /**
     * Pauses once the activity is no longer visible, even after a PiP session.
     */
    @Override
    public final void onStop() {
        super.onStop();
        setPlaybackActive(false);
    }

    /**
     * On API 24 and later, pausing is skipped in PiP, since the activity is paused while its
     * window still shows the video.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isInPictureInPictureMode()) {
                // playback continues in the picture-in-picture window
            } else {
                setPlaybackActive(false);
            }
        } else {
            setPlaybackActive(false);
        }
    }

    /**
     * No null check: onKeyDown returns early on a null player before reaching this.
     */
    public final void togglePlayPause() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.play();
        }
    }

    /**
     * Clamps the target to [0, duration] within the current item. E.g. at 5,000 ms with ms =
     * -10,000 the target is 0; at 95,000 of 100,000 with +10,000 it is 100,000. Exceptions are
     * swallowed.
     */
    public final void seekBy(long ms) {
        try {
            if (player != null) {
                long currentPosition = player.getCurrentPosition();
                // getDuration returns C.TIME_UNSET (Long.MIN_VALUE + 1), the value tested below,
                // until the duration is known.
                long duration = player.getDuration();

                // duration not known yet
                if (duration == -9223372036854775807L) {
                    return;
                }

                long targetPos = Math.max(0, Math.min(currentPosition + ms, duration));
                player.seekTo(player.getCurrentMediaItemIndex(), targetPos);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returning true consumes the key; locked seek keys and unlisted keys go to the default
     * Activity handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        if(player == null) return super.onKeyDown(keyCode, keyEvent);

        switch (keyCode) {
            // Left and rewind keys seek back 10 s, right and fast-forward keys forward 10 s,
            // unless seekLocked.
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_BUTTON_L2:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!seekLocked) {
                    seekBy(-10000);
                    return true;
                }
                break;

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

            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_BUTTON_R2:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!seekLocked) {
                    seekBy(10000);
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:

                // Volume keys work in two stages. Below full system volume they adjust the stream
                // and reset the boost. At full volume a fresh volume-up press raises loudnessLevel
                // by one up to 10, and volume-down lowers it; once it is 0, volume-down goes back
                // to the stream. E.g. max 15 at level 0: up gives level 1, gain 200 mB and the
                // message ' 16'; a held key (repeat count above 0) adds nothing.
                boolean isKeyVolumeUp = (keyCode == KeyEvent.KEYCODE_VOLUME_UP);
                boolean isNewKeyPress = (keyEvent.getRepeatCount() == 0);

                if (audioManager == null) return true;

                if (playerView != null) {
                    // Cancelling the pending clear restarts the 800 ms delay on each press instead
                    // of stacking runnables.
                    playerView.removeCallbacks(playerView.clearMessageRunnable);
                }

                int currentVolume = AppUtils.getVolume(this, false, audioManager);
                int maxVolume = AppUtils.getVolume(this, true, audioManager);

                boolean isSystemVolumeAtMin = (currentVolume == 0);
                boolean isSystemVolumeAtMax = (currentVolume == maxVolume);

                // Any system level below max drops the boost, so it can't persist after the volume
                // is turned down.
                if (!isSystemVolumeAtMax) {
                    loudnessLevel = 0;
                }

                // without an enhancer the boost level is never raised
                if (loudnessEnhancer == null) {
                    isNewKeyPress = false;
                }

                // Takes the boost branch at max volume when a boost is active or the key is up;
                // volume-down at level 0 falls through to the stream adjustment.
                if (isSystemVolumeAtMax && (loudnessLevel != 0 || isKeyVolumeUp)) {
                    if (isNewKeyPress && isKeyVolumeUp && loudnessLevel < 10) {
                        loudnessLevel++;
                    } else if (!isKeyVolumeUp && loudnessLevel > 0) {
                        loudnessLevel--;
                    }

                    if (loudnessEnhancer != null) {
                        try {
                            loudnessEnhancer.setTargetGain(loudnessLevel * 200);// millibels, up to 2000 (20 dB)
                            loudnessEnhancer.setEnabled(loudnessLevel > 0);
                        } catch (Exception e) {
                        }
                    }

                    // Shows system max plus boost, e.g. 15 + 3 gives ' 18'.
                    playerView.setCustomErrorMessage(" " + (maxVolume + loudnessLevel));
                } else {
                    // System volume
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, !isKeyVolumeUp ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                    int newVolume = AppUtils.getVolume(this, false, audioManager);

                    // volumeUpsInRow counts consecutive volume-up presses that left the stream
                    // level unchanged; a change or a down press resets it.
                    if (isKeyVolumeUp && currentVolume == newVolume) {
                        CustomPlayerView.volumeUpsInRow++;
                    } else {
                        CustomPlayerView.setVolumeUpsInRow(0);
                    }

                    // From the fifth such press on, another raise is requested with the system
                    // volume UI, unless the stream reads its minimum, in which case only the
                    // number is shown.
                    if (CustomPlayerView.getVolumeUpsInRow() > 4) {
                        int minVolume = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P ? audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC) : 0;
                        boolean statFailing = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == minVolume;
                        if (!statFailing) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                        } else {
                            // An empty message is shown at volume 0.
                            playerView.setCustomErrorMessage(newVolume != 0 ? v2_2.h(" ", newVolume) : "");
                        }
                    } else {
                        playerView.setCustomErrorMessage(newVolume != 0 ? v2_2.h(" ", newVolume) : "");
                    }
                }

                if (playerView != null) {
                    // isSystemVolumeAtMin was read before the adjustment, so the icon reflects the
                    // level at the start of this press.
                    playerView.setIconVolume(!isSystemVolumeAtMin);
                    playerView.setHighlight(loudnessLevel > 0);
                    // Clears the message 800 ms after the last press.
                    playerView.postDelayed(playerView.clearMessageRunnable, 800);
                }
                return true;

            // Select-style keys toggle playback unless seekLocked.
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_BUTTON_START:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (!seekLocked) {
                    togglePlayPause();
                    return true;
                }
                break;

            // Back closes the info panel, then the episode list, and finishes off TV. On TV, a
            // playing video with exitConfirmPending set only hides the controls and clears the
            // flag; every other case finishes.
            case KeyEvent.KEYCODE_BACK:

                if(infoPanelVisible) {
                    handleBackPress();
                    return true;
                }

                if(episodeListVisible) {
                    handleBackPress();
                    return true;
                }

                if(!AppUtils.isTvBox(this)) {
                    finish();
                    return true;
                }

                if (player != null && player.isPlaying()) {
                    if (exitConfirmPending) {
                        playerView.hideController();
                        exitConfirmPending = false;
                        return true;
                    } else {
                        finish();
                        return true;
                    }
                } else {
                    finish();
                    return true;
                }

            default:
                break;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * If both panels are flagged, only the episode list closes on this call.
     */
    public final void handleBackPress() {
        if (episodeListVisible) {
            toggleEpisodeList(false);
        } else if (infoPanelVisible) {
            toggleInfoPanel(false);
        }
    }

    @Override
    public final boolean onKeyUp(final int keyCode, final KeyEvent event) {
        if(playerView == null) return super.onKeyUp(keyCode, event);

        // Back and volume-down releases post the clear again, so the message goes 800 ms after
        // release.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            playerView.postDelayed(playerView.clearMessageRunnable, 800);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Advances only when another episode exists: with 5 episodes, index 3 moves to 4 and plays it,
     * while index 4 sets RESULT_OK and finishes. The index lives in static PlaybackState, so the
     * episode list sees the change.
     */
    public final void playNextEpisode() {
        if(!playerType.equals("episodes")) return;

        if (PlaybackState.episodeIndex < PlaybackState.episodes.size() - 1) {
            PlaybackState.episodeIndex++;
            preparePlayback();
            episodesPanel.setVisibility(View.VISIBLE);
        } else {
            TextView infoText = findViewById(R.id.info_text);
            infoText.setText(getString(R.string.no_more_episodes));
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    public final void preparePlayback() {

        // Only local and download modes may start offline; single, movie and episodes show a toast
        // and return.
        if (!playerType.equals("local") && !playerType.equals("download") && !NetworkUtils.isNetworkAvailable(this)) {
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.err_internet_not_connected), 0);
            return;
        }

        if(playerType.equals("episodes") && PlaybackState.episodes.isEmpty()) {
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.no_episode_info_found), 0);
            return;
        }

        // Each branch assigns videoUri; an unknown mode leaves it null and nothing is played.
        final Uri videoUri;
        int startPlayFrom = 0;
        TextView videoName = findViewById(R.id.video_name);

        switch (playerType) {
            case "local":
            case "download":
            case "single":
                videoUri = Uri.parse(videoUrl);
                videoName.setText(title);
                break;

            case "movie":
                // The movie URL is base + 'movie/' + username + '/' + password + '/' + id + '.' +
                // container, e.g. id 42 with container mkv ends in '/42.mkv'. startPlayFrom is the
                // saved position, which onDestroy stores in ms.
                String baseUrl = settings.buildUrl("");
                String MOVIE_URL = "movie/";
                videoUri = Uri.parse(baseUrl + MOVIE_URL + settings.getDecryptedUsername() + "/" + settings.getDecryptedPassword() + "/" + movieId + "." + movieContainer);
                startPlayFrom = watchHistory.getSeek("movie_seek", movieId, title);
                videoName.setText(title);
                break;

            case "episodes":
                String baseUrlEpi = settings.buildUrl("");
                String SERIES_URL = "series/";
                // Same pattern under 'series/', with the id and container extension of the episode
                // at episodeIndex, whose title also replaces title.
                videoUri = Uri.parse(baseUrlEpi + SERIES_URL + settings.getDecryptedUsername() + "/" + settings.getDecryptedPassword() + "/" + PlaybackState.episodes.get(PlaybackState.episodeIndex).id + "." + PlaybackState.episodes.get(PlaybackState.episodeIndex).containerExtension);
                Episode currentEpisode = PlaybackState.episodes.get(PlaybackState.episodeIndex);
                startPlayFrom = watchHistory.getSeek("epi_seek", currentEpisode.id, currentEpisode.title);
                title = currentEpisode.title;
                videoName.setText(title);
                break;

            default:
                videoName.setText(title);
                videoUri = null;
                break;
        }

        // The clip is read through the same data source factory as the main stream.
        if (videoUri != null) {
            // source for the fixed clip that is combined with the selected stream
            DataSource.Factory clipDataSourceFactory = httpDataSourceFactory;
            DefaultExtractorsFactory clipExtractorsFactory = new DefaultExtractorsFactory();
            ProgressiveMediaSource.Factory clipExtractorFactory = new ProgressiveMediaSource.Factory(clipDataSourceFactory, clipExtractorsFactory);
            Object drmLock = new Object();
            DefaultLoadErrorHandlingPolicy clipLoadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
            MediaItem clipItem = MediaItem.fromUri("https://media.example/videos/intro.mp4");
            // Without a DRM configuration the clip source gets DRM_UNSUPPORTED; with one, the
            // default provider builds the manager.
            MediaItem.DrmConfiguration clipDrmConfiguration = clipItem.localConfiguration.drmConfiguration;
            DrmSessionManager clipDrmSessionManager;
            if (clipDrmConfiguration == null) {
                clipDrmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
            } else {
                synchronized (drmLock) {
                    DrmSessionManager drmSessionManager = null;
                    if (!clipDrmConfiguration.equals(null)) {
                        drmSessionManager = new DefaultDrmSessionManagerProvider().get(clipItem);
                    }
                    clipDrmSessionManager = drmSessionManager;
                }
            }
            // 1048576 bytes is 1 MiB: the loader checks whether to keep loading after each MiB
            // read.
            MediaSource clipSource = clipExtractorFactory.setDrmSessionManagerProvider(item -> clipDrmSessionManager).setLoadErrorHandlingPolicy(clipLoadErrorPolicy).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(clipItem);

            MediaSource mediaSource;
            // Matching uses the lower-cased URI: substring checks for HLS, DASH and
            // SmoothStreaming in that order, then an rtsp prefix, and progressive for the rest;
            // e.g. a URI ending 'index.M3U8?t=1' still picks HLS. This local shadows the videoUrl
            // field.
            String videoUrl = videoUri.toString().toLowerCase();

            if (videoUrl.contains(".m3u8")) {
                mediaSource = new HlsMediaSource.Factory(httpDataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
            } else if (videoUrl.contains(".mpd")) {
                mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(httpDataSourceFactory), httpDataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
            } else if (videoUrl.contains(".ism")) {
                mediaSource = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(httpDataSourceFactory), httpDataSourceFactory).createMediaSource(MediaItem.fromUri(videoUri));
            } else if (videoUrl.startsWith("rtsp")) {
                // RTSP uses its own transport, not httpDataSourceFactory.
                mediaSource = new RtspMediaSource.Factory().createMediaSource(MediaItem.fromUri(videoUri));
            } else {
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                ProgressiveMediaSource.Factory extractorFactory = new ProgressiveMediaSource.Factory(httpDataSourceFactory, extractorsFactory);
                DefaultDrmSessionManagerProvider drmProvider = new DefaultDrmSessionManagerProvider();
                DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                MediaItem mediaItem = MediaItem.fromUri(videoUri);
                DrmSessionManager drmSessionManager = drmProvider.get(mediaItem);
                mediaSource = extractorFactory.setDrmSessionManagerProvider(item -> drmSessionManager).setLoadErrorHandlingPolicy(loadErrorPolicy).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(mediaItem);
            }
            // The clip comes first only when the network is up, so offline local and download
            // playback start straight on the content.
            boolean withClip = NetworkUtils.isNetworkAvailable(this);
            player.setMediaSource(withClip ? new ConcatenatingMediaSource(clipSource, mediaSource) : mediaSource);
            // After prepare, with no resume point or no clip, the seek stays on the current item,
            // index 0 of the new source, so playback starts at the clip's start or at
            // startPlayFrom in the content.
            player.prepare();
            // A resume point lies in the content, item 1 when the intro clip comes first.
            player.seekTo(startPlayFrom > 0 && withClip ? 1 : player.getCurrentMediaItemIndex(), startPlayFrom);
            player.setPlayWhenReady(true);
            // Attaches the boost effect to the player's current audio session.
            enableLoudnessEnhancer(player.getAudioSessionId());

            try {
                // Recent movies are capped by the movie_limit preference, 30 when unset; errors
                // are swallowed.
                if (watchHistory != null && playerType.equals("movie"))
                    watchHistory.insert("recent_movie", new MovieItem(title, movieId, moviePoster, movieRating, ""), ((android.content.SharedPreferences) settings.preferences).getInt("movie_limit", 30));
            } catch (Exception e) {
            }

        }
    }

    /**
     * Ids of 0 or below are rejected, keeping any earlier enhancer. A new enhancer replaces and
     * releases the old one; if building it throws, loudnessEnhancer is null and onKeyDown never
     * raises the boost.
     */
    public final void enableLoudnessEnhancer(int mAudioSessionId) {

        try {
            if (mAudioSessionId <= 0) {
                return;
            }

            if (loudnessEnhancer != null) {
                loudnessEnhancer.release();
            }

            loudnessEnhancer = new LoudnessEnhancer(mAudioSessionId);
            setAudioEffectSession(true);

        } catch (Exception e) {
            loudnessEnhancer = null;
        }
    }

    /**
     * Open announces the session to audio-effect apps with content type movie; close, sent from
     * onDestroy before release, carries only the session and package. It reads the player's
     * session id, so the player must still be non-null.
     */
    public final void setAudioEffectSession(boolean sessionAction) {
        Intent intent = new Intent(sessionAction ? AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION : AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        if (sessionAction) {
            intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MOVIE);
        }
        try {
            sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    public final boolean isPipSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    /**
     * Fixes the SurfaceView buffer to the video size, then clamps the aspect ratio to 100:239 to
     * 239:100, the range Android accepts for PiP; enterPictureInPictureMode throws outside it.
     * E.g. 1920x700 (about 2.74) is clamped to 239/100, while 1080x1920 (0.5625) is kept.
     */
    public final void enterPipMode() {
        if (player == null || playerView == null || !isPipSupported()) {
            Toasty.makeText(this, Boolean.TRUE, "PiP mode is not supported or player is not ready.", 0);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isInPictureInPictureMode()) {
                PictureInPictureParams.Builder pipVideoParamsBuilder = new PictureInPictureParams.Builder();

                VideoSize videoSize = player.getVideoSize();

                if (videoSize != null) {
                    View currentVideoSurface = playerView.getVideoSurfaceView();
                    if (currentVideoSurface instanceof SurfaceView) {
                        SurfaceView surfaceView = (SurfaceView) currentVideoSurface;
                        final int videoWidth = videoSize.width;
                        final int videoHeight = videoSize.height;
                        if (videoWidth > 0 && videoHeight > 0) {
                            surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
                        }
                    }
                }

                Rational maxRatio = new Rational(239, 100);
                Rational minRatio = new Rational(100, 239);
                Rational currentRatio = AppUtils.getAspectRatio(videoSize);
                Rational targetRatio = currentRatio;

                if (currentRatio.floatValue() > maxRatio.floatValue()) {
                    targetRatio = maxRatio;
                } else if (currentRatio.floatValue() < minRatio.floatValue()) {
                    targetRatio = minRatio;
                }
                pipVideoParamsBuilder.setAspectRatio(targetRatio);

                enterPictureInPictureMode(pipVideoParamsBuilder.build());
            }
        }
    }

    /**
     * Order matters: the movie position is saved while the player exists, the effect session
     * closes before release because it reads the session id, and player is nulled so later
     * setPlaybackActive calls do nothing.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }

        try {
            if (player != null && watchHistory != null && playerType.equals("movie")) {
                // Saves position in ms and percent watched; e.g. 1,800,000 of 3,600,000 ms stores
                // '1800000' and '50'. Only movies are saved here.
                watchHistory.saveSeek(String.valueOf(player.getCurrentPosition()), String.valueOf((player != null && player.getDuration() > 0) ? (int) ((player.getCurrentPosition() * 100) / player.getDuration()) : 0), movieId, title);
            }
        } catch (Exception e) {
        }

        if (player != null) {
            setAudioEffectSession(false);
            player.removeListener(playerListener);
            player.release();
            player = null;
        }

        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }

        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
    }

    /**
     * Leaving by Home during playback on a PiP-capable device enters PiP, which onPause then
     * leaves playing.
     */
    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isPipSupported() && player != null && player.isPlaying()) {
                enterPipMode();
            }
        }
    }

    /**
     * In PiP the controller is hidden and kept from auto-showing; leaving PiP restores auto-show
     * and shows it.
     */
    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        this.isInPipMode = isInPictureInPictureMode;
        if (playerView == null) return;

        if (isInPictureInPictureMode) {
            playerView.hideController();
            playerView.setControllerAutoShow(false);
        } else {
            playerView.setControllerAutoShow(true);
            playerView.showController();
        }
    }

    /**
     * Showing hides the controller, pads the player view by 100 px per side and rebuilds the
     * adapter each time with the current episode selected and scrolled into view; on TV focus
     * moves to the list. Hiding removes the padding, the overlay and the list.
     */
    public final void toggleEpisodeList(boolean show) {
        if (show) {
            playerView.hideController();

            playerView.setPadding(100, 100, 100, 100);

            episodeListVisible = true;
            findViewById(R.id.panel_overlay).setVisibility(View.VISIBLE);
            findViewById(R.id.panel_overlay).setOnClickListener(new ExoPlayerControlClickListener(this, 11));

            RecyclerView recyclerView = findViewById(R.id.list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            MediaListAdapter mediaListAdapter = new MediaListAdapter(this, PlaybackState.episodes, new ExoPlayerVisibilityListener(this));
            recyclerView.setAdapter(mediaListAdapter);
            recyclerView.scrollToPosition(PlaybackState.episodeIndex);
            mediaListAdapter.selectedPosition = PlaybackState.episodeIndex;
            mediaListAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            if(isTv) recyclerView.requestFocus();
        } else {

            playerView.setPadding(0, 0, 0, 0);

            episodeListVisible = false;
            findViewById(R.id.panel_overlay).setVisibility(View.GONE);
            findViewById(R.id.list).setVisibility(View.GONE);
        }
    }

    /**
     * Serves the on-screen volume buttons: raises or lowers the stream one step with the system
     * UI, or shows a toast saying the volume is already at max or min. Unlike the key handler it
     * never touches the boost.
     */
    public final void adjustVolume(boolean isVolumeUp) {

        ImageView volUp = findViewById(R.id.exo_vol_up);
        ImageView volDown = findViewById(R.id.exo_vol_down);

        if (audioManager != null) {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int minVolume = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P ? audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC) : 0;

            if (isVolumeUp && currentVolume < maxVolume) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            } else if (!isVolumeUp && currentVolume > minVolume) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            } else {
                Toast.makeText(this,
                        isVolumeUp ? "O volume já está no máximo" : "O volume já está no mínimo",
                        Toast.LENGTH_SHORT).show();
            }

        }

        if (!isTv) {
            volUp.setVisibility(View.VISIBLE);
            volDown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens only when the player is ready and has a video format, so audio-only or still-loading
     * media get a toast instead. The video and audio text is refilled from AppUtils each time it
     * opens.
     */
    public final void toggleInfoPanel(boolean show) {

        if (show) {

            if(player == null) return;

            boolean isMediaLoaded = player.getPlaybackState() == Player.STATE_READY;
            boolean hasVideoSize = player.getVideoFormat() != null;

            if(!isMediaLoaded || !hasVideoSize){
                Toasty.makeText(this, Boolean.TRUE, getString(R.string.player_infos_not_found), 0);
                return;
            }

            playerView.hideController();

            playerView.setPadding(100, 100, 100, 100);

            infoPanelVisible = true;
            findViewById(R.id.info_panel).setVisibility(View.VISIBLE);
            findViewById(R.id.panel_overlay).setVisibility(View.VISIBLE);
            findViewById(R.id.panel_overlay).setOnClickListener(new ExoPlayerControlClickListener(this, 9));

            findViewById(R.id.close_btn).setOnClickListener(new ExoPlayerControlClickListener(this, 10));
            if(isTv) findViewById(R.id.close_btn).requestFocus();

            String formattedVideoInfo = AppUtils.getVideoInfo(player, false);
            TextView videoTextView = findViewById(R.id.video_info);
            videoTextView.setText(formattedVideoInfo);

            String audioInfo = AppUtils.getAudioInfo(player);
            TextView audioTextView = findViewById(R.id.audio_info);
            audioTextView.setText(audioInfo);

        } else {
            playerView.setPadding(0, 0, 0, 0);
            infoPanelVisible = false;
            findViewById(R.id.panel_overlay).setVisibility(View.GONE);
            findViewById(R.id.info_panel).setVisibility(View.GONE);
        }
    }

}
