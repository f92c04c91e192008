package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.interfaces.OnSimpleEventListener;
import app.settings.SettingsStore;
import app.task2.ContentLoader;
import dralatra.player.R;
import dralatra.player.Screens;
import model.CategoryItem;
import model.ItemInfo;
import state.PlaybackState;
import util.AppUtils;

/** The VOD player's control buttons (issue 8 job 4), pressed on an episode opened from the series details. */
@RunWith(RobolectricTestRunner.class)
public class VodPlayerControlsTest {

    private static final String EPISODE = "https://server.example:443/series/demo/demo1234/";

    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<ExoPlayerActivity> playerScreen;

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
    public void resizeInfoVolumeControllerEpisodesPictureInPictureAndCloseDoWhatTheirButtonsSay() {
        signIn();
        // A phone with picture-in-picture and the decoders of the served clips (H.264, AAC).
        decoders();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        playerScreen = Robolectric.buildActivity(ExoPlayerActivity.class, playerIntentFromSeriesDetails()).setup();
        ExoPlayerActivity player = playerScreen.get();
        assertTrue(play(() -> player.player.getCurrentMediaItemIndex() == 1 && player.player.getPlaybackState() == Player.STATE_READY));

        // Resize: fill, zoom, then back to fit.
        View resize = player.findViewById(R.id.episodes_list_icon);
        resize.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, player.playerView.getResizeMode());
        resize.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, player.playerView.getResizeMode());
        resize.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, player.playerView.getResizeMode());

        // The info panel shows the clip's video and audio once the player knows them; its close button and the overlay close it.
        assertTrue(play(() -> player.player.getPlaybackState() == Player.STATE_READY && player.player.getVideoFormat() != null));
        player.findViewById(R.id.info_icon).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.info_panel).getVisibility());
        assertTrue(text(player, R.id.video_info), text(player, R.id.video_info).startsWith("64x36"));
        assertTrue(text(player, R.id.audio_info), text(player, R.id.audio_info).contains("8000Hz"));
        player.findViewById(R.id.close_btn).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.info_panel).getVisibility());
        player.findViewById(R.id.info_icon).performClick();
        player.findViewById(R.id.panel_overlay).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.info_panel).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.panel_overlay).getVisibility());

        // Volume up and down step the system volume.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        player.findViewById(R.id.exo_vol_up).performClick();
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.findViewById(R.id.exo_vol_down).performClick();
        player.findViewById(R.id.exo_vol_down).performClick();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The orientation icon hides the controller.
        player.playerView.showController();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.playerView.isControllerFullyVisible());
        player.findViewById(R.id.orientation_lock_icon).performClick();
        assertFalse(player.playerView.isControllerFullyVisible());

        // The episodes panel plays the next episode; the episode list plays the one picked and the overlay closes it.
        player.episodesPanel.performClick();
        assertEquals(1, PlaybackState.episodeIndex);
        assertEquals(EPISODE + "30102.mp4", player.player.getMediaItemAt(1).localConfiguration.uri.toString());
        player.findViewById(R.id.next_icon).performClick();
        RecyclerView list = player.findViewById(R.id.list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, player.episodesPanel.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        clickRow(list, 0);
        assertEquals(0, PlaybackState.episodeIndex);
        assertEquals(EPISODE + "30101.mp4", player.player.getMediaItemAt(1).localConfiguration.uri.toString());
        player.findViewById(R.id.panel_overlay).performClick();
        assertEquals(View.GONE, list.getVisibility());

        // Picture-in-picture, then the close button leaves the player.
        assertEquals(View.VISIBLE, player.findViewById(R.id.exo_pip_button).getVisibility());
        player.findViewById(R.id.exo_pip_button).performClick();
        assertTrue(player.isInPictureInPictureMode());
        player.findViewById(R.id.pip_icon).performClick();
        assertTrue(player.isFinishing());
    }

    /** The player intent the series details screen starts from its first episode. */
    private Intent playerIntentFromSeriesDetails() {
        DetailsSeriesActivity details = Screens.open(new Intent(app, DetailsSeriesActivity.class).putExtra("series_id", "301")
                .putExtra("series_name", "Casa da Serra").putExtra("series_rating", "7.9")
                .putExtra("series_cover", "https://image.tmdb.org/t/p/w500/series_301.jpg"));
        assertTrue(Screens.waitFor(() -> details.episodeAdapter != null));
        RecyclerView episodes = details.episodeRecycler;
        episodes.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        episodes.layout(0, 0, 1920, 1080);
        clickable(episodes.getLayoutManager().findViewByPosition(0)).performClick();
        return Screens.next(details);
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

    private static String text(ExoPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /** Lets the player play (its clock runs with the main looper's) until the condition holds, 20 s of play at most. */
    private static boolean play(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    private static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 1080);
        clickable(list.getLayoutManager().findViewByPosition(position)).performClick();
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Signs in with the app's login task and stores the account as the sign-in screens do. */
    private void signIn() {
        Screens.server();
        // Installed as the system installs the library's provider; Picasso takes its context from it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        SettingsStore store = new SettingsStore(app, 7);
        boolean[] done = new boolean[1];
        new ContentLoader(new OnSimpleEventListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoginComplete(String status, CategoryItem userInfo, ItemInfo serverInfo, String liveFormat) {
                store.saveCredentials(userInfo, serverInfo);
                store.saveLoginType("one_ui");
                done[0] = status.equals("1");
            }
        }, "https://server.example", AppUtils.encodeCredentials("demo", "demo1234")).execute();
        assertTrue(Screens.waitFor(() -> done[0]));
    }
}
