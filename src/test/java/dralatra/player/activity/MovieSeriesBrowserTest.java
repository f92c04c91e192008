package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.nemosofts.b_2;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.interfaces.OnSimpleEventListener;
import app.settings.SettingsStore;
import app.task2.CatalogLoadTask2;
import app.task2.ContentLoader;
import callbacks.LoadCallback;
import database.DatabaseHelper;
import dralatra.player.R;
import dralatra.player.Screens;
import helper.AnimationRunner;
import listeners.OnResponseListener;
import model.CategoryItem;
import model.ItemInfo;
import model.MovieItem;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class MovieSeriesBrowserTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void moviesShowTheFixedRowsBeforeTheCategoriesAndAMovieOpensItsDetails() {
        signIn();
        MovieActivity movies = openWithCatalogue(MovieActivity.class, new Intent(app, MovieActivity.class).putExtra("pageType", "online"));
        assertTrue(Screens.waitFor(() -> movies.movieAdapter != null && movies.movieAdapter.getItemCount() == 2));

        assertEquals(List.of(app.getString(R.string.recently_added), app.getString(R.string.my_list), app.getString(R.string.top_view),
                "Ação", "Comédia", "Documentários", "Adultos +18"), Screens.texts(laidOut(movies.categoryList)));
        assertEquals(List.of("O Último Farol", "7.4", "Corrida Noturna", "6.1"), Screens.texts(laidOut(movies.contentRecycler)));
        click(movies.contentRecycler, 1);
        Intent details = Screens.next(movies);
        assertEquals(DetailsMovieActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("202", details.getStringExtra("stream_id"));
        assertEquals("Corrida Noturna", details.getStringExtra("stream_name"));
        assertEquals("6.1", details.getStringExtra("stream_rating"));
    }

    @Test
    public void theMyListRowShowsTheFavouriteMovies() {
        signIn();
        new DatabaseHelper(app).insert("fav_movie", new MovieItem("Tia Nena Volta", "203", "", "6.8", "11"), 0);
        MovieActivity movies = openWithCatalogue(MovieActivity.class, new Intent(app, MovieActivity.class).putExtra("pageType", "online"));
        assertTrue(Screens.waitFor(() -> movies.movieAdapter != null && movies.movieAdapter.getItemCount() > 0));

        click(movies.categoryList, 1);

        assertTrue(Screens.waitFor(() -> movies.contentList.size() == 1));
        assertEquals("Tia Nena Volta", ((MovieItem) movies.contentList.get(0)).name);
    }

    @Test
    public void aLockedCategoryIsRefusedWithAWrongPinAndListedWithTheRightOne() {
        signIn();
        // The parental password, stored encrypted as SettingsStore.getAdultPassword reads it.
        app.getSharedPreferences("APPLICATION_ID_sp_helper", 0).edit()
                .putString("adult_password", new AnimationRunner(app, 10).encrypt("4321")).commit();
        MovieActivity movies = openWithCatalogue(MovieActivity.class, new Intent(app, MovieActivity.class).putExtra("pageType", "online"));
        assertTrue(Screens.waitFor(() -> movies.movieAdapter != null && movies.movieAdapter.getItemCount() > 0));

        click(movies.categoryList, 6);
        Dialog pin = Screens.dialog();
        EditText field = pin.findViewById(R.id.et_pin);
        field.setText("1111");
        pin.findViewById(R.id.tv_input_submit).performClick();
        assertTrue(pin.isShowing());
        assertEquals(app.getString(R.string.incorrect_details), field.getError().toString());
        assertTrue(movies.contentList.isEmpty());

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
                stored[0] = status.equals("1");
            }
        }).execute();
        assertTrue(Screens.waitFor(() -> stored[0]));
        MovieActivity movies = Screens.open(new Intent(app, MovieActivity.class).putExtra("pageType", "playlist"));
        assertTrue(Screens.waitFor(() -> movies.movieAdapter != null && movies.movieAdapter.getItemCount() > 0));

        assertEquals(List.of("Ação", "Comédia", "Documentários", "Adultos +18"), Screens.texts(laidOut(movies.categoryList)));
        click(movies.contentRecycler, 0);
        Intent player = Screens.next(movies);
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("single", player.getStringExtra("player_type"));
        assertEquals("O Último Farol", player.getStringExtra("video_name"));
        assertEquals("https://server.example/movie/demo/demo1234/201.mp4", player.getStringExtra("video_url"));
    }

    @Test
    public void seriesShowTheFixedRowsBeforeTheCategoriesAndASeriesOpensItsDetails() {
        signIn();
        SeriesActivity series = openWithCatalogue(SeriesActivity.class, new Intent(app, SeriesActivity.class));
        assertTrue(Screens.waitFor(() -> series.pageLoader != null && series.pageLoader.getItemCount() == 1));

        assertEquals(List.of(app.getString(R.string.my_list), app.getString(R.string.recently_added), app.getString(R.string.top_view),
                "Drama", "Animação"), Screens.texts(laidOut(series.seasonList)));
        assertEquals(List.of("Casa da Serra", "7.9"), Screens.texts(laidOut(series.episodeGrid)));
        click(series.episodeGrid, 0);
        Intent details = Screens.next(series);
        assertEquals(DetailsSeriesActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("301", details.getStringExtra("series_id"));
        assertEquals("Casa da Serra", details.getStringExtra("series_name"));
        assertEquals("https://image.tmdb.org/t/p/w500/series_301.jpg", details.getStringExtra("series_cover"));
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

    /** Opens the screen once the catalogue is stored, as the home screens' refresh stores it (live, movies, series). */
    private static <T extends b_2> T openWithCatalogue(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        for (int kind = 0; kind < 3; kind++) {
            String[] status = new String[1];
            new CatalogLoadTask2(screen.get(), new OnResponseListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onDateUpdate(String result, String message) {
                    status[0] = result;
                }
            }, kind).execute();
            assertTrue(Screens.waitFor(() -> status[0] != null));
            assertEquals("1", status[0]);
        }
        return screen.setup().get();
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
