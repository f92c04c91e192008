package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.interfaces.OnSimpleEventListener;
import app.settings.SettingsStore;
import app.task2.ContentLoader;
import dralatra.player.R;
import dralatra.player.Screens;
import model.CategoryItem;
import model.Episode;
import model.ItemInfo;
import state.PlaybackState;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class DetailsSeriesActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void seriesInfoShowsTheFirstSeasonAndAnEpisodeOpensThePlayerWithTheSeasonsEpisodes() {
        signIn();
        DetailsSeriesActivity details = Screens.open(detailsIntent());
        assertTrue(Screens.waitFor(() -> details.episodeAdapter != null));

        assertEquals("Casa da Serra", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2022", ((TextView) details.findViewById(R.id.tv_year)).getText().toString());
        assertEquals("Três irmãs herdam uma pousada nas montanhas e seus segredos.", ((TextView) details.findViewById(R.id.tv_plot)).getText().toString());
        List<String> rows = Screens.texts(laidOut(details.episodeRecycler));
        assertTrue(rows.toString(), rows.contains("Casa da Serra - S01E01 - Chegada") && rows.contains("Casa da Serra - S01E02 - O Porão"));
        assertTrue(rows.toString(), !rows.contains("Casa da Serra - S02E01 - Inverno"));

        click(details.episodeRecycler, 1);
        Intent player = Screens.next(details);
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("episodes", player.getStringExtra("player_type"));
        assertEquals(List.of("30101", "30102"), ids(PlaybackState.episodes));
        assertEquals(1, PlaybackState.episodeIndex);
    }

    @Test
    public void whenThePlayerEndsTheSeasonTheNextSeasonStarts() {
        signIn();
        DetailsSeriesActivity details = Screens.open(detailsIntent());
        assertTrue(Screens.waitFor(() -> details.episodeAdapter != null));
        click(details.episodeRecycler, 0);
        Intent player = Screens.next(details);

        shadowOf(details).receiveResult(player, Activity.RESULT_OK, null);

        Intent nextSeason = Screens.next(details);
        assertEquals(ExoPlayerActivity.class.getName(), nextSeason.getComponent().getClassName());
        assertEquals(List.of("30201"), ids(PlaybackState.episodes));
        assertEquals(0, PlaybackState.episodeIndex);
    }

    /** The intent of a series card of the series screen (SeriesCallback). */
    private Intent detailsIntent() {
        return new Intent(app, DetailsSeriesActivity.class).putExtra("series_id", "301").putExtra("series_name", "Casa da Serra")
                .putExtra("series_rating", "7.9").putExtra("series_cover", "https://image.tmdb.org/t/p/w500/series_301.jpg");
    }

    private static List<String> ids(List<Episode> episodes) {
        List<String> ids = new ArrayList<>();
        for (Episode episode : episodes) {
            ids.add(episode.id);
        }
        return ids;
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

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 1080);
        return list;
    }

    /** Clicks the row at the position, on the view of the row that takes clicks. */
    private static void click(RecyclerView list, int position) {
        View row = laidOut(list).getLayoutManager().findViewByPosition(position);
        clickable(row).performClick();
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
}
