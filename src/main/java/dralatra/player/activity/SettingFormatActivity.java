/*
 * Lets the user pick one of three format modes with radio buttons, starting from the int stored
 * under "live_format". A stored 1 checks rb_2, a stored 2 checks rb_3, and anything else,
 * including the default 0, checks rb_1. formatMode holds the loaded value. Each radio button gets
 * a FormatClickListener with its own code from 1 to 3, and the save button hands the SettingsStore
 * to an ItemClickListener. Back finishes the screen and home leaves the app.
 */
package dralatra.player.activity;

import bootstrap.ActivityBootstrap;

import app.listeners.FormatClickListener;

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

public class SettingFormatActivity extends b_2 {

    public int formatMode = 0;
    public static final int DEFAULT_CODE = 0;

    /**
     * Stored preference values that select rb_3 and rb_2; any other value falls through to rb_1.
     */
    private static final int mState_16_9 = 2;
    private static final int mState_4_3 = 1;

    @Override
    public final int Z(){
        return R.layout.activity_setting_format;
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
        findViewById(R.id.btnBack).setOnClickListener(new FormatClickListener(this, 0));
        if (AppUtils.isTvBox(this)){
            findViewById(R.id.btnBack).setVisibility(View.GONE);
        }

        final SettingsStore prefs = new SettingsStore(this, 7);

        RadioGroup rgSI = findViewById(R.id.radioGroup);
        String hwd = "live_format";
        int modeSet = ((SharedPreferences) prefs.preferences).getInt(hwd, DEFAULT_CODE);
        // formatMode starts as the stored value; for example, a stored 2 gives formatMode 2 and
        // checks rb_3.
        formatMode = modeSet;

        if (modeSet == mState_4_3) {
            rgSI.check(R.id.rb_2);
        } else if (modeSet == mState_16_9) {
            rgSI.check(R.id.rb_3);
        } else {
            rgSI.check(R.id.rb_1);
        }

        findViewById(R.id.rb_1).setOnClickListener(new FormatClickListener(this, 1));

        findViewById(R.id.rb_2).setOnClickListener(new FormatClickListener(this, 2));

        findViewById(R.id.rb_3).setOnClickListener(new FormatClickListener(this, 3));

        findViewById(R.id.btnSaveChange).setOnClickListener(new ItemClickListener(19, this, prefs));
    }

    /**
     * Only key-down actions are handled; any other key or action goes to the superclass. BACK
     * closes the screen and HOME calls AppUtils.goHome, and both report the event as consumed.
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
