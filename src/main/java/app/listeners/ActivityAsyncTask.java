/*
 * Runs one of ten load or clear jobs for a host activity, chosen by kind, through the three
 * BackgroundTask hooks. onPreExecute shows the host's progress dialog or hides its list.
 * doInBackground fills a list field on the host, or deletes cache directories, and returns "1", or
 * "0" when an exception is caught. onPostExecute, for most kinds, returns early if the host is
 * finishing, then dismisses the dialog and picks what to show from whether the list is empty. The
 * host's fields are the only state shared between hooks: the list written in doInBackground is the
 * one onPostExecute reads.
 */
package app.listeners;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.nemosofts.b_2;
import androidx.nemosofts.material.Toasty;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dralatra.player.R;
import dralatra.player.activity.CatchUpActivity;
import dralatra.player.activity.CatchUpEpgActivity;
import dralatra.player.activity.CatchUpLiveActivity;
import dralatra.player.activity.CategoriesActivity;
import dralatra.player.activity.DownloadActivity;
import dralatra.player.activity.FilterCategoriesActivity;
import dralatra.player.activity.LocalStorageActivity;
import dralatra.player.activity.SettingClearDataActivity;
import dralatra.player.activity.SingleStreamActivity;
import dralatra.player.activity.UsersListActivity;

import dralatra.player.adapter.DownloadAdapter;
import dralatra.player.adapter.FilterableAdapter;
import dralatra.player.adapter.MediaListAdapter;
import dralatra.player.adapter.ModeAdapter;
import dralatra.player.adapter.MultiAdapter;

import callback.Callback;
import app.files.FileUtils;
import app.keepalive.IndexedAction;
import models.DownloadItem;
import model.EpgDay;
import model.LocalVideo;
import util.AppUtils;
import utils.BackgroundTask;

import com.google.android.gms.internal.measurement.v2_2;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;

/**
 * Kind must match the host's concrete class. 0 is CatchUpActivity, 1 CatchUpEpgActivity, 2
 * CatchUpLiveActivity, 3 CategoriesActivity, 4 DownloadActivity, 5 FilterCategoriesActivity, 6
 * LocalStorageActivity, 7 SettingClearDataActivity, 8 SingleStreamActivity, and 9 or any other
 * value UsersListActivity.
 */
public final class ActivityAsyncTask extends BackgroundTask {

    /**
     * Read by all three hooks. Being final, it makes the same branch run in onPreExecute,
     * doInBackground and onPostExecute.
     */
    public final int kind;
    /**
     * Typed as b_2 and cast per kind. A mismatched host throws ClassCastException in
     * onPostExecute, and in onPreExecute for kinds 0 to 7. In doInBackground only kind 7's cast
     * sits outside a try; the other kinds turn the failure into "0".
     */
    public final b_2 host;

    public ActivityAsyncTask(b_2 host, int kind) {
        super(0);
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onPreExecute() {
        switch (kind) {
            case 0:
                ((CatchUpActivity) host).progressDialog.show();
                break;
            case 1:
                ((CatchUpEpgActivity) host).progressDialog.show();
                break;
            case 2:
                ((CatchUpLiveActivity) host).progressDialog.show();
                break;
            case 3:
                ((CategoriesActivity) host).progressDialog.show();
                break;
            case 4:
                DownloadActivity dlAct = (DownloadActivity) host;
                // The list is cleared before the scan so files found by an earlier run are not
                // listed twice. The empty view and the list both stay hidden while loading.
                dlAct.downloadList.clear();
                dlAct.emptyContainer.setVisibility(View.GONE);
                dlAct.recyclerView.setVisibility(View.GONE);
                dlAct.progressDialog.show();
                break;
            case 5:
                ((FilterCategoriesActivity) host).progressDialog.show();
                break;
            case 6:
                LocalStorageActivity localAct = (LocalStorageActivity) host;
                // The video list stays hidden until onPostExecute has filled and attached the
                // adapter.
                localAct.videoList.setVisibility(View.GONE);
                localAct.loadingDialog.show();
                break;
            case 7: // SettingClearDataActivity
                ((SettingClearDataActivity) host).progressDialog.show();
                break;
            // Kinds 8, 9 and any unmatched value show nothing before loading.
            case 8: // SingleStreamActivity
            case 9: // UsersListActivity
            default:
                break;
        }
    }

    @Override
    public final String doInBackground() {
        switch (kind) {
            case 0:
                try {
                    CatchUpActivity a = (CatchUpActivity) host;
                    // Cleared first so a rerun replaces the items instead of appending to them;
                    // the isEmpty check only skips a needless clear.
                    if (!a.items.isEmpty()) {
                        a.items.clear();
                    }
                    a.items.addAll(a.loader.loadItems());
                    // Boolean.TRUE.equals treats a null isReverseOrder() as false, so only an
                    // explicit TRUE reverses the loaded order.
                    if (!a.items.isEmpty() && Boolean.TRUE.equals(a.loader.isReverseOrder())) {
                        Collections.reverse(a.items);
                    }
                    return "1";
                } catch (Exception e) {
                    return "0";
                }
            case 1:
                try {
                    CatchUpEpgActivity e_act = (CatchUpEpgActivity) host;
                    Locale locale = Locale.getDefault();
                    // Both formatters use the default locale. The "MMM dd" text is the day label
                    // and the dedup key; the "yyyy-MM-dd" text is stored with it in each EpgDay.
                    DateFormat date = new SimpleDateFormat("MMM dd", locale);
                    Locale locale2 = Locale.getDefault();
                    DateFormat full_date = new SimpleDateFormat("yyyy-MM-dd", locale2);
                    // Keyed by the "MMM dd" label, so the same month and day in different years
                    // share one EpgDay. Example: three programmes, two starting on one day and one
                    // on the next, give two EpgDay items in first-seen order.
                    HashSet<String> daySet = new HashSet<>();
                    for (int i = 0; i < e_act.epgList.size(); i++) {
                        // A start string that does not parse, or a null result, skips that entry.
                        Date day;
                        try {
                            day = e_act.dateFormat.parse(e_act.epgList.get(i).startTime);
                        } catch (Exception e) {
                            continue;
                        }
                        if (day != null) {
                            String fullDate = date.format(day);
                            String fullDate2 = full_date.format(day);
                            if (!daySet.contains(fullDate)) {
                                daySet.add(fullDate);
                                e_act.dayList.add(new EpgDay(fullDate, fullDate2));
                            }
                        }
                    }
                    return "1";
                } catch (Exception e2) {
                    return "0";
                }
            case 2:
                try {
                    CatchUpLiveActivity c = (CatchUpLiveActivity) host;
                    if (!c.items.isEmpty()) {
                        c.items.clear();
                    }
                    c.items.addAll(c.repository.loadItemsByCategory(c.categoryId));
                    if (!c.items.isEmpty() && Boolean.TRUE.equals(c.repository.isReverseOrder())) {
                        Collections.reverse(c.items);
                    }
                    return "1";
                } catch (Exception ex) {
                    return "0";
                }
            case 3:
                try {
                    CategoriesActivity cat = (CategoriesActivity) host;
                    // Unlike kinds 0 and 2, items is not cleared here, so this assumes the host's
                    // list starts empty.
                    cat.items.addAll(cat.repository.loadCategories("json_live_cat", ""));
                    if (!cat.items.isEmpty() && Boolean.TRUE.equals(cat.repository.isReverseOrder())) {
                        Collections.reverse(cat.items);
                    }
                    return "1";
                } catch (Exception e3) {
                    return "0";
                }
            case 4:
                try {
                    DownloadActivity dl = (DownloadActivity) host;
                    // Downloads from the adapter's loadDownloads() are matched against the files
                    // in the app's external files directory under "temp".
                    ArrayList<DownloadItem> songs = dl.downloadAdapter.loadDownloads();
                    // requireNonNull makes an unavailable external files directory throw, which
                    // the catch turns into "0".
                    StringBuilder path = new StringBuilder(Objects.requireNonNull(dl.getExternalFilesDir("")).getAbsolutePath()).append(File.separator).append("temp");
                    File[] files = new File(path.toString()).listFiles();
                    // listFiles returns null when the temp directory is missing or unreadable. In
                    // that case nothing is added, but the result is still "1".
                    if (files != null) {
                        for (File file : files) {
                            for (int i = 0; i < songs.size(); i++) {
                                String fileName = new File(file.getAbsolutePath()).getName();
                                // This is a substring match. A file named 123.mp4 matches a
                                // streamId of 123, but also 12 or 23, and the first matching item
                                // in songs wins. The break limits each file to one item, but the
                                // same item is added again if another file also contains its id.
                                if (fileName.contains(songs.get(i).streamId)) {
                                    DownloadItem downloadResult = songs.get(i);
                                    // The item from loadDownloads is changed in place, so filePath
                                    // is set on the same object that goes into downloadList.
                                    downloadResult.filePath = file.getAbsolutePath();
                                    dl.downloadList.add(downloadResult);
                                    break;
                                }
                            }
                        }
                    }
                    return "1";
                } catch (Exception e4) {
                    return "0";
                }
            case 5:
                try {
                    FilterCategoriesActivity f = (FilterCategoriesActivity) host;
                    // Maps pageType to an index: "movie" 0, "series" 1, "live" 2. Any other value
                    // stays -1, loads nothing, leaves pendingType unchanged and still returns "1".
                    // A null pageType throws on hashCode and returns "0".
                    int typeIndex = -1;
                    String str = f.pageType;
                    switch (str.hashCode()) {
                        case -905838985:
                            if (str.equals("series")) {
                                typeIndex = 1;
                                break;
                            }
                            break;
                        case 104087344:
                            if (str.equals("movie")) {
                                typeIndex = 0;
                                break;
                            }
                            break;
                        case 3322092:
                            if (str.equals("live")) {
                                typeIndex = 2;
                                break;
                            }
                            break;
                    }
                    if (typeIndex == 0) {
                        f.categories.addAll(f.loaderHelper.loadCategories("json_movie_cat", ""));
                        // pendingType keeps the adapter's filter for this page; onPostExecute
                        // passes it to ModeAdapter.
                        f.pendingType = f.categoryAdapter.getFilter("filter_movie");
                    } else if (typeIndex == 1) {
                        f.categories.addAll(f.loaderHelper.loadCategories("json_series_cat", ""));
                        f.pendingType = f.categoryAdapter.getFilter("filter_series");
                    } else if (typeIndex == 2) {
                        f.categories.addAll(f.loaderHelper.loadCategories("json_live_cat", ""));
                        f.pendingType = f.categoryAdapter.getFilter("filter_live");
                    }
                    return "1";
                } catch (Exception ex2) {
                    return "0";
                }
            case 6:
                try {
                    LocalStorageActivity storageAct = (LocalStorageActivity) host;
                    android.net.Uri uri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = {"_id", "title", "_data"};
                    // Queries MediaStore for videos whose MIME type is video/mp4 or
                    // video/x-msvideo, reading the title and the _data file path.
                    String selection = "mime_type=? OR mime_type=?";
                    String[] selectionArgs = {"video/mp4", "video/x-msvideo"};
                    Cursor cursor = storageAct.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                    // A null cursor adds no videos and still returns "1".
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // getColumnIndexOrThrow throws if a column is missing, which ends the
                            // loop and returns "0".
                            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                            String filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                            LocalVideo video = new LocalVideo();
                            video.title = title;
                            video.path = filePath;
                            storageAct.videoItems.add(video);
                        }
                        cursor.close();
                    }
                    return "1";
                } catch (Exception e5) {
                    return "0";
                }
            case 7: // SettingClearDataActivity
                // This cast is outside the try, so a host of the wrong type throws here instead of
                // returning "0".
                android.content.Context ctx = (SettingClearDataActivity) host;
                try {
                    java.io.File cacheDir = ctx.getCacheDir();
                    if (cacheDir != null) {
                        // Each step has its own try, so a failure on the internal cache still lets
                        // the external cache be processed. The directory goes to
                        // FileUtils.deleteDir, then delete() is tried on it; File.delete reports
                        // failure by returning false, not by throwing.
                        try {
                            if (cacheDir.isDirectory()) {
                                FileUtils.deleteDir(cacheDir);
                            }
                        } catch (Exception ignored) {}
                        try {
                            cacheDir.delete();
                        } catch (Exception ignored) {}
                    }
                    java.io.File externalCacheDir = ctx.getExternalCacheDir();
                    if (externalCacheDir != null) {
                        try {
                            if (externalCacheDir.isDirectory()) {
                                FileUtils.deleteDir(externalCacheDir);
                            }
                        } catch (Exception ignored) {}
                        try {
                            externalCacheDir.delete();
                        } catch (Exception ignored) {}
                    }
                    // Reached even when deletions fail, because those failures are swallowed
                    // above.
                    return "1";
                } catch (Exception e6) {
                    return "0";
                }
            case 8: // SingleStreamActivity
                try {
                    SingleStreamActivity streamAct = (SingleStreamActivity) host;
                    // streams is appended to, not cleared, so this assumes it starts empty.
                    streamAct.streams.addAll(streamAct.database.loadItems());
                    return "1";
                } catch (Exception e7) {
                    return "0";
                }
            case 9: // UsersListActivity
            default:
                try {
                    // Runs for kind 9 and for any kind with no case of its own.
                    UsersListActivity userAct = (UsersListActivity) host;
                    userAct.users.addAll(userAct.navHelper.loadUsers());
                    return "1";
                } catch (Exception e8) {
                    return "0";
                }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (kind) {
            case 0:
                // The branch below depends on whether items is empty, not on the "1" or "0" passed
                // in as result.
                String doResultChannel = (String) result;
                CatchUpActivity a = (CatchUpActivity) host;
                // Returns before touching any view if the activity started closing while the load
                // ran; the progress dialog is then left as it is.
                if (a.isFinishing()) {
                    return;
                }
                a.progressDialog.dismiss();
                if (!a.items.isEmpty()) {
                    // The adapter and the search field's listeners are set only when there are
                    // items. updateEmptyState runs in both branches, after the adapter is attached
                    // when there is one.
                    a.filterAdapter = new FilterableAdapter(false, a.items, new CatchUpListener(a));
                    a.recyclerView.setAdapter(a.filterAdapter);
                    EditText editText = a.findViewById(R.id.edt_search);
                    editText.setVisibility(View.VISIBLE);
                    editText.setOnEditorActionListener(new HideKeyboardEditorListener(a, 0));
                    editText.addTextChangedListener(new ActivityFilterWatcher(a, 0));
                    a.updateEmptyState();
                } else {
                    a.updateEmptyState();
                }
                break;
            case 1:
                String doResultEpg = (String) result;
                CatchUpEpgActivity e_act = (CatchUpEpgActivity) host;
                if (e_act.isFinishing()) {
                    return;
                }
                e_act.progressDialog.dismiss();
                if (e_act.dayList.isEmpty()) {
                    // With no parsable programme days, the day row and the follow-up load are
                    // skipped and only the empty state is updated.
                    e_act.updateEmptyState(false);
                } else {
                    RecyclerView dayRecycler = e_act.findViewById(R.id.view_day);
                    // The days are laid out as one horizontal row, with nested scrolling turned
                    // off.
                    dayRecycler.setLayoutManager(new LinearLayoutManager(e_act, LinearLayoutManager.HORIZONTAL, false));
                    dayRecycler.setNestedScrollingEnabled(false);
                    dayRecycler.setAdapter(new MediaListAdapter(e_act, e_act.dayList, new EpgActivityHolder(e_act)));
                    // The EpgDay returned by v2_2.g(1, dayList) is handed to a new LoadTask, so a
                    // second task starts as soon as the day row is built.
                    EpgDay day = (EpgDay) v2_2.g(1, e_act.dayList);
                    new LoadTask(e_act, day).execute();
                    if (AppUtils.isTvBox(e_act)) {
                        dayRecycler.requestFocus();
                    }
                }
                break;
            case 2:
                String doResultCatchUpLive = (String) result;
                CatchUpLiveActivity c = (CatchUpLiveActivity) host;
                if (c.isFinishing()) {
                    return;
                }
                c.progressDialog.dismiss();
                if (c.items.isEmpty()) {
                    c.updateEmptyState();
                } else {
                    c.adapter = new MultiAdapter(c.items, new CatchUpItemClickListener(c));
                    c.recyclerView.setAdapter(c.adapter);
                    EditText editText = c.findViewById(R.id.edt_search);
                    editText.setVisibility(View.VISIBLE);
                    editText.setOnEditorActionListener(new HideKeyboardEditorListener(c, 1));
                    editText.addTextChangedListener(new ActivityFilterWatcher(c, 1));
                    c.updateEmptyState();
                }
                break;
            case 3:
                String doResultCategory = (String) result;
                CategoriesActivity cat = (CategoriesActivity) host;
                if (cat.isFinishing()) {
                    return;
                }
                cat.progressDialog.dismiss();
                if (!cat.items.isEmpty()) {
                    cat.unusedHelper = new FilterableAdapter(true, cat.items, new CategoryListener(cat));
                    cat.recyclerView.setAdapter(cat.unusedHelper);
                    EditText editText = cat.findViewById(R.id.edt_search);
                    editText.setVisibility(View.VISIBLE);
                    editText.setOnEditorActionListener(new HideKeyboardEditorListener(cat, 2));
                    editText.addTextChangedListener(new ActivityFilterWatcher(cat, 2));
                    cat.updateEmptyState();
                } else {
                    cat.updateEmptyState();
                }
                break;
            case 4:
                String doResultDownload = (String) result;
                DownloadActivity dl = (DownloadActivity) host;
                if (dl.isFinishing()) {
                    return;
                }
                dl.progressDialog.dismiss();
                if (!dl.downloadList.isEmpty()) {
                    DownloadAdapter adapter = new DownloadAdapter(dl, dl.downloadList, new IndexedAction(24, dl));
                    dl.recyclerView.setAdapter(adapter);
                    if (AppUtils.isTvBox(dl)) {
                        dl.recyclerView.requestFocus();
                    }
                    dl.updateEmptyState();
                } else {
                    dl.updateEmptyState();
                }
                break;
            case 5:
                String doResuilt = (String) result;
                FilterCategoriesActivity f = (FilterCategoriesActivity) host;
                if (f.isFinishing()) {
                    return;
                }
                f.progressDialog.dismiss();
                if (!f.categories.isEmpty()) {
                    // pendingType comes from doInBackground. If pageType matched none of the three
                    // names, it is whatever the field held before this task ran.
                    ModeAdapter adapter = new ModeAdapter(f.categories, f.pendingType, new Callback(23, f));
                    f.categoryRecycler.setAdapter(adapter);
                    f.updateEmptyState();
                } else {
                    f.updateEmptyState();
                }
                break;
            case 6:
                String doResultLocal = (String) result;
                LocalStorageActivity storageAct = (LocalStorageActivity) host;
                if (storageAct.isFinishing()) {
                    return;
                }
                storageAct.loadingDialog.dismiss();
                if (!storageAct.videoItems.isEmpty()) {
                    storageAct.videoAdapter = new MultiAdapter(storageAct.videoItems, new LocalStorageResultCallback(storageAct));
                    storageAct.videoList.setAdapter(storageAct.videoAdapter);
                    EditText editText = storageAct.findViewById(R.id.edt_search);
                    editText.setVisibility(View.VISIBLE);
                    editText.setOnEditorActionListener(new HideKeyboardEditorListener(storageAct, 6));
                    editText.addTextChangedListener(new ActivityFilterWatcher(storageAct, 6));
                    // updateVideoList runs in both branches, after the adapter and search
                    // listeners are set when there are videos.
                    storageAct.updateVideoList();
                } else {
                    storageAct.updateVideoList();
                }
                break;
            case 7: // SettingClearDataActivity
                String doResultClear = (String) result;
                SettingClearDataActivity clearAct = (SettingClearDataActivity) host;
                // Kind 7 has no isFinishing check. It dismisses the dialog, sets cacheSize to "0
                // MB", refreshes the items and shows the toast even when doInBackground returned
                // "0".
                clearAct.progressDialog.dismiss();
                clearAct.cacheSize = "0 MB";
                clearAct.refreshItems();
                Toasty.makeText(clearAct, Boolean.TRUE, clearAct.getResources().getString(R.string.connection_success) + clearAct.getString(R.string.success_clear_data), Toast.LENGTH_LONG);
                break;
            case 8: // SingleStreamActivity
                String doResultStream = (String) result;
                SingleStreamActivity streamAct = (SingleStreamActivity) host;
                // Kind 8 showed no progress dialog, so there is none to dismiss; showStreams runs
                // whether or not any streams were loaded.
                if(!streamAct.isFinishing()) {
                    if (!streamAct.streams.isEmpty()) {
                        MultiAdapter adapter = new MultiAdapter(streamAct, streamAct.streams, new SettingsResultCallback(streamAct));
                        streamAct.streamList.setAdapter(adapter);
                        if (AppUtils.isTvBox(streamAct)) {
                            streamAct.streamList.requestFocus();
                        }
                        streamAct.showStreams();
                    } else {
                        streamAct.showStreams();
                    }
                }
                break;
            case 9: // UsersListActivity
            default:
                String doResultUser = (String) result;
                UsersListActivity userAct = (UsersListActivity) host;
                if (!userAct.isFinishing()) {
                    // users is also checked for null here, so a null list goes straight to
                    // updateListVisibility without an adapter.
                    if (userAct.users != null && !userAct.users.isEmpty()) {
                        MediaListAdapter adapter = new MediaListAdapter(userAct, userAct.users, new SettingsResultCallback(userAct));
                        userAct.recyclerView.setAdapter(adapter);
                        userAct.updateListVisibility();
                    } else {
                        userAct.updateListVisibility();
                    }
                }
                break;
        }
    }
}
