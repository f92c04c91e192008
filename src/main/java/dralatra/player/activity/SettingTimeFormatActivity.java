/*
 * Chooses between two time display formats with a radio group preselected from
 * SettingsStore.isTimeFormat. Clicks on the two buttons go to SettingTimeFormatClickListener with
 * codes 1 and 2, and the save button passes the SettingsStore to an ItemClickListener. Back
 * finishes the screen and home leaves the app.
 */
package dralatra.player.activity;

import bootstrap.ActivityBootstrap;

import app.listeners.SettingTimeFormatClickListener;

import app.settings.SettingsStore;

import util.AppUtils;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;

import dralatra.player.adapter.ItemClickListener;

import dralatra.player.R;

public class SettingTimeFormatActivity extends b_2 {

    public boolean is24Hour = true;
    public static final int DEFAULT_CODE = 0;

    @Override
    public final int Z(){
        return R.layout.activity_setting_time_format;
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

        // back
        findViewById(R.id.btnBack).setOnClickListener(new SettingTimeFormatClickListener(this, 0));
        if (AppUtils.isTvBox(this)){
            findViewById(R.id.btnBack).setVisibility(View.GONE);
        }
        final SettingsStore prefs = new SettingsStore(this, 7);

        RadioGroup rgSI = findViewById(R.id.radioGroup);
        // The mapping is inverted compared with the player screen: true checks the second button
        // rb_2, and false checks rb_1.
        is24Hour = prefs.isTimeFormat();
        if (is24Hour) {
            rgSI.check(R.id.rb_2);
        } else {
            rgSI.check(R.id.rb_1);
        }

        findViewById(R.id.rb_1).setOnClickListener(new SettingTimeFormatClickListener(this, 1));

        findViewById(R.id.rb_2).setOnClickListener(new SettingTimeFormatClickListener(this, 2));

        findViewById(R.id.btnSaveChange).setOnClickListener(new ItemClickListener(22, this, prefs));
    }

    /**
     * Key-down BACK finishes and key-down HOME calls AppUtils.goHome, both consuming the event.
     * Other keys or actions go to the superclass.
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
