/*
 * Exercises the movie and series browsers against a signed-in catalogue. Most tests sign in and
 * open MovieActivity or SeriesActivity through Accounts.openWithCatalogue. They then wait for the
 * content adapter to fill and check the category rows, the content rows and the intent a click
 * starts. In online mode the category list starts with three fixed rows before the catalogue's
 * categories, so every category index used in a click counts those fixed rows. One test instead
 * imports a playlist through ContentLoader and opens the movie screen in playlist mode, where only
 * the playlist's groups are listed.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.settings.SettingsStore;
import app.task2.ContentLoader;
import callbacks.LoadCallback;
import database.DatabaseHelper;
import dralatra.player.Accounts;
import dralatra.player.R;
import dralatra.player.Screens;
import helper.AnimationRunner;
import model.MovieItem;

@RunWith(RobolectricTestRunner.class)
public class MovieSeriesBrowserTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void moviesShowTheFixedRowsBeforeTheCategoriesAndAMovieOpensItsDetails() {
        Accounts.signIn();
        // pageType "online" selects the signed-in catalogue, as opposed to the playlist data used
        // in the playlist test.
        MovieActivity movies = Accounts.openWithCatalogue(MovieActivity.class, new Intent(app, MovieActivity.class).putExtra("pageType", "online"));
        // Two items is the size of the initial movie list. Waiting on that count keeps the rows
        // from being read before the load finishes.
        assertTrue(Screens.waitFor(() -> movies.movieAdapter != null && movies.movieAdapter.getItemCount() == 2));

        assertEquals(List.of(app.getString(R.string.recently_added), app.getString(R.string.my_list), app.getString(R.string.top_view),
                "Ação", "Comédia", "Documentários", "Adultos +18"), Screens.texts(Screens.laidOut(movies.categoryList)));
        // Each movie card contributes its name and its rating, so two movies give four strings.
        assertEquals(List.of("O Último Farol", "7.4", "Corrida Noturna", "6.1"), Screens.texts(Screens.laidOut(movies.contentRecycler)));
        // Index 1 is the second card, "Corrida Noturna", whose id 202, name and rating travel to
        // the details screen as extras.
        Screens.click(movies.contentRecycler, 1);
        Intent details = Screens.next(movies);
        assertEquals(DetailsMovieActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("202", details.getStringExtra("stream_id"));
        assertEquals("Corrida Noturna", details.getStringExtra("stream_name"));
        assertEquals("6.1", details.getStringExtra("stream_rating"));
    }

    @Test
    public void reverseOrderAppliedInTheSortDialogReordersTheMoviesOnScreen() {
        Accounts.signIn();
        MovieActivity movies = Accounts.openWithCatalogue(MovieActivity.class, new Intent(app, MovieActivity.class).putExtra("pageType", "online"));
        assertTrue(Screens.waitFor(() -> movies.movieAdapter != null && movies.movieAdapter.getItemCount() == 2));
        // btn_prev opens the sort dialog on this screen; rb_1 picks the order option and btn_asc
        // applies it.
        movies.findViewById(R.id.btn_prev).performClick();
        Dialog sort = Screens.dialog();
        sort.findViewById(R.id.rb_1).performClick();
        sort.findViewById(R.id.btn_asc).performClick();

        // After the reverse order, movie 202 comes first. The wait covers the reload of
        // contentList.
        assertTrue(Screens.waitFor(() -> movies.contentList.size() == 2 && ((MovieItem) movies.contentList.get(0)).streamId.equals("202")));
    }

    @Test
    public void theMyListRowShowsTheFavouriteMovies() {
        Accounts.signIn();
        // Stores one favourite in the fav_movie table before the screen opens, so the my-list row
        // has something to show.
        new DatabaseHelper(app).insert("fav_movie", new MovieItem("Tia Nena Volta", "203", "", "6.8", "11"), 0);
        MovieActivity movies = Accounts.openWithCatalogue(MovieActivity.class, new Intent(app, MovieActivity.class).putExtra("pageType", "online"));
        assertTrue(Screens.waitFor(() -> movies.movieAdapter != null && movies.movieAdapter.getItemCount() > 0));

        // Index 1 is the my-list row, the second of the fixed rows.
        Screens.click(movies.categoryList, 1);

        // Only the stored favourite is listed, not the catalogue movies.
        assertTrue(Screens.waitFor(() -> movies.contentList.size() == 1));
        assertEquals("Tia Nena Volta", ((MovieItem) movies.contentList.get(0)).name);
    }

    @Test
    public void aLockedCategoryIsRefusedWithAWrongPinAndListedWithTheRightOne() {
        Accounts.signIn();
        // The parental password, stored encrypted as SettingsStore.getAdultPassword reads it.
        app.getSharedPreferences("APPLICATION_ID_sp_helper", 0).edit()
                .putString("adult_password", new AnimationRunner(app, 10).encrypt("4321")).commit();
        MovieActivity movies = Accounts.openWithCatalogue(MovieActivity.class, new Intent(app, MovieActivity.class).putExtra("pageType", "online"));
        assertTrue(Screens.waitFor(() -> movies.movieAdapter != null && movies.movieAdapter.getItemCount() > 0));

        // Index 6 is "Adultos +18": three fixed rows, then Ação, Comédia, Documentários and
        // Adultos +18.
        Screens.click(movies.categoryList, 6);
        Dialog pin = Screens.dialog();
        EditText field = pin.findViewById(R.id.et_pin);
        // A wrong PIN keeps the dialog open, sets an error on the field and loads nothing.
        field.setText("1111");
        pin.findViewById(R.id.tv_input_submit).performClick();
        assertTrue(pin.isShowing());
        assertEquals(app.getString(R.string.incorrect_details), field.getError().toString());
        assertTrue(movies.contentList.isEmpty());

        // The same dialog is reused. The right PIN lists the one locked movie and closes the
        // dialog.
        field.setText("4321");
        pin.findViewById(R.id.tv_input_submit).performClick();
        assertTrue(Screens.waitFor(() -> movies.contentList.size() == 1));
        assertEquals("Noite Reservada", ((MovieItem) movies.contentList.get(0)).name);
        assertFalse(pin.isShowing());
    }

    @Test
    public void inPlaylistModeTheGroupsAreTheCategoriesAndAMoviePlaysAtOnce() {
        Screens.server();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A one-element array lets the anonymous callback set a flag the test can read, since a
        // captured local variable must be effectively final.
        boolean[] stored = new boolean[1];
        // The M3U import of a playlist sign-in (ContentLoader's playlist form), stored as its callback stores it.
        new ContentLoader(app, false, "https://server.example/get.php?username=demo&password=demo1234&type=m3u_plus&output=ts", new LoadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoadEnd(String status, String message, ArrayList list) {
                app.getSharedPreferences("APPLICATION_ID_js_helper", 0).edit().putString("json_playlist", new JSONArray(list).toString()).commit();
                new SettingsStore(app, 7).saveLoginType("playlist");
                // Only a status of "1" counts as a successful import. Any other status leaves the
                // flag false, and the wait below then fails.
                stored[0] = status.equals("1");
            }
        }).execute();
        // Waiting here keeps the screen from opening before the playlist and the login type are
        // stored.
        assertTrue(Screens.waitFor(() -> stored[0]));
        MovieActivity movies = Screens.open(new Intent(app, MovieActivity.class).putExtra("pageType", "playlist"));
        assertTrue(Screens.waitFor(() -> movies.movieAdapter != null && movies.movieAdapter.getItemCount() > 0));

        // Playlist mode shows the groups only, without the three fixed rows of online mode.
        assertEquals(List.of("Ação", "Comédia", "Documentários", "Adultos +18"), Screens.texts(Screens.laidOut(movies.categoryList)));
        // A movie click plays at once: player_type is "single", and the URL is built from the
        // sign-in user, password and stream id 201 with its .mp4 extension.
        Screens.click(movies.contentRecycler, 0);
        Intent player = Screens.next(movies);
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("single", player.getStringExtra("player_type"));
        assertEquals("O Último Farol", player.getStringExtra("video_name"));
        assertEquals("https://server.example/movie/demo/demo1234/201.mp4", player.getStringExtra("video_url"));
    }

    @Test
    public void seriesShowTheFixedRowsBeforeTheCategoriesAndASeriesOpensItsDetails() {
        Accounts.signIn();
        // The series screen needs no pageType extra, and one series is expected in its initial
        // list.
        SeriesActivity series = Accounts.openWithCatalogue(SeriesActivity.class, new Intent(app, SeriesActivity.class));
        assertTrue(Screens.waitFor(() -> series.pageLoader != null && series.pageLoader.getItemCount() == 1));

        // Series list my list first, while movies list recently added first.
        assertEquals(List.of(app.getString(R.string.my_list), app.getString(R.string.recently_added), app.getString(R.string.top_view),
                "Drama", "Animação"), Screens.texts(Screens.laidOut(series.seasonList)));
        assertEquals(List.of("Casa da Serra", "7.9"), Screens.texts(Screens.laidOut(series.episodeGrid)));
        // The details intent carries the clicked series' id, name and cover URL.
        Screens.click(series.episodeGrid, 0);
        Intent details = Screens.next(series);
        assertEquals(DetailsSeriesActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("301", details.getStringExtra("series_id"));
        assertEquals("Casa da Serra", details.getStringExtra("series_name"));
        assertEquals("https://image.tmdb.org/t/p/w500/series_301.jpg", details.getStringExtra("series_cover"));
    }

    @Test
    public void anEmptySeriesRowSaysThereIsNoData() {
        Accounts.signIn();
        SeriesActivity series = Accounts.openWithCatalogue(SeriesActivity.class, new Intent(app, SeriesActivity.class));
        assertTrue(Screens.waitFor(() -> series.pageLoader != null && series.pageLoader.getItemCount() == 1));
        // Index 0 is my list. No favourite series was stored in this test, so the row is empty and
        // the empty container shows the no-data message.
        Screens.click(Screens.laidOut(series.seasonList), 0);

        assertTrue(Screens.waitFor(() -> Screens.texts(series.emptyContainer).contains(app.getString(R.string.error_no_data))));
    }
}
