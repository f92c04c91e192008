/*
 * Runs one of six background jobs chosen by the constructor and hands the outcome to a screen or
 * callback on the main thread. Each constructor sets a mode and stores its inputs in the shared
 * fields state, result, source and helper, whose meaning differs per mode. The base class first
 * runs onPreExecute (loading UI or a start callback), then doInBackground, which does the network,
 * JSON or file work and returns "1" or "0", and finally onPostExecute with that string. The jobs
 * are: saving a cover image and a download row, fetching movie images, a server status message,
 * catch-up listings, program listings, and recent favorites.
 */
package app.task2;

import dralatra.player.adapter.OptionListAdapter;

import models.DownloadItem;
import models.EpgItem;
import model.FavoriteRecord;
import models.ImageEntry;
import models.EpgEntry;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.nemosofts.b_2;

import dralatra.player.activity.CatchUpEpgActivity;
import dralatra.player.activity.DownloadService;
import dralatra.player.activity.GalleryActivity;
import dralatra.player.activity.SearchActivity;

import com.google.android.material.datepicker.h_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import network.HttpClient;

import callback.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

import data.ContentRepository;
import data.ImageLoader;

import app.listeners.ActivityCallback;
import app.listeners.ActivityAsyncTask;

import app.keepalive.TaskHandler;
import app.settings.SettingsStore;

import callbacks.ListCallback;
import callbacks.OnActionListener;

import util.AppUtils;
import utils.BackgroundTask;

import helper.AnimationRunner;
import database.DatabaseHelper;

/**
 * The same instance is reused across all modes, so every cast in the three lifecycle methods must
 * match the types the chosen constructor stored in these fields.
 */
public final class ApiTask extends BackgroundTask {
    // Selects which job this task performs; set by the constructor used.
    public final int mode;
    /**
     * Per-mode scratch or input: a query, movie id, callback, task handler, or the saved image
     * path written back during doInBackground.
     */
    public Object state;
    /**
     * Holds the output list for most modes, the ImageLoader for mode 5, or the server message for
     * mode 3.
     */
    public Object result;
    public final Object source;
    public final Object helper;

    /**
     * Mode 3 status check: state starts at "0" and result at "", and these defaults reach the
     * listener unchanged if the response holds no entries.
     */
    public ApiTask(OnActionListener onActionListener, HttpClient httpClient) {
        super(0);
        this.mode = 3;
        this.state = "0";
        this.result = "";
        this.source = onActionListener;
        this.helper = httpClient;
    }

    @Override
    public final String doInBackground() {
        // Every branch reports success as "1" and failure as "0", and onPostExecute compares
        // against those literals.
        final Object source = this.source;
        final Object helper = this.helper;
        final String failed = "0";
        final String succeeded = "1";
        switch (this.mode) {
            // Reached by mode 5: re-encodes the item's image as a JPEG at quality 80 under the
            // app's external files directory, named after the temp name, and records the absolute
            // path in state.
            default: {
                final ImageLoader imageLoader = (ImageLoader) this.result;
                final String streamIcon = ((DownloadItem) helper).imagePath;
                String absolutePath;
                if (streamIcon == null || !streamIcon.isEmpty()) {
                    try (InputStream stream = imageLoader.openStream(streamIcon)) {
                        final Bitmap decodeStream = BitmapFactory.decodeStream(stream);
                        if (decodeStream == null) {
                            throw new IOException("Image could not be decoded");
                        }
                        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        decodeStream.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                        final File file = new File(((DownloadService) imageLoader.service).getExternalFilesDir("").getAbsolutePath() + File.separator + "/tempim/");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // The file name is the temp name passed to the constructor plus ".jpg", so
                        // two downloads sharing a temp name write to the same file.
                        final File file2 = new File(file, ((String) source) + ".jpg");
                        if (!file2.exists() && !file2.createNewFile()) {
                            final Random random = AppUtils.random;
                        }
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                            fileOutputStream.write(byteArrayOutputStream.toByteArray());
                        }
                        // On success state receives this absolute path; any IOException, including
                        // a stream that cannot be decoded, leaves "0" there instead.
                        absolutePath = file2.getAbsolutePath();
                    } catch (IOException ex) {
                        absolutePath = failed;
                    }
                } else {
                    absolutePath = failed;
                }
                this.state = absolutePath;
                if (absolutePath.equals(failed)) {
                    return failed;
                }
                return succeeded;
            }
            // Mode 4: state holds the movie id, and the key is read from preferences with "" as
            // the default, so the key is never null here.
            case 4: {
                try {
                    final String s4 = (String) this.state;
                    final String tmdbKey = ((SharedPreferences) ((SettingsStore) helper).preferences).getString("tmdb_key", "");
                    final Random random = AppUtils.random;
                    String response = "";
                    // If the id is null the response stays "", and parsing an empty string throws,
                    // which ends in the catch and returns "0".
                    if (s4 != null && tmdbKey != null) {
                        final StringBuilder sb = new StringBuilder();
                        sb.append("https://api.themoviedb.org/3/movie/");
                        sb.append(s4);
                        sb.append("/images");
                        response = AppUtils.fetchWithApiKey(sb.toString(), tmdbKey);
                    }
                    final JSONObject jsonObject = new JSONObject(response);
                    // Backdrops are appended before posters, so the gallery shows all backdrops
                    // first; a missing array or field aborts the whole job with "0", but entries
                    // already added stay in the list.
                    final JSONArray jsonArray = jsonObject.getJSONArray("backdrops");
                    int n3 = 0;
                    while (n3 < jsonArray.length()) {
                        final JSONObject jsonObject2 = jsonArray.getJSONObject(n3);
                        final String string3 = jsonObject2.getString("file_path");
                        final int int1 = jsonObject2.getInt("width");
                        final ArrayList<ImageEntry> list = (ArrayList<ImageEntry>) this.result;
                        // ImageEntry takes the path, then the height, then the width, which is not
                        // the order the fields are read in.
                        ImageEntry imageEntry = new ImageEntry(string3, jsonObject2.getInt("height"), int1);
                        list.add(imageEntry);
                        ++n3;
                    }
                    final JSONArray jsonArray2 = jsonObject.getJSONArray("posters");
                    int n4 = 0;
                    while (n4 < jsonArray2.length()) {
                        final JSONObject jsonObject3 = jsonArray2.getJSONObject(n4);
                        final String string4 = jsonObject3.getString("file_path");
                        final int int2 = jsonObject3.getInt("width");
                        final ArrayList<ImageEntry> list2 = (ArrayList<ImageEntry>) this.result;
                        ImageEntry imageEntry2 = new ImageEntry(string4, jsonObject3.getInt("height"), int2);
                        list2.add(imageEntry2);
                        ++n4;
                    }
                    return succeeded;
                }
                catch (Exception ex2) {
                    final Random random = AppUtils.random;
                    return failed;
                }
            }
            // Mode 3: every element overwrites state and result, so with three entries only the
            // third entry's success flag and message survive.
            case 3: {
                try {
                    final String response = AppUtils.fetchUrl("https://license-server.example/api", (HttpClient) this.helper);
                    final JSONArray jsonArray = new JSONObject(response).getJSONArray("NEMOSOFTS_APP");
                    int n3 = 0;
                    while (n3 < jsonArray.length()) {
                        final JSONObject jsonObject = jsonArray.getJSONObject(n3);
                        final String string5 = jsonObject.getString("success");
                        this.state = string5;
                        this.result = jsonObject.getString("MSG");
                        ++n3;
                    }
                    // "1" here means only that the response parsed; the server's own success value
                    // travels separately in state.
                    return succeeded;
                }
                catch (Exception ex3) {
                    final Random random = AppUtils.random;
                    return failed;
                }
            }
            // Mode 2: only listings whose has_archive equals 1 are kept, because the catch-up
            // screen can play nothing else.
            case 2: {
                try {
                    final String response = AppUtils.fetchUrl(((SettingsStore) helper).buildUrl("player_api.php"), (HttpClient) source);
                    final JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("epg_listings")) {
                        final JSONArray listings = jsonObject.getJSONArray("epg_listings");
                        // A listing missing any of the read fields throws and fails the whole job
                        // with "0", even if earlier listings were already added.
                        for (int n3 = 0; n3 < listings.length(); ++n3) {
                            final JSONObject entry = listings.getJSONObject(n3);
                            entry.getString("id");
                            final String start = entry.getString("start");
                            final String end = entry.getString("end");
                            final String title = entry.getString("title");
                            final String startTimestamp = entry.getString("start_timestamp");
                            final String stopTimestamp = entry.getString("stop_timestamp");
                            final int int3 = entry.getInt("has_archive");
                            if (entry.getInt("has_archive") != 1) {
                                continue;
                            }
                            final ArrayList<EpgItem> list3 = (ArrayList<EpgItem>) this.result;
                            EpgItem e = new EpgItem(start, end, title, startTimestamp, stopTimestamp, int3);
                            list3.add(e);
                        }
                    }
                    // A response without epg_listings still returns "1" with an empty list, which
                    // the post step shows as the empty view.
                    return succeeded;
                }
                catch (Exception ex4) {
                    final Random random = AppUtils.random;
                    return failed;
                }
            }
            // Mode 1 keeps every listing, with no archive filter, and stores only the title and
            // the two timestamps.
            case 1: {
                try {
                    final String response = AppUtils.fetchUrl(((SettingsStore) helper).buildUrl("player_api.php"), (HttpClient) source);
                    final JSONObject jsonObject4 = new JSONObject(response);
                    if (jsonObject4.has("epg_listings")) {
                        final JSONArray jsonArray3 = jsonObject4.getJSONArray("epg_listings");
                        for (int i = 0; i < jsonArray3.length(); ++i) {
                            final JSONObject jsonObject5 = jsonArray3.getJSONObject(i);
                            jsonObject5.getString("start");
                            jsonObject5.getString("end");
                            final String title2 = jsonObject5.getString("title");
                            final String startTimestamp2 = jsonObject5.getString("start_timestamp");
                            final String stopTimestamp2 = jsonObject5.getString("stop_timestamp");
                            final EpgEntry e2 = new EpgEntry(title2, startTimestamp2, stopTimestamp2);
                            final ArrayList<EpgEntry> list4 = (ArrayList<EpgEntry>) this.result;
                            list4.add(e2);
                        }
                    }
                    return succeeded;
                }
                catch (Exception ex5) {
                    final Random random = AppUtils.random;
                    return failed;
                }
            }
            // Mode 0: the repository's favorites for the query in state are copied, reversed, and
            // the first twenty are kept, so 25 favorites yield original positions 24 down to 5.
            case 0: {
                try {
                    final ArrayList<FavoriteRecord> favorites = new ArrayList<>(((ContentRepository) helper).getFavorites((String) this.state));
                    if (!favorites.isEmpty()) {
                        Collections.reverse(favorites);
                        final int n3 = Math.min(20, favorites.size());
                        for (int n2 = 0; n2 < n3; ++n2) {
                            ((ArrayList<FavoriteRecord>) this.result).add(favorites.get(n2));
                        }
                        return succeeded;
                    }
                }
                catch (Exception ex6) {
                    final Random random = AppUtils.random;
                }
                // Reached both when the favorites list is empty and when the lookup throws, so the
                // callback cannot tell the two apart.
                return failed;
            }
        }
    }

    @Override
    public final void onPostExecute(final Object output) {
        final Object source = this.source;
        switch (this.mode) {
            // Mode 5: a failed image save stores the literal text "null" as the image path; the
            // row is inserted either way.
            default: {
                if (!((String) output).equals("1")) {
                    this.state = "null";
                }
                final String state = (String) this.state;
                final DownloadItem item = (DownloadItem) this.helper;
                item.imagePath = state;
                item.tempName = (String) source;
                final DatabaseHelper dbHelper = (DatabaseHelper) ((ImageLoader) this.result).databaseHelper;
                final AnimationRunner animationRunner = dbHelper.animationRunner;
                try {
                    // Apostrophes in the title are replaced with %27 before storing, and the image
                    // path and video URL are stored encrypted through the helper's
                    // AnimationRunner.
                    final String replace = item.title.replace("'", "%27");
                    final String encode = animationRunner.encrypt(item.imagePath);
                    final String encode2 = animationRunner.encrypt(item.url);
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("user_id", dbHelper.settings.getUserId());
                    contentValues.put("stream_id", item.streamId);
                    contentValues.put("name", replace);
                    contentValues.put("stream_icon", encode);
                    contentValues.put("video_url", encode2);
                    contentValues.put("container", item.container);
                    contentValues.put("temp_name", item.tempName);
                    // Insert failures are swallowed, so the caller receives no signal that the row
                    // was not written.
                    dbHelper.database.insert("download_movie", (String) null, contentValues);
                }
                catch (Exception ex) {
                    final Random random = AppUtils.random;
                }
                break;
            }
            // Mode 4: on success the images are appended to the gallery and the adapter is rebuilt
            // over the whole list; an empty result and a failed fetch set two different string
            // resources as the empty message.
            case 4: {
                final String str = (String) output;
                final ArrayList list = (ArrayList) this.result;
                final h_2 galleryListener = (h_2) source;
                final boolean bln = str.equals("1");
                final GalleryActivity activity = (GalleryActivity) galleryListener.D;
                if (bln) {
                    if (!list.isEmpty()) {
                        activity.images.addAll(list);
                        activity.galleryRecyclerView.setAdapter(new OptionListAdapter(activity.images, new Callback(24, activity), 5));
                        activity.galleryRecyclerView.scheduleLayoutAnimation();
                        activity.updateContentVisibility();
                    }
                    else {
                        activity.emptyMessage = activity.getString(2131951812);
                        activity.updateContentVisibility();
                    }
                }
                else {
                    activity.emptyMessage = activity.getString(2131951818);
                    activity.updateContentVisibility();
                }
                break;
            }
            // Passes the job outcome, then the server's success flag, then its message, in that
            // order.
            case 3: {
                ((OnActionListener) source).onAction((String) output, (String) this.state, (String) this.result);
                break;
            }
            // Mode 2: if the activity is finishing, nothing is touched, including the progress
            // dialog.
            case 2: {
                final ArrayList list2 = (ArrayList) this.result;
                final TaskHandler taskHandler = (TaskHandler) this.state;
                final CatchUpEpgActivity catchUpEpgActivity = (CatchUpEpgActivity) taskHandler.value;
                if (catchUpEpgActivity.isFinishing()) {
                    break;
                }
                catchUpEpgActivity.progressDialog.dismiss();
                // A non-empty result replaces the previous listings rather than adding to them,
                // then ActivityAsyncTask in mode 1 continues with the new list; an empty result
                // only toggles the empty view.
                if (!list2.isEmpty()) {
                    if (!catchUpEpgActivity.epgItems.isEmpty()) {
                        catchUpEpgActivity.epgItems.clear();
                    }
                    catchUpEpgActivity.epgItems.addAll(list2);
                    new ActivityAsyncTask(catchUpEpgActivity, 1).execute();
                    break;
                }
                catchUpEpgActivity.toggleEmptyView(false);
                break;
            }
            // Mode 1 ignores the "1" or "0" outcome and always hands the list to the callback, so
            // a failure arrives as an empty or partial list.
            case 1: {
                final ArrayList list3 = (ArrayList) this.result;
                ((ListCallback) this.state).onItems(list3);
                break;
            }
            case 0: {
                ((ActivityCallback) source).onResult((String) output, (ArrayList) this.result);
                break;
            }
        }
    }

    /**
     * Mode 5 has no case here and falls to default, so image saving starts without any UI change.
     */
    @Override
    public void onPreExecute() {
        switch (this.mode) {
            // 8 and 0 are View.GONE and View.VISIBLE: the spinner replaces the empty container
            // only on the first load, while the gallery is still empty.
            case 4: {
                final GalleryActivity galleryActivity = (GalleryActivity) ((h_2) this.source).D;
                if (galleryActivity.images.isEmpty()) {
                    galleryActivity.emptyContainer.setVisibility(8);
                    galleryActivity.loadingBar.setVisibility(0);
                }
                break;
            }
            case 3: {
                ((OnActionListener) this.source).onStart();
                break;
            }
            // Shows the dialog that onPostExecute dismisses, unless the activity is finishing by
            // then.
            case 2: {
                ((CatchUpEpgActivity) ((TaskHandler) this.state).value).progressDialog.show();
                break;
            }
            case 1: {
                ((ListCallback) this.state).onStart();
                break;
            }
            case 0: {
                ((ActivityCallback) this.source).onStart();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Mode 5 is not a switch case anywhere, so all of its work runs through the default branches;
     * state is left null until doInBackground fills it.
     */
    public ApiTask(final ImageLoader imageLoader, final DownloadItem item, final String tempName) {
        super(0);
        this.mode = 5;
        this.result = imageLoader;
        this.helper = item;
        this.source = tempName;
    }

    /**
     * Mode 1: the ListCallback sits in state, not source, so both lifecycle methods read it from
     * there.
     */
    public ApiTask(final b_2 baseActivity, final ListCallback listCallback, final HttpClient httpClient) {
        super(0);
        this.mode = 1;
        this.result = new ArrayList<>();
        this.state = listCallback;
        this.source = httpClient;
        this.helper = new SettingsStore(baseActivity, 7);
    }

    /**
     * Mode 0: the query goes into state and is passed to getFavorites during doInBackground.
     */
    public ApiTask(final SearchActivity searchActivity, final String query, final ActivityCallback activityCallback) {
        super(0);
        this.mode = 0;
        this.result = new ArrayList<>();
        this.source = activityCallback;
        this.state = query;
        this.helper = new ContentRepository(searchActivity, 8);
    }

    /**
     * Mode 2: the TaskHandler's value must be a CatchUpEpgActivity, since both onPreExecute and
     * onPostExecute cast it to one.
     */
    public ApiTask(final CatchUpEpgActivity catchUpEpgActivity, final TaskHandler taskHandler, final HttpClient httpClient) {
        super(0);
        this.mode = 2;
        this.result = new ArrayList<>();
        this.state = taskHandler;
        this.source = httpClient;
        this.helper = new SettingsStore(catchUpEpgActivity, 7);
    }

    /**
     * Mode 4: the listener's D field must hold the GalleryActivity, because the UI callbacks reach
     * the activity through it and not through the parameter passed here.
     */
    public ApiTask(final GalleryActivity galleryActivity, final String movieId, final h_2 galleryListener) {
        super(0);
        this.mode = 4;
        this.result = new ArrayList<>();
        this.state = movieId;
        this.source = galleryListener;
        this.helper = new SettingsStore(galleryActivity, 7);
    }
}
