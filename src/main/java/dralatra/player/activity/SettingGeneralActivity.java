/*
 * Edits general options: two numeric limits for movies and live content, an EPG autoplay flag, the
 * ContentRepository reverse-order flag, a splash audio flag and a user-agent string. onCreate
 * loads each value into its view, falling back to true for the flags and 30 for the limits when no
 * key is stored. The limit rows and several checkboxes are hidden for the "playlist" and
 * "single_stream" login types. Taps on the limit rows go to SettingGeneralClickListener with codes
 * 1 and 2. The save button receives the edit field and the three checkboxes.
 */
package dralatra.player.activity;

import bootstrap.ActivityBootstrap;

import app.listeners.SettingGeneralClickListener;
import app.listeners.SettingSaveClickListener;

import data.ContentRepository;

import app.settings.SettingsStore;

import util.AppUtils;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;

import dralatra.player.R;

public class SettingGeneralActivity extends b_2 {

    public static final int DEFAULT_CODE = 0;

    /**
     * The limits live in fields rather than views, so after either one changes refreshLimits must
     * be called to show the new number.
     */
    public int movieLimit = 0, liveLimit = 0;
    public TextView movieLimitView, liveLimitView;
    public SettingsStore prefs;
    /**
     * Opened with code 8 here, while SettingsStore is opened with 7; the reverse-order checkbox is
     * read from this store, not from prefs.
     */
    public ContentRepository generalSettings;

    @Override
    public final int Z(){
        return R.layout.activity_setting_general;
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
        findViewById(R.id.btnBack).setOnClickListener(new SettingGeneralClickListener(this, 0));
        if (Boolean.TRUE.equals(isTelevision)){
            findViewById(R.id.btnBack).setVisibility(View.GONE);
        }
        prefs = new SettingsStore(this, 7);
        generalSettings = new ContentRepository(this, 8);

        movieLimitView = findViewById(R.id.tvMovieLimit);
        liveLimitView = findViewById(R.id.tvLiveLimit);
        CheckBox autoplay = findViewById(R.id.cb_autoPlayEPG);
        autoplay.setChecked(((SharedPreferences) prefs.preferences).getBoolean("is_autoplay_epg", true));
        CheckBox video_content = findViewById(R.id.cb_live);
        video_content.setChecked(generalSettings.isReverseOrder());
        CheckBox audio = findViewById(R.id.cb_audio);
        audio.setChecked(((SharedPreferences) prefs.preferences).getBoolean("splash_audio", true));
        EditText edtAgentName = findViewById(R.id.edtAgent);
        edtAgentName.setText(prefs.getUserAgent());

        // Both limits fall back to 30 when unset, so a fresh install shows "30" in each row.
        movieLimit = ((SharedPreferences) prefs.preferences).getInt("movie_limit", 30);
        liveLimit = ((SharedPreferences) prefs.preferences).getInt("live_limit", 30);
        refreshLimits();

        // "playlist" hides both limit rows and the autoplay checkbox. "single_stream" hides the
        // same three and also the reverse-order checkbox. Any other login type shows everything.
        if (prefs.getLoginType().equals("playlist")){
            findViewById(R.id.llMovie).setVisibility(View.GONE);
            findViewById(R.id.llLive).setVisibility(View.GONE);
            autoplay.setVisibility(View.GONE);
        }else if (prefs.getLoginType().equals("single_stream")){
            findViewById(R.id.llMovie).setVisibility(View.GONE);
            findViewById(R.id.llLive).setVisibility(View.GONE);
            autoplay.setVisibility(View.GONE);
            video_content.setVisibility(View.GONE);
        }

        // The row listeners are attached even when the rows were hidden above; a hidden view
        // receives no clicks.
        findViewById(R.id.llMovie).setOnClickListener(new SettingGeneralClickListener(this, 1));

        findViewById(R.id.llLive).setOnClickListener(new SettingGeneralClickListener(this, 2));

        findViewById(R.id.btnSaveChange).setOnClickListener(new SettingSaveClickListener(
                this, edtAgentName, autoplay, video_content, audio));

        // On TV boxes focus starts on the autoplay checkbox so remote navigation has a starting
        // point.
        if (Boolean.TRUE.equals(isTelevision)){
            findViewById(R.id.cb_autoPlayEPG).requestFocus();
        }
    }

    /**
     * Copies the movieLimit and liveLimit fields into their text views; for example, movieLimit 45
     * shows "45".
     */
    public final void refreshLimits() {
        movieLimitView.setText(String.valueOf(movieLimit));
        liveLimitView.setText(String.valueOf(liveLimit));
    }

    /**
     * Handles only key-down events: BACK finishes the screen and HOME calls AppUtils.goHome, and
     * both return true. Everything else goes to the superclass.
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
