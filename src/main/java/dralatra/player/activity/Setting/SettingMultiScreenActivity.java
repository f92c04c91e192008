/*
 * Lets the user pick a multi-screen layout. A checkbox mirrors the stored "is_screen" flag, and an
 * image previews the layout number stored under "screen_data". The back arrow, back button and
 * select button share ScreenClickListener with codes 0 to 2, and the save button gets a
 * SaveClickListener with code 2 and the checkbox. A second AppPreferences, built with an
 * ActionCallback, is kept in screenDialog. Back presses from the dispatcher and from the hardware
 * key both go through backCallback.
 */
package dralatra.player.activity.Setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.listeners.BackPressedHandler;
import androidx.nemosofts.AppCompat;
import androidx.nemosofts.AppCompatActivity;

import ba.ActionCallback;

import dralatra.player.R;

import d5.SaveClickListener;

import e5.ScreenClickListener;

import k5.AppConfig;

import t7.AppUtils;

import y4.AppPreferences;

public class SettingMultiScreenActivity extends AppCompatActivity {

    /**
     * prefs supplies the stored values, and screenDialog is built later in onCreate with a
     * different constructor and a callback, then kept as a field.
     */
    public AppPreferences prefs, screenDialog;

    public ImageView iv_screen;

    /**
     * Registered with the back dispatcher at the end of onCreate and also called directly from
     * onKeyDown.
     */
    public final BackPressedHandler backCallback = new BackPressedHandler(23, this);

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_setting_multi_screen;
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
        Boolean isTvBox = AppUtils.isTvDevice(this);

        findViewById(R.id.iv_back_page).setOnClickListener(new ScreenClickListener(this, 0));

        if (Boolean.TRUE.equals(isTvBox)) {
            findViewById(R.id.iv_back_page).setVisibility(View.GONE);
        }

        prefs = new AppPreferences((Context) this);

        iv_screen = findViewById(R.id.iv_screen);
        CheckBox sb_screen = findViewById(R.id.cbox_screen);
        // Checked by default when "is_screen" has never been saved.
        sb_screen.setChecked(((SharedPreferences) prefs.sharedPreferences).getBoolean("is_screen", true));

        screenDialog = new AppPreferences(23, this, new ActionCallback(26, this));
        findViewById(R.id.btn_back).setOnClickListener(new ScreenClickListener(this, 1));
        findViewById(R.id.btn_select).setOnClickListener(new ScreenClickListener(this, 2));

        findViewById(R.id.btn_save).setOnClickListener(new SaveClickListener(this, 2, sb_screen));

        // Runs only after iv_screen is assigned, because the method writes into it.
        updateScreenImage();

        if (Boolean.TRUE.equals(isTvBox)) {
            sb_screen.requestFocus();
        } getOnBackPressedDispatcher().addCallback(this, backCallback);
        // An enabled callback takes the dispatcher's back press in place of the default finish.
        backCallback.setEnabled(true);
    }

    /**
     * Maps screen_data values 1 to 5 to their drawables, and a missing key counts as 5. Any other
     * number, such as 0 or 6, leaves the current image unchanged. The method is public, so it can
     * be run again to refresh the preview.
     */
    public void updateScreenImage() {
        int screenType = ((SharedPreferences) prefs.sharedPreferences).getInt("screen_data", 5);

        switch (screenType) {
            case 1:
                iv_screen.setImageResource(R.drawable.screen_one);
                break;
            case 2:
                iv_screen.setImageResource(R.drawable.screen_two);
                break;
            case 3:
                iv_screen.setImageResource(R.drawable.screen_three);
                break;
            case 4:
                iv_screen.setImageResource(R.drawable.screen_four);
                break;case 5:
                iv_screen.setImageResource(R.drawable.screen_five);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Hardware back goes to the same callback as the dispatcher, so both ways of leaving
            // share one handler.
            if (keyCode == KeyEvent.KEYCODE_BACK) {backCallback.handleOnBackPressed();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppUtils.goHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
