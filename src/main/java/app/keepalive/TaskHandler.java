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

import buffers.BufferedInput;

import cachekey.CacheKeyUpdater;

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

import com.google.android.gms.internal.ads.Iw;
import com.google.android.gms.internal.ads.Mv;
import com.google.android.gms.internal.ads.ji;
import com.google.android.gms.internal.measurement.Z1_2;

import compat.WindowDelegate;
import disposables.Disposable;
import disposal.DisposalHelper;
import encoding.TextEncoding;
import fetcher.AssetFetcher;
import fetcher.Fetcher;
import fetcher.UriFetcher;
import handlers.HandlerCallback;
import headers.HeadersBuilder;
import util.AppUtils;
import http.HttpResponse;
import http.ResponseBody;
import http.Route;
import loader.AssetFetcherFactory;
import loader.AssetLoader;
import loader.Loader;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import loader.UriFetcherFactory;
import loader.UriLoader;
import menu.MenuCallback;
import menu.MenuModel;
import model.Category;
import models.DownloadItem;
import models.EpgEntry;
import nullcheck.NullChecks;
import observers.ForwardingObserver;
import pool.PoolEntry;
import progress.ProgressInputStream;
import reactive.EventObserver;
import results.LoadResult;
import rpc.Headers;
import storage.ContextDirs;
import streams.StreamIo;
import tracing.TaskTracer;
import transports.ClientStream;
import transports.TransportState;
import ui.PanelCallback;
import util.HexTable;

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
public final class TaskHandler implements Counter, Mv, MenuCallback, LoaderFactory, AssetFetcherFactory,
        UriFetcherFactory, CacheKeyUpdater, PanelCallback, EventObserver, ListCallback,
        LiveStreamCallback,
        CategoryCallback {

    public static TaskHandler instance;
    /**
     * type selects which interface behaviour is meaningful, and value is cast to a type that
     * depends on it. A mismatched pair fails with ClassCastException when the method is called,
     * not when the object is built.
     */
    public final int type;
    public Object value;


    public TaskHandler(int type, Object value) {
        this.type = type; this.value = value;
    }

    @Override
    public void onStart() {
        // Type 27 clears the programme info, and type 28 shows the loading bar only when nothing
        // is listed yet. Any other type must hold a LiveTvActivity.
        switch (this.type) {
            case 27:
                ExoPlayerLiveActivity activity = (ExoPlayerLiveActivity) this.value;
                activity.infoLayout.setVisibility(View.GONE);
                activity.programTitleView.setText("");
                activity.programTimeView.setText("");
                return;
            case 28:
                FilterPlaylistActivity activity1 = (FilterPlaylistActivity) this.value;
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
                if (!activity.isFinishing()) {
                    // A null selected is treated like TRUE, so the result is ignored.
                    if (Boolean.FALSE.equals(activity.selected)) {
                        activity.loadingBar.setVisibility(View.GONE);
                        if (s.equals("1")) {
                            // An empty successful page sets selected to TRUE, and every later
                            // result is then ignored.
                            if (list.isEmpty()) {
                                activity.selected = Boolean.TRUE;
                                activity.updateEmptyState();
                            } else {
                                activity.filteredItems.addAll(list);
                                activity.pageNumber++;
                                // The first page builds a new adapter. Later pages only notify the
                                // existing adapter, passing the last index.
                                if (Boolean.FALSE.equals(activity.isRefreshing)) {
                                    activity.loader = new MultiTypeAdapter(activity,
                                            activity.filteredItems,new FilterPlaylistListener(activity,2));
                                    activity.resultsRecyclerView.setAdapter(activity.loader);
                                    activity.updateEmptyState();
                                } else {
                                    activity.loader.notifyItemsAdded(activity.filteredItems.size() - 1);
                                }
                            }
                        } else {
                            activity.updateEmptyState();
                        }
                        // The paused flag is cleared whatever the result was.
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
                    if (s.equals("1") && !list.isEmpty()) {

                        // The previous categories are replaced, not merged.
                        if (!activity1.items.isEmpty()) {
                            activity1.items.clear();
                        }

                        // Outside playlist mode, three fixed entries come first. The first loaded
                        // category therefore sits at index 3, which is why 0 or 3 is selected
                        // below.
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
                        activity1.categoryAdapter.setSelectedPosition(activity1.pageType.equals("playlist") ? 0 : 3);
                        activity1.selectedIndex = activity1.pageType.equals("playlist") ? 0 : 3;
                        activity1.openPlayer();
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
    public void forward(Disposable disposable) {
        DisposalHelper.attach((ForwardingObserver) this.value, disposable);
    }

    @Override
    public void onComplete() {
        ((EventObserver)((ForwardingObserver) this.value).downstream).onComplete();
    }

    @Override
    public void onNext(Object o) {
        ((EventObserver)((ForwardingObserver) this.value).downstream).onNext(o);
    }

    @Override
    public void onMenuClosed(MenuModel menuModel, boolean closeAll) {
        ((WindowDelegate)this.value).closeMenu(menuModel);
    }

    @Override
    public void increment() {
        ((AtomicLong) this.value).getAndAdd(1L);
    }

    /**
     * Blocks until no other thread holds value's monitor, then releases it at once.
     */
    public void lockAndRelease() {
        synchronized (this.value) {
        }
    }

    @Override
    public boolean onOpenMenu(MenuModel menuModel) {
        Window.Callback callback = (((WindowDelegate)this.value).window.getCallback());
        if(callback!=null){
            callback.onMenuOpened(108,menuModel);
        }
        // Returns true even when the window has no callback.
        return true;
    }

    @Override
    public Loader createLoader(LoaderRegistry registry) {
        switch (this.type) {
            case 10:
                return new AssetLoader(0, ((AssetManager) this.value), this);
            default:
                break;
        }
        return new UriLoader(this);
    }

    @Override
    public void t(Throwable error) {
        ji target =((ji) this.value);
        String res=error.getMessage();
        synchronized (target){
            target.m1(new Iw(res,7));
        }
    }

    /**
     * Key and value are cleared so a pooled entry holds no references. The method is synchronized
     * because ArrayDeque is not thread-safe.
     */
    public synchronized void recycle(PoolEntry entry) {
        entry.key = null;
        entry.value = null;
        ((ArrayDeque<PoolEntry>) this.value).offer(entry);
    }

    @Override
    public void onItems(ArrayList list) {
        ExoPlayerLiveActivity activity2 = (ExoPlayerLiveActivity) value;
        if (!activity2.isFinishing() && !list.isEmpty()) {
            String encodedTitle = ((EpgEntry) list.get(0)).title;
            Random random = AppUtils.random;
            // Titles arrive Base64-encoded. The decoded bytes are turned into text with the
            // default charset.
            byte[] titleBytes = Base64.decode(encodedTitle, 0);
            activity2.programTitleView.setText(new String(titleBytes));
            activity2.programTimeView.setText(Z1_2.r(((EpgEntry) list.get(0)).startTime,
                    activity2.settings.isTimeFormat()) + " - "
                    + Z1_2.r(((EpgEntry) list.get(0)).endTime, activity2.settings.isTimeFormat()));
            activity2.infoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void p(Object o) {
        ((ji) this.value).n1((LoadResult) o);
    }


    @Override
    public void updateDigest(byte[] bytes, Object input, MessageDigest messageDigest) {
        Long l = ((Long) input);
        messageDigest.update(bytes);
        // The 8-byte buffer is shared, so the digest is written under its lock. Position is reset
        // to 0 so putLong always fills the same 8 bytes. With the default big-endian order, 1L
        // adds 00 00 00 00 00 00 00 01.
        synchronized (((ByteBuffer) this.value)) {
            ((ByteBuffer) this.value).position(0);
            messageDigest.update(((ByteBuffer) this.value).putLong(l.longValue()).array());
        }
    }

    public void sendStreamRequest(Headers request, byte[] payload) {
        TaskTracer.begin();
        try {
            // The path is "/" plus the method's full name. A payload is query-encoded and appended
            // after "?", and the stream is flagged as carrying it there.
            String path = "/" + (String) ((ClientStream) this.value).method.fullName;
            if (payload != null) {
                ((ClientStream) this.value).payloadInQuery = true;
                path += "?" + TextEncoding.QUERY.encode(payload);
            }
            synchronized (((ClientStream) this.value).state.lock) {
                TransportState.startStream(((ClientStream) this.value).state, request, path);
            }
        } catch (Throwable e) {
            // If reading the tracer also fails, that failure is attached as suppressed, so the
            // original exception is the one rethrown.
            try {
                TaskTracer.current.getClass();
            } catch (Throwable suppressed) {
                e.addSuppressed(suppressed);
            }
            throw e;
        }

        TaskTracer.current.getClass();
    }

    @Override
    public Fetcher openInput(Uri uri) {
        return new UriFetcher(1, uri, (ContentResolver) this.value);
    }

    @Override
    public void onDownloadResponse(HttpResponse response) {
        DownloadService downloadDownloadService = (DownloadService) this.value;
        DownloadService downloadDownloadService1 = DownloadService.instance;
        downloadDownloadService.getClass();
        ResponseBody responseBody = response.body;
        DownloadProgressListener dl = new DownloadProgressListener();
        dl.source = downloadDownloadService;
        dl.positionUs = 0;
        dl.lastPositionUs = 0;
        // A response without a body throws and does not advance the queue.
        if(responseBody!=null){
            try{
                BufferedInput source = StreamIo.buffer(StreamIo.source(new ProgressInputStream(
                        responseBody.stream().inputStream(), dl, responseBody.length())));
                // Index 0 of each parallel list describes the current download, so the lists must
                // stay aligned.
                downloadDownloadService.fileSaver.save(DownloadService.folderPaths.get(0) + "/"
                                + DownloadService.fileNames.get(0),
                        source, (DownloadItem) DownloadService.downloadItems.get(0));
            }catch (Exception e){
                Random random1 = AppUtils.random;
            }

            // All five lists drop their head together to stay aligned. With an empty queue nothing
            // is removed and nothing is posted.
            if (!DownloadService.downloadQueue.isEmpty()) {
                DownloadService.downloadItems.remove(0);
                DownloadService.fileNames.remove(0);
                DownloadService.downloadUrls.remove(0);
                DownloadService.folderPaths.remove(0);
                DownloadService.downloadQueue.remove(0);

                // The next download starts on a new thread. When cancelled or finished, the
                // handler is sent what=2 with "0" instead.
                if (!downloadDownloadService.downloadState.cancelled && !DownloadService.downloadQueue.isEmpty()) {
                    (downloadDownloadService.downloadThread = new Thread(new TaskRunnable(18, downloadDownloadService))).start();
                } else {
                    Message message = downloadDownloadService.handler.obtainMessage();
                    message.what = 2;
                    message.obj = "0";
                    downloadDownloadService.handler.sendMessage(message);
                    downloadDownloadService.finished = Boolean.TRUE;
                }
            }
        }else {
            throw new IllegalArgumentException("responseBody == null");
        }

    }


    @Override
    public Fetcher openAsset(AssetManager assets, String str) {
        return new AssetFetcher(assets, str, 1);
    }

    /**
     * Synchronized because LinkedHashSet is not thread-safe. A null route is rejected first.
     */
    public synchronized void removeRoute(Route route) {
        NullChecks.checkParameter(route, "route");
        ((LinkedHashSet<Route>) this.value).remove(route);
    }

    /**
     * apply is not used, and value stays null.
     */
    public TaskHandler(int type, boolean apply) {
        this.type = type;
    }

    public synchronized void clearPreferences() {
        ((SharedPreferences) this.value).edit().clear().commit();
    }

    @Override
    public void onError(Throwable throwable) {
        ((EventObserver)((ForwardingObserver)this.value).downstream).onError(throwable);
    }

    /**
     * Hands the stream over once. Any later call returns null.
     */
    public InputStream takeStream() {
        InputStream inputStream = (InputStream) this.value;
        this.value = null;
        return inputStream;
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 5:
                StringBuilder stringBuilder = new StringBuilder();
                // value holds alternating names and values, so {"a","1","b","2"} prints "a: 1\nb:
                // 2\n". An odd trailing element is dropped because the loop runs length / 2 times.
                for (int i = 0; i < ((String[]) this.value).length / 2; i++) {
                    String str = i * 2 >= 0 && i * 2 < ((String[]) this.value).length ?
                            ((String[]) this.value)[i * 2] : null;
                    int j = i * 2;
                    String str2 = j + 1 >= 0 && j + 1 < ((String[]) this.value).length ?
                            ((String[]) this.value)[j + 1] : null;
                    stringBuilder.append(str).append(": ").append(str2).append("\n");
                }
                return stringBuilder.toString();
        }
        return super.toString();
    }

    /**
     * Each type gets the storage its methods cast to. Every type not listed gets an AtomicLong,
     * which increment() relies on.
     */
    public TaskHandler(int type) {
        this.type = type;
        switch (this.type) {
            case 14:
                this.value = ByteBuffer.allocate(8);
                return;
            case 11:
                this.value = new HashMap<>();
                return;
            case 15:
                this.value = new Object();
                new Handler(Looper.getMainLooper(), new HandlerCallback(2, this));
                return;
            case 19:
                char[] cArray = HexTable.chars;
                this.value = new ArrayDeque<>(0);
                return;
            case 20:
                this.value = new LinkedHashSet<>();
                return;
            case 23:
                this.value = new ArrayList<>();
                return;
            default:
                break;
        }
        this.value = new AtomicLong();
    }

    public TaskHandler(HeadersBuilder params) {
        this.type = 5;
        ArrayList arrayList = params.entries;
        // The entries are copied into an array, so later changes to the builder are not seen.
        this.value = arrayList.toArray(new String[arrayList.size()]);
    }


    public TaskHandler(Context context) {
        this.type = 17;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
        this.value = sharedPreferences;
        File rootDir = ContextDirs.noBackupDir(context);
        File tempFile = new File(rootDir, "com.google.android.gms.appid-no-backup");
        // The marker file lives in the no-backup directory, so it is absent after a restore even
        // when the preferences came back. Stored preferences found at that point are therefore
        // cleared. createNewFile() succeeds only once, so this happens a single time.
        if (!tempFile.exists()) {
            try {
                if (tempFile.createNewFile()) {
                    boolean isEmpty;
                    synchronized (this) {
                        isEmpty = sharedPreferences.getAll().isEmpty();
                    }
                    if (!isEmpty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state");
                        clearPreferences();
                    }
                }
            } catch (IOException e) {
                // Level 3 is Log.DEBUG. A failure to create the file is only logged, and the
                // preferences are kept.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
                }
            }
        }
    }
}
