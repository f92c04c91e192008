/*
 * Handles two kinds of click, chosen by mode. Mode 0 toggles a category's selected flag on the
 * filter screen and keeps the adapter's id set and the poster icon in step. It also stores or
 * drops the category id under the filter key for the activity's page type, then shows a toast. Any
 * other mode checks the report text in a dialog and, when a network is available, sends it with
 * the stored credentials through an ApiTask. target, host and extra change meaning with mode, so
 * each branch casts them to its own types.
 */
package dralatra.player.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.HashSet;

import androidx.nemosofts.material.Toasty;

import app.settings.SettingsStore;
import app.task2.ApiTask;

import callbacks.TaskCallback;

import dralatra.player.activity.FilterCategoriesActivity;

import com.google.android.gms.internal.measurement.D1_2;

import dialogs.DialogBuilder;
import callback.Callback;
import network.HttpClient;
import model.Category;
import app.network.NetworkUtils;

public final class FilterClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object host;
    public final Object extra;

    public FilterClickListener(Object target, Object host, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.host = host;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // Mode 0: target is the ModeAdapter, host the clicked Category and extra that
                // row's PosterViewHolder.
                ModeAdapter adapter = (ModeAdapter) target;
                Category category = (Category) host;
                // The flag is flipped in place and the new value is kept, so the rest of the
                // branch acts on the state after the click; for example, false becomes true and
                // the id is added.
                boolean selected = category.selected ^= true;
                // The adapter's id set follows the flag, so a rebind after scrolling shows the
                // same state.
                try {
                    // An id that does not parse as an integer skips the set update but is still
                    // stored below as a string.
                    Integer id = Integer.parseInt(category.id.trim());
                    if (selected) {
                        ((HashSet<Integer>) adapter.extra).add(id);
                    } else {
                        ((HashSet<Integer>) adapter.extra).remove(id);
                    }
                } catch (NumberFormatException ignored) {
                }
                ImageView poster = ((PosterViewHolder) extra).poster;
                // Picks one of two icons from the new state.
                poster.setImageResource(Boolean.TRUE.equals(Boolean.valueOf(selected)) ? 2131231176 : 2131231177);
                // The activity is reached through the Callback stored in adapter.data.
                FilterCategoriesActivity activity = (FilterCategoriesActivity) ((Callback) adapter.data).target;
                // Set on every toggle, whether the category was added or removed.
                activity.hasResult = true;
                String categoryId = category.id;
                // Store or drop the category in the filter list of the current page type
                switch (activity.pageType) {
                    case "series":
                        if (selected) {
                            activity.categoryAdapter.addFilter("filter_series", categoryId);
                        } else {
                            activity.categoryAdapter.removeFilter("filter_series", categoryId);
                        }
                        break;
                    case "live":
                        if (selected) {
                            activity.categoryAdapter.addFilter("filter_live", categoryId);
                        } else {
                            activity.categoryAdapter.removeFilter("filter_live", categoryId);
                        }
                        break;
                    case "movie":
                        if (selected) {
                            activity.categoryAdapter.addFilter("filter_movie", categoryId);
                        } else {
                            activity.categoryAdapter.removeFilter("filter_movie", categoryId);
                        }
                        break;
                    // Any other page type only gets the toast; no filter list is changed.
                    default:
                        break;
                }
                // The message follows the new state, so adding and removing show different texts.
                String message = activity.getString(selected ? 2131951998 : 2131951997);
                Toasty.makeText(activity, Boolean.TRUE, message, 1);
                return;
            }
            default: {
                // Other modes: target is the DialogBuilder, host the text field, and extra a
                // String passed into the request along with the report text.
                DialogBuilder dialog = (DialogBuilder) target;
                EditText input = (EditText) host;
                // Text made only of spaces counts as empty: it gets an error on the field and
                // focus instead of a request.
                boolean empty = input.getText().toString().trim().isEmpty();
                Context context = (Activity) dialog.activity;
                if (empty) {
                    String error = context.getString(2131952196);
                    input.setError(error);
                    input.requestFocus();
                } else {
                    // The untrimmed text is sent, so leading and trailing spaces are kept.
                    String reportText = input.getText().toString();
                    // When offline, only a short toast is shown and no request is built.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        String offlineMessage = context.getString(2131951809);
                        Toast.makeText(context, offlineMessage, 0).show();
                    } else {
                        TaskCallback callback = new TaskCallback(3, dialog);
                        SettingsStore settings = (SettingsStore) dialog.settings;
                        // Credentials are read from settings again on each click.
                        String userName = settings.getDecryptedUsername();
                        String password = settings.getDecryptedPassword();
                        HttpClient request = ((D1_2) dialog.api).f("post_report", (String) extra, reportText, userName, password);
                        // The request runs in an ApiTask that reports to the callback built above.
                        new ApiTask(callback, request).execute();
                    }
                }
                return;
            }
        }
    }
}
