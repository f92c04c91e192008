/*
 * Landscape screen for adding a playlist, either from a URL or from a file, with a radio group
 * that switches between the two input panels through setUrlMode. The radio buttons, the two import
 * buttons and the status view all share AddPlaylistClickListener, whose integer selects the
 * action. Two result launchers send their results to AddPlaylistCallback variants. resetForm and
 * showLoadingPanel change the form state around an import.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.x_2;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;

import dralatra.player.R;

import app.keepalive.DeferredTask;

import data.ContentRepository;

import app.listeners.AddPlaylistClickListener;
import app.listeners.AddPlaylistCallback;

import androidx.activity.result.ActivityResultLauncher;

import bootstrap.ActivityBootstrap;

public class AddPlaylistActivity extends b_2 {

    /**
     * MIME types used for M3U playlists, the formats accepted for import.
     */
    public static final String[] ALLOWED_MIME_TYPES = {"audio/mpegurl", "audio/x-mpegurl","application/x-mpegurl"};

    public SettingsStore prefs;
    public EditText etPlaylistUrl, etPlaylistName;
    public TextView tvStatus, tvError;
    public ActivityResultLauncher filePickLauncher, urlPickLauncher;
    public ProgressDialog progressDialog;
    public DatabaseHelper playlistHelper;
    public ContentRepository launcherHelper;
    /**
     * Tracks which input panel is visible; it is kept in step with the layout only because
     * setUrlMode sets both together.
     */
    public Boolean isUrlMode = true;
    /**
     * Pending import URL; resetForm sets it back to empty.
     */
    public String urlImport = "";

    @Override
    public final int Z() {
        return R.layout.activity_add_playlist;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ActivityBootstrap.applyTheme(AddPlaylistActivity.this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);
        ActivityBootstrap.applyInsets(this);

        findViewById(R.id.llt_main).setBackgroundResource(AppUtils.getBackgroundResource(AddPlaylistActivity.this));

        progressDialog = new ProgressDialog(this, Boolean.TRUE);
        launcherHelper = new ContentRepository(AddPlaylistActivity.this, 8);
        playlistHelper = new DatabaseHelper(AddPlaylistActivity.this);
        prefs = new SettingsStore(AddPlaylistActivity.this, 7);

        etPlaylistUrl = findViewById(R.id.et_url);
        etPlaylistName = findViewById(R.id.et_name);
        tvStatus = findViewById(R.id.tv_status);
        tvError = findViewById(R.id.tv_error);
        RadioGroup radioGroup = findViewById(R.id.radioGroup);

        // TV boxes start in file mode with focus requested on the URL field, while other devices
        // start in URL mode. The radio button is checked to match the panel that setUrlMode shows.
        if (AppUtils.isTvBox(AddPlaylistActivity.this)) {
            etPlaylistUrl.requestFocus();
            radioGroup.check(R.id.rbtn_file);
            setUrlMode(false);
        } else {
            radioGroup.check(R.id.rbtn_url);
            setUrlMode(true);
        }

        // Codes 0 to 4 pick the action: URL mode, file mode, URL import, file import and the
        // status view.
        findViewById(R.id.rbtn_url).setOnClickListener(new AddPlaylistClickListener(AddPlaylistActivity.this,0));
        findViewById(R.id.rbtn_file).setOnClickListener(new AddPlaylistClickListener(AddPlaylistActivity.this,1));
        findViewById(R.id.btn_url_import).setOnClickListener(new AddPlaylistClickListener(AddPlaylistActivity.this,2));
        findViewById(R.id.btn_file_import).setOnClickListener(new AddPlaylistClickListener(AddPlaylistActivity.this,3));
        tvStatus.setOnClickListener(new AddPlaylistClickListener(AddPlaylistActivity.this,4));
        // The file launcher is paired with a RequestPermission contract, so its result is a
        // permission grant and not a picked file. The URL launcher uses StartActivityForResult,
        // and its result goes to callback variant 1.
        ActivityResultContracts.RequestPermission contractFile = new ActivityResultContracts.RequestPermission();
        filePickLauncher = n(new AddPlaylistCallback(AddPlaylistActivity.this,0), contractFile);
        ActivityResultContracts.StartActivityForResult contractVideo = new ActivityResultContracts.StartActivityForResult();
        urlPickLauncher = n(new AddPlaylistCallback(AddPlaylistActivity.this,1), contractVideo);

        getOnBackPressedDispatcher().addCallback(this, new x_2(this,2));
    }

    /**
     * Clears the pending URL and the error text, and restores the status view's default
     * background. The DeferredTask is posted to the main looper with zero delay, so it runs after
     * the current message has finished, not inside this call.
     */
    public final void resetForm() {
        urlImport = "";
        tvError.setText("");
        tvStatus.setBackgroundResource(R.drawable.offline_buttons);
        new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(16, AddPlaylistActivity.this),0);
    }

    /**
     * Swaps between the loading view and the button row, with exactly one of them visible. When
     * showing the loading view on a TV box, focus moves to the URL import button.
     */
    public final void showLoadingPanel(boolean show) {
        if(show){
            findViewById(R.id.llt_loading).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_btns).setVisibility(View.GONE);
            if (AppUtils.isTvBox(AddPlaylistActivity.this)) {
                findViewById(R.id.btn_url_import).requestFocus();
            }
        }else{
            findViewById(R.id.llt_loading).setVisibility(View.GONE);
            findViewById(R.id.ll_btns).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Exactly one of the URL and file panels is visible after this call, and isUrlMode records
     * which.
     */
    public final void setUrlMode(boolean isUrl) {
        isUrlMode = isUrl;
        findViewById(R.id.llt_url).setVisibility(isUrl ? View.VISIBLE : View.GONE);
        findViewById(R.id.llt_file).setVisibility(isUrl ? View.GONE : View.VISIBLE);
    }

    /**
     * Back on ACTION_DOWN goes to DialogHelper.handleBackPressed instead of finishing directly.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogHelper.handleBackPressed(AddPlaylistActivity.this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
