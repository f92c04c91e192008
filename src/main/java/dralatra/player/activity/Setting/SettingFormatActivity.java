/*
 * Shows a settings screen where one of three radio buttons reflects the stored integer
 * "live_format". That value is read once in onCreate through the SharedPreferences held by
 * AppPreferences. Each radio button, the back arrow and the back button get a BackClickListener
 * built with this activity and a distinct code. The save button gets a SaveClickListener with code
 * 1 and the same AppPreferences instance that supplied the initial value. Hardware back finishes
 * the activity, and home is passed to AppUtils.goHome.
 */
package dralatra.player.activity.Setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.nemosofts.AppCompat;
import androidx.nemosofts.AppCompatActivity;

import dralatra.player.R;

import d5.SaveClickListener;

import e5.BackClickListener;

import k5.AppConfig;

import t7.AppUtils;

import y4.AppPreferences;

public class SettingFormatActivity extends AppCompatActivity {

    /**
     * Code 0 goes to the back-arrow listener, while the radio buttons and the back button use
     * codes 1 to 4.
     */
    public static final int STATE_IDLE = 0;

    /**
     * Holds the value loaded in onCreate, which is 0 when the key has never been written.
     */
    public int live_format = 0;

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_setting_format;
    }

    @Override
    public int setAppCompat() {
        return AppCompat.COMPAT();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // forceLandscape is a Boolean, so Boolean.TRUE.equals treats null as false instead of
        // throwing on unboxing.
        if (Boolean.TRUE.equals(AppConfig.forceLandscape)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        AppUtils.setupWindow(this);
        AppUtils.setupTheme(this);
        AppUtils.setupScreen(this);

        findViewById(R.id.theme_bg).setBackgroundResource(AppUtils.getThemeBackground(this));

        findViewById(R.id.iv_back_page).setOnClickListener(new BackClickListener(this, STATE_IDLE));

        // On TV devices the on-screen back arrow is hidden, and leaving the screen then goes
        // through the back key handled in onKeyDown.
        if (AppUtils.isTvDevice(this)) {
            findViewById(R.id.iv_back_page).setVisibility(View.GONE);
        }

        AppPreferences prefs  = new AppPreferences((Context) this);
        RadioGroup rg                   = findViewById(R.id.rg);

        live_format = ((SharedPreferences) prefs.sharedPreferences).getInt("live_format", 0);

        // Maps the stored value to a checked button: 1 checks rd_2 and 2 checks rd_3. 0, a missing
        // key or any other number, such as 7, checks rd_1.
        if (live_format == 1) {
            rg.check(R.id.rd_2);
        } else if (live_format == 2) {
            rg.check(R.id.rd_3);
        } else {
            rg.check(R.id.rd_1);
        }
        findViewById(R.id.rd_1).setOnClickListener(new BackClickListener(this, 1));
        findViewById(R.id.rd_2).setOnClickListener(new BackClickListener(this, 2));
        findViewById(R.id.rd_3).setOnClickListener(new BackClickListener(this, 3));

        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this, 4));
        findViewById(R.id.btn_save).setOnClickListener(new SaveClickListener(this, 1, prefs));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN events for back and home are consumed here, and every other key falls
        // through to the default handling.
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
