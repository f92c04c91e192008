/*
 * One Robolectric test walks the VOD player's buttons in turn on an episode started from the
 * series-details intent. It signs in, registers the clip decoders and the picture-in-picture
 * feature, and builds ExoPlayerActivity. It then presses resize, info, volume, orientation,
 * episodes, picture-in-picture and close, asserting player or view state after each press. All
 * steps share one activity and player, so each check starts from the state the previous step left.
 * The @After hook passes the controller to Players, which closes the player and forgets the
 * decoders after the test.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;

import androidx.media3.common.Player;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import dralatra.player.Accounts;
import dralatra.player.Catalogue;
import dralatra.player.Players;
import dralatra.player.R;
import dralatra.player.Screens;
import state.PlaybackState;

/** The VOD player's control buttons, pressed on an episode opened from the series details. */
@RunWith(RobolectricTestRunner.class)
public class VodPlayerControlsTest {

    /**
     * This is the URL prefix of the served episodes; each episode id plus ".mp4" is appended to
     * it.
     */
    private static final String EPISODE = "https://server.example:443/series/demo/demo1234/";

    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<ExoPlayerActivity> playerScreen;

    @After
    public void closeThePlayerAndForgetTheDecoders() {
        Players.closeAndForgetTheDecoders(playerScreen);
    }

    @Test
    public void resizeInfoVolumeControllerEpisodesPictureInPictureAndCloseDoWhatTheirButtonsSay() {
        Accounts.signIn();
        // A phone with picture-in-picture and the decoders of the served clips (H.264, AAC).
        Players.decoders();
        // The feature is set before the activity is built, so the screen finds it when it sets up;
        // the final check that the PiP button is visible depends on it.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        playerScreen = Robolectric.buildActivity(ExoPlayerActivity.class, Catalogue.playerIntentFromSeriesDetails()).setup();
        ExoPlayerActivity player = playerScreen.get();
        // The episode is the playlist's second item (index 1). The wait lasts until that item is
        // the current one and ready.
        assertTrue(Players.play(() -> player.player.getCurrentMediaItemIndex() == 1 && player.player.getPlaybackState() == Player.STATE_READY));

        // Resize: fill, zoom, then back to fit.
        View resize = player.findViewById(R.id.episodes_list_icon);
        // Resize cycles from the starting fit mode to fill, then zoom, then back to fit.
        resize.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, player.playerView.getResizeMode());
        resize.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, player.playerView.getResizeMode());
        resize.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, player.playerView.getResizeMode());

        // The info panel shows the clip's video and audio once the player knows them; its close button and the overlay close it.
        assertTrue(Players.play(() -> player.player.getPlaybackState() == Player.STATE_READY && player.player.getVideoFormat() != null));
        player.findViewById(R.id.info_icon).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.info_panel).getVisibility());
        // The shown text is the failure message, so a mismatch prints what the panel actually
        // says.
        assertTrue(Screens.text(player, R.id.video_info), Screens.text(player, R.id.video_info).startsWith("64x36"));
        assertTrue(Screens.text(player, R.id.audio_info), Screens.text(player, R.id.audio_info).contains("8000Hz"));
        player.findViewById(R.id.close_btn).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.info_panel).getVisibility());
        player.findViewById(R.id.info_icon).performClick();
        // The overlay tap closes the panel and also hides the overlay itself.
        player.findViewById(R.id.panel_overlay).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.info_panel).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.panel_overlay).getVisibility());

        // Volume up and down step the system volume.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The volume starts at a known 5, with no volume UI, so each button's single step can be
        // checked: up gives 6, and two downs give 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        player.findViewById(R.id.exo_vol_up).performClick();
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.findViewById(R.id.exo_vol_down).performClick();
        player.findViewById(R.id.exo_vol_down).performClick();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The orientation icon hides the controller.
        player.playerView.showController();
        // One second of idling lets the controller finish showing before visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(player.playerView.isControllerFullyVisible());
        player.findViewById(R.id.orientation_lock_icon).performClick();
        assertFalse(player.playerView.isControllerFullyVisible());

        // The episodes panel plays the next episode; the episode list plays the one picked and the overlay closes it.
        player.episodesPanel.performClick();
        assertEquals(1, PlaybackState.episodeIndex);
        assertEquals(EPISODE + "30102.mp4", player.player.getMediaItemAt(1).localConfiguration.uri.toString());
        // The next icon swaps the episodes panel for a two-row episode list.
        player.findViewById(R.id.next_icon).performClick();
        RecyclerView list = player.findViewById(R.id.list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, player.episodesPanel.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // Picking the first row moves back to episode 0 and puts 30101.mp4 at playlist item 1.
        Screens.click(list, 0);
        assertEquals(0, PlaybackState.episodeIndex);
        assertEquals(EPISODE + "30101.mp4", player.player.getMediaItemAt(1).localConfiguration.uri.toString());
        player.findViewById(R.id.panel_overlay).performClick();
        assertEquals(View.GONE, list.getVisibility());

        // Picture-in-picture, then the close button leaves the player.
        assertEquals(View.VISIBLE, player.findViewById(R.id.exo_pip_button).getVisibility());
        // The test waits until the player is actually playing, so it can later show that entering
        // picture-in-picture and pausing the activity keep playback going.
        assertTrue(Players.play(() -> player.player.isPlaying()));
        player.findViewById(R.id.exo_pip_button).performClick();
        assertTrue(player.isInPictureInPictureMode());
        // A pause while in picture-in-picture must not stop the player.
        playerScreen.pause();
        assertTrue(player.player.isPlaying());
        // In this layout pip_icon is the close button: it finishes the activity.
        player.findViewById(R.id.pip_icon).performClick();
        assertTrue(player.isFinishing());
    }
}
