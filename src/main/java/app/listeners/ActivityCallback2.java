/*
 * Routes loading, update, login and search callbacks to one of several activities, chosen by the
 * kind given at construction. Each callback switches on kind, casts target to the activity that
 * kind stands for in that callback, and drives that activity's public fields directly. onStart
 * opens the progress UI, zeroes a counter and posts a ticker. onDateUpdate closes that UI and
 * records or clears a stored timestamp. onLoginComplete persists the login, and onResult fills a
 * search list or the shared playback list. onStart zeroes the counters and bars that later posts
 * and onDateUpdate build on, so a load is expected to begin with it.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import app.picker.PickerTask;
import callback.DelayedStartAction;
import app.settings.SettingsStore;
import app.ui.handlers.BlackPantherProgressRunnable;
import app.ui.handlers.ChristmasProgressTicker;
import app.ui.handlers.GlossyProgressTask;
import app.ui.handlers.HalloweenProgressTask;
import app.ui.handlers.MultiActivityProgressRunnable;
import app.ui.handlers.OneUIProgressRunnable;
import app.ui.handlers.VuiProgressRunnable;

import dralatra.player.R;
import dralatra.player.activity.SearchActivity;
import dralatra.player.activity.SignInActivity;
import dralatra.player.activity.ui.BlackPantherActivity;
import dralatra.player.activity.ui.ChristmasActivity;
import dralatra.player.activity.ui.GlossyActivity;
import dralatra.player.activity.ui.HalloweenActivity;
import dralatra.player.activity.ui.MovieUiActivity;
import dralatra.player.activity.ui.OneUIActivity;
import dralatra.player.activity.ui.SportsActivity;
import dralatra.player.activity.ui.VUIActivity;
import dralatra.player.adapter.MultiTypeAdapter;

import app.callbacks.LiveStreamCallback;
import interfaces.OnErrorListener;
import listeners.OnResponseListener;
import app.interfaces.OnSimpleEventListener;

import model.CategoryItem;
import model.ChannelItem3;
import model.ItemInfo;

import state.PlaybackState;

import util.AppUtils;

import prefs.PrefUtils;

import java.util.ArrayList;

/**
 * Dispatches each callback on kind, and the cast of target follows the kind. showLoading maps 0
 * Search, 1 SignIn, 3 MovieUi, 4 BlackPanther, 5 Christmas, 6 Glossy, 7 Halloween, 8 MovieUi, 9 OneUI and any
 * other value to VUI. A target of another class throws ClassCastException.
 */
public final class ActivityCallback2 implements LiveStreamCallback, OnSimpleEventListener, OnResponseListener, OnErrorListener {
    /**
     * Selects the branch in every callback and so also which activity class target must be. Kinds
     * without a case in a given callback fall to that callback's default, so one value can mean
     * different screens: kind 3 is MovieUi in onStart and onDateUpdate but SportsActivity in
     * onLoginComplete.
     */
    public final int kind;
    /**
     * The activity this callback writes into, held as Object and cast in each branch; the final
     * field keeps a strong reference for as long as this callback lives.
     */
    public final Object target;

    public ActivityCallback2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    private void noOp() {
    }

    @Override
    public final void onStart() {
        Object obj = this.target;
        // Kind 2 has no case here and takes the default VUI branch, while kind 10 returns without
        // touching the target.
        switch (this.kind) {
            case 0:
                SearchActivity searchActivity = (SearchActivity) obj;
                // Shows the spinner and hides both the empty view and the result list, so neither
                // a stale result nor the empty message is visible while the search runs; onResult
                // hides the spinner again.
                searchActivity.loadingBar.setVisibility(View.VISIBLE);
                searchActivity.emptyContainer.setVisibility(View.GONE);
                searchActivity.resultList.setVisibility(View.GONE);
                return;
            case 1:
                int i = SignInActivity.defaultMode;
                SignInActivity signInActivity = (SignInActivity) obj;
                // The form is disabled before the dialog shows. onLoginComplete dismisses the
                // dialog on both outcomes but calls setLoading(false) only on failure, because
                // success restarts the app.
                signInActivity.setLoading(true);
                signInActivity.progressDialog.show();
                return;
            // MovieUi's series load.
            case 3:
                MovieUiActivity movieUiActivity = (MovieUiActivity) target;
                movieUiActivity.loadingDialog.show();
                movieUiActivity.findViewById(R.id.vw_serials).setVisibility(View.VISIBLE);
                movieUiActivity.pgb_series.setVisibility(View.VISIBLE);
                // The counter is zeroed together with the bar so the posted action starts from
                // zero rather than from a previous load; onDateUpdate later copies this counter
                // back into the bar.
                movieUiActivity.seriesProgress = 0;
                movieUiActivity.pgb_series.setProgress(0);
                // Posting with a 20 ms delay runs the first step on the series handler after this
                // callback has returned, not inline.
                movieUiActivity.seriesHandler.postDelayed(new DelayedStartAction(movieUiActivity, 5), 20);
                return;
            case 4:
                BlackPantherActivity blackPantherActivity = (BlackPantherActivity) obj;
                blackPantherActivity.progressDialog.show();
                blackPantherActivity.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
                blackPantherActivity.pbSeries.setVisibility(View.VISIBLE);
                blackPantherActivity.progressSeries = 0;
                blackPantherActivity.pbSeries.setProgress(0);
                // Same reset-and-post sequence as MovieUi, but the posted PickerTask is handed
                // this callback rather than the activity.
                blackPantherActivity.handlerSeries.postDelayed(new PickerTask(15, this), 20L);
                return;
            case 5:
                ChristmasActivity christmasActivity = (ChristmasActivity) obj;
                christmasActivity.progressDialog.show();
                christmasActivity.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
                // This screen keeps the bar and its counter in separate fields, seriesProgress and
                // seriesProgressCount, and both are reset together.
                christmasActivity.seriesProgress.setVisibility(View.VISIBLE);
                christmasActivity.seriesProgressCount = 0;
                christmasActivity.seriesProgress.setProgress(0);
                christmasActivity.seriesHandler.postDelayed(new PickerTask(18, this), 20L);
                return;
            case 6:
                GlossyActivity glossyActivity = (GlossyActivity) obj;
                glossyActivity.progressDialog.show();
                glossyActivity.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
                glossyActivity.progressBar_series.setVisibility(View.VISIBLE);
                glossyActivity.progress_series = 0;
                glossyActivity.progressBar_series.setProgress(0);
                glossyActivity.mHandler_series.postDelayed(new PickerTask(21, this), 20L);
                return;
            case 7:
                HalloweenActivity halloweenActivity = (HalloweenActivity) obj;
                halloweenActivity.progressDialog.show();
                halloweenActivity.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
                halloweenActivity.seriesProgress.setVisibility(View.VISIBLE);
                halloweenActivity.seriesProgressCount = 0;
                halloweenActivity.seriesProgress.setProgress(0);
                halloweenActivity.seriesHandler.postDelayed(new PickerTask(24, this), 20L);
                return;
            case 8:
                ((MovieUiActivity) obj).findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                return;
            case 9:
                OneUIActivity oneUIActivity = (OneUIActivity) obj;
                oneUIActivity.progressDialog.show();
                // OneUI also reveals three text views and drives a TV counter rather than a series
                // one, matching the date_tv key its onDateUpdate branch uses.
                oneUIActivity.findViewById(R.id.layout_progress).setVisibility(View.VISIBLE);
                oneUIActivity.findViewById(R.id.textview_download).setVisibility(View.VISIBLE);
                oneUIActivity.findViewById(R.id.textview_search).setVisibility(View.VISIBLE);
                oneUIActivity.findViewById(R.id.textview_msg).setVisibility(View.VISIBLE);
                oneUIActivity.tvProgressBar.setVisibility(View.VISIBLE);
                oneUIActivity.tvProgress = 0;
                oneUIActivity.tvProgressBar.setProgress(0);
                oneUIActivity.tvHandler.postDelayed(new PickerTask(29, this), 20L);
                return;
            case 10:
                return;
            default:
                // Reached by kind 2 and by any value below 0 or above 10; the ticker here is a
                // MultiActivityProgressRunnable given this callback.
                VUIActivity vUIActivity = (VUIActivity) obj;
                vUIActivity.loadingDialog.show();
                vUIActivity.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
                vUIActivity.tvProgress.setVisibility(View.VISIBLE);
                vUIActivity.tvProgressCount = 0;
                vUIActivity.tvProgress.setProgress(0);
                vUIActivity.tvHandler.postDelayed(new MultiActivityProgressRunnable(this, 9), 20L);
                return;
        }
    }

    /**
     * str is a status code: "1" is success, "3" is a failure whose message arrives in str2 and is
     * shown as is, and any other code shows a fixed failure text. str must be non-null, since
     * every branch calls str.equals on it.
     */
    @Override
    public final void onDateUpdate(String str, String str2) {
        Object obj = this.target;
        // Kinds 3, 4, 5, 6, 7 and 9 are the themed screens. Any other kind, including 0, 1 and 8, is
        // cast to VUIActivity.
        switch (this.kind) {
            case 3:
                MovieUiActivity movieUiActivity = (MovieUiActivity) target;
                // All UI work is skipped once the activity is finishing, so a late result touches
                // neither the dialog nor the progress views of a closing screen.
                if (!movieUiActivity.isFinishing()) {
                    movieUiActivity.loadingDialog.dismiss();
                    if (str.equals("1")) {
                        // The bar takes the counter that onStart zeroed and the ticker has
                        // advanced, and a further action is posted 10 ms later.
                        movieUiActivity.pgb_series.setProgress(movieUiActivity.seriesProgress);
                        movieUiActivity.seriesHandler.postDelayed(new DelayedStartAction(movieUiActivity, 8), 10);
                        // The timestamp is written before hasDate reads it, so
                        // updateSectionVisibility gets the new state; the failure path clears the
                        // key before reading for the same reason.
                        movieUiActivity.sessionPrefs.saveTimestamp("date_series");
                        movieUiActivity.updateSectionVisibility(PrefUtils.hasDate(movieUiActivity.sessionPrefs, "date_series"), "date_series", false);
                        // A duration of 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(movieUiActivity, movieUiActivity.getString(R.string.updated), 0).show();
                        return;
                    }
                    movieUiActivity.sessionPrefs.clearPref("date_series");
                    movieUiActivity.updateSectionVisibility(PrefUtils.hasDate(movieUiActivity.sessionPrefs, "date_series"), "date_series", true);
                    movieUiActivity.pgb_series.setVisibility(View.GONE);
                    if (str.equals("3")) {
                        Toasty.makeText(movieUiActivity, Boolean.TRUE, str2, 0);
                        return;
                    }
                    Toast.makeText(movieUiActivity, movieUiActivity.getString(R.string.failed_msg), 0).show();
                }
                return;
            case 4:
                BlackPantherActivity blackPantherActivity = (BlackPantherActivity) obj;
                if (blackPantherActivity.isFinishing()) {
                    return;
                }
                // The dialog is dismissed on both outcomes; the branches below differ in the
                // stored date, the progress bar and the toast.
                blackPantherActivity.progressDialog.dismiss();
                if (str.equals("1")) {
                    blackPantherActivity.handlerSeries.postDelayed(new BlackPantherProgressRunnable(blackPantherActivity, 4), 10L);
                    blackPantherActivity.sharedPref.saveTimestamp("date_series");
                    blackPantherActivity.setDateStatus(PrefUtils.hasDate(blackPantherActivity.sharedPref, "date_series"), "date_series", Boolean.FALSE);
                    Toast.makeText(blackPantherActivity, blackPantherActivity.getString(R.string.update), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Failure removes the stored date and hides the bar; apart from the state hasDate
                // now reads, the section update differs from the success call only in its TRUE
                // last argument.
                blackPantherActivity.sharedPref.clearPref("date_series");
                blackPantherActivity.setDateStatus(PrefUtils.hasDate(blackPantherActivity.sharedPref, "date_series"), "date_series", Boolean.TRUE);
                blackPantherActivity.pbSeries.setVisibility(View.GONE);
                if (str.equals("3")) {
                    Toasty.makeText(blackPantherActivity, Boolean.TRUE, str2, Toast.LENGTH_SHORT);
                    return;
                } else {
                    Toast.makeText(blackPantherActivity, blackPantherActivity.getString(R.string.no_resukt_found), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 5:
                ChristmasActivity christmasActivity = (ChristmasActivity) obj;
                if (christmasActivity.isFinishing()) {
                    return;
                }
                christmasActivity.progressDialog.dismiss();
                if (str.equals("1")) {
                    christmasActivity.seriesHandler.postDelayed(new ChristmasProgressTicker(christmasActivity, 5), 10L);
                    christmasActivity.prefs.saveTimestamp("date_series");
                    christmasActivity.updateDateVisibility(PrefUtils.hasDate(christmasActivity.prefs, "date_series"), "date_series", Boolean.FALSE);
                    Toast.makeText(christmasActivity, christmasActivity.getString(R.string.update), Toast.LENGTH_SHORT).show();
                    return;
                }
                christmasActivity.prefs.clearPref("date_series");
                christmasActivity.updateDateVisibility(PrefUtils.hasDate(christmasActivity.prefs, "date_series"), "date_series", Boolean.TRUE);
                christmasActivity.seriesProgress.setVisibility(View.GONE);
                if (str.equals("3")) {
                    Toasty.makeText(christmasActivity, Boolean.TRUE, str2, Toast.LENGTH_SHORT);
                    return;
                } else {
                    Toast.makeText(christmasActivity, christmasActivity.getString(R.string.no_resukt_found), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 6:
                GlossyActivity glossyActivity = (GlossyActivity) obj;
                if (glossyActivity.isFinishing()) {
                    return;
                }
                glossyActivity.progressDialog.dismiss();
                if (str.equals("1")) {
                    glossyActivity.mHandler_series.postDelayed(new GlossyProgressTask(glossyActivity, 4), 10L);
                    glossyActivity.settingsStore.saveTimestamp("date_series");
                    glossyActivity.updateDateSection(PrefUtils.hasDate(glossyActivity.settingsStore, "date_series"), "date_series", Boolean.FALSE);
                    Toast.makeText(glossyActivity, glossyActivity.getString(R.string.update), Toast.LENGTH_SHORT).show();
                    return;
                }
                glossyActivity.settingsStore.clearPref("date_series");
                glossyActivity.updateDateSection(PrefUtils.hasDate(glossyActivity.settingsStore, "date_series"), "date_series", Boolean.TRUE);
                glossyActivity.progressBar_series.setVisibility(View.GONE);
                if (str.equals("3")) {
                    Toasty.makeText(glossyActivity, Boolean.TRUE, str2, Toast.LENGTH_SHORT);
                    return;
                } else {
                    Toast.makeText(glossyActivity, glossyActivity.getString(R.string.no_resukt_found), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 7:
                HalloweenActivity halloweenActivity = (HalloweenActivity) obj;
                if (halloweenActivity.isFinishing()) {
                    return;
                }
                halloweenActivity.progressDialog.dismiss();
                if (str.equals("1")) {
                    halloweenActivity.seriesHandler.postDelayed(new HalloweenProgressTask(halloweenActivity, 5), 10L);
                    halloweenActivity.settings.saveTimestamp("date_series");
                    halloweenActivity.updateDateSection(PrefUtils.hasDate(halloweenActivity.settings, "date_series"), "date_series", Boolean.FALSE);
                    Toast.makeText(halloweenActivity, halloweenActivity.getString(R.string.update), Toast.LENGTH_SHORT).show();
                    return;
                }
                halloweenActivity.settings.clearPref("date_series");
                halloweenActivity.updateDateSection(PrefUtils.hasDate(halloweenActivity.settings, "date_series"), "date_series", Boolean.TRUE);
                halloweenActivity.seriesProgress.setVisibility(View.GONE);
                if (str.equals("3")) {
                    Toasty.makeText(halloweenActivity, Boolean.TRUE, str2, Toast.LENGTH_SHORT);
                    return;
                } else {
                    Toast.makeText(halloweenActivity, halloweenActivity.getString(R.string.no_resukt_found), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 9:
                OneUIActivity oneUIActivity = (OneUIActivity) obj;
                if (oneUIActivity.isFinishing()) {
                    return;
                }
                oneUIActivity.progressDialog.dismiss();
                if (str.equals("1")) {
                    // OneUI stores its date under date_tv instead of date_series, so its timestamp
                    // is kept apart from the series key the other screens write.
                    oneUIActivity.tvProgressBar.setProgress(oneUIActivity.tvProgress);
                    oneUIActivity.tvHandler.postDelayed(new OneUIProgressRunnable(oneUIActivity, 1), 10L);
                    oneUIActivity.preferences.saveTimestamp("date_tv");
                    oneUIActivity.updateDateSection(PrefUtils.hasDate(oneUIActivity.preferences, "date_tv"), "date_tv", Boolean.FALSE);
                    Toast.makeText(oneUIActivity, oneUIActivity.getString(R.string.update), Toast.LENGTH_SHORT).show();
                    return;
                }
                oneUIActivity.preferences.clearPref("date_tv");
                oneUIActivity.updateDateSection(PrefUtils.hasDate(oneUIActivity.preferences, "date_tv"), "date_tv", Boolean.TRUE);
                oneUIActivity.tvProgressBar.setVisibility(View.GONE);
                if (str.equals("3")) {
                    Toasty.makeText(oneUIActivity, Boolean.TRUE, str2, Toast.LENGTH_SHORT);
                    return;
                } else {
                    Toast.makeText(oneUIActivity, oneUIActivity.getString(R.string.no_resukt_found), Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                // Covers every kind without a case above, including 0, 1, 2 and 8; VUI keeps its
                // date under date_series.
                VUIActivity vUIActivity = (VUIActivity) obj;
                if (vUIActivity.isFinishing()) {
                    return;
                }
                vUIActivity.loadingDialog.dismiss();
                if (str.equals("1")) {
                    vUIActivity.tvHandler.postDelayed(new VuiProgressRunnable(vUIActivity, 5), 10L);
                    vUIActivity.appSettings.saveTimestamp("date_series");
                    vUIActivity.updateDateLabel(PrefUtils.hasDate(vUIActivity.appSettings, "date_series"), "date_series", Boolean.FALSE);
                    Toast.makeText(vUIActivity, vUIActivity.getString(R.string.update), Toast.LENGTH_SHORT).show();
                    return;
                }
                vUIActivity.appSettings.clearPref("date_series");
                vUIActivity.updateDateLabel(PrefUtils.hasDate(vUIActivity.appSettings, "date_series"), "date_series", Boolean.TRUE);
                vUIActivity.tvProgress.setVisibility(View.GONE);
                if (str.equals("3")) {
                    Toasty.makeText(vUIActivity, Boolean.TRUE, str2, Toast.LENGTH_SHORT);
                    return;
                } else {
                    Toast.makeText(vUIActivity, vUIActivity.getString(R.string.no_resukt_found), Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }

    /**
     * str is the status ("1" on success). categoryItem and itemInfo are saved as received, and
     * str2 decides the live stream format. Kind 1 is the sign-in screen; every other kind treats
     * target as SportsActivity.
     */
    @Override
    public final void onLoginComplete(String str, CategoryItem categoryItem, ItemInfo itemInfo, String str2) {
        Object obj = this.target;
        switch (this.kind) {
            case 1:
                SignInActivity signInActivity = (SignInActivity) obj;
                if (signInActivity.isFinishing()) {
                    return;
                }
                signInActivity.progressDialog.dismiss();
                if (str.equals("1")) {
                    Boolean bool = Boolean.TRUE;
                    // Spaces are stripped from the server URL before it is stored. isLoginFlow is tested
                    // with Boolean.TRUE.equals, so null counts as false and gives "stream".
                    String userId = signInActivity.dnsDatabase.addDns(new ChannelItem3("", signInActivity.firstInput.getText().toString(), signInActivity.secondInput.getText().toString(), signInActivity.thirdInput.getText().toString(), signInActivity.fourthInput.getText().toString().replace(" ", ""), bool.equals(signInActivity.isLoginFlow) ? "xui" : "stream"));
                    // addDns returns the identifier of the stored server entry, and that
                    // identifier becomes the current user id before the credentials are saved.
                    signInActivity.settings.saveUserId(userId);
                    signInActivity.settings.saveCredentials(categoryItem, itemInfo);
                    signInActivity.settings.saveLoginType(bool.equals(signInActivity.isLoginFlow) ? "one_ui" : "stream");
                    // Live format: an empty str2 stores 0, text containing m3u8 stores 2 and any
                    // other text stores 1, so "ts" gives 1 and "ts,m3u8" gives 2. str2 must be
                    // non-null.
                    if (!str2.isEmpty()) {
                        if (str2.contains("m3u8")) {
                            signInActivity.settings.saveLiveFormat(2);
                        } else {
                            signInActivity.settings.saveLiveFormat(1);
                        }
                    } else {
                        signInActivity.settings.saveLiveFormat(0);
                    }
                    signInActivity.settings.saveAnyName(signInActivity.firstInput.getText().toString());
                    SettingsStore settingsStore = signInActivity.settings;
                    // Each flag goes through the store's editor, cast here to
                    // SharedPreferences.Editor, and is applied on its own; apply updates the
                    // in-memory values at once and writes to disk in the background.
                    SharedPreferences.Editor editor = (SharedPreferences.Editor) settingsStore.editor;
                    editor.putBoolean("first_open", false);
                    editor.apply();
                    SettingsStore settingsStore2 = signInActivity.settings;
                    SharedPreferences.Editor editor2 = (SharedPreferences.Editor) settingsStore2.editor;
                    editor2.putBoolean("islogged", true);
                    editor2.apply();
                    SettingsStore settingsStore3 = signInActivity.settings;
                    SharedPreferences.Editor editor3 = (SharedPreferences.Editor) settingsStore3.editor;
                    editor3.putBoolean("autologin", true);
                    editor3.apply();
                    Toast.makeText(signInActivity, signInActivity.getString(R.string.load_login_success), Toast.LENGTH_SHORT).show();
                    // Nothing re-enables the form on success; restarting the app is the last step
                    // and replaces the screen instead.
                    AppUtils.restartApp(signInActivity);
                    return;
                }
                // Failure re-enables the form with the typed values still in place and shows the
                // fixed wrong-credentials text rather than anything from the server.
                signInActivity.setLoading(false);
                Toasty.makeText(signInActivity, Boolean.TRUE, signInActivity.getString(R.string.error_wrong_username_password), Toast.LENGTH_SHORT);
                return;
            default:
                SportsActivity sportsActivity = (SportsActivity) obj;
                // On success the sports branch only saves the credentials and the logged-in flag.
                // On either outcome it shows no message and dismisses no dialog.
                if (!sportsActivity.isFinishing() && str.equals("1")) {
                    sportsActivity.preferences.saveCredentials(categoryItem, itemInfo);
                    SettingsStore settingsStore4 = sportsActivity.preferences;
                    SharedPreferences.Editor editor4 = (SharedPreferences.Editor) settingsStore4.editor;
                    editor4.putBoolean("islogged", true);
                    editor4.apply();
                }
                return;
        }
    }

    /**
     * str is the status code and arrayList the results; kind 0 fills the search screen and every
     * other kind treats target as MovieUiActivity.
     */
    @Override
    public final void onResult(String str, ArrayList arrayList) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                SearchActivity searchActivity = (SearchActivity) obj;
                if (!searchActivity.isFinishing()) {
                    // The spinner onStart showed is hidden before the outcome is checked, so it
                    // comes down on every outcome while the activity is alive.
                    searchActivity.loadingBar.setVisibility(View.GONE);
                    if (str.equals("1")) {
                        // A successful search with no hits is shown like a failure, with the empty
                        // view, but with the no-history message instead of the no-result one.
                        if (arrayList.isEmpty()) {
                            Boolean bool = Boolean.TRUE;
                            searchActivity.toggleEmptyView(bool);
                            Toasty.makeText(searchActivity, bool, searchActivity.getString(R.string.error_no_history_found), Toast.LENGTH_SHORT);
                            return;
                        }
                        // The adapter and its click listener are built over the same list instance
                        // received here.
                        MultiTypeAdapter searchResultAdapter = new MultiTypeAdapter(searchActivity, arrayList, new SearchResultClickListener(searchActivity, arrayList, 2));
                        searchActivity.resultList.setAdapter(searchResultAdapter);
                        searchActivity.toggleEmptyView(Boolean.FALSE);
                        return;
                    }
                    Boolean bool2 = Boolean.TRUE;
                    Toasty.makeText(searchActivity, bool2, searchActivity.getString(R.string.no_resukt_found), Toast.LENGTH_SHORT);
                    searchActivity.toggleEmptyView(bool2);
                    return;
                }
                return;
            default:
                MovieUiActivity movieUiActivity = (MovieUiActivity) obj;
                if (!movieUiActivity.isFinishing()) {
                    movieUiActivity.findViewById(R.id.progressBar).setVisibility(View.GONE);
                    // Only a successful, non-empty result replaces data; a failure or an empty
                    // list keeps the previous items and skips both the refresh and the scheduled
                    // update.
                    if (str.equals("1") && !arrayList.isEmpty()) {
                        // PlaybackState.items is a static list shared beyond this screen; it is
                        // emptied and refilled in place, so code already holding that list sees
                        // the new content.
                        ArrayList arrayList2 = PlaybackState.items;
                        if (!arrayList2.isEmpty()) {
                            arrayList2.clear();
                        }
                        arrayList2.addAll(arrayList);
                        // Schedules updateRunnable to run 20,000 ms (20 s) after this result, then
                        // redraws the list from the refilled items.
                        movieUiActivity.handler.postDelayed(movieUiActivity.updateRunnable, 20000L);
                        movieUiActivity.refreshList();
                    }
                }
                return;
        }
    }
}
