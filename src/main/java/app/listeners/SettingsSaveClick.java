/*
 * Saves the settings form of SettingUIActivity when its button is clicked. The eight checkbox
 * states and the activity's scale value are written as preferences, PlaybackState.refreshDates is
 * set, and an ActionRunnable is posted to run later with the activity. The checkboxes are captured
 * at construction, so the listener reads whatever state they hold at click time.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

import state.PlaybackState;
import dralatra.player.R;
import dralatra.player.activity.SettingUIActivity;

public final class SettingsSaveClick implements View.OnClickListener {

    /**
     * All writes go through activity.prefs.editor cast to SharedPreferences.Editor, so that field
     * must hold an editor.
     */
    public final SettingUIActivity activity;
    public final CheckBox cardTitleBox;
    public final CheckBox downloadBox;
    public final CheckBox castBox;
    public final CheckBox shimmerHomeBox;
    public final CheckBox shimmerDetailsBox;
    public final CheckBox subtitleBox;
    public final CheckBox vrBox;
    public final CheckBox snowFallBox;

    public SettingsSaveClick(SettingUIActivity activity,
                             CheckBox cardTitleBox,
                             CheckBox downloadBox,
                             CheckBox castBox,
                             CheckBox shimmerHomeBox,
                             CheckBox shimmerDetailsBox,
                             CheckBox subtitleBox,
                             CheckBox vrBox,
                             CheckBox snowFallBox) {
        this.activity = activity;
        this.cardTitleBox = cardTitleBox;
        this.downloadBox = downloadBox;
        this.castBox = castBox;
        this.shimmerHomeBox = shimmerHomeBox;
        this.shimmerDetailsBox = shimmerDetailsBox;
        this.subtitleBox = subtitleBox;
        this.vrBox = vrBox;
        this.snowFallBox = snowFallBox;
    }

    @Override
    public void onClick(View view) {
        // The form is swapped for the loading view before saving, and stays that way until the
        // delayed action below runs 500 ms later.
        activity.findViewById(R.id.main_content).setVisibility(View.GONE);
        activity.findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);

        // Save DisplaySettings
        boolean cardTitle = cardTitleBox.isChecked();
        boolean download = downloadBox.isChecked();
        boolean cast = castBox.isChecked();
        // Each group reuses the same editor object and calls apply() on its own. apply commits to
        // memory at once and writes to disk in the background, without reporting failures.
        SharedPreferences.Editor displayEditor = (SharedPreferences.Editor) activity.prefs.editor;
        displayEditor.putBoolean("ui_card_title", cardTitle);
        displayEditor.putBoolean("ui_download", download);
        displayEditor.putBoolean("ui_cast", cast);
        displayEditor.apply();

        // Save ShimmerEffectSettings
        boolean shimmerHome = shimmerHomeBox.isChecked();
        boolean shimmerDetails = shimmerDetailsBox.isChecked();
        SharedPreferences.Editor shimmerEditor = (SharedPreferences.Editor) activity.prefs.editor;
        shimmerEditor.putBoolean("shimmer_home", shimmerHome);
        shimmerEditor.putBoolean("shimmer_details", shimmerDetails);
        shimmerEditor.apply();

        // Save PlayerDisplaySettings
        boolean subtitle = subtitleBox.isChecked();
        boolean vr = vrBox.isChecked();
        SharedPreferences.Editor playerEditor = (SharedPreferences.Editor) activity.prefs.editor;
        playerEditor.putBoolean("ui_player_subtitle", subtitle);
        playerEditor.putBoolean("ui_player_vr", vr);
        playerEditor.apply();

        // Save SnowEffectSettings
        boolean snowFall = snowFallBox.isChecked();
        SharedPreferences.Editor snowEditor = (SharedPreferences.Editor) activity.prefs.editor;
        snowEditor.putBoolean("switch_snow_fall", snowFall);
        snowEditor.apply();

        // Save BlurRadius
        SharedPreferences.Editor blurEditor = (SharedPreferences.Editor) activity.prefs.editor;
        // The blur radius is taken from activity.scale, not from a checkbox, so it stores whatever
        // value that field holds at the time of the click.
        blurEditor.putInt("blur_radius", activity.scale);
        blurEditor.apply();

        // Set only after every apply() above has returned, by which time the new values are in the
        // in-memory preferences.
        PlaybackState.refreshDates = Boolean.TRUE;

        // The no-argument Handler posts to the looper of the calling thread, which for a click is
        // the main thread. The runnable runs 500 ms later with action 9 for this activity.
        new Handler().postDelayed(new ActionRunnable(9, activity), 500);
    }
}
