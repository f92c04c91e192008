/*
 * Runs one deferred UI, playback or download action, chosen by an integer type code fixed at
 * construction. Each case casts target to the type that code expects, so pairing a code with the
 * wrong kind of object throws ClassCastException inside run. Several cases unwrap an activity from
 * a listener object first. Cases that touch an activity mostly skip the work when that activity is
 * finishing. Codes outside 16 to 28 fall through to the default branch, which treats target as a
 * PlaylistActivity.
 */
package app.keepalive;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.nemosofts.material.Toasty;

import dralatra.player.R;
import dralatra.player.activity.AddPlaylistActivity;
import dralatra.player.activity.DetailsMovieActivity;
import dralatra.player.activity.DownloadService;
import dralatra.player.activity.ExoPlayerActivity;
import dralatra.player.activity.ExoPlayerLiveActivity;
import dralatra.player.activity.FilterActivity;
import dralatra.player.activity.FilterPlaylistActivity;
import dralatra.player.activity.LiveTvActivity;
import dralatra.player.activity.LocalStorageActivity;
import dralatra.player.activity.MovieActivity;
import dralatra.player.activity.NetworkSpeedActivity;
import dralatra.player.activity.PlaylistActivity;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Both fields are final, so one instance always performs the same action on the same object each
 * time it runs.
 */
public final class DeferredTask implements Runnable {
    public final int taskType;
    public final Object target;

    public DeferredTask(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 16:
                AddPlaylistActivity addPlaylistActivity = (AddPlaylistActivity) target;
                Toasty.makeText(addPlaylistActivity, Boolean.TRUE, addPlaylistActivity.getString(2131951808), 0);
                return;
            case 17:
                ((DetailsMovieActivity) target).updateDownloadProgress();
                return;
            case 18:
                startDownload();
                return;
            case 19:
                // The player activity is reached through the listener's field, and playback is
                // prepared only while that activity is not finishing.
                ExoPlayerActivity playerActivity = ((app.listeners.ExoPlayerEventListener) target).playerActivity;
                if (!playerActivity.isFinishing()) {
                    playerActivity.preparePlayback();
                }
                return;
            case 20:
                ((ExoPlayerLiveActivity) target).loadChannel();
                return;
            case 21:
                ExoPlayerLiveActivity liveActivity = (ExoPlayerLiveActivity) ((app.listeners.PlayerEventListener) target).target;
                if (!liveActivity.isFinishing()) {
                    liveActivity.loadChannel();
                }
                return;
            case 22:
                FilterActivity filterActivity = (FilterActivity) target;
                new app.task2.CatalogLoadTask(filterActivity, 1, new com.google.android.material.datepicker.h_2(27, filterActivity)).execute();
                return;
            case 23:
                // Cases 23 to 27 share one pattern for paged screens: take the owning activity
                // from the scroll listener, set its flag to TRUE, then start its next load.
                FilterActivity pagingFilter = (FilterActivity) ((app.listeners.InfiniteScrollListener) target).owner;
                pagingFilter.isFiltering = Boolean.TRUE;
                pagingFilter.loadFilters();
                return;
            case 24:
                FilterPlaylistActivity pagingPlaylist = (FilterPlaylistActivity) ((app.listeners.InfiniteScrollListener) target).owner;
                pagingPlaylist.isRefreshing = Boolean.TRUE;
                pagingPlaylist.loadPlaylists();
                return;
            case 25:
                LiveTvActivity pagingLiveTv = (LiveTvActivity) ((app.listeners.InfiniteScrollListener) target).owner;
                pagingLiveTv.isFirstLoad = Boolean.TRUE;
                pagingLiveTv.loadStreams();
                return;
            case 26:
                Activity localStorageActivity = (LocalStorageActivity) target;
                if (!localStorageActivity.isFinishing()) {
                    app.dialog.DialogHelper.showDialog(localStorageActivity);
                    return;
                }
                return;
            case 27:
                MovieActivity pagingMovie = (MovieActivity) ((app.listeners.InfiniteScrollListener) target).owner;
                pagingMovie.isFirstLoad = Boolean.TRUE;
                pagingMovie.loadMovies();
                return;
            case 28:
                NetworkSpeedActivity networkSpeedActivity = (NetworkSpeedActivity) target;
                // A finishing activity is left untouched, so no views of a closing screen are
                // changed.
                if (networkSpeedActivity.isFinishing()) {
                    return;
                }
                // The test starts only when a network is available; otherwise the user gets a
                // not-connected toast and nothing else changes.
                if (app.network.NetworkUtils.isNetworkAvailable(networkSpeedActivity)) {
                    // 8 is View.GONE and 0 is View.VISIBLE, so the start button disappears while
                    // the progress and result areas are shown.
                    networkSpeedActivity.startButton.setVisibility(8);
                    networkSpeedActivity.progressLayout.setVisibility(0);
                    networkSpeedActivity.resultLayout.setVisibility(0);
                    // The context, listener, URL and mode are all assigned before start is called,
                    // and the listener is given the activity to report back to.
                    speedtest.SpeedTest speedTest = new speedtest.SpeedTest();
                    speedTest.context = networkSpeedActivity;
                    speedTest.listener = new screens.SpeedTestListener(1, networkSpeedActivity);
                    speedTest.url = "https://speedtest.example/uploads/1Mo.dat";
                    speedTest.mode = 1;
                    speedTest.start();
                    return;
                }
                Toasty.makeText(networkSpeedActivity, Boolean.TRUE, networkSpeedActivity.getString(R.string.err_internet_not_connected), 0);
                return;
            // Every taskType that no case matches lands here, not only one specific code.
            default:
                Activity playlistActivity = (PlaylistActivity) target;
                if (!playlistActivity.isFinishing()) {
                    app.dialog.DialogHelper.showDialog(playlistActivity);
                    return;
                }
                return;
        }
    }

    /**
     * Builds a GET for the first entry of the static downloadUrls list, so that list must hold at
     * least one URL or get(0) throws. The stopped flag is reset before the request is sent. The
     * call is kept on the service as activeCall. The response arrives asynchronously on OkHttp's
     * threads through a TaskHandler with code 26.
     */
    private final void startDownload() {
        DownloadService service = (DownloadService) target;
        service.stopped = Boolean.FALSE;
        service.httpClient = new okhttp3.OkHttpClient();
        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url((String) DownloadService.downloadUrls.get(0));
        // Asking for the identity encoding keeps the server from compressing the body.
        requestBuilder.addHeader("Accept-Encoding", "identity");
        requestBuilder.method("GET", null);
        requestBuilder.tag("c_tag");
        okhttp3.OkHttpClient client = service.httpClient;
        okhttp3.Request request = requestBuilder.build();
        okhttp3.Call call = client.newCall(request);
        service.activeCall = call;
        TaskHandler callback = new TaskHandler(26, service);
        call.enqueue(callback);
    }
}
