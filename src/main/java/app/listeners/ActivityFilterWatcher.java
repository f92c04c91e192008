/*
 * Routes text typed into a search field to the list filter of the screen that created the watcher.
 * The constructor fixes screenIndex and host once, and every callback switches on that index and
 * casts host to the matching activity class, so the pair must agree or the cast throws
 * ClassCastException. Only onTextChanged changes anything: it finds that screen's adapter and runs
 * its filter on the whole current text. The before and after callbacks go to per-screen methods
 * whose bodies are empty.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import dralatra.player.activity.CatchUpActivity;
import dralatra.player.activity.CatchUpLiveActivity;
import dralatra.player.activity.CategoriesActivity;
import dralatra.player.activity.FilterActivity;
import dralatra.player.activity.FilterPlaylistActivity;
import dralatra.player.activity.LiveTvActivity;
import dralatra.player.activity.LocalStorageActivity;
import dralatra.player.activity.MovieActivity;
import dralatra.player.activity.SeriesActivity;

import dralatra.player.adapter.CategoryAdapter;
import dralatra.player.adapter.FilterableAdapter;
import dralatra.player.adapter.ListFilter;
import dralatra.player.adapter.MultiAdapter;

// screenIndex selects which activity's adapter receives the typed filter text
public final class ActivityFilterWatcher implements TextWatcher {

    /**
     * Fixed per instance; 0 to 7 each pick a screen, and any other value, negative ones included,
     * falls to the default branch, which casts to SeriesActivity.
     */
    public final int screenIndex;
    /**
     * Kept as the base type and cast in each branch; the cast succeeds only when the object passed
     * in is the activity class that screenIndex selects.
     */
    public final androidx.nemosofts.b_2 host;

    public ActivityFilterWatcher(androidx.nemosofts.b_2 activity, int screenIndex) {
        this.screenIndex = screenIndex;
        this.host = activity;
    }

    /**
     * Called before each edit; every branch forwards the edit range to a method with an empty
     * body, so nothing here reads or changes the host.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (screenIndex) {
            case 0:
                textCallbackA(start, count, after, s);
                break;
            case 1:
                textCallbackB(start, count, after, s);
                break;
            case 2:
                textCallbackC(start, count, after, s);
                break;
            case 3:
                textCallbackD(start, count, after, s);
                break;
            case 4:
                textCallbackE(start, count, after, s);
                break;
            case 5:
                textCallbackF(start, count, after, s);
                break;
            case 6:
                textCallbackG(start, count, after, s);
                break;
            case 7:
                textCallbackH(start, count, after, s);
                break;
            default:
                textCallbackI(start, count, after, s);
                break;
        }
    }

    /**
     * s is the full current text, not just the changed span, so each branch filters on everything
     * typed so far; a cleared field passes an empty sequence.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (screenIndex) {
            case 0: {
                FilterableAdapter adapter = ((CatchUpActivity) host).filterAdapter;
                // A null adapter means the screen's list is not built yet; the keystroke is
                // dropped, but the next one still carries the full text, so nothing is lost once
                // the adapter exists.
                if (adapter != null) {
                    // The ListFilter is created on the first keystroke and stored on the adapter,
                    // so later keystrokes reuse the same instance; its integer argument differs by
                    // screen: 0 here and for screen 2, and 2 and 3 for the two MultiAdapter
                    // screens.
                    if (adapter.filter == null) {
                        adapter.filter = new ListFilter(adapter, 0);
                    }
                    adapter.filter.filter(s);
                }
                break;
            }
            case 1: {
                MultiAdapter adapter = ((CatchUpLiveActivity) host).adapter;
                if (adapter != null) {
                    // This field is typed more broadly than ListFilter, so the value is cast back
                    // before filtering; if the field already holds another type, that cast throws.
                    if (adapter.listener == null) {
                        adapter.listener = new ListFilter(adapter, 2);
                    }
                    ((ListFilter) adapter.listener).filter(s);
                }
                break;
            }
            case 2: {
                // Same lazy-filter pattern as screen 0, reading the CategoriesActivity field
                // unusedHelper.
                FilterableAdapter adapter = ((CategoriesActivity) host).unusedHelper;
                if (adapter != null) {
                    if (adapter.filter == null) {
                        adapter.filter = new ListFilter(adapter, 0);
                    }
                    adapter.filter.filter(s);
                }
                break;
            }
            case 3: {
                // CategoryAdapter screens (3, 4, 5, 7 and default) get their filter through
                // getFilter() and do not create one here.
                CategoryAdapter adapter = ((FilterActivity) host).filterAdapter;
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
                break;
            }
            case 4: {
                CategoryAdapter adapter = ((FilterPlaylistActivity) host).filterAdapter;
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
                break;
            }
            case 5: {
                CategoryAdapter adapter = ((LiveTvActivity) host).categoryAdapter;
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
                break;
            }
            case 6: {
                MultiAdapter adapter = ((LocalStorageActivity) host).videoAdapter;
                if (adapter != null) {
                    // Screen 6 keeps its lazily created filter in the adapter's host field, built
                    // with integer argument 3.
                    if (adapter.host == null) {
                        adapter.host = new ListFilter(adapter, 3);
                    }
                    ((ListFilter) adapter.host).filter(s);
                }
                break;
            }
            case 7: {
                CategoryAdapter adapter = ((MovieActivity) host).categoryAdapter;
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
                break;
            }
            default: {
                CategoryAdapter adapter = ((SeriesActivity) host).seasonAdapter;
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
                break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after the edit is applied; as in beforeTextChanged, every target method has an
        // empty body.
        switch (screenIndex) {
            case 0:
                editCallbackA(s);
                break;
            case 1:
                editCallbackB(s);
                break;
            case 2:
                editCallbackC(s);
                break;
            case 3:
                editCallbackD(s);
                break;
            case 4:
                editCallbackE(s);
                break;
            case 5:
                editCallbackF(s);
                break;
            case 6:
                editCallbackG(s);
                break;
            case 7:
                editCallbackH(s);
                break;
            default:
                editCallbackI(s);
                break;
        }
    }

    private void editCallbackA(Editable s) {}

    private void textCallbackA(int start, int count, int after, CharSequence s) {}

    private void editCallbackB(Editable s) {}

    private void textCallbackB(int start, int count, int after, CharSequence s) {}

    private void editCallbackC(Editable s) {}

    private void textCallbackC(int start, int count, int after, CharSequence s) {}

    private void editCallbackD(Editable s) {}

    private void textCallbackD(int start, int count, int after, CharSequence s) {}

    private void editCallbackE(Editable s) {}

    private void textCallbackE(int start, int count, int after, CharSequence s) {}

    private void editCallbackF(Editable s) {}

    private void textCallbackF(int start, int count, int after, CharSequence s) {}

    private void editCallbackG(Editable s) {}

    private void textCallbackG(int start, int count, int after, CharSequence s) {}

    private void editCallbackH(Editable s) {}

    private void textCallbackH(int start, int count, int after, CharSequence s) {}

    private void editCallbackI(Editable s) {}

    private void textCallbackI(int start, int count, int after, CharSequence s) {}
}
