/*
 * Landscape screen that shows the author, email, website, contact and description stored in shared
 * preferences through SettingsStore, plus a fixed version string. A back button, the hardware Back
 * key and a back-press callback lead away from it, and Home goes through AppUtils.goHome.
 */
package dralatra.player.activity;

import app.settings.SettingsStore;

import click.ActivityClickListener;

import util.AppUtils;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.fragment.app.x_2;
import androidx.nemosofts.b_2;

import dralatra.player.R;

import bootstrap.ActivityBootstrap;

public class AboutUsActivity extends b_2 {

    public TextView
            tvAuthor,
            tvEmail,
            tvWebsite,
            tvContact,
            tvDescription,
            tvVersion;
    /**
     * Created in onCreate; the five text fields are read from its preferences object before
     * anything is shown.
     */
    public SettingsStore prefs;
    public static final int DEFAULT_FLAGS = 0;

    @Override
    public final int Z() {
        return R.layout.activity_about_us;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ActivityBootstrap.applyTheme(AboutUsActivity.this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        // The background drawable is chosen per device by AppUtils rather than fixed in the
        // layout.
        findViewById(R.id.llt_main).setBackgroundResource(AppUtils.getBackgroundResource(AboutUsActivity.this));

        findViewById(R.id.btn_menu_back).setOnClickListener(new ActivityClickListener(11, AboutUsActivity.this));
        // On a TV box the on-screen back button is hidden, leaving the remote's Back key, handled
        // in onKeyDown, to close the screen.
        if (AppUtils.isTvBox(AboutUsActivity.this)) {
            findViewById(R.id.btn_menu_back).setVisibility(View.GONE);
        }
        prefs = new SettingsStore(AboutUsActivity.this, 7);
        tvAuthor = findViewById(R.id.tv_author);
        tvEmail = findViewById(R.id.tv_email);
        tvWebsite = findViewById(R.id.tv_website);
        tvContact = findViewById(R.id.tv_contact);
        tvDescription = findViewById(R.id.tv_description);
        tvVersion = findViewById(R.id.tv_version);

        // Each value defaults to an empty string when the key is missing. TextUtils.isEmpty is
        // also true for null, so setText always gets a non-null string.
        String app_author = ((SharedPreferences) prefs.preferences).getString("app_author", "");
        if (TextUtils.isEmpty(app_author)) {
            app_author = "";
        }
        tvAuthor.setText(app_author);

        String app_email = ((SharedPreferences) prefs.preferences).getString("app_email", "");
        if (TextUtils.isEmpty(app_email)) {
            app_email = "";
        }
        tvEmail.setText(app_email);

        String app_website = ((SharedPreferences) prefs.preferences).getString("app_website", "");
        if (TextUtils.isEmpty(app_website)) {
            app_website = "";
        }
        tvWebsite.setText(app_website);

        String app_contact = ((SharedPreferences) prefs.preferences).getString("app_contact", "");
        if (TextUtils.isEmpty(app_contact)) {
            app_contact = "";
        }
        tvContact.setText(app_contact);

        String app_description = ((SharedPreferences) prefs.preferences).getString("app_description", "");
        if (TextUtils.isEmpty(app_description)) {
            app_description = "";
        }
        tvDescription.setText(app_description);

        // The version is a literal and does not come from the preferences like the other fields.
        tvVersion.setText("1.0.7");

        // Registers a back-press callback bound to this activity's lifecycle, so it is dropped
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new x_2(this,1));
    }

    /**
     * Acts only on ACTION_DOWN: Back finishes the activity, Home goes through AppUtils.goHome, and
     * both report the event as consumed. Every other key goes to the superclass.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppUtils.goHome(AboutUsActivity.this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
