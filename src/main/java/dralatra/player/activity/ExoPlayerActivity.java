package dralatra.player.activity;

import A0.m_2;

import C0.i_2;
import C0.s_2;

import C1.E_2;

import F1.v_2;

import G1.A_2;

import H1.t_2;

import L4.x_2;

import N0.e0_2;
import N0.z_2;

import R0.g;

import S.F_2;

import U1.h_2;

import V0.n_2;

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
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.Toasty;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.controls.BrightnessControl;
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
import app.network.CachedBitmapLoader;
import app.network.ContentRepository;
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
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import o0.c_2;
import o0.p_2;

import t5.Y_2;

import u0.e_2;

import x0.q_2;
import x0.y_2;

import y0.d_2;

public class ExoPlayerActivity extends b_2 {

    public static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public String movieId = "";
    public String movieContainer = ".mp4";
    public String movieRating = "";
    public String moviePoster = "";
    public LinearLayout episodesPanel;
    public boolean episodeListVisible = false;
    public String playerType = "", videoUrl = "", title = "";
    public g cacheProvider;
    public t0.g httpDataSourceFactory;
    public CountDownTimer hideTimer;
    public ExoPlayerEventListener playerListener;
    public ProgressBar loadingProgress;
    public DatabaseHelper watchHistory;
    public BatteryReceiver batteryReceiver;
    public CustomPlayerView playerView;
    public y_2 player;
    public v_2 mediaSession;
    public LoudnessEnhancer loudnessEnhancer;
    public AudioManager audioManager;
    public SettingsStore settings;
    public D1_2 eventHelper;
    public SecretKeySpec secretKey;
    public boolean isTv, exitConfirmPending, seekLocked;
    public long timeoutMillis;
    public Cipher cipher = null;
    public final byte[] aesKeyBytes = "AES_KEY_16_BYTES".getBytes();
    public final byte[] aesIvBytes = "AES_IV_16_BYTES_".getBytes();
    public int volumeStep = 0;
    public int defaultSpeedIndex = 1;
    public boolean isInPipMode = false;
    public int loudnessLevel = 0;
    public boolean infoPanelVisible = false;


    @Override
    public final int Z() {
        return R.layout.activity_exoplayer;
    }

    public final void setPlaybackActive(boolean active) {
        try {
            if (player != null) {
                player.d1(active);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);

        androidx.activity.EdgeToEdge.enable(this);

        F_2.u(this.findViewById(R.id.main), new d_2(5));

        eventHelper = new D1_2(this, 4);
        watchHistory = new DatabaseHelper(this);
        settings = new SettingsStore(this, 7);
        isTv = AppUtils.isTvBox(this);

        playerType = getIntent().getStringExtra("player_type");

        Intent intent = getIntent();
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

        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        audioManager =  (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        Context context = getApplicationContext();
        // lookup table handed to the bandwidth meter
        HashMap initialEstimates = new HashMap<>(8);
        initialEstimates.put(e_2.e(-9223372036854775807L, initialEstimates,
                e_2.e(-9223372036854775807L, initialEstimates,
                e_2.e(-9223372036854775807L, initialEstimates,
                e_2.e(-9223372036854775807L, initialEstimates,
                e_2.e(-9223372036854775807L, initialEstimates,
                e_2.e(-9223372036854775807L, initialEstimates,
                e_2.e(1000000L, initialEstimates, 0, 2), 3), 4), 5), 10), 9), 7), -9223372036854775807L);
        cacheProvider = new g(context, initialEstimates);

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
            t0.n_2 httpFactory = new t0.n_2();
            httpFactory.E = settings.getUserAgent().isEmpty() ? r0.v_2.G(this) : settings.getUserAgent();
            httpFactory.D = cacheProvider;
            httpFactory.H = true;
            httpFactory.I = true;
            httpDataSourceFactory = new ContentRepository(this, httpFactory);
        }

        n_2 trackSelectionParameters = PlayerUtils.createExtractorsFactory();

        x0.m_2 renderersFactory =
                PlayerUtils.createRenderersFactory(this, ((android.content.SharedPreferences) settings.preferences).getBoolean("hardware_decoding", true));
        Q0.s_2 subtitleParserFactory = PlayerUtils.createSubtitleParserFactory(this);
        q_2 playerBuilder = new q_2(this, renderersFactory);
        playerBuilder.c(subtitleParserFactory);
        playerBuilder.b(new z_2(this, trackSelectionParameters));
        player = playerBuilder.a();

        c_2 audioAttributes = new c_2(3, 0, 1, 1, 0);
        player.Y0(audioAttributes, true);
        player.Z0(!isTv);
        player.P.a(new ExoPlayerEventListener(this, 0));

        if (mediaSession != null) {
            mediaSession.a();
        }

        try {
            y_2 exoPlayer = player;
            l5.e_2 mediaSource = new l5.e_2(6);
            Bundle bundle1 = new Bundle();
            Bundle bundle2 = new Bundle();
            Y_2 emptyList = Y_2.G;
            CachedBitmapLoader bitmapLoader = new CachedBitmapLoader(new t0.i_2(this));
            mediaSession= new v_2(this, exoPlayer, emptyList, emptyList, emptyList, mediaSource, bundle1, bundle2, bitmapLoader);
        } catch (Exception e) {
        }

        playerView = (CustomPlayerView) findViewById(R.id.player_view);
        playerView.setPlayer(player);

        playerView.setShowVrButton(((android.content.SharedPreferences) settings.preferences).getBoolean("ui_player_vr", true));
        playerView.setShowSubtitleButton(((android.content.SharedPreferences) settings.preferences).getBoolean("ui_player_subtitle", true));
        playerView.setShowFastForwardButton(true);
        playerView.setShowRewindButton(true);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);
        playerView.setBrightnessControl(new BrightnessControl(this));

        playerView.setControllerVisibilityListener(new ExoPlayerVisibilityListener(this));

        if (playerView != null) {
            // the controller keeps its track name provider in a private field
            try {
                t_2 controlView = (t_2) playerView.findViewById(R.id.exo_controller);
                CustomTrackNameProvider trackNameProvider = new CustomTrackNameProvider(getResources(), 0);
                Field declaredField = t_2.class.getDeclaredField("L");
                declaredField.setAccessible(true);
                declaredField.set(controlView, trackNameProvider);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Log.e("PlayerUtils", "Failed to set custom track name provider", e);
            }
        }
        PlayerUtils.setupPlayerView(this, playerView);

        playerListener = new ExoPlayerEventListener(this, 1);
        player.P.a(playerListener);

        ImageView iconBatt = findViewById(R.id.iv_battery);
        if(!isTv) {
            batteryReceiver = new BatteryReceiver(iconBatt, 0);
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, intentFilter);
        }else{
            iconBatt.setVisibility(View.GONE);
        }

        findViewById(R.id.episodes_list_icon).setOnClickListener(new ExoPlayerControlClickListener(this, 0));
        findViewById(R.id.info_icon).setOnClickListener(new ExoPlayerControlClickListener(this, 1));
        findViewById(R.id.pip_icon).setOnClickListener(new ExoPlayerControlClickListener(this, 2));
        findViewById(R.id.exo_vol_up).setOnClickListener(new ExoPlayerControlClickListener(this, 3));
        findViewById(R.id.exo_vol_down).setOnClickListener(new ExoPlayerControlClickListener(this, 4));

        ImageView orientationIcon = findViewById(R.id.orientation_lock_icon);
        if (!isTv) {
            orientationIcon.setOnClickListener(new ExoPlayerControlClickListener(this, 5));
        } else {
            if(orientationIcon.getVisibility() != View.GONE){
                orientationIcon.setVisibility(View.GONE);
            }
        }

        if (playerType.equals("episodes")) {
            episodesPanel.setVisibility(View.GONE);
            episodesPanel.setOnClickListener(new ExoPlayerControlClickListener(this, 6));
            findViewById(R.id.next_icon).setVisibility(View.VISIBLE);
            findViewById(R.id.next_icon).setOnClickListener(new ExoPlayerControlClickListener(this, 7));
        }

        ImageView pipToggle = findViewById(R.id.exo_pip_button);
        if (isPipSupported()) {
            pipToggle.setVisibility(View.VISIBLE);
            pipToggle.setOnClickListener(new ExoPlayerControlClickListener(this, 8));
        } else {
            pipToggle.setVisibility(View.GONE);
        }

        runOnUiThread(new ExoPlayerRunnable(this, 0));

        if(isTv){
            findViewById(R.id.pip_icon).setVisibility(View.GONE);
            i.m_2.j();
        }

        getOnBackPressedDispatcher().addCallback(this, new androidx.fragment.app.x_2(this, 4));
    }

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

    @Override
    public final void onStop() {
        super.onStop();
        setPlaybackActive(false);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isInPictureInPictureMode()) {
                if (player != null && player.m()) {
                    player.c0();
                }
            } else {
                setPlaybackActive(false);
            }
        } else {
            setPlaybackActive(false);
        }
    }

    public final void togglePlayPause() {
        if (player.m()) {
            player.c0();
        } else {
            player.V();
        }
    }

    public final void seekBy(long ms) {
        try {
            if (player != null) {
                long currentPosition = player.H0();
                long duration = player.K0();

                // duration not known yet
                if (duration == -9223372036854775807L) {
                    return;
                }

                long targetPos = Math.max(0, Math.min(currentPosition + ms, duration));
                player.o0(player.t(), targetPos, false);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        if(player == null) return super.onKeyDown(keyCode, keyEvent);

        switch (keyCode) {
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
                player.V();
                return true;

            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                player.c0();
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

                boolean isKeyVolumeUp = (keyCode == KeyEvent.KEYCODE_VOLUME_UP);
                boolean isNewKeyPress = (keyEvent.getRepeatCount() == 0);

                if (audioManager == null) return true;

                if (playerView != null) {
                    playerView.removeCallbacks(playerView.hideMessageRunnable);
                }

                int currentVolume = AppUtils.getVolume(this, false, audioManager);
                int maxVolume = AppUtils.getVolume(this, true, audioManager);

                boolean isSystemVolumeAtMin = (currentVolume == 0);
                boolean isSystemVolumeAtMax = (currentVolume == maxVolume);

                if (!isSystemVolumeAtMax) {
                    loudnessLevel = 0;
                }

                // without an enhancer the boost level is never raised
                if (loudnessEnhancer == null) {
                    isNewKeyPress = false;
                }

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

                    playerView.setCustomErrorMessage(" " + (maxVolume + loudnessLevel));
                } else {
                    // System volume
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, !isKeyVolumeUp ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                    int newVolume = AppUtils.getVolume(this, false, audioManager);

                    if (isKeyVolumeUp && currentVolume == newVolume) {
                        CustomPlayerView.volumeUpsInRow++;
                    } else {
                        CustomPlayerView.setVolumeUpsInRow(0);
                    }

                    if (CustomPlayerView.getVolumeUpsInRow() > 4) {
                        int minVolume = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P ? audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC) : 0;
                        boolean statFailing = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == minVolume;
                        if (!statFailing) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                        } else {
                            playerView.setCustomErrorMessage(newVolume != 0 ? v2_2.h(" ", newVolume) : "");
                        }
                    } else {
                        playerView.setCustomErrorMessage(newVolume != 0 ? v2_2.h(" ", newVolume) : "");
                    }
                }

                if (playerView != null) {
                    playerView.setIconVolume(!isSystemVolumeAtMin);
                    playerView.setHighlight(loudnessLevel > 0);
                    playerView.postDelayed(playerView.hideMessageRunnable, 800);
                }
                return true;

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

                if (player != null && player.m()) {
                    if (exitConfirmPending) {
                        playerView.d();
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

        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            playerView.postDelayed(playerView.hideMessageRunnable, 800);
        }
        return super.onKeyUp(keyCode, event);
    }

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

        if (!playerType.equals("local") && !playerType.equals("download") && !NetworkUtils.isNetworkAvailable(this)) {
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.err_internet_not_connected), 0);
            return;
        }

        if(playerType.equals("episodes") && PlaybackState.episodes.isEmpty()) {
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.no_episode_info_found), 0);
            return;
        }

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
                String baseUrl = settings.buildUrl("");
                String MOVIE_URL = "movie/";
                videoUri = Uri.parse(baseUrl + MOVIE_URL + settings.getDecryptedUsername() + "/" + settings.getDecryptedPassword() + "/" + movieId + "." + movieContainer);
                startPlayFrom = watchHistory.getSeek("movie_seek", movieId, title);
                videoName.setText(title);
                break;

            case "episodes":
                String baseUrlEpi = settings.buildUrl("");
                String SERIES_URL = "series/";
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

        if (videoUri != null) {
            // source for the fixed clip that is combined with the selected stream
            t0.g clipDataSourceFactory = httpDataSourceFactory;
            n_2 clipExtractorsFactory = new n_2();
            E_2 clipExtractorFactory = new E_2(14, clipExtractorsFactory);
            Object drmLock = new Object();
            x_2 clipLoadErrorPolicy = new x_2(25);
            o0.E_2 clipItem = o0.E_2.c("https://media.example/videos/intro.mp4");
            o0.y_2 clipDrmConfiguration = clipItem.b.c;
            s_2 clipDrmSessionManager;
            if (clipDrmConfiguration == null) {
                clipDrmSessionManager = s_2.b;
            } else {
                synchronized (drmLock) {
                    i_2 drmSessionManager = null;
                    if (!clipDrmConfiguration.equals(null)) {
                        drmSessionManager = A_2.k(clipDrmConfiguration);
                    }
                    clipDrmSessionManager = drmSessionManager;
                }
            }
            e0_2 clipSource = new e0_2(clipItem, clipDataSourceFactory, clipExtractorFactory, clipDrmSessionManager, clipLoadErrorPolicy, 1048576, null);

            N0.a_2 mediaSource;
            String videoUrl = videoUri.toString().toLowerCase();

            if (videoUrl.contains(".m3u8")) {
                mediaSource = new HlsMediaSource.Factory(httpDataSourceFactory).d(o0.E_2.b(videoUri));
            } else if (videoUrl.contains(".mpd")) {
                mediaSource = new DashMediaSource.Factory(new m_2(httpDataSourceFactory), httpDataSourceFactory).d(o0.E_2.b(videoUri));
            } else if (videoUrl.contains(".ism")) {
                mediaSource = new SsMediaSource.Factory(new D1_2(httpDataSourceFactory), httpDataSourceFactory).d(o0.E_2.b(videoUri));
            } else if (videoUrl.startsWith("rtsp")) {
                mediaSource = new RtspMediaSource.Factory().createMediaSource(o0.E_2.b(videoUri));
            } else {
                n_2 extractorsFactory = new n_2();
                E_2 extractorFactory = new E_2(14, extractorsFactory);
                A_2 drmProvider = new A_2();
                x_2 loadErrorPolicy = new x_2(25);
                o0.E_2 mediaItem = o0.E_2.b(videoUri);
                s_2 drmSessionManager = drmProvider.n(mediaItem);
                mediaSource = new e0_2(mediaItem, httpDataSourceFactory, extractorFactory, drmSessionManager, loadErrorPolicy, 1048576, null);
            }
            player.a1(new N0.u_2(clipSource, mediaSource));
            player.F();
            player.o0(player.t(), startPlayFrom, false);
            player.d1(true);
            enableLoudnessEnhancer(player.C0());

            try {
                if (watchHistory != null && playerType.equals("movie"))
                    watchHistory.insert("recent_movie", new MovieItem(title, movieId, moviePoster, movieRating, ""), ((android.content.SharedPreferences) settings.preferences).getInt("movie_limit", 30));
            } catch (Exception e) {
            }

        }
    }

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

    public final void setAudioEffectSession(boolean sessionAction) {
        Intent intent = new Intent(sessionAction ? AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION : AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.C0());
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

    public final void enterPipMode() {
        if (player == null || playerView == null || !isPipSupported()) {
            Toasty.makeText(this, Boolean.TRUE, "PiP mode is not supported or player is not ready.", 0);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isInPictureInPictureMode()) {
                PictureInPictureParams.Builder pipVideoParamsBuilder = p0.a_2.e();

                player.n1();
                p_2 videoSize = player.s0;

                if (videoSize != null) {
                    View currentVideoSurface = playerView.getVideoSurfaceView();
                    if (currentVideoSurface instanceof SurfaceView) {
                        SurfaceView surfaceView = (SurfaceView) currentVideoSurface;
                        final int videoWidth = videoSize.u;
                        final int videoHeight = videoSize.v;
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

                p0.a_2.v(this, pipVideoParamsBuilder.build());
            }
        }
    }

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
                watchHistory.saveSeek(String.valueOf(player.H0()), String.valueOf((player != null && player.K0() > 0) ? (int) ((player.H0() * 100) / player.K0()) : 0), movieId, title);
            }
        } catch (Exception e) {
        }

        if (player != null) {
            setAudioEffectSession(false);
            player.G(playerListener);
            player.S0();
            player = null;
        }

        if (mediaSession != null) {
            mediaSession.a();
            mediaSession = null;
        }

        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isPipSupported() && player != null && player.m()) {
                enterPipMode();
            }
        }
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        this.isInPipMode = isInPictureInPictureMode;
        if (playerView == null) return;

        if (isInPictureInPictureMode) {
            playerView.d();
            playerView.setControllerAutoShow(false);
        } else {
            playerView.setControllerAutoShow(true);
            playerView.i(playerView.h());
        }
    }

    public final void toggleEpisodeList(boolean show) {
        if (show) {
            playerView.d();

            playerView.setPadding(100, 100, 100, 100);

            episodeListVisible = true;
            findViewById(R.id.panel_overlay).setVisibility(View.VISIBLE);
            findViewById(R.id.panel_overlay).setOnClickListener(new ExoPlayerControlClickListener(this, 11));

            RecyclerView recyclerView = findViewById(R.id.list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new h_2());

            MediaListAdapter mediaListAdapter = new MediaListAdapter(this, PlaybackState.episodes, new ExoPlayerVisibilityListener(this));
            recyclerView.setAdapter(mediaListAdapter);
            recyclerView.h0(PlaybackState.episodeIndex);
            mediaListAdapter.selectedPosition = PlaybackState.episodeIndex;
            mediaListAdapter.d();
            recyclerView.setVisibility(View.VISIBLE);
            if(isTv) recyclerView.requestFocus();
        } else {

            playerView.setPadding(0, 0, 0, 0);

            episodeListVisible = false;
            findViewById(R.id.panel_overlay).setVisibility(View.GONE);
            findViewById(R.id.list).setVisibility(View.GONE);
        }
    }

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

    public final void toggleInfoPanel(boolean show) {

        if (show) {

            if(player == null) return;

            boolean isMediaLoaded = player.g();
            player.n1();
            boolean hasVideoSize = player.s0 != null;

            if(!isMediaLoaded || !hasVideoSize){
                Toasty.makeText(this, Boolean.TRUE, getString(R.string.player_infos_not_found), 0);
                return;
            }

            playerView.d();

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
