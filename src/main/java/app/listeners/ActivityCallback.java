/*
 * Routes the callbacks of a load to one of several screens, choosing the screen by the integer
 * type fixed at construction and casting target to that screen's activity class. onStart prepares
 * the screen before the load: it shows a spinner or dialog and, on themed screens, resets a
 * progress counter and posts a progress task 20 ms later. onResult handles list results for the
 * movie, search, series and sign-in device screens, and in its default branch it loads a poster
 * image. onDateUpdate finishes a themed refresh: on status "1" it saves a timestamp and posts a
 * follow-up task, and otherwise it clears the stored date and reports the error. Each method reads
 * and writes the activity's public fields directly, so this callback and the activity share that
 * state, and every result branch returns early once its activity is finishing.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.picker.PickerTask;
import callback.DelayedStartAction;
import app.ui.handlers.BlackPantherProgressRunnable;
import app.ui.handlers.ChristmasProgressTicker;
import app.ui.handlers.GlossyProgressTask;
import app.ui.handlers.HalloweenProgressTask;
import app.ui.handlers.MultiActivityProgressRunnable;
import app.ui.handlers.OneUIProgressRunnable;
import app.ui.handlers.SportsProgressTask;
import app.ui.handlers.VuiProgressRunnable;

import dralatra.player.R;
import dralatra.player.activity.MovieActivity;
import dralatra.player.activity.SearchActivity;
import dralatra.player.activity.SeriesActivity;
import dralatra.player.activity.SignInDeviceActivity;
import dralatra.player.activity.ui.BlackPantherActivity;
import dralatra.player.activity.ui.ChristmasActivity;
import dralatra.player.activity.ui.GlossyActivity;
import dralatra.player.activity.ui.HalloweenActivity;
import dralatra.player.activity.ui.MovieUiActivity;
import dralatra.player.activity.ui.OneUIActivity;
import dralatra.player.activity.ui.RamadanActivity;
import dralatra.player.activity.ui.SportsActivity;
import dralatra.player.activity.ui.VUIActivity;

import dralatra.player.adapter.CardAdapter;
import dralatra.player.adapter.OnItemSelectListener;
import dralatra.player.adapter.OptionListAdapter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import interfaces.OnErrorListener;
import interfaces.OnFinishListener;
import listeners.OnResponseListener;
import items.AdminItem;
import prefs.PrefUtils;
import util.AppUtils;

import java.util.ArrayList;

/**
 * One instance serves one screen and one mode for its whole life. Type and target are final and
 * set together, and every callback method switches on type and casts target to the activity class
 * of that case, so the pair must match or the cast throws ClassCastException.
 */
public final class ActivityCallback implements OnFinishListener, OnResponseListener, OnErrorListener {
    /**
     * Types 0 to 3 are the movie, search, series and sign-in device screens; 4 to 9 and 11 are
     * themed refresh screens. Any other value lands in a default branch: run() and onError() treat
     * it as a VUIActivity, and onResponse() treats it as a RamadanActivity.
     */
    public final int type;
    /**
     * Read afresh in each callback, and the activity's fields are changed in place rather than
     * through return values.
     */
    public final Object target;

    /**
     * i becomes the type and obj the target; neither is checked here, so a mismatched pair only
     * shows up when a callback runs.
     */
    public ActivityCallback(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    private final void noOp() {}

    /**
     * Prepares a screen just before its load runs. It only changes views and counters and posts
     * tasks, and the outcome arrives later through onResult or onDateUpdate. Because it touches
     * views directly, it has to run on the thread that owns them.
     */
    @Override
    public void onStart() {
        switch (type) {
            case 0:
                MovieActivity movieActivity = (MovieActivity) target;
                // Only an empty movie list shows the spinner; once items are shown, a next-page
                // load leaves them visible and shows nothing new.
                if (movieActivity.contentList.isEmpty()) {
                    movieActivity.loadingBar.setVisibility(View.VISIBLE);
                    movieActivity.emptyContainer.setVisibility(View.GONE);
                    return;
                }
                return;
            case 1:
                SearchActivity searchActivity = (SearchActivity) target;
                // Search always hides its previous result list along with the empty view, so only
                // the spinner shows while a new query runs.
                searchActivity.loadingBar.setVisibility(View.VISIBLE);
                searchActivity.emptyContainer.setVisibility(View.GONE);
                searchActivity.resultList.setVisibility(View.GONE);
                return;
            case 2:
                SeriesActivity seriesActivity = (SeriesActivity) target;
                // Same rule as the movie screen, keyed on episodeItems.
                if (seriesActivity.episodeItems.isEmpty()) {
                    seriesActivity.loadingBar.setVisibility(View.VISIBLE);
                    seriesActivity.emptyContainer.setVisibility(View.GONE);
                    return;
                }
                return;
            case 3:
                SignInDeviceActivity signInDeviceActivity = (SignInDeviceActivity) target;
                // The device list is also hidden while it is empty, so the spinner is the only
                // thing shown on the first load.
                if (signInDeviceActivity.devices.isEmpty()) {
                    signInDeviceActivity.deviceList.setVisibility(View.GONE);
                    signInDeviceActivity.loadingBar.setVisibility(View.VISIBLE);
                    signInDeviceActivity.emptyContainer.setVisibility(View.GONE);
                    return;
                }
                return;
            // Themed screens show the dialog, reveal the same four views and zero the counter
            // together with the bar. This happens before the task is posted 20 ms later, so every
            // refresh starts counting from 0.
            // MovieUi's live TV load.
            case 4:
                MovieUiActivity movieUiActivity = (MovieUiActivity) target;
                movieUiActivity.loadingDialog.show();
                movieUiActivity.findViewById(R.id.vw_live_tv).setVisibility(View.VISIBLE);
                movieUiActivity.findViewById(R.id.vw_live_epg).setVisibility(View.VISIBLE);
                movieUiActivity.findViewById(R.id.vw_catch_up).setVisibility(View.VISIBLE);
                movieUiActivity.findViewById(R.id.vw_multiple_screen).setVisibility(View.VISIBLE);
                movieUiActivity.pgb_live.setVisibility(View.VISIBLE);
                movieUiActivity.liveProgress = 0;
                movieUiActivity.pgb_live.setProgress(0);
                // Unlike the other themed cases, the task posted here is handed the activity
                // itself rather than this callback.
                movieUiActivity.liveHandler.postDelayed(new DelayedStartAction(movieUiActivity, 3), 20);
                return;
            case 5:
                BlackPantherActivity blackPantherActivity = (BlackPantherActivity) target;
                blackPantherActivity.progressDialog.show();
                blackPantherActivity.findViewById(2131428592).setVisibility(View.VISIBLE);
                blackPantherActivity.findViewById(2131428591).setVisibility(View.VISIBLE);
                blackPantherActivity.findViewById(2131428584).setVisibility(View.VISIBLE);
                blackPantherActivity.findViewById(2131428596).setVisibility(View.VISIBLE);
                blackPantherActivity.pbLive.setVisibility(View.VISIBLE);
                blackPantherActivity.progressLive = 0;
                blackPantherActivity.pbLive.setProgress(0);
                // The task is handed this callback, not the activity, so anything it changes it
                // must reach through target; the themed cases below follow the same pattern.
                blackPantherActivity.handlerLive.postDelayed(new PickerTask(14, this), 20);
                return;
            case 6:
                ChristmasActivity christmasActivity = (ChristmasActivity) target;
                christmasActivity.progressDialog.show();
                christmasActivity.findViewById(2131428592).setVisibility(View.VISIBLE);
                christmasActivity.findViewById(2131428591).setVisibility(View.VISIBLE);
                christmasActivity.findViewById(2131428584).setVisibility(View.VISIBLE);
                christmasActivity.findViewById(2131428596).setVisibility(View.VISIBLE);
                christmasActivity.tvProgress.setVisibility(View.VISIBLE);
                // Christmas, Halloween and Sports use a tvProgress bar and a tvHandler but name
                // the counter differently: tvProgressCount here and on Halloween, tvProgressValue
                // on Sports.
                christmasActivity.tvProgressCount = 0;
                christmasActivity.tvProgress.setProgress(0);
                christmasActivity.tvHandler.postDelayed(new PickerTask(17, this), 20);
                return;
            case 7:
                GlossyActivity glossyActivity = (GlossyActivity) target;
                glossyActivity.progressDialog.show();
                glossyActivity.findViewById(2131428592).setVisibility(View.VISIBLE);
                glossyActivity.findViewById(2131428591).setVisibility(View.VISIBLE);
                glossyActivity.findViewById(2131428584).setVisibility(View.VISIBLE);
                glossyActivity.findViewById(2131428596).setVisibility(View.VISIBLE);
                glossyActivity.progressBar_tv.setVisibility(View.VISIBLE);
                glossyActivity.progress_tv = 0;
                glossyActivity.progressBar_tv.setProgress(0);
                glossyActivity.mHandler_tv.postDelayed(new PickerTask(20, this), 20);
                return;
            case 8:
                HalloweenActivity halloweenActivity = (HalloweenActivity) target;
                halloweenActivity.progressDialog.show();
                halloweenActivity.findViewById(2131428592).setVisibility(View.VISIBLE);
                halloweenActivity.findViewById(2131428591).setVisibility(View.VISIBLE);
                halloweenActivity.findViewById(2131428584).setVisibility(View.VISIBLE);
                halloweenActivity.findViewById(2131428596).setVisibility(View.VISIBLE);
                halloweenActivity.tvProgress.setVisibility(View.VISIBLE);
                halloweenActivity.tvProgressCount = 0;
                halloweenActivity.tvProgress.setProgress(0);
                halloweenActivity.tvHandler.postDelayed(new PickerTask(23, this), 20);
                return;
            case 9:
                OneUIActivity oneUIActivity = (OneUIActivity) target;
                oneUIActivity.progressDialog.show();
                // OneUI reveals only one view and resets its series bar rather than a TV bar,
                // which matches the date_series key its onDateUpdate branch writes.
                oneUIActivity.findViewById(2131428602).setVisibility(View.VISIBLE);
                oneUIActivity.seriesProgressBar.setVisibility(View.VISIBLE);
                oneUIActivity.seriesProgress = 0;
                oneUIActivity.seriesProgressBar.setProgress(0);
                // MultiActivityProgressRunnable also serves Sports and the default screen; the
                // three posts differ only in the number passed alongside this callback.
                oneUIActivity.seriesHandler.postDelayed(new MultiActivityProgressRunnable(this, 0), 20);
                return;
            // Type 10 has nothing to prepare, and its result goes to the default branch of
            // onResult.
            case 10:
                return;
            case 11:
                SportsActivity sportsActivity = (SportsActivity) target;
                sportsActivity.progressDialog.show();
                sportsActivity.findViewById(2131428592).setVisibility(View.VISIBLE);
                sportsActivity.findViewById(2131428591).setVisibility(View.VISIBLE);
                sportsActivity.findViewById(2131428584).setVisibility(View.VISIBLE);
                sportsActivity.findViewById(2131428596).setVisibility(View.VISIBLE);
                sportsActivity.tvProgress.setVisibility(View.VISIBLE);
                sportsActivity.tvProgressValue = 0;
                sportsActivity.tvProgress.setProgress(0);
                sportsActivity.tvHandler.postDelayed(new MultiActivityProgressRunnable(this, 6), 20);
                return;
            // Reached by every type without its own case, anything above 11 included.
            default:
                // The default casts to VUIActivity and resets moviesProgressCount, the counter
                // that the default branch of onDateUpdate later reads into the bar.
                VUIActivity vUIActivity = (VUIActivity) target;
                vUIActivity.loadingDialog.show();
                vUIActivity.findViewById(2131428592).setVisibility(View.VISIBLE);
                vUIActivity.findViewById(2131428591).setVisibility(View.VISIBLE);
                vUIActivity.findViewById(2131428584).setVisibility(View.VISIBLE);
                vUIActivity.findViewById(2131428596).setVisibility(View.VISIBLE);
                vUIActivity.moviesProgress.setVisibility(View.VISIBLE);
                vUIActivity.moviesProgressCount = 0;
                vUIActivity.moviesProgress.setProgress(0);
                vUIActivity.moviesHandler.postDelayed(new MultiActivityProgressRunnable(this, 8), 20);
                return;
        }
    }

    /**
     * Takes a finished list load, with str as the status and arrayList as the items. Only "1"
     * counts as success. On the paged movie and series screens an empty successful page is read as
     * the end of the data, not as an error. Each branch first returns if its activity is
     * finishing, so a late result never touches a closing screen.
     */
    @Override
    public void onResult(String str, ArrayList arrayList) {
        Object obj = target;
        switch (type) {
            case 0:
                MovieActivity movieActivity = (MovieActivity) obj;
                if (!movieActivity.isFinishing()) {
                    movieActivity.loadingBar.setVisibility(View.GONE);
                    // Boolean.FALSE.equals is null-safe. If hasPendingSelection is TRUE or null,
                    // the result is dropped whole and isRetrying is left as it was.
                    if (Boolean.FALSE.equals(movieActivity.hasPendingSelection)) {
                        if (str.equals("1")) {
                            if (arrayList.isEmpty()) {
                                // An empty successful page sets the flag, so every later result is
                                // dropped by the check above.
                                movieActivity.hasPendingSelection = Boolean.TRUE;
                                movieActivity.updateEmptyState();
                            } else {
                                // pageNumber moves only when items arrive; an empty or failed page
                                // leaves it unchanged.
                                movieActivity.pageNumber++;
                                movieActivity.contentList.addAll(arrayList);
                                movieActivity.showContent();
                            }
                        } else {
                            movieActivity.updateEmptyState();
                        }
                        // Reached on both the success and the failure path, but not when the flag
                        // check above drops the result.
                        movieActivity.isRetrying = Boolean.FALSE;
                        return;
                    }
                    return;
                }
                return;
            case 1:
                SearchActivity searchActivity = (SearchActivity) obj;
                if (!searchActivity.isFinishing()) {
                    searchActivity.loadingBar.setVisibility(View.GONE);
                    if (str.equals("1")) {
                        // An empty search shows both the empty view and a toast, unlike the paged
                        // screens, which only refresh their empty state.
                        if (arrayList.isEmpty()) {
                            searchActivity.toggleEmptyView(Boolean.TRUE);
                            Toasty.makeText(searchActivity, Boolean.TRUE, searchActivity.getString(R.string.sorry_no_result), 0);
                            return;
                        }
                        // Each search builds a new adapter over this result list and replaces the
                        // old one, so results never pile up across queries; the click listener is
                        // given the same list as the adapter.
                        CardAdapter cardAdapter = new CardAdapter((Context) searchActivity, arrayList, (OnItemSelectListener) new SearchResultClickListener(searchActivity, arrayList, 1));
                        searchActivity.resultList.setAdapter(cardAdapter);
                        searchActivity.toggleEmptyView(Boolean.FALSE);
                        return;
                    }
                    // Any status other than "1" shows the failure toast and then the empty view.
                    Toasty.makeText(searchActivity, Boolean.TRUE, searchActivity.getString(R.string.failed_msg), 0);
                    searchActivity.toggleEmptyView(Boolean.TRUE);
                    return;
                }
                return;
            case 2:
                SeriesActivity seriesActivity = (SeriesActivity) obj;
                if (!seriesActivity.isFinishing()) {
                    seriesActivity.loadingBar.setVisibility(View.GONE);
                    // Same null-safe gate as the movie screen, here on isLoadingEpisodes.
                    if (Boolean.FALSE.equals(seriesActivity.isLoadingEpisodes)) {
                        if (str.equals("1")) {
                            if (arrayList.isEmpty()) {
                                seriesActivity.isLoadingEpisodes = Boolean.TRUE;
                                seriesActivity.refreshEmptyState();
                            } else {
                                // Items are appended before the notify below, because its insert
                                // range is computed from the list size after the append.
                                seriesActivity.episodeItems.addAll(arrayList);
                                seriesActivity.pageNumber++;
                                // The first load builds the adapter, keeps it in pageLoader for
                                // later pages and runs the layout animation once. Later pages only
                                // notify the range of newly appended items.
                                if (Boolean.FALSE.equals(seriesActivity.isSeriesLoaded)) {
                                    CardAdapter adapter = seriesActivity.pageLoader = new CardAdapter(seriesActivity, seriesActivity.episodeItems, new SeriesCallback(seriesActivity, 0));
                                    seriesActivity.episodeGrid.setAdapter(adapter);
                                    seriesActivity.episodeGrid.scheduleLayoutAnimation();
                                    seriesActivity.refreshEmptyState();
                                } else {
                                    // Example: 20 items were shown and 20 arrive, so the size is
                                    // 40 after addAll and the call covers start 40 - 20 = 20 with
                                    // count 20, positions 20 to 39.
                                    seriesActivity.pageLoader.notifyItemRangeInserted(seriesActivity.episodeItems.size() - arrayList.size(), arrayList.size());
                                }
                            }
                        } else {
                            seriesActivity.refreshEmptyState();
                        }
                        // Reset on success and failure alike, but not when the gate above drops
                        // the result.
                        seriesActivity.isPlaying = Boolean.FALSE;
                        return;
                    }
                    return;
                }
                return;
            case 3:
                SignInDeviceActivity signInDeviceActivity = (SignInDeviceActivity) obj;
                // Unlike the other list screens, this branch never hides loadingBar itself; each
                // of its three outcomes ends in showDevices.
                if (signInDeviceActivity.isFinishing()) {
                    return;
                }
                if (str.equals("1")) {
                    // An empty successful list adds nothing and goes straight to showDevices.
                    if (arrayList.isEmpty()) {
                        int mode = SignInDeviceActivity.defaultMode;
                        signInDeviceActivity.showDevices();
                        return;
                    }
                    // Results go into devices, the list onStart checks, so once it is filled a
                    // later onStart skips the loading views.
                    signInDeviceActivity.devices.addAll(arrayList);
                    OptionListAdapter optionListAdapter = new OptionListAdapter(signInDeviceActivity, signInDeviceActivity.devices, new SettingsResultCallback(signInDeviceActivity));
                    signInDeviceActivity.deviceList.setAdapter(optionListAdapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(signInDeviceActivity);
                    // 0 is LinearLayoutManager.HORIZONTAL, so the devices scroll sideways.
                    linearLayoutManager.setOrientation(0);
                    signInDeviceActivity.deviceList.setLayoutManager(linearLayoutManager);
                    // When AppUtils.isTvBox reports a TV box, the list takes focus so that D-pad
                    // input starts inside it.
                    if (AppUtils.isTvBox(signInDeviceActivity)) {
                        signInDeviceActivity.deviceList.requestFocus();
                    }
                    signInDeviceActivity.showDevices();
                    return;
                }
                // Failure shows the toast and still calls showDevices, with devices left as it
                // was.
                Toasty.makeText(signInDeviceActivity, Boolean.TRUE, signInDeviceActivity.getString(R.string.failed_msg), 0);
                int failedMode = SignInDeviceActivity.defaultMode;
                signInDeviceActivity.showDevices();
                return;
            // Every type without a case here, type 10 among them, lands in this branch as a
            // RamadanActivity. It only loads the first item's imageUrl into the poster logo; a
            // failed status, an empty list or a finishing activity leave the view untouched.
            default:
                RamadanActivity ramadanActivity = (RamadanActivity) obj;
                if (!ramadanActivity.isFinishing() && str.equals("1") && !arrayList.isEmpty()) {
                    ImageView imageView = (ImageView) ramadanActivity.findViewById(R.id.iv_poster_logo);
                    // One resource serves as both the placeholder and the error image, so a failed
                    // download leaves the view as it looked while loading.
                    int placeholder = AppUtils.getBackgroundResource(ramadanActivity);
                    RequestCreator request = Picasso.get().load(((AdminItem) arrayList.get(0)).imageUrl);
                    request.placeholder(placeholder);
                    request.error(placeholder);
                    // No Picasso callback is passed, so the outcome of the image load is not
                    // reported anywhere.
                    request.into(imageView, null);
                    return;
                }
                return;
        }
    }

    /**
     * Ends a themed refresh, with str as the status and str2 as a message. Each branch, when its
     * activity is not finishing, first dismisses the dialog shown in onStart. On "1" it sets the
     * bar from the activity's counter, posts a follow-up task 10 ms later, saves a fresh timestamp
     * and redraws the date section with false. Any other status clears the stored date, redraws
     * with true and hides the bar.
     */
    @Override
    public void onDateUpdate(String str, String str2) {
        switch (type) {
            case 4:
                MovieUiActivity movieUiActivity = (MovieUiActivity) target;
                if (!movieUiActivity.isFinishing()) {
                    movieUiActivity.loadingDialog.dismiss();
                    if (str.equals("1")) {
                        // The bar is set to whatever liveProgress holds when the result arrives.
                        movieUiActivity.pgb_live.setProgress(movieUiActivity.liveProgress);
                        movieUiActivity.liveHandler.postDelayed(new DelayedStartAction(movieUiActivity, 6), 10);
                        // The timestamp is saved before hasDate reads it, so the date section is
                        // redrawn with the value just stored.
                        movieUiActivity.sessionPrefs.saveTimestamp("date_tv");
                        movieUiActivity.updateSectionVisibility(PrefUtils.hasDate(movieUiActivity.sessionPrefs, "date_tv"), "date_tv", false);
                        // 0 is Toast.LENGTH_SHORT, as in the other Toast calls of this method.
                        Toast.makeText(movieUiActivity, movieUiActivity.getString(R.string.updated), 0).show();
                        return;
                    }
                    // Clearing comes first, so hasDate is read after the date is gone.
                    movieUiActivity.sessionPrefs.clearPref("date_tv");
                    movieUiActivity.updateSectionVisibility(PrefUtils.hasDate(movieUiActivity.sessionPrefs, "date_tv"), "date_tv", true);
                    movieUiActivity.pgb_live.setVisibility(View.GONE);
                    // Status "3" shows the message carried in str2; every other failed status gets
                    // the generic failed_msg text.
                    if (str.equals("3")) {
                        Toasty.makeText(movieUiActivity, Boolean.TRUE, str2, 0);
                        return;
                    }
                    Toast.makeText(movieUiActivity, movieUiActivity.getString(R.string.failed_msg), 0).show();
                }
                return;
            case 5:
                BlackPantherActivity blackPantherActivity = (BlackPantherActivity) target;
                if (!blackPantherActivity.isFinishing()) {
                    // Same steps as the MovieUi branch, with sharedPref as the store, pbLive as
                    // the bar and BlackPantherProgressRunnable as the follow-up task.
                    blackPantherActivity.progressDialog.dismiss();
                    if (str.equals("1")) {
                        blackPantherActivity.pbLive.setProgress(blackPantherActivity.progressLive);
                        blackPantherActivity.handlerLive.postDelayed(new BlackPantherProgressRunnable(blackPantherActivity, 0), 10);
                        blackPantherActivity.sharedPref.saveTimestamp("date_tv");
                        blackPantherActivity.setDateStatus(PrefUtils.hasDate(blackPantherActivity.sharedPref, "date_tv"), "date_tv", Boolean.FALSE);
                        Toast.makeText(blackPantherActivity, blackPantherActivity.getString(R.string.updated), 0).show();
                        return;
                    }
                    blackPantherActivity.sharedPref.clearPref("date_tv");
                    blackPantherActivity.setDateStatus(PrefUtils.hasDate(blackPantherActivity.sharedPref, "date_tv"), "date_tv", Boolean.TRUE);
                    blackPantherActivity.pbLive.setVisibility(View.GONE);
                    if (str.equals("3")) {
                        Toasty.makeText(blackPantherActivity, Boolean.TRUE, str2, 0);
                        return;
                    } else {
                        Toast.makeText(blackPantherActivity, blackPantherActivity.getString(R.string.failed_msg), 0).show();
                        return;
                    }
                }
                return;
            case 6:
                ChristmasActivity christmasActivity = (ChristmasActivity) target;
                if (!christmasActivity.isFinishing()) {
                    // Christmas follows the same steps, with prefs as the store and
                    // ChristmasProgressTicker as the follow-up task.
                    christmasActivity.progressDialog.dismiss();
                    if (str.equals("1")) {
                        christmasActivity.tvProgress.setProgress(christmasActivity.tvProgressCount);
                        christmasActivity.tvHandler.postDelayed(new ChristmasProgressTicker(christmasActivity, 1), 10);
                        christmasActivity.prefs.saveTimestamp("date_tv");
                        christmasActivity.updateDateVisibility(PrefUtils.hasDate(christmasActivity.prefs, "date_tv"), "date_tv", Boolean.FALSE);
                        Toast.makeText(christmasActivity, christmasActivity.getString(R.string.updated), 0).show();
                        return;
                    }
                    christmasActivity.prefs.clearPref("date_tv");
                    christmasActivity.updateDateVisibility(PrefUtils.hasDate(christmasActivity.prefs, "date_tv"), "date_tv", Boolean.TRUE);
                    christmasActivity.tvProgress.setVisibility(View.GONE);
                    if (str.equals("3")) {
                        Toasty.makeText(christmasActivity, Boolean.TRUE, str2, 0);
                        return;
                    } else {
                        Toast.makeText(christmasActivity, christmasActivity.getString(R.string.failed_msg), 0).show();
                        return;
                    }
                }
                return;
            case 7:
                GlossyActivity glossyActivity = (GlossyActivity) target;
                if (!glossyActivity.isFinishing()) {
                    glossyActivity.progressDialog.dismiss();
                    if (str.equals("1")) {
                        // Glossy keeps its counter in progress_tv and its bar in progressBar_tv,
                        // unlike the Christmas and Halloween screens.
                        glossyActivity.progressBar_tv.setProgress(glossyActivity.progress_tv);
                        glossyActivity.mHandler_tv.postDelayed(new GlossyProgressTask(glossyActivity, 0), 10);
                        glossyActivity.settingsStore.saveTimestamp("date_tv");
                        glossyActivity.updateDateSection(PrefUtils.hasDate(glossyActivity.settingsStore, "date_tv"), "date_tv", Boolean.FALSE);
                        Toast.makeText(glossyActivity, glossyActivity.getString(R.string.updated), 0).show();
                        return;
                    }
                    glossyActivity.settingsStore.clearPref("date_tv");
                    glossyActivity.updateDateSection(PrefUtils.hasDate(glossyActivity.settingsStore, "date_tv"), "date_tv", Boolean.TRUE);
                    glossyActivity.progressBar_tv.setVisibility(View.GONE);
                    if (str.equals("3")) {
                        Toasty.makeText(glossyActivity, Boolean.TRUE, str2, 0);
                        return;
                    } else {
                        Toast.makeText(glossyActivity, glossyActivity.getString(R.string.failed_msg), 0).show();
                        return;
                    }
                }
                return;
            case 8:
                HalloweenActivity halloweenActivity = (HalloweenActivity) target;
                if (!halloweenActivity.isFinishing()) {
                    // Halloween follows the same steps, with settings as the store and
                    // HalloweenProgressTask as the follow-up task.
                    halloweenActivity.progressDialog.dismiss();
                    if (str.equals("1")) {
                        halloweenActivity.tvProgress.setProgress(halloweenActivity.tvProgressCount);
                        halloweenActivity.tvHandler.postDelayed(new HalloweenProgressTask(halloweenActivity, 1), 10);
                        halloweenActivity.settings.saveTimestamp("date_tv");
                        halloweenActivity.updateDateSection(PrefUtils.hasDate(halloweenActivity.settings, "date_tv"), "date_tv", Boolean.FALSE);
                        Toast.makeText(halloweenActivity, halloweenActivity.getString(R.string.updated), 0).show();
                        return;
                    }
                    halloweenActivity.settings.clearPref("date_tv");
                    halloweenActivity.updateDateSection(PrefUtils.hasDate(halloweenActivity.settings, "date_tv"), "date_tv", Boolean.TRUE);
                    halloweenActivity.tvProgress.setVisibility(View.GONE);
                    if (str.equals("3")) {
                        Toasty.makeText(halloweenActivity, Boolean.TRUE, str2, 0);
                        return;
                    } else {
                        Toast.makeText(halloweenActivity, halloweenActivity.getString(R.string.failed_msg), 0).show();
                        return;
                    }
                }
                return;
            case 9:
                OneUIActivity oneUIActivity = (OneUIActivity) target;
                if (!oneUIActivity.isFinishing()) {
                    oneUIActivity.progressDialog.dismiss();
                    if (str.equals("1")) {
                        // OneUI posts its task without first setting the bar from a counter, and
                        // it saves and clears date_series rather than date_tv.
                        oneUIActivity.seriesHandler.postDelayed(new OneUIProgressRunnable(oneUIActivity, 5), 10);
                        oneUIActivity.preferences.saveTimestamp("date_series");
                        oneUIActivity.updateDateSection(PrefUtils.hasDate(oneUIActivity.preferences, "date_series"), "date_series", Boolean.FALSE);
                        Toast.makeText(oneUIActivity, oneUIActivity.getString(R.string.updated), 0).show();
                        return;
                    }
                    oneUIActivity.preferences.clearPref("date_series");
                    oneUIActivity.updateDateSection(PrefUtils.hasDate(oneUIActivity.preferences, "date_series"), "date_series", Boolean.TRUE);
                    // On failure only the series bar is hidden, the same bar that onStart showed.
                    oneUIActivity.seriesProgressBar.setVisibility(View.GONE);
                    if (str.equals("3")) {
                        Toasty.makeText(oneUIActivity, Boolean.TRUE, str2, 0);
                        return;
                    } else {
                        Toast.makeText(oneUIActivity, oneUIActivity.getString(R.string.failed_msg), 0).show();
                        return;
                    }
                }
                return;
            case 11:
                SportsActivity sportsActivity = (SportsActivity) target;
                if (!sportsActivity.isFinishing()) {
                    sportsActivity.progressDialog.dismiss();
                    if (str.equals("1")) {
                        sportsActivity.tvProgress.setProgress(sportsActivity.tvProgressValue);
                        // The follow-up goes to the same tvHandler that onStart used for
                        // MultiActivityProgressRunnable, but as a SportsProgressTask.
                        sportsActivity.tvHandler.postDelayed(new SportsProgressTask(sportsActivity, 1), 10);
                        sportsActivity.preferences.saveTimestamp("date_tv");
                        sportsActivity.updateDateView(PrefUtils.hasDate(sportsActivity.preferences, "date_tv"), "date_tv", Boolean.FALSE);
                        Toast.makeText(sportsActivity, sportsActivity.getString(R.string.updated), 0).show();
                        return;
                    }
                    sportsActivity.preferences.clearPref("date_tv");
                    sportsActivity.updateDateView(PrefUtils.hasDate(sportsActivity.preferences, "date_tv"), "date_tv", Boolean.TRUE);
                    sportsActivity.tvProgress.setVisibility(View.GONE);
                    if (str.equals("3")) {
                        Toasty.makeText(sportsActivity, Boolean.TRUE, str2, 0);
                        return;
                    } else {
                        Toast.makeText(sportsActivity, sportsActivity.getString(R.string.failed_msg), 0).show();
                        return;
                    }
                }
                return;
            default:
                // This branch pairs with the default of onStart: target is a VUIActivity,
                // appSettings is the store and moviesProgress is the bar, still keyed on date_tv.
                VUIActivity vUIActivity = (VUIActivity) target;
                if (!vUIActivity.isFinishing()) {
                    vUIActivity.loadingDialog.dismiss();
                    if (str.equals("1")) {
                        vUIActivity.moviesProgress.setProgress(vUIActivity.moviesProgressCount);
                        // VuiProgressRunnable follows on moviesHandler, the handler onStart posted
                        // MultiActivityProgressRunnable to.
                        vUIActivity.moviesHandler.postDelayed(new VuiProgressRunnable(vUIActivity, 1), 10);
                        vUIActivity.appSettings.saveTimestamp("date_tv");
                        vUIActivity.updateDateLabel(PrefUtils.hasDate(vUIActivity.appSettings, "date_tv"), "date_tv", Boolean.FALSE);
                        Toast.makeText(vUIActivity, vUIActivity.getString(R.string.updated), 0).show();
                        return;
                    }
                    vUIActivity.appSettings.clearPref("date_tv");
                    vUIActivity.updateDateLabel(PrefUtils.hasDate(vUIActivity.appSettings, "date_tv"), "date_tv", Boolean.TRUE);
                    vUIActivity.moviesProgress.setVisibility(View.GONE);
                    if (str.equals("3")) {
                        Toasty.makeText(vUIActivity, Boolean.TRUE, str2, 0);
                        return;
                    } else {
                        Toast.makeText(vUIActivity, vUIActivity.getString(R.string.failed_msg), 0).show();
                        return;
                    }
                }
                return;
        }
    }
}
