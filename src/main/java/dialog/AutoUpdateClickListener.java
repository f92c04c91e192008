/*
 * On a click, copies the three checkbox states and the activity's current update_hours into the
 * activity's shared preferences editor and applies them, hides the main content behind the loading
 * view, and posts a delayed ActionRunnable on the main thread; kind is kept but onClick does not
 * read it.
 */
package dialog;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import app.listeners.ActionRunnable;

import dralatra.player.R;
import dralatra.player.activity.SettingAutomationActivity;

/**
 * Save button of SettingAutomationActivity (kind 3): stores the three auto-update boxes and the
 * update interval, shows the saving view and, 500 ms later, the saved confirmation
 * (ActionRunnable kind 2).
 */
public final class AutoUpdateClickListener implements View.OnClickListener {

    public final SettingAutomationActivity activity;
    public final CheckBox liveBox, moviesBox, seriesBox;
    public final int kind;

    public AutoUpdateClickListener(SettingAutomationActivity activity, CheckBox liveBox, CheckBox moviesBox, CheckBox seriesBox, int kind) {
        this.activity = activity;
        this.liveBox = liveBox;
        this.moviesBox = moviesBox;
        this.seriesBox = seriesBox;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // prefsHelper exposes its editor as a plain object, so it is cast here; all four values
        // below go out together in one apply.
        SharedPreferences.Editor editor = (SharedPreferences.Editor) activity.prefsHelper.editor;
        editor.putBoolean("auto_update_live", liveBox.isChecked());
        editor.putBoolean("auto_update_movies", moviesBox.isChecked());
        editor.putBoolean("auto_update_series", seriesBox.isChecked());
        // update_hours is read at click time, so whatever interval the activity holds then is what
        // gets saved.
        editor.putInt("add_data", activity.update_hours);
        editor.apply();
        activity.findViewById(R.id.main_content).setVisibility(View.GONE);
        activity.findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
        // A main-looper handler runs the runnable on the UI thread, 500 ms after the loading view
        // appears.
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(2, activity), 500);
    }
}
