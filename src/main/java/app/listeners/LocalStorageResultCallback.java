/*
 * Permission result callback for LocalStorageActivity. A grant starts ActivityAsyncTask mode 6 and
 * shows a success toast. A denial or null result shows the no-permission message.
 */
package app.listeners;

import android.widget.Toast;

import dralatra.player.R;
import dralatra.player.activity.LocalStorageActivity;

public final class LocalStorageResultCallback implements androidx.activity.result.ActivityResultCallback {
    public final LocalStorageActivity activity;

    public LocalStorageResultCallback(LocalStorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        Boolean bool = (Boolean) obj;
        int i = LocalStorageActivity.DEFAULT_SORT;
        LocalStorageActivity activity = this.activity;
        // Boolean.TRUE.equals treats a null result as a denial instead of throwing.
        if (Boolean.TRUE.equals(bool)) {
            new ActivityAsyncTask(activity, 6).execute();
            Toast.makeText(activity, activity.getString(R.string.ads_saved_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.err_no_storage_permission_was_granted), Toast.LENGTH_SHORT).show();
        }
    }
}
