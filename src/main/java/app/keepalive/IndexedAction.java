package app.keepalive;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.nemosofts.material.Toasty;

import org.json.JSONArray;

import java.util.ArrayList;

import app.callbacks.CategoryCallback;
import app.listeners.FilterPlaylistListener;
import callbacks.LoadCallback;
import dralatra.player.R;
import dralatra.player.activity.AddPlaylistActivity;
import dralatra.player.activity.FilterPlaylistActivity;
import dralatra.player.activity.LocalStorageActivity;
import dralatra.player.activity.PlaylistActivity;
import dralatra.player.adapter.CategoryAdapter;

/**
 * A screen's callback for one task, by kind: 23 AddPlaylistActivity (the playlist load), 24
 * DownloadActivity (holder of the download list), 26 FilterPlaylistActivity (the playlist
 * categories), 27 LauncherActivity (holder of the start refresh), 28 LocalStorageActivity (the
 * picked video).
 */
public final class IndexedAction implements LoadCallback, CategoryCallback, ActivityResultCallback<ActivityResult> {

    public final int kind;
    public final Object target;

    public IndexedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // 23: the playlist starts loading; 26: the categories start loading
    @Override
    public void onStart() {
        switch (kind) {
            case 23:
                ((AddPlaylistActivity) target).showLoadingPanel(true);
                return;
            case 26:
                ((FilterPlaylistActivity) target).progressDialog.show();
                return;
            default:
        }
    }

    /**
     * 23: the loaded playlist, a list of JSONObject entries {name, url, logo, group}. It is stored
     * as json_playlist and the playlist screen opens in place of this one.
     */
    @Override
    public void onLoadEnd(String value, String errorMessage, ArrayList list) {
        AddPlaylistActivity activity = (AddPlaylistActivity) target;
        if (activity.isFinishing()) {
            return;
        }
        activity.showLoadingPanel(false);
        if (value.equals("1")) {
            if (list.isEmpty()) {
                Toast.makeText(activity, activity.getString(R.string.loginAr4), Toast.LENGTH_SHORT).show();
                return;
            }
            activity.launcherHelper.putString("json_playlist", new JSONArray(list).toString());
            Toast.makeText(activity, activity.getString(R.string.loginCo3), Toast.LENGTH_SHORT).show();
            activity.prefs.saveLoginType("playlist");
            activity.prefs.saveAnyName(activity.etPlaylistName.getText().toString());
            Intent intent = new Intent(activity, PlaylistActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        Toasty.makeText(activity, true, errorMessage, 0);
    }

    // 26: the playlist categories; the first one is selected
    @Override
    public void onResult(String status, ArrayList list) {
        FilterPlaylistActivity activity = (FilterPlaylistActivity) target;
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        if (!status.equals("1") || list.isEmpty()) {
            activity.updateEmptyState();
            return;
        }
        activity.filterItems.clear();
        activity.filterItems.addAll(list);
        activity.filterAdapter = new CategoryAdapter(activity, activity.filterItems, new FilterPlaylistListener(activity, 1));
        activity.filterRecyclerView.setAdapter(activity.filterAdapter);
        activity.selectItem(FilterPlaylistActivity.DEFAULT_INDEX);
    }

    // 28: the video picked on the local storage screen plays in the player
    @Override
    public void onActivityResult(ActivityResult result) {
        LocalStorageActivity activity = (LocalStorageActivity) target;
        if (result.getResultCode() != android.app.Activity.RESULT_OK || result.getData() == null || result.getData().getData() == null) {
            return;
        }
        Uri uri = result.getData().getData();
        // The player is named by class name so this callback does not need the player screen to
        // build.
        Intent intent = new Intent();
        intent.setClassName(activity, "dralatra.player.activity.ExoPlayerActivity");
        intent.putExtra("player_type", "local");
        intent.putExtra("video_name", uri.getLastPathSegment());
        intent.putExtra("video_url", uri.toString());
        activity.startActivity(intent);
    }
}
