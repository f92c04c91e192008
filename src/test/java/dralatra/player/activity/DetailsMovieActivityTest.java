package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.interfaces.OnSimpleEventListener;
import app.settings.SettingsStore;
import app.task2.ContentLoader;
import dralatra.player.R;
import dralatra.player.Screens;
import model.CategoryItem;
import model.ItemInfo;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class DetailsMovieActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void vodInfoFillsTheFieldsAndPlayOpensTheVodPlayerWithItsExtras() {
        signIn();
        DetailsMovieActivity details = Screens.open(detailsIntent());
        assertTrue(Screens.waitFor(() -> details.movieInfo != null));

        assertEquals("O Último Farol", text(details, R.id.tv_title));
        assertEquals("2021", text(details, R.id.tv_year));
        assertEquals("1h 42m", text(details, R.id.tv_duration));
        assertEquals("Ação, Aventura", text(details, R.id.tv_genre));
        assertEquals("Lia Monteiro", text(details, R.id.tv_directed));
        assertEquals("Caio Prado, Bia Lemos", text(details, R.id.tv_cast));
        assertEquals("Um faroleiro descobre um mapa antigo e parte numa travessia perigosa.", text(details, R.id.tv_plot));
        assertEquals(app.getString(R.string.play), text(details, R.id.last));

        details.findViewById(R.id.ll_play).performClick();
        Intent player = Screens.next(details);
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("movie", player.getStringExtra("player_type"));
        assertEquals("201", player.getStringExtra("movie_id"));
        assertEquals("O Último Farol", player.getStringExtra("movie_title"));
        assertEquals("mp4", player.getStringExtra("movie_container"));
        assertEquals("7.4", player.getStringExtra("movie_rating"));
        assertEquals("https://image.tmdb.org/t/p/w500/poster_201.jpg", player.getStringExtra("movie_poster"));
    }

    @Test
    public void theHeartAddsTheMovieToTheFavouritesAndRemovesIt() {
        signIn();
        DetailsMovieActivity details = Screens.open(detailsIntent());
        assertTrue(Screens.waitFor(() -> details.movieInfo != null));

        details.findViewById(R.id.play).performClick();
        assertTrue(details.seekStore.checkFavorite("fav_movie", "201"));
        assertEquals(app.getString(R.string.txt_favorite_added), ShadowToast.getTextOfLatestToast());

        details.findViewById(R.id.play).performClick();
        assertFalse(details.seekStore.checkFavorite("fav_movie", "201"));
        assertEquals(app.getString(R.string.txt_favorite_removed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCastComesFromTheMovieDatabaseWithUiCastAndTheKeyAndIsHiddenWithUiCastOff() {
        signIn();
        app.getSharedPreferences("APPLICATION_ID_sp_helper", 0).edit().putString("tmdb_key", "4c7e0d2a9b1f46e8a3d5c6b7e8f90a1b").commit();
        DetailsMovieActivity details = Screens.open(detailsIntent());
        RecyclerView cast = details.findViewById(R.id.rv_cast_details);
        assertTrue(Screens.waitFor(() -> cast.getAdapter() != null));
        cast.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        cast.layout(0, 0, 1920, 400);
        assertEquals(List.of("Caio Prado", "Bia Lemos", "Jonas Reis"), Screens.texts(cast));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_cast).getVisibility());

        app.getSharedPreferences("APPLICATION_ID_sp_helper", 0).edit().putBoolean("ui_cast", false).commit();
        DetailsMovieActivity withoutCast = Screens.open(detailsIntent());
        assertTrue(Screens.waitFor(() -> withoutCast.movieInfo != null));
        assertEquals(View.GONE, withoutCast.findViewById(R.id.ll_main_cast).getVisibility());
    }

    /** The intent of a movie row of the movies screen (MovieListener). */
    private Intent detailsIntent() {
        return new Intent(app, DetailsMovieActivity.class).putExtra("stream_id", "201").putExtra("stream_name", "O Último Farol")
                .putExtra("stream_icon", "https://image.tmdb.org/t/p/w500/poster_201.jpg").putExtra("stream_rating", "7.4");
    }

    private static String text(DetailsMovieActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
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
