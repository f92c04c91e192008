/*
 * Drives the local-videos home under Robolectric, from launch to logout. The Videos provider is
 * registered under the "media" authority and serves two video rows. The stored login type "videos"
 * makes the launcher open LocalStorageActivity. The test then checks the listed rows, the play
 * intent for a clicked row and the logout back to the player choice. The provider, the read
 * permission and the login type are all set before the app starts, so they are already in place
 * when the screen opens.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import dralatra.player.Accounts;
import dralatra.player.R;
import dralatra.player.Screens;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageActivityTest {

    /** The device's media store, holding two videos. */
    public static class Videos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, selection and order and returns the same two rows on every query.
            // The values are positional, id then title then path, so MatrixCursor.addRow throws
            // unless the caller's projection has exactly three columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {1, "Holiday", "/storage/emulated/0/Movies/holiday.mp4"});
            cursor.addRow(new Object[] {2, "Birthday", "/storage/emulated/0/DCIM/birthday.avi"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theLauncherOpensTheDeviceVideosOneClickPlaysItAndLogoutGoesToThePlayerChoice() {
        Screens.server();
        // Registers the stub under the "media" authority, so content queries to that authority
        // reach Videos.query.
        Robolectric.setupContentProvider(Videos.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        // A login_type of "videos" is what sends the launcher to the local-storage home. commit
        // writes synchronously, so the value is stored before the app starts.
        app.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE).edit().putString("login_type", "videos").commit();
        LocalStorageActivity home = Screens.open(Accounts.startApp());

        RecyclerView list = home.findViewById(R.id.content_recycler);
        // Waits until both stub rows are bound, because the adapter may not be set yet when the
        // screen opens.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2));
        // The second text of a row is the path without the "/storage/emulated/0/" prefix, so the
        // Holiday row shows "Movies/holiday.mp4". The list's texts are the assertion message, so a
        // failure shows what was on screen.
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).containsAll(List.of("Holiday", "Movies/holiday.mp4", "Birthday")));
        // Clicks the ll_file_row view inside the Birthday row (index 1), not the item root.
        list.getChildAt(1).findViewById(R.id.ll_file_row).performClick();
        Intent play = Screens.next(home);
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("local", play.getStringExtra("player_type"));
        // The play intent carries the full path, not the shortened one shown in the list.
        assertEquals("/storage/emulated/0/DCIM/birthday.avi", play.getStringExtra("video_url"));

        // Here btn_folder acts as the logout: it opens the player choice and resets login_type to
        // "none".
        home.findViewById(R.id.btn_folder).performClick();
        assertEquals(SelectPlayerActivity.class.getName(), Screens.next(home).getComponent().getClassName());
        assertEquals("none", app.getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE).getString("login_type", ""));
    }
}
