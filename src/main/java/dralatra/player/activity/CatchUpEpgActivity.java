package dralatra.player.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;

import com.squareup.picasso.Picasso;

import dralatra.player.R;

import bootstrap.ActivityBootstrap;

import app.keepalive.TaskHandler;
import app.network.NetworkUtils;
import app.settings.SettingsStore;
import app.task2.ApiTask;

import model.EpgDay;
import models.EpgItem;

import util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Landscape catch-up guide of one channel ("stream_id", "stream_name", "stream_icon" extras): the
 * days, then the programmes with an archive on the chosen day; a programme plays its timeshift
 * URL. ApiTask fills epgItems, ActivityAsyncTask(1) builds dayList, LoadTask fills filteredItems.
 */
public class CatchUpEpgActivity extends b_2 {

    public ProgressDialog progressDialog;
    public ProgressBar progressBar;
    public FrameLayout emptyView;
    public SettingsStore settings;
    /**
     * The same store as settings, under the name the programme list reads.
     */
    public SettingsStore sessionManager;
    public String streamId;
    /**
     * The programmes with an archive, as loaded. The three names are one list: ApiTask fills
     * epgItems, the day pass reads epgList and the day filter reads items.
     */
    public final ArrayList<EpgItem> epgItems = new ArrayList<>();
    public final ArrayList<EpgItem> epgList = epgItems;
    public final ArrayList items = epgItems;
    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" start times; dateParser is the same object.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public final SimpleDateFormat dateParser = dateFormat;
    public final ArrayList<EpgDay> dayList = new ArrayList<>();
    /**
     * The programmes of the chosen day, the list the programme adapter shows.
     */
    public final ArrayList filteredItems = new ArrayList<>();

    @Override
    public final int Z() {
        return R.layout.activity_catch_up_epg;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        findViewById(R.id.view_oval).setBackgroundResource(AppUtils.getBackgroundResource(this));
        findViewById(R.id.ivBack).setOnClickListener(view -> finish());

        // On TV the on-screen back arrow is hidden, and the remote's back key is handled in
        // onKeyDown instead.
        if (AppUtils.isTvBox(this)) {
            findViewById(R.id.ivBack).setVisibility(View.GONE);
        }

        streamId = getIntent().getStringExtra("stream_id");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("stream_name"));
        String streamIcon = getIntent().getStringExtra("stream_icon");
        if (!TextUtils.isEmpty(streamIcon)) {
            Picasso.get().load(streamIcon).into((ImageView) findViewById(R.id.iv_poster_logo));
        }

        progressDialog = new ProgressDialog(this, true);
        settings = new SettingsStore(this, 7);
        sessionManager = settings;
        progressBar = findViewById(R.id.pb);
        emptyView = findViewById(R.id.placeholderContainer);
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        if (NetworkUtils.isNetworkAvailable(this)) {
            new ApiTask(this, new TaskHandler(26, this), AppUtils.buildUrl("get_simple_data_table", "stream_id",
                    streamId, settings.getDecryptedUsername(), settings.getDecryptedPassword())).execute();
        } else {
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.err_internet_not_connected), 0);
            updateEmptyState(false);
        }
    }

    /**
     * Nothing to list: true when only the chosen day has no programme (the day strip stays), false
     * when the channel has no catch-up at all (the day strip goes too).
     */
    public final void updateEmptyState(boolean keepDays) {
        findViewById(R.id.rv_epg).setVisibility(View.GONE);
        findViewById(R.id.view_day).setVisibility(keepDays ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated empty results from stacking several placeholders.
        emptyView.removeAllViews();
        View placeholderView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_placeholder, null);
        placeholderView.findViewById(R.id.linearLayout1).setVisibility(View.GONE);
        emptyView.addView(placeholderView);
    }

    /**
     * The empty state under the name the programme load calls it by (same as updateEmptyState).
     */
    public final void toggleEmptyView(boolean keepDays) {
        updateEmptyState(keepDays);
    }

    @Override
    public final void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back closes this screen, Home goes through AppUtils.goHome, and other keys fall through.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppUtils.goHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
