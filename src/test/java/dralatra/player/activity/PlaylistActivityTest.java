/*
 * Follows the playlist home from launch to logout. A two-channel playlist and the login type
 * "playlist" are stored, and the launcher opens PlaylistActivity. The live TV and movie tiles are
 * checked to open their screens in playlist mode, and the live screen must list the stored
 * channel. Finally the power button's confirm dialog leads to the device sign-in.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import data.ContentRepository;
import dralatra.player.Accounts;
import dralatra.player.R;
import dralatra.player.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theLauncherOpensThePlaylistHomeWhoseTilesBrowseThePlaylistAndLogoutLeaves() {
        Screens.server();
        // A playlist added as the add-playlist screen stores it.
        new ContentRepository(app, 8).putString("json_playlist", "[{\"name\":\"News 24\",\"url\":\"https://media.example/news.ts\",\"logo\":\"\",\"group\":\"News\"},"
                + "{\"name\":\"Intro\",\"url\":\"https://media.example/videos/intro.mp4\",\"logo\":\"\",\"group\":\"Films\"}]");
        // login_type sends the launcher to the playlist home; any_name is the profile name shown
        // in the header.
        app.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE).edit()
                .putString("login_type", "playlist").putString("any_name", "Mine").commit();
        PlaylistActivity home = Screens.open(Accounts.startApp());
        // The header puts text before the name, so only the ending " Mine" is checked.
        assertTrue(((TextView) home.findViewById(R.id.tv_profile_name)).getText().toString().endsWith(" Mine"));

        home.findViewById(R.id.select_live_tv).performClick();
        Intent live = Screens.next(home);
        assertEquals(LiveTvActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("playlist", live.getStringExtra("pageType"));
        LiveTvActivity channels = Screens.open(live);
        // The wait's result is ignored. The assertion after it repeats the check with the screen's
        // texts as its message, so a failure shows what was listed.
        Screens.waitFor(() -> Screens.texts(channels.getWindow().getDecorView()).contains("News 24"));
        assertTrue(Screens.texts(channels.getWindow().getDecorView()).toString(), Screens.texts(channels.getWindow().getDecorView()).contains("News 24"));

        home.findViewById(R.id.select_movies).performClick();
        Intent movies = Screens.next(home);
        assertEquals(MovieActivity.class.getName(), movies.getComponent().getClassName());
        assertEquals("playlist", movies.getStringExtra("pageType"));

        home.findViewById(R.id.iv_power).performClick();
        // Logout needs the yes button of the confirm dialog. It then starts the device sign-in and
        // finishes the home.
        Screens.dialog().findViewById(R.id.tv_dialog_yes).performClick();
        assertEquals(SignInDeviceActivity.class.getName(), Screens.next(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
