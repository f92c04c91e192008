/*
 * Controls a multi-screen option: a checkbox bound to the "is_screen" flag and an icon that
 * reflects the stored "screen_data" layout number. The btnScreen button goes to
 * SettingMultiScreenClickListener with code 1, and save goes to an ItemClickListener holding the
 * checkbox. updateScreenIcon reads the preference again each time, so a caller can refresh the
 * icon after the layout value changes.
 */
package dralatra.player.activity;

import bootstrap.ActivityBootstrap;

import app.listeners.SettingMultiScreenClickListener;

import app.settings.SettingsStore;

import util.AppUtils;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;

import dralatra.player.adapter.ItemClickListener;

import dralatra.player.R;

public class SettingMultiScreenActivity extends b_2 {

    public static final int DEFAULT_CODE = 0;

    public SettingsStore prefs;
    public ImageView screenIcon;

    @Override
    public final int Z(){
        return R.layout.activity_setting_multi_screen;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        // set background
        findViewById(R.id.backgroundView).setBackgroundResource(AppUtils.getBackgroundResource(this));

        Boolean isTelevision = AppUtils.isTvBox(this);

        // back
        findViewById(R.id.btnBack).setOnClickListener(new SettingMultiScreenClickListener(this, 0));
        if (Boolean.TRUE.equals(isTelevision)){
            findViewById(R.id.btnBack).setVisibility(View.GONE);
        }
        prefs = new SettingsStore(this, 7);
        screenIcon = findViewById(R.id.ivScreenIcon);
        CheckBox checkBox = findViewById(R.id.cb_screen);
        // A missing "is_screen" key counts as true, so the box starts checked on a fresh install.
        checkBox.setChecked(((SharedPreferences) prefs.preferences).getBoolean("is_screen", true));

        findViewById(R.id.btnScreen).setOnClickListener(new SettingMultiScreenClickListener(this, 1));

        findViewById(R.id.btnSaveChange).setOnClickListener(new ItemClickListener(20, this, checkBox));
        // Called only after screenIcon has been assigned, since updateScreenIcon writes to it
        // directly.
        updateScreenIcon();

        if (Boolean.TRUE.equals(isTelevision)){
            checkBox.requestFocus();
        }
    }

    /**
     * Maps the stored layout number to an icon, and the numbers do not match the drawable
     * suffixes: 1→1, 2→5, 3→4, 4→2, 5→3. With no stored value the default 5 shows
     * ic_multi_screen_3. Values outside 1–5 leave the current image unchanged.
     */
    public final void updateScreenIcon() {
        int screen_mode = ((SharedPreferences) prefs.preferences).getInt("screen_data", 5);
        if (screen_mode == 1){
            screenIcon.setImageResource(R.drawable.ic_multi_screen_1);
        }else if (screen_mode == 2){
            screenIcon.setImageResource(R.drawable.ic_multi_screen_5);
        }else if (screen_mode == 3){
            screenIcon.setImageResource(R.drawable.ic_multi_screen_4);
        }else if (screen_mode == 4){
            screenIcon.setImageResource(R.drawable.ic_multi_screen_2);
        }else if (screen_mode == 5){
            screenIcon.setImageResource(R.drawable.ic_multi_screen_3);
        }
    }

    /**
     * Only key-down events are handled: BACK finishes the screen and HOME calls AppUtils.goHome,
     * both consuming the event. Other keys go to the superclass.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    return true;
                case KeyEvent.KEYCODE_HOME:
                    AppUtils.goHome(this);
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
