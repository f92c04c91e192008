/*
 * Landscape screen for adding a single stream URL with a name. The import and cancel buttons share
 * SingleUrlClickListener, with codes 0 and 1. showUrlPanel switches the panel state from outside
 * the instance. A DatabaseHelper opened in onCreate is closed in onDestroy.
 */
package dralatra.player.activity;

import app.dialog.DialogHelper;

import app.settings.SettingsStore;

import database.DatabaseHelper;

import util.AppUtils;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.x_2;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;

import dralatra.player.R;

import java.util.Random;

import app.listeners.SingleUrlClickListener;
import app.listeners.SingleStreamRunnable;

import bootstrap.ActivityBootstrap;

public class AddSingleURLActivity extends b_2 {

    public static final int DEFAULT_FLAGS = 0;

    public SettingsStore prefs;
    public EditText etPlaylistUrl, etPlaylistName;
    /**
     * Opened in onCreate and closed in onDestroy, so it lives as long as the activity.
     */
    public DatabaseHelper cache;
    public ProgressDialog progressDialog;

    @Override
    public final int Z() {
        return R.layout.activity_add_url;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ActivityBootstrap.applyTheme(AddSingleURLActivity.this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);
        ActivityBootstrap.applyInsets(this);

        findViewById(R.id.llt_main).setBackgroundResource(AppUtils.getBackgroundResource(AddSingleURLActivity.this));

        progressDialog = new ProgressDialog(this, Boolean.TRUE);
        prefs = new SettingsStore(AddSingleURLActivity.this, 7);
        cache = new DatabaseHelper(AddSingleURLActivity.this);

        etPlaylistUrl = findViewById(R.id.et_url);
        etPlaylistName = findViewById(R.id.et_name);

        findViewById(R.id.btn_url_import).setOnClickListener(new SingleUrlClickListener(AddSingleURLActivity.this,0));
        findViewById(R.id.btn_url_cancel).setOnClickListener(new SingleUrlClickListener(AddSingleURLActivity.this,1));

        // On a TV box the cancel button cannot take focus in touch mode and input starts in the
        // URL field, so the remote lands on the URL field first.
        if (AppUtils.isTvBox(AddSingleURLActivity.this)) {
            findViewById(R.id.btn_url_cancel).setFocusableInTouchMode(false);
            etPlaylistUrl.requestFocus();
        }

        x_2 callback = new x_2(this,3);
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Static, so callers pass the activity explicitly. Hiding restores the button row at once.
     * Showing changes no views here and instead posts SingleStreamRunnable to the main looper
     * after 400 ms.
     */
    public static void showUrlPanel(AddSingleURLActivity activity, boolean show) {
        if(!show){
            activity.findViewById(R.id.llt_loading).setVisibility(View.GONE);
            activity.findViewById(R.id.ll_btns).setVisibility(View.VISIBLE);
        }else{
            new Handler(Looper.getMainLooper()).postDelayed(new SingleStreamRunnable(activity,0),400);
        }
    }

    @Override
    public final void onDestroy() {
        // Any exception from close is swallowed, so super.onDestroy always runs.
        try {
            cache.close();
        } catch (Exception ignored) {
            Random random = AppUtils.random;
        }
        super.onDestroy();
    }

    /**
     * Back on ACTION_DOWN goes to DialogHelper.handleBackPressed; other keys fall through to the
     * superclass.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogHelper.handleBackPressed(AddSingleURLActivity.this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
