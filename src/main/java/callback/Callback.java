package callback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.IOException;

import app.dialog.IntCallback;
import app.io.UriFileReader;
import app.dialog.SuccessCallback;
import app.listeners.ToastRunnable;
import app.settings.SettingsStore;
import data.ContentRepository;
import dralatra.player.activity.OpenVPNActivity;
import dralatra.player.activity.PlaylistActivity;
import dralatra.player.activity.SettingAutomationActivity;
import dralatra.player.activity.SignInDeviceActivity;

/**
 * A callback bound to one screen (target), chosen by kind:
 * 18 DetailsMovieActivity and 20 DownloadActivity: result of the storage permission request;
 * 19 DialogActivity: close or OK of the upgrade notice;
 * 21 EPGOneActivity, 22 EPGTwoActivity, 23 FilterCategoriesActivity, 24 GalleryActivity,
 * 25 NotificationsActivity, 28 RadioActivity: the list adapters keep it and their click
 * listeners act on target;
 * 26 OpenVPNActivity: the picked config file (read, its name shown);
 * 27 PlaylistActivity: logout confirmed;
 * 29 SettingAutomationActivity: the chosen update interval in hours.
 */
public final class Callback implements ActivityResultCallback, SuccessCallback, IntCallback {

    public final int kind;
    public final Object target;

    public Callback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (kind) {
            case 26: {
                OpenVPNActivity activity = (OpenVPNActivity) target;
                ActivityResult activityResult = (ActivityResult) result;
                // Only a picked document is read; a cancelled picker changes nothing.
                if (activityResult == null || activityResult.getResultCode() != Activity.RESULT_OK
                        || activityResult.getData() == null || activityResult.getData().getData() == null) {
                    return;
                }
                Uri uri = activityResult.getData().getData();
                try {
                    activity.configText = activity.readConfigFromUri(uri);
                    // The picked file's name, on the status view now marked ready.
                    activity.statusText.setText(UriFileReader.getFileName(activity, uri));
                    activity.statusText.setBackgroundResource(2131231097);
                    activity.runOnUiThread(new ToastRunnable(activity, 0));
                } catch (IOException e) {
                    activity.runOnUiThread(new ToastRunnable(activity, 1));
                }
                return;
            }
            default: {
                // 18 and 20: the permission answer is only reported; the user taps again to go on.
                Activity activity = (Activity) target;
                Toast.makeText(activity, Boolean.TRUE.equals(result) ? activity.getString(2131952183) : activity.getString(2131951806), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSignOut() {
        switch (kind) {
            case 27: {
                PlaylistActivity activity = (PlaylistActivity) target;
                SettingsStore settings = new SettingsStore(activity, 7);
                Intent intent = new Intent(activity, SignInDeviceActivity.class);
                // A logged-in session is cleared before the sign-in screen opens; otherwise "from"
                // marks that it was opened from the app.
                if (settings.isLoggedIn()) {
                    new ContentRepository(activity, 8).clearAll();
                    settings.logout();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("from", "");
                } else {
                    intent.putExtra("from", "app");
                }
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            default:
                // 19: the upgrade notice was closed or acknowledged.
                ((Activity) target).finish();
        }
    }

    @Override
    public void onSelected(int value) {
        // 29: the interval is kept on the screen until it is saved.
        SettingAutomationActivity activity = (SettingAutomationActivity) target;
        activity.update_hours = value;
        activity.txtUpdate.setText(value + " Horas");
    }
}
