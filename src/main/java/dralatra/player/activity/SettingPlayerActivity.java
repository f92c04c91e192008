/*
 * Offers two decoding choices through a radio group, preselected from the "hardware_decoding"
 * flag, which defaults to true. Radio clicks go to SettingPlayerClickListener with codes 1 and 2,
 * and the save button passes the SettingsStore to an ItemClickListener. Back finishes the screen
 * and home leaves the app.
 */
package dralatra.player.activity;

import bootstrap.ActivityBootstrap;

import app.listeners.SettingPlayerClickListener;

import app.settings.SettingsStore;

import util.AppUtils;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;

import dralatra.player.adapter.ItemClickListener;

import dralatra.player.R;

public class SettingPlayerActivity extends b_2 {

    /**
     * Starts as true but is overwritten in onCreate with the stored value.
     */
    public boolean hardwareDecoding = true;
    public static final int DEFAULT_CODE = 0;

    @Override
    public final int Z(){
        return R.layout.activity_setting_player;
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
        findViewById(R.id.btnBack).setOnClickListener(new SettingPlayerClickListener(this, 0));
        if (AppUtils.isTvBox(this)){
            findViewById(R.id.btnBack).setVisibility(View.GONE);
        }
        final SettingsStore prefs = new SettingsStore(this, 7);

        RadioGroup rgSI = findViewById(R.id.radioGroup);
        hardwareDecoding = ((SharedPreferences) prefs.preferences).getBoolean("hardware_decoding", true);
        // true checks rb_1 and false checks rb_2, so a fresh install with no stored key shows rb_1
        // selected.
        if (hardwareDecoding) {
            rgSI.check(R.id.rb_1);
        } else {
            rgSI.check(R.id.rb_2);
        }

        findViewById(R.id.rb_1).setOnClickListener(new SettingPlayerClickListener(this, 1));

        findViewById(R.id.rb_2).setOnClickListener(new SettingPlayerClickListener(this, 2));

        findViewById(R.id.btnSaveChange).setOnClickListener(new ItemClickListener(21, this, prefs));
    }

    /**
     * Only key-down events are handled: BACK finishes and HOME goes home, both returning true.
     * Everything else goes to the superclass.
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
