/*
 * Hides the soft keyboard when an editor action fires in a text field on one of ten screens. The
 * type is chosen at construction and also fixes the class that the stored activity is cast to, so
 * a type that does not match the real activity throws ClassCastException. Most cases hide the
 * keyboard whenever a view has focus. The filter, playlist-filter and search cases act only for
 * action id 3, and the search case then runs performSearch. Every case returns true, so the action
 * counts as handled whatever was done.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import dralatra.player.activity.CatchUpActivity;
import dralatra.player.activity.CatchUpLiveActivity;
import dralatra.player.activity.CategoriesActivity;
import dralatra.player.activity.FilterActivity;
import dralatra.player.activity.FilterPlaylistActivity;
import dralatra.player.activity.LiveTvActivity;
import dralatra.player.activity.LocalStorageActivity;
import dralatra.player.activity.MovieActivity;
import dralatra.player.activity.SearchActivity;
import dralatra.player.activity.SeriesActivity;

import java.util.Objects;

public final class HideKeyboardEditorListener implements TextView.OnEditorActionListener {

    // Selects which activity the listener belongs to
    public final int type;
    /**
     * Stored under a common base type and cast back in each case; the branch picked by type must
     * match the real activity class.
     */
    public final androidx.nemosofts.b_2 activity;

    public HideKeyboardEditorListener(androidx.nemosofts.b_2 baseActivity, int i) {
        this.type = i;
        this.activity = baseActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        switch (this.type) {
            // Cases 0, 1, 5, 7 and the default differ only in the activity class they cast to.
            case 0: {
                int value = CatchUpActivity.DEFAULT_FLAGS;
                CatchUpActivity catchUpActivity = (CatchUpActivity) this.activity;
                // "input_method" is the Context.INPUT_METHOD_SERVICE name. The focused view's
                // window token tells the manager which window's keyboard to close, hence the null
                // check when nothing holds focus.
                InputMethodManager inputMethodManager = (InputMethodManager) catchUpActivity.getSystemService("input_method");
                View currentFocus = catchUpActivity.getCurrentFocus();
                if (currentFocus != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                }
                // Returning true consumes the action, so the TextView's default handling for it
                // does not run.
                return true;
            }
            case 1: {
                int value = CatchUpLiveActivity.DEFAULT_VALUE;
                CatchUpLiveActivity catchUpLiveActivity = (CatchUpLiveActivity) this.activity;
                InputMethodManager inputMethodManager = (InputMethodManager) catchUpLiveActivity.getSystemService("input_method");
                View currentFocus = catchUpLiveActivity.getCurrentFocus();
                if (currentFocus != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                }
                return true;
            }
            case 2: {
                int value = CategoriesActivity.DEFAULT_VALUE;
                CategoriesActivity categoriesActivity = (CategoriesActivity) this.activity;
                InputMethodManager inputMethodManager = (InputMethodManager) categoriesActivity.getSystemService("input_method");
                View currentFocus = categoriesActivity.getCurrentFocus();
                // Focus moves to the recycler view only after the keyboard is hidden, so the list,
                // not the field, holds focus afterwards; with no focused view neither step
                // happens.
                if (currentFocus != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                    categoriesActivity.recyclerView.requestFocus();
                }
                return true;
            }
            case 3: {
                int value = FilterActivity.defaultCode;
                FilterActivity filterActivity = (FilterActivity) this.activity;
                // Only action id 3 closes the keyboard here; any other action is still reported as
                // handled by the true below, so it does nothing.
                if (i == 3) {
                    InputMethodManager inputMethodManager = (InputMethodManager) filterActivity.getSystemService("input_method");
                    View currentFocus = filterActivity.getCurrentFocus();
                    // Unlike the unconditional cases, there is no focus check: with no focused
                    // view, requireNonNull throws NullPointerException.
                    Objects.requireNonNull(currentFocus);
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                } else {
                    filterActivity.getClass();
                }
                return true;
            }
            case 4: {
                int value = FilterPlaylistActivity.DEFAULT_INDEX;
                FilterPlaylistActivity filterPlaylistActivity = (FilterPlaylistActivity) this.activity;
                // Same rule as the filter case: the keyboard is hidden only for action id 3, and a
                // focused view is required.
                if (i == 3) {
                    InputMethodManager inputMethodManager = (InputMethodManager) filterPlaylistActivity.getSystemService("input_method");
                    View currentFocus = filterPlaylistActivity.getCurrentFocus();
                    Objects.requireNonNull(currentFocus);
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                } else {
                    filterPlaylistActivity.getClass();
                }
                return true;
            }
            case 5: {
                // Same unconditional hide as cases 0 and 1; with no focused view the keyboard is
                // left alone and true is still returned.
                int value = LiveTvActivity.DEFAULT_SORT;
                LiveTvActivity liveTvActivity = (LiveTvActivity) this.activity;
                InputMethodManager inputMethodManager = (InputMethodManager) liveTvActivity.getSystemService("input_method");
                View currentFocus = liveTvActivity.getCurrentFocus();
                if (currentFocus != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                }
                return true;
            }
            case 6: {
                int value = LocalStorageActivity.DEFAULT_SORT;
                LocalStorageActivity localStorageActivity = (LocalStorageActivity) this.activity;
                InputMethodManager inputMethodManager = (InputMethodManager) localStorageActivity.getSystemService("input_method");
                View currentFocus = localStorageActivity.getCurrentFocus();
                if (currentFocus != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                    // As in the categories case, focus moves to videoList only when a view had
                    // focus and the keyboard was closed.
                    localStorageActivity.videoList.requestFocus();
                }
                return true;
            }
            case 7: {
                int value = MovieActivity.DEFAULT_SORT;
                MovieActivity movieActivity = (MovieActivity) this.activity;
                InputMethodManager inputMethodManager = (InputMethodManager) movieActivity.getSystemService("input_method");
                View currentFocus = movieActivity.getCurrentFocus();
                if (currentFocus != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                }
                return true;
            }
            case 8: {
                int value = SearchActivity.DEFAULT_PAGE_INDEX;
                SearchActivity searchActivity = (SearchActivity) this.activity;
                // Action id 3 both hides the keyboard and triggers performSearch, and the keyboard
                // is hidden before performSearch is called.
                if (i == 3) {
                    InputMethodManager inputMethodManager = (InputMethodManager) searchActivity.getSystemService("input_method");
                    View currentFocus = searchActivity.getCurrentFocus();
                    Objects.requireNonNull(currentFocus);
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                    searchActivity.performSearch();
                } else {
                    searchActivity.getClass();
                }
                return true;
            }
            // Any type above 8, and any negative value, lands here and treats the activity as
            // SeriesActivity.
            default: {
                int value = SeriesActivity.initialIndex;
                SeriesActivity seriesActivity = (SeriesActivity) this.activity;
                InputMethodManager inputMethodManager = (InputMethodManager) seriesActivity.getSystemService("input_method");
                View currentFocus = seriesActivity.getCurrentFocus();
                if (currentFocus != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                }
                return true;
            }
        }
    }
}
