/*
 * Drives the movie details screen, opened from a catalogue intent after a sign-in, through
 * Robolectric. Each test waits until the screen's movieInfo field is set before reading any view,
 * because the views are filled from that info. The tests check the text fields, the play row's
 * launch of ExoPlayerActivity with the movie's extras, the favourite heart that stores and drops
 * id 201 in seekStore, and the cast list. The cast depends on a stored key and on the ui_cast
 * preference, so those are committed before the screen opens.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import dralatra.player.Accounts;
import dralatra.player.Catalogue;
import dralatra.player.R;
import dralatra.player.Screens;

@RunWith(RobolectricTestRunner.class)
public class DetailsMovieActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void vodInfoFillsTheFieldsAndPlayOpensTheVodPlayerWithItsExtras() {
        Accounts.signIn();
        DetailsMovieActivity details = Screens.open(Catalogue.movieDetailsIntent());
        // The text views are only read once movieInfo is set, since the screen fills them from
        // that info and would show empty text before it arrives.
        assertTrue(Screens.waitFor(() -> details.movieInfo != null));

        assertEquals("O Último Farol", Screens.text(details, R.id.tv_title));
        assertEquals("2021", Screens.text(details, R.id.tv_year));
        assertEquals("1h 42m", Screens.text(details, R.id.tv_duration));
        assertEquals("Ação, Aventura", Screens.text(details, R.id.tv_genre));
        assertEquals("Lia Monteiro", Screens.text(details, R.id.tv_directed));
        assertEquals("Caio Prado, Bia Lemos", Screens.text(details, R.id.tv_cast));
        assertEquals("Um faroleiro descobre um mapa antigo e parte numa travessia perigosa.", Screens.text(details, R.id.tv_plot));
        // The row with id last shows the plain play label because no resume point is saved for
        // movie 201 in this test; once a seek is stored it reads continue_vod instead, as
        // ExoPlayerActivityTest checks.
        assertEquals(app.getString(R.string.play), Screens.text(details, R.id.last));

        // Screens.next returns the intent this click started, so each extra the player reads can
        // be checked by key: type movie, id 201, title, container mp4, rating and poster address.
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
        Accounts.signIn();
        DetailsMovieActivity details = Screens.open(Catalogue.movieDetailsIntent());
        assertTrue(Screens.waitFor(() -> details.movieInfo != null));

        // The view with id play is the favourite heart, not the play row (ll_play). The first
        // click stores 201 under fav_movie with the added toast, and the second click on the same
        // view removes it with the removed toast.
        details.findViewById(R.id.play).performClick();
        assertTrue(details.seekStore.checkFavorite("fav_movie", "201"));
        assertEquals(app.getString(R.string.txt_favorite_added), ShadowToast.getTextOfLatestToast());

        details.findViewById(R.id.play).performClick();
        assertFalse(details.seekStore.checkFavorite("fav_movie", "201"));
        assertEquals(app.getString(R.string.txt_favorite_removed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCastComesFromTheMovieDatabaseWithUiCastAndTheKeyAndIsHiddenWithUiCastOff() {
        Accounts.signIn();
        // Written with commit, which writes synchronously, so the key is already stored when the
        // screen starts and asks for the cast.
        app.getSharedPreferences("APPLICATION_ID_sp_helper", 0).edit().putString("tmdb_key", "4c7e0d2a9b1f46e8a3d5c6b7e8f90a1b").commit();
        DetailsMovieActivity details = Screens.open(Catalogue.movieDetailsIntent());
        RecyclerView cast = details.findViewById(R.id.rv_cast_details);
        assertTrue(Screens.waitFor(() -> cast.getAdapter() != null));
        // The recycler gets a 1920 by 400 size so its rows are laid out and their texts can be
        // read; all three cast names are listed in the server's order.
        Screens.laidOut(cast, 1920, 400);
        assertEquals(List.of("Caio Prado", "Bia Lemos", "Jonas Reis"), Screens.texts(cast));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_cast).getVisibility());

        // The key from the first open is still stored, so only ui_cast differs for the second
        // screen. That screen is awaited on movieInfo, since its cast section is hidden and no
        // adapter is set.
        app.getSharedPreferences("APPLICATION_ID_sp_helper", 0).edit().putBoolean("ui_cast", false).commit();
        DetailsMovieActivity withoutCast = Screens.open(Catalogue.movieDetailsIntent());
        assertTrue(Screens.waitFor(() -> withoutCast.movieInfo != null));
        assertEquals(View.GONE, withoutCast.findViewById(R.id.ll_main_cast).getVisibility());
    }
}
