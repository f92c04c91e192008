/*
 * Drives the series details screen: each test waits for episodeAdapter, which is set once the
 * first season's episodes are listed. Clicking an episode starts ExoPlayerActivity and leaves the
 * whole season and the clicked index in the static PlaybackState, which the player reads. A
 * RESULT_OK from the player makes the details start the next season and select it in the season
 * list, and picking the second season by hand lists and plays its episode. Because PlaybackState
 * is static, the last test closes its player so that its playback cannot move a later test's
 * episodes.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import dralatra.player.Accounts;
import dralatra.player.Catalogue;
import dralatra.player.Players;
import dralatra.player.R;
import dralatra.player.Screens;
import dralatra.player.adapter.MediaListAdapter;
import model.Episode;
import state.PlaybackState;

@RunWith(RobolectricTestRunner.class)
public class DetailsSeriesActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void seriesInfoShowsTheFirstSeasonAndAnEpisodeOpensThePlayerWithTheSeasonsEpisodes() {
        Accounts.signIn();
        DetailsSeriesActivity details = Screens.open(Catalogue.seriesDetailsIntent());
        assertTrue(Screens.waitFor(() -> details.episodeAdapter != null));

        assertEquals("Casa da Serra", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2022", ((TextView) details.findViewById(R.id.tv_year)).getText().toString());
        assertEquals("Três irmãs herdam uma pousada nas montanhas e seus segredos.", ((TextView) details.findViewById(R.id.tv_plot)).getText().toString());
        // Rows read "series - SxxEyy - episode"; only the first season is listed at first, so the
        // S02E01 row must be absent.
        List<String> rows = Screens.texts(Screens.laidOut(details.episodeRecycler));
        assertTrue(rows.toString(), rows.contains("Casa da Serra - S01E01 - Chegada") && rows.contains("Casa da Serra - S01E02 - O Porão"));
        assertTrue(rows.toString(), !rows.contains("Casa da Serra - S02E01 - Inverno"));

        // Clicking position 1, the S01E02 row, hands the player both season-one ids 30101 and
        // 30102 with index 1, not only the clicked episode, so it can go on to the next one.
        Screens.click(details.episodeRecycler, 1);
        Intent player = Screens.next(details);
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("episodes", player.getStringExtra("player_type"));
        assertEquals(List.of("30101", "30102"), ids(PlaybackState.episodes));
        assertEquals(1, PlaybackState.episodeIndex);
    }

    @Test
    public void whenThePlayerEndsTheSeasonTheNextSeasonStartsAndIsMarked() {
        Accounts.signIn();
        DetailsSeriesActivity details = Screens.open(Catalogue.seriesDetailsIntent());
        assertTrue(Screens.waitFor(() -> details.episodeAdapter != null));
        Screens.click(details.episodeRecycler, 0);
        Intent player = Screens.next(details);

        // Delivers RESULT_OK as the player's answer to the intent it was started with, which is
        // what the player returns when a season's last episode ends.
        shadowOf(details).receiveResult(player, Activity.RESULT_OK, null);

        // The details answer with a new player: season two holds one episode, 30201, at index 0,
        // and the season list's selectedPosition moves to 1, the second season.
        Intent nextSeason = Screens.next(details);
        assertEquals(ExoPlayerActivity.class.getName(), nextSeason.getComponent().getClassName());
        assertEquals(List.of("30201"), ids(PlaybackState.episodes));
        assertEquals(0, PlaybackState.episodeIndex);
        RecyclerView seasons = details.findViewById(R.id.seasonRecyclerView);
        assertEquals(1, ((MediaListAdapter) seasons.getAdapter()).selectedPosition);
    }

    @Test
    public void theSeasonListPicksTheSecondSeasonWhoseEpisodesPlay() {
        Accounts.signIn();
        DetailsSeriesActivity details = Screens.open(Catalogue.seriesDetailsIntent());
        assertTrue(Screens.waitFor(() -> details.episodeAdapter != null));
        RecyclerView seasons = details.findViewById(R.id.seasonRecyclerView);
        assertEquals(List.of("Temporada 1", "Temporada 2"), Screens.texts(Screens.laidOut(seasons)));

        // Selecting position 1 swaps the episode list to season two, so S02E01 is listed and
        // S01E01 is gone.
        Screens.click(seasons, 1);
        List<String> rows = Screens.texts(Screens.laidOut(details.episodeRecycler));
        assertTrue(rows.toString(), rows.contains("Casa da Serra - S02E01 - Inverno") && !rows.contains("Casa da Serra - S01E01 - Chegada"));
        Screens.click(details.episodeRecycler, 0);
        ActivityController<ExoPlayerActivity> player = Robolectric.buildActivity(ExoPlayerActivity.class, Screens.next(details)).setup();
        // Media item 1 is read because item 0 is the intro clip; the episode address ends in the
        // episode id and its container.
        assertEquals("https://server.example:443/series/demo/demo1234/30201.mp4", player.get().player.getMediaItemAt(1).localConfiguration.uri.toString());
        // Closed, so that its end does not step the next test's episodes on.
        Players.closeAndForgetTheDecoders(player);
    }

    /**
     * Collects the episode ids in list order, so a list of episodes compares directly with
     * List.of.
     */
    private static List<String> ids(List<Episode> episodes) {
        List<String> ids = new ArrayList<>();
        for (Episode episode : episodes) {
            ids.add(episode.id);
        }
        return ids;
    }
}
