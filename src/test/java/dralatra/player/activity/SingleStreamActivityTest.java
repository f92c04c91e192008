/*
 * Tests single-stream mode: two streams saved straight to the database, plus login_type
 * single_stream, make the app start on SingleStreamActivity. Tapping a row starts
 * ExoPlayerActivity with that stream's URL. The select-player row clears the login and opens the
 * player choice.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import database.DatabaseHelper;
import dralatra.player.Accounts;
import dralatra.player.R;
import dralatra.player.Screens;
import model.StreamItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SingleStreamActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theLauncherOpensTheSavedStreamsOneClickPlaysItAndLogoutGoesToThePlayerChoice() {
        // Starts the Screens server before the app opens.
        Screens.server();
        // Two streams saved as the add-URL screen saves them, in single-stream mode.
        DatabaseHelper streams = new DatabaseHelper(app);
        streams.add(new StreamItem("", "https://media.example/videos/intro.mp4", "Intro"));
        streams.add(new StreamItem("", "https://media.example/news.ts", "News"));
        streams.close();
        // single_stream is the login type that routes the app start to SingleStreamActivity.
        app.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE).edit().putString("login_type", "single_stream").commit();
        SingleStreamActivity home = Screens.open(Accounts.startApp());

        RecyclerView list = home.findViewById(R.id.rv_list);
        // The list fills after the screen opens, so the test polls for an adapter and both rows.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2));
        assertTrue(Screens.texts(list).containsAll(List.of("Intro", "News")));
        // Row 1 is the News stream; its click passes player_type "single" and its own URL to the
        // player.
        list.getChildAt(1).findViewById(R.id.ll_file_row).performClick();
        Intent play = Screens.next(home);
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("single", play.getStringExtra("player_type"));
        assertEquals("https://media.example/news.ts", play.getStringExtra("video_url"));

        // The select-player row resets login_type to "none" and opens SelectPlayerActivity.
        home.findViewById(R.id.ll_select_player).performClick();
        assertEquals(SelectPlayerActivity.class.getName(), Screens.next(home).getComponent().getClassName());
        assertEquals("none", app.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE).getString("login_type", ""));
    }
}
