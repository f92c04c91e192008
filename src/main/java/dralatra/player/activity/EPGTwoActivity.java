package dralatra.player.activity;

import bootstrap.ActivityBootstrap;
import callbacks.ListCallback;
import model.ChannelItem;
import models.EpgEntry;
import data.ContentRepository;
import app.listeners.EpgClickListener;
import app.listeners.LoadTask;
import app.network.NetworkUtils;
import app.settings.SettingsStore;
import app.task2.ApiTask;
import util.AppUtils;

import dralatra.player.adapter.HomeSectionAdapter;
import dralatra.player.adapter.MediaListAdapter;

import dralatra.player.R;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.Toasty;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Landscape EPG of one category ("cat_id", "cat_name" extras): the channel list, and the
 * programmes of the chosen channel; the more-details button plays that channel live.
 */
public class EPGTwoActivity extends b_2 {

    public RecyclerView rowRecycler, programRecycler;
    public SettingsStore sessionManager;
    public ArrayList channels;
    public MediaListAdapter listUpdater;
    public String categoryId = "0";
    /**
     * Index in channels of the channel whose programmes are shown, the one the more-details
     * button plays.
     */
    public int position = 0;
    public int selectedIndex = 0;
    public ProgressBar loadingBar;
    public ContentRepository loaderHelper;
    public TextView channelName;

    @Override
    public final int Z() {
        return R.layout.activity_epg_two;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        findViewById(R.id.main_bg).setBackgroundResource(AppUtils.getBackgroundResource(this));

        findViewById(R.id.back_btn).setOnClickListener(new EpgClickListener(this, 0));

        if (AppUtils.isTvBox(this)) {
            findViewById(R.id.back_btn).setVisibility(View.GONE);
        }

        // Without a "cat_id" extra, categoryId becomes null.
        categoryId = getIntent().getStringExtra("cat_id");
        ((TextView) findViewById(R.id.txt_category)).setText(getIntent().getStringExtra("cat_name"));

        loaderHelper = new ContentRepository(this, 8);
        sessionManager = new SettingsStore(this, 7);
        channels = new ArrayList<>();

        loadingBar = findViewById(R.id.pb);
        channelName = findViewById(R.id.txt_channel_name);

        rowRecycler = findViewById(R.id.rv_vertical);
        rowRecycler.setLayoutManager(new LinearLayoutManager(this));
        rowRecycler.setNestedScrollingEnabled(false);

        programRecycler = findViewById(R.id.rv_epg);
        programRecycler.setLayoutManager(new LinearLayoutManager(this));

        new LoadTask(this).execute();
    }

    /**
     * Shows the channel at index with its programmes (LoadTask runs it for the first channel).
     */
    public final void updateSelection(int index) {
        loadPrograms(index);
    }

    /**
     * Makes the channel at pos the shown one and requests its programmes from
     * get_simple_data_table; they arrive in onItems. Offline, only a toast is shown.
     */
    public final void loadPrograms(int pos) {
        position = pos;
        ChannelItem channel = (ChannelItem) channels.get(pos);
        channelName.setText(channel.name);
        if (NetworkUtils.isNetworkAvailable(this)) {
            new ApiTask(this, programsCallback, AppUtils.buildUrl("get_simple_data_table", "stream_id", channel.streamId,
                    sessionManager.getDecryptedUsername(), sessionManager.getDecryptedPassword())).execute();
        } else {
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.err_net_not_connected), 0);
        }
    }

    /**
     * Receives the programmes of the shown channel. With none, one placeholder row says so; titles
     * are Base64, as the server sends them.
     */
    public final ListCallback programsCallback = new ListCallback() {
        @Override
        public void onStart() {
            loadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onItems(ArrayList items) {
            if (isFinishing()) {
                return;
            }
            loadingBar.setVisibility(View.GONE);
            ArrayList programs = items;
            if (programs == null || programs.isEmpty()) {
                programs = new ArrayList<>();
                String encoded = new String(Base64.encode(getString(R.string.error_no_data).getBytes(), 0));
                programs.add(new EpgEntry(encoded, "", ""));
            }
            programRecycler.setAdapter(new HomeSectionAdapter(sessionManager.isTimeFormat(), programs));
        }
    };

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home consume the press; every other key goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK -> {
                    finish();
                    return true;
                }
                case KeyEvent.KEYCODE_HOME -> {
                    AppUtils.goHome(this);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
