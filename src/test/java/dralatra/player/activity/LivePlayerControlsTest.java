/*
 * Presses the live player's controls the way a user does and checks what each press changes in the
 * player, its views and the system audio. The first test goes through all the controls in one
 * playback session, so each step starts from the state the previous one left: resize mode,
 * subtitle track, the info panel, the channel list, the volume boost and picture-in-picture. The
 * second test makes the server refuse the stream and checks that the retry button loads the same
 * channel again. Sign-in with the live catalogue runs before each test, and the stored activity
 * controller is handed to the teardown after it.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import dralatra.player.Accounts;
import dralatra.player.Catalogue;
import dralatra.player.Players;
import dralatra.player.R;
import dralatra.player.Screens;
import dralatra.player.adapter.MediaListAdapter;
import state.PlaybackState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The live player's control buttons, each pressed as the user presses it, on a
 * channel opened from the live TV browser, signed in as demo/demo1234.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerControlsTest {

    /**
     * Prefix of the HLS URLs the live player requests; the account, password and stream id follow
     * it, as in "demo/demo1234/102.m3u8".
     */
    private static final String SERVER = "https://server.example:443/";

    private Context app;
    /**
     * Kept in a field so the teardown can close the activity that the first test built through the
     * controller.
     */
    private ActivityController<ExoPlayerLiveActivity> playerScreen;

    @Before
    public void signedInWithTheLiveCatalogue() {
        app = RuntimeEnvironment.getApplication();
        Accounts.signInWithTheLiveCatalogue();
    }

    @After
    public void closeThePlayerAndForgetTheDecoders() {
        // Runs after every test, whether it passes or fails, with whatever controller the field
        // holds.
        Players.closeAndForgetTheDecoders(playerScreen);
    }

    @Test
    public void resizeSubtitlesInfoChannelListVolumeAndPictureInPictureDoWhatTheirButtonsSay() {
        // A phone with picture-in-picture and the decoders of the served stream (H.264, AAC).
        Players.decoders();
        // Turns on the system picture-in-picture feature; the PiP button is expected to be VISIBLE
        // further down.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        playerScreen = Robolectric.buildActivity(ExoPlayerLiveActivity.class, Catalogue.channelOfTheBrowser(0)).setup();
        ExoPlayerLiveActivity player = playerScreen.get();
        // The controls are pressed only after the player reports STATE_READY, which
        // Players.playUntil waits for.
        assertTrue(Players.playUntil(() -> player.exoPlayer.getPlaybackState() == Player.STATE_READY));

        // Resize: fill, zoom, then back to fit.
        View resize = player.findViewById(R.id.exo_audio_track);
        // Three presses step through FILL and ZOOM and end at FIT again, so the resize cycle has
        // three modes.
        resize.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, player.playerView.getResizeMode());
        resize.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, player.playerView.getResizeMode());
        resize.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, player.playerView.getResizeMode());

        // Subtitles off, then on again.
        player.settingsButton.performClick();
        // Switching subtitles off disables the text track type in the player's track selection.
        // The icon then shows the "on" image, which is the action the next press will take.
        assertTrue(player.exoPlayer.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
        assertEquals(R.drawable.ic_subtitles_on, shadowOf(player.settingsButton.getDrawable()).getCreatedFromResId());
        player.settingsButton.performClick();
        assertFalse(player.exoPlayer.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
        assertEquals(R.drawable.ic_subtitles_off, shadowOf(player.settingsButton.getDrawable()).getCreatedFromResId());

        // The info panel shows the stream's video and audio once the player knows them; its back arrow closes it.
        assertTrue(Players.playUntil(() -> player.exoPlayer.getPlaybackState() == Player.STATE_READY && player.exoPlayer.getVideoFormat() != null));
        player.findViewById(R.id.exo_speed).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.epg_layout).getVisibility());
        // The shown text is passed as the assertion message, so a failure prints it. The title
        // begins with the video size and the description contains the audio sample rate.
        assertTrue(Screens.text(player, R.id.tv_title), Screens.text(player, R.id.tv_title).startsWith("64x36"));
        assertTrue(Screens.text(player, R.id.tv_desc), Screens.text(player, R.id.tv_desc).contains("8000Hz"));
        player.findViewById(R.id.epg_back).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.epg_layout).getVisibility());

        // The channel list opens on the channel playing; a row plays that channel.
        player.findViewById(R.id.exo_player_msg).performClick();
        RecyclerView list = player.findViewById(R.id.media_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Position 0 is the channel the activity was opened on, channelOfTheBrowser(0).
        assertEquals(0, ((MediaListAdapter) list.getAdapter()).selectedPosition);
        Screens.clickRow(list, 1);
        // Row 1 plays stream 102 and stores index 1 in the static PlaybackState.position.
        assertEquals(SERVER + "demo/demo1234/102.m3u8", Players.playing(player.exoPlayer));
        assertEquals(1, PlaybackState.position);
        player.findViewById(R.id.epg_back).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(Players.playUntil(() -> player.exoPlayer.getPlaybackState() == Player.STATE_READY));

        // The volume button raises the system volume; at the maximum the volume key boosts the loudness.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starts one step below the maximum, so one press reaches it: with a maximum of 15, the
        // volume goes from 14 to 15.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
        player.findViewById(R.id.exo_volume_up).performClick();
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // At the maximum, the volume-up key raises boostLevel to 1 instead of the system volume.
        // The level label then shows max + 1 after a space, e.g. " 16" for a maximum of 15.
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(1, player.boostLevel);
        // The boost level is written into the player view's error-message text view.
        TextView level = player.playerView.findViewById(androidx.media3.ui.R.id.exo_error_message);
        assertEquals(" " + (max + 1), level.getText().toString());

        // Picture-in-picture.
        ImageView pip = player.findViewById(R.id.exo_pip);
        assertEquals(View.VISIBLE, pip.getVisibility());
        pip.performClick();
        assertTrue(player.isInPictureInPictureMode());
        // Pausing the activity while it is in picture-in-picture must leave playback running.
        playerScreen.pause();
        assertTrue(player.exoPlayer.isPlaying());
    }

    @Test
    public void retryAfterTheFifthRefusalLoadsTheChannelAgain() {
        // The family account may only play MPEG-TS; HLS is refused until the player gives up.
        Accounts.signIn("family", "fam2024");
        // Format 0 makes the player request the .m3u8 URL, which this account is refused.
        app.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE).edit().putInt("live_format", 0).commit();
        ExoPlayerLiveActivity player = Screens.open(Catalogue.channelOfTheBrowser(0));
        // The lock button acts as the retry button here. It appears once the player stops trying,
        // with the player idle and the play button shown.
        assertTrue(Players.playUntil(() -> player.lockButton.getVisibility() == View.VISIBLE));
        assertEquals(Player.STATE_IDLE, player.exoPlayer.getPlaybackState());
        assertEquals(View.VISIBLE, player.playButton.getVisibility());

        // The press must hide the retry button, show the loading bar and prepare the same channel
        // URL again.
        player.lockButton.performClick();

        assertEquals(View.GONE, player.lockButton.getVisibility());
        assertEquals(View.VISIBLE, player.loadingBar.getVisibility());
        assertNotEquals(Player.STATE_IDLE, player.exoPlayer.getPlaybackState());
        assertEquals(SERVER + "family/fam2024/101.m3u8", Players.playing(player.exoPlayer));
    }
}
