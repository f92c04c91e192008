package task;

import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import database.DatabaseHelper;

import dralatra.player.R;
import dralatra.player.activity.SettingClearDataActivity;

import utils.BackgroundTask;

/**
 * Clears one of the user's lists (recent_live, recent_movie, recent_series, movie_seek or
 * epi_seek) from the clear-data screen, which posts it as a Runnable once its progress dialog
 * shows. At the end the table's busy flag is released, the dialog closes and a toast tells how it
 * went.
 */
public final class ClearDataTask extends BackgroundTask implements Runnable {

    public final SettingClearDataActivity activity;
    public final String table;
    public final String title;
    public final int kind;

    public ClearDataTask(SettingClearDataActivity activity, String table, String title, int kind) {
        super(0);
        this.activity = activity;
        this.table = table;
        this.title = title;
        this.kind = kind;
    }

    @Override
    public void run() {
        execute();
    }

    @Override
    public String doInBackground() {
        try {
            DatabaseHelper database = activity.database;
            database.database.delete(table, "user_id=?", new String[]{database.userId()});
            return "1";
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // The flag ItemClickListener set for this table before starting the task.
        switch (table) {
            case "recent_live":
                activity.isClearingImages = false;
                break;
            case "recent_movie":
                activity.isClearingCookies = false;
                break;
            case "recent_series":
                activity.isClearingHistory = false;
                break;
            case "movie_seek":
                activity.isClearingDownloads = false;
                break;
            default:
                activity.isClearingEpg = false;
                break;
        }
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        if ("1".equals(result)) {
            Toasty.makeText(activity, Boolean.TRUE, title + " - " + activity.getString(R.string.success_clear_data), Toast.LENGTH_SHORT);
        } else {
            Toasty.makeText(activity, Boolean.TRUE, activity.getString(R.string.msg_something_wrong), Toast.LENGTH_SHORT);
        }
    }
}
