/*
 * Landscape screen that pairs a channel list with a program pane built from the HomeSection rows
 * held in sections. onCreate applies the theme, locale and screen setup, wires both RecyclerViews
 * and starts a LoadTask. loadSimpleData resets the pane to one logo section for the channel at
 * selectedIndex and, when a network is available, starts an ApiTask for that channel's data table
 * using the stored credentials. addListings appends a listings section after it and creates
 * sectionAdapter on its first call, so sections, sectionAdapter and programRecycler are state
 * these methods share.
 */
package dralatra.player.activity;

import bootstrap.ActivityBootstrap;
import click.ActivityClickListener;
import app.listeners.LoadTask;
import model.ChannelItem;
import models.CastMember;
import models.EpgEntry;
import models.HomeSection;
import data.ContentRepository;
import app.network.NetworkUtils;
import state.PlaybackState;
import app.settings.SettingsStore;
import app.task2.ApiTask;
import androidx.recyclerview.widget.DefaultItemAnimator;
import util.AppUtils;

import dralatra.player.adapter.HomeSectionAdapter;
import dralatra.player.adapter.MediaListAdapter;

import dralatra.player.R;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.Toasty;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.D1_2;
import com.google.android.material.datepicker.h_2;

import java.util.ArrayList;
import java.util.Random;

public class EPGOneActivity extends b_2 {

    public static final int defaultCode;
    public RecyclerView rowRecycler, programRecycler;
    public SettingsStore sessionManager;
    /**
     * Holds ChannelItem objects, since loadSimpleData casts its entries to ChannelItem; onCreate
     * creates it empty.
     */
    public ArrayList channels;
    public MediaListAdapter listUpdater;
    /**
     * Replaced in onCreate by the cat_id intent extra, which is null when that extra is missing.
     */
    public String categoryId = "0";
    /**
     * The same list object is handed to HomeSectionAdapter, so every change to it must be followed
     * by an adapter notify call to keep the pane in step.
     */
    public final ArrayList sections = new ArrayList<>();
    public int selectedIndex = 0;
    public ProgressBar loadingBar;
    public ContentRepository loaderHelper;
    public HomeSectionAdapter sectionAdapter = null;

    static {
        defaultCode = 0;
    }

    /**
     * Static, so the activity comes in as a parameter; each call appends exactly one listings
     * section and scrolls the pane to it.
     */
    public static void addListings(EPGOneActivity activity, ArrayList items) {
        HomeSection listingSection = new HomeSection("listings");
        // A null or empty list gets a one-entry placeholder instead, so the section is never added
        // without an entry.
        if (items != null && !items.isEmpty()) {
            listingSection.epgList = items;
        } else {
            // Build empty state placeholder
            ArrayList placeholderList = new ArrayList<>();
            Random random = AppUtils.random;
            // The placeholder text is stored Base64-encoded with flag 0, which is Base64.DEFAULT,
            // and the entry's other two fields are empty.
            byte[] bytes = Base64.encode("No Data Found".getBytes(), 0);
            String encoded = new String(bytes);
            placeholderList.add(new EpgEntry(encoded, "", ""));
            listingSection.epgList = placeholderList;
        }

        // Update section model and refresh list
        activity.sections.add(listingSection);
        // The first call builds the adapter over sections, which already holds the new section, so
        // no insert notify is needed; later calls notify the insert at the last index, e.g. index
        // 1 when sections grows to two.
        if (activity.sectionAdapter == null) {
            Boolean timeFormat = activity.sessionManager.isTimeFormat();
            activity.sectionAdapter = new HomeSectionAdapter(activity, timeFormat, activity.sections);
            activity.programRecycler.setAdapter(activity.sectionAdapter);
        } else {
            activity.sectionAdapter.notifyItemInserted(-1 + activity.sections.size());
        }
        // With sections of size 2 this scrolls to position 1, the section just added.
        activity.programRecycler.scrollToPosition(-1 + activity.sections.size());
    }


    @Override
    public final int Z() {
        return R.layout.activity_epg_one;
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

        // On TV boxes this button is hidden below, and back is handled by the KEYCODE_BACK branch
        // of onKeyDown.
        findViewById(R.id.back_btn).setOnClickListener(new ActivityClickListener(17, this));

        if(AppUtils.isTvBox(this)){
            findViewById(R.id.back_btn).setVisibility(View.GONE);
        }

        categoryId = getIntent().getStringExtra("cat_id");

        loaderHelper = new ContentRepository(this, 8);
        sessionManager = new SettingsStore(this, 7);
        channels = new ArrayList<>();

        loadingBar = findViewById(R.id.pb);
        rowRecycler = findViewById(R.id.rv_channels);
        rowRecycler.setLayoutManager(new LinearLayoutManager(this));
        rowRecycler.setNestedScrollingEnabled(false);

        programRecycler = findViewById(R.id.rv_epg);
        programRecycler.setLayoutManager(new LinearLayoutManager(this));
        programRecycler.setItemAnimator(new DefaultItemAnimator());

        new LoadTask(this).execute();

        LinearLayout  clock_update = findViewById(R.id.clock_update);
        D1_2 clock_view = new D1_2(this, 4);
        clock_view.n(clock_update, PlaybackState.bannerAdUnitId);

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN events are intercepted: back finishes, home goes to AppUtils.goHome,
        // and every other key or action falls through to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK -> { // back
                    finish();
                    return true;
                }
                case KeyEvent.KEYCODE_HOME -> { // home
                    AppUtils.goHome(this);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces the pane with a logo section of the channel at selectedIndex, then requests that channel's
     * data table. selectedIndex must be a valid index into channels, or get() throws
     * IndexOutOfBoundsException. The logo section is added even when offline; in that case the
     * only other effect is a toast.
     */
    public final void loadSimpleData() {
        HomeSection logoSection = new HomeSection("logo");
        ArrayList list1 = new ArrayList<>();
        // The logo section carries a single CastMember built from the selected channel's name and
        // logo.
        list1.add(new CastMember(((ChannelItem) this.channels.get(this.selectedIndex)).name, ((ChannelItem) this.channels.get(this.selectedIndex)).logo));
        logoSection.castList = list1;

        // The pane shows the selected channel only: the previous channel's logo and guide go.
        this.sections.clear();
        // The adapter is notified right after the clear and before the logo section is added, so
        // it first sees an empty pane.
        if (this.sectionAdapter != null) this.sectionAdapter.notifyDataSetChanged();
        this.sections.add(logoSection);
        int lastIndex = this.selectedIndex;
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The request URL is built from the action get_simple_data_table, the stream_id key,
            // the selected channel's streamId, and the decrypted username and password from
            // SettingsStore.
            ApiTask task = new ApiTask(this, new h_2(26, this), AppUtils.buildUrl("get_simple_data_table", "stream_id", ((ChannelItem) this.channels.get(lastIndex)).streamId, this.sessionManager.getDecryptedUsername(), this.sessionManager.getDecryptedPassword()));
            task.execute();
        } else {
            Toasty.makeText(this, Boolean.TRUE, this.getString(R.string.err_net_not_connected), 0);
        }
    }



}
