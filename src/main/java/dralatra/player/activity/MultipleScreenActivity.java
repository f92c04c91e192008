package dralatra.player.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.dash.DefaultDashChunkSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.nemosofts.b_2;

import dralatra.player.R;

import app.dialog.DialogHelper;
import app.dialog.OnResponseListener;
import app.listeners.PlayerEventListener2;
import app.listeners.PlayerSetupListener;
import app.listeners.ScreenClickListener;
import app.listeners.ScreenLongClickListener;
import app.player.PlayerUtils;
import app.settings.SettingsStore;

import bootstrap.ActivityBootstrap;

import prefs.PrefUtils;

import util.AppUtils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;

/**
 * Up to four live channels at once. The panes follow the layout of the multi-screen setting
 * ("screen_data", 1 to 5; with "is_screen" on, the layout keypad asks for it on opening):
 * 1 two side by side, 2 two above one, 3 one above two, 4 one above three, 5 two by two.
 * A pane's add button picks a channel (FilterPlaylistActivity returns its "stream_id";
 * PlayerSetupListener builds the pane's player), its action button gives it the sound, and a long
 * press on the action button shows the pane alone or brings the layout back. Opened from the live
 * player ("is_player" true), the first pane plays its "stream_id".
 */
public class MultipleScreenActivity extends b_2 implements OnResponseListener {

    /**
     * Static, so every pane and every opening shares one cookie store; ACCEPT_ORIGINAL_SERVER
     * takes cookies only from the host whose domain they name.
     */
    public static final CookieManager cookieManager;

    private static final int[][][] LAYOUTS = {
            {{1, 2}},
            {{1, 2}, {3}},
            {{1}, {2, 3}},
            {{1}, {2, 3, 4}},
            {{1, 2}, {3, 4}},
    };

    public SettingsStore settings;
    public ExoPlayer firstPlayer, secondPlayer, thirdPlayer, fourthPlayer;
    /**
     * Per pane: the action button (shown once playing), the buffering spinner and the add button.
     */
    public View firstActionView, secondActionView, thirdActionView, fourthActionView;
    public View firstProgressView, secondProgressView, thirdProgressView, fourthProgressView;
    public View firstAddView, secondAddView, thirdAddView, fourthAddView;
    /**
     * True while the first pane's stream loads; PlayerEventListener2 clears it once ready.
     */
    public boolean firstLoading = false;
    /**
     * True on TV boxes, where the players keep playing when the audio output goes away.
     */
    public boolean optionDisabled;
    public RenderersFactory playerSettings;
    public ExtractorsFactory sourceSettings;
    public DefaultDataSource.Factory dataSourceFactory;
    /**
     * What the long press of each pane passes (ScreenLongClickListener): the pane number, its
     * player view, the row it sits in, and whether it is shown alone.
     */
    public final int player1 = 1, player2 = 2, player3 = 3, player4 = 4;
    public PlayerView playerView1, playerView2, playerView3, playerView4;
    public LinearLayout screenItem1, screenItem2, screenItem3, screenItem4;
    public boolean screenState1, screenState2, screenState3, screenState4;
    /**
     * The pane that has the sound, 1 to 4.
     */
    public int selectedScreen = 1;
    public LinearLayout rootLayout;
    /**
     * Each pane's box and progress_exo view by pane number, kept here because a pane the layout
     * leaves out is not in the window, where findViewById would miss it.
     */
    private final View[] screenViews = new View[5];
    private final View[] exoViews = new View[5];
    public final ArrayList<ActivityResultLauncher<Intent>> channelPickers = new ArrayList<>();

    static {
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override
    public final int Z() {
        return R.layout.activity_multiple_screen;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        settings = new SettingsStore(this, 7);
        optionDisabled = AppUtils.isTvBox(this);
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        playerSettings = PlayerUtils.createRenderersFactory(this,
                ((SharedPreferences) settings.preferences).getBoolean("hardware_decoding", true));
        sourceSettings = PlayerUtils.createExtractorsFactory();
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        // An empty user-agent setting falls back to media3's default for the app.
        httpFactory.setUserAgent(settings.getUserAgent().isEmpty() ? Util.getUserAgent(this, getString(R.string.app_name)) : settings.getUserAgent());
        httpFactory.setAllowCrossProtocolRedirects(true);
        dataSourceFactory = new DefaultDataSource.Factory(this, httpFactory);

        // One channel picker per pane; its result goes to PlayerSetupListener with the pane index.
        for (int i = 0; i < 4; i++) {
            channelPickers.add(registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PlayerSetupListener(this, i)));
        }

        rootLayout = (LinearLayout) findViewById(R.id.view_screen_one).getParent();
        rootLayout.setBackgroundColor(Color.BLACK);
        buildScreen(1, R.id.view_screen_one, R.id.player_frame_one, R.id.player_view_first, R.id.progress_exo2);
        buildScreen(2, R.id.view_screen_two, R.id.player_frame_two, R.id.player_view_second, R.id.progress_exo3);
        buildScreen(3, R.id.view_screen_three, R.id.player_frame_three, R.id.player_view_third, R.id.progress_exo4);
        buildScreen(4, R.id.view_screen_four, R.id.player_frame_four, R.id.player_view_fourth, R.id.progress_exo5);
        rootLayout.removeAllViews();

        arrangeScreens(((SharedPreferences) settings.preferences).getInt("screen_data", 5));

        if (getIntent().getBooleanExtra("is_player", false)) {
            playFirstStream(resolveStreamUrl(getIntent().getStringExtra("stream_id")));
        }

        // "is_screen" defaults to true, like the setting's checkbox.
        if (((SharedPreferences) settings.preferences).getBoolean("is_screen", true)) {
            DialogHelper.showKeypadDialog(this, this);
        } else if (optionDisabled) {
            firstAddView.requestFocus();
        }
    }

    /**
     * Moves one pane's views from the flat layout into its pane: the player frame inside the pane
     * box, and in the frame the progress_exo view, the player view, a buffering spinner, the add
     * button and the action button. The pane starts empty, with only the add button.
     */
    private void buildScreen(int screen, int screenId, int frameId, int playerViewId, int exoId) {
        LinearLayout screenView = findViewById(screenId);
        FrameLayout frame = findViewById(frameId);
        PlayerView playerView = findViewById(playerViewId);
        View exoView = findViewById(exoId);
        rootLayout.removeView(screenView);
        rootLayout.removeView(frame);
        rootLayout.removeView(playerView);
        rootLayout.removeView(exoView);

        frame.addView(exoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ProgressBar progressView = new ProgressBar(this);
        frame.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        ImageView addView = new ImageView(this);
        addView.setImageResource(R.drawable.word_add);
        addView.setScaleType(ImageView.ScaleType.CENTER);
        addView.setFocusable(true);
        // ScreenClickListener 4 to 7 open the channel picker of panes 1 to 4.
        addView.setOnClickListener(new ScreenClickListener(this, screen + 3));
        frame.addView(addView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView actionView = new ImageView(this);
        actionView.setImageResource(R.drawable.word_sound);
        actionView.setFocusable(true);
        // ScreenClickListener 0 to 3 give the sound to panes 1 to 4.
        actionView.setOnClickListener(new ScreenClickListener(this, screen - 1));
        actionView.setOnLongClickListener(new ScreenLongClickListener(this, screen - 1));
        frame.addView(actionView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        int padding = Math.round(2 * getResources().getDisplayMetrics().density);
        screenView.setOrientation(LinearLayout.VERTICAL);
        screenView.setPadding(padding, padding, padding, padding);
        screenView.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        screenViews[screen] = screenView;
        exoViews[screen] = exoView;
        switch (screen) {
            case 1:
                firstProgressView = progressView;
                firstAddView = addView;
                firstActionView = actionView;
                playerView1 = playerView;
                break;
            case 2:
                secondProgressView = progressView;
                secondAddView = addView;
                secondActionView = actionView;
                playerView2 = playerView;
                break;
            case 3:
                thirdProgressView = progressView;
                thirdAddView = addView;
                thirdActionView = actionView;
                playerView3 = playerView;
                break;
            default:
                fourthProgressView = progressView;
                fourthAddView = addView;
                fourthActionView = actionView;
                playerView4 = playerView;
                break;
        }
        clearScreen(screen);
    }

    /**
     * Puts the panes of a layout (1 to 5; any other value is 5) in rows; panes the layout leaves
     * out are emptied.
     */
    public final void arrangeScreens(int layout) {
        int[][] rows = LAYOUTS[layout >= 1 && layout <= 5 ? layout - 1 : 4];
        rootLayout.removeAllViews();
        boolean[] used = new boolean[5];
        for (int[] row : rows) {
            LinearLayout rowView = new LinearLayout(this);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            rootLayout.addView(rowView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            for (int screen : row) {
                View screenView = getScreenView(screen);
                if (screenView.getParent() != null) {
                    ((ViewGroup) screenView.getParent()).removeView(screenView);
                }
                screenView.setVisibility(View.VISIBLE);
                rowView.addView(screenView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                setScreenItem(screen, rowView);
                used[screen] = true;
            }
        }
        for (int screen = 1; screen <= 4; screen++) {
            setScreenState(screen, false);
            if (!used[screen]) {
                View screenView = getScreenView(screen);
                if (screenView.getParent() != null) {
                    ((ViewGroup) screenView.getParent()).removeView(screenView);
                }
                setScreenItem(screen, null);
                releasePlayer(screen);
                clearScreen(screen);
            }
        }
        selectScreen(used[selectedScreen] ? selectedScreen : 1);
    }

    /**
     * The chosen layout of the keypad dialog, for this opening.
     */
    @Override
    public final void onScreenSelected(int option) {
        arrangeScreens(option);
        if (optionDisabled) {
            firstAddView.requestFocus();
        }
    }

    /**
     * Back on the keypad dialog keeps the layout of the setting.
     */
    @Override
    public final void onSetupComplete() {
        if (optionDisabled) {
            firstAddView.requestFocus();
        }
    }

    /**
     * Gives the sound to pane screen (1 to 4) and marks it; the other panes are muted.
     */
    public final void selectScreen(int screen) {
        selectedScreen = screen;
        for (int i = 1; i <= 4; i++) {
            ExoPlayer player = getPlayer(i);
            if (player != null) {
                player.setVolume(i == screen ? 1f : 0f);
            }
            getScreenView(i).setBackgroundColor(i == screen ? ContextCompat.getColor(this, R.color.text_selected) : Color.TRANSPARENT);
            getActionView(i).setAlpha(i == screen ? 1f : 0.5f);
        }
    }

    /**
     * Opens the channel picker of pane screen (1 to 4): the playlist's channels for playlist
     * logins, else the server's live channels (FilterActivity); both return "stream_id".
     */
    public final void openScreen(int screen) {
        channelPickers.get(screen - 1).launch(new Intent(this, settings.getLoginType().equals("playlist")
                ? FilterPlaylistActivity.class : FilterActivity.class));
    }

    /**
     * Long press of a pane: shows it alone, with the sound, or, when it already is (screenState),
     * brings all panes of the layout back. screenId is the pane box, frameId its player frame.
     */
    public final void showScreenOptions(int screen, PlayerView playerView, LinearLayout screenItem, int screenId, int frameId, boolean screenState) {
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View rowView = rootLayout.getChildAt(i);
            rowView.setVisibility(screenState || rowView == screenItem ? View.VISIBLE : View.GONE);
        }
        for (int i = 0; i < screenItem.getChildCount(); i++) {
            View screenView = screenItem.getChildAt(i);
            screenView.setVisibility(screenState || screenView.getId() == screenId ? View.VISIBLE : View.GONE);
        }
        for (int i = 1; i <= 4; i++) {
            setScreenState(i, !screenState && i == screen);
        }
        if (!screenState) {
            selectScreen(screen);
            if (getPlayer(screen) != null) {
                playerView.showController();
            }
        }
        findViewById(frameId).requestFocus();
    }

    /**
     * The live URL of a channel: for playlist logins the stream id is the URL; otherwise the server,
     * credentials and stream id, ".ts" with live_format 1 else ".m3u8", and a "live/" segment unless
     * is_xui (default true).
     */
    public final String resolveStreamUrl(String streamId) {
        if (settings.getLoginType().equals("playlist")) {
            return streamId;
        }
        String streamFormat = ((SharedPreferences) settings.preferences).getInt("live_format", 0) == 1 ? ".ts" : ".m3u8";
        String credentials = settings.getDecryptedUsername() + "/" + settings.getDecryptedPassword() + "/" + streamId + streamFormat;
        return PrefUtils.getBoolean((SharedPreferences) settings.preferences, "is_xui", true, Boolean.TRUE)
                ? settings.buildUrl("") + credentials
                : settings.buildUrl("") + "live/" + credentials;
    }

    /**
     * A media source of the kind the URL names: DASH, SmoothStreaming, HLS, RTSP, else
     * progressive.
     */
    public final MediaSource buildMediaSource(Uri uri) {
        MediaItem mediaItem = MediaItem.fromUri(uri);
        switch (Util.inferContentType(uri)) {
            case C.CONTENT_TYPE_DASH:
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory).createMediaSource(mediaItem);
            case C.CONTENT_TYPE_SS:
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), dataSourceFactory).createMediaSource(mediaItem);
            case C.CONTENT_TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            case C.CONTENT_TYPE_RTSP:
                return new RtspMediaSource.Factory().createMediaSource(mediaItem);
            default:
                return new ProgressiveMediaSource.Factory(dataSourceFactory, sourceSettings).createMediaSource(mediaItem);
        }
    }

    /**
     * Plays url in the first pane, as PlayerSetupListener does for the other panes. A null or empty
     * URL leaves the pane as it is.
     */
    public final void playFirstStream(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        firstLoading = true;
        firstAddView.setVisibility(View.GONE);
        releasePlayer(1);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this, playerSettings);
        builder.setTrackSelector(PlayerUtils.createTrackSelector(this));
        builder.setMediaSourceFactory(new DefaultMediaSourceFactory(this, sourceSettings));
        firstPlayer = builder.build();
        firstPlayer.setHandleAudioBecomingNoisy(!optionDisabled);
        PlayerView playerView = findViewById(R.id.player_view_first);
        playerView.setPlayer(firstPlayer);
        playerView.setUseController(true);
        playerView.requestFocus();
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        firstPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        firstPlayer.addListener(new PlayerEventListener2(this, 0));
        firstPlayer.setMediaSource(buildMediaSource(Uri.parse(url)));
        firstPlayer.prepare();
        firstPlayer.setPlayWhenReady(true);
        firstPlayer.setVolume(selectedScreen == 1 ? 1f : 0f);
    }

    /**
     * Stops and releases the player of pane screen, if any, and clears its field.
     */
    public final void releasePlayer(int screen) {
        ExoPlayer player = getPlayer(screen);
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(false);
        player.stop();
        player.release();
        switch (screen) {
            case 1:
                firstPlayer = null;
                break;
            case 2:
                secondPlayer = null;
                break;
            case 3:
                thirdPlayer = null;
                break;
            default:
                fourthPlayer = null;
                break;
        }
    }

    /**
     * An empty pane: only the add button shows.
     */
    private void clearScreen(int screen) {
        getPlayerView(screen).setVisibility(View.GONE);
        exoViews[screen].setVisibility(View.INVISIBLE);
        getProgressView(screen).setVisibility(View.GONE);
        getActionView(screen).setVisibility(View.GONE);
        getAddView(screen).setVisibility(View.VISIBLE);
    }

    public final ExoPlayer getPlayer(int screen) {
        switch (screen) {
            case 1:
                return firstPlayer;
            case 2:
                return secondPlayer;
            case 3:
                return thirdPlayer;
            default:
                return fourthPlayer;
        }
    }

    private View getScreenView(int screen) {
        return screenViews[screen];
    }

    private PlayerView getPlayerView(int screen) {
        switch (screen) {
            case 1:
                return playerView1;
            case 2:
                return playerView2;
            case 3:
                return playerView3;
            default:
                return playerView4;
        }
    }

    private View getProgressView(int screen) {
        switch (screen) {
            case 1:
                return firstProgressView;
            case 2:
                return secondProgressView;
            case 3:
                return thirdProgressView;
            default:
                return fourthProgressView;
        }
    }

    private View getActionView(int screen) {
        switch (screen) {
            case 1:
                return firstActionView;
            case 2:
                return secondActionView;
            case 3:
                return thirdActionView;
            default:
                return fourthActionView;
        }
    }

    private View getAddView(int screen) {
        switch (screen) {
            case 1:
                return firstAddView;
            case 2:
                return secondAddView;
            case 3:
                return thirdAddView;
            default:
                return fourthAddView;
        }
    }

    private void setScreenItem(int screen, LinearLayout rowView) {
        switch (screen) {
            case 1:
                screenItem1 = rowView;
                break;
            case 2:
                screenItem2 = rowView;
                break;
            case 3:
                screenItem3 = rowView;
                break;
            default:
                screenItem4 = rowView;
                break;
        }
    }

    private void setScreenState(int screen, boolean alone) {
        switch (screen) {
            case 1:
                screenState1 = alone;
                break;
            case 2:
                screenState2 = alone;
                break;
            case 3:
                screenState3 = alone;
                break;
            default:
                screenState4 = alone;
                break;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        for (int i = 1; i <= 4; i++) {
            if (getPlayer(i) != null) {
                getPlayer(i).setPlayWhenReady(false);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        for (int i = 1; i <= 4; i++) {
            if (getPlayer(i) != null) {
                getPlayer(i).setPlayWhenReady(true);
            }
        }
    }

    @Override
    public final void onDestroy() {
        for (int i = 1; i <= 4; i++) {
            releasePlayer(i);
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes and Home goes through AppUtils.goHome; other keys go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    return true;
                case KeyEvent.KEYCODE_HOME:
                    AppUtils.goHome(this);
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
