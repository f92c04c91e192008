/*
 * Checks through Robolectric that recent movies stored with a limit are kept per saved user id,
 * newest first, with a replay moved to the top and the oldest dropped.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import app.settings.SettingsStore;
import model.MovieItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /** Recents as the players store them (insert with the movie_limit setting): per user, newest first, a replay moves up, the limit drops the oldest. */
    @Test
    public void recentsKeepTheLimitPerUser() {
        Context context = RuntimeEnvironment.getApplication();
        new SettingsStore(context, 7).saveUserId("3");
        DatabaseHelper db = new DatabaseHelper(context);

        // With limit 2: One, then Two on top, then One again moves above Two, then Three pushes
        // Two out, leaving Three and One.
        db.insert("recent_movie", new MovieItem("One", "1", "", "", ""), 2);
        db.insert("recent_movie", new MovieItem("Two", "2", "", "", ""), 2);
        db.insert("recent_movie", new MovieItem("One", "1", "", "", ""), 2);
        db.insert("recent_movie", new MovieItem("Three", "3", "", "", ""), 2);
        ArrayList<MovieItem> recents = db.K("recent_movie", false);
        assertEquals(2, recents.size());
        assertEquals("3", recents.get(0).streamId);
        assertEquals("1", recents.get(1).streamId);

        // Only the saved user id changes, yet the same helper now reads no recents, so what is
        // read follows the currently saved user id.
        new SettingsStore(context, 7).saveUserId("4");
        assertTrue(db.K("recent_movie", false).isEmpty());
        db.close();
    }
}
