/*
 * Implements several callback interfaces in one object so that a background task can report back
 * to whichever screen started it. In every callback that reads kind, kind picks which activity
 * target is cast to and which branch runs. onStart shows a loading state, onResult fills lists,
 * stores the panel config or shows an image, and onLoginComplete saves credentials for the themed
 * home screens. onDateUpdate, onSetupComplete, onScreenSelected and onAction ignore kind and each
 * cast target to one fixed activity. The public fields of the target activities are the state
 * shared between a task and its screen; for example, the busy flags set by InfiniteScrollListener
 * are cleared here.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import app.callbacks.LiveStreamCallback;
import callbacks.OnActionListener;
import interfaces.OnErrorListener;
import app.interfaces.OnSimpleEventListener;
import app.dialog.OnResponseListener;
import items.AdminItem;
import model.CategoryItem;
import model.ItemInfo;
import prefs.PrefUtils;
import app.settings.SettingsStore;
import app.ui.handlers.MultiActivityProgressRunnable;
import app.ui.handlers.OneUIProgressRunnable;
import util.AppUtils;
import state.PlaybackState;

import androidx.core.content.ContextCompat;
import androidx.nemosofts.envato.EnvatoProduct;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONObject;
import model.NotificationItem;
import database.DatabaseHelper;

import dralatra.player.R;
import dralatra.player.activity.LauncherActivity;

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
import dralatra.player.activity.ui.MovieUiActivity;
import dralatra.player.activity.ui.OneUIActivity;
import dralatra.player.activity.ui.RamadanActivity;
import dralatra.player.activity.ui.SportsActivity;
import dralatra.player.activity.ui.VUIActivity;
import dralatra.player.adapter.CardAdapter;
import dralatra.player.adapter.ItemSelectedListener;
import dralatra.player.adapter.MultiTypeAdapter;

import java.util.ArrayList;

/**
 * Routes task callbacks to the target chosen by {@code kind}.
 */
public final class ActivityCallbackRouter implements
        LiveStreamCallback,
        OnResponseListener,
        OnActionListener,
        OnSimpleEventListener,
        listeners.OnResponseListener,
        OnErrorListener {

    /**
     * kind decides which class target is cast to in each callback. A mismatched target throws
     * ClassCastException.
     */
    public final int kind;
    /**
     * Held as a plain Object so that one router type can serve every screen. It is a strong
     * reference, so the activity stays reachable for as long as a task holds this router.
     */
    public final Object target;

    /**
     * Nothing checks that kind fits the class of target. A wrong pairing shows up only when a
     * callback casts.
     */
    public ActivityCallbackRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onStart() {
        // Only kinds 0, 2, 3, 4, 6 and 12 change anything. Kinds 8 to 11 and any other kind leave
        // the screen as it is.
        switch (kind) {
            case 0: {
                FilterActivity activity = (FilterActivity) target;
                // The spinner is shown and the empty view hidden only while nothing is listed, so
                // loading a later page leaves the visible list untouched.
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
                // Search replaces its results instead of appending, so every search shows the
                // spinner and hides the previous result list.
                SearchActivity activity = (SearchActivity) target;
                activity.loadingBar.setVisibility(View.VISIBLE);
                activity.emptyContainer.setVisibility(View.GONE);
                activity.resultList.setVisibility(View.GONE);
                return;
            }
            case 6:
                ((TrialAccountActivity) target).progressDialog.show();
                return;
            case 8:
            case 9:
            case 10:
            case 11:
                break;
            case 12: {
                // The dialog shown here is dismissed in onDateUpdate. The counter and the bar are
                // reset to 0 before the first progress tick is posted 20 ms later, so the ticks
                // always start from zero.
                OneUIActivity activity = (OneUIActivity) target;
                activity.progressDialog.show();
                activity.findViewById(2131428593).setVisibility(View.VISIBLE);
                activity.moviesProgressBar.setVisibility(View.VISIBLE);
                activity.moviesProgress = 0;
                activity.moviesProgressBar.setProgress(0);
                activity.moviesHandler.postDelayed(new MultiActivityProgressRunnable(this, 1), 20L);
                break;
            }
            default:
                return;
        }
    }

    @Override
    public void onLoginComplete(String str, CategoryItem account, ItemInfo itemInfo, String str2) {
        // Kinds 8, 9, 10, 11, 13 and 16 each name one themed home activity. Every other kind,
        // including 0 to 7 and 12, falls to the default and is cast to VUIActivity. In every
        // branch nothing is saved unless the activity is not finishing and str is "1".
        switch (kind) {
            case 8:
                BlackPantherActivity activity10 = (BlackPantherActivity) target;
                if (!activity10.isFinishing() && str.equals("1")) {
                    activity10.sharedPref.saveCredentials(account, itemInfo);
                    SettingsStore store = activity10.sharedPref;
                    // The store's editor field is cast to SharedPreferences.Editor, so it must
                    // hold one or this throws ClassCastException. apply() makes islogged visible
                    // in memory at once and writes it to disk in the background.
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
                    activity7.settingsStore.saveCredentials(account, itemInfo);
                    SettingsStore store3 = activity7.settingsStore;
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
            case 16:
                MovieUiActivity activity16 = (MovieUiActivity) target;
                if (!activity16.isFinishing() && str.equals("1")) {
                    activity16.sessionPrefs.saveCredentials(account, itemInfo);
                    SharedPreferences.Editor edit16 = (SharedPreferences.Editor) activity16.sessionPrefs.editor;
                    edit16.putBoolean("islogged", true);
                    edit16.apply();
                    return;
                }
                return;
            // Reached by any kind not listed above, so a target passed with an unlisted kind must
            // be a VUIActivity.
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

    @Override
    public void onResult(String status, ArrayList items) {
        // Kind 0 appends a filter page, 1 stores the launcher config, 2 and 3 append live TV or
        // movie pages, and 4 shows search results. Any other kind is cast to SportsActivity and
        // loads one image.
        switch (kind) {
            case 0: {
                FilterActivity activity = (FilterActivity) target;
                // If filterChanged is true, an earlier empty page has ended the list, and this
                // response is dropped without even hiding the spinner.
                if (!activity.isFinishing() && Boolean.FALSE.equals(activity.filterChanged)) {
                    activity.loadingBar.setVisibility(View.GONE);
                    if (status.equals("1")) {
                        if (items.isEmpty()) {
                            // An empty page with status "1" marks the end of the data. Setting
                            // filterChanged stops this branch and also the kind 0 trigger in
                            // InfiniteScrollListener.
                            activity.filterChanged = true;
                            activity.updateEmptyState();
                        } else {
                            activity.selectedItems.addAll(items);
                            // pageNumber counts received pages and moves on only when a non-empty
                            // page arrives.
                            activity.pageNumber++;
                            // While isFiltering is false, a new adapter is built over the whole
                            // accumulated list. Otherwise the existing adapter is told the range of
                            // the page just appended.
                            if (Boolean.FALSE.equals(activity.isFiltering)) {
                                MultiTypeAdapter adapter = new MultiTypeAdapter(activity, activity.selectedItems, new FilterSelectionHandler(activity, 2));
                                activity.filterLoader = adapter;
                                activity.gridRecycler.setAdapter(adapter);
                                activity.updateEmptyState();
                            } else {
                                // Example: 20 items are shown and a page of 10 arrives. After
                                // addAll the size is 30, so the inserted range starts at 30 - 10 =
                                // 20 with a count of 10.
                                activity.filterLoader.notifyItemRangeInserted(activity.selectedItems.size() - items.size(), items.size());
                            }
                        }
                    } else {
                        activity.updateEmptyState();
                    }
                    // Cleared after success, an empty page or a failure, so that
                    // InfiniteScrollListener, which sets isReady before it posts a load, can post
                    // the next one.
                    activity.isReady = false;
                }
                return;
            }
            case 1: {
                LauncherActivity activity = (LauncherActivity) target;
                if (activity.isFinishing()) {
                    return;
                }
                // A failed status and an empty list both end in the server error dialog, and then
                // nothing is stored.
                if (!status.equals("1") || items.isEmpty()) {
                    activity.showDialog(activity.getString(R.string.err_server_error), activity.getString(R.string.err_server_not_connected));
                    return;
                }
                // The app config of the panel (root NEMOSOFTS_APP) is stored, with the home theme,
                // the EPG style and the VPN button it chooses; then the purchase check runs.
                JSONObject config = (JSONObject) items.get(0);
                SettingsStore store = activity.preferences;
                store.saveAppSettings(config.optString("app_name"), config.optString("link_qrcode"), config.optString("link_deqrcode"),
                        config.optString("link_suporte"), config.optString("link_teste"), config.optString("link_compartilhar"),
                        config.optString("app_telegram"), config.optString("app_zap"), config.optString("app_email"),
                        config.optString("app_author"), config.optString("app_contact"), config.optString("app_website"),
                        config.optString("app_description"), config.optString("app_developedBy"), config.optString("app_linktv"));
                store.saveFeatureFlags(config.optBoolean("is_rtl"), config.optBoolean("is_maintenance"), config.optBoolean("is_screenshot"),
                        config.optBoolean("is_apk"), config.optBoolean("is_vpn"));
                store.saveSelectFlags(config.optBoolean("select_xui"), config.optBoolean("select_stream"), config.optBoolean("select_playlist"),
                        config.optBoolean("select_device_id"), config.optBoolean("select_single"), config.optBoolean("select_activation_code"));
                store.saveXuiFlags(config.optBoolean("is_xui_dns"), config.optBoolean("is_xui_radio"), config.optBoolean("is_stream_dns"),
                        config.optBoolean("is_stream_radio"), config.optBoolean("is_local_storage"), config.optBoolean("is_trial"));
                // Keys that have no dedicated save method are written straight through the editor.
                // Absent keys take the org.json fallbacks, except is_theme_epg, which falls back
                // to 2.
                SharedPreferences.Editor editor = (SharedPreferences.Editor) store.editor;
                editor.putString("tmdb_key", config.optString("tmdb_key"));
                editor.putString("trial_note", config.optString("trial_note"));
                editor.putBoolean("is_download", config.optBoolean("is_download"));
                editor.putInt("is_theme", config.optInt("is_theme"));
                editor.putInt("is_theme_epg", config.optInt("is_theme_epg", 2));
                editor.putBoolean("is_oven", config.optBoolean("is_oven"));
                // A single apply() after all the puts makes every value visible together.
                editor.apply();
                // These two values go into static fields, not preferences, so they last only as
                // long as the process.
                PlaybackState.updateRequired = config.optBoolean("update_required");
                PlaybackState.latestVersionCode = config.optInt("latest_version_code");
                // The panel's notifications, as the notifications screen lists them.
                PlaybackState.notifications.clear();
                JSONArray notifications = config.optJSONArray("notifications");
                // Because of the null check in the loop condition, a missing notifications array
                // leaves the list empty.
                for (int i = 0; notifications != null && i < notifications.length(); i++) {
                    JSONObject notification = notifications.optJSONObject(i);
                    PlaybackState.notifications.add(new NotificationItem(notification.optString("title"), notification.optString("url")));
                }
                // The panel's servers, as the sign-in lists them.
                DatabaseHelper servers = new DatabaseHelper(activity);
                servers.replaceEntries("tbl_dns_xui", config.optJSONArray("xui_dns"));
                servers.replaceEntries("tbl_dns_stream", config.optJSONArray("stream_dns"));
                // The helper is needed only for these two table writes, so it is closed before the
                // next step.
                servers.close();
                // The activity is passed twice, as context and as listener. This task is started
                // only after every setting above has gone to the editor and the static state.
                new EnvatoProduct(activity, activity).execute();
                return;
            }
            case 2: {
                LiveTvActivity activity = (LiveTvActivity) target;
                if (!activity.isFinishing()) {
                    activity.loadingBar.setVisibility(View.GONE);
                    // The spinner is hidden before the end-of-list check, unlike kind 0. Once
                    // hasPendingSelection is true, later responses add nothing and leave
                    // isRetrying as it was.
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
                        // Clearing isRetrying lets the kind 2 trigger in InfiniteScrollListener
                        // post the next page.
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
                                // Same flow as live TV, except that pageNumber moves on before the
                                // items are added. Both steps finish before showContent, so the
                                // order does not change what it sees.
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
                        // An empty result and a failed request both show the empty view and an
                        // error toast, each with its own string resource.
                        if (items.isEmpty()) {
                            Boolean empty = Boolean.TRUE;
                            activity.toggleEmptyView(empty);
                            Toasty.makeText(activity, empty, activity.getString(2131951812), Toast.LENGTH_SHORT);
                        } else {
                            // The click listener gets the same list the adapter shows, so a
                            // position reported by the adapter indexes that list.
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
                // Only the first item is used; it must be an AdminItem, or the cast throws
                // ClassCastException.
                if (!activity.isFinishing() && status.equals("1") && !items.isEmpty()) {
                    ImageView imageView = (ImageView) activity.findViewById(2131427874);
                    // The same background resource serves as the placeholder while loading and as
                    // the image on error, so a failed load looks like a load that has not
                    // finished.
                    int placeholder = AppUtils.getBackgroundResource(activity);
                    RequestCreator request = Picasso.get().load(((AdminItem) items.get(0)).imageUrl);
                    request.placeholder(placeholder);
                    request.error(placeholder);
                    // A null callback means success or failure of the load is not reported.
                    request.into(imageView, null);
                }
                return;
            }
        }
    }

    @Override
    public void onDateUpdate(String status, String message) {
        // Pairs with kind 12 of onStart: the progress dialog shown there is dismissed here before
        // the status is checked.
        OneUIActivity activity = (OneUIActivity) target;
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        if (status.equals("1")) {
            activity.moviesHandler.postDelayed(new OneUIProgressRunnable(activity, 0), 10L);
            // The timestamp is saved before hasDate reads it, so the date section shows the new
            // date with the not-failed flag.
            activity.preferences.saveTimestamp("date_movies");
            activity.updateDateSection(PrefUtils.hasDate(activity.preferences, "date_movies"), "date_movies", Boolean.FALSE);
            Toast.makeText(activity, activity.getString(2131951660), Toast.LENGTH_SHORT).show();
            return;
        }
        // Clearing date_movies before hasDate reads it makes the section show no date, with the
        // failed flag set.
        activity.preferences.clearPref("date_movies");
        Boolean flag = PrefUtils.hasDate(activity.preferences, "date_movies");
        Boolean failed = Boolean.TRUE;
        activity.updateDateSection(flag, "date_movies", failed);
        activity.moviesProgressBar.setVisibility(View.GONE);
        // Only status "3" carries a message from the server, shown as given. Any other failure
        // shows a fixed string resource.
        if (status.equals("3")) {
            Toasty.makeText(activity, failed, message, Toast.LENGTH_SHORT);
            return;
        }
        Toast.makeText(activity, activity.getString(2131951818), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSetupComplete() {
        // Undoes the view swap made by onScreenSelected: the first of the two views is shown
        // again, the second hidden, and the screen icon refreshed.
        SettingMultiScreenActivity activity = (SettingMultiScreenActivity) target;
        activity.findViewById(2131428527).setVisibility(View.VISIBLE);
        activity.findViewById(2131428178).setVisibility(View.GONE);
        activity.updateScreenIcon();
    }

    @Override
    public void onScreenSelected(int option) {
        // The chosen option is stored under screen_data before the views are swapped. The delayed
        // step is then posted 500 ms later with this router.
        SettingMultiScreenActivity activity = (SettingMultiScreenActivity) target;
        SettingsStore store = activity.prefs;
        SharedPreferences.Editor editor = (SharedPreferences.Editor) store.editor;
        editor.putInt("screen_data", option);
        editor.apply();
        activity.findViewById(2131428527).setVisibility(View.GONE);
        activity.findViewById(2131428178).setVisibility(View.VISIBLE);
        // new Handler() binds to the Looper of the calling thread, so this must run on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new ActionRunnable(6, this), 500L);
    }

    @Override
    public void onAction(String str, String str2, String str3) {
        // Pairs with kind 6 of onStart: the progress dialog shown there is dismissed here before
        // any status is checked.
        TrialAccountActivity activity = (TrialAccountActivity) target;
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        // str is the request status. On "1", str2 picks the account state: "1" and "2" each show
        // the action layout with its own label and listener code, and any other value hides the
        // layout and shows the stored trial note.
        if (str.equals("1")) {
            if (!str2.equals("1")) {
                if (!str2.equals("2")) {
                    activity.expiryView.setText("");
                    activity.actionLayout.setVisibility(View.GONE);
                    activity.statusView.setVisibility(View.VISIBLE);
                    // Reads the trial_note key, the same key that the launcher branch of onResult
                    // writes from the panel config.
                    activity.statusView.setText(((SharedPreferences) activity.settings.preferences).getString("trial_note", ""));
                    activity.usernameView.setTextColor(ContextCompat.getColor(activity, 2131099708));
                } else {
                    activity.expiryView.setText(activity.getString(2131951770));
                    activity.actionLayout.setVisibility(View.VISIBLE);
                    activity.actionLayout.setOnClickListener(new TrialAccountClickListener(activity, 1));
                    activity.usernameView.setTextColor(ContextCompat.getColor(activity, 2131099712));
                }
            } else {
                activity.expiryView.setText(activity.getString(2131952012));
                activity.actionLayout.setVisibility(View.VISIBLE);
                activity.actionLayout.setOnClickListener(new TrialAccountClickListener(activity, 2));
                activity.usernameView.setTextColor(ContextCompat.getColor(activity, 2131099712));
            }
            // The username is set in every success branch. On failure only a toast shows and the
            // views keep their previous state.
            activity.usernameView.setText(str3);
            return;
        }
        Toasty.makeText(activity, Boolean.TRUE, activity.getString(2131951818), Toast.LENGTH_SHORT);
    }
}
