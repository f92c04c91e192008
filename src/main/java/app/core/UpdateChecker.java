package app.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import state.PlaybackState;

/**
 * Checks the version the panel announces against the installed one and opens the upgrade
 * dialog when the panel asks for an update to a newer version.
 */
public final class UpdateChecker {

    public final Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void check() {
        if (Boolean.TRUE.equals(PlaybackState.updateRequired) && PlaybackState.latestVersionCode > installedVersionCode()) {
            Intent intent = new Intent();
            intent.setClassName(activity, "dralatra.player.activity.DialogActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from", "upgrade");
            activity.startActivity(intent);
        }
    }

    public long installedVersionCode() {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
