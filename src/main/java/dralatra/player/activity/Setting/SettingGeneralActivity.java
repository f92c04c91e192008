/*
 * Builds the general settings screen. It loads the autoplay flag and the user agent into editable
 * controls and shows three numeric values as text. It wires clickable rows to
 * SettingsClickListener codes 2 to 4 and the save button to a SaveSettingsListener that receives
 * the text field and checkbox views. The three TextViews and prefs are public fields, and
 * refreshLimits rereads the values from SharedPreferences into them, so it can be run again to
 * redraw after the stored values change. When the player type is "playlist", the three rows and
 * the autoplay checkbox are hidden.
 */
package dralatra.player.activity.Setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.nemosofts.AppCompat;
import androidx.nemosofts.AppCompatActivity;

import dralatra.player.R;

import e5.SettingsClickListener;
import e5.SaveSettingsListener;

import k5.AppConfig;

import t7.AppUtils;

import y4.AppPreferences;

public class SettingGeneralActivity extends AppCompatActivity {

    public static final int STATE_IDLE = 0;

    /**
     * Created in onCreate, and refreshLimits reads through it, so refreshLimits must not run
     * before onCreate has assigned it.
     */
    public AppPreferences prefs;

    /**
     * Show the movie limit, the live limit and the auto-update interval, and are filled only by
     * refreshLimits.
     */
    public TextView tv_add_recently_movie, tv_add_recently_live, tv_auto_update_data;

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_setting_general;
    }

    @Override
    public int setAppCompat() {
        return AppCompat.COMPAT();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Boolean.TRUE.equals(AppConfig.forceLandscape)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        AppUtils.setupWindow(this);
        AppUtils.setupTheme(this);
        AppUtils.setupScreen(this);

        findViewById(R.id.theme_bg).setBackgroundResource(AppUtils.getThemeBackground(this));
        // Read once and reused both to hide the back arrow and to place the initial focus at the
        // end of onCreate.
        Boolean isTvBox = AppUtils.isTvDevice(this);

        findViewById(R.id.iv_back_page).setOnClickListener(new SettingsClickListener(this, STATE_IDLE));

        if (Boolean.TRUE.equals(isTvBox)) {
            findViewById(R.id.iv_back_page).setVisibility(View.GONE);
        }

        prefs = new AppPreferences((Context) this);
        tv_add_recently_movie   = findViewById(R.id.tv_add_recently_movie);
        tv_add_recently_live    = findViewById(R.id.tv_add_recently_live);
        tv_auto_update_data     = findViewById(R.id.tv_auto_update);

        CheckBox cb_autoplay = findViewById(R.id.cbox_autoplay_episode);
        // Stays unchecked when the "is_autoplay_epg" key has never been written.
        cb_autoplay.setChecked(((SharedPreferences) prefs.sharedPreferences).getBoolean("is_autoplay_epg", false));

        EditText et_ua           = findViewById(R.id.et_agent);
        et_ua.setText(prefs.getUserAgent());

        findViewById(R.id.btn_back).setOnClickListener(new SettingsClickListener(this, 1));
        findViewById(R.id.ll_recently_movie).setOnClickListener(new SettingsClickListener(this, 2));
        findViewById(R.id.ll_recently_live).setOnClickListener(new SettingsClickListener(this, 3));
        findViewById(R.id.ll_auto_update).setOnClickListener(new SettingsClickListener(this, 4));

        // The save listener is given the views themselves rather than the values loaded into them
        // above.
        findViewById(R.id.btn_save).setOnClickListener(new SaveSettingsListener(this, et_ua, cb_autoplay,0));

        // Must run after the three TextViews are looked up, since it writes into them.
        refreshLimits();

        // In "playlist" mode these views are hidden after their listeners were attached, so the
        // listeners stay set but the views are not shown.
        if (prefs.getPlayerType().equals("playlist")) {
            findViewById(R.id.ll_recently_movie).setVisibility(View.GONE);
            findViewById(R.id.ll_recently_live).setVisibility(View.GONE);
            findViewById(R.id.ll_auto_update).setVisibility(View.GONE);
            cb_autoplay.setVisibility(View.GONE);
        }
        // On TV the focus starts on the autoplay checkbox so that the remote begins on a control.
        if (Boolean.TRUE.equals(isTvBox)) {
            findViewById(R.id.cbox_autoplay_episode).requestFocus();
        }
    }

    /**
     * Missing keys fall back to 20 for both limits and 5 for the update interval, so a fresh
     * install shows "20", "20" and "5 Hora".
     */
    public void refreshLimits() {
        tv_add_recently_movie.setText(String.valueOf(((SharedPreferences) prefs.sharedPreferences).getInt("movie_limit", 20)));
        tv_add_recently_live.setText(String.valueOf(((SharedPreferences) prefs.sharedPreferences).getInt("live_limit", 20)));
        tv_auto_update_data.setText(((SharedPreferences) prefs.sharedPreferences).getInt("add_data", 5) + " Hora");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN events for back and home are consumed, and other keys fall through to
        // the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppUtils.goHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
