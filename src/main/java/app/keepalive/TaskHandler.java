/*
 * One callback class that serves several screens and a download service, with type picking the
 * branch and value holding the object it drives. onStart and onResult update either a filter
 * playlist screen (type 28) or a live TV screen, and type 27 clears an EPG panel that onItems
 * fills back in. onResponse and onFailure handle an HTTP download: the current item is always
 * index 0 of DownloadService's static parallel lists, and startNext removes that index from all of
 * them and either starts the next download or signals the service that the queue is done.
 */
package app.keepalive;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import app.listeners.ActivityFilterWatcher;
import app.listeners.DownloadProgressListener;
import app.listeners.FilterPlaylistListener;
import app.listeners.HideKeyboardEditorListener;
import app.listeners.LiveTvListener;

import app.callbacks.CategoryCallback;
import app.callbacks.LiveStreamCallback;
import callbacks.ListCallback;

import dralatra.player.R;
import dralatra.player.activity.DownloadService;
import dralatra.player.activity.ExoPlayerLiveActivity;
import dralatra.player.activity.FilterPlaylistActivity;
import dralatra.player.activity.LiveTvActivity;
import dralatra.player.adapter.CategoryAdapter;
import dralatra.player.adapter.MultiTypeAdapter;

import com.google.android.gms.internal.measurement.Z1_2;

import util.AppUtils;
import model.Category;
import models.DownloadItem;
import models.EpgEntry;
import progress.ProgressInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/** Multi-purpose callback whose behaviour is selected by {@code type}. */
public final class TaskHandler implements Callback, ListCallback,
        LiveStreamCallback,
        CategoryCallback {

    public static TaskHandler instance;
    /**
     * Chooses the branch in onStart and onResult; value must be the matching class, or the cast
     * throws ClassCastException.
     */
    public final int type;
    public Object value;


    public TaskHandler(int type, Object value) {
        this.type = type; this.value = value;
    }

    @Override
    public void onStart() {
        switch (this.type) {
            case 27:
                // Hides and blanks the program info; onItems fills it in and shows it again once
                // entries arrive.
                ExoPlayerLiveActivity activity = (ExoPlayerLiveActivity) this.value;
                activity.infoLayout.setVisibility(View.GONE);
                activity.programTitleView.setText("");
                activity.programTimeView.setText("");
                return;
            case 28:
                FilterPlaylistActivity activity1 = (FilterPlaylistActivity) this.value;
                // The spinner shows only while nothing is listed, so later pages load without
                // hiding results already on screen.
                if (activity1.filteredItems.isEmpty()) {
                    activity1.loadingBar.setVisibility(View.VISIBLE);
                    activity1.emptyContainer.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                ((LiveTvActivity) this.value).loadingDialog.show();
        }
    }

    @Override
    public void onResult(String s, ArrayList list) {
        switch (this.type) {
            case 28:
                FilterPlaylistActivity activity = (FilterPlaylistActivity) this.value;
                // Results that arrive after the activity is finishing are discarded.
                if (!activity.isFinishing()) {
                    // selected turns TRUE once an empty page comes back, and from then on this
                    // guard ignores further results, which ends paging.
                    if (Boolean.FALSE.equals(activity.selected)) {
                        activity.loadingBar.setVisibility(View.GONE);
                        if (s.equals("1")) {
                            if (list.isEmpty()) {
                                activity.selected = Boolean.TRUE;
                                activity.updateEmptyState();
                            } else {
                                // Example: with 20 items listed and a 10-item page, startPos is 20
                                // and positions 20 to 29 are reported as inserted.
                                int startPos = activity.filteredItems.size();
                                activity.filteredItems.addAll(list);
                                activity.pageNumber++;
                                // The first page builds a new adapter. Later pages only notify the
                                // existing adapter of the appended range.
                                if (Boolean.FALSE.equals(activity.isRefreshing)) {
                                    activity.loader = new MultiTypeAdapter(activity,
                                            activity.filteredItems,new FilterPlaylistListener(activity,2));
                                    activity.resultsRecyclerView.setAdapter(activity.loader);
                                    activity.updateEmptyState();
                                } else {
                                    activity.loader.notifyItemRangeInserted(startPos, list.size());
                                }
                            }
                        } else {
                            activity.updateEmptyState();
                        }
                        // Reset after every handled result, whether or not the load succeeded.
                        activity.isPaused = Boolean.FALSE;
                        return;
                    }
                    return;
                }
                return;
            default:
                LiveTvActivity activity1 = (LiveTvActivity) this.value;
                if (!activity1.isFinishing()) {
                    activity1.loadingDialog.dismiss();
                    // Only s equal to "1" with a nonempty list rebuilds the categories; anything
                    // else shows the empty state.
                    if (s.equals("1") && !list.isEmpty()) {

                        // Earlier entries are removed so a repeated load does not duplicate
                        // categories.
                        if (!activity1.items.isEmpty()) {
                            activity1.items.clear();
                        }

                        // Playlist pages select by the first category's name and get no fixed
                        // entries; other pages select by its id and get three fixed entries placed
                        // before the loaded ones.
                        if (activity1.pageType.equals("playlist")) {
                            activity1.selectedStreamId = ((Category) list.get(0)).name;
                        } else {
                            activity1.selectedStreamId = ((Category) list.get(0)).id;
                            activity1.items.add(new Category("01",
                                    activity1.getString(R.string.text_favourite_live_tv)));
                            activity1.items.add(new Category("02",
                                    activity1.getString(R.string.text_live_tv_recently_loaded)));
                            activity1.items.add(new Category("03",
                                    activity1.getString(R.string.text_live_tv_most_loaded)));
                        }

                        activity1.items.addAll(list);
                        activity1.categoryAdapter = new CategoryAdapter(activity1,
                                activity1.items, new LiveTvListener(activity1, 5));
                        activity1.categoryList.setAdapter(activity1.categoryAdapter);
                        // Index 3 skips the three fixed entries: items are 01, 02, 03, then
                        // list.get(0), so position 3 is the category whose id went into
                        // selectedStreamId; playlists have no fixed entries and use 0.
                        activity1.categoryAdapter.setSelectedPosition(activity1.pageType.equals("playlist") ? 0 : 3);
                        activity1.selectedIndex = activity1.pageType.equals("playlist") ? 0 : 3;
                        activity1.openPlayer();
                        // The search box is wired only after a successful load.
                        EditText searchView = activity1.findViewById(R.id.search_view);
                        searchView.setOnEditorActionListener(new HideKeyboardEditorListener(activity1, 5));
                        searchView.addTextChangedListener(new ActivityFilterWatcher(activity1,5));
                    } else {
                        activity1.updateEmptyState();
                    }
                }
        }
    }

    @Override
    public void onItems(ArrayList list) {
        // Assumes value is an ExoPlayerLiveActivity whatever type is set.
        ExoPlayerLiveActivity activity2 = (ExoPlayerLiveActivity) value;
        if (!activity2.isFinishing() && !list.isEmpty()) {
            // Only the first entry is shown; its title is Base64 text, decoded with flags 0 and
            // turned into a String with the platform default charset.
            String encodedTitle = ((EpgEntry) list.get(0)).title;
            Random random = AppUtils.random;
            byte[] titleBytes = Base64.decode(encodedTitle, 0);
            activity2.programTitleView.setText(new String(titleBytes));
            // Start and end each go through the same call with the same time-format flag and are
            // joined by " - ".
            activity2.programTimeView.setText(Z1_2.r(((EpgEntry) list.get(0)).startTime,
                    activity2.settings.isTimeFormat()) + " - "
                    + Z1_2.r(((EpgEntry) list.get(0)).endTime, activity2.settings.isTimeFormat()));
            activity2.infoLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResponse(Call call, Response response) {
        // The service's static lists hold the queue, and index 0 of each is the download this
        // response belongs to.
        DownloadService downloadDownloadService = (DownloadService) this.value;
        DownloadService downloadDownloadService1 = DownloadService.instance;
        downloadDownloadService.getClass();
        ResponseBody responseBody = response.body();
        // Progress starts from zero for each file; ProgressInputStream gets the body's content
        // length, which OkHttp gives as -1 when it is unknown.
        DownloadProgressListener dl = new DownloadProgressListener();
        dl.listener = downloadDownloadService;
        dl.positionUs = 0;
        dl.baseUs = 0;
        if(responseBody!=null){
            try{
                BufferedSource source = Okio.buffer(Okio.source(new ProgressInputStream(
                        responseBody.byteStream(), dl, responseBody.contentLength())));
                // Example: folder "/sdcard/Movies" and file "a.mp4" give "/sdcard/Movies/a.mp4".
                downloadDownloadService.fileSaver.save(DownloadService.folderPaths.get(0) + "/"
                                + DownloadService.fileNames.get(0),
                        source, (DownloadItem) DownloadService.downloadList.get(0));
            }catch (Exception e){
                // A failed save is only logged, and the queue still moves on, so the item is
                // dropped as if it had finished.
                Random random1 = AppUtils.random;
                Log.e("TaskHandler", "Saving the downloaded file failed", e);
            }
            startNext(downloadDownloadService);
        }else {
            // A null body throws before startNext, so the queue is not advanced on this path.
            throw new IllegalArgumentException("responseBody == null");
        }

    }

    // A request that fails (a STOP cancels it too) drops its download as a failed save does.
    @Override
    public void onFailure(Call call, IOException e) {
        startNext((DownloadService) this.value);
    }

    public void startNext(DownloadService downloadDownloadService) {
        // With an empty queue nothing is removed and no message is sent.
        if (!DownloadService.downloadQueue.isEmpty()) {
            // The five lists are parallel and index 0 is the current item, so all five must drop
            // it together to stay aligned.
            DownloadService.downloadList.remove(0);
            DownloadService.fileNames.remove(0);
            DownloadService.downloadUrls.remove(0);
            DownloadService.folderPaths.remove(0);
            DownloadService.downloadQueue.remove(0);

            // Unless the download was cancelled or the queue is now empty, a DeferredTask of kind
            // 18 runs on a fresh thread stored in downloadThread.
            if (!downloadDownloadService.downloadState.cancelled && !DownloadService.downloadQueue.isEmpty()) {
                (downloadDownloadService.downloadThread = new Thread(new DeferredTask(18, downloadDownloadService))).start();
            } else {
                // Otherwise the service's handler gets message 2 carrying "0", and finished is set
                // so the service knows no download is running.
                Message message = downloadDownloadService.serviceHandler.obtainMessage();
                message.what = 2;
                message.obj = "0";
                downloadDownloadService.serviceHandler.sendMessage(message);
                downloadDownloadService.finished = Boolean.TRUE;
            }
        }
    }
}
