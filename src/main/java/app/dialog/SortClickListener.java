package app.dialog;

import android.content.SharedPreferences;
import android.view.View;

import data.ContentRepository;

/**
 * Apply button of the sort dialog (variants 0 and 1 are its two views). It stores the order chosen
 * with the radio buttons under the key of the list type (1 live, 2 movies, 3 series), closes the
 * dialog and tells the list to load again.
 */
public final class SortClickListener implements View.OnClickListener {

    public final int type;
    public final ContentRepository repository;
    public final ItemActionListener listener;
    public final int variant;

    public SortClickListener(int type, ContentRepository repository, ItemActionListener listener, int variant) {
        this.type = type;
        this.repository = repository;
        this.listener = listener;
        this.variant = variant;
    }

    @Override
    public final void onClick(View view) {
        String key = type == 1 ? "live_order" : type == 2 ? "movie_order" : "series_order";
        ((SharedPreferences.Editor) repository.editor).putBoolean(key, Boolean.TRUE.equals(DialogHelper.orderFlag)).apply();
        DialogHelper.dismissDialog();
        listener.onDismiss();
    }
}
