package app.listeners;

import androidx.appcompat.app.AlertDialog;

import dralatra.player.R;
import dralatra.player.activity.LauncherActivity;

/**
 * Runs on the UI thread for LauncherActivity.showDialog (kind 16): the dialog that stops the
 * start (no connection, purchase not verified). It can't be cancelled; its only button closes the
 * launcher.
 */
public final class LauncherDialogTask implements Runnable {

    public final LauncherActivity activity;
    public final String title;
    public final String message;
    public final int kind;

    public LauncherDialogTask(LauncherActivity activity, String title, String message, int kind) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        new AlertDialog.Builder(activity, R.style.ThemeDialog)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.exit), new LauncherDialogClickListener(activity, 1))
                .create()
                .show();
    }
}
