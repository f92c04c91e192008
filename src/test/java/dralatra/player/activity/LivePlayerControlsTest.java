package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.interfaces.OnSimpleEventListener;
import app.settings.SettingsStore;
import app.task2.CatalogLoadTask2;
import app.task2.ContentLoader;
import database.DatabaseHelper;
import dralatra.player.R;
import dralatra.player.Screens;
import dralatra.player.adapter.MediaListAdapter;
import model.CategoryItem;
import model.ChannelItem3;
import model.ItemInfo;
import state.PlaybackState;
import util.AppUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The live player's control buttons (issue 7 job 2), each pressed as the user presses it, on a
 * channel opened from the live TV browser, signed in as demo/demo1234.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerControlsTest {

    private static final String SERVER = "https://server.example:443/";

    private Context app;
    private ActivityController<ExoPlayerLiveActivity> playerScreen;

    @Before
    public void signedInWithTheLiveCatalogue() {
        Screens.server();
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        PlaybackState.channels.clear();
        PlaybackState.position = 0;
        PlaybackState.playingFlag = false;
        signIn("demo", "demo1234");
        download();
    }

    /**
     * The player closes (its playback thread stops), and media3 forgets the decoders it found for
     * the process: the next tests' device has none of these.
     */
    @After
    public void closeThePlayerAndForgetTheDecoders() {
        if (playerScreen != null) {
            playerScreen.pause().stop().destroy();
        }
        MediaCodecUtil.clearDecoderInfoCache();
    }

    @Test
    public void resizeSubtitlesInfoChannelListVolumeAndPictureInPictureDoWhatTheirButtonsSay() {
        // A phone with picture-in-picture and the decoders of the served stream (H.264, AAC).
        decoders();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        playerScreen = Robolectric.buildActivity(ExoPlayerLiveActivity.class, channelOfTheBrowser(0)).setup();
        ExoPlayerLiveActivity player = playerScreen.get();
        assertTrue(playUntil(() -> player.exoPlayer.getPlaybackState() == Player.STATE_READY));

        // Resize: fill, zoom, then back to fit.
        View resize = player.findViewById(R.id.exo_audio_track);
        resize.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, player.playerView.getResizeMode());
        resize.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, player.playerView.getResizeMode());
        resize.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, player.playerView.getResizeMode());

        // Subtitles off, then on again.
        player.settingsButton.performClick();
        assertTrue(player.exoPlayer.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
        assertEquals(R.drawable.ic_subtitles_on, shadowOf(player.settingsButton.getDrawable()).getCreatedFromResId());
        player.settingsButton.performClick();
        assertFalse(player.exoPlayer.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
        assertEquals(R.drawable.ic_subtitles_off, shadowOf(player.settingsButton.getDrawable()).getCreatedFromResId());

        // The info panel shows the stream's video and audio once the player knows them; its back arrow closes it.
        assertTrue(playUntil(() -> player.exoPlayer.getPlaybackState() == Player.STATE_READY && player.exoPlayer.getVideoFormat() != null));
        player.findViewById(R.id.exo_speed).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.epg_layout).getVisibility());
        assertTrue(text(player, R.id.tv_title), text(player, R.id.tv_title).startsWith("64x36"));
        assertTrue(text(player, R.id.tv_desc), text(player, R.id.tv_desc).contains("8000Hz"));
        player.findViewById(R.id.epg_back).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.epg_layout).getVisibility());

        // The channel list opens on the channel playing; a row plays that channel.
        player.findViewById(R.id.exo_player_msg).performClick();
        RecyclerView list = player.findViewById(R.id.media_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(0, ((MediaListAdapter) list.getAdapter()).selectedPosition);
        clickRow(list, 1);
        assertEquals(SERVER + "demo/demo1234/102.m3u8", playing(player.exoPlayer));
        assertEquals(1, PlaybackState.position);
        player.findViewById(R.id.epg_back).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(playUntil(() -> player.exoPlayer.getPlaybackState() == Player.STATE_READY));

        // The volume button raises the system volume; at the maximum the volume key boosts the loudness.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
        player.findViewById(R.id.exo_volume_up).performClick();
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(1, player.boostLevel);
        TextView level = player.playerView.findViewById(androidx.media3.ui.R.id.exo_error_message);
        assertEquals(" " + (max + 1), level.getText().toString());

        // Picture-in-picture.
        ImageView pip = player.findViewById(R.id.exo_pip);
        assertEquals(View.VISIBLE, pip.getVisibility());
        pip.performClick();
        assertTrue(player.isInPictureInPictureMode());
    }

    @Test
    public void retryAfterTheFifthRefusalLoadsTheChannelAgain() {
        // The family account may only play MPEG-TS; HLS is refused until the player gives up.
        signIn("family", "fam2024");
        app.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE).edit().putInt("live_format", 0).commit();
        ExoPlayerLiveActivity player = Screens.open(channelOfTheBrowser(0));
        assertTrue(playUntil(() -> player.lockButton.getVisibility() == View.VISIBLE));
        assertEquals(Player.STATE_IDLE, player.exoPlayer.getPlaybackState());

        player.lockButton.performClick();

        assertEquals(View.GONE, player.lockButton.getVisibility());
        assertEquals(View.VISIBLE, player.loadingBar.getVisibility());
        assertNotEquals(Player.STATE_IDLE, player.exoPlayer.getPlaybackState());
        assertEquals(SERVER + "family/fam2024/101.m3u8", playing(player.exoPlayer));
    }

    // ---------------------------------------------------------------- the app's own steps

    /** The login as SignInActivity stores it (ActivityCallback2 kind 1), from the app's login task. */
    private void signIn(String user, String password) {
        SettingsStore settings = new SettingsStore(app, 7);
        boolean[] done = {false};
        new ContentLoader(new OnSimpleEventListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoginComplete(String status, CategoryItem account, ItemInfo server, String formats) {
                DatabaseHelper users = new DatabaseHelper(app);
                settings.saveUserId(users.addDns(new ChannelItem3("", user, user, password, "https://server.example", "xui")));
                users.close();
                settings.saveCredentials(account, server);
                settings.saveLoginType("one_ui");
                settings.saveLiveFormat(formats.isEmpty() ? 0 : formats.contains("m3u8") ? 2 : 1);
                done[0] = status.equals("1");
            }
        }, "https://server.example", AppUtils.encodeCredentials(user, password)).execute();
        assertTrue(Screens.waitFor(() -> done[0]));
    }

    /** The live catalogue as the home's live tile downloads it (CatalogLoadTask2 kind 0). */
    private void download() {
        String[] status = {null};
        new CatalogLoadTask2(Robolectric.buildActivity(LiveTvActivity.class).get(), new listeners.OnResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDateUpdate(String result, String message) {
                status[0] = result;
            }
        }, 0).execute();
        assertTrue(Screens.waitFor(() -> status[0] != null));
        assertEquals("1", status[0]);
    }

    /** The player intent of the browser's first category's channel at position. */
    private Intent channelOfTheBrowser(int position) {
        LiveTvActivity browser = Screens.open(new Intent(app, LiveTvActivity.class).putExtra("pageType", "online"));
        assertTrue(Screens.waitFor(() -> !browser.contentList.isEmpty()));
        clickRow(browser.contentRecycler, position);
        return Screens.next(browser);
    }

    /** Registers an H.264 and an AAC decoder, as a device has them; they hand the samples on as they come. */
    private static void decoders() {
        MediaCodecUtil.clearDecoderInfoCache();
        for (String[] codec : new String[][] {{"video/avc", "test.decoder.avc"}, {"audio/mp4a-latm", "test.decoder.aac"}}) {
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, codec[0]);
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(codec[1]).setIsEncoder(false)
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                            .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                            .setColorFormats(codec[0].startsWith("video") ? new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible} : null)
                            .build()).build());
            ShadowMediaCodec.addDecoder(codec[1], new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
        }
    }

    private static String text(ExoPlayerLiveActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static String playing(ExoPlayer player) {
        return player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /** Runs the main looper with the clock moving (the player's own loop is timed) until the condition holds. */
    private static boolean playUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 4000);
    }

    /** Clicks the first clickable view of a list row, as a tap on the row would. */
    private static void clickRow(RecyclerView list, int position) {
        layOut(list);
        list.scrollToPosition(position);
        layOut(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertTrue(clickFirst(row));
    }

    private static boolean clickFirst(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickFirst(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
