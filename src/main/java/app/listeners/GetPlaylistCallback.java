/*
 * Load callback for adding a playlist on AddPlaylistActivity. onStart shows progress and clears
 * any existing login. onLoadEnd either saves the loaded list and URL and moves to
 * PlaylistActivity, or shows the error text. owner must be an AddPlaylistActivity and value a
 * String, because both are cast without checks.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import dralatra.player.R;
import dralatra.player.activity.AddPlaylistActivity;
import dralatra.player.activity.PlaylistActivity;

import java.util.ArrayList;

import org.json.JSONArray;

import callbacks.LoadCallback;

public final class GetPlaylistCallback implements LoadCallback {
    public final Object owner;
    public final Object value;

    public GetPlaylistCallback(Object obj, Object obj2) {
        this.owner = obj;
        this.value = obj2;
    }

    @Override
    public void onStart() {
        AddPlaylistActivity activity = (AddPlaylistActivity) this.owner;
        activity.progressDialog.show();
        // Any logged-in session is cleared and logged out before the load starts, so it stays gone
        // even if the load then fails.
        if (activity.prefs.isLoggedIn()) {
            activity.launcherHelper.clearAll();
            activity.prefs.logout();
        }
    }

    @Override
    public void onLoadEnd(String str, String str2, ArrayList arrayList) {
        AddPlaylistActivity activity = (AddPlaylistActivity) this.owner;
        // No dialog or toast work is done once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        // Status "1" means success, but an empty list is still reported as an error and nothing is
        // saved.
        if (str.equals("1")) {
            if (arrayList.isEmpty()) {
                Toast.makeText(activity, activity.getString(R.string.err_no_live_streams_found), Toast.LENGTH_SHORT).show();
                return;
            }
            activity.launcherHelper.putString("json_playlist", new JSONArray(arrayList).toString());
            Toast.makeText(activity, activity.getString(R.string.playlist_load_success), Toast.LENGTH_SHORT).show();
            activity.prefs.saveLoginType("playlist");
            ((SharedPreferences.Editor) activity.prefs.editor).putString("playlist_url", (String) this.value).apply();
            Intent intent = new Intent(activity, PlaylistActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        Toasty.makeText(activity, (Boolean) true, str2, 0);
    }
}
