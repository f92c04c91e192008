/*
 * Builds a four-column settings grid in landscape. Entries are added in a fixed order. Some depend
 * on the SettingsStore login type ("stream", "one_ui", "playlist" or "single_stream"), one on the
 * "is_oven" preference, and one on not being a TV box. The finished list goes to SettingAdapter
 * together with a SettingHost built over the same list object. onResume recreates the activity
 * once whenever PlaybackState.recreateRequested is TRUE.
 */
package dralatra.player.activity;

import dralatra.player.adapter.SettingAdapter;

import app.settings.SettingsStore;

import app.model.MenuItem;

import click.ActivityClickListener;

import util.AppUtils;

import state.PlaybackState;

import prefs.PrefUtils;

import host.SettingHost;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bootstrap.ActivityBootstrap;

import java.util.ArrayList;

import dralatra.player.R;

public class SettingActivity extends b_2 {

    public RecyclerView mList;
    public static final int defaultValue = 0;
    /**
     * deviceCode reads "N/A" until onCreate sets it. portalUrl becomes "" when the stored link is
     * blank.
     */
    public String deviceCode = "N/A", portalUrl;
    public SettingsStore prefsHelper;
    public Boolean isLocalStorage;

    @Override
    public final int Z() {
        return 2131623990;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);ActivityBootstrap.applyLocale(this);ActivityBootstrap.setupScreen(this);

        findViewById(R.id.main_layout).setBackgroundResource(AppUtils.getBackgroundResource(this));

        // Holds the AppUtils.isTvBox result, so every check of this field below is a TV check.
        isLocalStorage = AppUtils.isTvBox(this);

        // The on-screen back icon is hidden on a TV box, where the Back key serves instead.
        findViewById(R.id.iv_menu_back).setOnClickListener(new ActivityClickListener(24, this));

        if(Boolean.TRUE.equals(isLocalStorage)){
            findViewById(R.id.iv_menu_back).setVisibility(View.GONE);
        }

        prefsHelper = new SettingsStore(this, 7);

        mList = findViewById(R.id.rv_episode_list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanCount(4);
        mList.setLayoutManager(layoutManager);
        // Nested scrolling is turned off, so this grid does not share scroll events with a
        // scrolling parent.
        mList.setNestedScrollingEnabled(false);

        ArrayList<MenuItem> subMenuItems = new ArrayList<>();

        // Items appear in the order they are added. For example, the "playlist" login type gets
        // only the entry guarded by the three-type check among the login-gated ones, and
        // "single_stream" loses the entry guarded by the negated check. getLoginType must not
        // return null, because equals is called on its result.
        subMenuItems.add(new MenuItem(getResources().getString(2131951926), 2131231251));
        subMenuItems.add(new MenuItem(getResources().getString(2131952316), 2131231239));
        if(prefsHelper.getLoginType().equals("stream") || prefsHelper.getLoginType().equals("one_ui")) {
            subMenuItems.add(new MenuItem(getResources().getString(2131952270), 2131231200));
        }
        if(prefsHelper.getLoginType().equals("stream") || prefsHelper.getLoginType().equals("one_ui") || prefsHelper.getLoginType().equals("playlist")) {
            subMenuItems.add(new MenuItem(getResources().getString(2131952139), 2131231205));
        }
        subMenuItems.add(new MenuItem(getResources().getString(2131951738), 2131231178));
        if(prefsHelper.getLoginType().equals("stream") || prefsHelper.getLoginType().equals("one_ui")) {
            subMenuItems.add(new MenuItem(getResources().getString(2131951685), 2131231190));
        }
        subMenuItems.add(new MenuItem(getResources().getString(2131952192), 2131231298));
        subMenuItems.add(new MenuItem(getResources().getString(2131952298), 2131231284));
        subMenuItems.add(new MenuItem(getResources().getString(2131952345), 2131231304));
        // This entry is added only when the device is not a TV box.
        if (!AppUtils.isTvBox(this)) {
            subMenuItems.add(new MenuItem(getResources().getString(2131952200), 2131231258));
        }
        subMenuItems.add(new MenuItem(getResources().getString(2131952154), 2131231259));
        subMenuItems.add(new MenuItem(getResources().getString(2131952175), 2131231250));
        if(prefsHelper.getLoginType().equals("stream") || prefsHelper.getLoginType().equals("one_ui")) {
            subMenuItems.add(new MenuItem(getResources().getString(2131952204), 2131231253));
        }
        // The "is_oven" entry defaults to absent, since false is the default when the key is
        // unset.
        if(PrefUtils.getBoolean((SharedPreferences) prefsHelper.preferences, "is_oven", false, Boolean.TRUE)){
            subMenuItems.add(new MenuItem(getResources().getString(2131952336), 2131231302));
        }
        subMenuItems.add(new MenuItem(getResources().getString(2131952266), 2131231276));
        if(!prefsHelper.getLoginType().equals("single_stream")){
            subMenuItems.add(new MenuItem(getResources().getString(2131951915), 2131231197));
        }
        subMenuItems.add(new MenuItem(getResources().getString(2131952202), 2131231270));
        subMenuItems.add(new MenuItem(getResources().getString(2131952291), 2131231287));
        subMenuItems.add(new MenuItem(getResources().getString(2131951649), 2131231210));
        subMenuItems.add(new MenuItem(getResources().getString(2131951763), 2131231268));
        subMenuItems.add(new MenuItem(getResources().getString(2131951664), 2131231306));
        subMenuItems.add(new MenuItem(getResources().getString(2131952287), 2131231283));

        SettingAdapter settingAdapter = new SettingAdapter(this, subMenuItems, new SettingHost(this, subMenuItems));
        mList.setAdapter(settingAdapter);

        // On a TV box, focus starts in the grid for D-pad navigation.
        if(Boolean.TRUE.equals(isLocalStorage)){
            mList.requestFocus();
        }

        deviceCode = AppUtils.getDeviceId(this);

        portalUrl = !prefsHelper.getZapLink().trim().isEmpty() ? prefsHelper.getZapLink() : "";
        if(!prefsHelper.getTvLink().trim().isEmpty()) {
            prefsHelper.getTvLink();
        }

    }
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppUtils.goHome(SettingActivity.this);
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public final void onResume() {
        // recreateRequested is cleared before recreate(), so the new instance's onResume does not
        // recreate again and loop. Boolean.TRUE.equals treats null as false. super.onResume still
        // runs afterwards.
        if (Boolean.TRUE.equals(PlaybackState.recreateRequested)) {
            PlaybackState.recreateRequested = false;
            PlaybackState.recreatePending = true;
            recreate();
        }
        super.onResume();
    }
}
