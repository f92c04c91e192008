/*
 * Handles the two activity results that AddPlaylistActivity registers this callback for, chosen by
 * type: a Boolean outcome answered with a short toast, or a file-picker result. When the picked
 * file's name contains .m3u, the picked Uri is stored on the activity for a later import and the
 * form shows it as chosen. Any other picked file, or a failure while reading its name, clears the
 * form through resetForm.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.nemosofts.material.Toasty;

import app.io.UriFileReader;

import dralatra.player.activity.AddPlaylistActivity;

public final class AddPlaylistCallback implements ActivityResultCallback {

    // 0: Boolean result, otherwise: result of the file picker
    public final int type;
    public final AddPlaylistActivity activity;

    public AddPlaylistCallback(AddPlaylistActivity addPlaylistActivity, int i) {
        this.type = i;
        this.activity = addPlaylistActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.type) {
            case 0: {
                Boolean bool = (Boolean) obj;
                AddPlaylistActivity addPlaylistActivity = this.activity;
                String[] mimeTypes = AddPlaylistActivity.ALLOWED_MIME_TYPES;
                // TRUE picks the first message; FALSE and null both get the second, since
                // Boolean.TRUE.equals(null) is false.
                Toast.makeText(addPlaylistActivity, Boolean.TRUE.equals(bool) ? addPlaylistActivity.getString(2131952183) : addPlaylistActivity.getResources().getString(2131951806), Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                ActivityResult activityResult = (ActivityResult) obj;
                AddPlaylistActivity addPlaylistActivity = this.activity;
                String[] mimeTypes = AddPlaylistActivity.ALLOWED_MIME_TYPES;
                // -1 is Activity.RESULT_OK; a cancelled picker or a null result leaves the form
                // untouched.
                if (activityResult != null && activityResult.getResultCode() == -1) {
                    Intent intent = activityResult.getData();
                    if (intent == null) {
                        return;
                    }
                    Uri data = intent.getData();
                    if (data == null) {
                        return;
                    }
                    try {
                        String fileName = UriFileReader.getFileName(addPlaylistActivity, data);
                        // A case-sensitive substring test, so "list.m3u8" and "a.m3u.txt" both
                        // pass while "list.M3U" does not.
                        if (fileName != null && fileName.contains(".m3u")) {
                            // The Uri is stored as a string on the activity, and the chosen file
                            // name is shown in tvError as confirmation.
                            addPlaylistActivity.urlImport = data.toString();
                            addPlaylistActivity.tvError.setText(fileName);
                            addPlaylistActivity.tvStatus.setBackgroundResource(2131231097);
                            Toasty.makeText(addPlaylistActivity, Boolean.TRUE, addPlaylistActivity.getString(2131951660), 1);
                            return;
                        }
                        addPlaylistActivity.resetForm();
                        return;
                    } catch (Exception e) {
                        addPlaylistActivity.resetForm();
                        return;
                    }
                }
                return;
            }
        }
    }
}
