/*
 * Shows the details page for one movie stream, whose id, name, icon and rating come from intent
 * extras. onCreate binds the views and shows either a resume bar from the stored "movie_seek"
 * position or a plain Play label. It then attaches DetailsClickListener codes 0 to 6, registers
 * the permission launcher and finally calls loadDetails, which requests get_vod_info when a
 * network is available. checkStoragePermission chooses a permission by API level and requests it
 * through that launcher. updateDownloadProgress matches streamId against
 * DownloadService.downloadList and, on every path, queues hideRunnable on the main-thread handler
 * one second later; onPause removes that pending post.
 */
package dralatra.player.activity;

import app.task2.MovieDetailsTask;

import models.DownloadItem;
import models.MovieInfo;
import models.StreamInfo;

import database.DatabaseHelper;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.nemosofts.b_2;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;

import dralatra.player.R;

import com.google.android.gms.internal.measurement.D1_2;
import com.google.android.material.datepicker.h_2;

import androidx.core.content.ContextCompat;

import app.keepalive.DeferredTask;

import androidx.activity.result.ActivityResultLauncher;

import java.util.Random;

import callback.Callback;

import app.settings.SettingsStore;

import app.listeners.DetailsClickListener;

import bootstrap.ActivityBootstrap;

import util.AppUtils;

import app.network.NetworkUtils;

import state.PlaybackState;

public class DetailsMovieActivity extends b_2 {

    public static final int DEFAULT_VALUE = 0;
    public FrameLayout emptyContainer;
    public ImageView coverImage, playButton, favoriteButton, downloadButton,
            sideIcon1, sideIcon2, sideIcon3, sideIcon4, sideIcon5;
    public TextView titleView, yearView, durationView, castView,
            directorView, genreView, plotView;
    public ProgressBar downloadProgress;
    /**
     * May be null; updateDownloadProgress checks before setting its downloading flag.
     */
    public StreamInfo downloadState;
    public ProgressDialog progressDialog;
    public D1_2 layoutHelper;
    public MovieInfo movieInfo;
    public DatabaseHelper seekStore;
    public SettingsStore sessionManager;
    public LinearLayout actionLayout;
    public String streamId, streamName, streamIcon, streamRating;
    public int placeholderRes;
    public int retryCount = 0;
    /**
     * Assigned in onCreate; checkStoragePermission calls launch on it, so it must be set before
     * that method runs.
     */
    public ActivityResultLauncher permissionLauncher;

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single reused instance lets removeCallbacks find and drop the pending post before a new
     * one is queued.
     */
    public final DeferredTask hideRunnable = new DeferredTask(17, this);

    @Override
    public final int Z() {
        return R.layout.activity_details_movie;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ActivityBootstrap.applyTheme(this);
        ActivityBootstrap.applyLocale(this);
        ActivityBootstrap.setupScreen(this);

        // The same background resource is put on both imgSubBG and imgSub.
        placeholderRes = AppUtils.getBackgroundResource(this);
        ((ImageView) findViewById(R.id.imgSubBG)).setImageResource(placeholderRes);
        ((ImageView) findViewById(R.id.imgSub)).setImageResource(placeholderRes);
        findViewById(R.id.ivBack).setOnClickListener(new DetailsClickListener(this, 0));

        if (AppUtils.isTvBox(this)){
            findViewById(R.id.ivBack).setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(this, true);

        streamId = getIntent().getStringExtra("stream_id");
        streamName = getIntent().getStringExtra("stream_name");
        streamIcon = getIntent().getStringExtra("stream_icon");
        streamRating = getIntent().getStringExtra("stream_rating");

        layoutHelper = new D1_2(this,4);
        seekStore = new DatabaseHelper(this);
        sessionManager = new SettingsStore(this,7);

        actionLayout = findViewById(R.id.actionLayout);
        emptyContainer = findViewById(R.id.emptyContainer);
        coverImage = findViewById(R.id.imgVodCover);
        titleView = findViewById(R.id.tv_title);
        playButton = findViewById(R.id.play);
        favoriteButton = findViewById(R.id.favorite);
        downloadProgress = findViewById(R.id.download_progress);
        downloadButton = findViewById(R.id.download_image);
        yearView = findViewById(R.id.tv_year);
        durationView = findViewById(R.id.tv_duration);
        castView = findViewById(R.id.tv_cast);
        directorView = findViewById(R.id.tv_directed);
        genreView = findViewById(R.id.tv_genre);
        plotView = findViewById(R.id.tv_plot);
        sideIcon1 = findViewById(R.id.sub_imgFull);
        sideIcon2 = findViewById(R.id.sub_fav);
        sideIcon3 = findViewById(R.id.sub_download);
        sideIcon4 = findViewById(R.id.sub_trailer);
        sideIcon5 = findViewById(R.id.sub_imdb);
        ProgressBar seekBar = findViewById(R.id.contSeekBar);
        TextView lastText = findViewById(R.id.last);

        // Boolean.TRUE.equals counts anything but TRUE, null included, as having no saved
        // position.
        if (Boolean.TRUE.equals(seekStore.getSeekFlag("movie_seek", streamId,streamName))) {
            lastText.setText(R.string.continue_vod);
            try {
                // Math.toIntExact throws ArithmeticException above the int range, so a stored
                // 3000000000 lands in the catch and hides the bar, while 45000 sets progress
                // 45000.
                long seekPosition = seekStore.getSeekPosition("movie_seek", streamId,streamName);
                // A zero or negative stored position hides the bar, even though the label still
                // says continue.
                if (seekPosition > 0) {
                    seekBar.setVisibility(View.VISIBLE);
                    seekBar.setProgress(Math.toIntExact(seekPosition));
                } else {
                    seekBar.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                seekBar.setVisibility(View.GONE);
            }
        } else {
            lastText.setText(R.string.play);
            seekBar.setVisibility(View.GONE);
        }
        playButton.setOnClickListener(new DetailsClickListener(this, 1));
        downloadButton.setOnClickListener(new DetailsClickListener(this, 2));
        findViewById(R.id.ll_play).setOnClickListener(new DetailsClickListener(this, 3));
        findViewById(R.id.ll_trailer).setOnClickListener(new DetailsClickListener(this, 4));
        findViewById(R.id.ll_download).setOnClickListener(new DetailsClickListener(this, 5));
        findViewById(R.id.iv_imdb).setOnClickListener(new DetailsClickListener(this, 6));

        LinearLayout relatedLayout = findViewById(R.id.relatedLayout);
        layoutHelper.n(relatedLayout,PlaybackState.bannerAdUnitId);

        if (AppUtils.isTvBox(this)){
            // On a TV box the play row takes initial focus for D-pad use.
            findViewById(R.id.ll_play).requestFocus();
        }

        permissionLauncher = n(new Callback(18, this), new ActivityResultContracts.RequestPermission());
        // Called last, after every view it may fill has been bound.
        loadDetails();
    }

    /**
     * Returns TRUE only when the permission is already granted. Otherwise it launches the request
     * and returns FALSE at once, because the user's answer arrives later through the launcher
     * rather than as a return value.
     */
    public final Boolean checkStoragePermission() {
        final String permission;
        // API 33 and up asks for READ_MEDIA_VIDEO, API 29 to 32 for READ_EXTERNAL_STORAGE, older
        // releases for WRITE_EXTERNAL_STORAGE; e.g. a device on API 30 is asked for
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_VIDEO;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permission =  Manifest.permission.READ_EXTERNAL_STORAGE;
        } else {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        if (ContextCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(permission);
            return false;
        } else {
            return true;
        }

    }

    public final void loadDetails() {
        // Without a network only a toast appears and no request is made.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toasty.makeText(this, true, getString(R.string.internet_not_connected), 0);
        }else {
            // The URL is built from action get_vod_info, key vod_id with streamId, and the
            // decrypted username and password, and an h_2 built with 25 and this activity is
            // handed to the task.
            new MovieDetailsTask(this, new h_2(
                    25,
                    this
            ),AppUtils.buildUrl("get_vod_info", "vod_id",streamId, sessionManager.getDecryptedUsername(), sessionManager.getDecryptedPassword())).execute();
        }
    }

    /**
     * The shimmer setting decides which indicator to clear: when on, emptyContainer is hidden and
     * emptied; otherwise the progress dialog is dismissed if it is showing.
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

    /**
     * Shows this stream's download progress when DownloadService.downloadList holds an entry with
     * the same streamId, and hides the bar and button otherwise. Example: entries for ids "7" and
     * "12" with streamId "12" stop at index 1 and show that entry's progress.
     */
    public final void updateDownloadProgress() {
        try {
            if (DownloadService.downloadList != null && !DownloadService.downloadList.isEmpty()) {
                int downloadIndex = 0;
                boolean foundDownload = false;
                int i = 0;
                // Linear search that breaks on the first match, so if one stream appears twice the
                // earlier entry's progress is shown.
                while (true) {
                    if (i < DownloadService.downloadList.size()) {
                        if (streamId.equals(((DownloadItem) DownloadService.downloadList.get(i)).streamId)) {
                            foundDownload = true;
                            downloadIndex = i;
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
                if (foundDownload) {
                    if (downloadState != null) downloadState.downloading = true;
                    downloadProgress.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadProgress.setProgress(((DownloadItem) DownloadService.downloadList.get(downloadIndex)).progress);
                    return;
                }
                // A non-empty list without this stream hides both views.
                downloadProgress.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
                return;
            }
            // A null or empty list also hides both views.
            downloadProgress.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
        } catch (Exception e) {
            // Only reads the shared Random; the error itself is ignored
            Random random = AppUtils.random;
        } finally {
            // The finally block runs on every path, early returns and the catch included. The old
            // post is removed before a new one is queued for 1000 ms, so exactly one stays pending
            // after each call.
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 1000);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only key-down Back and Home are consumed; everything else is passed to the superclass.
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

    @Override
    public final void onPause() {
        try {
            // Drops the pending one-second post so it does not fire while the screen is paused.
            handler.removeCallbacks(hideRunnable);
        } catch (Exception e) {
            Log.e("DetailsMovieActivity","onPause: ",e);
        }
        super.onPause();
    }

}
