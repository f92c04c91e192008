/*
 * Edits interface options: shimmer, card title, cast, download, snow, subtitle and VR toggles, a
 * blur scale, and the theme tab page. Each checkbox is loaded from SettingsStore, with the raw
 * flags defaulting to true, and some are hidden by download availability, login type or the stored
 * theme number. The save button receives all eight checkboxes at once. Four theme tabs report
 * clicks through SettingsClickListener, and the page stored in ThemeEngine decides which tab is
 * highlighted. applyTheme writes a new mode and page and recreates the activity, which runs
 * onCreate again and redraws the tab highlight.
 */
package dralatra.player.activity;

import bootstrap.ActivityBootstrap;

import app.listeners.SettingsClickListener;
import app.listeners.SettingsSaveClick;

import state.PlaybackState;

import app.settings.SettingsStore;

import util.AppUtils;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;
import androidx.nemosofts.theme.ColorUtils;
import androidx.nemosofts.theme.ThemeEngine;

import dralatra.player.R;

public class SettingUIActivity extends b_2 {

    public static final int DEFAULT_CODE = 0;

    public SettingsStore prefs;
    /**
     * Holds the blur radius shown in scaleView; if it changes, scaleView has to be updated to
     * match.
     */
    public int scale = 0;
    public TextView themeTab0, themeTab1, themeTab2, themeTab3, scaleView;
    public ThemeEngine themeEngine;

    @Override
    public final int Z(){
        return R.layout.activity_setting_ui;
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

        themeEngine = new ThemeEngine(this);

        // back
        findViewById(R.id.btnBack).setOnClickListener(new SettingsClickListener(this, 0));
        if (Boolean.TRUE.equals(isTelevision)){
            findViewById(R.id.btnBack).setVisibility(View.GONE);
        }
        prefs = new SettingsStore(this, 7);

        CheckBox checkboxHomeShimmer = findViewById(R.id.cb_shimmer);
        CheckBox checkboxDetailsShimmer = findViewById(R.id.cb_shimmer_details);
        checkboxHomeShimmer.setChecked(prefs.isShimmerHome());
        checkboxDetailsShimmer.setChecked(prefs.isShimmerDetails());

        CheckBox checkboxCardTitle = findViewById(R.id.cb_uiCard_title);
        checkboxCardTitle.setChecked(((SharedPreferences) prefs.preferences).getBoolean("ui_card_title", true));

        CheckBox checkboxCast = findViewById(R.id.cb_uiCast);
        checkboxCast.setChecked(((SharedPreferences) prefs.preferences).getBoolean("ui_cast", true));

        CheckBox checkboxDownload = findViewById(R.id.cb_uiDownload);
        checkboxDownload.setChecked(((SharedPreferences) prefs.preferences).getBoolean("ui_download", true));
        // The download checkbox is hidden when downloads are off; for "playlist" and
        // "single_stream" logins it is hidden again further down regardless.
        if (!prefs.isDownload()){
            checkboxDownload.setVisibility(View.GONE);
        }

        // The stored theme number, defaulting to 0, controls two things: the snow checkbox appears
        // only for theme 6, and the tab-customize row appears only for themes 1, 4, 5, 6 and 7.
        int theme = ((SharedPreferences) prefs.preferences).getInt("is_theme", 0);
        CheckBox checkboxSnow = findViewById(R.id.cb_snow_flakes);
        checkboxSnow.setChecked(((SharedPreferences) prefs.preferences).getBoolean("switch_snow_fall", true));
        if (theme == 6){
            checkboxSnow.setVisibility(View.VISIBLE);
        }else {
            checkboxSnow.setVisibility(View.GONE);
        }

        CheckBox checkboxSubtitle = findViewById(R.id.cb_uiSubtitle);
        CheckBox checkboxVR = findViewById(R.id.cb_uiVR);
        checkboxSubtitle.setChecked(((SharedPreferences) prefs.preferences).getBoolean("ui_player_subtitle", true));
        checkboxVR.setChecked(((SharedPreferences) prefs.preferences).getBoolean("ui_player_vr", true));

        scaleView = findViewById(R.id.tvScale);
        scale = prefs.getBlurRadius();
        scaleView.setText(String.valueOf(scale));

        findViewById(R.id.llScale).setOnClickListener(new SettingsClickListener(this, 1));

        // The eight checkboxes are passed positionally, so their order here must match the
        // SettingsSaveClick constructor parameters. Swapping two of them would save each value
        // under the other option.
        findViewById(R.id.btnSaveChange).setOnClickListener(new SettingsSaveClick(this,
                checkboxCardTitle, checkboxDownload, checkboxCast, checkboxHomeShimmer,
                checkboxDetailsShimmer, checkboxSubtitle, checkboxVR, checkboxSnow));

        // "playlist" hides the details shimmer, cast, download and scale controls, and
        // "single_stream" also hides the card-title checkbox. Any other login type keeps them.
        if (prefs.getLoginType().equals("playlist")){
            checkboxDetailsShimmer.setVisibility(View.GONE);
            checkboxCast.setVisibility(View.GONE);
            checkboxDownload.setVisibility(View.GONE);
            findViewById(R.id.llScale).setVisibility(View.GONE);
        }else if (prefs.getLoginType().equals("single_stream")){
            checkboxDetailsShimmer.setVisibility(View.GONE);
            checkboxCast.setVisibility(View.GONE);
            checkboxDownload.setVisibility(View.GONE);
            checkboxCardTitle.setVisibility(View.GONE);
            findViewById(R.id.llScale).setVisibility(View.GONE);
        }


        // When the tab row is shown it takes the initial focus; otherwise focus goes to the
        // card-title checkbox.
        if (theme == 1 || theme == 4 || theme == 5 || theme == 6 || theme == 7){
            findViewById(R.id.llTabCustomize).setVisibility(View.VISIBLE);
            findViewById(R.id.llTabCustomize).requestFocus();
        }else {
            findViewById(R.id.llTabCustomize).setVisibility(View.GONE);
            findViewById(R.id.cb_uiCard_title).requestFocus();
        }

        themeTab0 = findViewById(R.id.themeTab0);
        themeTab2 = findViewById(R.id.themeTab2);
        themeTab1 = findViewById(R.id.themeTab1);
        themeTab3 = findViewById(R.id.themeTab3);

        // The listener codes are not in tab-number order: tab0→2, tab2→3, tab3→4, tab1→5.
        themeTab0.setOnClickListener(new SettingsClickListener(this, 2));
        themeTab2.setOnClickListener(new SettingsClickListener(this, 3));
        themeTab3.setOnClickListener(new SettingsClickListener(this, 4));
        themeTab1.setOnClickListener(new SettingsClickListener(this, 5));

        //themeTab View
        int themePage = themeEngine.getThemePage();
        // Exactly one tab is drawn as selected, with the select background and white text; the
        // other three get the plain background and title color. For example, page 2 highlights
        // themeTab2. A page outside 0–3 leaves every tab with its layout defaults.
        if (themePage == 0) {
            themeTab0.setBackgroundResource(R.drawable.bg_theme_tab_select);
            themeTab2.setBackgroundResource(R.drawable.bg_theme_tab);
            themeTab3.setBackgroundResource(R.drawable.bg_theme_tab);
            themeTab1.setBackgroundResource(R.drawable.bg_theme_tab);
            themeTab0.setTextColor(ColorUtils.colorWhite(this));
            themeTab2.setTextColor(ColorUtils.colorTitle(this));
            themeTab3.setTextColor(ColorUtils.colorTitle(this));
            themeTab1.setTextColor(ColorUtils.colorTitle(this));
        }else if (themePage == 1){
            themeTab0.setBackgroundResource(R.drawable.bg_theme_tab);
            themeTab2.setBackgroundResource(R.drawable.bg_theme_tab);
            themeTab3.setBackgroundResource(R.drawable.bg_theme_tab);
            themeTab1.setBackgroundResource(R.drawable.bg_theme_tab_select);
            themeTab0.setTextColor(ColorUtils.colorTitle(this));
            themeTab2.setTextColor(ColorUtils.colorTitle(this));
            themeTab3.setTextColor(ColorUtils.colorTitle(this));
            themeTab1.setTextColor(ColorUtils.colorWhite(this));
        }else if (themePage == 2){
            themeTab0.setBackgroundResource(R.drawable.bg_theme_tab);
            themeTab2.setBackgroundResource(R.drawable.bg_theme_tab_select);
            themeTab3.setBackgroundResource(R.drawable.bg_theme_tab);
            themeTab1.setBackgroundResource(R.drawable.bg_theme_tab);
            themeTab0.setTextColor(ColorUtils.colorTitle(this));
            themeTab2.setTextColor(ColorUtils.colorWhite(this));
            themeTab3.setTextColor(ColorUtils.colorTitle(this));
            themeTab1.setTextColor(ColorUtils.colorTitle(this));
        }else if (themePage == 3){
            themeTab0.setBackgroundResource(R.drawable.bg_theme_tab);
            themeTab2.setBackgroundResource(R.drawable.bg_theme_tab);
            themeTab3.setBackgroundResource(R.drawable.bg_theme_tab_select);
            themeTab1.setBackgroundResource(R.drawable.bg_theme_tab);
            themeTab0.setTextColor(ColorUtils.colorTitle(this));
            themeTab2.setTextColor(ColorUtils.colorTitle(this));
            themeTab3.setTextColor(ColorUtils.colorWhite(this));
            themeTab1.setTextColor(ColorUtils.colorTitle(this));
        }
    }

    /**
     * Stores the auto-detect mode and tab page, and sets PlaybackState.recreateRequested before
     * calling recreate(), so the flag is already true while the activity is rebuilt. The rebuilt
     * instance reads the new page in onCreate and highlights the matching tab.
     */
    public final void applyTheme(Boolean isAutoDetect, int themePage){
        themeEngine.setThemeMode(isAutoDetect);
        themeEngine.setThemePage(themePage);
        PlaybackState.recreateRequested = Boolean.TRUE;
        SettingUIActivity.this.recreate();
    }
}
