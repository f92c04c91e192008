/*
 * Shows a full-width notice dialog or, failing that, hands off a delayed start task, picking the
 * path from the "from" string extra of the launching Intent. onCreate applies the shared screen
 * setup, then switches on that extra: "maintenance", "developer", "vpn" and "upgrade" each build a
 * dialog in the static DialogHelper.dialog slot, and any other value goes to
 * checkLoginAndNavigate. That method reads the login flags from the "APPLICATION_ID_sp_helper"
 * preferences file and either posts a DialogStreamTask on the main looper or calls
 * AppUtils.hideSplash. The back key finishes the activity, and restartToPlayerSelect lets other
 * code move on to SelectPlayerActivity.
 */
package dralatra.player.activity;

import app.dialog.CallbackClickListener;
import dialog.DialogAsyncTask;
import app.dialog.DialogHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;

import dralatra.player.R;

import util.AppUtils;

import bootstrap.ActivityBootstrap;

import helper.AnimationRunner;

import java.util.Objects;

import callback.Callback;

import prefs.PrefUtils;

import app.listeners.DialogStreamTask;

public class DialogActivity extends b_2 {

    // =========================================================================
    // Constants
    // =========================================================================

    public static final int INITIAL_STATE = 0;

    /**
     * Starts SelectPlayerActivity with FLAG_ACTIVITY_CLEAR_TOP, so if that activity is already in
     * the task, the activities above it are cleared. It then finishes the given activity, so this
     * one does not stay behind the player screen.
     */
    public static void restartToPlayerSelect(DialogActivity activity) {
        Intent intent = new Intent(activity, SelectPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "");
        activity.startActivity(intent);
        activity.finish();
    }

    // =========================================================================
    // Lifecycle — onKeyDown
    // =========================================================================

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed: it finishes the activity and returns
        // true. Every other key or action goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // =========================================================================
    // Extra Methods
    // =========================================================================

    public final void checkLoginAndNavigate() {
        AnimationRunner animationRunner = new AnimationRunner(this, 10);
        // The login_type value is read from this private preferences file up to three times. A
        // missing key reads as "none", which matches none of the named types and ends in the final
        // else branch.
        SharedPreferences sp = getSharedPreferences("APPLICATION_ID_sp_helper", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Only "single_stream" posts DialogStreamTask with code 0; every other path that posts
        // uses code 1. Example: login_type "stream" with first_open true posts code 1 after 2000
        // ms, whatever autologin holds.
        if (sp.getString("login_type", "none").equals("single_stream")) {
            new Handler(Looper.getMainLooper()).postDelayed(new DialogStreamTask(this, 0), 2000);
        } else if (sp.getString("login_type", "none").equals("one_ui")
                || sp.getString("login_type", "none").equals("stream")) {
            // For one_ui and stream, first_open is checked before autologin. Only the branch that
            // calls AppUtils.hideSplash runs without the 2000 ms delay.
            if (PrefUtils.getBoolean(sp, "first_open", true, Boolean.TRUE)) {
                new Handler(Looper.getMainLooper()).postDelayed(new DialogStreamTask(this, 1), 2000);
            } else {
                if (PrefUtils.getBoolean(sp, "autologin", false, Boolean.FALSE)) {
                    new Handler(Looper.getMainLooper()).postDelayed(new DialogStreamTask(this, 1), 2000);
                } else {
                    AppUtils.hideSplash(this);
                }
            }
        } else {
            // Any other login_type, including the "none" default for a missing key, takes this
            // delayed code-1 path without reading first_open or autologin.
            new Handler(Looper.getMainLooper()).postDelayed(new DialogStreamTask(this, 1), 2000);
        }
    }

    /**
     * Returns the layout id activity_dialog; the code here does nothing else with it.
     */
    @Override
    public final int Z() {
        return R.layout.activity_dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate runs first. The findViewById call further down needs views, so
        // it assumes the layout is already set by the time that call runs.
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // Orientation is locked to landscape before the theme, locale and screen setup are
        // applied.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        // The progress bar background is chosen at run time by AppUtils.getBackgroundResource, not
        // fixed in the layout.
        findViewById(R.id.MaterialProgressBar).setBackgroundResource(AppUtils.getBackgroundResource(this));

        Intent mainIntent = getIntent();
        String from = mainIntent.getStringExtra("from");
        // The "from" extra is required: a launching Intent without it makes requireNonNull throw a
        // NullPointerException before any dialog or task is set up.
        Objects.requireNonNull(from);
        // Exactly four values open a dialog; the match is exact and case-sensitive, so any other
        // string falls to the default branch.
        switch (from) {
            case "maintenance":
                // Returning when the activity is already finishing means no dialog is built or
                // shown for a window that is being torn down.
                if (isFinishing()) return;
                if (DialogHelper.dialog != null) DialogHelper.dialog = null;
                DialogHelper.dialog = new Dialog(this);
                // requestWindowFeature must come before setContentView, because Android rejects
                // window features once content has been added.
                DialogHelper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                DialogHelper.dialog.setContentView(R.layout.layout_dialog);
                ((ImageView) DialogHelper.dialog.findViewById(R.id.ImageView_icons)).setImageResource(R.drawable.ic_baseline_contact_support_24);
                TextView titleMaintenance = DialogHelper.dialog.findViewById(R.id.textView_title);
                titleMaintenance.setText(R.string.text_maintenance);
                TextView textMaintenance = DialogHelper.dialog.findViewById(R.id.textView_text);
                textMaintenance.setText(R.string.msg_web_maintenance);
                TextView buttonTitleMaintenance = DialogHelper.dialog.findViewById(R.id.button_name);
                buttonTitleMaintenance.setVisibility(View.VISIBLE);
                buttonTitleMaintenance.setText(R.string.title_maintenance);
                // Each dialog case gives its close and confirm buttons a pair of DialogAsyncTask
                // codes: vpn uses 0 and 1, developer 2 and 3, maintenance 4 and 5. The upgrade
                // case uses code 6 only for its third button.
                DialogHelper.dialog.findViewById(R.id.close_button).setOnClickListener(
                        new DialogAsyncTask(this, 4));
                TextView dialogMaintenance = DialogHelper.dialog.findViewById(R.id.dialog_yes_button);
                dialogMaintenance.setText(R.string.button_ok);
                dialogMaintenance.setOnClickListener(
                        new DialogAsyncTask(this, 5));
                // The shared layout_dialog has a second button and an ad container; the
                // single-button dialogs hide both.
                DialogHelper.dialog.findViewById(R.id.dialog_no_button).setVisibility(View.GONE);
                DialogHelper.dialog.findViewById(R.id.LinearLayout_googleAdd).setVisibility(View.GONE);
                PrefUtils.setDialogBackground(DialogHelper.dialog, android.R.color.transparent);
                // The window animation style is set before show(), so the opening animation uses
                // it.
                DialogHelper.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimations_SmileWindow;
                DialogHelper.dialog.show();
                // The window setup and MATCH_PARENT width are applied after show(); the height
                // stays WRAP_CONTENT, so the dialog fills the width but only as tall as its
                // content.
                Window windowMaintenance = DialogHelper.dialog.getWindow();
                if (windowMaintenance != null) {
                    ActivityBootstrap.setupWindow(windowMaintenance);
                    windowMaintenance.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
                break;
            // The developer case builds the same dialog shape, with its own title, message and
            // exit button text.
            case "developer":
                if (isFinishing()) return;
                if (DialogHelper.dialog != null) DialogHelper.dialog = null;
                DialogHelper.dialog = new Dialog(this);
                DialogHelper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                DialogHelper.dialog.setContentView(R.layout.layout_dialog);
                ((ImageView) DialogHelper.dialog.findViewById(R.id.ImageView_icons)).setImageResource(R.drawable.ic_baseline_contact_support_24);
                TextView titleDev = DialogHelper.dialog.findViewById(R.id.textView_title);
                titleDev.setText(R.string.text_dev_mod);
                TextView textDev = DialogHelper.dialog.findViewById(R.id.textView_text);
                textDev.setText(R.string.msg_developer_mod);
                TextView buttonTitleDev = DialogHelper.dialog.findViewById(R.id.button_name);
                buttonTitleDev.setVisibility(View.VISIBLE);
                buttonTitleDev.setText(R.string.text_dev_mod);
                DialogHelper.dialog.findViewById(R.id.close_button).setOnClickListener(
                        new DialogAsyncTask(this, 2));
                TextView dialogDev = DialogHelper.dialog.findViewById(R.id.dialog_yes_button);
                dialogDev.setText(R.string.action_exit);
                dialogDev.setOnClickListener(
                        new DialogAsyncTask(this, 3));
                DialogHelper.dialog.findViewById(R.id.dialog_no_button).setVisibility(View.GONE);
                DialogHelper.dialog.findViewById(R.id.LinearLayout_googleAdd).setVisibility(View.GONE);
                PrefUtils.setDialogBackground(DialogHelper.dialog, android.R.color.transparent);
                DialogHelper.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimations_SmileWindow;
                DialogHelper.dialog.show();
                Window windowDev = DialogHelper.dialog.getWindow();
                if (windowDev != null) {
                    ActivityBootstrap.setupWindow(windowDev);
                    windowDev.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
                break;
            // The vpn case builds the same dialog shape, with the proxy title and the exit
            // message.
            case "vpn":
                if (isFinishing()) return;
                if (DialogHelper.dialog != null) DialogHelper.dialog = null;
                DialogHelper.dialog = new Dialog(this);
                DialogHelper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                DialogHelper.dialog.setContentView(R.layout.layout_dialog);
                ((ImageView) DialogHelper.dialog.findViewById(R.id.ImageView_icons)).setImageResource(R.drawable.ic_baseline_contact_support_24);
                TextView titleVpn = DialogHelper.dialog.findViewById(R.id.textView_title);
                titleVpn.setText(R.string.dialog_title_vpn_proxy);
                TextView textVpn = DialogHelper.dialog.findViewById(R.id.textView_text);
                textVpn.setText(R.string.dialog_text_vpn_proxy_exit);
                TextView buttonTitleVpn = DialogHelper.dialog.findViewById(R.id.button_name);
                buttonTitleVpn.setVisibility(View.VISIBLE);
                buttonTitleVpn.setText(R.string.dialog_title_vpn_proxy);
                DialogHelper.dialog.findViewById(R.id.close_button).setOnClickListener(
                        new DialogAsyncTask(this, 0));
                TextView dialogVpn = DialogHelper.dialog.findViewById(R.id.dialog_yes_button);
                dialogVpn.setText(R.string.button_ok);
                dialogVpn.setOnClickListener(
                        new DialogAsyncTask(this, 1));
                DialogHelper.dialog.findViewById(R.id.dialog_no_button).setVisibility(View.GONE);
                DialogHelper.dialog.findViewById(R.id.LinearLayout_googleAdd).setVisibility(View.GONE);
                PrefUtils.setDialogBackground(DialogHelper.dialog, android.R.color.transparent);
                DialogHelper.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimations_SmileWindow;
                DialogHelper.dialog.show();
                Window windowVpn = DialogHelper.dialog.getWindow();
                if (windowVpn != null) {
                    ActivityBootstrap.setupWindow(windowVpn);
                    windowVpn.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
                break;
            case "upgrade":
                // This Callback is created even when the next line returns because the activity is
                // finishing. Both of its listeners share this one instance.
                Callback upgradeCallback = new Callback(19, this);
                if (isFinishing()) return;
                if (DialogHelper.dialog != null) DialogHelper.dialog = null;
                DialogHelper.dialog = new Dialog(this);
                DialogHelper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                DialogHelper.dialog.setContentView(R.layout.layout_dialog);
                ((ImageView) DialogHelper.dialog.findViewById(R.id.ImageView_icons)).setImageResource(R.drawable.ic_baseline_contact_support_24);
                TextView titleUpgrade = DialogHelper.dialog.findViewById(R.id.textView_title);
                titleUpgrade.setText(R.string.dialog_title_new_upgrade);
                TextView textUpgrade = DialogHelper.dialog.findViewById(R.id.textView_text);
                textUpgrade.setText(R.string.msg_upgrade);
                TextView buttonTitleUpgrade = DialogHelper.dialog.findViewById(R.id.button_name);
                buttonTitleUpgrade.setVisibility(View.VISIBLE);
                buttonTitleUpgrade.setText(R.string.dialog_title_new_upgrade);
                // The close button and the confirm button reach the same Callback with indexes 0
                // and 1, so one handler tells the two buttons apart by index.
                DialogHelper.dialog.findViewById(R.id.close_button).setOnClickListener(
                        new CallbackClickListener(upgradeCallback, 0));
                TextView dialogUpgrade = DialogHelper.dialog.findViewById(R.id.dialog_yes_button);
                dialogUpgrade.setText(R.string.button_ok);
                dialogUpgrade.setOnClickListener(
                        new CallbackClickListener(upgradeCallback, 1));
                // Unlike the other three cases, upgrade keeps the second button visible,
                // relabelled "view more" and wired to DialogAsyncTask code 6. The ad container is
                // not hidden here.
                TextView dialogUpgradeNo = DialogHelper.dialog.findViewById(R.id.dialog_no_button);
                dialogUpgradeNo.setText(R.string.view_more);
                dialogUpgradeNo.setOnClickListener(
                        new DialogAsyncTask(this, 6));
                PrefUtils.setDialogBackground(DialogHelper.dialog, android.R.color.transparent);
                DialogHelper.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimations_SmileWindow;
                DialogHelper.dialog.show();
                Window windowUpgrade = DialogHelper.dialog.getWindow();
                if (windowUpgrade != null) {
                    ActivityBootstrap.setupWindow(windowUpgrade);
                    windowUpgrade.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
                break;
            // Any unmatched "from" value skips the dialog and goes straight to the login-based
            // start logic.
            default:
                checkLoginAndNavigate();
                break;
        }
    }
}
