package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import app.settings.SettingsStore;
import model.ChannelItem;
import model.FavoriteRecord;
import model.MovieItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void favouritesResumeAndRecentsBelongToTheSignedInUser() {
        Context context = RuntimeEnvironment.getApplication();
        new SettingsStore(context, 7).saveUserId("3");
        DatabaseHelper db = new DatabaseHelper(context);

        // Favourites: added as the details screens add them, found, listed, removed as they remove.
        db.insert("fav_movie", new MovieItem("Movie A", "101", "http://img/a.png", "7.5", ""), 0);
        db.insert("fav_series", new FavoriteRecord("Show B", "55", "http://img/b.png", "8"), 0);
        db.insert("fav_live", new ChannelItem("News", "9", "http://img/n.png", "2"), 0);
        assertTrue(db.checkFavorite("fav_movie", "101"));
        assertTrue(db.checkFavorite("fav_series", "55"));
        assertTrue(db.checkFavorite("fav_live", "9"));
        assertFalse(db.checkFavorite("fav_movie", "102"));
        assertEquals("Movie A", db.K("fav_movie", false).get(0).name);
        assertEquals("55", db.N("fav_series", false).get(0).seriesId);
        db.database.delete("fav_movie", "user_id=? AND stream_id=?", new String[]{String.valueOf(db.settings.getUserId()), "101"});
        assertFalse(db.checkFavorite("fav_movie", "101"));

        // Resume: the player stores position and progress, the details screen reads them back.
        assertFalse(db.getSeekFlag("movie_seek", "101", "Movie A"));
        db.saveSeek("65000", "42", "101", "Movie A");
        assertTrue(db.getSeekFlag("movie_seek", "101", "Movie A"));
        assertEquals(65000, db.getSeek("movie_seek", "101", "Movie A"));
        assertEquals(42L, db.getSeekPosition("movie_seek", "101", "Movie A"));
        // Played to the end: full progress, and the next play starts at 0.
        db.updateSeek("epi_seek", "7001", "Episode 1");
        assertEquals(0, db.getSeek("epi_seek", "7001", "Episode 1"));
        assertEquals(100L, db.getSeekPosition("epi_seek", "7001", "Episode 1"));

        // Recents: newest first, a replay moves the item up, and the limit drops the oldest.
        db.insert("recent_movie", new MovieItem("One", "1", "", "", ""), 2);
        db.insert("recent_movie", new MovieItem("Two", "2", "", "", ""), 2);
        db.insert("recent_movie", new MovieItem("One", "1", "", "", ""), 2);
        db.insert("recent_movie", new MovieItem("Three", "3", "", "", ""), 2);
        ArrayList<MovieItem> recents = db.K("recent_movie", false);
        assertEquals(2, recents.size());
        assertEquals("3", recents.get(0).streamId);
        assertEquals("1", recents.get(1).streamId);
        assertEquals("1", db.K("recent_movie", true).get(0).streamId);

        // Another user sees none of it.
        new SettingsStore(context, 7).saveUserId("4");
        assertFalse(db.checkFavorite("fav_series", "55"));
        assertTrue(db.K("recent_movie", false).isEmpty());
        assertFalse(db.getSeekFlag("movie_seek", "101", "Movie A"));
        db.close();
    }
}
