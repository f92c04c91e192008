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
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.interfaces.OnSimpleEventListener;
import app.settings.SettingsStore;
import app.task2.ContentLoader;
import database.DatabaseHelper;
import dralatra.player.R;
import dralatra.player.Screens;
import model.CategoryItem;
import model.ItemInfo;
import model.MovieItem;
import state.PlaybackState;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aMoviePlaysFromTheServerWithTheCredentialsAfterTheIntroAndJoinsTheRecents() {
        signIn();
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, playerIntentFromDetails()).setup().get();

        assertEquals(List.of("https://media.example/videos/intro.mp4", "https://server.example:443/movie/demo/demo1234/201.mp4"), uris(player));
        assertTrue(play(player, () -> player.player.getCurrentMediaItemIndex() == 1 && player.player.getCurrentPosition() > 0));
        assertEquals(null, player.player.getPlayerError());
        List<String> recents = new ArrayList<>();
        for (MovieItem movie : new DatabaseHelper(app).K("recent_movie", false)) {
            recents.add(movie.streamId);
        }
        assertEquals(List.of("201"), recents);
    }

    @Test
    public void leavingSavesTheResumePointThatTheDetailsOfferAndThePlayerResumesFrom() {
        signIn();
        Intent intent = playerIntentFromDetails();
        ActivityController<ExoPlayerActivity> first = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup();
        assertTrue(play(first.get(), () -> first.get().player.getCurrentMediaItemIndex() == 1 && first.get().player.getCurrentPosition() >= 300));
        first.pause().stop().destroy();
        int saved = new DatabaseHelper(app).getSeek("movie_seek", "201", "O Último Farol");
        assertTrue(String.valueOf(saved), saved >= 300 && saved < 1000);

        DetailsMovieActivity details = Screens.open(detailsIntent());
        assertEquals(app.getString(R.string.continue_vod), ((TextView) details.findViewById(R.id.last)).getText().toString());
        ProgressBar progress = details.findViewById(R.id.contSeekBar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(progress.getProgress() >= 30);

        ExoPlayerActivity again = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup().get();
        assertEquals(1, again.player.getCurrentMediaItemIndex());
        assertTrue(again.player.getCurrentPosition() >= saved);
    }

    @Test
    public void anEndedEpisodeGoesOnToTheNextAndTheLastEndsTheSeasonWithResultOk() {
        signIn();
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, playerIntentFromSeriesDetails()).setup().get();
        assertEquals("https://server.example:443/series/demo/demo1234/30101.mp4", uris(player).get(1));

        assertTrue(play(player, () -> PlaybackState.episodeIndex == 1));
        assertEquals("https://server.example:443/series/demo/demo1234/30102.mp4", uris(player).get(1));
        assertEquals("Casa da Serra - S01E02 - O Porão", ((TextView) player.findViewById(R.id.video_name)).getText().toString());

        assertTrue(play(player, player::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
    }

    @Test
    public void withAutoplayOffAnEndedEpisodeStaysOnIt() {
        signIn();
        app.getSharedPreferences("APPLICATION_ID_sp_helper", 0).edit().putBoolean("is_autoplay_epg", false).commit();
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, playerIntentFromSeriesDetails()).setup().get();

        assertTrue(play(player, () -> player.player.getPlaybackState() == Player.STATE_ENDED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, PlaybackState.episodeIndex);
        assertFalse(player.isFinishing());
    }

    /** The player intent the movie details screen starts from its play row. */
    private Intent playerIntentFromDetails() {
        DetailsMovieActivity details = Screens.open(detailsIntent());
        assertTrue(Screens.waitFor(() -> details.movieInfo != null));
        details.findViewById(R.id.ll_play).performClick();
        return Screens.next(details);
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

    private Intent detailsIntent() {
        return new Intent(app, DetailsMovieActivity.class).putExtra("stream_id", "201").putExtra("stream_name", "O Último Farol")
                .putExtra("stream_icon", "https://image.tmdb.org/t/p/w500/poster_201.jpg").putExtra("stream_rating", "7.4");
    }

    private static List<String> uris(ExoPlayerActivity player) {
        List<String> uris = new ArrayList<>();
        for (int i = 0; i < player.player.getMediaItemCount(); i++) {
            uris.add(player.player.getMediaItemAt(i).localConfiguration.uri.toString());
        }
        return uris;
    }

    /** Lets the player play (its clock runs with the main looper's) until the condition holds, 20 s of play at most. */
    private static boolean play(ExoPlayerActivity player, BooleanSupplier condition) {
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
