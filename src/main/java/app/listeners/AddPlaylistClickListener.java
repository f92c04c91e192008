/*
 * Handles clicks on AddPlaylistActivity, with the branch picked by the int given at construction,
 * so one class can serve several buttons. It reads and writes the activity's public fields and
 * views directly. Actions 0 and 1 switch between URL and file mode. Action 2 validates the form
 * and starts a ContentLoader, 3 leaves for SignInCodeActivity, and any other value checks the
 * audio or storage permission before opening the audio picker.
 */
package app.listeners;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.nemosofts.material.Toasty;

import app.keepalive.IndexedAction;
import app.task2.ContentLoader;

import util.AppUtils;
import app.network.NetworkUtils;

import dralatra.player.R;
import dralatra.player.activity.AddPlaylistActivity;
import dralatra.player.activity.SignInCodeActivity;

public final class AddPlaylistClickListener implements View.OnClickListener {

    /**
     * Selects the onClick branch; values other than 0 to 3 fall to the permission-and-picker
     * branch.
     */
    public final int action;
    public final AddPlaylistActivity actionDownEvent;

    public AddPlaylistClickListener(AddPlaylistActivity addPlaylistActivity, int action) {
        this.action = action;
        this.actionDownEvent = addPlaylistActivity;
    }

    @Override
    public final void onClick(View view) {
        AddPlaylistActivity activity = this.actionDownEvent;
        String[] strArr = AddPlaylistActivity.ALLOWED_MIME_TYPES;
        switch (action) {
            case 0:
                activity.setUrlMode(true);
                return;
            case 1:
                activity.setUrlMode(false);
                return;
            case 2:
                // The checks run in order and stop at the first failure. The playlist name is
                // required in every mode.
                activity.etPlaylistName.setError(null);
                if (TextUtils.isEmpty(activity.etPlaylistName.getText().toString())) {
                    activity.etPlaylistName.setError(AppUtils.formatError(activity.getString(R.string.err_field_required)));
                    activity.etPlaylistName.requestFocus();
                } else if (Boolean.FALSE.equals(activity.isUrlMode) && activity.urlImport.isEmpty()) {
                    Toasty.makeText(activity, Boolean.TRUE, activity.getString(R.string.select_file), 0);
                } else if (Boolean.TRUE.equals(activity.isUrlMode) && TextUtils.isEmpty(activity.etPlaylistUrl.getText().toString())) {
                    activity.etPlaylistUrl.setError(AppUtils.formatError(activity.getString(R.string.err_field_required)));
                    activity.etPlaylistUrl.requestFocus();
                } else if (Boolean.TRUE.equals(activity.isUrlMode) && !NetworkUtils.isNetworkAvailable(activity)) {
                    Toasty.makeText(activity, Boolean.TRUE, activity.getString(R.string.err_internet_not_connected), 0);
                } else {
                    // The second argument is true in file mode. The source is the trimmed URL text
                    // in URL mode, otherwise urlImport as stored. A new loader is built and
                    // executed on every click that passes all the checks.
                    new ContentLoader(activity, !activity.isUrlMode, Boolean.TRUE.equals(activity.isUrlMode) ? activity.etPlaylistUrl.getText().toString().trim() : activity.urlImport, new IndexedAction(23, activity)).execute();
                }
                return;
            case 3:
                activity.getClass();
                Intent intent = new Intent(activity, SignInCodeActivity.class);
                // finish() closes this screen right after the start, so going back from
                // SignInCodeActivity does not return to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                activity.finish();
                return;
            default:
                Boolean bool = Boolean.TRUE;
                // The permission depends on the API level: 33 and up asks for READ_MEDIA_AUDIO, 29
                // to 32 for READ_EXTERNAL_STORAGE, and lower levels for WRITE_EXTERNAL_STORAGE.
                // For example, a level 30 device is checked for READ_EXTERNAL_STORAGE.
                String str = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO : Build.VERSION.SDK_INT >= 29 ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.WRITE_EXTERNAL_STORAGE;
                // 0 is PackageManager.PERMISSION_GRANTED. When the permission is not granted, the
                // permission string goes to filePickLauncher and the picker is not opened on this
                // click.
                if (ContextCompat.checkSelfPermission(activity, str) != 0) {
                    activity.filePickLauncher.launch(str);
                    bool = Boolean.FALSE;
                }
                if (bool) {
                    activity.tvStatus.setBackgroundResource(R.drawable.ic_home_error);
                    activity.tvError.setText("");
                    Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                    intent2.setType("audio/*");
                    intent2.putExtra(Intent.EXTRA_MIME_TYPES, AddPlaylistActivity.ALLOWED_MIME_TYPES);
                    activity.urlPickLauncher.launch(intent2);
                    return;
                }
                return;
        }
    }
}
