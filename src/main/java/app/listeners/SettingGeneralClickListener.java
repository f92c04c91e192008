/*
 * Handles clicks on the general settings screen. Mode 0 closes it, mode 1 opens a grid dialog of
 * movie list limits, and any other mode opens the same dialog for live limits. The chosen value
 * goes to SettingLimitListener, which only updates the activity's field. SettingSaveClickListener
 * writes the preference later.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;

import app.dialog.DialogHelper;
import app.model.CategoryItem2;

import dralatra.player.R;
import dralatra.player.activity.SettingGeneralActivity;

import java.util.ArrayList;

public final class SettingGeneralClickListener implements View.OnClickListener {

    private final SettingGeneralActivity settingsActivity;
    private final int mode;

    public SettingGeneralClickListener(SettingGeneralActivity activity, int mode) {
        this.mode = mode;
        this.settingsActivity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (mode) {
            case 0 -> {
                settingsActivity.finish();
            }
            case 1 -> {
                // Each option pairs a display label with the limit value returned when it is
                // picked, from 10 up to 55 items; the list is rebuilt on every click.
                ArrayList<CategoryItem2> limits = new ArrayList<>();
                limits.add(new CategoryItem2("10 Itens \ud83c\udf9e\ufe0f", 10));
                limits.add(new CategoryItem2("20 Itens \ud83c\udf9e\ufe0f", 20));
                limits.add(new CategoryItem2("30 Itens \ud83c\udf9e\ufe0f", 30));
                limits.add(new CategoryItem2("40 Itens \ud83c\udf9e\ufe0f", 40));
                limits.add(new CategoryItem2("50 Itens \ud83c\udf9e\ufe0f", 50));
                limits.add(new CategoryItem2("55 Itens \ud83c\udf9e\ufe0f", 55));
                // The dialog is given the saved movie_limit, or 30 if none was saved, and reports
                // the picked value to SettingLimitListener mode 0, which sets movieLimit.
                DialogHelper.showGridDialog(
                        settingsActivity,
                        limits,
                        ((SharedPreferences) settingsActivity.prefs.preferences).getInt("movie_limit", 30),
                        settingsActivity.getString(R.string.title_general_settings),
                        new SettingLimitListener(settingsActivity, 0)
                );
            }
            default -> {
                ArrayList<CategoryItem2> limits = new ArrayList<>();
                limits.add(new CategoryItem2("\ud83c\udf9e\ufe0f10 Itens", 10));
                limits.add(new CategoryItem2("\ud83c\udf9e\ufe0f20 itens", 20));
                limits.add(new CategoryItem2("\ud83c\udf9e\ufe0f30 itens", 30));
                limits.add(new CategoryItem2("\ud83c\udf9e\ufe0f40 itens", 40));
                limits.add(new CategoryItem2("\ud83c\udf9e\ufe0f50 itens", 50));
                limits.add(new CategoryItem2("\ud83c\udf9e\ufe0f55 itens", 55));

                // Same choices, but reading live_limit with the same default of 30;
                // SettingLimitListener mode 1 sets liveLimit instead.
                DialogHelper.showGridDialog(
                        settingsActivity,
                        limits,
                        ((SharedPreferences) settingsActivity.prefs.preferences).getInt("live_limit", 30),
                        settingsActivity.getString(R.string.title_general_settings),
                        new SettingLimitListener(settingsActivity, 1)
                );
            }
        }
    }
}
