package app.listeners;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import util.AppUtils;
import app.callbacks.CategoryCallback;
import interfaces.OnFinishListener;
import listeners.OnResponseListener;
import app.interfaces.OnSimpleEventListener;
import model.Category;
import model.CategoryItem;
import model.ItemInfo;
import items.AccountItem;
import app.network.NetworkUtils;
import app.picker.PickerTask;
import callback.DelayedStartAction;
import prefs.PrefUtils;
import app.settings.SettingsStore;
import app.task.SpeedSample;
import app.task2.ContentLoader;
import app.ui.handlers.BlackPantherProgressRunnable;
import app.ui.handlers.ChristmasProgressTicker;
import app.ui.handlers.GlossyProgressTask;
import app.ui.handlers.HalloweenProgressTask;
import app.ui.handlers.MultiActivityProgressRunnable;
import app.ui.handlers.RamadanProgressTask;
import app.ui.handlers.VuiProgressRunnable;

import dralatra.player.R;
import dralatra.player.activity.MovieActivity;
import dralatra.player.activity.NetworkSpeedActivity;
import dralatra.player.activity.SeriesActivity;
import dralatra.player.activity.SignInCodeActivity;
import dralatra.player.activity.ui.BlackPantherActivity;
import dralatra.player.activity.ui.ChristmasActivity;
import dralatra.player.activity.ui.GlossyActivity;
import dralatra.player.activity.ui.HalloweenActivity;
import dralatra.player.activity.ui.MovieUiActivity;
import dralatra.player.activity.ui.OneUIActivity;
import dralatra.player.activity.ui.RamadanActivity;
import dralatra.player.activity.ui.VUIActivity;
import dralatra.player.adapter.CategoryAdapter;

import java.util.ArrayList;

/**
 * One object serves several callback interfaces. kind picks the branch, and that branch casts
 * target to one fixed type, so a kind paired with the wrong target type throws ClassCastException
 * at the cast. The default branch is VUIActivity in onStart and onDateUpdate,
 * SignInCodeActivity in onResult, and the image callbacks ignore kind.
 */
public final class DispatchCallback implements CategoryCallback, OnFinishListener, OnResponseListener, com.squareup.picasso.Callback, OnSimpleEventListener {

    // Selects which branch handles a callback and what type the target has
    public final int kind;
    /**
     * Receiver of every callback. It is set once in the constructor and never replaced, so one
     * instance always drives the same screen, and its runtime type must match the branch that kind
     * selects.
     */
    public final Object target;

    /**
     * Neither argument is checked here, so a kind and target that do not match only fail later, at
     * the first callback that casts target.
     */
    public DispatchCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void noOp() {}

    /**
     * Runs when a load begins. Branches 0, 2 and 3 only show their dialog. Every other branch
     * except 10 also restarts a progress bar and posts its first tick on the screen's own Handler.
     */
    @Override
    public void onStart() {
        switch (kind) {
            // Movie, series and sign-in code screens have no progress bar of their own, so showing
            // the dialog is all they need on start.
            case 0: {
                final MovieActivity a = (MovieActivity) target;
                a.loadingDialog.show();
                break;
            }
            case 2: {
                final SeriesActivity a = (SeriesActivity) target;
                a.progressDialog.show();
                break;
            }
            case 3: {
                final SignInCodeActivity a = (SignInCodeActivity) target;
                a.progressDialog.show();
                break;
            }
            case 5: {
                final BlackPantherActivity a = (BlackPantherActivity) target;
                a.progressDialog.show();
                // Each themed branch runs the same steps in the same order. It shows the dialog,
                // makes the counter view and bar visible, and sets the count field and the bar to
                // 0. Only then does it post the first tick 20 ms later, so the ticker begins from
                // zero rather than from a count left by an earlier load.
                a.findViewById(R.id.total_items).setVisibility(View.VISIBLE);
                a.pbMovies.setVisibility(View.VISIBLE);
                a.progressMovies = 0;
                a.pbMovies.setProgress(0);
                // The posted task receives this dispatcher rather than the activity, so it reaches
                // the screen only through target.
                a.handlerMovies.postDelayed(new PickerTask(16, this), 20);
                break;
            }
            case 6: {
                final ChristmasActivity a = (ChristmasActivity) target;
                a.progressDialog.show();
                a.findViewById(R.id.total_items).setVisibility(View.VISIBLE);
                a.moviesProgress.setVisibility(View.VISIBLE);
                a.moviesProgressCount = 0;
                a.moviesProgress.setProgress(0);
                a.moviesHandler.postDelayed(new PickerTask(19, this), 20);
                break;
            }
            case 7: {
                final GlossyActivity a = (GlossyActivity) target;
                a.progressDialog.show();
                a.findViewById(R.id.total_items).setVisibility(View.VISIBLE);
                a.progressBar_movies.setVisibility(View.VISIBLE);
                a.progress_movies = 0;
                a.progressBar_movies.setProgress(0);
                a.mHandler_movies.postDelayed(new PickerTask(22, this), 20);
                break;
            }
            case 8: {
                final HalloweenActivity a = (HalloweenActivity) target;
                a.progressDialog.show();
                a.findViewById(R.id.total_items).setVisibility(View.VISIBLE);
                a.moviesProgress.setVisibility(View.VISIBLE);
                a.moviesProgressCount = 0;
                a.moviesProgress.setProgress(0);
                a.moviesHandler.postDelayed(new PickerTask(25, this), 20);
                break;
            }
            // MovieUi's movies load.
            case 9:
                MovieUiActivity movieUiActivity = (MovieUiActivity) target;
                movieUiActivity.loadingDialog.show();
                movieUiActivity.findViewById(R.id.vw_movie).setVisibility(View.VISIBLE);
                movieUiActivity.pgb_movies.setVisibility(View.VISIBLE);
                movieUiActivity.movieProgress = 0;
                movieUiActivity.pgb_movies.setProgress(0);
                // Unlike the other themed branches, this one posts a DelayedStartAction that holds
                // the activity directly instead of this dispatcher.
                movieUiActivity.movieHandler.postDelayed(new DelayedStartAction(movieUiActivity, 4), 20);
                break;
            // Kind 10 does nothing on start. Without this case it would fall to the default branch
            // and cast target to VUIActivity.
            case 10:
                break;
            case 11: {
                final RamadanActivity a = (RamadanActivity) target;
                a.progressDialog.show();
                // These four views are looked up by raw numeric id rather than R.id names. If an
                // id is not in this screen's layout, findViewById returns null and setVisibility
                // throws.
                a.findViewById(2131428592).setVisibility(View.VISIBLE);
                a.findViewById(2131428591).setVisibility(View.VISIBLE);
                a.findViewById(2131428584).setVisibility(View.VISIBLE);
                a.findViewById(2131428596).setVisibility(View.VISIBLE);
                a.tvProgress.setVisibility(View.VISIBLE);
                a.tvProgressValue = 0;
                a.tvProgress.setProgress(0);
                // The count is reset before the first tick is posted, so the runnable starts from
                // 0.
                a.tvHandler.postDelayed(new MultiActivityProgressRunnable(this, 3), 20);
                break;
            }
            default: {
                final VUIActivity a = (VUIActivity) target;
                a.loadingDialog.show();
                a.findViewById(R.id.total_items).setVisibility(View.VISIBLE);
                a.seriesProgress.setVisibility(View.VISIBLE);
                a.seriesProgressCount = 0;
                a.seriesProgress.setProgress(0);
                a.seriesHandler.postDelayed(new MultiActivityProgressRunnable(this, 10), 20);
                break;
            }
        }
    }

    /**
     * Runs when a fetch ends. generalMessage "1" marks success in every branch. Movie and series
     * pages treat any other message, or an empty list, as empty content.
     */
    @Override
    public void onResult(String generalMessage, ArrayList genCategoryInfoLists) {
        switch (kind) {
            case 0: {
                final MovieActivity a = (MovieActivity) target;
                // The result can arrive after the screen has started closing. A finishing activity
                // is left untouched, and even its dialog is not dismissed.
                if (!a.isFinishing()) {
                    a.loadingDialog.dismiss();
                    if (!generalMessage.equals("1") || genCategoryInfoLists.isEmpty()) {
                        a.updateEmptyState();
                    } else {
                        // Categories from an earlier load are removed first, so a repeated
                        // successful result does not duplicate entries.
                        if (!a.items.isEmpty()) {
                            a.items.clear();
                        }
                        // Playlist pages select by the first fetched category's name and get no
                        // fixed entries. Other pages select by its id and get three fixed entries
                        // in front of the fetched ones.
                        if (a.pageType.equals("playlist")) {
                            a.selectedMovieId = ((Category) genCategoryInfoLists.get(0)).name;
                        } else {
                            a.selectedMovieId = ((Category) genCategoryInfoLists.get(0)).id;
                            a.items.add(new Category("02", a.getString(R.string.recently_added)));
                            a.items.add(new Category("01", a.getString(R.string.my_list)));
                            a.items.add(new Category("03", a.getString(R.string.top_view)));
                        }
                        // get(0) above cannot fail, because an empty list already took the
                        // empty-state branch.
                        a.items.addAll(genCategoryInfoLists);
                        a.categoryAdapter = new CategoryAdapter(a, a.items, new MovieListener(a, 4));
                        a.categoryList.setAdapter(a.categoryAdapter);
                        // The starting selection skips the fixed prefix. For example, fetched [A,
                        // B] on a normal page gives [Recently added, My list, Top view, A, B], and
                        // index 3 selects A. On a playlist page nothing is prepended, so index 0
                        // is A.
                        a.categoryAdapter.setSelectedPosition(a.pageType.equals("playlist") ? 0 : 3);
                        // selectedIndex is kept equal to the adapter's selected position, so the
                        // two always point at the same entry.
                        a.selectedIndex = a.pageType.equals("playlist") ? 0 : 3;
                        a.openPlayer();
                        // The search listeners are attached only on a successful non-empty load.
                        // addTextChangedListener adds rather than replaces, so each such result
                        // registers one more watcher on this field.
                        final EditText editText = a.findViewById(R.id.etSearch);
                        editText.setOnEditorActionListener(new HideKeyboardEditorListener(a, 7));
                        editText.addTextChangedListener(new ActivityFilterWatcher(a, 7));
                    }
                }
                break;
            }
            case 2: {
                final SeriesActivity a = (SeriesActivity) target;
                if (!a.isFinishing()) {
                    a.progressDialog.dismiss();
                    if (!generalMessage.equals("1") || genCategoryInfoLists.isEmpty()) {
                        a.refreshEmptyState();
                    } else {
                        if (!a.seriesItems.isEmpty()) {
                            a.seriesItems.clear();
                        }
                        // Series pages put the fixed entries in a different order from movies: My
                        // list, Recently added, then Top view. Index 3 is still the first fetched
                        // category, and its id becomes categoryId.
                        a.seriesItems.add(new Category("01", a.getString(R.string.my_list)));
                        a.seriesItems.add(new Category("02", a.getString(R.string.recently_added)));
                        a.seriesItems.add(new Category("03", a.getString(R.string.top_view)));
                        a.seriesItems.addAll(genCategoryInfoLists);
                        a.categoryId = ((Category) genCategoryInfoLists.get(0)).id;
                        a.seasonAdapter = new CategoryAdapter(a, a.seriesItems, new SeriesCallback(a, 5));
                        a.seasonList.setAdapter(a.seasonAdapter);
                        // As on the movie page, the adapter's selected position and selectedIndex
                        // are set to the same value, 3.
                        a.seasonAdapter.setSelectedPosition(3);
                        a.selectedIndex = 3;
                        a.playEpisode();
                        final EditText editText = a.findViewById(R.id.etSearch);
                        editText.setOnEditorActionListener(new HideKeyboardEditorListener(a, 9));
                        editText.addTextChangedListener(new ActivityFilterWatcher(a, 8));
                    }
                }
                break;
            }
            // Sign-in code result. Success with an empty list means the details were wrong.
            // Success with data starts a login from the first account. Any other message reports
            // that data could not be retrieved.
            default: {
                final SignInCodeActivity a = (SignInCodeActivity) target;
                if (!a.isFinishing()) {
                    a.progressDialog.dismiss();
                    if (generalMessage.equals("1")) {
                        if (genCategoryInfoLists.isEmpty()) {
                            Toasty.makeText(a, true, a.getString(R.string.incorrect_details), 0);
                        } else {
                            // Only the first element is used. It is cast to AccountItem, so a list
                            // holding another type throws ClassCastException here.
                            final AccountItem qrData = (AccountItem) genCategoryInfoLists.get(0);
                            // Connectivity is checked before the loader is built. When offline, no
                            // request is made and only a short toast appears.
                            if (NetworkUtils.isNetworkAvailable(a)) {
                                // The account's url goes to the loader with its username and
                                // password run through AppUtils.encodeCredentials. The
                                // LoginCallback holds the activity and the same account, and
                                // execute() starts the request.
                                new ContentLoader(new LoginCallback(a, qrData), qrData.url, AppUtils.encodeCredentials(qrData.username, qrData.password)).execute();
                            } else {
                                Toast.makeText(a, a.getString(R.string.please_check_your_internet_connection), 0).show();
                            }
                        }
                    } else {
                        Toasty.makeText(a, true, a.getString(R.string.unable_to_retrieve_data), 0);
                    }
                }
                break;
            }
        }
    }

    /**
     * Ends a content refresh. On "1", the branch posts the screen's progress task 10 ms later,
     * writes a fresh timestamp under its date key and refreshes the date views. Any other message
     * clears that key and hides the bar. Message "3" shows the EPGUrl argument as the message text
     * instead of a generic error.
     */
    @Override
    public void onDateUpdate(String generalMessage, String EPGUrl) {
        switch (kind) {
            case 5: {
                final BlackPantherActivity a = (BlackPantherActivity) target;
                if (!a.isFinishing()) {
                    a.progressDialog.dismiss();
                    if (generalMessage.equals("1")) {
                        a.handlerMovies.postDelayed(new BlackPantherProgressRunnable(a, 5), 10);
                        a.sharedPref.saveTimestamp("date_movies");
                        // hasDate is read right after saveTimestamp, so the date view shows the
                        // state just written. The last argument is false on success and true on
                        // failure.
                        a.setDateStatus(PrefUtils.hasDate(a.sharedPref, "date_movies"), "date_movies", false);
                        Toast.makeText(a, a.getString(R.string.content_update_in_progress), 0).show();
                    } else {
                        // The key is cleared before the views are refreshed, so hasDate then
                        // reports no date. A failed refresh therefore drops the previous
                        // date_movies stamp rather than keeping it.
                        a.sharedPref.clearPref("date_movies");
                        a.setDateStatus(PrefUtils.hasDate(a.sharedPref, "date_movies"), "date_movies", true);
                        a.pbMovies.setVisibility(View.GONE);
                        // Only "3" carries a message of its own in EPGUrl. Every other failing
                        // code gets the fixed unable_to_retrieve_data text.
                        if (generalMessage.equals("3")) {
                            Toasty.makeText(a, true, EPGUrl, 0);
                        } else {
                            Toast.makeText(a, a.getString(R.string.unable_to_retrieve_data), 0).show();
                        }
                    }
                }
                break;
            }
            case 6: {
                final ChristmasActivity a = (ChristmasActivity) target;
                if (!a.isFinishing()) {
                    a.progressDialog.dismiss();
                    if (generalMessage.equals("1")) {
                        a.moviesHandler.postDelayed(new ChristmasProgressTicker(a, 0), 10);
                        a.prefs.saveTimestamp("date_movies");
                        a.updateDateVisibility(PrefUtils.hasDate(a.prefs, "date_movies"), "date_movies", false);
                        Toast.makeText(a, a.getString(R.string.content_update_in_progress), 0).show();
                    } else {
                        a.prefs.clearPref("date_movies");
                        a.updateDateVisibility(PrefUtils.hasDate(a.prefs, "date_movies"), "date_movies", true);
                        a.moviesProgress.setVisibility(View.GONE);
                        if (generalMessage.equals("3")) {
                            Toasty.makeText(a, true, EPGUrl, 0);
                        } else {
                            Toast.makeText(a, a.getString(R.string.unable_to_retrieve_data), 0).show();
                        }
                    }
                }
                break;
            }
            case 7: {
                final GlossyActivity a = (GlossyActivity) target;
                if (!a.isFinishing()) {
                    a.progressDialog.dismiss();
                    if (generalMessage.equals("1")) {
                        a.mHandler_movies.postDelayed(new GlossyProgressTask(a, 5), 10);
                        a.settingsStore.saveTimestamp("date_movies");
                        a.updateDateSection(PrefUtils.hasDate(a.settingsStore, "date_movies"), "date_movies", false);
                        Toast.makeText(a, a.getString(R.string.content_update_in_progress), 0).show();
                    } else {
                        a.settingsStore.clearPref("date_movies");
                        a.updateDateSection(PrefUtils.hasDate(a.settingsStore, "date_movies"), "date_movies", true);
                        a.progressBar_movies.setVisibility(View.GONE);
                        if (generalMessage.equals("3")) {
                            Toasty.makeText(a, true, EPGUrl, 0);
                        } else {
                            Toast.makeText(a, a.getString(R.string.unable_to_retrieve_data), 0).show();
                        }
                    }
                }
                break;
            }
            case 8: {
                final HalloweenActivity a = (HalloweenActivity) target;
                if (!a.isFinishing()) {
                    a.progressDialog.dismiss();
                    if (generalMessage.equals("1")) {
                        a.moviesHandler.postDelayed(new HalloweenProgressTask(a, 0), 10);
                        a.settings.saveTimestamp("date_movies");
                        a.updateDateSection(PrefUtils.hasDate(a.settings, "date_movies"), "date_movies", false);
                        Toast.makeText(a, a.getString(R.string.content_update_in_progress), 0).show();
                    } else {
                        a.settings.clearPref("date_movies");
                        a.updateDateSection(PrefUtils.hasDate(a.settings, "date_movies"), "date_movies", true);
                        a.moviesProgress.setVisibility(View.GONE);
                        if (generalMessage.equals("3")) {
                            Toasty.makeText(a, true, EPGUrl, 0);
                        } else {
                            Toast.makeText(a, a.getString(R.string.unable_to_retrieve_data), 0).show();
                        }
                    }
                }
                break;
            }
            // This branch differs from the others in three ways. It pushes the stored
            // movieProgress into the bar before posting, it reports with the updated and
            // failed_msg strings, and it exits with return. Return and break act the same here,
            // since nothing follows the switch.
            case 9:
                MovieUiActivity movieUiActivity = (MovieUiActivity) target;
                if (!movieUiActivity.isFinishing()) {
                    movieUiActivity.loadingDialog.dismiss();
                    if (generalMessage.equals("1")) {
                        // The bar is set to the count already held in movieProgress before the
                        // next tick is posted.
                        movieUiActivity.pgb_movies.setProgress(movieUiActivity.movieProgress);
                        movieUiActivity.movieHandler.postDelayed(new DelayedStartAction(movieUiActivity, 7), 10);
                        movieUiActivity.sessionPrefs.saveTimestamp("date_movies");
                        movieUiActivity.updateSectionVisibility(PrefUtils.hasDate(movieUiActivity.sessionPrefs, "date_movies"), "date_movies", false);
                        Toast.makeText(movieUiActivity, movieUiActivity.getString(R.string.updated), 0).show();
                        return;
                    }
                    movieUiActivity.sessionPrefs.clearPref("date_movies");
                    movieUiActivity.updateSectionVisibility(PrefUtils.hasDate(movieUiActivity.sessionPrefs, "date_movies"), "date_movies", true);
                    movieUiActivity.pgb_movies.setVisibility(View.GONE);
                    if (generalMessage.equals("3")) {
                        Toasty.makeText(movieUiActivity, Boolean.TRUE, EPGUrl, 0);
                        return;
                    }
                    Toast.makeText(movieUiActivity, movieUiActivity.getString(R.string.failed_msg), 0).show();
                }
                return;
            // This branch works on the TV bar and the date_tv key, while the other branches use
            // the movies bar and date_movies.
            case 11: {
                final RamadanActivity a = (RamadanActivity) target;
                if (!a.isFinishing()) {
                    a.progressDialog.dismiss();
                    if (generalMessage.equals("1")) {
                        // As in branch 9, the current count is written to the bar before the next
                        // task is posted.
                        a.tvProgress.setProgress(a.tvProgressValue);
                        a.tvHandler.postDelayed(new RamadanProgressTask(a, 1), 10);
                        a.prefs.saveTimestamp("date_tv");
                        a.updateDateViews(PrefUtils.hasDate(a.prefs, "date_tv"), "date_tv", false);
                        Toast.makeText(a, a.getString(R.string.content_update_in_progress), 0).show();
                    } else {
                        a.prefs.clearPref("date_tv");
                        a.updateDateViews(PrefUtils.hasDate(a.prefs, "date_tv"), "date_tv", true);
                        a.tvProgress.setVisibility(View.GONE);
                        if (generalMessage.equals("3")) {
                            Toasty.makeText(a, true, EPGUrl, 0);
                        } else {
                            Toast.makeText(a, a.getString(R.string.unable_to_retrieve_data), 0).show();
                        }
                    }
                }
                break;
            }
            // Default is the VUI screen, which drives its series bar and handler but stores the
            // result under date_movies.
            default: {
                final VUIActivity a = (VUIActivity) target;
                if (!a.isFinishing()) {
                    a.loadingDialog.dismiss();
                    if (generalMessage.equals("1")) {
                        a.seriesHandler.postDelayed(new VuiProgressRunnable(a, 0), 10);
                        a.appSettings.saveTimestamp("date_movies");
                        a.updateDateLabel(PrefUtils.hasDate(a.appSettings, "date_movies"), "date_movies", false);
                        Toast.makeText(a, a.getString(R.string.content_update_in_progress), 0).show();
                    } else {
                        a.appSettings.clearPref("date_movies");
                        a.updateDateLabel(PrefUtils.hasDate(a.appSettings, "date_movies"), "date_movies", true);
                        a.seriesProgress.setVisibility(View.GONE);
                        if (generalMessage.equals("3")) {
                            Toasty.makeText(a, true, EPGUrl, 0);
                        } else {
                            Toast.makeText(a, a.getString(R.string.unable_to_retrieve_data), 0).show();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * The displayed speed is the mean of the previous and current rates, scaled by 1,000,000
     * before formatting. For example, rates of 4,000,000 and 6,000,000 average to 5,000,000, and
     * formatSpeed receives 5.0.
     */
    public void updateSpeed(SpeedSample bytes) {
        final double speed = (bytes.previousRate.doubleValue() + bytes.currentRate.doubleValue()) / 2.0;
        final NetworkSpeedActivity a = (NetworkSpeedActivity) target;
        a.speedText = NetworkSpeedActivity.formatSpeed((float) (speed / 1000000.0));
        // The view update goes through runOnUiThread, so this method can be called from a
        // background thread. speedText is assigned before the post, and lastSpeedText is copied
        // from it afterwards.
        a.runOnUiThread(new SpeedUpdateRunnable(this, speed, 0));
        a.lastSpeedText = a.speedText;
    }

    /**
     * Only a "1" result on a screen that is not finishing changes anything. Any other result is
     * ignored without feedback.
     */
    @Override
    public void onLoginComplete(String generalMessage, CategoryItem loginInfo, ItemInfo serverInfo, String EPGUrl) {
        final OneUIActivity a = (OneUIActivity) target;
        if (!a.isFinishing()) {
            if (generalMessage.equals("1")) {
                // Credentials are saved first, and the islogged flag is written only after that,
                // on the same store.
                a.preferences.saveCredentials(loginInfo, serverInfo);
                final SettingsStore store = a.preferences;
                // The store's editor field is cast to SharedPreferences.Editor. apply() updates
                // the in-memory preferences at once and writes them to disk asynchronously.
                final SharedPreferences.Editor editor = (SharedPreferences.Editor) store.editor;
                editor.putBoolean("islogged", true);
                editor.apply();
            }
        }
    }

    /**
     * Picasso reports a failed image load here. The exception is ignored and the view with this
     * raw id is hidden, so a failure only removes that view.
     */
    @Override
    public void onError(Exception e) {
        final MovieUiActivity a = (MovieUiActivity) target;
        a.findViewById(2131428164).setVisibility(View.GONE);
    }

    /**
     * On a successful image load, showContent runs first and then the same view as in onError is
     * hidden. Either outcome removes that view.
     */
    @Override
    public void onSuccess() {
        final MovieUiActivity a = (MovieUiActivity) target;
        MovieUiActivity.showContent(a);
        a.findViewById(2131428164).setVisibility(View.GONE);
    }
}
