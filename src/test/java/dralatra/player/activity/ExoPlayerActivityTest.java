/*
 * Runs ExoPlayerActivity from the intents the details screens start and checks what it queues and
 * does. Item 0 is always the intro clip and item 1 the content, so item 1's address and position
 * are what the checks read. Players.play moves playback on until a condition holds. The tests
 * cover the movie address and the recents list, the resume point saved on leaving and used again,
 * episodes following one another, and RESULT_OK at a season's end. They also cover autoplay off
 * and the error shown when a file is gone.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.common.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import database.DatabaseHelper;
import dralatra.player.Accounts;
import dralatra.player.Catalogue;
import dralatra.player.Players;
import dralatra.player.R;
import dralatra.player.Screens;
import model.MovieItem;
import state.PlaybackState;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aMoviePlaysFromTheServerWithTheCredentialsAfterTheIntroAndJoinsTheRecents() {
        Accounts.signIn();
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, playerIntentFromDetails()).setup().get();

        // The movie address carries the server's port 443, the account's path segments, the stream
        // id 201 and its container.
        assertEquals(List.of("https://media.example/videos/intro.mp4", "https://server.example:443/movie/demo/demo1234/201.mp4"), uris(player));
        // Item 1 with a position past 0 means the intro has ended and the movie itself is playing.
        assertTrue(Players.play(() -> player.player.getCurrentMediaItemIndex() == 1 && player.player.getCurrentPosition() > 0));
        assertEquals(null, player.player.getPlayerError());
        List<String> recents = new ArrayList<>();
        // The stored recents under recent_movie hold only the movie just played, 201.
        for (MovieItem movie : new DatabaseHelper(app).K("recent_movie", false)) {
            recents.add(movie.streamId);
        }
        assertEquals(List.of("201"), recents);
    }

    @Test
    public void leavingSavesTheResumePointThatTheDetailsOfferAndThePlayerResumesFrom() {
        Accounts.signIn();
        Intent intent = playerIntentFromDetails();
        ActivityController<ExoPlayerActivity> first = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup();
        // Playback reaches at least 300 ms into the movie before the screen is paused, stopped and
        // destroyed, which is when the resume point gets saved.
        assertTrue(Players.play(() -> first.get().player.getCurrentMediaItemIndex() == 1 && first.get().player.getCurrentPosition() >= 300));
        first.pause().stop().destroy();
        int saved = new DatabaseHelper(app).getSeek("movie_seek", "201", "O Último Farol");
        // The seek is at least 300 ms and under a second, since the screen was closed soon after
        // it passed 300.
        assertTrue(String.valueOf(saved), saved >= 300 && saved < 1000);

        DetailsMovieActivity details = Screens.open(Catalogue.movieDetailsIntent());
        assertEquals(app.getString(R.string.continue_vod), ((TextView) details.findViewById(R.id.last)).getText().toString());
        ProgressBar progress = details.findViewById(R.id.contSeekBar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(progress.getProgress() >= 30);

        // The same intent again starts on item 1, skipping the intro, at or past the saved point.
        ExoPlayerActivity again = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup().get();
        assertEquals(1, again.player.getCurrentMediaItemIndex());
        assertTrue(again.player.getCurrentPosition() >= saved);
    }

    @Test
    public void anEndedEpisodeGoesOnToTheNextAndTheLastEndsTheSeasonWithResultOk() {
        Accounts.signIn();
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, Catalogue.playerIntentFromSeriesDetails()).setup().get();
        assertEquals("https://server.example:443/series/demo/demo1234/30101.mp4", uris(player).get(1));

        // When an episode ends, PlaybackState.episodeIndex moves to 1, item 1 becomes 30102 and
        // the title view shows that episode's row title.
        assertTrue(Players.play(() -> PlaybackState.episodeIndex == 1));
        assertEquals("https://server.example:443/series/demo/demo1234/30102.mp4", uris(player).get(1));
        assertEquals("Casa da Serra - S01E02 - O Porão", ((TextView) player.findViewById(R.id.video_name)).getText().toString());

        assertTrue(Players.play(player::isFinishing));
        // After the season's last episode the screen finishes with RESULT_OK, the answer that
        // makes the series details start the next season.
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
    }

    @Test
    public void withAutoplayOffAnEndedEpisodeStaysOnIt() {
        Accounts.signIn();
        // With is_autoplay_epg false, an ended episode stays on index 0 and the screen stays open
        // even after a second more of looper time.
        app.getSharedPreferences("APPLICATION_ID_sp_helper", 0).edit().putBoolean("is_autoplay_epg", false).commit();
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, Catalogue.playerIntentFromSeriesDetails()).setup().get();

        assertTrue(Players.play(() -> player.player.getPlaybackState() == Player.STATE_ENDED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, PlaybackState.episodeIndex);
        assertFalse(player.isFinishing());
    }

    @Test
    public void aFileThatIsGoneIsTriedAgainThenThePlayerStopsWithTheError() {
        Accounts.signIn();
        // A playlist movie plays on its own address (MovieListener); this one is gone from the server.
        ActivityController<ExoPlayerActivity> screen = Robolectric.buildActivity(ExoPlayerActivity.class, new Intent(app, ExoPlayerActivity.class).putExtra("player_type", "single")
                .putExtra("video_name", "Gone").putExtra("video_url", "https://server.example/movie/demo/demo1234/299.mp4")).setup();

        String error = app.getString(R.string.playback_error_prefix);
        assertTrue(Players.playUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(error)));
        // After the retry fails the player is left idle, with the toast carrying the
        // playback_error_prefix text.
        assertEquals(Player.STATE_IDLE, screen.get().player.getPlaybackState());
        // Closed so that its playback does not go on into later tests.
        Players.closeAndForgetTheDecoders(screen);
    }

    /** The player intent the movie details screen starts from its play row. */
    private Intent playerIntentFromDetails() {
        DetailsMovieActivity details = Screens.open(Catalogue.movieDetailsIntent());
        assertTrue(Screens.waitFor(() -> details.movieInfo != null));
        details.findViewById(R.id.ll_play).performClick();
        return Screens.next(details);
    }

    /**
     * Lists each queued item's address in queue order, intro first.
     */
    private static List<String> uris(ExoPlayerActivity player) {
        List<String> uris = new ArrayList<>();
        for (int i = 0; i < player.player.getMediaItemCount(); i++) {
            uris.add(player.player.getMediaItemAt(i).localConfiguration.uri.toString());
        }
        return uris;
    }
}
