/*
 * Shows the details page for one series and its episodes, with id, name, rating and cover read
 * from intent extras. onCreate binds the views, sets up a vertical episode list and calls
 * loadSeriesInfo, which requests get_series_info when a network is available. allEpisodes holds
 * every loaded episode; updateEpisodeList copies those matching selectedSeason into
 * seasonEpisodes, or all of them when the season is "0". playEpisode copies seasonEpisodes into
 * the shared PlaybackState and opens ExoPlayerActivity with request code 1001. When that returns
 * RESULT_OK, onActivityResult moves selectedSeason to the next entry of episodes, refreshes the
 * list and marker, and plays from index 0.
 */
package dralatra.player.activity;

import dralatra.player.adapter.EpisodeAdapter;
import dralatra.player.adapter.MediaListAdapter;

import app.settings.SettingsStore;

import app.task2.ContentLoader;

import model.Episode;
import model.EpgDay;

import database.DatabaseHelper;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.task2.SeriesDetailsHolder;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dralatra.player.R;

import com.google.android.gms.internal.measurement.D1_2;

import java.util.ArrayList;

import app.listeners.SeriesDetailsClickListener;
import app.listeners.SeriesDetailsCallback;

import bootstrap.ActivityBootstrap;

import util.AppUtils;

import app.network.NetworkUtils;

import state.PlaybackState;

public class DetailsSeriesActivity extends b_2 {

    public static final int DEFAULT_VALUE = 0;
    public FrameLayout emptyContainer;
    public ImageView posterImage;
    public ImageView playButton;
    public ImageView sideIcon1, sideIcon2, sideIcon3, sideIcon4, sideIcon5;
    public TextView titleView, yearView, durationView, castView, plotView;
    public RecyclerView episodeRecycler;
    public ProgressDialog progressDialog;
    /**
     * allEpisodes is the full set, and seasonEpisodes is the filtered subset that gets displayed
     * and handed to the player.
     */
    public ArrayList<Episode> allEpisodes, seasonEpisodes;
    /**
     * Ordered list whose ids onActivityResult steps through to pick the next season.
     */
    public ArrayList<EpgDay> episodes;
    public D1_2 layoutHelper;
    public DatabaseHelper seekStore;
    public SettingsStore sessionManager;
    public EpisodeAdapter episodeAdapter;
    public LinearLayout actionLayout;
    public int scrollPosition = 0;
    public String seriesId = "0";
    public String seriesName = "";
    public String seriesRating = "";
    public String seriesCover = "";
    /**
     * "0" means no season filter, so updateEpisodeList shows every episode.
     */
    public String selectedSeason = "0";
    public String seriesPlot = "";
    public String seriesGenre = "";
    public int placeholderRes;

    @Override
    public final int Z() {
        return R.layout.activity_details_series;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.activity.EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        // The same background resource is put on both imgSubBG and imgSub.
        placeholderRes = AppUtils.getBackgroundResource(this);
        ((ImageView) findViewById(R.id.imgSubBG)).setImageResource(placeholderRes);
        ((ImageView) findViewById(R.id.imgSub)).setImageResource(placeholderRes);
        findViewById(R.id.ivBack).setOnClickListener(new SeriesDetailsClickListener(this, 2));

        if (AppUtils.isTvBox(this)){
            findViewById(R.id.ivBack).setVisibility(View.GONE);
        }

        // Each of these is null when its extra is missing, replacing the non-null defaults above.
        seriesId = getIntent().getStringExtra("series_id");
        seriesName = getIntent().getStringExtra("series_name");
        seriesRating = getIntent().getStringExtra("series_rating");
        seriesCover = getIntent().getStringExtra("series_cover");

        layoutHelper = new D1_2(this,4);
        seekStore = new DatabaseHelper(this);
        sessionManager = new SettingsStore(this,7);
        layoutHelper = new D1_2(4,this, new SeriesDetailsCallback(this));

        episodes = new ArrayList<>();
        allEpisodes = new ArrayList<>();
        seasonEpisodes = new ArrayList<>();

        progressDialog = new ProgressDialog(this,true);

        LinearLayout relatedLayout = findViewById(R.id.relatedLayout);
        layoutHelper.n(relatedLayout, PlaybackState.bannerAdUnitId);

        actionLayout = findViewById(R.id.actionLayout);
        emptyContainer = findViewById(R.id.emptyContainer);
        titleView = findViewById(R.id.tv_title);
        posterImage = findViewById(R.id.imgSeriesCover);
        yearView = findViewById(R.id.tv_year);
        durationView = findViewById(R.id.tv_duration);
        castView = findViewById(R.id.tv_directed);
        plotView = findViewById(R.id.tv_plot);
        playButton = findViewById(R.id.play);
        sideIcon1 = findViewById(R.id.sub_imgFull);
        sideIcon2 = findViewById(R.id.sub_fav);
        sideIcon3 = findViewById(R.id.sub_download);
        sideIcon4 = findViewById(R.id.sub_trailer);
        sideIcon5 = findViewById(R.id.sub_imdb);

        playButton.setOnClickListener(new SeriesDetailsClickListener(this, 0));
        findViewById(R.id.ll_trailer).setOnClickListener(new SeriesDetailsClickListener(this, 1));

        episodeRecycler = findViewById(R.id.episodeRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        episodeRecycler.setLayoutManager(layoutManager);
        episodeRecycler.setNestedScrollingEnabled(false);

        // Called last, after every view it may fill has been bound.
        loadSeriesInfo();
    }

    public final void loadSeriesInfo() {
        // Without a network only a toast appears and nothing is requested.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toasty.makeText(this,true, getString(R.string.internet_not_connected), 0);
        }else {
            // The URL is built from action get_series_info, key series_id with seriesId, and the
            // decrypted credentials, and a SeriesDetailsHolder built with 28 and this activity is
            // handed to the loader.
            new ContentLoader(this, new SeriesDetailsHolder(
                    28,
                    this
            ),AppUtils.buildUrl("get_series_info", "series_id",seriesId, sessionManager.getDecryptedUsername(), sessionManager.getDecryptedPassword())).execute();
        }
    }

    /**
     * Returns without opening the player when the current season has no episodes. Otherwise it
     * records index and replaces the shared PlaybackState.episodes with this season's items; e.g.
     * index 2 on a five-episode season stores 2 against that five-item list.
     */
    public final void playEpisode(int index) {
        if (seasonEpisodes.isEmpty()){
            return;
        }

        PlaybackState.episodeIndex = index;

        // Clearing before addAll keeps episodes from an earlier season out of the shared list.
        if (!PlaybackState.episodes.isEmpty()){
            PlaybackState.episodes.clear();
        }
        PlaybackState.episodes.addAll(seasonEpisodes);

        Intent detailsIntent = new Intent(this, ExoPlayerActivity.class);
        detailsIntent.putExtra("player_type", "episodes");
        // onActivityResult checks for request code 1001 before moving to the next season.
        startActivityForResult(detailsIntent,1001);
    }

    /**
     * The shimmer setting decides the indicator: when on, emptyContainer is hidden and emptied;
     * when off, a showing progress dialog is dismissed.
     */
    public final void hideLoading() {
        if (Boolean.TRUE.equals(sessionManager.isShimmerDetails())){
            emptyContainer.setVisibility(View.GONE);
            emptyContainer.removeAllViews();
        }else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public final void updateEpisodeList() {
        // With nothing loaded, seasonEpisodes is left as it is and only tvEmpty is shown.
        if (allEpisodes.isEmpty()){
            findViewById(R.id.tvEmpty).setVisibility(View.VISIBLE);
            return;
        }

        if (!seasonEpisodes.isEmpty()){
            seasonEpisodes.clear();
        }

        // With selectedSeason "2" only episodes whose seasonId equals "2" are kept; "0" copies the
        // whole list.
        if (!selectedSeason.equals("0")){
            for (Episode episode : allEpisodes) {
                if (episode.seasonId.equals(selectedSeason)) {
                    seasonEpisodes.add(episode);
                }
            }
        }else {
            seasonEpisodes.addAll(allEpisodes);
        }

        // A non-empty result always gets a new adapter; an empty one only notifies the existing
        // adapter, if any.
        if (!seasonEpisodes.isEmpty()){
            episodeAdapter = new EpisodeAdapter(this,seasonEpisodes,seriesCover,seriesPlot,new SeriesDetailsCallback(this));
            episodeRecycler.setAdapter(episodeAdapter);
        }else {
            if (episodeAdapter != null) {
                episodeAdapter.notifyDataSetChanged();
            }
        }
        // tvEmpty is visible exactly when the filtered list is empty.
        findViewById(R.id.tvEmpty).setVisibility(seasonEpisodes.isEmpty()? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the player started with 1001 advances to the next season.
        if (requestCode == 1001 && resultCode == RESULT_OK) {

            int index = -1;

            // Locates the current season in episodes: with ids "1", "2", "3" and selectedSeason
            // "2", index becomes 1 and "3" is chosen next.
            for (int i = 0; i < episodes.size(); i++) {
                if (episodes.get(i).id.equals(selectedSeason)) {
                    // Item found at position i
                    index = i;
                    break;
                }
            }

            // Nothing happens when the current season is the last one or is not found, so playback
            // stops there.
            if (index != -1 && index < episodes.size() - 1) {
                selectedSeason = episodes.get(index + 1).id;
                updateEpisodeList();
                // The season list's mark follows the selected season.
                MediaListAdapter seasonList = (MediaListAdapter) ((RecyclerView) findViewById(R.id.seasonRecyclerView)).getAdapter();
                seasonList.selectedPosition = index + 1;
                seasonList.notifyDataSetChanged();
                // Starts the new season at its first episode; if that season has no episodes,
                // playEpisode returns without opening the player.
                playEpisode(DEFAULT_VALUE);
            }

        }
    }

    @Override
    public final void onDestroy() {
        // The null check covers a destroy before the dialog was created; a showing dialog is
        // cancelled before the window goes away.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only key-down Back and Home are consumed with true; all other keys go to the superclass.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppUtils.goHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

}
