/*
 * Shows account details kept in SettingsStore: the decrypted username, active against maximum
 * connections, the expiry date, the getAnyName value, a message and a status. onCreate reads
 * everything once from the store's preferences and fills the text views, and nothing here
 * refreshes them later. BACK finishes and HOME calls AppUtils.goHome, and the on-screen back
 * control is hidden on TV boxes.
 */
package dralatra.player.activity;

import app.settings.SettingsStore;

import click.ActivityClickListener;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;

import com.google.android.gms.internal.measurement.Z1_2;

import bootstrap.ActivityBootstrap;

import util.AppUtils;

public class ProfileActivity extends b_2 {

    /**
     * The sessionManager is the source for every value shown, and it is created before any view is
     * filled.
     */
    public SettingsStore sessionManager;
    public TextView usernameText, connectionsText, dateText, serverUrlText, msgText, statusText, statusText2;

    @Override
    public final int Z() {
        return 2131623986;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        // Initialize settings store
        sessionManager = new SettingsStore(this, 7);

        // Set background
        findViewById(2131428421).setBackgroundResource(AppUtils.getBackgroundResource(this));

        // Back button functionality
        findViewById(2131427822).setOnClickListener(new ActivityClickListener(22, this));
        if (AppUtils.isTvBox(this)) {
            findViewById(2131427822).setVisibility(View.GONE);
        }

        // Initialize TextViews
        usernameText = findViewById(2131428520);
        connectionsText = findViewById(2131428451);
        dateText = findViewById(2131428464);
        serverUrlText = findViewById(2131427488);
        msgText = findViewById(2131428521);
        statusText = findViewById(2131428450);
        statusText2 = findViewById(2131428452);

        // Set values from settings
        usernameText.setText(sessionManager.getDecryptedUsername());
        // Each cast holds only if sessionManager.preferences is a SharedPreferences, else
        // ClassCastException. Absent keys give empty strings, so with nothing stored the view
        // reads " / ". For example, active_cons "1" and max_connections "3" show "1 / 3".
        connectionsText.setText(((SharedPreferences) sessionManager.preferences).getString("active_cons", "") + " / " + ((SharedPreferences) sessionManager.preferences).getString("max_connections", ""));
        // The exp_date value falls back to "0", not the empty string, when the key is absent.
        dateText.setText(Z1_2.i(((SharedPreferences) sessionManager.preferences).getString("exp_date", "0"), "dd MMMM, yyyy"));
        serverUrlText.setText(sessionManager.getAnyName());
        msgText.setText(((SharedPreferences) sessionManager.preferences).getString("message", ""));

        // Determine user status and update the corresponding textView
        String status = ((SharedPreferences) sessionManager.preferences).getString("status", "");
        // The "" default keeps status non-null for an absent key. The match is exact and
        // case-sensitive, so "ativo" or an empty status goes to the else branch, which shows
        // statusText2 with that text.
        if(status.equals("ATIVO")) {
            statusText.setVisibility(View.VISIBLE);
            statusText2.setVisibility(View.GONE);
        }
        else
        {
            statusText.setVisibility(View.GONE);
            statusText2.setVisibility(View.VISIBLE);
            statusText2.setText(status);
        }

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK finishes and HOME goes to AppUtils.goHome, both only on ACTION_DOWN.
        // Everything else goes to the superclass.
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
