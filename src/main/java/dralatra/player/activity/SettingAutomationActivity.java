/*
 * Shows automatic-update settings in landscape. Three checkboxes are loaded from
 * "auto_update_live", "auto_update_movies" and "auto_update_series", and an hour count comes from
 * "add_data". The minus button is handled by AutomationClickListener mode 1. The plus button is
 * handled by AutoUpdateClickListener, which receives all three checkboxes. The back icon uses
 * AutomationClickListener mode 0 and is hidden on a TV box.
 */
package dralatra.player.activity;

import dialog.AutoUpdateClickListener;

import app.settings.SettingsStore;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;

import bootstrap.ActivityBootstrap;

import app.listeners.AutomationClickListener;

import text.InternalDataStore;

import util.AppUtils;

import dralatra.player.R;

public class SettingAutomationActivity extends b_2 {
    public SettingsStore prefsHelper;
    public TextView txtUpdate;
    public static final int defaultValue = 0;
    /**
     * Holds the "add_data" hour count. It is 0 until onCreate reads it, and 1 when the key is
     * absent.
     */
    public int update_hours = 0;

    @Override
    public final int Z() {
        return 2131623991;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);ActivityBootstrap.applyLocale(this);ActivityBootstrap.setupScreen(this);
        findViewById(R.id.main_layout).setBackgroundResource(AppUtils.getBackgroundResource(this));

        Boolean isLocalStorage = AppUtils.isTvBox(this);

        findViewById(R.id.iv_menu_back).setOnClickListener(new AutomationClickListener(this, 0));

        if(Boolean.TRUE.equals(isLocalStorage)){
            findViewById(R.id.iv_menu_back).setVisibility(View.GONE);
        }

        prefsHelper = new SettingsStore(this, 7);

        txtUpdate = findViewById(R.id.txtUpdate);

        CheckBox chkUpdateLiveChannels = findViewById(R.id.chkUpdateLiveChannels);

        // Each checkbox shows as checked when its key has never been stored, because the default
        // is true.
        chkUpdateLiveChannels.setChecked(((SharedPreferences) prefsHelper.preferences).getBoolean("auto_update_live", true));

        CheckBox chkUpdateMovies = findViewById(R.id.chkUpdateMovies);

        chkUpdateMovies.setChecked(((SharedPreferences) prefsHelper.preferences).getBoolean("auto_update_movies", true));

        CheckBox chkUpdateSeries = findViewById(R.id.chkUpdateSeries);

        chkUpdateSeries.setChecked(((SharedPreferences) prefsHelper.preferences).getBoolean("auto_update_series", true));

        update_hours = ((SharedPreferences) prefsHelper.preferences).getInt("add_data", 1);

        findViewById(R.id.minus).setOnClickListener(new AutomationClickListener(this, 1));
        findViewById(R.id.plus).setOnClickListener(new AutoUpdateClickListener(this, chkUpdateLiveChannels, chkUpdateMovies, chkUpdateSeries, 3));
        // The label is built from the hour count and the suffix " Horas".
        txtUpdate.setText(InternalDataStore.buildText(new StringBuilder(), update_hours, " Horas"));

        if(Boolean.TRUE.equals(isLocalStorage)){
            // On a TV box, focus starts on the first checkbox so D-pad navigation begins there.
            findViewById(R.id.chkUpdateLiveChannels).requestFocus();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back finishes the activity and consumes the key, so default handling never runs.
                finish();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppUtils.goHome(SettingAutomationActivity.this);
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

}
