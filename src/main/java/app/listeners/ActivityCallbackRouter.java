package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import app.callbacks.LiveStreamCallback;
import app.callbacks.OnActionListener;
import app.callbacks.OnErrorListener;
import app.callbacks.OnSimpleEventListener;
import app.dialog.OnResponseListener;
import items.AdminItem;
import model.CategoryItem;
import model.ItemInfo;
import prefs.PrefUtils;
import app.settings.SettingsStore;
import app.ui.handlers.MultiActivityProgressRunnable;
import app.ui.handlers.OneUIProgressRunnable;
import util.AppUtils;

import dralatra.player.activity.FilterActivity;
import dralatra.player.activity.LiveTvActivity;
import dralatra.player.activity.MovieActivity;
import dralatra.player.activity.SearchActivity;
import dralatra.player.activity.SettingMultiScreenActivity;
import dralatra.player.activity.TrialAccountActivity;
import dralatra.player.activity.ui.BlackPantherActivity;
import dralatra.player.activity.ui.ChristmasActivity;
import dralatra.player.activity.ui.GlossyActivity;
import dralatra.player.activity.ui.HalloweenActivity;
import dralatra.player.activity.ui.OneUIActivity;
import dralatra.player.activity.ui.RamadanActivity;
import dralatra.player.activity.ui.SportsActivity;
import dralatra.player.activity.ui.VUIActivity;
import dralatra.player.adapter.CardAdapter;
import dralatra.player.adapter.ItemSelectedListener;
import dralatra.player.adapter.MultiTypeAdapter;

import java.util.ArrayList;

/**
 * Routes task and audio sink callbacks to the target chosen by {@code kind}.
 */
public final class ActivityCallbackRouter implements
        LiveStreamCallback,
        OnResponseListener,
        OnActionListener,
        z0.i_2,
        OnSimpleEventListener,
        app.callbacks.OnResponseListener,
        OnErrorListener {

    /**
     * kind decides which class target is cast to in each callback. A mismatched target throws
     * ClassCastException. The audio sink methods ignore kind and always cast to z0.o_2.
     */
    public final int kind;
    public final Object target;

    public ActivityCallbackRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onLoadStart() {
        switch (kind) {
            case 0: {
                FilterActivity activity = (FilterActivity) target;
                // The spinner appears only while the list is still empty. Later pages append below
                // the existing content without a full-screen loader.
                if (activity.selectedItems.isEmpty()) {
                    activity.loadingBar.setVisibility(View.VISIBLE);
                    activity.emptyContainer.setVisibility(View.GONE);
                }
                return;
            }
            case 2: {
                LiveTvActivity activity = (LiveTvActivity) target;
                if (activity.contentList.isEmpty()) {
                    activity.loadingBar.setVisibility(View.VISIBLE);
                    activity.emptyContainer.setVisibility(View.GONE);
                }
                return;
            }
            case 3: {
                MovieActivity activity = (MovieActivity) target;
                if (activity.contentList.isEmpty()) {
                    activity.loadingBar.setVisibility(View.VISIBLE);
                    activity.emptyContainer.setVisibility(View.GONE);
                }
                return;
            }
            case 4: {
                // Search always hides the old results at load start, because a successful result
                // replaces the adapter rather than appending to it.
                SearchActivity activity = (SearchActivity) target;
                activity.loadingBar.setVisibility(View.VISIBLE);
                activity.emptyContainer.setVisibility(View.GONE);
                activity.resultList.setVisibility(View.GONE);
                return;
            }
            case 6:
                ((TrialAccountActivity) target).progressDialog.show();
                return;
            // Kinds 8 to 11 and every unlisted kind do nothing when a load starts.
            case 8:
            case 9:
            case 10:
            case 11:
                break;
            case 12: {
                OneUIActivity activity = (OneUIActivity) target;
                activity.progressDialog.show();
                activity.findViewById(2131428593).setVisibility(View.VISIBLE);
                activity.moviesProgressBar.setVisibility(View.VISIBLE);
                // Progress is reset to 0 before the first tick, so each load animates from empty.
                // The first tick runs 20 ms later.
                activity.moviesProgress = 0;
                activity.moviesProgressBar.setProgress(0);
                activity.moviesHandler.postDelayed(new MultiActivityProgressRunnable(this, 1), 20L);
                break;
            }
            default:
                return;
        }
    }

    /**
     * Credentials are saved and islogged set only when status is "1" and the screen is still open.
     * Any other outcome leaves stored values untouched. Unlisted kinds use the VUIActivity branch.
     */
    @Override
    public void onLoginResult(String str, CategoryItem account, ItemInfo itemInfo, String str2) {
        switch (kind) {
            case 8:
                BlackPantherActivity activity10 = (BlackPantherActivity) target;
                // status must not be null, since equals is called on it.
                if (!activity10.isFinishing() && str.equals("1")) {
                    activity10.settings.saveCredentials(account, itemInfo);
                    SettingsStore store = activity10.settings;
                    SharedPreferences.Editor edit = (SharedPreferences.Editor) store.editor;
                    edit.putBoolean("islogged", true);
                    edit.apply();
                    return;
                }
                return;
            case 9:
                ChristmasActivity activity8 = (ChristmasActivity) target;
                if (!activity8.isFinishing() && str.equals("1")) {
                    activity8.prefs.saveCredentials(account, itemInfo);
                    SettingsStore store2 = activity8.prefs;
                    SharedPreferences.Editor edit2 = (SharedPreferences.Editor) store2.editor;
                    edit2.putBoolean("islogged", true);
                    edit2.apply();
                    return;
                }
                return;
            case 10:
                GlossyActivity activity7 = (GlossyActivity) target;
                if (!activity7.isFinishing() && str.equals("1")) {
                    activity7.settings.saveCredentials(account, itemInfo);
                    SettingsStore store3 = activity7.settings;
                    SharedPreferences.Editor edit3 = (SharedPreferences.Editor) store3.editor;
                    edit3.putBoolean("islogged", true);
                    edit3.apply();
                    return;
                }
                return;
            case 11:
                HalloweenActivity activity5 = (HalloweenActivity) target;
                if (!activity5.isFinishing() && str.equals("1")) {
                    activity5.settings.saveCredentials(account, itemInfo);
                    SettingsStore store4 = activity5.settings;
                    SharedPreferences.Editor edit4 = (SharedPreferences.Editor) store4.editor;
                    edit4.putBoolean("islogged", true);
                    edit4.apply();
                    return;
                }
                return;
            case 13:
                RamadanActivity activity3 = (RamadanActivity) target;
                if (!activity3.isFinishing() && str.equals("1")) {
                    activity3.prefs.saveCredentials(account, itemInfo);
                    SettingsStore store5 = activity3.prefs;
                    SharedPreferences.Editor edit5 = (SharedPreferences.Editor) store5.editor;
                    edit5.putBoolean("islogged", true);
                    edit5.apply();
                    return;
                }
                return;
            default:
                VUIActivity activity2 = (VUIActivity) target;
                if (!activity2.isFinishing() && str.equals("1")) {
                    activity2.appSettings.saveCredentials(account, itemInfo);
                    SettingsStore store6 = activity2.appSettings;
                    SharedPreferences.Editor edit6 = (SharedPreferences.Editor) store6.editor;
                    edit6.putBoolean("islogged", true);
                    edit6.apply();
                    return;
                }
                return;
        }
    }

    /**
     * Each branch ignores results that arrive after its activity has started finishing. status "1"
     * means success; any other value shows the empty state.
     */
    @Override
    public void onResult(String status, ArrayList items) {
        switch (kind) {
            case 0: {
                FilterActivity activity = (FilterActivity) target;
                // Once filterChanged is true, late results are dropped entirely and the loading
                // flag is not cleared either.
                if (!activity.isFinishing() && Boolean.FALSE.equals(activity.filterChanged)) {
                    activity.loadingBar.setVisibility(View.GONE);
                    if (status.equals("1")) {
                        if (items.isEmpty()) {
                            // An empty successful page marks the end of the list.
                            // InfiniteScrollListener stops asking for more because its guard needs
                            // filterChanged false.
                            activity.filterChanged = true;
                            activity.updateEmptyState();
                        } else {
                            activity.selectedItems.addAll(items);
                            // pageNumber advances only on a non-empty successful page, so a failed
                            // load requests the same page again.
                            activity.pageNumber++;
                            // While isFiltering is false, a new adapter is built over the whole
                            // accumulated list. Otherwise the existing adapter is given the index
                            // of the last item.
                            if (Boolean.FALSE.equals(activity.isFiltering)) {
                                MultiTypeAdapter adapter = new MultiTypeAdapter(activity, activity.selectedItems, new FilterSelectionHandler(activity, 2));
                                activity.filterLoader = adapter;
                                activity.gridRecycler.setAdapter(adapter);
                                activity.updateEmptyState();
                            } else {
                                activity.filterLoader.e(activity.selectedItems.size() - 1);
                            }
                        }
                    } else {
                        activity.updateEmptyState();
                    }
                    // Clearing isReady, on success and failure alike, lets the scroll listener
                    // start the next load.
                    activity.isReady = false;
                }
                return;
            }
            case 2: {
                LiveTvActivity activity = (LiveTvActivity) target;
                if (!activity.isFinishing()) {
                    activity.loadingBar.setVisibility(View.GONE);
                    // The loading bar hides even after the end was reached, but the list and
                    // isRetrying stay unchanged in that case.
                    if (Boolean.FALSE.equals(activity.hasPendingSelection)) {
                        if (status.equals("1")) {
                            if (items.isEmpty()) {
                                activity.hasPendingSelection = true;
                                activity.updateEmptyState();
                            } else {
                                activity.contentList.addAll(items);
                                activity.pageNumber++;
                                activity.showContent();
                            }
                        } else {
                            activity.updateEmptyState();
                        }
                        // Resetting isRetrying re-enables paging. It is skipped once
                        // hasPendingSelection is set, which keeps paging stopped at the end.
                        activity.isRetrying = false;
                    }
                }
                return;
            }
            case 3: {
                MovieActivity activity = (MovieActivity) target;
                if (!activity.isFinishing()) {
                    activity.loadingBar.setVisibility(View.GONE);
                    if (Boolean.FALSE.equals(activity.hasPendingSelection)) {
                        if (status.equals("1")) {
                            if (items.isEmpty()) {
                                activity.hasPendingSelection = true;
                                activity.updateEmptyState();
                            } else {
                                activity.pageNumber++;
                                activity.contentList.addAll(items);
                                activity.showContent();
                            }
                        } else {
                            activity.updateEmptyState();
                        }
                        activity.isRetrying = false;
                    }
                }
                return;
            }
            case 4: {
                SearchActivity activity = (SearchActivity) target;
                if (!activity.isFinishing()) {
                    activity.loadingBar.setVisibility(View.GONE);
                    if (status.equals("1")) {
                        if (items.isEmpty()) {
                            // A successful search with no hits shows the empty view plus a toast.
                            // A search with hits gets a fresh CardAdapter over only these items.
                            Boolean empty = Boolean.TRUE;
                            activity.toggleEmptyView(empty);
                            Toasty.makeText(activity, empty, activity.getString(2131951812), Toast.LENGTH_SHORT);
                        } else {
                            CardAdapter adapter = new CardAdapter((Context) activity, items, (ItemSelectedListener) new SearchResultClickListener(activity, items, 0));
                            activity.resultList.setAdapter(adapter);
                            activity.toggleEmptyView(Boolean.FALSE);
                        }
                    } else {
                        Boolean empty = Boolean.TRUE;
                        Toasty.makeText(activity, empty, activity.getString(2131951818), Toast.LENGTH_SHORT);
                        activity.toggleEmptyView(empty);
                    }
                }
                return;
            }
            default: {
                SportsActivity activity = (SportsActivity) target;
                // Only the first banner is shown. A failure or an empty list leaves the image as
                // it was.
                if (!activity.isFinishing() && status.equals("1") && !items.isEmpty()) {
                    ImageView imageView = (ImageView) activity.findViewById(2131427874);
                    int placeholder = AppUtils.getBackgroundResource(activity);
                    V8.A_2 request = V8.v_2.d().e(((AdminItem) items.get(0)).imageUrl);
                    request.g(placeholder);
                    request.c(placeholder);
                    request.f(imageView, null);
                }
                return;
            }
        }
    }

    /**
     * status "1" records a timestamp under date_movies and starts the progress runnable. Any other
     * status clears that key and marks the section failed. "3" shows the message passed in; other
     * codes show a generic toast.
     */
    @Override
    public void onVerifyResult(String status, String message) {
        OneUIActivity activity = (OneUIActivity) target;
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        if (status.equals("1")) {
            activity.moviesHandler.postDelayed(new OneUIProgressRunnable(activity, 0), 10L);
            activity.preferences.saveTimestamp("date_movies");
            activity.updateDateSection(PrefUtils.hasDate(activity.preferences, "date_movies"), "date_movies", Boolean.FALSE);
            Toast.makeText(activity, activity.getString(2131951660), Toast.LENGTH_SHORT).show();
            return;
        }
        // The key is cleared before the flag is read, so the section is drawn from the cleared
        // state.
        activity.preferences.clearPref("date_movies");
        Boolean flag = PrefUtils.hasDate(activity.preferences, "date_movies");
        Boolean failed = Boolean.TRUE;
        activity.updateDateSection(flag, "date_movies", failed);
        activity.moviesProgressBar.setVisibility(View.GONE);
        if (status.equals("3")) {
            Toasty.makeText(activity, failed, message, Toast.LENGTH_SHORT);
            return;
        }
        Toast.makeText(activity, activity.getString(2131951818), Toast.LENGTH_SHORT).show();
    }

    /**
     * Audio sink events are forwarded through the dispatcher's handler only when one is set.
     * Without a handler they are dropped, apart from the error, which is still logged.
     */
    @Override
    public void i(V0.d_2 trackConfig) {
        z0.e_2 dispatcher = ((z0.o_2) target).eventDispatcher;
        Handler handler = dispatcher.a;
        if (handler != null) {
            handler.post(new z0.d_2(dispatcher, trackConfig, 1));
        }
    }

    @Override
    public void q(V0.d_2 trackConfig) {
        z0.e_2 dispatcher = ((z0.o_2) target).eventDispatcher;
        Handler handler = dispatcher.a;
        if (handler != null) {
            handler.post(new z0.d_2(dispatcher, trackConfig, 2));
        }
    }

    /**
     * Only records the flag; nothing is posted from here.
     */
    @Override
    public void f() {
        ((z0.o_2) target).hasPendingReportedSkippedSilence = true;
    }

    @Override
    public void j() {
        ((z0.o_2) target).onPositionDiscontinuity();
    }

    @Override
    public void c(long positionUs) {
        z0.e_2 dispatcher = ((z0.o_2) target).eventDispatcher;
        Handler handler = dispatcher.a;
        if (handler != null) {
            handler.post(new z0.d_2(dispatcher, positionUs));
        }
    }

    @Override
    public void r(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        z0.e_2 dispatcher = ((z0.o_2) target).eventDispatcher;
        Handler handler = dispatcher.a;
        if (handler != null) {
            handler.post(new z0.d_2(dispatcher, bufferSize, bufferSizeMs, elapsedSinceLastFeedMs));
        }
    }

    /**
     * The error is logged before the handler check, so it is recorded even when no handler is set.
     */
    @Override
    public void h(Exception audioSinkError) {
        r0.a_2.h("DecoderAudioRenderer", "Audio sink error", audioSinkError);
        z0.e_2 dispatcher = ((z0.o_2) target).eventDispatcher;
        Handler handler = dispatcher.a;
        if (handler != null) {
            handler.post(new z0.d_2(dispatcher, audioSinkError, 4));
        }
    }

    @Override
    public void e(boolean skipSilenceEnabled) {
        z0.e_2 dispatcher = ((z0.o_2) target).eventDispatcher;
        Handler handler = dispatcher.a;
        if (handler != null) {
            handler.post(new E6.a_2(3, dispatcher, skipSilenceEnabled));
        }
    }

    @Override
    public void onSetupComplete() {
        SettingMultiScreenActivity activity = (SettingMultiScreenActivity) target;
        activity.findViewById(2131428527).setVisibility(View.VISIBLE);
        activity.findViewById(2131428178).setVisibility(View.GONE);
        activity.updateScreenIcon();
    }

    /**
     * The chosen option is saved under screen_data before the views swap. The follow-up action
     * runs 500 ms later on the current thread's looper.
     */
    @Override
    public void onScreenSelected(int option) {
        SettingMultiScreenActivity activity = (SettingMultiScreenActivity) target;
        SettingsStore store = activity.prefs;
        SharedPreferences.Editor editor = (SharedPreferences.Editor) store.editor;
        editor.putInt("screen_data", option);
        editor.apply();
        activity.findViewById(2131428527).setVisibility(View.GONE);
        activity.findViewById(2131428178).setVisibility(View.VISIBLE);
        new Handler().postDelayed(new ActionRunnable(6, this), 500L);
    }

    @Override
    public void d() {
    }

    @Override
    public void k() {
    }

    @Override
    public void m() {
    }

    /**
     * str "1" means success. str2 "1" and "2" show the action row with different texts. Any other
     * str2 hides the row and shows the stored trial_note. str3 sets the username on every success.
     * Failure only shows a toast.
     */
    @Override
    public void onTrialStatus(String str, String str2, String str3) {
        TrialAccountActivity activity = (TrialAccountActivity) target;
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        if (str.equals("1")) {
            // Both action values used here (1 and 2) make TrialAccountClickListener call
            // requestTrial.
            if (!str2.equals("1")) {
                if (!str2.equals("2")) {
                    activity.expiryView.setText("");
                    activity.actionLayout.setVisibility(View.GONE);
                    activity.statusView.setVisibility(View.VISIBLE);
                    activity.statusView.setText(((SharedPreferences) activity.settings.preferences).getString("trial_note", ""));
                    activity.usernameView.setTextColor(I.b_2.a(activity, 2131099708));
                } else {
                    activity.expiryView.setText(activity.getString(2131951770));
                    activity.actionLayout.setVisibility(View.VISIBLE);
                    activity.actionLayout.setOnClickListener(new TrialAccountClickListener(activity, 1));
                    activity.usernameView.setTextColor(I.b_2.a(activity, 2131099712));
                }
            } else {
                activity.expiryView.setText(activity.getString(2131952012));
                activity.actionLayout.setVisibility(View.VISIBLE);
                activity.actionLayout.setOnClickListener(new TrialAccountClickListener(activity, 2));
                activity.usernameView.setTextColor(I.b_2.a(activity, 2131099712));
            }
            activity.usernameView.setText(str3);
            return;
        }
        Toasty.makeText(activity, Boolean.TRUE, activity.getString(2131951818), Toast.LENGTH_SHORT);
    }
}
