/*
 * Tests the playlist import screen in URL mode, against the server Screens.server starts, and in
 * file mode, where pick answers the document picker through the activity shadow. A successful
 * import starts PlaylistActivity; the test then reads what was stored, the playlist JSON through
 * ContentRepository and the login type and list name in the shared preferences. Refused imports
 * are shown by a field error or by no screen being started.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import data.ContentRepository;
import dralatra.player.R;
import dralatra.player.Screens;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AddPlaylistActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opened as the method list opens it. */
    private AddPlaylistActivity open() {
        // Opened with CLEAR_TOP and an empty "from" extra, as the method list opens it.
        Intent intent = new Intent(app, AddPlaylistActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("from", "");
        return Robolectric.buildActivity(AddPlaylistActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private JSONArray storedPlaylist() throws Exception {
        // The "[]" default makes a missing playlist parse as an empty array, so the length checks
        // fail instead of throwing.
        return new JSONArray(new ContentRepository(app, 8).getString("json_playlist", "[]"));
    }

    private String pref(String key) {
        // An absent key reads as the empty string.
        return app.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE).getString(key, "");
    }

    @Test
    public void aPlaylistFromAUrlIsStoredAndThePlaylistHomeOpens() throws Exception {
        // The server must be running before the URL import is clicked.
        Screens.server();
        AddPlaylistActivity add = open();
        type(add, R.id.et_name, "Demo list");
        type(add, R.id.et_url, "https://server.example/get.php?username=demo&password=demo1234&type=m3u_plus&output=ts");
        add.findViewById(R.id.btn_url_import).performClick();

        // Screens.next waits until the import starts the next screen, so the stored playlist is
        // read only after the import has finished.
        assertEquals(PlaylistActivity.class.getName(), Screens.next(add).getComponent().getClassName());
        JSONArray playlist = storedPlaylist();
        assertTrue(playlist.length() > 0);
        // The stored channel addresses begin with the live path built from the username and
        // password in the URL's query.
        assertTrue(playlist.getJSONObject(0).getString("url").startsWith("https://server.example/live/demo/demo1234/"));
        assertEquals("playlist", pref("login_type"));
        assertEquals("Demo list", pref("any_name"));
    }

    @Test
    public void anEmptyUrlOrAFileNotM3uIsRefusedAnM3uFileIsImported() throws Exception {
        AddPlaylistActivity add = open();
        type(add, R.id.et_name, "Mine");
        add.findViewById(R.id.btn_url_import).performClick();
        // An empty URL is refused with an error on the URL field.
        assertNotNull(((EditText) add.findViewById(R.id.et_url)).getError());

        // File mode: the picked file must be an .m3u.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        add.findViewById(R.id.rbtn_file).performClick();
        pick(add, file("notes.txt", "#EXTM3U\n#EXTINF:-1,News\nhttps://media.example/news.ts\n"));
        // The file holds valid M3U text but is named .txt, and it is refused: the file name
        // decides, not the content.
        assertEquals("", add.urlImport);
        add.findViewById(R.id.btn_url_import).performClick();
        // Two seconds of main-looper time pass and nothing is started, so the refused file leads
        // nowhere.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(add).getNextStartedActivity());

        pick(add, file("mine.m3u", "#EXTM3U\n#EXTINF:-1 tvg-logo=\"\" group-title=\"News\",News 24\nhttps://media.example/news.ts\n"
                + "#EXTINF:-1 group-title=\"Films\",Intro\nhttps://media.example/videos/intro.mp4\n"));
        add.findViewById(R.id.btn_url_import).performClick();

        assertEquals(PlaylistActivity.class.getName(), Screens.next(add).getComponent().getClassName());
        JSONArray playlist = storedPlaylist();
        // Two entries, stored in file order: entry 0 is named "News 24" and entry 1 carries the
        // group "Films".
        assertEquals(2, playlist.length());
        assertEquals("News 24", playlist.getJSONObject(0).getString("name"));
        assertEquals("Films", playlist.getJSONObject(1).getString("group"));
    }

    private File file(String name, String content) throws Exception {
        // Written into the cache directory; a second call with the same name overwrites the file.
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Taps the file box and answers the document picker with the file. */
    private static void pick(AddPlaylistActivity add, File file) {
        add.findViewById(R.id.tv_status).performClick();
        // The picker request is recorded both as started for a result and as started; reading the
        // started list too drops it, so a later Screens.next sees only the playlist home.
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).getNextStartedActivity();
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
